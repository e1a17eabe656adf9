package com.siemens.sagbtdlcappv2012.quick_setup;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.siemens.sagbtdlcappv2012.R;
import com.siemens.sagbtdlcappv2012.Search;
import com.siemens.sagbtdlcappv2012.model.LabelsDataManager;
import com.siemens.sagbtdlcappv2012.util.BrochuresAndFlyersLoader;
import com.siemens.sagbtdlcappv2012.util.PreferencesManager;
import com.siemens.sagbtdlcappv2012.util.TrackingHelper;

/**
 * Quick Setup Finish Screen
 */
public class QuickSetupFinish extends QuickSetupBaseActivity
{
	/**
	 * The layout that will be added the animation
	 */
	private LinearLayout doneButton;

	/**
	 * The animation handler
	 */
	private AnimationHandler handler;

	@Override
	public void setupViews()
	{
		// Tracking View
		TrackingHelper.trackAction("Done", "Welcome");

		setContentView(R.layout.activity_quick_setup_finish);

		// Set Message
		TextView message = (TextView) findViewById(R.id.qsFinishMessage);
		message.setText(LabelsDataManager.getInstance().getLabel("quick_setup_finish_message"));

		// The handler is created before the message is sent below, so the animation starts once
		// per setupViews call.
		handler = new AnimationHandler();

		doneButton = (LinearLayout) findViewById(R.id.anim_test);
		// Set the done button's color
		LinearLayout buttonLayout = (LinearLayout) findViewById(R.id.qs_arrow_layout);
		// Opaque black in ARGB (alpha 0xff).
		buttonLayout.setBackgroundColor(0xff000000);

		nextButton = (Button) findViewById(R.id.activity_quick_setup_finish_next_button);

		// Set the button text
		nextButton.setText(LabelsDataManager.getInstance().getLabel("quick_setup_finish_next_button_text"));

		nextButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Tracks before loading; getSuborganization must return a saved value here or this
				// throws.
				trackPreferences();

				BrochuresAndFlyersLoader.loadBrochuresAndFlyers(QuickSetupFinish.this,
						new BrochuresAndFlyersLoader.OnDownloadEnd()
				{
					@Override
					public void onBrochuresLoaded(boolean isSuccess)
					{
						// On failure nothing is saved and the user stays on this screen.
						if (isSuccess == true)
						{
							// Next Screen from Quick Setup Wizard is Search Screen
							PreferencesManager.saveOnPreferencesText(QuickSetupFinish.this,
									"quick_setup_is_done", "done");
							// Saves both the done flag and the version marker so the wizard counts
							// as completed.
							PreferencesManager.saveOnPreferencesText(QuickSetupFinish.this,
								"quick_setup_is_done_on_version", "1");
							
							// Start Search and close all others opened quick setup activities
							Intent it = new Intent(QuickSetupFinish.this, Search.class);
		
							// Add extra to be able to animate the orange screen
							Bundle b = new Bundle();
		
							// We add an extra to be able to animate the orange screen
							b.putBoolean("needs_to_animate_finish_screen", true);

							it.putExtras(b);
							startActivity(it);
							overridePendingTransition(R.anim.no_animation, R.anim.no_animation);
		
							// Closes the wizard screens only after Search has started, so no gap
							// shows between them.
							QuickSetupManager.getInstance().clearStack();
						}
					}
				});
			}
		});

		// Simulate Done Button Animation on create
		handler.sendEmptyMessage(0);
	}

	private void trackPreferences()
	{
		// Track first run settings
		TrackingHelper.trackAction(PreferencesManager.getInterfaceLanguage(this),
				"Interface language");
		TrackingHelper.trackAction(PreferencesManager.getMandator(this).getName(), "Topic");
		TrackingHelper.trackAction(PreferencesManager.getSuborganization(this).getName(),
				"Country");
	}

	/**
	 * Start zoom in animation on Done layout
	 */
	private void startAnimation()
	{
		final Animation a = AnimationUtils.loadAnimation(this, R.anim.quick_setup_finish_animation);
		doneButton.startAnimation(a);
	}

	@Override
	public void onBackPressed()
	{
		// Closes only this screen and plays the forward animations instead of the resume ones.
		this.finish();
		overridePendingTransition(R.anim.quick_setup_opening_screen,
				R.anim.quick_setup_closing_screen);
	}

	/**
	 * Handler for the done button animation.
	 * 
	 */
	@SuppressLint("HandlerLeak")
	private class AnimationHandler extends Handler
	{

		@Override
		public void handleMessage(Message msg)
		{
			// Every message, whatever its content, replays the zoom animation.
			startAnimation();
		}

	}
}
