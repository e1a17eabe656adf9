/*
 * Lets the user choose the interface language from LabelsDataManager's available languages, a map
 * from language code to display name. Positions are counted in the map's key-set iteration order,
 * so getOptions, restorePositionBySavedData and getLangCodeFromPosition each re-read the map and
 * depend on that order being the same between calls. Picking an item saves the code, reloads
 * labels and mandators, then rebuilds the screen after a delay so its texts appear in the new
 * language. The next button saves again and opens QuickSetupOrganization.
 */
package com.siemens.sagbtdlcappv2012.quick_setup;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.siemens.sagbtdlcappv2012.R;
import com.siemens.sagbtdlcappv2012.model.LabelsDataManager;
import com.siemens.sagbtdlcappv2012.model.MandatorDataManager;
import com.siemens.sagbtdlcappv2012.util.PreferencesManager;
import com.siemens.sagbtdlcappv2012.util.TrackingHelper;
import com.siemens.sagbtdlcappv2012.xml.LocalXmlParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * 
 * Quick Setup Interface Language Screen
 * 
 */
public class QuickSetupInterfaceLanguage extends QuickSetupChooserActivity
{

	@Override
	public void setupViews()
	{
		// Tracking View
		TrackingHelper.trackAction("InterfaceLanguage", "Welcome");

		setContentView(R.layout.activity_quick_setup_interface_language);

		// Set Title
		TextView title = (TextView) findViewById(R.id.qsInterfaceLanguageTitle);
		title.setText(LabelsDataManager.getInstance().getLabel("quick_setup_interface_language_title"));

		// Set Message
		TextView message = (TextView) findViewById(R.id.qsInterfaceLanguageMessage);
		message.setText(LabelsDataManager.getInstance().getLabel("quick_setup_interface_language_message"));

		// Setup show more button
		showOptionsLayout = (LinearLayout) findViewById(R.id.quick_setup_show_more);
		showOptions = (TextView) findViewById(R.id.quick_setup_show_options);
		selectedTitle = (TextView) findViewById(R.id.quick_setup_selected_text);

		nextButton = (Button) findViewById(R.id.activity_quick_setup_interface_language_next_button);
		nextButton.setText(LabelsDataManager.getInstance().getLabel("quick_setup_interface_language_next_button_text"));

		restorePositionBySavedData();

		setupShowMore();

		nextButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Saving here also stores a position restored from preferences when the dialog was
				// never used.
				savePreference(false, currentPosition);

				// Next Screen from Quick Setup Wizard
				Intent organization = new Intent(QuickSetupInterfaceLanguage.this, QuickSetupOrganization.class);

				openNextPage(organization);
			}
		});
	}

	@Override
	public ArrayList<String> getOptions()
	{
		HashMap<String, String> languages = LabelsDataManager.getInstance().getAvailableLanguages(this);

		Set<String> keys = languages.keySet();

		ArrayList<String> array = new ArrayList<String>();

		// Display names are collected in key-set order, so entry i belongs to the i-th key
		// returned by getLangCodeFromPosition.
		for (String key : keys)
		{
			array.add(languages.get(key));
		}

		return array;
	}

	/**
	 * savePreference stores the code and reloads the labels, and the mandators are parsed again so
	 * later screens use the new language. refreshView then calls setupViews, which reads the new
	 * labels. The 600 ms delay runs on the handler created in setupShowMore, so that method must
	 * have run first.
	 */
	@Override
	public void handleItemChosen(int position)
	{
		// Load labels for the current language
		savePreference(false, position);
		// Update the list with mandators with the current language
		MandatorDataManager.getInstance().setMandators(LocalXmlParser.getMandators(this));
		// Wait a few moments. It looks better after the diallog animation 
		handler.postDelayed(new Runnable(){
			@Override
			public void run() 
			{
				refreshView();
			}}, 600);
	}

	@Override
	public String getDialogTitle()
	{
		return LabelsDataManager.getInstance().getLabel("quick_setup_interface_language_title");
	}

	@Override
	public String getShowOptionsText()
	{
		return LabelsDataManager.getInstance().getLabel("quick_setup_interface_language_show_options");
	}

	@Override
	public void restorePositionBySavedData()
	{
		String chosen = PreferencesManager.getInterfaceLanguage(this);
		HashMap<String, String> languages = LabelsDataManager.getInstance().getAvailableLanguages(this);

		Set<String> keys = languages.keySet();
		// Counts keys until the saved code matches. If nothing matches, currentPosition keeps its
		// earlier value (-1 at first) and the title is not updated.
		int i = 0;
		for (String key : keys)
		{
			if (key.equals(chosen))
			{
				currentPosition = i;
				updateSelected(i);
				break;
			}
			i++;
		}

	}

	@Override
	public void savePreference(boolean toReset, int selectedPosition)
	{
		// Reset stores en. The bounds check reads the currentPosition field, not selectedPosition;
		// from handleItemChosen both hold the same index, because onChooseItem sets the field
		// first.
		if (toReset == true)
		{
			PreferencesManager.setInterfaceLanguage(this, "en");
		}
		else
		{
			if (currentPosition < getOptions().size())
			{
				PreferencesManager.setInterfaceLanguage(this, getLangCodeFromPosition(selectedPosition));
				// Labels are reloaded at once so any getLabel call after this returns text in the
				// chosen language.
				LabelsDataManager.getInstance().loadLabelsFromCurrentLanguage(this);
			}
			else
			{
				currentPosition = 0;
				PreferencesManager.setInterfaceLanguage(this, "en");
			}
		}
	}

	/**
	 * Returns the key at the given position in key-set order, so position 2 yields the third key.
	 * A position at or beyond the key count yields an empty string.
	 */
	private String getLangCodeFromPosition(int position)
	{
		HashMap<String, String> languages = LabelsDataManager.getInstance().getAvailableLanguages(this);

		Set<String> keys = languages.keySet();
		int i  = 0;
		for (String string : keys)
		{
			if(i == position)
			{
				return string;
			}
			i++;
		}
		return "";
	}
}
