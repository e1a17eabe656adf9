/*
 * Lets the user pick the interface language, preview it at once and keep it only when the save
 * dialog is confirmed. doBackup records the stored language code. getOptions lists display names
 * in the key order of the available-languages map, setupSelectedPosition finds the stored code in
 * that same order, and getLangCodeByPosition turns a list position back into a code through its
 * display name. handleItemChosen loads the picked labels and, after a delay, writes the code to
 * preferences. saveSetting stores the choice and finishes with RESULT_OK. onDestroy drops any
 * pending preview and, if nothing was saved, restores the recorded language and reloads its
 * labels.
 */
package com.siemens.sagbtdlcappv2012;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.siemens.sagbtdlcappv2012.model.DocumentLanguageDataManager;
import com.siemens.sagbtdlcappv2012.model.LabelsDataManager;
import com.siemens.sagbtdlcappv2012.util.DialogManager;
import com.siemens.sagbtdlcappv2012.util.PreferencesManager;
import com.siemens.sagbtdlcappv2012.util.TrackingHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class SettingsInterfaceLanguage extends SettingsBaseChooser {

	/**
	 * Lets doBackup capture the language only on its first call; a later call would otherwise back
	 * up a previewed code, because handleItemChosen writes each preview into preferences.
	 */
	private boolean mIsFirstTimeExecuted = true;
	private boolean mWasSaved = false;
	/**
	 * Language code that onDestroy writes back when the screen closes without saving.
	 */
	private String mBackupCurrentLanguage = "";
	/**
	 * Runs the delayed preview posted by handleItemChosen; onDestroy empties its queue.
	 */
	private Handler mHandler = new Handler();

	@Override
	public String getActionBarTitle() {
		return LabelsDataManager.getInstance().getLabel("settings_interface_language_title");
	}

	@Override
	public int getLayoutResourceId() {
		return R.layout.activity_settings_interface_language;
	}

	@Override
	public void doBackup() {
		if (mIsFirstTimeExecuted) {
			mIsFirstTimeExecuted = false;
			mBackupCurrentLanguage = PreferencesManager.getInterfaceLanguage(this);
		}
	}

	@Override
	public void setupViews(View view) {

		// Header
		((TextView) view.findViewById(R.id.settingsInterfaceLanguageMessage)).setText(LabelsDataManager.getInstance().getLabel("quick_setup_interface_language_message"));

		// Layout holder
		showOptionsLayout = (LinearLayout) view.findViewById(R.id.quick_setup_show_more);

		// Show options text
		showOptions = (TextView) view.findViewById(R.id.quick_setup_show_options);

		// Selected language text
		selectedTitle = (TextView) view.findViewById(R.id.quick_setup_selected_text);

		// Next Button
		saveButton = (Button) view.findViewById(R.id.activity_settings_interface_language_next_button);
		saveButton.setText(LabelsDataManager.getInstance().getLabel("settings_save_button"));

		// Setup
		setupShowMore();

		// Save button
		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				DialogManager.showAlertDialogWithNeutralCallBack(SettingsInterfaceLanguage.this, DialogManager.TYPE_INFO, LabelsDataManager.getInstance().getLabel("settings_save_dialog_title"), LabelsDataManager.getInstance().getLabel("settings_save_dialog_message"), LabelsDataManager.getInstance().getLabel("settings_save_dialog_button_text"), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						saveSetting();
					}

				});
			}

		});
	}

	@Override
	public void setupSelectedPosition() {
		// Select current position according preferences
		String langCode = PreferencesManager.getInterfaceLanguage(this);
		// The position is the index of the stored code among the map's keys in key-set order, and
		// it stays 0 when no key matches; this only lines up with getOptions while both walk the
		// keys in the same order.
		currentMandatorPosition = 0;
		int index = 0;
		HashMap<String, String> languages = LabelsDataManager.getInstance().getAvailableLanguages(this);
		Set<String> keys = languages.keySet();
		for (String key : keys) {
			if (key.equals(langCode)) {
				currentMandatorPosition = index;
				break;
			} else {
				index++;
			}
		}

	}

	private void saveSetting() {
		// Set before finish so that onDestroy keeps the new language instead of restoring the
		// backup.
		mWasSaved = true;
		// The chosen code is taken from the position, since the preview in handleItemChosen may
		// not have stored it yet.
		String langCode = getLangCodeByPosition(currentMandatorPosition);
		PreferencesManager.setInterfaceLanguage(this, langCode);
		// Runs after the new code is stored, so the document languages are refreshed for it.
		DocumentLanguageDataManager.getInstance().refreshDocLanguagesAccordingCurrentLanguage(this);

		// Track language changing
		TrackingHelper.trackAction(langCode, "Interface language");

		Intent returnIntent = new Intent();
		// The caller receives RESULT_OK with an empty intent once this screen finishes.
		setResult(RESULT_OK, returnIntent);

		finish();
	}

	@Override
	public ArrayList<String> getOptions() {
		// Builds one display name per key, in the same key order that setupSelectedPosition and
		// getLangCodeByPosition walk, so a list index names the same language in all three.
		HashMap<String, String> languages = LabelsDataManager.getInstance().getAvailableLanguages(this);
		Set<String> keys = languages.keySet();
		ArrayList<String> array = new ArrayList<String>();
		for (String key : keys) {
			array.add(languages.get(key));
		}
		return array;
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
	public void handleItemChosen(int position) {
		currentMandatorPosition = position;
		String langCode = getLangCodeByPosition(position);
		// Labels switch at once, but the preference is only written 600 ms later by the runnable
		// below.
		LabelsDataManager.getInstance().loadLabelsFromLanguage(this, langCode);

		// Save language before close, this allow user to leave before the
		// labels appears
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Reads the shared static position when it runs, not the captured argument:
				// picking index 2 and then index 4 within 600 ms makes both runnables store the
				// code at 4.
				PreferencesManager.setInterfaceLanguage(SettingsInterfaceLanguage.this, getLangCodeByPosition(SettingsBaseChooser.currentMandatorPosition));

				// Update labels in the current views
				setupViews();
			}
		}, 600);
	}

	private String getLangCodeByPosition(int position) {
		// The first key whose display name matches wins, so two languages with the same name
		// resolve to one code; a position outside the list throws from get.
		String languageName = getOptions().get(position);
		HashMap<String, String> languages = LabelsDataManager.getInstance().getAvailableLanguages(this);
		Set<String> keys = languages.keySet();
		for (String key : keys) {
			if (languages.get(key).equals(languageName)) {
				return key;
			}
		}

		// Default language is English
		return "en";
	}

	@Override
	public String getDialogTitle() {
		return LabelsDataManager.getInstance().getLabel("quick_setup_interface_language_title");
	}

	@Override
	protected void onDestroy() {
		// A preview not yet stored is dropped, so it cannot overwrite the language set below or by
		// saveSetting.
		mHandler.removeCallbacksAndMessages(null);
		// Reset language
		if (!mWasSaved) {
			PreferencesManager.setInterfaceLanguage(this, mBackupCurrentLanguage);
			LabelsDataManager.getInstance().loadLabelsFromCurrentLanguage(this);
		}

		super.onDestroy();
	}

	@Override
	public String getShowOptionsText() {
		return LabelsDataManager.getInstance().getLabel("quick_setup_interface_language_show_options");
	}

}
