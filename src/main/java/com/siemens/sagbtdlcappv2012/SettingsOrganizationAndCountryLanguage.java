/*
 * Lets the user choose an organization and then one of its countries, holds the choice in fields,
 * and writes it to preferences only when the save dialog is confirmed. doBackup copies the stored
 * pair into both the backup fields and the pending fields. Picking an organization refills
 * SubOrganizationsDataManager with that organization's entries and opens the country dialog.
 * Picking a country may show a warning, then refreshes the selected-title text. saveSetting stores
 * the pair, reports it to tracking, and finishes, after a brochure download when online. onDestroy
 * writes the backup back when nothing was saved.
 */
package com.siemens.sagbtdlcappv2012;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.siemens.sagbtdlcappv2012.custom_views.CustomDialog;
import com.siemens.sagbtdlcappv2012.model.LabelsDataManager;
import com.siemens.sagbtdlcappv2012.model.Mandator;
import com.siemens.sagbtdlcappv2012.model.MandatorDataManager;
import com.siemens.sagbtdlcappv2012.model.MandatorSubOrganization;
import com.siemens.sagbtdlcappv2012.model.SubOrganizationsDataManager;
import com.siemens.sagbtdlcappv2012.util.BrochuresAndFlyersLoader;
import com.siemens.sagbtdlcappv2012.util.DialogManager;
import com.siemens.sagbtdlcappv2012.util.InternetConnection;
import com.siemens.sagbtdlcappv2012.util.PreferencesManager;
import com.siemens.sagbtdlcappv2012.util.StringUtil;
import com.siemens.sagbtdlcappv2012.util.TrackingHelper;

import java.util.ArrayList;

public class SettingsOrganizationAndCountryLanguage extends SettingsBaseChooser {

	private boolean wasSaved = false;
	/**
	 * Index of the chosen country in the list held by SubOrganizationsDataManager; it is also the
	 * row the country dialog preselects.
	 */
	private int currentCountryPosition = 0;
	/**
	 * Pending selection shown in selectedTitle; it reaches preferences only through saveSetting.
	 */
	private Mandator currentMandator = null;
	private MandatorSubOrganization currentSuborg = null;
	/**
	 * Pair stored when the screen opened, written back by onDestroy if no save happened.
	 */
	private Mandator backupMandator = null;
	private MandatorSubOrganization backupSuborg = null;

	@Override
	public String getActionBarTitle() {
		return LabelsDataManager.getInstance().getLabel("settings_organization_and_country");
	}

	@Override
	public int getLayoutResourceId() {
		return R.layout.activity_settings_organization;
	}

	@Override
	public void setupViews(View view) {

		// Header
		((TextView) view.findViewById(R.id.settingsOrgAndCountryMessage)).setText(LabelsDataManager.getInstance().getLabel("settings_organization_and_country_message"));

		// Layout holder
		showOptionsLayout = (LinearLayout) view.findViewById(R.id.quick_setup_show_more);

		// Show options text
		showOptions = (TextView) view.findViewById(R.id.quick_setup_show_options);

		// Selected organization and country text
		selectedTitle = (TextView) view.findViewById(R.id.quick_setup_selected_text);

		// Next Button
		saveButton = (Button) view.findViewById(R.id.activity_settings_organization_next_button);
		saveButton.setText(LabelsDataManager.getInstance().getLabel("settings_save_button"));

		// Setup
		setupShowMore();

		// Save button
		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				DialogManager.showAlertDialogWithNeutralCallBack(SettingsOrganizationAndCountryLanguage.this, DialogManager.TYPE_INFO, LabelsDataManager.getInstance().getLabel("settings_save_dialog_title"), LabelsDataManager.getInstance().getLabel("settings_save_dialog_message"), LabelsDataManager.getInstance().getLabel("settings_save_dialog_button_text"), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						saveSetting();
					}

				});

			}

		});
	}

	@Override
	public void doBackup() {
		// Backup and pending selection start out equal; setupSelectedPosition dereferences
		// currentMandator and currentSuborg, so it needs this call to have run first.
		this.backupMandator = PreferencesManager.getMandator(this);
		this.backupSuborg = PreferencesManager.getSuborganization(this);

		this.currentMandator = PreferencesManager.getMandator(this);
		this.currentSuborg = PreferencesManager.getSuborganization(this);
	}

	@Override
	public void setupShowMore() {
		// Refreshes the title from the pending fields before the click listener is attached.
		updateSelected();
		showOptionsLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				int selectedPosition = currentMandatorPosition;
				// Preselects currentMandatorPosition; choosing an organization leads straight on
				// to the country dialog.
				CustomDialog c = new CustomDialog(SettingsOrganizationAndCountryLanguage.this, R.style.FullHeightDialog, getOptions(), selectedPosition, false, new CustomDialog.OnChooseItem() {

					@Override
					public void onChooseItem(int position) {
						// Show next dialog (Country dialog)
						currentMandatorPosition = position;
						// Clearing and refilling the shared list with the chosen organization's
						// entries makes the country dialog and its lookup index that
						// organization's countries.
						SubOrganizationsDataManager.getInstance().clear();
						// The dialog position indexes getMandators directly, because getOptions
						// builds exactly one entry per mandator in list order.
						currentMandator = MandatorDataManager.getInstance().getMandators().get(currentMandatorPosition);
						SubOrganizationsDataManager.getInstance().setSubOrganizations(currentMandator.getSubOrganizations());
						showCountryDialog();
					}
				});

				c.setTitle(LabelsDataManager.getInstance().getLabel("quick_setup_organization_dialog_title"));
				c.show();
			}

		});
	}

	private void showCountryDialog() {

		// Show country dialog
		int selectedPosition = currentCountryPosition;
		CustomDialog c = new CustomDialog(SettingsOrganizationAndCountryLanguage.this, R.style.FullHeightDialog, getCountryOptions(), selectedPosition, false, new CustomDialog.OnChooseItem() {

			@Override
			public void onChooseItem(int position) {

				// Warn the user that maybe he doesn't see all documents
				// Except BT with country id 1
				currentCountryPosition = position;
				// getCountryOptions has one entry per sub-organization in the same order, so the
				// dialog position picks the matching object.
				currentSuborg = SubOrganizationsDataManager.getInstance().getSubOrganizations().get(currentCountryPosition);
				if (currentMandator != null && currentSuborg != null) {
					String topicName = currentMandator.getName();
					String countryId = currentSuborg.getMandatorId();
					// The warning is skipped only when the name is "BT" and the mandator id is "1"
					// together; for example, name "BT" with id "2" still warns.
					if (!topicName.equals("BT") || !countryId.equals("1")) {
						DialogManager.showAlertDialog(SettingsOrganizationAndCountryLanguage.this, 0, null, LabelsDataManager.getInstance().getLabel("settings_not_all_documents_will_be_shown_message"), LabelsDataManager.getInstance().getLabel("settings_not_all_documents_will_be_button"));
					}
				}

				// Shows the new pair; calling setupShowMore again re-attaches the organization
				// listener with the same behaviour.
				updateSelected();
				setupShowMore();
			}
		});

		c.setTitle(LabelsDataManager.getInstance().getLabel("quick_setup_country_dialog_title"));

		c.show();
	}

	private void updateSelected() {
		if (currentMandator != null && currentSuborg != null) {
			// A static name replaces the plain name whenever StringUtil.isValid accepts it; with
			// either field null, the title is left as it was.
			boolean mandatorHasStaticName = StringUtil.isValid(currentMandator.getStaticName());
			boolean subHasStaticName = StringUtil.isValid(currentSuborg.getStaticName());

			String mandatorName = currentMandator.getName();
			if (mandatorHasStaticName) {
				mandatorName = currentMandator.getStaticName();
			}

			String subName = currentSuborg.getName();
			if (subHasStaticName) {
				subName = currentSuborg.getStaticName();
			}

			// For example, organization "A" and country "B" display as "A - B".
			selectedTitle.setText(mandatorName + " - " + subName);
		}
	}

	@Override
	public void setupSelectedPosition() {
		// Select current position according preferences
		currentMandatorPosition = 0;
		// The first mandator with the current name sets the position, and setting i to nItems ends
		// the loop; with no match the position stays 0.
		int nItems = MandatorDataManager.getInstance().getMandators().size();
		for (int i = 0; i < nItems; i++) {
			Mandator m = MandatorDataManager.getInstance().getMandators().get(i);
			if (m.getName().equals(currentMandator.getName())) {
				currentMandatorPosition = i;
				i = nItems;
			}
		}

		currentCountryPosition = 0;
		// Searches whatever list SubOrganizationsDataManager holds at this moment; the position
		// stays 0 if no raw name matches.
		for (int i = 0; i < getCountryOptions().size(); i++) {
			// Compares the raw names, as the display names may be static names.
			if (SubOrganizationsDataManager.getInstance().getSubOrganizations().get(i).getName().equals(currentSuborg.getName())) {
				currentCountryPosition = i;
				i = getCountryOptions().size();
			}
		}
	}

	private void saveSetting() {
		// The tracking calls below read the pair back from preferences, so it must be stored
		// first.
		PreferencesManager.saveMandator(this, currentMandator);
		PreferencesManager.saveSuborganization(this, currentSuborg);

		// Set before any finish so that onDestroy does not write the backup over the saved pair.
		wasSaved = true;

		// Send to track the selected settings
		TrackingHelper.trackAction(PreferencesManager.getMandator(this).getName(), "Topic");
		TrackingHelper.trackAction(PreferencesManager.getSuborganization(this).getName(), "Country");

		// Download brochures and flyers
		if (InternetConnection.isInternetConnected(this, false)) {

			// Download brochures and flyers
			BrochuresAndFlyersLoader.loadBrochuresAndFlyers(this, new BrochuresAndFlyersLoader.OnDownloadEnd() {

				@Override
				public void onBrochuresLoaded(boolean isSuccess) {
					finish();
				}
			});
		} else {
			finish();
		}
	}

	@Override
	public ArrayList<String> getOptions() {
		ArrayList<String> array = new ArrayList<String>();
		// One entry per mandator, in list order, preferring the static name; the organization
		// dialog relies on this order when it maps a position back to a mandator.
		for (Mandator m : MandatorDataManager.getInstance().getMandators()) {
			boolean hasStaticName = StringUtil.isValid(m.getStaticName());

			// If exists static name, displays it, otherwise displays the real
			// dynamic name
			if (hasStaticName) {
				array.add(m.getStaticName());
			} else {
				array.add(m.getName());
			}

		}
		return array;
	}

	/**
	 * Selection is handled by the two custom dialogs opened from setupShowMore, so the base
	 * chooser's callback has nothing to do.
	 */
	@Override
	public void handleItemChosen(int position) {
		// Nothing to do
	}

	@Override
	public String getDialogTitle() {
		return LabelsDataManager.getInstance().getLabel("settings_organization_and_country");
	}

	public ArrayList<String> getCountryOptions() {
		ArrayList<String> array = new ArrayList<String>();
		// Mirrors getOptions for countries: one entry per sub-organization in list order,
		// preferring the static name.
		int nItems = SubOrganizationsDataManager.getInstance().getSubOrganizations().size();
		for (int i = 0; i < nItems; i++) {
			boolean hasStaticName = StringUtil.isValid(SubOrganizationsDataManager.getInstance().getSubOrganizations().get(i).getStaticName());

			// If exists static name, displays it, otherwise displays the real
			// dynamic name
			if (hasStaticName) {
				array.add(SubOrganizationsDataManager.getInstance().getSubOrganizations().get(i).getStaticName());
			} else {
				array.add(SubOrganizationsDataManager.getInstance().getSubOrganizations().get(i).getName());
			}
		}
		return array;
	}

	@Override
	protected void onDestroy() {
		// Restore the previous organization and country if not saved
		if (!wasSaved) {
			// Rewrites the preferences with the pair read in doBackup.
			PreferencesManager.saveMandator(this, backupMandator);
			PreferencesManager.saveSuborganization(this, backupSuborg);
		}

		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public String getPreferencesPositionTag() {
		return "";
	}

	@Override
	public String getPreferencesMandatorIdTag() {
		return "";
	}

	@Override
	public String getShowOptionsText() {
		return LabelsDataManager.getInstance().getLabel("quick_setup_organization_show_options");
	}
}
