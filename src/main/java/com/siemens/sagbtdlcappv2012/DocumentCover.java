/*
 * Shows one document's cover and details and lets the user open it, store it in My Documents, add
 * it to favorites or send it by e-mail. setupTopTab reads the Document from the intent extras, and
 * setupContent returns early when that failed. The cover comes from internal storage when the file
 * exists and is downloaded otherwise. Details go into a sliding drawer in portrait or straight
 * into the layout in landscape. The actions share the favorites and My Documents maps kept by
 * PreferencesManager: which options the menu offers depends on which maps hold the document's id,
 * and adding a favorite downloads the file first when it is not yet stored.
 */
package com.siemens.sagbtdlcappv2012;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SlidingDrawer;
import android.widget.Toast;

import com.siemens.sagbtdlcappv2012.custom_views.WrappingSlidingDrawer;
import com.siemens.sagbtdlcappv2012.model.Document;
import com.siemens.sagbtdlcappv2012.model.LabelsDataManager;
import com.siemens.sagbtdlcappv2012.util.AsyncImageDownloader;
import com.siemens.sagbtdlcappv2012.util.DialogManager;
import com.siemens.sagbtdlcappv2012.util.DocumentDownloader;
import com.siemens.sagbtdlcappv2012.util.ExternalLinks;
import com.siemens.sagbtdlcappv2012.util.ImageHelper;
import com.siemens.sagbtdlcappv2012.util.InternetConnection;
import com.siemens.sagbtdlcappv2012.util.PdfUtil;
import com.siemens.sagbtdlcappv2012.util.PreferencesManager;
import com.siemens.sagbtdlcappv2012.util.TrackingHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class DocumentCover extends StackedActivity implements View.OnClickListener {

	/**
	 * Intent extra key under which the list screen puts the Serializable Document.
	 */
	public static final String CLICKED_DOCUMENT = "clicked_document";
	/**
	 * Set in setupTopTab; the action and click handlers below dereference it and rely on
	 * setupTopTab having found a document.
	 */
	private Document document = null;
	private ImageView cover;
	private LinearLayout draggerCloser;
	private WrappingSlidingDrawer dragger;
	private ProgressBar loadingImage;
	/**
	 * Holds the download started by either add action; a new action replaces the reference.
	 */
	private DocumentDownloader downloader = null;

	@Override
	public void setupTopTab() {
		super.setupTopTab();
		hideCoverModeOnTopTab();
		hideListModeOnTopTab();
		
		document = getDocument();
		if (document == null) {
			Toast.makeText(
			        this,
			        LabelsDataManager.getInstance().getLabel(
			                "document_error_on_get_document"),
			        Toast.LENGTH_SHORT).show();
			// finish() does not return early, so the method returns itself; setupContent, which
			// runs next, builds nothing for a missing document.
			finish();
			return;
		}
		setTopTabTitle(document.getTitle());
	}

	@Override
	public void setupContent() {
		if (document == null) {
			return;
		}
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.activity_document_cover, null);

		cover = (ImageView) v.findViewById(R.id.document_cover_image);
		loadingImage = (ProgressBar) v
		        .findViewById(R.id.document_cover_loading_image);
		draggerCloser = (LinearLayout) v
		        .findViewById(R.id.document_cover_dragger_close_layout);

		// The cover image is cached by file name under the app's internal files directory; when it
		// is present it is loaded from there and no network call is made.
		File coverFile = new File(getFilesDir() + "/"
		        + document.getCoverImageFileName());

		if (coverFile.exists()) {
			loadingImage.setVisibility(View.GONE);
			if (cover != null) {
				cover.setImageBitmap(ImageHelper.getImagesFromInternalStorage(
				        this, document.getCoverImageFileName()));
			}
		} else {
			// The placeholder is shown while the thumbnail URL is fetched asynchronously into the
			// same view; the spinner is hidden whether or not the load succeeds, and a failure
			// also shows a toast.
			cover.setImageResource(R.drawable.cover_thumbnail_place_holder);
			AsyncImageDownloader loader = new AsyncImageDownloader(
			        document.getThumbnailUrl(), cover,
			        new AsyncImageDownloader.OnLoadImage() {

				        @Override
				        public void onLoadImage(boolean isSuccess) {
					        if (isSuccess) {
						        loadingImage.setVisibility(View.GONE);
					        } else {
						        loadingImage.setVisibility(View.GONE);
						        Toast.makeText(
						                DocumentCover.this,
						                LabelsDataManager
						                        .getInstance()
						                        .getLabel(
						                                "document_cover_error_on_loading_image_message"),
						                Toast.LENGTH_SHORT).show();
					        }
				        }
			        });
			loader.load();
		}

		if (cover != null) {
			cover.setOnClickListener(this);
		}

		// Only portrait uses the drawer; landscape fills the info directly, so dragger is not
		// assigned in landscape.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			dragger = (WrappingSlidingDrawer) v
			        .findViewById(R.id.sliding_drawer);
			setupDragger(v);
		} else {
			setupInfo(v);
		}
		addContent(v);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Asks the base activity to set up its views again after a configuration change such as
		// rotation.
		setupViews();
	}

	private void setupDragger(View view) {
		// The close bar starts hidden and appears only while the drawer is open.
		draggerCloser.setVisibility(View.GONE);
		draggerCloser.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dragger.animateClose();
			}
		});

		dragger.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {

			@Override
			public void onDrawerOpened() {
				draggerCloser.setVisibility(View.VISIBLE);
				// While the drawer is open the cover ignores clicks, so it cannot start opening
				// the document; closing the drawer turns clicks back on.
				cover.setClickable(false);
			}
		});

		dragger.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {

			@Override
			public void onDrawerClosed() {
				draggerCloser.setVisibility(View.GONE);
				cover.setClickable(true);
			}
		});
		DocumentInfoFiller.fill(this, view, document);
	}

	private void setupInfo(View view) {
		DocumentInfoFiller.fill(this, view, document);
	}

	@Override
	public int getParentTab() {
		return NO_PARENT_TAB;
	}

	/**
	 * Has three outcomes. An existing favorite only gets a toast. A document already in My
	 * Documents is added to favorites without downloading. Otherwise the document is downloaded
	 * first and, on success, added to both favorites and My Documents. Download failures map to a
	 * canceled, no-connection or generic error toast.
	 */
	private void addDocumentToFavorites() {
		HashMap<String, Document> map = PreferencesManager
		        .getFavoritesMap(this);
		if (map.containsKey(document.getId())) {
			Toast.makeText(
			        this,
			        LabelsDataManager.getInstance().getLabel(
			                "document_cover_add_to_favorite_already_added_message"),
			        Toast.LENGTH_SHORT).show();
		} else {
			HashMap<String, Document> myDocumentsMap = PreferencesManager
			        .getMyDocumentsMap(this);
			Document d = myDocumentsMap.get(document.getId());
			if (d != null) {
				addAndSaveFavoritesMap(this, document, false);
			} else {
				ArrayList<Document> docs = new ArrayList<Document>();
				docs.add(document);
				downloader = new DocumentDownloader(this, docs,
				        new DocumentDownloader.OnDownloadEnds() {

					        @Override
					        public void onDownloadEnds(boolean isSuccess,
					                int errorCode,
					                ArrayList<Document> downloadedDocuments) {
						        if (isSuccess) {
							        addAndSaveFavoritesMap(DocumentCover.this,
							                document, true);
						        } else if (errorCode == DocumentDownloader.ERROR_DOWNLOAD_CANCELED) {
							        Toast.makeText(
							                DocumentCover.this,
							                LabelsDataManager
							                        .getInstance()
							                        .getLabel(
							                                "document_integration_download_canceled"),
							                Toast.LENGTH_SHORT).show();
						        } else if (errorCode == DocumentDownloader.ERROR_NO_INTERNET_CONNECTION) {
							        Toast.makeText(
							                DocumentCover.this,
							                LabelsDataManager
							                        .getInstance()
							                        .getLabel(
							                                "no_internet_connection_toast_message"),
							                Toast.LENGTH_SHORT).show();
						        } else {
							        Toast.makeText(
							                DocumentCover.this,
							                LabelsDataManager
							                        .getInstance()
							                        .getLabel(
							                                "document_integration_error_on_download_document"),
							                Toast.LENGTH_SHORT).show();
						        }
					        }
				        }, false);
				downloader.start();
			}
		}
	}

	/**
	 * Reads, updates and writes back the whole favorites map; My Documents is touched only if that
	 * save succeeded and the caller asked for it. The success and error messages put the shown
	 * document's title in place of "%s".
	 */
	private void addAndSaveFavoritesMap(Activity activity,
	        Document documentToBeAdded, boolean needsToAddOnMyDocuments) {
		HashMap<String, Document> map = PreferencesManager
		        .getFavoritesMap(activity);
		map.put(documentToBeAdded.getId(), documentToBeAdded);
		boolean wasSuccess = PreferencesManager.saveFavoritesMap(activity, map);
		if (wasSuccess) {
			if (needsToAddOnMyDocuments) {
				HashMap<String, Document> myDocuments = PreferencesManager
				        .getMyDocumentsMap(activity);
				myDocuments.put(documentToBeAdded.getId(), documentToBeAdded);
				PreferencesManager.saveMyDocumentsMap(activity, myDocuments);
			}
			String success = LabelsDataManager
			        .getInstance()
			        .getLabel("document_cover_add_to_favorite_success_message")
			        .replace("%s", document.getTitle());
			Toast.makeText(this, success, Toast.LENGTH_SHORT).show();
			// Tracking happens only after a successful favorites save.
			TrackingHelper.trackAction(document.getId(), "Add to favorites");
		} else {
			String errorMessage = LabelsDataManager
			        .getInstance()
			        .getLabel("document_cover_add_to_favorite_error_message")
			        .replace("%s", document.getTitle());
			Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * A document already in My Documents only triggers a toast; otherwise it is downloaded, the
	 * download is tracked, and only on success is it recorded in the My Documents map.
	 */
	private void addDocumentToMyDocuments() {
		HashMap<String, Document> map = PreferencesManager
		        .getMyDocumentsMap(this);
		Document d = map.get(document.getId());
		if (d != null) {
			Toast.makeText(
			        this,
			        LabelsDataManager
			                .getInstance()
			                .getLabel(
			                        "document_cover_add_to_my_documents_already_added_message"),
			        Toast.LENGTH_SHORT).show();
		} else {
			ArrayList<Document> docs = new ArrayList<Document>();
			docs.add(document);
			downloader = new DocumentDownloader(this, docs,
			        new DocumentDownloader.OnDownloadEnds() {

				        @Override
				        public void onDownloadEnds(boolean isSuccess,
				                int errorCode,
				                ArrayList<Document> downloadedDocuments) {
					        if (isSuccess) {
						        TrackingHelper.trackDownload(document.getSource());
						        addAndSaveDocumentsMap(DocumentCover.this,
						                document);
					        } else if (errorCode == DocumentDownloader.ERROR_DOWNLOAD_CANCELED) {
						        Toast.makeText(
						                DocumentCover.this,
						                LabelsDataManager
						                        .getInstance()
						                        .getLabel(
						                                "document_integration_download_canceled"),
						                Toast.LENGTH_SHORT).show();
					        } else if (errorCode == DocumentDownloader.ERROR_NO_INTERNET_CONNECTION) {
						        Toast.makeText(
						                DocumentCover.this,
						                LabelsDataManager
						                        .getInstance()
						                        .getLabel(
						                                "no_internet_connection_toast_message"),
						                Toast.LENGTH_SHORT).show();
					        } else {
						        Toast.makeText(
						                DocumentCover.this,
						                LabelsDataManager
						                        .getInstance()
						                        .getLabel(
						                                "document_integration_error_on_download_document"),
						                Toast.LENGTH_SHORT).show();
					        }
				        }
			        }, false);
			downloader.start();
		}
	}

	/**
	 * Does the same read-modify-write of the whole My Documents map as for favorites; the toast
	 * reports whether the save succeeded.
	 */
	private void addAndSaveDocumentsMap(Activity activity,
	        Document documentToBeAdded) {
		HashMap<String, Document> map = PreferencesManager
		        .getMyDocumentsMap(this);
		map.put(documentToBeAdded.getId(), documentToBeAdded);
		boolean isSuccess = PreferencesManager.saveMyDocumentsMap(activity, map);
		if (isSuccess) {
			String success = LabelsDataManager
			        .getInstance()
			        .getLabel("document_cover_add_to_my_documents_success_message")
			        .replace("%s", document.getTitle());
			Toast.makeText(activity, success, Toast.LENGTH_SHORT).show();

		} else {
			String errorMessage = LabelsDataManager
			        .getInstance()
			        .getLabel("document_cover_add_to_my_documents_error_message")
			        .replace("%s", document.getTitle());
			Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns null when the intent, its extras or the CLICKED_DOCUMENT entry is missing, which
	 * setupTopTab turns into an error toast and finish.
	 */
	private Document getDocument() {
		Intent it = getIntent();
		if (it != null) {
			Bundle b = it.getExtras();
			if (b != null) {
				return (Document) b.getSerializable(CLICKED_DOCUMENT);
			}
		}
		return null;
	}

	@Override
	public int getOptionsMenuId() {
		int i = R.menu.activity_document_cover_send_by_mail_options;
		if (document != null) {
			HashMap<String, Document> map = PreferencesManager
			        .getMyDocumentsMap(this);
			if (map.containsKey(document.getId())) {
				HashMap<String, Document> map2 = PreferencesManager
				        .getFavoritesMap(this);
				if (!map2.containsKey(document.getId())) {
					i = R.menu.activity_document_cover_add_to_favorites_options;
				}
			} else {
				i = R.menu.activity_document_cover_add_to_documents_options;
			}
		}
		return i;
	}

	@Override
	public String getOptionsArrayId() {
		String s = "document_cover_add_to_documents_options_to_old_versions_array";
		if (document != null) {
			HashMap<String, Document> map = PreferencesManager
			        .getMyDocumentsMap(this);
			if (map.containsKey(document.getId())) {
				HashMap<String, Document> map2 = PreferencesManager
				        .getFavoritesMap(this);
				if (!map2.containsKey(document.getId())) {
					s = "document_cover_add_to_favorites_options_to_old_versions_array";
				} else {
					s = "document_cover_send_by_mail_options_to_old_versions_array";
				}
			} else {
				s = "document_cover_add_to_documents_options_to_old_versions_array";
			}
		}
		return s;
	}

	@Override
	public void handleOptionsMenuInteraction(MenuItem clickedItem) {
		// Menu item ids route to the same actions as the position-based variant below; the e-mail
		// here carries the title and a download address built from the document id.
		switch (clickedItem.getItemId()) {
			case R.id.document_cover_options_send_by_email : {
				TrackingHelper.trackAction(document.getId(), "Send via e-mail");
				ExternalLinks.sendEmail(this, "", "", document.getTitle(),
				        "http://www.vendor.example/download?" + document.getId());
				break;
			}
			case R.id.document_cover_options_store_on_ebooks : {
				addDocumentToMyDocuments();
				break;
			}
			case R.id.document_cover_options_add_to_favorites : {
				addDocumentToFavorites();
				break;
			}
		}
	}

	@Override
	public void handleOptionsMenuInteraction(int clickedItemPosition) {
		// The position indexes the array chosen by getOptionsArrayId, so that array must match the
		// list that was shown. The choice is found by comparing its text with three labels. The
		// checks are independent ifs, so an entry equal to more than one label runs each matching
		// action.
		String[] options = LabelsDataManager.getInstance().getArray(
		        getOptionsArrayId());
		String selectedOption = options[clickedItemPosition];
		String addToFavorites = LabelsDataManager.getInstance().getLabel(
		        "document_cover_top_bar_option_add_to_favorites");
		String addToMyDocuments = LabelsDataManager.getInstance().getLabel(
		        "document_cover_top_bar_option_add_to_documents");
		String sendByEmail = LabelsDataManager.getInstance().getLabel(
		        "document_cover_top_bar_option_send_by_email");

		if (selectedOption.equals(addToFavorites)) {
			addDocumentToFavorites();
		}

		if (selectedOption.equals(addToMyDocuments)) {
			addDocumentToMyDocuments();
		}

		if (selectedOption.equals(sendByEmail)) {
			TrackingHelper.trackAction(document.getId(), "Send via e-mail");
			// Unlike the menu-item variant, this e-mail passes the document source instead of the
			// id-based address.
			ExternalLinks.sendEmail(this, "", "", document.getTitle(),
			        document.getSource());
		}
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first; only a click on the cover image is handled
		// further here.
		super.onClick(v);
		if (v.getId() == R.id.document_cover_image) {

			HashMap<String, Document> myDocumentsMap = PreferencesManager
			        .getMyDocumentsMap(this);
			Document d = myDocumentsMap.get(document.getId());

			// A document in My Documents is opened from its stored PDF file. Otherwise, when
			// online, a confirmation dialog offers to download a temporary copy and open it, and
			// the download is tracked when the user confirms.
			if (d != null) {
				PdfUtil.openPdf(this, document.getPdfFileName());
			} else {
				if (InternetConnection.isInternetConnected(this, true)) {
					DialogManager.showAlertDialogWithYesCallBack(
			        		this,
			        		0,
			        		LabelsDataManager
			                	.getInstance()
			                	.getLabel(
					                        "document_cover_open_document_dialog_title"),
			        		LabelsDataManager
			                	.getInstance()
			                	.getLabel(
					                        "document_cover_open_document_dialog_message"),
			        		LabelsDataManager
			        				.getInstance()
			        				.getLabel(
					                        "document_cover_open_document_dialog_positive_button"),
					                        LabelsDataManager
			                                .getInstance()
			                                .getLabel(
			                                        "document_cover_open_document_dialog_negative_button"),
			        		new DialogInterface.OnClickListener() {

			        			public void onClick(DialogInterface dialog,
			        					int which) {
			        				TrackingHelper.trackDownload(document.getSource());
			        				DocumentDownloader
			        				.downloadAndOpenTemporaryDocument(
							        DocumentCover.this, document);
			        			}
			        		});
				}
			}
		}
	}
}
