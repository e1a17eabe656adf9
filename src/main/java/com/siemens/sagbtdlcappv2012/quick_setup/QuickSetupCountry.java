/*
 * Lets the user pick a sub-organization from SubOrganizationsDataManager's list, shown by static
 * name where valid and by name otherwise. setupViews inflates the layout, fills the labels, binds
 * the shared chooser views, restores the saved choice and wires the option dialog through
 * setupShowMore. The next button stores the entry at currentPosition and opens
 * QuickSetupDefaultScreen. Option positions equal indexes in the sub-organization list, which is
 * how a position maps back to a stored object.
 */
package com.siemens.sagbtdlcappv2012.quick_setup;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.siemens.sagbtdlcappv2012.R;
import com.siemens.sagbtdlcappv2012.model.LabelsDataManager;
import com.siemens.sagbtdlcappv2012.model.MandatorSubOrganization;
import com.siemens.sagbtdlcappv2012.model.SubOrganizationsDataManager;
import com.siemens.sagbtdlcappv2012.util.DialogManager;
import com.siemens.sagbtdlcappv2012.util.LogHelper;
import com.siemens.sagbtdlcappv2012.util.PreferencesManager;
import com.siemens.sagbtdlcappv2012.util.StringUtil;
import com.siemens.sagbtdlcappv2012.util.TrackingHelper;

import java.util.ArrayList;

/**
 * 
 * Quick Setup Country Screen
 * 
 */
public class QuickSetupCountry extends QuickSetupChooserActivity
{

	@Override
	public void setupViews()
	{
		// Tracking View
		TrackingHelper.trackAction("Country", "Welcome");

		setContentView(R.layout.activity_quick_setup_country);

		// Set Title
		TextView title = (TextView) findViewById(R.id.countryTitle);
		title.setText(LabelsDataManager.getInstance().getLabel("quick_setup_country_title"));

		// Set Message
		TextView message = (TextView) findViewById(R.id.countryMessage);
		message.setText(LabelsDataManager.getInstance().getLabel("quick_setup_country_message"));

		// Setup show more button
		showOptionsLayout = (LinearLayout) findViewById(R.id.quick_setup_show_more);
		showOptions = (TextView) findViewById(R.id.quick_setup_show_options);
		selectedTitle = (TextView) findViewById(R.id.quick_setup_selected_text);

		nextButton = (Button) findViewById(R.id.activity_quick_setup_country_next_button);
		nextButton.setText(LabelsDataManager.getInstance().getLabel("quick_setup_country_next_button_text"));

		// Must run after selectedTitle is bound, because updateSelected writes to it.
		restorePositionBySavedData();

		setupShowMore();

		nextButton.setOnClickListener(new View.OnClickListener()
		{

			// Stores the choice again on next, because restoring sets currentPosition to 0 without
			// saving, so an untouched default would otherwise never be stored.
			@Override
			public void onClick(View v)
			{
				// Save Preference
				PreferencesManager.saveSuborganization(QuickSetupCountry.this, SubOrganizationsDataManager
						.getInstance().getSubOrganizations().get(currentPosition));

				// Get Next Screen for Quick Setup Wizard
				Intent it = new Intent(QuickSetupCountry.this, QuickSetupDefaultScreen.class);

				openNextPage(it);
			}
		});
	}

	@Override
	public void restorePositionBySavedData()
	{
		// Starts at 0 so a missing or unmatched saved value selects the first entry.
		currentPosition = 0;
		MandatorSubOrganization currentMandatorSub = PreferencesManager.getSuborganization(this);
		if (currentMandatorSub != null)
		{
			// retrieve the parsed Mandators
			ArrayList<MandatorSubOrganization> parsedMandatorSubs = SubOrganizationsDataManager
					.getInstance().getSubOrganizations();
			int nParsed = parsedMandatorSubs.size();
			for (int i = 0; i < nParsed; i++)
			{
				// Matches by name against the freshly parsed list, not by object; if the saved
				// name equals the third entry's name, currentPosition becomes 2.
				if (parsedMandatorSubs.get(i).getName().equals(currentMandatorSub.getName()))
				{
					currentPosition = i;
					// Setting i to nParsed ends the loop at the first match, so the earliest of
					// duplicate names wins.
					i=nParsed;
				}
			}
		}
		else
		{
			currentPosition = 0;
		}

		// With an empty list, size() - 1 is -1, so the position is also reset to 0 here.
		if (currentPosition > getOptions().size() - 1)
		{
			currentPosition = 0;
		}
		updateSelected(currentPosition);

	}
	
	@Override
	protected void updateSelected(int position)
	{
		// The check below reads the currentPosition field rather than position; both callers,
		// restorePositionBySavedData and the dialog callback, set the field first. The alert shows
		// every time unless the mandator name is BT and the selected entry's mandator id is 1, so
		// it can appear while the screen is built.
		super.updateSelected(position);
		// Warn that not all documents will be shown for this selection
		LogHelper.logEvent("Number of suborganizations: " + SubOrganizationsDataManager.getInstance().getSubOrganizations().size());
		// With no sub-organizations there is no selection to warn about.
		if (SubOrganizationsDataManager.getInstance().getSubOrganizations().isEmpty())
		{
			return;
		}
		String topicName = PreferencesManager.getMandator(this).getName();
		String countryId = SubOrganizationsDataManager.getInstance().getSubOrganizations()
					.get(currentPosition).getMandatorId();
		if (! (topicName.equals("BT") && countryId.equals("1")))
		{
			DialogManager.showAlertDialog(this, 0, null, LabelsDataManager.getInstance().getLabel("settings_not_all_documents_will_be_shown_message"),
					LabelsDataManager.getInstance().getLabel("settings_not_all_documents_will_be_button"));
		}
	}

	@Override
	public ArrayList<String> getOptions()
	{
		// Index i of the returned list matches index i of the sub-organization list, which
		// savePreference and the next button rely on.
		ArrayList<String> array = new ArrayList<String>();
		int nItems = SubOrganizationsDataManager.getInstance().getSubOrganizations().size();
		for (int i = 0; i < nItems; i++)
		{
			boolean hasStaticName = StringUtil.isValid(SubOrganizationsDataManager.getInstance().getSubOrganizations()
					.get(i).getStaticName());
			if(hasStaticName)
			{
				array.add(SubOrganizationsDataManager.getInstance().getSubOrganizations().get(i).getStaticName());	
			}
			else
			{
				array.add(SubOrganizationsDataManager.getInstance().getSubOrganizations().get(i).getName());	
			}
		}
		return array;
	}

	/**
	 * Nothing more is needed: onChooseItem has already saved the choice and updated the title.
	 */
	@Override
	public void handleItemChosen(int position)
	{
		// Nothing to do.
	}

	@Override
	public String getDialogTitle()
	{
		return LabelsDataManager.getInstance().getLabel("quick_setup_country_dialog_title");
	}

	@Override
	public String getShowOptionsText()
	{
		return LabelsDataManager.getInstance().getLabel("quick_setup_country_show_options");
	}

	@Override
	public void savePreference(boolean isOnlyToRemoveSavedData, int currentPosition)
	{
		// The currentPosition parameter hides the inherited field, so the bounds check below uses
		// the passed index. True clears the stored sub-organization, and an index past the end of
		// the list also stores null instead of throwing.
		if (isOnlyToRemoveSavedData == true)
		{
			PreferencesManager.saveSuborganization(this, null);
		}
		else
		{
			if (currentPosition < SubOrganizationsDataManager.getInstance().getSubOrganizations().size())
			{
				PreferencesManager.saveSuborganization(this, SubOrganizationsDataManager.getInstance()
						.getSubOrganizations().get(currentPosition));
			}
			else
			{
				PreferencesManager.saveSuborganization(this, null);
			}
		}
	}
}
