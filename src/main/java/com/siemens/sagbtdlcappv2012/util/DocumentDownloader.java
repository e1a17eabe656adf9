/*
 * Downloads the cover image and PDF for a list of documents behind progress dialogs, and
 * separately downloads a single PDF into a fixed temporary file to open it. start() checks
 * connectivity, then runs a background HttpConnection that totals the remote sizes through
 * DocumentUtil.getDocumentsSize, while LoadingDialogHandler updates the loading text for each
 * document. When that total is non-zero, downloadFiles runs a second HttpConnection that, for each
 * document, fetches the cover only if the document is not yet stored in the brochure preferences,
 * builds a thumbnail from it, and then fetches the PDF. Cumulative progress in KB goes to
 * DownloadProgressDialog. The instance flags downloadCanceled and errorOnDownload are written by
 * the background loop and the cancel callback and read in onRequestEnd to choose what
 * OnDownloadEnds receives.
 */
package com.siemens.sagbtdlcappv2012.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.siemens.sagbtdlcappv2012.R;
import com.siemens.sagbtdlcappv2012.custom_views.DownloadProgressDialog;
import com.siemens.sagbtdlcappv2012.custom_views.DownloadProgressDialog.OnCancelDownload;
import com.siemens.sagbtdlcappv2012.model.Document;
import com.siemens.sagbtdlcappv2012.model.LabelsDataManager;
import com.siemens.sagbtdlcappv2012.util.DocumentUtil.OnGotSize;
import com.siemens.sagbtdlcappv2012.util.HttpConnection.Cancel;
import com.siemens.sagbtdlcappv2012.util.HttpConnection.DoInBackground;
import com.siemens.sagbtdlcappv2012.util.HttpConnection.OnPreExecute;
import com.siemens.sagbtdlcappv2012.util.HttpConnection.OnRequestEnd;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Used to download brochures and flyers.
 * 
 * 
 */
public class DocumentDownloader {
	/**
	 * Values passed as errorType to OnDownloadEnds; a successful download passes -1 instead.
	 */
	public static final int ERROR_NO_INTERNET_CONNECTION = 0;
	public static final int ERROR_ON_DOWNLOAD_FILES = 1;
	public static final int ERROR_DOWNLOAD_CANCELED = 2;

	/**
	 * For update requests, files are first written under these names and copied over the stored
	 * names only after a successful, uncancelled download; removeDocuments deletes them on error
	 * or cancel.
	 */
	private static final String TEMPORARY_COVER_FILENAME = "temporary_cover";
	private static final String TEMPORARY_THUMBNAIL_FILENAME = "temporary_thumb";
	private static final String TEMPORARY_PDF_FILENAME = "temporary_pdf";

	/**
	 * Static, so they are shared by every call of downloadAndOpenTemporaryDocument: the cancel
	 * listener and the background step write them, and onRequestEnd reads them.
	 */
	private static boolean temporaryDownloadCanceled = false;
	private static boolean temporaryDownloadSucceeded = false;

	private DownloadProgressDialog downloadProgressDialog;

	private Activity activity;

	private ArrayList<Document> documents;
	private ArrayList<Document> downloadedDocuments = new ArrayList<Document>();

	private OnDownloadEnds onDownloadEndsListener = null;

	/**
	 * Total remote byte count from getDocumentsSize; 0 is treated as a sizing failure and the
	 * download is never started.
	 */
	private int filesSize = 0;

	/**
	 * Set only on success, so a late Cancel callback neither reports a cancel nor deletes files
	 * that were already delivered.
	 */
	private boolean downloadWasCompleted = false;
	private boolean downloadCanceled = false;
	private boolean errorOnDownload = false;

	/**
	 * totalDownloaded holds the bytes of finished files and tmpDownloadedSize adds the current
	 * file's progress; e.g. after a 300000-byte cover, PDF progress of 2048 gives 302048 bytes,
	 * shown as 294 KB.
	 */
	private long totalDownloaded = 0;
	private long tmpDownloadedSize = 0;

	private HttpConnection downloaderConnection;
	private LoadingDialog getFileSizeLoading;
	private LoadingDialogHandler getFileSizeHandler;

	private boolean isAnUpdateRequest;

	/**
	 * It is be notified when the Downloader ends.
	 * 
	 */
	public interface OnDownloadEnds {

		/**
		 * This method will be invoked when download status changes.
		 * 
		 * @param success
		 *            - Says whether or not the download was successful.
		 * @param errorType
		 *            - In case of download error it carries the cause, so the user can identify.
		 * @param downloadedDocuments
		 *            - List of downloaded documents.
		 */
		public void onDownloadEnds(boolean success, int errorType, ArrayList<Document> downloadedDocuments);

	}

	/**
	 * Default constructor.
	 * 
	 * @param activity
	 *            - The Activity that called the DocumentDownloader.
	 * @param documents
	 *            - Documents to download.
	 * @param onDownloadEndsListener
	 *            - Interface responsible to notify when the download ends.
	 * @param isAnUpdateRequest
	 *            - Says whether or not this is an update request.
	 */
	public DocumentDownloader(Activity activity, ArrayList<Document> documents, OnDownloadEnds onDownloadEndsListener,
			boolean isAnUpdateRequest) {
		this.activity = activity;
		this.documents = documents;
		this.onDownloadEndsListener = onDownloadEndsListener;
		this.isAnUpdateRequest = isAnUpdateRequest;
	}

	/**
	 * Downloads the document's PDF into the fixed temporary file and opens it unless the user
	 * cancelled the loading dialog or the download failed; each call overwrites the previous
	 * temporary PDF.
	 */
	public static void downloadAndOpenTemporaryDocument(final Activity activity, final Document document) {
		// Reset because the static flag may still be true from a previously cancelled call.
		temporaryDownloadCanceled = false;

		final LoadingDialog loading = new LoadingDialog(activity, true);
		loading.setOnCancelListener(new OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				temporaryDownloadCanceled = true;
				// This only stops Downloader's read loop, which can still return true with a
				// partial file, so onRequestEnd checks the cancel flag before opening anything.
				Downloader.cancelCurrentDownload();
			}
		});

		new HttpConnection(new OnPreExecute() {

			@Override
			public void onPreExecuted() {
				loading.show();
			}
		}, new DoInBackground() {

			@Override
			public void doInBackground() {
				temporaryDownloadSucceeded = Downloader.downloadAndStoreFile(activity, document.getSource(),
						TEMPORARY_PDF_FILENAME, null);
			}
		}, new OnRequestEnd() {
			
			@Override
			public void onRequestEnd() {
				loading.dismiss();
				if (!temporaryDownloadCanceled) {
					if (temporaryDownloadSucceeded) {
						PdfUtil.openPdf(activity, TEMPORARY_PDF_FILENAME);
					} else {
						Toast.makeText(activity, LabelsDataManager.getInstance().getLabel(
								"document_integration_error_on_download_document"), Toast.LENGTH_SHORT).show();
					}
				}
			}
		}, null);
	}

	public void start() {
		filesSize = 0;
		// Without a connection, the listener is told at once and no dialog or background work is
		// started.
		if (InternetConnection.isInternetConnected(activity, false)) {

			// Created here so that it binds to the calling thread's Looper, which lets the
			// background sizing post messages back to it; start therefore needs to run on a thread
			// with a Looper, such as the UI thread.
			getFileSizeHandler = new LoadingDialogHandler();

			getFileSizeLoading = new LoadingDialog(activity, false);

			new HttpConnection(new OnPreExecute() {

				@Override
				public void onPreExecuted() {
					getFileSizeLoading.show();
				}
			}, new DoInBackground() {

				@Override
				public void doInBackground() {
					OnGotSize onGotSizeListener = null;

					// Progress text per document is shown only for batches; a single document
					// keeps the plain loading dialog.
					if (documents.size() > 1) {
						onGotSizeListener = new OnGotSize() {

							@Override
							public void onGotSize(long fileSize, int position) {
								// arg1 is the 1-based position and arg2 the count, so the second
								// of five documents shows position 2 of 5.
								Message msg = new Message();
								msg.arg1 = position;
								msg.arg2 = documents.size();
								getFileSizeHandler.sendMessage(msg);
							}
						};
					}

					filesSize = DocumentUtil.getDocumentsSize(activity, documents, onGotSizeListener);
				}
			}, new OnRequestEnd() {

				@Override
				public void onRequestEnd() {
					getFileSizeLoading.dismiss();
					// A non-zero total means every size request succeeded, because
					// getDocumentsSize returns 0 on any exception.
					if (filesSize != 0) {
						downloadFiles(filesSize);
					} else {
						if (onDownloadEndsListener != null) {
							// downloadedDocuments is still empty here because nothing is downloaded
							// before downloadFiles.
							onDownloadEndsListener.onDownloadEnds(false, ERROR_ON_DOWNLOAD_FILES, downloadedDocuments);
						}
					}
				}
			}, null);
		} else {
			if (onDownloadEndsListener != null) {
				onDownloadEndsListener.onDownloadEnds(false, ERROR_NO_INTERNET_CONNECTION, downloadedDocuments);
			}
		}
	}

	private void downloadFiles(long filesSize) {
		// Starts a fresh list, so only documents whose PDF is stored in this run are reported.
		downloadedDocuments = new ArrayList<Document>();

		// The dialog's maximum is in KB, matching the progress values; e.g. 2560000 bytes gives
		// 2500.
		int finalFilesSize = (int) filesSize / 1024;

		// Connectivity is checked again because it may have changed while the sizes were being
		// fetched.
		if (InternetConnection.isInternetConnected(activity, false)) {

			downloadProgressDialog = new DownloadProgressDialog(activity, new OnCancelDownload() {

				@Override
				public void onCancelDownload() {
					// The flag makes the loop skip the remaining documents, Downloader stops the
					// read in progress, and cancelling the connection leads to the Cancel
					// callback, which reports the cancel.
					downloadCanceled = true;
					Downloader.cancelCurrentDownload();
					downloaderConnection.cancel();
				}
			}, finalFilesSize);

			downloaderConnection = new HttpConnection(new OnPreExecute() {

				@Override
				public void onPreExecuted() {
					downloadProgressDialog.show();
				}
			}, new DoInBackground() {

				@Override
				public void doInBackground() {

					// Reset before the loop so that progress restarts at zero for this run.
					totalDownloaded = 0;
					tmpDownloadedSize = 0;
					
					for (Document document : documents) {

						// Once a cancel or error is recorded, the loop still iterates but skips
						// the remaining documents.
						if (!downloadCanceled && !errorOnDownload) {
							
							
							{	
								// A document already present in the brochure preferences keeps its
								// stored cover and thumbnail, so only its PDF is fetched, just as
								// getDocumentsSize counted only the PDF for it.
								HashMap<String, Document> flyers = PreferencesManager.getBrochuresDocuments(activity);
								Document d = flyers.get(document.getId());
	
								if(d == null) {
	
									String coverImageFileName = document.getCoverImageFileName();
	
									if (isAnUpdateRequest) {
										coverImageFileName = TEMPORARY_COVER_FILENAME;
									}
	
									// Download cover image
									boolean coverDownloadedWithSuccess = Downloader.downloadAndStoreFile(activity,
											document.getThumbnailUrl(), coverImageFileName,
											new Downloader.OnProgressDownload() {
	
												@Override
												public void onProgressDownload(long progress) {
	
													tmpDownloadedSize = totalDownloaded + progress;
	
													downloadProgressDialog.setProgress((int) (tmpDownloadedSize / 1024));
	
												}
											});
	
									if (coverDownloadedWithSuccess) {
										// The finished cover's bytes become the new base, so the
										// PDF progress continues from here instead of restarting
										// at zero.
										totalDownloaded = tmpDownloadedSize;
										// A cancel ends the download early with a partial
										// temporary file, which must not replace the stored one.
										if (isAnUpdateRequest && !downloadCanceled) {
											// Copies the temporary file over the stored name, so a
											// failed update never replaces a working cover.
											File inputFile = new File(activity.getFilesDir() + "/"
													+ TEMPORARY_COVER_FILENAME);
											File outputFile = new File(activity.getFilesDir() + "/"
													+ document.getCoverImageFileName());
	
											StorageUtil.copyFile(inputFile, outputFile);
										}
									} else {
										errorOnDownload = true;
									}
	
									// The thumbnail is built from the file under the stored cover
									// name, which for updates has just been overwritten by the
									// copy above.
									if (!downloadCanceled && !errorOnDownload) {
										Bitmap coverImage = ImageHelper.getImagesFromInternalStorage(activity,
												document.getCoverImageFileName());
										Bitmap thumbImage = DocumentDownloader.getThumbnailBitmap(activity, coverImage,
												document);
										ImageHelper.saveBitmapOnInternalMemory(activity, thumbImage,
												document.getThumbnailFileName());
									}
								}
								
							}

							if (!downloadCanceled && !errorOnDownload) {

								// Updates write to the temporary PDF and copy it over the stored
								// one afterwards, in the same way as the cover.
								String pdfFileName = document.getPdfFileName();
								if (isAnUpdateRequest) {
									pdfFileName = TEMPORARY_PDF_FILENAME;
								}

								// Download PDF file
								boolean pdfDownloadedWithSuccess = Downloader.downloadAndStoreFile(activity,
										document.getSource(), pdfFileName, new Downloader.OnProgressDownload() {

											@Override
											public void onProgressDownload(long progress) {
												tmpDownloadedSize = totalDownloaded + progress;

												downloadProgressDialog.setProgress((int) (tmpDownloadedSize / 1024));

											}
										});

								if (pdfDownloadedWithSuccess) {
									totalDownloaded = tmpDownloadedSize;
									if (isAnUpdateRequest && !downloadCanceled) {
										File inputFile = new File(activity.getFilesDir() + "/" + TEMPORARY_PDF_FILENAME);
										File outputFile = new File(activity.getFilesDir() + "/"
												+ document.getPdfFileName());

										StorageUtil.copyFile(inputFile, outputFile);
									}

									// A document is counted as downloaded only once its PDF has
									// succeeded; the cover alone is not enough.
									downloadedDocuments.add(document);
								} else {
									errorOnDownload = true;
								}
							}
						}
					}						
				}
			}, new OnRequestEnd() {

				@Override
				public void onRequestEnd() {
					downloadProgressDialog.dismiss();
					downloadProgressDialog.setDownloadEnded();
					// A cancel without an error matches neither branch here; the Cancel callback
					// handles reporting it.
					if (!downloadCanceled && !errorOnDownload) {
						downloadWasCompleted = true;
						if (onDownloadEndsListener != null) {
							onDownloadEndsListener.onDownloadEnds(true, -1, downloadedDocuments);
						}
					} else if (errorOnDownload) {
						if (onDownloadEndsListener != null) {
							// Temporary files, and for a new download the documents' own files,
							// are deleted before the listener hears of the error.
							removeDocuments();
							onDownloadEndsListener.onDownloadEnds(false, ERROR_ON_DOWNLOAD_FILES, downloadedDocuments);
						}
					}
				}
			}, new Cancel() {

				@Override
				public void onCancel() {
					// This guard lets a cancel that arrives after success leave the delivered
					// files and the success report untouched.
					if (!downloadWasCompleted) {
						if (onDownloadEndsListener != null) {
							onDownloadEndsListener.onDownloadEnds(false, ERROR_DOWNLOAD_CANCELED, downloadedDocuments);
						}
						removeDocuments();
					}
				}
			});
		} else {
			if (onDownloadEndsListener != null) {
				onDownloadEndsListener.onDownloadEnds(false, ERROR_NO_INTERNET_CONNECTION, downloadedDocuments);
			}

		}
	}

	/**
	 * Deletes the three temporary files; for a new download it also removes the documents' stored
	 * files through checkAndRemoveFiles, while an update keeps the existing copies.
	 */
	private void removeDocuments() {
		File cover = new File(activity.getFilesDir() + "/" + TEMPORARY_COVER_FILENAME);
		cover.delete();

		File coverThumb = new File(activity.getFilesDir() + "/" + TEMPORARY_THUMBNAIL_FILENAME);
		coverThumb.delete();

		File pdf = new File(activity.getFilesDir() + "/" + TEMPORARY_PDF_FILENAME);
		pdf.delete();

		if (!isAnUpdateRequest) {
			DocumentUtil.checkAndRemoveFiles(activity, documents);
		}
	}

	/**
	 * Scales a cover down by one divisor from ImageHelper.getDivisorFactor applied to both axes,
	 * which keeps the aspect ratio. Landscape covers are compared by width against 500, and others
	 * by height. If scaling throws, the unscaled cover is returned, and a null cover yields the
	 * placeholder drawable.
	 */
	public static Bitmap getThumbnailBitmap(Activity activity, Bitmap coverBitmap, Document document) {
		Bitmap bitmap;
		if (coverBitmap != null) {
			float widthDivisorFactor = 1;
			float heightDivisorFactor = 1;

			int bitmapWidth = coverBitmap.getWidth();
			int bitmapHeight = coverBitmap.getHeight();

			if (bitmapWidth > bitmapHeight) {

				int thumbnailWidth = 500;
				int thumbnailHeight = 250;

				if (bitmapWidth > thumbnailWidth) {
					widthDivisorFactor = ImageHelper.getDivisorFactor(bitmapWidth, thumbnailWidth);
					heightDivisorFactor = widthDivisorFactor;
				}
			} else {

				int thumbnailWidth = 450;
				int thumbnailHeight = 400;

				if (bitmapHeight > thumbnailWidth) {
					widthDivisorFactor = ImageHelper.getDivisorFactor(bitmapHeight, thumbnailHeight);
					heightDivisorFactor = widthDivisorFactor;
				}
			}

			try {
				bitmap = Bitmap.createScaledBitmap(coverBitmap, (int) (coverBitmap.getWidth() / widthDivisorFactor),
						(int) (coverBitmap.getHeight() / heightDivisorFactor), false);
			} catch (Exception e) {
				bitmap = coverBitmap;
			}

		} else {
			bitmap = ImageHelper.getBitmapFromDrawable(activity, R.drawable.ic_favorites_row_place_holder);
		}

		return bitmap;
	}

	/**
	 * Runs on the thread that created it in start() and rewrites the sizing dialog's text as
	 * "label position separator count".
	 */
	@SuppressLint("HandlerLeak")
	private class LoadingDialogHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			int position = msg.arg1;
			int size = msg.arg2;

			// Messages that arrive after the dialog is dismissed are ignored.
			if (getFileSizeLoading != null && getFileSizeLoading.isShowing()) {
				StringBuffer stringBuffer = new StringBuffer();
				stringBuffer.append(LabelsDataManager.getInstance().getLabel("loading_dialog_message"));
				stringBuffer.append(" ");
				stringBuffer.append(String.valueOf(position));
				stringBuffer.append(" ");
				stringBuffer.append(LabelsDataManager.getInstance().getLabel("search_current_cover_position_separator"));
				stringBuffer.append(" ");
				stringBuffer.append(String.valueOf(size));
				getFileSizeLoading.setMessage(stringBuffer.toString());
			}
		}

	}
}
