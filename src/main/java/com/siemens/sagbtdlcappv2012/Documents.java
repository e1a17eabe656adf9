/*
 * Screen that shows the user's saved documents either as covers or as a list, using two fragments
 * that are handed the same document list and selection map. setupContent loads the documents from
 * preferences, sorted by title, and builds a selection map with every id unchecked. It initializes
 * both fragments and shows the one matching the saved visualization mode. Menu options switch an
 * edit mode in which a bottom button deletes the checked documents or marks them as favorites
 * after a confirmation dialog; on success everything is reloaded. An orientation change, or a
 * resume after a pause, rebuilds the cover fragment and restores the checked state from a backup
 * taken just before.
 */
package com.siemens.sagbtdlcappv2012;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.siemens.sagbtdlcappv2012.adapters.VerticalAnimation;
import com.siemens.sagbtdlcappv2012.model.Document;
import com.siemens.sagbtdlcappv2012.model.LabelsDataManager;
import com.siemens.sagbtdlcappv2012.util.CheckForUpdates;
import com.siemens.sagbtdlcappv2012.util.DialogManager;
import com.siemens.sagbtdlcappv2012.util.DocumentUtil;
import com.siemens.sagbtdlcappv2012.util.InternetConnection;
import com.siemens.sagbtdlcappv2012.util.PreferencesManager;
import com.siemens.sagbtdlcappv2012.util.SortList;
import com.siemens.sagbtdlcappv2012.util.TrackingHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class Documents extends NonStackedActivity implements View.OnClickListener {
	/**
	 * Edit actions; currentEditMode holds one of them and decides both the bottom button text and
	 * what the confirmation dialog does.
	 */
	private static final int DELETE_DOCUMENT_EDIT = 0;
	private static final int SET_DOCUMENT_AS_FAVORITES_EDIT = 1;
	
	/**
	 * Milliseconds. The button text fade uses it in full, the bottom bar slide uses half (200),
	 * and the slide starts after one and a half times it (600).
	 */
	public static final int ANIMATION_DURATION = 400;
	
	/**
	 * Values saved under the "documents_visualization_mode" preference. setupContent selects list
	 * mode only on an exact match with LIST_VISUALIZATION_MODE; any other stored value leads to
	 * cover mode.
	 */
	private static final String COVER_VISUALIZATION_MODE = "documents_cover_visualization_mode";
	private static final String LIST_VISUALIZATION_MODE = "documents_list_visualization_mode";

	private DocumentsCoverVisualization coverFragment = null;
	private DocumentsListVisualization listFragment = null;
	private View inflatedView;
	private FragmentManager fragmentManager;

	/**
	 * Flipped only by setEditableNonEditableMode, so entering and leaving edit mode always goes
	 * through the same show and hide animations.
	 */
	private boolean isOnEditableMode = false;
	private int currentEditMode = DELETE_DOCUMENT_EDIT;
	private String currentVisualizationMode = "";
	
	private ArrayList<Document> documents = null;
	
	/**
	 * Keyed by document id, with true meaning checked. Both fragments receive it through init or
	 * updateAdapter, and onClick reads it to find the checked ids.
	 */
	private HashMap<String, Boolean> selectedMap;
	/**
	 * Filled by saveSelectedDocumentsState just before the cover fragment is rebuilt, and read
	 * back by getSelectedDocuments(true) once the new fragment's view exists.
	 */
	private HashMap<String, Boolean> selectedMapBackup;
	private LinearLayout bottomButtonLayout;
	private Button bottomButton;

	/**
	 * Set in onPause so that the next onResume reapplies the current orientation, covering a
	 * rotation that happened while the screen was not in front.
	 */
	private boolean needsToHandleOrientationOnResume = false;

	@Override
	public void setupTopTab() {
		super.setupTopTab();
		setTopTabTitle(LabelsDataManager.getInstance().getLabel("documents_action_bar_title"));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		TrackingHelper.trackAction("Documents", "Documents");
		
		// Cleared before handling, so a second resume without a pause does not rebuild the cover
		// fragment again.
		if (needsToHandleOrientationOnResume) {
			needsToHandleOrientationOnResume =  false;
			handleOnChangingOrientation(getResources().getConfiguration().orientation);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		needsToHandleOrientationOnResume =  true;
	}

	@Override
	public void setupContent() {
		// Inflated without a parent; the view is attached later through addContent, after both
		// fragments are set up.
		inflatedView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
		.inflate(R.layout.activity_documents, null);
		
		fragmentManager = getSupportFragmentManager();
		coverFragment = (DocumentsCoverVisualization) fragmentManager.findFragmentById(R.id.documents_cover_fragment);
		listFragment = (DocumentsListVisualization) fragmentManager.findFragmentById(R.id.documents_list_fragment);
		
		currentVisualizationMode = PreferencesManager.getPreferences(this, "documents_visualization_mode");
		bottomButtonLayout = (LinearLayout) inflatedView.findViewById(R.id.documents_remove_from_layout);
		
		bottomButton = (Button) inflatedView.findViewById(R.id.documents_remove_from_button);
		bottomButton.setText(LabelsDataManager.getInstance().getLabel("documents_bottom_button_delete_document_text_button"));
		bottomButton.setOnClickListener(this);
		
		// On the first setup the flag is still false, so the bottom bar starts hidden and only
		// appears through showViewOnEditableMode.
		if (!isOnEditableMode) {
			bottomButtonLayout.setVisibility(View.GONE);
		}
		
		// getDocuments must run first, because getSelectedDocuments(false) builds its keys from
		// the documents list.
		getDocuments();
		getSelectedDocuments(false);

		coverFragment.init(isOnEditableMode, documents, selectedMap, getResources().getConfiguration().orientation);
		listFragment.init(isOnEditableMode, documents, selectedMap, getResources().getConfiguration().orientation);
		
		// The top button setup also writes the mode back to preferences, so a missing or unknown
		// stored value becomes COVER_VISUALIZATION_MODE from here on.
		if (currentVisualizationMode.equals(LIST_VISUALIZATION_MODE)) {
			switchToListLayout(false);
			setupListModeTopButton();
			setupOnListVisualization();
		} else {
			switchToCoverLayout(false);
			setupCoverModeTopButton();
			setupOnCoverVisualization();
		}
		
		addContent(inflatedView);
		
		// With no documents, the more-options entry on the top tab is hidden because there is
		// nothing to delete or mark.
		if (documents.size() == 0) {
			hideMoreOptionOnTopTab();
		}
	}

	/**
	 * Replaces the field with a new list built from the values of the stored documents map and
	 * sorted by title. Fragments keep whatever list they were last given until init or
	 * updateAdapter is called again.
	 */
	private void getDocuments() {
		HashMap<String, Document> documentsMap = PreferencesManager.getMyDocumentsMap(this);
		Set<String> keys = documentsMap.keySet();
		
		documents = new ArrayList<Document>();
		
		for (String key : keys) {
			documents.add(documentsMap.get(key));
		}
		
		SortList.sortDocumentByTitle(documents);
	}

	/**
	 * With isRestoring the keys and values are copied from selectedMapBackup, so ids come from the
	 * backup rather than the current documents list. Otherwise every current document starts
	 * unchecked.
	 */
	private void getSelectedDocuments(boolean isRestoring) {
		selectedMap = new HashMap<String, Boolean>();
		
		if (isRestoring) {
			Set<String> keys = selectedMapBackup.keySet();
			
			for (String key : keys) {
				selectedMap.put(key, selectedMapBackup.get(key));
			}
		} else {
			for (final Document d : documents) {
				selectedMap.put(d.getId(), false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		// Collects the ids whose value is true. For example, a map of {a=true, b=false, c=true}
		// gives a count of 2 and documentsChecked [a, c].
		if(v.getId() == R.id.documents_remove_from_button) {
			String title;
			String message;
			String positiveText;
			String negativeText;
			
			int numberOfSelectedItems = 0;
			
			Iterator<String> it = selectedMap.keySet().iterator();
			
			final ArrayList<String> documentsChecked = new ArrayList<String>();
			
			while (it.hasNext()) {
				String key = it.next();
				
				boolean isChecked = selectedMap.get(key);
				
				if (isChecked) {
					numberOfSelectedItems++;
					documentsChecked.add(key);
				}
			}
			
			// With nothing checked, no dialog opens and only a toast is shown.
			if (numberOfSelectedItems > 0) {
				if (currentEditMode == DELETE_DOCUMENT_EDIT) {
					title = LabelsDataManager.getInstance()
							.getLabel("documents_delete_document_dialog_title");
					message = LabelsDataManager.getInstance()
							.getLabel("documents_delete_document_dialog_text_singular");
					
					if (numberOfSelectedItems > 1) {
						message = LabelsDataManager.getInstance()
								.getLabel("documents_delete_document_dialog_text_plural");
					}
					
					// The count is put in place of %s. With 3 checked items the plural text is
					// used, with "3" filled in.
					message = message.replace("%s", "" + numberOfSelectedItems);
					
					positiveText = LabelsDataManager.getInstance()
							.getLabel("documents_delete_document_dialog_positive_text_button");
					negativeText = LabelsDataManager.getInstance()
							.getLabel("documents_delete_document_dialog_negative_text_button");
				} else {
					title = LabelsDataManager.getInstance()
							.getLabel("documents_set_as_favorites_dialog_title");
					message = LabelsDataManager.getInstance()
							.getLabel("documents_set_as_favorites_dialog_text_singular");
					
					if (numberOfSelectedItems > 1) {
						message = LabelsDataManager.getInstance()
								.getLabel("documents_set_as_favorites_dialog_text_plural");
					}
					
					message = message.replace("%s", "" + numberOfSelectedItems);
					
					positiveText = LabelsDataManager.getInstance()
							.getLabel("documents_set_as_favorites_dialog_positive_text_button");
					negativeText = LabelsDataManager.getInstance()
							.getLabel("documents_set_as_favorites_dialog_negative_text_button");
				}
				
				// Copied into a final local so the anonymous dialog listener can use it in the
				// success toast.
				final int numberOfItems = numberOfSelectedItems;
				DialogManager.showAlertDialogWithYesCallBack(
						this, 
						0, 
						title, 
						message, 
						positiveText, 
						negativeText, 
						new DialogInterface.OnClickListener (){
							@Override
							public void onClick(DialogInterface dialog,int which) {
								boolean success = false;

								// currentEditMode is read when the positive button is pressed, not
								// when the dialog was opened.
								if(currentEditMode == DELETE_DOCUMENT_EDIT) {
									ArrayList<Document> removeDocuments = new ArrayList<Document>();
									
									// Matches each stored Document against the checked ids so that
									// the file cleanup receives Document objects rather than ids.
									for (Document d : documents) {
										for (String id : documentsChecked) {
											if (id.equals(d.getId()) ) {
												removeDocuments.add(d);
											}
										}
									}
									
									// The files are removed before the preferences entries. The
									// favorites entries for the same ids are removed whether or
									// not wasRemoved is true.
									DocumentUtil.checkAndRemoveFiles(Documents.this, removeDocuments);
									boolean wasRemoved = PreferencesManager.removeFromMyDocumentsMap(Documents.this, documentsChecked);
									
									if (wasRemoved) {
										success = true;
										// Moves the cover view's position back by the number of
										// documents removed.
										coverFragment.decreaseCurrentPosition(removeDocuments.size());
									}
									
									PreferencesManager.removeFromFavoritesMap(Documents.this, documentsChecked);
								} else {
									ArrayList<Document> docs = new ArrayList<Document>();
									HashMap<String, Document> myDocs = PreferencesManager.getMyDocumentsMap(Documents.this);
									
									for (String docId : documentsChecked) {
										docs.add(myDocs.get(docId));
									}
									
									boolean wasAdded = PreferencesManager.setAsFavorites(Documents.this, docs);
									
									if (wasAdded) {
										success = true;
										
										String message = LabelsDataManager.getInstance()
												.getLabel("documents_set_as_favorites_success_singular_message");
										
										if (numberOfItems > 1) {
											message = LabelsDataManager.getInstance()
													.getLabel("documents_set_as_favorites_success_plural_message");
										}
										
										Toast.makeText(
												Documents.this,
												message.replace("%s", "" + numberOfItems),
												Toast.LENGTH_SHORT).show();
									}
								}
								
								// After success the list is reloaded and every item is unchecked.
								// Calling onBackPressed while in edit mode toggles edit mode off,
								// so isOnEditableMode is false for the refresh below.
								if (success) {
									getDocuments();
									getSelectedDocuments(false);
									
									if (documents.size() == 0) {
										hideMoreOptionOnTopTab();
									}
									
									if (isOnEditableMode) {
										onBackPressed();
									}
									
									// Fragments not yet initialized are skipped; they pick up the
									// data when setupOnCoverVisualization or
									// setupOnListVisualization runs. The cover fragment is
									// re-initialized with the current orientation before its
									// adapter is updated.
									if (coverFragment.isInitialized) {
										coverFragment.init(isOnEditableMode, documents, selectedMap, getResources().getConfiguration().orientation);
										coverFragment.updateAdapter(documents, selectedMap);
									}
									
									if (listFragment.isInitialized) {
										listFragment.updateAdapter(documents, selectedMap, isOnEditableMode);
									}
								} else {
									Toast.makeText(
											Documents.this, 
											LabelsDataManager.getInstance()
												.getLabel("documents_remove_from_docs_or_set_as_favorites_tost_error_on_saving"),
											Toast.LENGTH_SHORT).show();
								}

								// Reached on both success and failure, so the dialog always closes
								// after the positive button is pressed.
								dialog.dismiss();
							}
						});
			} else {
				Toast.makeText(
						this, 
						LabelsDataManager.getInstance()
							.getLabel("documents_remove_from_docs_or_set_as_favorites_tost_no_items_selected"), 
						Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Initializes the fragment only once; later data changes go through updateAdapter instead.
	 */
	private void setupOnCoverVisualization() {
		if (!coverFragment.isInitialized) {
			coverFragment.init(isOnEditableMode, documents, selectedMap, getResources().getConfiguration().orientation);
		}
	}
	
	private void setupOnListVisualization() {
		if (!listFragment.isInitialized) {
			listFragment.init(isOnEditableMode, documents, selectedMap, getResources().getConfiguration().orientation);
		}
	}

	@Override
	public void onCoverModeButtonClicked(ImageView coverModeImage, ImageView listModeImage) {
		// Ignored when cover mode is already active, so pressing the same button does not replay
		// the transition.
		if (!currentVisualizationMode.equals(COVER_VISUALIZATION_MODE)) {
			TrackingHelper.trackAction("Switch to cover visualization", "Documents");
			setupCoverModeTopButton();
			switchToCoverLayout(true);
		}
	}



	/**
	 * Marks the cover button as selected and stores the mode. Both setupContent and the button
	 * click go through here, so the preference always matches what is shown.
	 */
	private void setupCoverModeTopButton() {
		mCoverModeImage.setBackgroundResource(R.drawable.top_navigation_cover_mode_selected_button);
		mListModeImage.setBackgroundResource(R.drawable.top_navigation_list_mode_button);
		currentVisualizationMode = COVER_VISUALIZATION_MODE;
		
		PreferencesManager.saveOnPreferencesText(this, "documents_visualization_mode", COVER_VISUALIZATION_MODE);
	}

	@Override
	public void onListModeButtonClicked(ImageView coverModeImage, ImageView listModeImage) {
		if (!currentVisualizationMode.equals(LIST_VISUALIZATION_MODE)) {
			TrackingHelper.trackAction("Switch to list visualization", "Documents");
			
			setupListModeTopButton();
			switchToListLayout(true);
		}
	}

	private void setupListModeTopButton() {
		mCoverModeImage.setBackgroundResource(R.drawable.top_navigation_cover_mode_button);
		mListModeImage.setBackgroundResource(R.drawable.top_navigation_list_mode_selected_button);
		currentVisualizationMode = LIST_VISUALIZATION_MODE;
		
		PreferencesManager.saveOnPreferencesText(this, "documents_visualization_mode", LIST_VISUALIZATION_MODE);
	}

	/**
	 * Hides the list and shows the covers, then refreshes the cover view 500 ms later.
	 * isOnEditableMode is read when the delayed task runs, not when it is posted.
	 */
	private void switchToCoverLayout(boolean withAnimation) {
		listFragment.setLayoutVisibility(View.GONE, withAnimation);
		coverFragment.setLayoutVisibility(View.VISIBLE, withAnimation);
		
		Runnable r = new Runnable() {
			@Override
			public void run() {
				coverFragment.updateView(isOnEditableMode);
			}
		};
		
		new Handler().postDelayed(r, 500);
	}

	private void switchToListLayout(boolean withAnimation) {
		coverFragment.setLayoutVisibility(View.GONE, withAnimation);
		listFragment.setLayoutVisibility(View.VISIBLE, withAnimation);
		
		Runnable r = new Runnable() {
			@Override
			public void run() {
				listFragment.updateView(isOnEditableMode);
			}
		};
		
		new Handler().postDelayed(r, 500);
	}

	@Override
	public int getParentTab() {
		return DOCUMENTS_PARENT_TAB_MAIN_CHILD;
	}

	@Override
	public int getOptionsMenuId() {
		return R.menu.activity_documents_options;
	}

	@Override
	public String getOptionsArrayId() {
		return "documents_options_to_old_versions_array";
	}

	/**
	 * Choosing an action while already in edit mode with a different action only swaps the button
	 * text with a fade. Otherwise edit mode is toggled. For example, choosing delete while editing
	 * in delete mode leaves edit mode, and choosing favorites outside edit mode enters edit mode
	 * with the favorites text.
	 */
	@Override
	public void handleOptionsMenuInteraction(MenuItem clickedItem) {
		switch (clickedItem.getItemId()) {
		case R.id.documents_options_delete_document:
			TrackingHelper.trackAction("Delete document", "Documents");
			
			if (currentEditMode != DELETE_DOCUMENT_EDIT && isOnEditableMode) {
				currentEditMode = DELETE_DOCUMENT_EDIT;
				updateBottomButtonText(true);
			} else {
				currentEditMode = DELETE_DOCUMENT_EDIT;
				setEditableNonEditableMode();
			}
			break;
		case R.id.documents_options_set_as_favorites:
			TrackingHelper.trackAction("Add to favorites", "Documents");
			
			if (currentEditMode != SET_DOCUMENT_AS_FAVORITES_EDIT && isOnEditableMode) {
				currentEditMode = SET_DOCUMENT_AS_FAVORITES_EDIT;
				updateBottomButtonText(true);
			} else {
				currentEditMode = SET_DOCUMENT_AS_FAVORITES_EDIT;
				setEditableNonEditableMode();
			}
			break;
			

		case R.id.documents_options_check_updates:
			TrackingHelper.trackAction("Check for updates", "Documents");
			
			checkForUpdate();

			break;

		default:
			break;
		}
	}
	
	@Override
	public void handleOptionsMenuInteraction(int clickedItemPosition) {
		String[] options = LabelsDataManager.getInstance()
				.getArray(
						this.getOptionsArrayId());
		String selectedOption = options[clickedItemPosition];
		String deleteDocumentOption = LabelsDataManager.getInstance()
				.getLabel(
						"documents_top_bar_option_delete_document");
		String setAsFavoritesOption = LabelsDataManager.getInstance()
				.getLabel(
						"documents_top_bar_option_set_document_as_favorites");
		String checkForUpdates = LabelsDataManager.getInstance()
				.getLabel(
						"documents_top_bar_option_check_updates");

		if (selectedOption.equals(deleteDocumentOption)) {
			TrackingHelper.trackAction("Delete document", "Documents");
			
			if (currentEditMode != DELETE_DOCUMENT_EDIT && isOnEditableMode) {
				currentEditMode = DELETE_DOCUMENT_EDIT;
				updateBottomButtonText(true);
			} else {
				currentEditMode = DELETE_DOCUMENT_EDIT;
				setEditableNonEditableMode();
			}
		} else if (selectedOption.equals(setAsFavoritesOption)) {
			TrackingHelper.trackAction("Add to favorites", "Documents");
			
			if (currentEditMode != SET_DOCUMENT_AS_FAVORITES_EDIT && isOnEditableMode) {
				currentEditMode = SET_DOCUMENT_AS_FAVORITES_EDIT;
				updateBottomButtonText(true);
			} else {
				currentEditMode = SET_DOCUMENT_AS_FAVORITES_EDIT;
				setEditableNonEditableMode();
			}
		} else if (selectedOption.equals(checkForUpdates)) {
			TrackingHelper.trackAction("Check for updates", "Documents");
			
			checkForUpdate();
		}
		
	}

	/**
	 * Builds its own unsorted list from the stored map, which hides the field of the same name;
	 * the list shown on screen is not changed. Nothing happens if there is no connection.
	 */
	private void checkForUpdate() {
		if (InternetConnection.isInternetConnected(this, true)) {
			ArrayList<Document> documents = new ArrayList<Document>();

			HashMap<String,Document> docs = PreferencesManager.getMyDocumentsMap(Documents.this);
			Set<String> keys = docs.keySet();

			for (String key : keys) {
				documents.add(docs.get(key));
			}

			CheckForUpdates.verifyAndUpdate(Documents.this, documents);
		}
	}

	/**
	 * Sets the button text without animation before showing the bar, so it already matches
	 * currentEditMode when it slides in.
	 */
	private void setEditableNonEditableMode() {
		isOnEditableMode = !isOnEditableMode;
		
		if (isOnEditableMode) {
			updateBottomButtonText(false);
			showViewOnEditableMode();
		} else {
			showViewOnDefaultMode();
		}
	}
	
	/**
	 * Without animation the text is set at once. With animation the button fades out over 400 ms,
	 * the text is set in onAnimationEnd, and then it fades back in over 400 ms.
	 */
	private void updateBottomButtonText(boolean changeWithButtonAnimation) {
		if (!changeWithButtonAnimation) {
			if (currentEditMode == DELETE_DOCUMENT_EDIT) {
				bottomButton.setText(LabelsDataManager.getInstance()
						.getLabel("documents_bottom_button_delete_document_text_button"));
			} else {
				bottomButton.setText(LabelsDataManager.getInstance()
						.getLabel("documents_bottom_button_set_as_favorites_text_button"));
			}
		} else {
			AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
			fadeOut.setDuration(Documents.ANIMATION_DURATION);

			final AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
			fadeIn.setDuration(Documents.ANIMATION_DURATION);

			fadeOut.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {}

				@Override
				public void onAnimationRepeat(Animation animation) {}

				@Override
				public void onAnimationEnd(Animation animation) {
					if (currentEditMode == DELETE_DOCUMENT_EDIT) {
						bottomButton.setText(LabelsDataManager.getInstance()
								.getLabel("documents_bottom_button_delete_document_text_button"));
					} else {
						bottomButton.setText(LabelsDataManager.getInstance()
								.getLabel("documents_bottom_button_set_as_favorites_text_button"));
					}
					
					bottomButton.startAnimation(fadeIn);
				}
			});
			
			bottomButton.startAnimation(fadeOut);
		}
	}

	/**
	 * Acts only while the bar is visible, so a second call does not animate again. The visible
	 * fragment leaves edit mode first, and the bar slides 600 ms later over 200 ms.
	 */
	private void showViewOnDefaultMode() {
		if (bottomButtonLayout.getVisibility() == View.VISIBLE) {
			if (currentVisualizationMode.equals(COVER_VISUALIZATION_MODE)) {
				coverFragment.setViewOnNonEditableMode();
				
			} else {
				listFragment.setViewOnNonEditableMode();
			}
			
			Runnable delay = new Runnable() {
				@Override
				public void run() {
					VerticalAnimation anim = new VerticalAnimation(bottomButtonLayout, ANIMATION_DURATION / 2);
					bottomButtonLayout.startAnimation(anim);
				}
			};
			
			new Handler().postDelayed(delay, ANIMATION_DURATION+ANIMATION_DURATION/2);
		}
	}
	
	private void showViewOnEditableMode() {
		// Acts only while the bar is GONE, which keeps enter calls from stacking. The delayed task
		// changes the bar's bottom margin before the slide animation starts.
		if (bottomButtonLayout.getVisibility() == View.GONE) {
			if (currentVisualizationMode.equals(COVER_VISUALIZATION_MODE)) {
				coverFragment.setViewOnEditableMode();
			} else {
				listFragment.setViewOnEditableMode();
			}
			
			Runnable delay = new Runnable() {
				@Override
				public void run() {
					LinearLayout.LayoutParams mViewLayoutParams = (LinearLayout.LayoutParams) bottomButtonLayout.getLayoutParams();
					mViewLayoutParams.bottomMargin = -88;
		            bottomButtonLayout.setLayoutParams(mViewLayoutParams);
		            bottomButtonLayout.requestLayout();
					
					VerticalAnimation anim = new VerticalAnimation(bottomButtonLayout, ANIMATION_DURATION / 2);
					bottomButtonLayout.startAnimation(anim);
					
					
				}
			};
			
			new Handler().postDelayed(delay, ANIMATION_DURATION+ANIMATION_DURATION/2);
		}
	}

	/**
	 * Copies the checked state into a new map so the restore after rebuilding the cover fragment
	 * is not affected by later changes to selectedMap.
	 */
	private void saveSelectedDocumentsState() {
		selectedMapBackup = new HashMap<String, Boolean>();
		
		Set<String> keys = selectedMap.keySet();
		
		for (String key : keys) {
			if (selectedMap.get(key)) {
				selectedMapBackup.put(key, true);
			} else {
				selectedMapBackup.put(key, false);
			}
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		int orientation = newConfig.orientation;

		handleOnChangingOrientation(orientation);
	}

	/**
	 * Reapplies the interface labels, backs up the selection, then removes the cover fragment and
	 * adds a new one. When the new fragment's view is created, the listener reloads the documents,
	 * restores the selection, initializes the covers for the given orientation and refreshes the
	 * list. After 100 ms it sets the visibilities for the current mode without animation. Any
	 * exception is printed and the method returns.
	 */
	private void handleOnChangingOrientation(final int orientation) {
		setupInterfaceLanguage();
		saveSelectedDocumentsState();
		
		try {
			FragmentManager fm = getSupportFragmentManager();
			// The removal and the addition are committed as separate transactions. The listener
			// must be attached before the add is committed, because it is what fills the new
			// fragment with data.
			fm.beginTransaction().remove(coverFragment).commit();
			
			coverFragment = new DocumentsCoverVisualization();
			
			coverFragment.setOnViewCreatedListener(
					new DocumentsBaseFragment.OnCreateView() {
						@Override
						public void onViewCreated() {
							getDocuments();
							getSelectedDocuments(true);
							
							coverFragment.init(isOnEditableMode, documents, selectedMap, orientation);
							
							listFragment.updateAdapter(documents, selectedMap, isOnEditableMode);

							Runnable r = new Runnable() {
								@Override
								public void run() {
									if (currentVisualizationMode.equals(LIST_VISUALIZATION_MODE)) {
										listFragment.setLayoutVisibility(View.VISIBLE, false);
										coverFragment.setLayoutVisibility(View.GONE, false);
									} else {
										listFragment.setLayoutVisibility(View.GONE, false);
										coverFragment.setLayoutVisibility(View.VISIBLE, false);
									}
								}
							};
							
							new Handler().postDelayed(r, 100);
						}
					});
			
			fm.beginTransaction().add(R.id.documents_cover_fragment, coverFragment).commit();
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		
	}
	
	/**
	 * While editing, back leaves edit mode instead of leaving the screen.
	 */
	@Override
	public void onBackPressed() {
		if (isOnEditableMode) {
			setEditableNonEditableMode();
		} else {
			super.onBackPressed();
		}
	}
}
