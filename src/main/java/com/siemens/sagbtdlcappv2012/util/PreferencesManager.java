/*
 * Keeps the app's settings in two places. Single strings and ":"-separated lists live in the
 * default SharedPreferences and are committed synchronously. Document maps, the mandator and the
 * suborganization are handed to StorageUtil as serialized files named by the path constants. The
 * my-documents and favorites maps share one private remove routine chosen by a type code, and
 * setAsFavorites merges into the favorites map by document id. Map readers go through
 * StorageUtil.getSerializedDocument, which returns an empty map when the file is missing or
 * unreadable, so callers can add to it and save it back.
 */
package com.siemens.sagbtdlcappv2012.util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.siemens.sagbtdlcappv2012.model.Document;
import com.siemens.sagbtdlcappv2012.model.Mandator;
import com.siemens.sagbtdlcappv2012.model.MandatorSubOrganization;

import java.util.ArrayList;
import java.util.HashMap;

public class PreferencesManager {

	/**
	 * File names for StorageUtil, which appends them to the files directory path and adds ".ser",
	 * so the leading slash acts as the separator: "/saved_as_my_documents" becomes
	 * <filesDir>/saved_as_my_documents.ser.
	 */
	private static final String DOCUMENTS_PREFERENCES = "/saved_as_my_documents";

	private static final String FAVORITES_PREFERENCES = "/saved_as_favorites";

	private static final String BROCHURES_AND_FLYERS_PREFERENCES = "/brochures_and_flyers";

	private static final String MANDATOR_PREFERENCES = "/mandator";

	private static final String SUBORGANIZATION_PREFERENCES = "/suborganization";

	/**
	 * Type codes used only by removeFromMyDocumentsOrFavorites to pick which map to load and which
	 * to save.
	 */
	private static final int MY_DOCUMENTS_TYPE = 0;

	private static final int FAVORITES_TYPE = 1;

	public static final String QUICK_SETUP_DONE = "quick_setup_is_done";

	public static final String QUICK_SETUP_DONE_VERSION = "quick_setup_is_done_on_version";

	public static final String QUICK_SETUP_INTERFACE_LANGUAGE_CODE = "quick_setup_interface_language_code";

	public static final String QUICK_SETUP_DOCUMENT_LANGUAGE_NAME = "document_language_name";

	public static final String QUICK_SETUP_DOCUMENT_LANGUAGE_CODE = "document_language_code";

	public static final String QUICK_SETUP_DOCUMENT_LANGUAGE_POSITION = "quick_setup_document_language";

	public static final String GLOBAL_COUNTRY_ID = "1";

	public static final String GLOBAL_TOPIC_NAME = "BT";
	
	public static final String DOCUMENTS_VISUALIZATION_MODE = "documents_visualization_mode";

	public static final String DOCUMENTS_SORT_TYPE = "documents_sort_type";

	public static final String NUMBER_OF_LATEST_DOCUMENTS = "number_of_latest_documents_to_be_shown";

	/**
	 * Return the given saved preference name
	 * 
	 * @param activity
	 * @param whatPreference
	 *            The name of the preference to be returned
	 * @return The preference
	 */
	public static String getPreferences(Activity activity, String whatPreference) {

		// Retrieve the default preferences
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(activity.getBaseContext());

		// Read the preference, "0:" marks a missing value
		String sharedPreferences = prefs.getString(whatPreference, "0:");

		// "0:" is the default for an absent key, so both a missing key and a stored empty string
		// yield ""; a stored value of exactly "0:" is also turned into "".
		if (sharedPreferences.equals("0:")) sharedPreferences = "";

		// Store the value back as the preference
		SharedPreferences.Editor prefEditor = prefs.edit();
		// Writing the value back means the first read of a missing key stores "" under it; commit
		// blocks until the write finishes.
		prefEditor.putString(whatPreference, sharedPreferences);
		prefEditor.commit();

		// Return the preference
		return sharedPreferences;
	}

	/**
	 * Removes a value from the ":"-separated list of the given saved preference
	 * 
	 * @param activity
	 * @param name
	 *            The name of the preference
	 * @param valueOptional
	 *            The value that should be removed
	 * @return true
	 */
	public static boolean removeFromPreferences(Activity activity, String name, String valueOptional) {

		// Retrieve the default preferences
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());

		// Read the current saved values
		String sharedPreferences = getPreferences(activity, name);

		String newSharedPreferences = "";

		// Entries are matched case-insensitively and every occurrence is dropped; each kept entry
		// gets a trailing ":". Example: "a:b:c:" minus "B" splits to [a, b, c] and is rebuilt as
		// "a:c:". An empty stored list splits to one empty entry, so it is saved as ":" unless
		// valueOptional is empty.
		String[] hash = sharedPreferences.split(":");
		for (int i = 0; i < hash.length; i++) {
			if (!hash[i].equalsIgnoreCase(valueOptional)) {
				newSharedPreferences += hash[i] + ":";
			}
		}

		// Store the remaining values as the preference
		SharedPreferences.Editor prefEditor = prefs.edit();
		prefEditor.putString(name,newSharedPreferences);
		prefEditor.commit();

		// Returns true regardless of the commit result.
		return true;
	}

	/**
	 * Save a text on a specific preference
	 * 
	 * @param activity
	 * @param name
	 *            The name of the preference
	 * @param value
	 *            The value that should be saved
	 * @return true
	 */
	public static boolean saveOnPreferencesText(Activity activity,
			String name, String value) {

		// Retrieve the default preferences
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(activity.getBaseContext());

		// Store the text as the preference
		SharedPreferences.Editor prefEditor = prefs.edit();
		prefEditor.putString(name, value);
		prefEditor.commit();

		return true;
	}
	
	/**
	 * Clear a specific preference
	 * 
	 * @param activity
	 * @param name
	 *            The name of the preference
	 * @return true
	 */
	public static boolean clearPreferences(Activity activity,
			String name) {

		// Retrieve the default preferences
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(activity.getBaseContext());

		// Store an empty string as the preference
		SharedPreferences.Editor prefEditor = prefs.edit();
		// The key is kept with an empty value rather than removed, so getPreferences reads it back
		// as "".
		prefEditor.putString(name, "");
		prefEditor.commit();

		return true;
	}
	
	/**
	 * The map is keyed by document id; a missing or unreadable file gives an empty map.
	 */
	public static HashMap<String, Document> getMyDocumentsMap(Activity activity) {
		return StorageUtil.getSerializedDocument(activity, DOCUMENTS_PREFERENCES);
	}

	public static boolean saveMyDocumentsMap(Activity activity, HashMap<String, Document> map) {
		return StorageUtil.serializeFile(activity, DOCUMENTS_PREFERENCES, map);
	}

	public static boolean removeFromMyDocumentsMap(Activity activity, ArrayList<String> documentsId) {
		return removeFromMyDocumentsOrFavorites(activity, documentsId, MY_DOCUMENTS_TYPE);
	}

	public static boolean saveFavoritesMap(Activity activity, HashMap<String, Document> map) {
		return StorageUtil.serializeFile(activity, FAVORITES_PREFERENCES, map);
	}

	public static HashMap<String, Document> getFavoritesMap(Activity activity) {
		return StorageUtil.getSerializedDocument(activity, FAVORITES_PREFERENCES);
	}

	public static boolean removeFromFavoritesMap(Activity activity, ArrayList<String> documentsId) {
		return removeFromMyDocumentsOrFavorites(activity, documentsId, FAVORITES_TYPE);
	}

	/**
	 * Adds or replaces each given document under its id while keeping existing favorites, then
	 * saves the whole map; returns true only if the save succeeds.
	 */
	public static boolean setAsFavorites(Activity activity, ArrayList<Document> documents) {
		boolean returnValue = false;

		HashMap<String, Document> map = getFavoritesMap(activity);

		if (map != null) {

			for (Document document : documents) {
				map.put(document.getId(), document);
			}

			boolean savedMap = saveFavoritesMap(activity, map);

			if (savedMap) {
				returnValue = true;
			}

		}

		return returnValue;
	}

	/**
	 * A null mandator deletes the stored file, because serializeFile removes the file when given
	 * null.
	 */
	public static boolean saveMandator(Activity activity, Mandator mandator) {
		return StorageUtil.serializeFile(activity, MANDATOR_PREFERENCES, mandator);
	}
	
	/**
	 * Returns the instance from the current mandator's parsed list when the ids match, else the
	 * deserialized copy; returns null when the file cannot be read.
	 */
	public static MandatorSubOrganization getSuborganization(Activity activity) {
		return StorageUtil.getSerializedSuborganization(activity, SUBORGANIZATION_PREFERENCES);
	}

	public static boolean saveSuborganization(Activity activity, MandatorSubOrganization suborganization) {
		return StorageUtil.serializeFile(activity, SUBORGANIZATION_PREFERENCES, suborganization);
	}

	public static Mandator getMandator(Activity activity) {
		return StorageUtil.getSerializedMandator(activity, MANDATOR_PREFERENCES);
	}

	/**
	 * Loads the selected map, drops the given ids (unknown ids are ignored) and saves it back to
	 * the same file. An unknown type leaves the map null, so nothing is written and false is
	 * returned.
	 */
	private static boolean removeFromMyDocumentsOrFavorites(Activity activity, ArrayList<String> documentsId, int type) {
		boolean returnValue = false;

		HashMap<String, Document> map = null;

		switch (type) {
		case MY_DOCUMENTS_TYPE:
			map = getMyDocumentsMap(activity);
			break;
		case FAVORITES_TYPE:
			map = getFavoritesMap(activity);
			break;
		default:
			break;
		}

		if (map != null) {

			for (String id : documentsId) {
				map.remove(id);
			}

			boolean savedMap = false;

			switch (type) {
			case MY_DOCUMENTS_TYPE:
				savedMap = saveMyDocumentsMap(activity, map);
				break;
			case FAVORITES_TYPE:
				savedMap = saveFavoritesMap(activity, map);
				break;
			default:
				break;
			}

			if (savedMap) {
				returnValue = true;
			}

		}

		return returnValue;
	}

	public static HashMap<String, Document> getBrochuresDocuments(Activity activity) {
		return StorageUtil.getSerializedDocument(activity, BROCHURES_AND_FLYERS_PREFERENCES);
	}

	public static boolean saveBrochuresDocuments(Activity activity, HashMap<String, Document> map) {
		return StorageUtil.serializeFile(activity, BROCHURES_AND_FLYERS_PREFERENCES, map);
	}
	/**
	 * Stored as a string under NUMBER_OF_LATEST_DOCUMENTS and read back with a default of "1".
	 */
	public static void setNumberOfDocumentsToBeLoadedOnSearch(Activity activity,String numberOfDocuments){
		// Retrieve the default preferences
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(activity.getBaseContext());

		// Store the number as the preference
		SharedPreferences.Editor prefEditor = prefs.edit();
		prefEditor.putString(PreferencesManager.NUMBER_OF_LATEST_DOCUMENTS, numberOfDocuments);
		prefEditor.commit();
	}

	public static String getNumberOfDocumentsToBeLoadedOnSearch(Activity activity){
		// Retrieve the default preferences
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(activity.getBaseContext());
		
		// Unlike getPreferences, an unset key yields "1" and nothing is written back.
		return prefs.getString(PreferencesManager.NUMBER_OF_LATEST_DOCUMENTS, "1");
	}
	
	/**
	 * Goes through getPreferences, so an unset language code comes back as "" and is then stored
	 * as "".
	 */
	public static String getInterfaceLanguage(Activity activity){
		return PreferencesManager.getPreferences(activity, QUICK_SETUP_INTERFACE_LANGUAGE_CODE); 
	}
	
	public static void setInterfaceLanguage(Activity activity, String interfaceLanguageCode){
		LogHelper.logEvent("Saving interface language: "+interfaceLanguageCode);
		PreferencesManager.saveOnPreferencesText(activity,QUICK_SETUP_INTERFACE_LANGUAGE_CODE,interfaceLanguageCode);
	}
}
