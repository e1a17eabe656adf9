/*
 * Lists the imprint entries from a label array. Tapping one either opens the About screen or opens
 * a web link or an email built from the suborganization data kept in preferences. setupContent
 * preloads that data once with no follow-up action. If the data is still missing when an entry is
 * tapped and the device is online, the tap is turned into one of the action codes and getData
 * loads the data and then runs that action. Every open method reads mData, so it is reached only
 * when mData is set.
 */
package com.siemens.sagbtdlcappv2012;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.siemens.sagbtdlcappv2012.adapters.ImprintAdapter;
import com.siemens.sagbtdlcappv2012.model.LabelsDataManager;
import com.siemens.sagbtdlcappv2012.model.MandatorSubOrganization;
import com.siemens.sagbtdlcappv2012.util.AnimationUtil;
import com.siemens.sagbtdlcappv2012.util.ExternalLinks;
import com.siemens.sagbtdlcappv2012.util.InternetConnection;
import com.siemens.sagbtdlcappv2012.util.LogHelper;
import com.siemens.sagbtdlcappv2012.util.PreferencesManager;
import com.siemens.sagbtdlcappv2012.util.TrackingHelper;

import java.util.ArrayList;

public class Imprint extends NonStackedActivity implements AdapterView.OnItemClickListener {

    /**
     * Codes passed to getData to choose what to open once data is loaded; NOTHING only loads it.
     */
    private static final int NOTHING = -1;
    private static final int CORPORATE_INFORMATION = 0;
    private static final int TERMS_OF_USE = 1;
    private static final int PRIVACY_POLICY = 2;
    private static final int CONTACT = 3;
    private ListView list;
    private ArrayList<String> options;
    /**
     * Stays null until preferences return a suborganization; once set, getData never clears it.
     */
    private MandatorSubOrganization mData = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TrackingHelper.trackAction("Imprint", "Info");
    }
    @Override
    public void setupTopTab() {
        super.setupTopTab();
        setTopTabTitle(LabelsDataManager.getInstance().getLabel("imprint_action_bar_title"));
        hideCoverModeOnTopTab();
        hideListModeOnTopTab();
        hideMoreOptionOnTopTab();
    }
    @SuppressLint({ "NewApi", "InflateParams" })
	@Override
    public void setupContent() {
        View view = ((LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.activity_imprint, null);
        // The label array's order is the list order, and onItemClick maps a position back to its
        // text through options.
        String[] strings = LabelsDataManager.getInstance().getArray("imprint_list");
        options = new ArrayList<String>();
        for (String s : strings){
            options.add(s);
        }
        list=(ListView) view.findViewById(R.id.imprint_list_view);
        AnimationUtil.setListAnimation(this, list, R.anim.alpha);
        list.setAdapter(new ImprintAdapter(this,options));
        list.setOnItemClickListener(this);
        addContent(view);
        // Preload with no follow-up, so later taps can open links at once when the data is
        // available.
        getData(NOTHING);
    }
    /**
     * When preferences have no suborganization, mData keeps its old value and no action runs, so
     * the tap has no visible effect.
     */
    private void getData(int whatToOpenAfterGetData){
        MandatorSubOrganization sub = PreferencesManager.getSuborganization(this);
        if (sub != null){
            mData =  sub;
            switch (whatToOpenAfterGetData) {
            case CORPORATE_INFORMATION:
                openCorporateInformation();
                break;
            case TERMS_OF_USE:
                openTermsOfUse();
                break;
            case PRIVACY_POLICY:
                openPrivacyPolicy();
                break;
            case CONTACT:
                openContact();
                break;
            default:
                break;
            }
        }
    }


    @Override
	public void onConfigurationChanged(Configuration newConfig) {
		// setupViews is called before the change is passed to the superclass.
		setupViews();
		super.onConfigurationChanged(newConfig);
	}
	@Override
    public void onItemClick(AdapterView<?> adapter, View parent, int position, long id) {
       String  selected = options.get(position);
       // Entries are matched by their label text, not by position; About is the only entry that
       // needs no suborganization data.
       if (selected.equals(LabelsDataManager.getInstance().getLabel("imprint_about"))){
            Intent it = new Intent(this,About.class);
            startActivity(it);
       }else{
            if (mData  != null){

                if (selected.equals(LabelsDataManager.getInstance().getLabel("imprint_privacy_policy"))){
                    openPrivacyPolicy();
                }
                 if (selected.equals(LabelsDataManager.getInstance().getLabel("imprint_terms_of_use"))){
                      openTermsOfUse();
                 }
              if (selected.equals(LabelsDataManager.getInstance().getLabel("imprint_contact_us"))){
                   openContact();
              }
              if (selected.equals(LabelsDataManager.getInstance().getLabel("imprint_corporate_information"))){
                   openCorporateInformation();
              }
            }else{
                // Offline taps do nothing here. For example, tapping the contact entry online
                // gives CONTACT (3), and getData(3) calls openContact only if preferences now hold
                // a suborganization.
                if (InternetConnection.isInternetConnected(this, true))
                {
                    int whatToOpenAfterGetData = NOTHING;
                    if (selected.equals(LabelsDataManager.getInstance().getLabel("imprint_privacy_policy"))){
                        whatToOpenAfterGetData = PRIVACY_POLICY;
                    }
                     if (selected.equals(LabelsDataManager.getInstance().getLabel("imprint_terms_of_use"))){
                          whatToOpenAfterGetData = TERMS_OF_USE;
                     }
                  if (selected.equals(LabelsDataManager.getInstance().getLabel("imprint_contact_us"))){
                       whatToOpenAfterGetData = CONTACT;
                  }
                  if (selected.equals(LabelsDataManager.getInstance().getLabel("imprint_corporate_information"))){
                       whatToOpenAfterGetData = CORPORATE_INFORMATION;
                  }
                      getData(whatToOpenAfterGetData);
                }
            }
       }
    }
    private void openPrivacyPolicy(){
    	TrackingHelper.trackAction("Privacy policy", "Imprint");
        ExternalLinks.openWeblink(this, mData.getImprintPrivacyPolicyLink());
    }
    private void openTermsOfUse(){
    	TrackingHelper.trackAction("Terms of use", "Imprint");
        ExternalLinks.openWeblink(this, mData.getImprintTermsOfUseLink());
    }
    private void openContact(){
    	TrackingHelper.trackAction("Contact", "Imprint");
        // The email body is passed as an empty string; recipient, CC and subject come from the
        // suborganization data.
        ExternalLinks.sendEmail(this, mData.getImprintContactEmailTo(),mData.getImprintContactEmailCC(), mData.getImprintContactEmailSubject(),"");
    }
    private void openCorporateInformation(){
    	TrackingHelper.trackAction("Corporate information", "Imprint");
        LogHelper.logEvent("CorporateInformationLink: " +  mData.getImprintCorporateInformationLink());
        ExternalLinks.openWeblink(this, mData.getImprintCorporateInformationLink());
    }
    @Override
    public int getContainerBackgroundColor() {
        return getResources().getColor(R.color.imprint_background_color);
    }

    @Override
    public int getParentTab() {
        return IMPRINT_PARENT_TAB_MAIN_CHILD;
    }

	@Override
	public int getOptionsMenuId() {
		// Together with the empty handlers and the empty array id, this screen defines no options,
		// which matches hiding the more option in setupTopTab.
		return -1;
	}

	@Override
	public void handleOptionsMenuInteraction(MenuItem clickedItem) {

	}
	@Override
	public void handleOptionsMenuInteraction(int clickedItemPosition) {
		
	}
	
	@Override
	public String getOptionsArrayId() {
		return "";
	}

}
