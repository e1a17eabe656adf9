/*
 * Feature-introduction screen: it fills a title, a message and three title/subtitle pairs (search,
 * brochures, documents) from LabelsDataManager, and its next button opens QuickSetupWelcome. Like
 * the welcome screen, it rebuilds its views in every onResume. Leaving it with back sets the
 * shared Configuration.applicationNeedsToBeClosed flag before the base back handling runs.
 */
package com.siemens.sagbtdlcappv2012.quick_setup;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.siemens.sagbtdlcappv2012.R;
import com.siemens.sagbtdlcappv2012.custom_views.SiemensSlabBold;
import com.siemens.sagbtdlcappv2012.model.LabelsDataManager;
import com.siemens.sagbtdlcappv2012.util.Configuration;
import com.siemens.sagbtdlcappv2012.util.TrackingHelper;

public class QuickSetupWelcomeFeatures extends QuickSetupBaseActivity {

    private Button quickSetupButton;

    public void setupViews() {
        TrackingHelper.trackAction("Welcome", "Welcome");
        // Every lookup below depends on this layout, and the title view is cast to the custom
        // SiemensSlabBold type, so the layout must declare that view as this type.
        setContentView(R.layout.activity_quick_setup_welcome_features);
        ((SiemensSlabBold)findViewById(R.id.qsWelcomeFeatureTitle)).setText(LabelsDataManager.getInstance().getLabel("quick_setup_welcome_title"));
        ((TextView)findViewById(R.id.qsWelcomeFeatureMessage)).setText(LabelsDataManager.getInstance().getLabel("quick_setup_welcome_features_message"));

        ((TextView)findViewById(R.id.search_title)).setText(LabelsDataManager.getInstance().getLabel("quick_setup_welcome_search_title"));
        ((TextView)findViewById(R.id.search_subtitle)).setText(LabelsDataManager.getInstance().getLabel("quick_setup_welcome_search_subtitle"));

        ((TextView)findViewById(R.id.brochures_title)).setText(LabelsDataManager.getInstance().getLabel("quick_setup_welcome_brochures_title"));
        ((TextView)findViewById(R.id.brochures_subtitle)).setText(LabelsDataManager.getInstance().getLabel("quick_setup_welcome_brochures_subtitle"));

        ((TextView)findViewById(R.id.documents_title)).setText(LabelsDataManager.getInstance().getLabel("quick_setup_welcome_documents_title"));
        ((TextView)findViewById(R.id.documents_subtitle)).setText(LabelsDataManager.getInstance().getLabel("quick_setup_welcome_documents_subtitle"));

        // Get the next button
        quickSetupButton = (Button)findViewById(R.id.activity_quick_setup_welcome_feature_next_button);
        // Set button title
        quickSetupButton.setText(LabelsDataManager.getInstance().getLabel("quick_setup_country_next_button_text"));
        // Setup button listener
        quickSetupButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent nextPageIntent = new Intent(QuickSetupWelcomeFeatures.this, QuickSetupWelcome.class);
                QuickSetupWelcomeFeatures.this.openNextPage(nextPageIntent);
            }
        });
    }

    @Override
    protected void onResume() {
        // When we launch the quick setup, render activity
        super.onResume();
        // Rebuilding here means every label shown reflects LabelsDataManager as it is at each
        // resume.
        this.setupViews();
    }

    public void onBackPressed() {
        // The flag is set before super.onBackPressed, so it is already true when the base class
        // handles the back press.
        Configuration.applicationNeedsToBeClosed = true;
        super.onBackPressed();
    }
}
