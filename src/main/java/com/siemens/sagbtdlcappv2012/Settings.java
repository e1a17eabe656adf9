/*
 * Settings root screen: it shows a four-row list of labelled entries. A tap on a row either opens
 * another settings screen or, for the default-screen row, shows a dialog on this screen. Row text
 * comes from LabelsDataManager, and onItemClick maps the row position back to a handler, so the
 * order in setupContent and the case numbers must stay in step. The interface-language screen is
 * started for a result, and when it returns RESULT_OK this screen calls setupViews again. Picking
 * a default-screen option stores a preference and reloads brochures and flyers.
 */
package com.siemens.sagbtdlcappv2012;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.siemens.sagbtdlcappv2012.adapters.SettingsAdapter;
import com.siemens.sagbtdlcappv2012.custom_views.CustomDialog;
import com.siemens.sagbtdlcappv2012.custom_views.DefaultScreenDialog;
import com.siemens.sagbtdlcappv2012.model.LabelsDataManager;
import com.siemens.sagbtdlcappv2012.model.Mandator;
import com.siemens.sagbtdlcappv2012.model.MandatorDataManager;
import com.siemens.sagbtdlcappv2012.util.AnimationUtil;
import com.siemens.sagbtdlcappv2012.util.BrochuresAndFlyersLoader;
import com.siemens.sagbtdlcappv2012.util.PreferencesManager;
import com.siemens.sagbtdlcappv2012.util.TrackingHelper;
import com.siemens.sagbtdlcappv2012.xml.LocalXmlParser;

import java.util.ArrayList;

public class Settings extends NonStackedActivity implements AdapterView.OnItemClickListener {

    /**
     * Request code for the interface-language screen, checked in onActivityResult to recognise
     * that screen's result.
     */
    public static final int INTERFACE_LANGUAGE_REQUEST = 0;
    private ListView mList;
    /**
     * Row labels in display order; index i here is the position onItemClick receives for row i.
     */
    private ArrayList<String> mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TrackingHelper.trackAction("Settings", "Settings");
    }

    @Override
    public void setupTopTab() {
        super.setupTopTab();
        setTopTabTitle(LabelsDataManager.getInstance().getLabel("settings_action_bar_title"));
        hideCoverModeOnTopTab();
        hideListModeOnTopTab();
        hideMoreOptionOnTopTab();
    }

    @Override
    public void setupContent() {
        LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.activity_settings, null);
        mList = (ListView)view.findViewById(R.id.settings_list_view);
        mList.setOnItemClickListener(this);

        // Labels are read at build time, so they reflect whatever language LabelsDataManager holds
        // when this runs.
        mData = new ArrayList<String>();
        mData.add(LabelsDataManager.getInstance().getLabel("settings_interface_language_title"));
        mData.add(LabelsDataManager.getInstance().getLabel("settings_organization_and_country"));
        mData.add(LabelsDataManager.getInstance().getLabel("settings_default_screen"));
        mData.add(LabelsDataManager.getInstance().getLabel("settings_faq"));

        AnimationUtil.setListAnimation(this, mList, R.anim.alpha);
        
        mList.setAdapter(new SettingsAdapter(this, mData));
        addContent(view);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setupViews();
    }

    @Override
    public int getContainerBackgroundColor() {
        return getResources().getColor(R.color.settings_background_color);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions follow the order of mData: 0 interface language, 1 organization and country, 2
        // default screen, 3 FAQ; any other position is ignored.
        switch (position) {
            case 0:
                handleInterfaceLanguage();
                break;
                
            case 1:
                handleOrganizationAndCountry();
                break;

            case 2:
                handleDefaultScreen();
                break;
                
            case 3:
                handleFaq();
                break;

            default:
                break;
        }
    }

    /**
     * Offers two choices, 1 or 15 recent documents, and preselects the one that matches the stored
     * preference.
     */
    private void handleDefaultScreen() {
        
        ArrayList<String> options = new ArrayList<String>();
        options.add(LabelsDataManager.getInstance().getLabel("default_screen_1_recent"));
        options.add(LabelsDataManager.getInstance().getLabel("default_screen_15_recent"));
        
        // Only a stored value of exactly "15" opens the dialog on index 1; any other value opens
        // it on index 0.
        boolean is15RecentDocuments = PreferencesManager.getNumberOfDocumentsToBeLoadedOnSearch(this).equals("15");
        
        DefaultScreenDialog c = new DefaultScreenDialog(this, R.style.FullHeightDialog, options, is15RecentDocuments?1:0, true,
                new CustomDialog.OnChooseItem() {
            @Override
            public void onChooseItem(int position) {
                // Index 0 stores "1" and every other index stores "15", the same mapping used for
                // the preselection above. After that, brochures and flyers are reloaded with null
                // as the completion callback.
                if (position == 0) {
                    PreferencesManager.setNumberOfDocumentsToBeLoadedOnSearch(Settings.this, "1");
                }else {
                    PreferencesManager.setNumberOfDocumentsToBeLoadedOnSearch(Settings.this, "15");
                }
                BrochuresAndFlyersLoader.loadBrochuresAndFlyers(Settings.this, null);
            }
        });
        c.setTitle(LabelsDataManager.getInstance().getLabel("default_screen_title"));
        c.show();
    }

    private void handleFaq() {
        Intent it = new Intent(this,SettingsFaq.class);
        startActivity(it);
    }

    

    private void handleInterfaceLanguage() {
        TrackingHelper.trackAction("Interface language", "Settings");
        Intent it = new Intent(this, SettingsInterfaceLanguage.class);
        // Started for a result so that onActivityResult can refresh this screen after the language
        // screen reports success.
        startActivityForResult(it, INTERFACE_LANGUAGE_REQUEST);
    }

    
    private void handleOrganizationAndCountry() {
        
        TrackingHelper.trackAction("Topic and country", "Settings");
        // The mandators are parsed from local XML and handed to MandatorDataManager before the
        // next screen is launched, so they are already in place when it starts.
        ArrayList<Mandator> mandators = LocalXmlParser.getMandators(this);
        MandatorDataManager.getInstance().setMandators(mandators);

        Intent it = new Intent(this, SettingsOrganizationAndCountryLanguage.class);
        startActivity(it);
    }

    @Override
    public int getOptionsMenuId() {
        return -1;
    }

    @Override
    public String getOptionsArrayId() {
        return "";
    }

    @Override
    public void handleOptionsMenuInteraction(MenuItem clickedItem) {

    }

    @Override
    public void handleOptionsMenuInteraction(int clickedItemPosition) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK from the language screen triggers setupViews; any other result code, or
        // another request code, leaves the screen as it is.
        if ((requestCode == INTERFACE_LANGUAGE_REQUEST) && (resultCode == RESULT_OK)) {
            setupViews();
        }
    }

    @Override
    public int getParentTab() {
        return SETTINGS_PARENT_TAB_MAIN_CHILD;
    }

}
