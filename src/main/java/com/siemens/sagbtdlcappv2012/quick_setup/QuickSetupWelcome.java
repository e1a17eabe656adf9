/*
 * Welcome step of the quick setup: it shows a title, a message and a next button whose texts come
 * from LabelsDataManager, and the button opens the interface-language step through openNextPage.
 * The views are built in onResume, so the labels are read again each time the screen returns to
 * the foreground.
 */
package com.siemens.sagbtdlcappv2012.quick_setup;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.siemens.sagbtdlcappv2012.R;
import com.siemens.sagbtdlcappv2012.model.LabelsDataManager;
import com.siemens.sagbtdlcappv2012.util.TrackingHelper;

public class QuickSetupWelcome extends QuickSetupBaseActivity {

    private Button quickSetupButton;

    public void setupViews() {
        TrackingHelper.trackAction("QuickSetup", "Welcome");

        setContentView(R.layout.activity_quick_setup_welcome);
        ((TextView)findViewById(R.id.qsWelcomeTitle)).setText(LabelsDataManager.getInstance().getLabel("quick_setup_welcome_title"));
        ((TextView)findViewById(R.id.qsWelcomeMessage)).setText(LabelsDataManager.getInstance().getLabel("quick_setup_welcome_message"));
        // Get the next button
        quickSetupButton = (Button)findViewById(R.id.activity_quick_setup_welcome_next_button);
        // Set button title
        quickSetupButton.setText(LabelsDataManager.getInstance().getLabel("quick_setup_welcome_next_button_text"));
        // Setup button listener
        quickSetupButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent nextPageIntent = new Intent(QuickSetupWelcome.this, QuickSetupInterfaceLanguage.class);
                QuickSetupWelcome.this.openNextPage(nextPageIntent);
            }
        });
    }

    @Override
    protected void onResume() {
        // When we launch the quick setup, render activity
        super.onResume();
        // Calling setupViews here replaces the whole content view and the click listener on every
        // resume, not only when the activity is created.
        this.setupViews();
    }

    public void onBackPressed() {
        super.onBackPressed();
    }
}
