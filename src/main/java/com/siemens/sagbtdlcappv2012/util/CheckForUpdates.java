/*
 * Checks a list of documents against the server one at a time, collects those whose reported asset
 * size differs from the stored one, and offers to download them. verifyAndUpdate calls init to
 * reset the shared static state and show a cancelable progress dialog, then walks the list through
 * chained verifyAvailableUpdates callbacks. endCallBack closes the dialog and, unless the user
 * canceled, either asks for confirmation (updateDocuments) or reports up-to-date or error. After
 * downloading, saveNewDocumentValues writes the new sizes into the saved favorites and
 * my-documents maps. Every piece of state is static, so each new run overwrites the previous one.
 */
package com.siemens.sagbtdlcappv2012.util;

import android.app.Activity;
import android.content.DialogInterface;

import com.siemens.sagbtdlcappv2012.model.Document;
import com.siemens.sagbtdlcappv2012.model.LabelsDataManager;
import com.siemens.sagbtdlcappv2012.model.Mandator;
import com.siemens.sagbtdlcappv2012.model.MandatorSubOrganization;
import com.siemens.sagbtdlcappv2012.xml.CheckForUpdatesParser;
import com.siemens.sagbtdlcappv2012.xml.XmlHandler;
import com.siemens.sagbtdlcappv2012.xml.XmlParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CheckForUpdates {
    /**
     * Set when any request fails. It is only reported when no document needs updating; otherwise
     * the update prompt takes priority.
     */
    private static boolean hasGotErrorOnSomeRequest;
    /**
     * Filled in list order as replies arrive. It is also the list passed to the downloader.
     */
    private static ArrayList<Document> documentsToBeUpdated;
    /**
     * Set by the dialog's cancel listener and read before each new check. A request already in
     * flight still finishes, and the chain then stops at its next step.
     */
    private static boolean mIsCanceled;
    /**
     * Replaced on every run. Its identity tells a reply which run it belongs to.
     */
    private static LoadingDialog mLoadingDialog;
    //key: document id / value: new asset size
    private static HashMap<String, String> newDocumentAssetSize;

    static {
        hasGotErrorOnSomeRequest = false;
        mIsCanceled = false;
    }

    public static void verifyAndUpdate(final Activity activity,  ArrayList<Document> documentsList) {



        // Must run first, because it creates the collections and the dialog that the checks write
        // into.
        init(activity);



        if(documentsList.size() > 0){
            verifyAvailableUpdates(activity, documentsList, 0);
        } else {
            // An empty list skips all requests and goes straight to the up-to-date message.
            endCallBack(activity);
        }
    }

    private static void init(final Activity activity) {

        LogHelper.logEvent(activity.getClass().getSimpleName() + ": Starting to check updates");

        documentsToBeUpdated = new ArrayList<Document>();
        newDocumentAssetSize = new HashMap<String, String>();
        mIsCanceled = false;
        hasGotErrorOnSomeRequest = false;
        // The second argument is taken as making the dialog cancelable, since a cancel listener is
        // attached just below.
        mLoadingDialog = new LoadingDialog(activity,true);
        mLoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                LogHelper.logEvent(getClass().getSimpleName() + ": Check for updates cancelled by the user");
                mIsCanceled = true;
                // Dismiss failures are only logged, so canceling never throws.
                try {mLoadingDialog.dismiss();}catch(Exception e){
                    LogHelper.logEvent(getClass().getSimpleName() + ": Error on dismiss dialog");
                }

            }
        });
        mLoadingDialog.show();
    }

    private static void endCallBack(final Activity activity) {

        // Runs after a cancel as well; if the dialog was already dismissed, any error is just
        // logged.
        try {mLoadingDialog.dismiss();}catch(Exception e){
            LogHelper.logEvent(activity.getClass().getSimpleName() + ": Error on dismiss dialog");
        }

        if(!mIsCanceled){
            // A non-empty update list wins even if some requests failed, so errors are not
            // reported in that case.
            if(documentsToBeUpdated.size() > 0){
                updateDocuments(activity);
            } else {
                if(!hasGotErrorOnSomeRequest){
                    //show available updated text
                    DialogManager.showAlertDialog(activity,DialogManager.TYPE_INFO,
                            LabelsDataManager.getInstance().getLabel("update_files_up_to_date_title"),
                            LabelsDataManager.getInstance().getLabel("update_files_up_to_date_message"),
                            LabelsDataManager.getInstance().getLabel("update_files_up_to_date_text_button"));
                } else {
                    DialogManager.showAlertDialog(activity,0,
                            LabelsDataManager.getInstance().getLabel("request_error_dialog_title"),
                            LabelsDataManager.getInstance().getLabel("request_error_dialog_message"),
                            LabelsDataManager.getInstance().getLabel("request_error_dialog_text_button"));
                }
            }
        }
    }

    private static void verifyAvailableUpdates(final Activity activity,final ArrayList<Document> docs, final int position){
        // The chain ends when the position reaches the list size. For 3 documents, positions 0, 1
        // and 2 are checked, and position 3 calls endCallBack.
        boolean isValidPosition = position < docs.size();

        if(isValidPosition &&!mIsCanceled){
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(LabelsDataManager.getInstance().getLabel("loading_dialog_message"));
            stringBuffer.append(" ");
            // Shown one-based, so the first of 3 documents reads as 1 of 3.
            stringBuffer.append(String.valueOf(position + 1));
            stringBuffer.append(" ");
            stringBuffer.append(LabelsDataManager.getInstance().getLabel("search_current_cover_position_separator"));
            stringBuffer.append(" ");
            stringBuffer.append(String.valueOf(docs.size()));
            mLoadingDialog.setMessage(stringBuffer.toString());

            final Document doc = docs.get(position);
            // A new check replaces the dialog, so a reply to an earlier check is dropped.
            final LoadingDialog runDialog = mLoadingDialog;

            LogHelper.logEvent(activity.getClass().getSimpleName() + ": Checking for updates on document: " + doc.getId());

            HashMap<String,String> parameters = new HashMap<String, String>();
            Mandator mandator = PreferencesManager.getMandator(activity);
            MandatorSubOrganization org = PreferencesManager.getSuborganization(activity);
            // The request carries the saved mandator and suborganization ids, the document id and
            // its currently stored asset size.
            parameters.put("cid",mandator.getId());
            parameters.put("sid",org.getId());
            parameters.put("soid",doc.getId());
            parameters.put("as",doc.getAssetSize());


            XmlParser xml = new XmlParser(activity, new CheckForUpdatesParser(activity, new XmlHandler.OnParseEnds() {
                @Override
                public void onParseEnds(boolean success, String errorMessage,
                                        List<?> result) {

                    // A stale reply returns without recursing, so the old chain neither continues
                    // nor calls endCallBack.
                    if(runDialog != mLoadingDialog){
                        return;
                    }

                    if(success){
                        ArrayList<String> assetSize = (ArrayList<String>)result;
                        // Only a result with exactly one entry is compared. Any other count
                        // neither flags the document nor counts as an error.
                        if(assetSize.size() == 1){
                            String aSize = assetSize.get(0);

                            // Any string difference, larger or smaller, marks the document. A
                            // duplicate document id overwrites the size entry but adds the
                            // document again.
                            if(!aSize.equals(doc.getAssetSize())){
                                LogHelper.logEvent(activity.getClass().getSimpleName() + ": Document: " + doc.getId() + " has to be updated");
                                //document has to be updated
                                newDocumentAssetSize.put(doc.getId(), aSize);
                                documentsToBeUpdated.add(doc);
                            } else {
                                LogHelper.logEvent(activity.getClass().getSimpleName() + ": Document: " + doc.getId() + " is up to date");
                            }
                        }
                    } else {
                        LogHelper.logEvent(activity.getClass().getSimpleName() + ": Error on get document information");
                        hasGotErrorOnSomeRequest = true;
                    }

                    // The next request starts only after this reply, so checks run strictly one
                    // after another. A failed check does not stop the chain.
                    verifyAvailableUpdates(activity, docs, position + 1);

                }
            }, false, false,parameters),false,false);


            xml.parse();



        } else {
            endCallBack(activity);
        }
    }


    private static void updateDocuments(final Activity activity) {

        // One document picks the singular label and two or more pick the plural. In both cases %s
        // becomes the count, e.g. "3".
        int pluralIndex = documentsToBeUpdated.size() > 1 ? 1:0;

        String dialogMessage = LabelsDataManager.getInstance().getLabel("update_files_confirmation_dialog_singular_message")
                .replace("%s", String.valueOf(documentsToBeUpdated.size()));

        if(pluralIndex != 0){
            dialogMessage = LabelsDataManager.getInstance().getLabel("update_files_confirmation_dialog_plural_message")
                    .replace("%s", String.valueOf(documentsToBeUpdated.size()));
        }

        DialogManager.showAlertDialogWithYesCallBack(activity, 0,
                LabelsDataManager.getInstance().getLabel("update_files_confirmation_dialog_title"),
                dialogMessage,
                LabelsDataManager.getInstance().getLabel("update_files_confirmation_dialog_positive_text_button"),
                LabelsDataManager.getInstance().getLabel("update_files_confirmation_dialog_negative_text_button"),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                        // Runs only when the confirmation's yes button is pressed; declining
                        // leaves stored sizes unchanged.
                        DocumentDownloader downloader = new DocumentDownloader(activity, documentsToBeUpdated, new DocumentDownloader.OnDownloadEnds() {
                            @Override
                            public void onDownloadEnds(boolean success, int errorType, ArrayList<Document> docsSucceed) {
                                // New sizes are saved before the summary is shown.
                                saveNewDocumentValues(activity, docsSucceed);

                                // With zero succeeded documents, 0 > 1 is false, so the singular
                                // label is used with "0".
                                int pluralIndex = docsSucceed.size() > 1 ? 1:0;

                                String dialogMessage = LabelsDataManager.getInstance().getLabel("update_end_dialog_singular_message")
                                        .replace("%s", String.valueOf(docsSucceed.size()));

                                if(pluralIndex != 0){
                                    dialogMessage = LabelsDataManager.getInstance().getLabel("update_end_dialog_plural_message")
                                            .replace("%s", String.valueOf(docsSucceed.size()));
                                }
                                DialogManager.showAlertDialog(activity,DialogManager.TYPE_INFO,
                                        LabelsDataManager.getInstance().getLabel("update_end_dialog_title"),
                                        dialogMessage,
                                        LabelsDataManager.getInstance().getLabel("update_end_dialog_text_button"));


                            }
                        }, true);

                        downloader.start();

                    }
                });
    }

    /**
     * Sets each succeeded document's asset size from the map filled during checking. It then
     * replaces only entries already present in favorites or my documents and never adds new ones.
     * Both maps are saved even if nothing in them changed.
     */
    private static void saveNewDocumentValues(Activity activity,ArrayList<Document> succeedDocs) {

        HashMap<String,Document> favorites = PreferencesManager.getFavoritesMap(activity);
        HashMap<String,Document> myDocuments = PreferencesManager.getMyDocumentsMap(activity);

        for(Document doc: succeedDocs){
            String newAssetSize = newDocumentAssetSize.get(doc.getId());
            doc.setAssetSize(newAssetSize);

            Document favDoc = favorites.get(doc.getId());

            if(favDoc != null){
                favorites.put(doc.getId(), doc);
            }

            Document myDoc = myDocuments.get(doc.getId());

            if(myDoc != null){
                myDocuments.put(doc.getId(), doc);
            }
        }

        PreferencesManager.saveFavoritesMap(activity, favorites);
        PreferencesManager.saveMyDocumentsMap(activity, myDocuments);
    }


}
