/*
 * Loads the brochure and flyer list for the mandator and sub-organization saved in preferences
 * through an XML request. It stores the parsed documents in BrochuresDocumentDataManager, then on
 * an HttpConnection background task downloads cover and thumbnail images for brochures that are
 * new, changed or missing their thumbnail file. The updated brochure map is written to
 * preferences, and stored entries no longer listed are pruned unless they are kept in my
 * documents. The caller's OnDownloadEnd listener is told when the work ends.
 */
package com.siemens.sagbtdlcappv2012.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.siemens.sagbtdlcappv2012.R;
import com.siemens.sagbtdlcappv2012.model.BrochuresDocumentDataManager;
import com.siemens.sagbtdlcappv2012.model.Document;
import com.siemens.sagbtdlcappv2012.model.LabelsDataManager;
import com.siemens.sagbtdlcappv2012.model.Mandator;
import com.siemens.sagbtdlcappv2012.model.MandatorSubOrganization;
import com.siemens.sagbtdlcappv2012.xml.BrochuresAndFlyersParser;
import com.siemens.sagbtdlcappv2012.xml.XmlHandler;
import com.siemens.sagbtdlcappv2012.xml.XmlParser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class BrochuresAndFlyersLoader {

    /**
     * Shared between the background loop and the completion callback, and reset at the start of
     * each download run. While it is true the loop stops, the preferences are not written, and the
     * completion callback clears the loaded brochures.
     */
    private static boolean hadErrorOnDownloadImage = false;

    public interface OnDownloadEnd {
        public void onBrochuresLoaded(boolean isSuccess);
    }

    /**
     * Request parameters: cid is the saved mandator id, sid the saved sub-organization id and sr
     * the result count from preferences. Without both a saved mandator and a saved
     * sub-organization no request is made and the listener gets false at once.
     */
    public static void loadBrochuresAndFlyers(final Activity activity, final OnDownloadEnd onBrochuresLoadedListener) {

        HashMap<String, String> parameters = new HashMap<String, String>();

        // Get current sub organization
        Mandator mandator = PreferencesManager.getMandator(activity);
        MandatorSubOrganization subOrg = PreferencesManager.getSuborganization(activity);
        if ( mandator != null && subOrg != null) {
            parameters.put("cid", mandator.getId());
            parameters.put("sid", subOrg.getId());
            parameters.put("sr", PreferencesManager.getNumberOfDocumentsToBeLoadedOnSearch(activity));

            XmlParser parser = new XmlParser(
                    activity,
                    new BrochuresAndFlyersParser(activity, new XmlHandler.OnParseEnds() {

                        @SuppressWarnings("unchecked")
                        @Override
                        public void onParseEnds(boolean isSuccess, String errorMessage, List<?> parsedObjects) {
                            // On success the parsed list replaces the manager's documents before
                            // images are fetched, because the download loop reads the documents
                            // back from the manager.
                            if (isSuccess) {
                                ArrayList<Document> docs = (ArrayList<Document>) parsedObjects;
                                // update the manager
                                BrochuresDocumentDataManager.getInstance().setDocuments(docs);
                                BrochuresAndFlyersLoader.downloadAndSaveImages(activity, onBrochuresLoadedListener);
                            } else {
                                // finish with error
                                if (onBrochuresLoadedListener != null) {
                                    onBrochuresLoadedListener.onBrochuresLoaded(true);
                                }
                            }
                        }

                    }, true, true, parameters), true, true);
            parser.parse();
        } else {
            if (onBrochuresLoadedListener != null) {
                onBrochuresLoadedListener.onBrochuresLoaded(false);
            }
        }

    }

    private static void downloadAndSaveImages(final Activity activity,
                                              final OnDownloadEnd onBrochuresLoadedListener) {
        // Brochures, download the images (if needed) and cache the list for offline
        // Get a reference to the loading dialog
        final LoadingDialog loading = new LoadingDialog(activity, false);
        // A failure to show the dialog is only logged, so the download still runs without it.
        try{
            loading.show();
        }catch(Exception e){
            LogHelper.logEvent("BrochuresAndFlyersLoader: Error on initializing the loading dialog");
        }
        new HttpConnection(null, new HttpConnection.DoInBackground() {

            public void doInBackground() {

                BrochuresAndFlyersLoader.hadErrorOnDownloadImage = false;
                Bitmap originalBitmap, thumbBitmap;
                // Brochures stored by id from earlier runs; the loop compares against this map and
                // updates it, and it is written back at the end.
                HashMap<String, Document> brochuresMap = PreferencesManager.getBrochuresDocuments(activity);
                boolean isUpToDate;
                for (Document d : BrochuresDocumentDataManager.getInstance().getDocuments()) {
                    if(BrochuresAndFlyersLoader.hadErrorOnDownloadImage)
                        break;
                    //check if the images are already downloaded
                    isUpToDate = false;
                    Document brochureFromPreferences = brochuresMap.get(d.getId());
                    // A brochure counts as up to date only when it was stored before, both
                    // modified values are non-null and equal, and its thumbnail file exists in the
                    // app's files directory. For example, stored and current modified both "A"
                    // with the thumbnail present skips the download, while a current "B" or a
                    // deleted thumbnail downloads it again.
                    if(brochureFromPreferences != null){
                        String fromPreferencesModifiedDate = brochureFromPreferences.getModified();
                        String currentModifiedDate = d.getModified();
                        if(fromPreferencesModifiedDate != null && currentModifiedDate != null){
                            File f = new File(activity.getFilesDir() + "/" + d.getThumbnailFileName());
                            boolean fileExists = f.exists();
                            boolean hasNoModifications = brochureFromPreferences.getModified().equals(d.getModified());
                            if(hasNoModifications && fileExists){
                                isUpToDate = true;
                            }
                        }
                    }

                    if(!isUpToDate){
                        //download the image
                        originalBitmap = ImageHelper.downloadImage(d.getThumbnailUrl());

                        // A failed download falls back to the placeholder drawable, so a cover
                        // file and a thumbnail file are still written for every brochure processed
                        // here.
                        if(originalBitmap == null) {
                            // Use the default image
                            originalBitmap = ImageHelper.getBitmapFromDrawable(activity, R.drawable.cover_thumbnail_place_holder);
                        }
                        ImageHelper.saveBitmapOnInternalMemory(activity, originalBitmap, d.getCoverImageFileName());
                        // Compute the thumb and cache locally
                        thumbBitmap = DocumentDownloader.getThumbnailBitmap(activity, originalBitmap, d);
                        ImageHelper.saveBitmapOnInternalMemory(activity, thumbBitmap, d.getThumbnailFileName());

                        // Storing the current document records its modified value for the next
                        // run's comparison.
                        brochuresMap.put(d.getId(), d);

                        //Recycling helps to manage memory array images
                        if(thumbBitmap != null && !thumbBitmap.isRecycled()) {
                            thumbBitmap.recycle();
                        }
                        if(originalBitmap !=null && !originalBitmap.isRecycled())
                            originalBitmap.recycle();
                    }
                }
                // The map is saved after the loop, so every current brochure id is a key when
                // pruning starts.
                if(!BrochuresAndFlyersLoader.hadErrorOnDownloadImage){
                    // save the brochures list
                    PreferencesManager.saveBrochuresDocuments(activity, brochuresMap);
                    // remove old and not available files (documents must be deleted)
                    BrochuresAndFlyersLoader.removeBrochuresOldFiles(activity, BrochuresDocumentDataManager.getInstance().getDocuments(), brochuresMap);
                }
            }

        }, new HttpConnection.OnRequestEnd() {
            public void onRequestEnd() {
                // Dismiss loading dialog
                try {
                    // onRequestEnd runs after the background work; a failure to dismiss the dialog
                    // is only logged, so the error handling and the listener still run.
                    loading.dismiss();
                }catch(Exception e) {
                    LogHelper.logEvent("BrochuresAndFlyersLoader: Error on dismiss the loading dialog");
                }
                // show error message, remove all brochures loaded
                if(BrochuresAndFlyersLoader.hadErrorOnDownloadImage) {
                    Toast.makeText(activity, LabelsDataManager.getInstance().getLabel("document_error_on_get_document"), Toast.LENGTH_SHORT).show();
                    BrochuresDocumentDataManager.getInstance().clear();
                }
                // finish
                if (onBrochuresLoadedListener != null) {
                    // The listener gets true whether or not the error flag was set.
                    onBrochuresLoadedListener.onBrochuresLoaded(true);
                }
            }
        }, null);
    }

    /**
     * remove the old documents from the local storage
     *
     * @param activity activity
     * @param currentBrochures the current local brochures
     * @param preferencesBrochures the brochures stored in the preferences
     */
    private static void removeBrochuresOldFiles(Activity activity, ArrayList<Document> currentBrochures, HashMap<String, Document> preferencesBrochures) {
        // After the download loop the map holds every current brochure id, so a size difference
        // means it also holds ids that are no longer listed. For example, 3 current brochures
        // against 5 stored entries leaves 2 ids to check.
        int nCurrent = currentBrochures.size();
        int nPreferences = preferencesBrochures.size();

        // Check if we have dirty data
        if (nCurrent != nPreferences) {

            // Get ids from preferences brochures
            Set<String> keys = preferencesBrochures.keySet();

            // Keep array with keys to remove
            ArrayList<String> keysToRemove = new ArrayList<String>();

            // Check if the brochure from preferences exist in the local storage,
            // if not, remove it
            for (String key : keys) {
                boolean isOnLatestBrochures = false;
                // Traverse the current brochures from local storage
                for (Document d : currentBrochures) {
                    if (d.getId().equals(key)) {
                        isOnLatestBrochures = true;
                        break;
                    }
                }
                // A stale id whose document is in my documents keeps its entry and its images; any
                // other stale id has its brochure images deleted and is queued for removal.
                if (!isOnLatestBrochures) {
                    // Check if this document exist on the my documents
                    HashMap<String, Document> myDocuments = PreferencesManager.getMyDocumentsMap(activity);
                    Document savedOnDocuments = myDocuments.get(key);
                    boolean documentIsSavedAsMyDocuments = true;
                    if (savedOnDocuments == null) {
                        documentIsSavedAsMyDocuments = false;
                    }
                    if (!documentIsSavedAsMyDocuments) {
                        Document document = preferencesBrochures.get(key);
                        StorageUtil.removeBrochuresImages(activity, document);
                        // Use another array to keep the ids and remove invalid ids
                        keysToRemove.add(key);
                    }
                }
            }

            // Update the map with valid documents
            for (String key : keysToRemove) {
                // Ids are removed only after the key-set loop, because removing from a HashMap
                // while iterating its keySet would throw ConcurrentModificationException.
                preferencesBrochures.remove(key);
            }
            // update preferences map
            PreferencesManager.saveBrochuresDocuments(activity, preferencesBrochures);

        }
    }
}
