/*
 * Quick-setup screen where the user picks an organization (a Mandator) from the list held by
 * MandatorDataManager. getOptions yields one label per mandator in the same order, so a chooser
 * position indexes both the labels and getMandators(). On start, the mandator saved in preferences
 * is matched by name to restore the position. Pressing next stores the chosen mandator, clears the
 * saved sub-organization, loads that mandator's sub-organizations into SubOrganizationsDataManager
 * and opens the country step.
 */
package com.siemens.sagbtdlcappv2012.quick_setup;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.siemens.sagbtdlcappv2012.R;
import com.siemens.sagbtdlcappv2012.model.LabelsDataManager;
import com.siemens.sagbtdlcappv2012.model.Mandator;
import com.siemens.sagbtdlcappv2012.model.MandatorDataManager;
import com.siemens.sagbtdlcappv2012.model.SubOrganizationsDataManager;
import com.siemens.sagbtdlcappv2012.util.LogHelper;
import com.siemens.sagbtdlcappv2012.util.PreferencesManager;
import com.siemens.sagbtdlcappv2012.util.StringUtil;
import com.siemens.sagbtdlcappv2012.util.TrackingHelper;

import java.util.ArrayList;

public class QuickSetupOrganization extends QuickSetupChooserActivity {

    public void setupViews() {
        TrackingHelper.trackAction("Topic", "Welcome");
        // The layout must be set before any findViewById lookup below, or those lookups would
        // return null.
        setContentView(R.layout.activity_quick_setup_organization);
        ((TextView)findViewById(R.id.qsOrgTitle)).setText(LabelsDataManager.getInstance().getLabel("quick_setup_organization_title"));
        ((TextView)findViewById(R.id.qsOrgMessage)).setText(LabelsDataManager.getInstance().getLabel("quick_setup_organization_message"));
        // Create chooser layout
        this.showOptionsLayout = (LinearLayout)findViewById(R.id.quick_setup_show_more);
        this.showOptions = (TextView)findViewById(R.id.quick_setup_show_options);
        this.selectedTitle = (TextView)findViewById(R.id.quick_setup_selected_text);
        this.nextButton = (Button)findViewById(R.id.activity_quick_setup_organization_next_button);
        // Set button title
        this.nextButton.setText(LabelsDataManager.getInstance().getLabel("quick_setup_organization_next_button_text"));
        // Restore saved position
        this.restorePositionBySavedData();
        // Setup show more
        this.setupShowMore();

        // Setup next button
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Saves the mandator at the current position, or clears the saved one if the
                // position is past the end of the mandator list.
                QuickSetupOrganization.this.savePreference(false, QuickSetupOrganization.this.currentPosition);
                // Reset other values
                PreferencesManager.saveSuborganization(QuickSetupOrganization.this, null);
                if(getOptions().size() > 0) {
                    // Check position to choose the correct Maandator
                    if (QuickSetupOrganization.this.currentPosition <= QuickSetupOrganization.this.getOptions().size() - 1) {
                        Mandator mandator = MandatorDataManager.getInstance().getMandators().get(QuickSetupOrganization.this.currentPosition);
                        LogHelper.logEvent("Mandator: " + mandator.getName());
                        LogHelper.logEvent("Number of subOrganizations: " + mandator.getSubOrganizations().size());
                        // Update the sub organization data manager
                        SubOrganizationsDataManager.getInstance().clear();
                        SubOrganizationsDataManager.getInstance().setSubOrganizations(mandator.getSubOrganizations());
                        Intent it = new Intent(QuickSetupOrganization.this, QuickSetupCountry.class);
                        QuickSetupOrganization.this.openNextPage(it);
                    } else {
                        Toast.makeText(QuickSetupOrganization.this, "No organisation data", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(QuickSetupOrganization.this, "No organisation data", Toast.LENGTH_SHORT).show();
                }
                
            }
        });
    }

    /**
     * Sets currentPosition by comparing the saved mandator's name with each parsed mandator's
     * name; for example, a saved "B" in [A, B, C] gives 1, and a saved name that is not in the
     * list keeps 0.
     */
    public void restorePositionBySavedData() {
        // Check saved position
        this.currentPosition = 0;
        // Restore the position of the saved mandator, if any
        Mandator currentMandator = PreferencesManager.getMandator(this);
        if(currentMandator != null) {
            ArrayList<Mandator> parsedMandators = MandatorDataManager.getInstance().getMandators();
            int nParsed = parsedMandators.size();
            for(int i = 0; i <  nParsed; i++) {
                if(parsedMandators.get(i).getName().equals(currentMandator.getName())) {
                    this.currentPosition = i;
                    break;
                }
            }
        }else {
            this.currentPosition = 0;
        }
        // Make sure that we have a valid position
        if(this.currentPosition > this.getOptions().size() - 1) {
            this.currentPosition = 0;
        }
        // Update selected value
        this.updateSelected(this.currentPosition);
    }

    public String getDialogTitle() {
        return LabelsDataManager.getInstance().getLabel("quick_setup_organization_message");
    }

    /**
     * Builds the chooser labels, using a mandator's static name when StringUtil.isValid accepts it
     * and its name otherwise.
     */
    public ArrayList<String> getOptions() {
        ArrayList<String> array = new ArrayList<String>();
        for(Mandator m : MandatorDataManager.getInstance().getMandators()) {
            boolean hasStaticName = StringUtil.isValid(m.getStaticName());
            if(hasStaticName) {
                array.add(m.getStaticName());
            }else {
                array.add(m.getName());
            }
        }
        return array;
    }

    public void handleItemChosen(int position) {

    }

    public String getShowOptionsText() {
        return LabelsDataManager.getInstance().getLabel("quick_setup_organization_show_options");
    }

    /**
     * With isOnlyToRemoveSavedData true the saved mandator is cleared whatever the position;
     * otherwise an out-of-range position also clears it instead of indexing past the list.
     */
    public void savePreference(boolean isOnlyToRemoveSavedData, int currentPosition) {
        if(isOnlyToRemoveSavedData) {
            PreferencesManager.saveMandator(this, null);
        }else {
            if(currentPosition < MandatorDataManager.getInstance().getMandators().size()) {
                PreferencesManager.saveMandator(this, MandatorDataManager.getInstance().getMandators().get(currentPosition));
            }else {
                // Remove mandator
                PreferencesManager.saveMandator(this, null);
            }
        }
    }
}
