/*
 * Settings screen for choosing the document language, built on SettingsBaseChooser. The options
 * are the display names of the languages held by DocumentLanguageDataManager, and the saved name
 * decides which one is preselected. Picking an entry in the dialog only moves
 * currentMandatorPosition; nothing is stored until the save button is pressed and its info dialog
 * is confirmed. Saving writes the position, name and language code to preferences, reloads
 * brochures and flyers, and closes the screen once that load reports back.
 */
package com.siemens.sagbtdlcappv2012;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.siemens.sagbtdlcappv2012.model.DocumentLanguage;
import com.siemens.sagbtdlcappv2012.model.DocumentLanguageDataManager;
import com.siemens.sagbtdlcappv2012.model.LabelsDataManager;
import com.siemens.sagbtdlcappv2012.util.BrochuresAndFlyersLoader;
import com.siemens.sagbtdlcappv2012.util.DialogManager;
import com.siemens.sagbtdlcappv2012.util.PreferencesManager;

import java.util.ArrayList;

public class SettingsDocumentsLanguage extends SettingsBaseChooser {

    @Override
    public String getActionBarTitle() {
        return LabelsDataManager.getInstance().getLabel("settings_documents_language");
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_settings_documents_language;
    }

    @Override
    public void setupViews(View view) {

        TextView documentLanguageMessage = (TextView)view.findViewById(R.id.settingsDocumentLanguageMessage);
        documentLanguageMessage.setText(LabelsDataManager.getInstance().getLabel("quick_setup_document_language_message"));
        
        showOptionsLayout = (LinearLayout)view.findViewById(R.id.quick_setup_show_more);
        showOptions = (TextView)view.findViewById(R.id.quick_setup_show_options);
        selectedTitle = (TextView)view.findViewById(R.id.quick_setup_selected_text);
        saveButton = (Button)view.findViewById(R.id.activity_settings_document_language_next_button);
        saveButton.setText(LabelsDataManager.getInstance().getLabel("settings_save_button"));
        // setupShowMore uses showOptionsLayout and selectedTitle, so it is called only after both
        // are bound.
        setupShowMore();
        
        
        saveButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {

                // saveSetting is reached only through this dialog's neutral-button callback, not
                // directly from the save button.
                DialogManager.showAlertDialogWithNeutralCallBack(SettingsDocumentsLanguage.this, DialogManager.TYPE_INFO,
                        LabelsDataManager.getInstance().getLabel("settings_save_dialog_title"), 
                        LabelsDataManager.getInstance().getLabel("settings_save_dialog_message"), 
                        LabelsDataManager.getInstance().getLabel("settings_save_dialog_button_text"),
                        new DialogInterface.OnClickListener() {
                            
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                saveSetting();
                                
                            }
                        });
                
            }
        });
    }

    @Override
    public void setupSelectedPosition() {
        // The stored name is matched against the option names, and the first equal entry wins;
        // with no match the position falls back to 0. Example: options [A, B, C] with "B" stored
        // give position 1.
        String selectedName = PreferencesManager.getPreferences(this, getPreferencesMandatorIdTag());

        currentMandatorPosition = 0;
        for (int i = 0; i < getOptions().size(); i++) {
            if (getOptions().get(i).equals(selectedName)) {
                currentMandatorPosition = i;
                break;
            }
        }
    }

    private void saveSetting() {
        
        // The index is stored as text, for example index 2 becomes "2".
        PreferencesManager.saveOnPreferencesText(this, getPreferencesPositionTag(), currentMandatorPosition+"");
        PreferencesManager.saveOnPreferencesText(this, getPreferencesMandatorIdTag(), getOptions().get(currentMandatorPosition));
        // The code is taken at the same index as the name, which pairs them because both lists are
        // built from the same sequence of languages.
        PreferencesManager.saveOnPreferencesText(this, getPreferencesCodeTag(), getLanguageCodesOptions().get(currentMandatorPosition));
        BrochuresAndFlyersLoader.loadBrochuresAndFlyers(this, new BrochuresAndFlyersLoader.OnDownloadEnd() {
            
            @Override
            public void onBrochuresLoaded(boolean isSuccess) {
                // The screen closes when loading ends, whatever the value of isSuccess.
                finish();
            }
        });
    }

    @Override
    public ArrayList<String> getOptions() {

        ArrayList<String> array = new ArrayList<String>();
        
        for (DocumentLanguage m : DocumentLanguageDataManager.getInstance().getDocumentLanguages()) {
            array.add(m.getAssetMetaValue());
        }

        return array;
    }
    
    /**
     * Language codes in the same order as getOptions(), so index i of each list describes the same
     * DocumentLanguage.
     */
    public ArrayList<String> getLanguageCodesOptions() {
        ArrayList<String> array = new ArrayList<String>();

        for (DocumentLanguage m : DocumentLanguageDataManager.getInstance().getDocumentLanguages()) {
            array.add(m.getLanguageCode());
        }

        return array;
    }

    /**
     * Preference keys: the position goes under this tag, the name under
     * getPreferencesMandatorIdTag and the code under getPreferencesCodeTag.
     */
    @Override
    public String getPreferencesPositionTag() {
        return "quick_setup_document_language";
    }

    @Override
    public String getPreferencesMandatorIdTag() {
        return "document_language_name";
    }
    
    public String getPreferencesCodeTag() {
        return "document_language_code";
    }

    @Override
    public void handleItemChosen(int position) {
        //nothing here
    }

    @Override
    public String getDialogTitle() {
        return LabelsDataManager.getInstance().getLabel("quick_setup_document_language_title");
    }

    @Override
    public String getShowOptionsText() {
        return LabelsDataManager.getInstance().getLabel("quick_setup_document_language_show_options");
    }
}
