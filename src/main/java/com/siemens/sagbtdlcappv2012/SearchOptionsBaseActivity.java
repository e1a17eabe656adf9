/*
 * Abstract base for document list screens that adds sorting and a language filter on top of
 * StackedActivity. The sort type is stored in preferences under "documents_sort_type" as "0" for
 * date or "1" for title; it is read in onCreate and changed through a dialog that saves it and
 * calls the matching abstract hook, but only when the value changes. The language selection map is
 * seeded from sub-organization defaults the first time the filter opens, shown in a
 * multiple-choice dialog, and turned into a "|"-joined code string for the abstract
 * onFilterLanguageClicked. Subclasses supply the data handling and hasOnlyLanguageFilter, which
 * picks the menu and the legacy options array.
 */
package com.siemens.sagbtdlcappv2012;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.siemens.sagbtdlcappv2012.custom_views.CustomDialog;
import com.siemens.sagbtdlcappv2012.custom_views.CustomMultipleChoiceDialog;
import com.siemens.sagbtdlcappv2012.custom_views.SiemensSansBold;
import com.siemens.sagbtdlcappv2012.model.Document;
import com.siemens.sagbtdlcappv2012.model.DocumentLanguage;
import com.siemens.sagbtdlcappv2012.model.DocumentLanguageDataManager;
import com.siemens.sagbtdlcappv2012.model.LabelsDataManager;
import com.siemens.sagbtdlcappv2012.model.MandatorSubOrganization;
import com.siemens.sagbtdlcappv2012.util.PreferencesManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * This class manages the options for searches and category analysis
 * results. The Options are sort results and language filter.
 */
public abstract class SearchOptionsBaseActivity extends StackedActivity {

	public static final int SORT_BY_DATE = 0;
	
	public static final int SORT_BY_TITLE = 1;
	
	public static final String FILTERED_LANGUAGES = "filtered_languages";

	public static final String FILTERED_LANGUAGES_ARRAY = "filtered_languages_array";

	/**
	 * Holds SORT_BY_DATE or SORT_BY_TITLE.
	 */
	protected int mSortedBy;

	/**
	 * Language selection state keyed by name, kept across dialog openings for the life of the
	 * activity.
	 */
	protected HashMap<String, Boolean> mDocumentLanguagesSelected;

	protected String mFilteredLanguages = null;

	protected ArrayList<Document> mData;

	/**
	 * Must be assigned by the subclass before updateNumberOfDocumentsBar is called.
	 */
	protected SiemensSansBold mNumberOfDocumentsTextView;

	protected void onCreate(android.os.Bundle savedInstanceState) {
		
		// Both are set before super.onCreate, so they are in place before the inherited creation
		// runs.
		mSortedBy = getSortTypeFromPreferences();

		mDocumentLanguagesSelected = new HashMap<String, Boolean>();
		
		super.onCreate(savedInstanceState);
	};
	
	private int getSortTypeFromPreferences() {
		
		int sortedBy = 0;
		
		String sortType = PreferencesManager.getPreferences(
				this, "documents_sort_type");
		
		// Nothing stored yet: title becomes the default and "1" is written back, so later reads
		// take the "1" branch.
		if ( sortType.equals("") ) {
			
			sortedBy = SORT_BY_TITLE;
			
			PreferencesManager.saveOnPreferencesText(
					this, "documents_sort_type", String.valueOf(sortedBy));
			
		} else if ( sortType.equals("1") ){ 
			
			sortedBy = SORT_BY_TITLE;
			
		} else {
			
			// Any value other than "" or "1", e.g. "0", means date.
			sortedBy = SORT_BY_DATE;
		}
		
		return sortedBy;
	}


	public <E> void updateNumberOfDocumentsBar(ArrayList<E> data) {

		int nDocuments = data.size();

		String sortedBy = "";

		if ( mSortedBy == SORT_BY_TITLE ) {

			sortedBy = LabelsDataManager.getInstance().getLabel("search_sorted_by_title");

		} else {

			sortedBy = LabelsDataManager.getInstance().getLabel("search_sorted_by_date");
		}

		String nDocumentsString = LabelsDataManager.getInstance().getLabel("number_of_documents_text_plural");

		// Only a count of exactly 1 uses the singular label; 0 and 2+ use the plural one.
		if ( nDocuments == 1 ) {	

			nDocumentsString = LabelsDataManager.getInstance().getLabel("number_of_documents_text_singular");
		}

		// The count replaces "%s", e.g. 3 fills the plural label with "3", and the sort label is
		// appended with no separator added.
		nDocumentsString = nDocumentsString.replace("%s", String.valueOf(nDocuments));

		nDocumentsString += sortedBy;

		mNumberOfDocumentsTextView.setText(nDocumentsString);
	}

	@Override
	public int getOptionsMenuId() {

		int optionsMenuId = 0;

		// The same test chooses the legacy array in getOptionsArrayId, so the menu and the array
		// stay paired.
		if (hasOnlyLanguageFilter()) {

			optionsMenuId = R.menu.search_document_filter_language_option;

		} else {

			optionsMenuId = R.menu.search_document_options;
		}

		return optionsMenuId;

	}

	@Override
	public String getOptionsArrayId() {

		String optionsMenuArrayId = "";

		if (hasOnlyLanguageFilter()) {

			optionsMenuArrayId = "search_document_filter_language_option_to_old_versions_array";

		} else {

			optionsMenuArrayId = "search_document_options_to_old_versions_array";
		}

		return optionsMenuArrayId;
	}

	@Override
	public void handleOptionsMenuInteraction(MenuItem clickedItem) {

		switch (clickedItem.getItemId()) {

		case R.id.search_document_option_filter_language:

			loadFilterLanguageOptions();

			break;

		case R.id.search_document_option_sort:

			showSortDialog();

			break;
		}
	}

	private ArrayList<String> getSortDialogOptions() {

		String[] strings = LabelsDataManager.getInstance().getArray(
				"keyword_search_detail_options_to_old_versions_array");

		ArrayList<String> array = new ArrayList<String>();

		for (String s : strings) {

			array.add(s);
		}

		return array;
	}

	private void showSortDialog() {

		ArrayList<String> options = getSortDialogOptions();

		CustomDialog c = new CustomDialog(this, R.style.FullHeightDialog, options, mSortedBy, true,
				new CustomDialog.OnChooseItem() {

					@Override
					public void onChooseItem(int position) {

						// Dialog index 0 means date and any other index means title, so the label
						// array must list date first.
						if (position == SORT_BY_DATE) {

							handleSortByDateClick();

						} else {

							handleSortByTitleClick();
						}
					}
				});
		c.setTitle(LabelsDataManager.getInstance().getLabel("search_detail_top_bar_option_sort_results"));
		c.show();
	}

	@Override
	public void handleOptionsMenuInteraction(int clickedItemPosition) {

		String[] options = LabelsDataManager.getInstance().getArray(getOptionsArrayId());

		// The position must be inside the array chosen by getOptionsArrayId; the entry is matched
		// by its label text, not its index.
		String selectedOption = options[clickedItemPosition];

		String sortResults = LabelsDataManager.getInstance().getLabel("search_detail_top_bar_option_sort_results");

		String filterLanguage = LabelsDataManager.getInstance().getLabel(
				"search_detail_top_bar_option_filter_language");

		if (selectedOption.equals(sortResults)) {

			showSortDialog();

		}

		if (selectedOption.equals(filterLanguage)) {

			loadFilterLanguageOptions();

		}
	}

	private void loadFilterLanguageOptions() {

		MandatorSubOrganization subOrg = PreferencesManager.getSuborganization(this);
		
		ArrayList<String> defaultValues = new ArrayList<String>();
		
		if (subOrg != null) {

			// A default filter such as "en, de" splits on commas and each part is trimmed to "en"
			// and "de".
			String[] split = subOrg.getDefaultLanguageFilter().split(",");
			int nLang = split.length;

			for (int i = 0; i < nLang; i++) {

				defaultValues.add(split[i].trim());
			}
		}

		// Seeded only while the map is empty, so earlier choices, or entries added by
		// populateFilteredArray, are kept and defaults are not reapplied.
		if (mDocumentLanguagesSelected.size() == 0) {
			
			for (DocumentLanguage dl : DocumentLanguageDataManager.getInstance().getDocumentLanguages() ) {

				boolean isDefaultValue = false;

				for (String defaultValue : defaultValues ) {

					// Codes are compared ignoring case; the map key is the language's asset meta
					// value, not its code.
					if (dl.getLanguageCode().equalsIgnoreCase(defaultValue)) {

						isDefaultValue = true;

					}

				}
				
				mDocumentLanguagesSelected.put(dl.getAssetMetaValue(), isDefaultValue);
			}

		}

		showFilterLanguageDialog(DocumentLanguageDataManager.getInstance().getDocumentLanguages());
	}

	protected void showFilterLanguageDialog(ArrayList<DocumentLanguage> documentLanguages) {
		
		CustomMultipleChoiceDialog.OnOkPressed onOkPressed = new CustomMultipleChoiceDialog.OnOkPressed() {

			@Override
			public void onOkPressed(HashMap<String, Boolean> optionsSelected) {

				onFilterLanguageClicked(optionsSelected);
			}
		};

		CustomMultipleChoiceDialog c = new CustomMultipleChoiceDialog(this, R.style.FullHeightDialog,
				documentLanguages, 0, true, onOkPressed, mDocumentLanguagesSelected);
		c.setTitle(LabelsDataManager.getInstance().getLabel("search_detail_top_bar_option_filter_language"));

		c.show();
	}
	
	protected void onFilterLanguageClicked(HashMap<String, Boolean> optionsSelected) {

		// Two passes over the same unchanged map see the keys in the same order: the first counts
		// selections and the second appends codes with "|" only between them, e.g. two selected
		// give "X|Y".
		Set<String> keys = optionsSelected.keySet();

		int nSelected = 0;

		for (String key : keys) {

			boolean isSelected = optionsSelected.get(key).booleanValue();

			if (isSelected) {

				nSelected += 1;

			}

		}

		StringBuilder builder = new StringBuilder();
		int nAppended = 0;

		if (nSelected > 0) {

			for (String key : keys) {

				boolean isSelected = optionsSelected.get(key).booleanValue();

				if (isSelected) {

					nAppended += 1;

					builder.append(DocumentLanguageDataManager.getInstance().getLanguageCodeByName(key));

					if (nAppended < nSelected) {

						builder.append("|");
					}

				}

			}
		}

		// With nothing selected the subclass receives an empty string.
		onFilterLanguageClicked(builder.toString());
	}
	
	private void handleSortByDateClick() {

		// Picking the sort already in use does nothing: no save and no hook call.
		if (mSortedBy != SORT_BY_DATE) {
			
			mSortedBy = SORT_BY_DATE;

			PreferencesManager.saveOnPreferencesText(this, "documents_sort_type", String.valueOf(SORT_BY_DATE));
			
			onSortByDateClicked();
		}
	}

	private void handleSortByTitleClick() {

		if (mSortedBy != SORT_BY_TITLE) {
			
			mSortedBy = SORT_BY_TITLE;
			
			// Saved before the hook runs, so the stored preference already matches the new order
			// when the subclass re-sorts.
			PreferencesManager.saveOnPreferencesText(this, "documents_sort_type", String.valueOf(SORT_BY_TITLE));

			onSortByTitleClicked();
		}
	}


	public abstract int getParentTab();

	public abstract void getAndSetData(String parentAssetId, String type);

	public abstract boolean hasOnlyLanguageFilter();
	
	protected abstract void onFilterLanguageClicked(String languageFilter);
	
	protected abstract void onSortByDateClicked();
	
	protected abstract void onSortByTitleClicked();
	
	public String getLanguagesFilter() {

		Intent it = getIntent();

		if (it != null) {

			Bundle b = it.getExtras();

			if (b != null) {

				// Also cached in mFilteredLanguages; extras without the key give null through
				// Bundle.getString.
				mFilteredLanguages = b.getString(FILTERED_LANGUAGES);

				return mFilteredLanguages;
			}
		}

		return null;
	}
	
	public void populateFilteredArray() {
		
		Intent it = getIntent();

		if (it != null) {

			Bundle b = it.getExtras();

			if (b != null) {

				ArrayList<String> concat = b.getStringArrayList(FILTERED_LANGUAGES_ARRAY);

				if (concat != null) {

					for (String docName : concat) {

						// Each name is marked true and added to any existing entries; calling this
						// before the filter first opens stops the defaults from being seeded.
						mDocumentLanguagesSelected.put(docName, true);
					}
				}
			}
		}
	}

	
}
