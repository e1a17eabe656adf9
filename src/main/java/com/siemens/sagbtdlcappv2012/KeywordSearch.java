/*
 * Runs a keyword search screen: a text field with suggestions, one button that alternates between
 * clearing the field and searching, and a list of document types with their result counts.
 * setupContent builds the views, reads any passed entry text and at once calls getAndSetData.
 * getAndSetData sends the keyword, mandator, suborganization, interface language and optional
 * language filter to an XML parser. When parsing ends, its callback replaces mData, rebinds the
 * list and recounts the documents bar. The search button, a suggestion click and the language
 * filter all lead back to getAndSetData, and tapping a row passes the clicked type, entry text and
 * selected languages to KeywordSearchDetail.
 */
package com.siemens.sagbtdlcappv2012;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.siemens.sagbtdlcappv2012.adapters.KeywordSearchAdapter;
import com.siemens.sagbtdlcappv2012.custom_views.SiemensSansBold;
import com.siemens.sagbtdlcappv2012.model.DocumentType;
import com.siemens.sagbtdlcappv2012.model.LabelsDataManager;
import com.siemens.sagbtdlcappv2012.model.Mandator;
import com.siemens.sagbtdlcappv2012.model.MandatorSubOrganization;
import com.siemens.sagbtdlcappv2012.util.AnimationUtil;
import com.siemens.sagbtdlcappv2012.util.InternetConnection;
import com.siemens.sagbtdlcappv2012.util.KeyBoardUtil;
import com.siemens.sagbtdlcappv2012.util.LogHelper;
import com.siemens.sagbtdlcappv2012.util.PreferencesManager;
import com.siemens.sagbtdlcappv2012.util.StringUtil;
import com.siemens.sagbtdlcappv2012.util.TrackingHelper;
import com.siemens.sagbtdlcappv2012.xml.KeywordSearchParser;
import com.siemens.sagbtdlcappv2012.xml.XmlHandler;
import com.siemens.sagbtdlcappv2012.xml.XmlParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Implements Keyword Search
 * 
 */

@SuppressLint("DefaultLocale")
public class KeywordSearch extends SearchOptionsBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	/**
	 * Rows from the latest parse; onParseEnds replaces the whole list, and onItemClick indexes it
	 * by list position.
	 */
	private ArrayList<DocumentType> mData;
	/**
	 * Keyword of the current results; search overwrites it from the field, and it is forwarded to
	 * the detail screen.
	 */
	private String mEntryText;
	private ListView mList;
	private SiemensSansBold nDocumentsTextView;
	private ImageView mKeywordButton;
	/**
	 * The button toggles between the two actions. ACTION_TO_CLEAR empties the field, and
	 * ACTION_TO_SEARCH runs search().
	 */
	private static final int ACTION_TO_CLEAR = 0;
	private static final int ACTION_TO_SEARCH = 1;
    /**
     * Bundle key under which the entry text reaches this screen; KeywordSearchDetail reads the
     * same key.
     */
    public static final String ENTRY_TEXT = "entry_text";
	/**
	 * Current role of the button: a text change flips it to ACTION_TO_SEARCH, and a search with
	 * valid text flips it back to ACTION_TO_CLEAR.
	 */
	private int mCurrentButtonAction = ACTION_TO_CLEAR;
	private AutoCompleteTextView mKeywordEditText;
	private SuggestFeature mSuggestFeature;
	
	@Override
	public void setupTopTab() {
		super.setupTopTab();
		setTopTabTitle(LabelsDataManager.getInstance().getLabel("keyword_search_action_bar_title"));
		hideCoverModeOnTopTab();
		hideListModeOnTopTab();
		showMoreOptionOnTopTab();
	}
	
	@SuppressLint("InflateParams")
    @Override
	public void setupContent() {
		TrackingHelper.trackAction("Keyword Search", "Search");
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View baseView = layoutInflater.inflate(R.layout.activity_keyword_search, null);
		mKeywordEditText = (AutoCompleteTextView)baseView.findViewById(R.id.keyword_search_edit_text);
		mKeywordEditText.setHint(LabelsDataManager.getInstance().getLabel("search_edit_text_hint"));
		mKeywordButton = (ImageView)baseView.findViewById(R.id.keyword_search_button);
		nDocumentsTextView = (SiemensSansBold)baseView.findViewById(R.id.number_of_documents_text_view);
		mList = (ListView)baseView.findViewById(R.id.keyword_search_list_view);
		mEntryText = getEntryText();
		setupSuggestFeature();
		AnimationUtil.setListAnimation(this, mList, R.anim.alpha);
		mList.setOnItemClickListener(this);
		mData = new ArrayList<DocumentType>();
		// Shows a zero count before any data arrives, that is, the plural label with "%s" replaced
		// by "0".
		updateNumberOfDocumentsBar(mData);
		MandatorSubOrganization subOrg = PreferencesManager.getSuborganization(this);
    	if (subOrg != null)
    	{
    		// Turns the suborganization's comma-separated default filter into pipe-separated form,
    		// e.g. "de,en" becomes "de|en". This is the value later sent as the "lang" parameter.
    		mFilteredLanguages = subOrg.getDefaultLanguageFilter().replaceAll(",", "|");
    	}
		// Runs the first search right away with the passed entry text.
		getAndSetData(mEntryText, mFilteredLanguages);
		addContent(baseView);
	}
	
	/**
	 * Sets up suggestion feature
	 */
	private void setupSuggestFeature(){
		mEntryText = getEntryText();
        mKeywordEditText.setText(mEntryText);
        mSuggestFeature = new SuggestFeature(this, mKeywordEditText, 4);
        mSuggestFeature.setOnSuggestClickListener(new SuggestFeature.SuggestClickListener() {
			
			@Override
			public void onSuggestClickListener(String clickedText) {
				search();
			}
		});
        mSuggestFeature.setOnTextChangeListener(new SuggestFeature.TextChanged() {
			
			@Override
			public void onTextChanged(String s) {
				// Only the first edit after a clear or a search switches the icon, so further
				// typing does not restart the animation.
				if (mCurrentButtonAction == ACTION_TO_CLEAR) {
					mCurrentButtonAction = ACTION_TO_SEARCH;
					changeActionButtonWithAnimation(R.drawable.search_action_magnifier);
				}
			}
		});
        mKeywordButton.setOnClickListener(this);
	}
	
	@Override
	public <E> void updateNumberOfDocumentsBar(ArrayList<E> data) {
		// Unchecked cast; every caller here passes mData, a DocumentType list.
		int nDocuments = getNumberOfDocuments((ArrayList<DocumentType>)data);
		String nDocumentsString = LabelsDataManager.getInstance().getLabel("number_of_documents_text_plural");
		
		// The singular label is used only for exactly one document. Zero and all other counts use
		// the plural, e.g. 3 gives the plural label with "%s" replaced by "3".
		if(nDocuments == 1){
			nDocumentsString = LabelsDataManager.getInstance().getLabel("number_of_documents_text_singular");
		}
		nDocumentsTextView.setText(nDocumentsString.replace("%s", String.valueOf(nDocuments)));
	}
	
	/**
	 * Sums the record count of each type. A count that fails to parse is printed and adds nothing,
	 * so the counts "5", "x" and "2" give 7.
	 */
	private int getNumberOfDocuments(ArrayList<DocumentType> data){		
		int nDocuments = 0;
		for (DocumentType documentType : data) {
			
			try{
				nDocuments += Integer.parseInt(documentType.getRecordCount());
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
		return nDocuments;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapter, View parent, int position, long id) {
		Intent intent = new Intent(this, KeywordSearchDetail.class);
		Bundle bundle = new Bundle();
		// position indexes mData, the same list handed to the adapter in onParseEnds, so the rows
		// and the data stay aligned.
		bundle.putSerializable("clicked_type", mData.get(position));
		bundle.putString("entry_text", mEntryText);
		bundle.putString("filtered_languages", mFilteredLanguages);
		
		// Add filtered languages selection
		ArrayList<String> filteredLanguagesArray = new ArrayList<String>();
		
		// Forwards only the languages whose selection flag is true.
		Set<String> keys = mDocumentLanguagesSelected.keySet();
		for (String key : keys)
		{
			if (mDocumentLanguagesSelected.get(key))
			{
				filteredLanguagesArray.add(key);
			}
		}
		
		bundle.putStringArrayList("filtered_languages_array", filteredLanguagesArray);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	@Override
	public void getAndSetData(String entryText, String languageFilter) {
		// Without a connection nothing is requested, and the list and mData keep their previous
		// contents.
		if (InternetConnection.isInternetConnected(this, true)) {
			HashMap<String, String> parameters = new HashMap<String, String>();

			Mandator mandator = PreferencesManager.getMandator(this);
			MandatorSubOrganization org = PreferencesManager.getSuborganization(this);
			parameters.put("cid", mandator.getId()); //mandatorId
			parameters.put("si", entryText);
			parameters.put("sid", org.getId());
			parameters.put("if_lang", PreferencesManager.getInterfaceLanguage(this));

			// The "lang" parameter is sent only when a filter exists.
			if (languageFilter != null)
			{
				parameters.put("lang", languageFilter);
			}

			TrackingHelper.trackSearch(entryText.toLowerCase());
			XmlParser xmlParser = new XmlParser(this, new KeywordSearchParser(this, new XmlHandler.OnParseEnds() {

				@Override
				public void onParseEnds(boolean success, String error, List<?> objects) {
					// The parsed objects replace mData, the adapter and the count together,
					// whatever the success flag.
					mData = (ArrayList<DocumentType>) objects;
					AnimationUtil.setListAnimation(KeywordSearch.this, mList, R.anim.alpha);
					mList.setAdapter(new KeywordSearchAdapter(KeywordSearch.this, mData));
					updateNumberOfDocumentsBar(mData);
				}
			}, true, true, parameters), true, true);
			xmlParser.parse();
		}
	}
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		if(view.getId() == R.id.keyword_search_button){
			// Clear mode empties the field and switches to search mode without querying. Search
			// mode calls search, which switches back to clear mode only when the text is valid.
			switch(mCurrentButtonAction){
			case ACTION_TO_CLEAR:
				mCurrentButtonAction = ACTION_TO_SEARCH;
				mKeywordEditText.setText("");
				changeActionButtonWithAnimation(R.drawable.search_action_magnifier);
				break;
			case ACTION_TO_SEARCH:
				search();
				break;
			}
		}
	}
	 
	/**
	 * Does search procedure
	 */
	private void search() {
		// The text is trimmed before it is validated, so leading and trailing spaces are neither
		// checked nor sent.
		mEntryText = mKeywordEditText.getText().toString().trim();
		LogHelper.logEvent("search ---- " + PreferencesManager.getInterfaceLanguage(this));
		if (StringUtil.isValid(mEntryText)) {
		    mCurrentButtonAction = ACTION_TO_CLEAR;
		    changeActionButtonWithAnimation(R.drawable.keyword_search_action_cancel);
		    KeyBoardUtil.hide(this, mKeywordEditText);
		    getAndSetData(mEntryText, mFilteredLanguages);
		} else {
		    Toast.makeText(this, LabelsDataManager.getInstance().getLabel("search_no_entry_on_keyword_field"), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Get Passed Entry Text
	 */
    private String getEntryText() {
        // Returns "" when there is no intent or no extras. When extras exist without the key,
        // Bundle.getString gives null.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                return bundle.getString(ENTRY_TEXT);
            }
        }
        return "";
    }
	
	/**
	 * 
	 * @param newResourceId - Resource id of the search button
	 */
	private void changeActionButtonWithAnimation(final int newResourceId){
		// Fades the button out over 200 ms, then fades it back in. The image is swapped as the
		// fade-in starts, so the change happens while the icon is invisible.
		AlphaAnimation fadeOut = new AlphaAnimation(1.0f , 0.0f ) ;
		final int animationDuration = 200;
		fadeOut.setDuration(animationDuration);
		final AlphaAnimation fadeIn = new AlphaAnimation(0.0f , 1.0f ) ;
		fadeIn.setDuration(animationDuration);
		
		Animation.AnimationListener fadeOutListener = new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {				
				// Chains the fade-in to the end of the fade-out, so the two never overlap.
				mKeywordButton.startAnimation(fadeIn);
			}
		};
		
		Animation.AnimationListener fadeInListener = new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				mKeywordButton.setImageResource(newResourceId);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {}
		};
		
		fadeOut.setAnimationListener(fadeOutListener);
		fadeIn.setAnimationListener(fadeInListener);
		
		mKeywordButton.startAnimation(fadeOut);
	}
	
	
	@Override
	public int getContainerBackgroundColor() {
		return getResources().getColor(R.color.keyword_search_background_color);
	}

	@Override
	public int getParentTab() {
		return SEARCH_PARENT_TAB_SECONDARY_CHILD;
	}

	/**
	 * This screen applies no sorting, so both sort callbacks do nothing.
	 */
	@Override
	protected void onSortByDateClicked() {
	}

	@Override
	protected void onSortByTitleClicked() {
	}

	@Override
	public boolean hasOnlyLanguageFilter()
	{
		// Returns true, whereas KeywordSearchDetail returns false, which also offers sorting.
		return true;
	}
	
	@Override
	protected void onFilterLanguageClicked(String languageFilter)
	{
		LogHelper.logEvent("LANGUA FILTER" + languageFilter);
		// Stores the new filter so later searches and the detail screen use it, then reruns the
		// current keyword.
		mFilteredLanguages = languageFilter;
		getAndSetData(mEntryText, mFilteredLanguages);
	}
}
