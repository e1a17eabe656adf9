/*
 * Shared lifecycle for every quick setup screen. onCreate enables tracking, registers the activity
 * with the QuickSetupManager singleton so the finish step can close all screens together, and
 * calls the subclass's setupViews to build the layout. onResume rebuilds the views when
 * LanguageHelper flags a language change, and onPause stops tracking. openNextPage starts the
 * given screen with the forward transition.
 */
package com.siemens.sagbtdlcappv2012.quick_setup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.siemens.sagbtdlcappv2012.R;
import com.siemens.sagbtdlcappv2012.util.LanguageHelper;
import com.siemens.sagbtdlcappv2012.util.TrackingHelper;

/**
 * 
 * Base Activity for each Quick Setup Screen
 * 
 */
public abstract class QuickSetupBaseActivity extends Activity
{

	protected Button nextButton;

	protected Spinner spinner;

	protected TextView selectedTitle;

	protected TextView showOptions;

	protected LinearLayout showOptionsLayout;

	protected boolean isFirstExecute = true;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Enable tracking
		TrackingHelper.configureAppMeasurement(this);

		QuickSetupManager.getInstance().addOnStack(this);

		setupViews();
	}

	@Override
	protected void onResume()
	{
		TrackingHelper.startActivity(this);
		// isFirstExecute stays true only until the first onResume, so the resume transition plays
		// only when returning to a screen already shown, such as after going back from the next
		// page.
		if (isFirstExecute)
		{
			isFirstExecute = false;
		}
		else
		{
			overridePendingTransition(R.anim.quick_setup_resume_opening_screen,
					R.anim.quick_setup_resume_closing_screen);
		}
		// If the language is changed then reload screen
		if (LanguageHelper.needsToReloadQuickSetupInterfaces)
		{
			setupViews();
		}
		super.onResume();
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
		TrackingHelper.stopActivity();
	}

	public abstract void setupViews();

	public void openNextPage(Intent intent)
	{
		startActivity(intent);
		overridePendingTransition(R.anim.quick_setup_opening_screen, R.anim.quick_setup_closing_screen);
	}

}
