/*
 * Serves interface text by key from a labels map loaded through the local XML parser, either for
 * the language saved in preferences or for a given code. The labels map and the
 * available-languages map are static, so every instance the singleton creates shares them.
 * getArray and getMonthsLabels build their arrays from these labels. Labels must be loaded before
 * either is called, or the entries come back null.
 */
package com.siemens.sagbtdlcappv2012.model;

import android.app.Activity;

import com.siemens.sagbtdlcappv2012.util.PreferencesManager;
import com.siemens.sagbtdlcappv2012.xml.LocalXmlParser;

import java.util.Arrays;
import java.util.HashMap;

public class LabelsDataManager {

	private static LabelsDataManager instance;
	private static HashMap<String, String> labels;
	/**
	 * Cached on the first getAvailableLanguages call and never reset, not even by clear. Later
	 * calls return the same map whatever activity is passed.
	 */
	private static HashMap<String, String> languages = null;

	/**
	 * Each construction resets the shared labels to an empty map, including the one after clear.
	 */
	private LabelsDataManager()
	{
		labels = new HashMap<String, String>();
	}

	public static LabelsDataManager getInstance()
	{
		if (instance == null)
		{
			instance = new LabelsDataManager();
		}
		return instance;
	}
	
	/**
	 * The next getInstance call runs the constructor again, which empties the labels. A load
	 * method must then run before labels are read; the languages cache stays.
	 */
	public void clear() {
		instance = null;
	}

	public void loadLabelsFromCurrentLanguage(Activity activity){
		// The saved interface language code decides which labels the parser returns.
		String chosenLanguage = PreferencesManager.getInterfaceLanguage(activity);
		labels = LocalXmlParser.getLabelsFromLanguage(activity, chosenLanguage);
	}
	
	public void loadLabelsFromLanguage(Activity activity, String langCode){
		labels = LocalXmlParser.getLabelsFromLanguage(activity, langCode);
	}
	
	public HashMap<String, String> getAvailableLanguages(Activity activity){
		if(languages == null){
			languages = LocalXmlParser.getLanguages(activity);
		}
		return languages;
	}

	public String getLabel(String labelKey)
	{
		// Uses HashMap.get, so a missing key gives null.
		return labels.get(labelKey);

	}

	public String[] getMonthsLabels()
	{
		// Fixed order from January to December, so index 0 holds january and index 11 holds
		// december.
		String[] months = { getLabel("january"), getLabel("february"), getLabel("march"), getLabel("april"),
				getLabel("may"), getLabel("june"), getLabel("july"), getLabel("august"), getLabel("september"),
				getLabel("october"), getLabel("november"), getLabel("december") };
		return months;
	}

	/**
	 * Maps a known array name to label texts in a fixed order; any unknown name yields an empty
	 * array.
	 */
	public String[] getArray(String arrayName)
	{
		String[] optionsArray = {};

		if(arrayName.equals("search_document_options_to_old_versions_array")) {
			String[] temp = {  getInstance().getLabel("search_detail_top_bar_option_sort_results"),
					getInstance().getLabel("search_detail_top_bar_option_filter_language") };
			optionsArray = temp;
		}
		else if(arrayName.equals("search_document_filter_language_option_to_old_versions_array")) {
			String[] temp = { getInstance().getLabel("search_detail_top_bar_option_filter_language") };
			optionsArray = temp;
		}
		else if(arrayName.equals("documents_options_to_old_versions_array")) {
			String[] temp = {  getInstance().getLabel("documents_top_bar_option_delete_document"),
					getInstance().getLabel("documents_top_bar_option_set_document_as_favorites"),
					getInstance().getLabel("documents_top_bar_option_check_updates") };
			optionsArray = temp;
		}
		else if(arrayName.equals("document_cover_send_by_mail_options_to_old_versions_array")) {
			String[] temp = { getInstance().getLabel("document_cover_top_bar_option_send_by_email")  };
			optionsArray = temp;
		}
		else if(arrayName.equals("document_cover_add_to_documents_options_to_old_versions_array")) {
			// Starts from the one-entry send-by-mail array and copies it into an array of length
			// 2. Index 1 gets the add-to-documents label, so send by email stays first.
			String[] temp = getInstance().getArray("document_cover_send_by_mail_options_to_old_versions_array");
			optionsArray = Arrays.copyOf(temp, temp.length + 1);
			optionsArray[temp.length] = getInstance().getLabel("document_cover_top_bar_option_add_to_documents");
		}
		else if(arrayName.equals("document_cover_add_to_favorites_options_to_old_versions_array")) {
			// Same steps as above, with the add-to-favorites label at index 1.
			String[] temp = getInstance().getArray("document_cover_send_by_mail_options_to_old_versions_array");
			optionsArray = Arrays.copyOf(temp, temp.length + 1);
			optionsArray[temp.length] = getInstance().getLabel("document_cover_top_bar_option_add_to_favorites");
		}
		else if(arrayName.equals("favorites_options_to_old_versions_array")) {
			String[] temp = {  getInstance().getLabel("favorites_top_bar_option_remove_from_favorites"),
					getInstance().getLabel("favorites_top_bar_option_check_updates") };
			optionsArray = temp;
		}
		else if(arrayName.equals("imprint_list")) {
			String[] temp = {  getInstance().getLabel("imprint_corporate_information"),
					getInstance().getLabel("imprint_terms_of_use"),
					getInstance().getLabel("imprint_privacy_policy"),
					getInstance().getLabel("imprint_contact_us"),
					getInstance().getLabel("imprint_about") };
			optionsArray = temp;
		}
		else if(arrayName.equals("keyword_search_options_to_old_versions_array")) {
			String[] temp = { getInstance().getLabel("search_detail_top_bar_option_filter_language") };
			optionsArray = temp;
		}
		else if(arrayName.equals("keyword_search_detail_options_to_old_versions_array")) {
			String[] temp = {  getInstance().getLabel("search_detail_top_bar_option_sort_by_date"),
					getInstance().getLabel("search_detail_top_bar_option_sort_by_title") };
			optionsArray = temp;
		}
		
		
		else if(arrayName.equals("quick_setup_default_screen_array")) {
			String[] temp = { getInstance().getLabel("quick_setup_default_screen_no_option"),
					getInstance().getLabel("quick_setup_default_screen_yes_option") };
			optionsArray = temp;
		}
		
		
		return optionsArray;

	}

}
