package com.siemens.sagbtdlcappv2012.quick_setup;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.siemens.sagbtdlcappv2012.R;
import com.siemens.sagbtdlcappv2012.model.LabelsDataManager;
import com.siemens.sagbtdlcappv2012.util.PreferencesManager;
import com.siemens.sagbtdlcappv2012.util.TrackingHelper;

/**
 * Quick Setup Default Screen
 */
public class QuickSetupDefaultScreen extends QuickSetupBaseActivity 
{
	/**
	 * Layout for first radio button
	 */
	private LinearLayout mFirstLinearLayout;

	/**
	 * Layout for second radio button
	 */
	private LinearLayout mSecondLinearLayout;

	/**
	 * Text for first radio button
	 */
	private TextView mFirstTextView;

	/**
	 * Text for second radio button
	 */
	private TextView mSecondTextView;

	/**
	 * Image for first radio button
	 */
	private ImageView mFirstImageView;

	/**
	 * Image for second radio button
	 */
	private ImageView mSecondImageView;

	/**
	 * The position selected by the user
	 */
	private int mCurrentPosition;

	@Override
	public void setupViews()
	{  
		// Tracking View
        TrackingHelper.trackAction("Default Screen", "Welcome");
		
		setContentView(R.layout.activity_quick_setup_default_screen);
		
		// Set Title
		TextView title = (TextView) findViewById(R.id.defaultScreen);
		title.setText(LabelsDataManager.getInstance().getLabel("quick_setup_default_screen_title"));

		// Set Message
		TextView message = (TextView) findViewById(R.id.defaultScreenMessage);
		message.setText(LabelsDataManager.getInstance().getLabel("quick_setup_default_screen_message"));
		
		// Setup first show more button (set as selected state)
        mFirstLinearLayout = (LinearLayout) findViewById(R.id.quick_setup_first_layout);
        // The second option reuses the show-more layout ids from the chooser layouts.
        mSecondLinearLayout = (LinearLayout) findViewById(R.id.quick_setup_show_more);
        
        // The first option layout always gets the highlight background, whichever option is
        // selected.
        mFirstLinearLayout.setBackgroundResource(R.drawable.action_white_highlight);
        
        // Setup first show more button title
        mFirstTextView = (TextView) findViewById(R.id.quick_setup_selected_text);
        mSecondTextView = (TextView) findViewById(R.id.quick_setup_show_options);
		
        // Setup the first and second radio button images
        mFirstImageView = (ImageView) findViewById(R.id.quick_setup_first_image_radio);
        mSecondImageView = (ImageView) findViewById(R.id.quick_setup_second_image_radio);
        
        // Setup first and second layout titles
        mFirstTextView.setText(LabelsDataManager.getInstance().getLabel("quick_setup_default_screen_yes_option"));
        mSecondTextView.setText(LabelsDataManager.getInstance().getLabel("quick_setup_default_screen_no_option"));
        
        // Setup next button
        nextButton = (Button) findViewById(R.id.activity_quick_setup_default_screen_next_button);
        nextButton.setText(LabelsDataManager.getInstance().getLabel("quick_setup_default_screen_next_button_text"));
		
        // Restore position from user preferences
        restorePositionFromUserPreferences();
        
        // Setup listeners
        setupListeners();
	}
	
	/** 
	 * Setup listeners
	 */
	private void setupListeners() 
	{
		 mFirstLinearLayout.setOnClickListener(new View.OnClickListener()
        {
			
			@Override
			public void onClick(View v) 
			{
				// Skips the write and redraw when the option is already selected.
				if (mCurrentPosition != 0)
				{
					mCurrentPosition = 0;
					// Option 0 stores "15" documents per search; restore maps "15" back to 0.
					PreferencesManager.setNumberOfDocumentsToBeLoadedOnSearch(QuickSetupDefaultScreen.this, "15");
					
					// Update selected
					updateSelected(0);
				}
			}
       	 });
        
        mSecondLinearLayout.setOnClickListener(new View.OnClickListener()
        {
			
			@Override
			public void onClick(View v) 
			{
				if (mCurrentPosition != 1)
				{
					mCurrentPosition = 1;
					// Option 1 stores "1"; restore maps any value other than "15" to 1.
					PreferencesManager.setNumberOfDocumentsToBeLoadedOnSearch(QuickSetupDefaultScreen.this, "1");
					
					// Update selected
					updateSelected(1);
				}
			}
       	 });
        
        // Next button
        nextButton.setOnClickListener(new View.OnClickListener()
       	 {
			@Override
			public void onClick(View v) 
			{
				// Get Next Screen for Quick Setup Wizard
				Intent it = new Intent(QuickSetupDefaultScreen.this, QuickSetupFinish.class);
						
				openNextPage(it);
			}
       	 });
	}
	
	/**
     * Update the selected view
     */
    private void updateSelected(int selectedPosition) 
    {
    	// Any value other than 0 draws the second option as selected.
    	if (selectedPosition == 0)
    	{
    		mFirstImageView.setImageResource(R.drawable.ic_radio_group_selected);
    		mSecondImageView.setImageResource(R.drawable.ic_radio_group_unselected);
    		mFirstTextView.setTextColor(getResources().getColor(R.color.quick_setup_selected_option_text_color));
    		mSecondTextView.setTextColor(getResources().getColor(R.color.default_text_color));
    	}
    	else
    	{
    		mFirstImageView.setImageResource(R.drawable.ic_radio_group_unselected);
    		mSecondImageView.setImageResource(R.drawable.ic_radio_group_selected);
    		mFirstTextView.setTextColor(getResources().getColor(R.color.default_text_color));
    		mSecondTextView.setTextColor(getResources().getColor(R.color.quick_setup_selected_option_text_color));
    	}
	}

	/**
     * Restore the position from Preferences
     */
	public void restorePositionFromUserPreferences()
	{
        mCurrentPosition = 0;
        
        String saveValue = PreferencesManager.getNumberOfDocumentsToBeLoadedOnSearch(this);
        // Comparison ignores case, so "15" in any case maps to 0 and everything else maps to 1.
        mCurrentPosition = saveValue.equalsIgnoreCase("15") ? 0 : 1;

        // Avoid the chance to get an invalid value
        if (mCurrentPosition > 1)
        {
        	// The ternary only yields 0 or 1, so this branch never fires.
        	mCurrentPosition = 0;
        }

        updateSelected(mCurrentPosition);

    }
}
