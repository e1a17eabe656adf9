/*
 * Lists the documents of one type for the keyword chosen in KeywordSearch. setupContent reads the
 * entry text and the clicked DocumentType from the intent and prepares the language filter through
 * base-class helpers. It then requests that type's documents, sorted by date or title and
 * optionally filtered by language, and the parser callback rebinds the list and updates the count.
 * Sort changes, language changes and the base class's getAndSetData(String, String) all reload
 * with the stored documentType, and tapping a row opens DocumentCover with that document.
 */
package com.siemens.sagbtdlcappv2012;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.siemens.sagbtdlcappv2012.adapters.KeywordSearchDetailAdapter;
import com.siemens.sagbtdlcappv2012.custom_views.SiemensSansBold;
import com.siemens.sagbtdlcappv2012.model.DocumentType;
import com.siemens.sagbtdlcappv2012.model.LabelsDataManager;
import com.siemens.sagbtdlcappv2012.model.Mandator;
import com.siemens.sagbtdlcappv2012.model.MandatorSubOrganization;
import com.siemens.sagbtdlcappv2012.util.AnimationUtil;
import com.siemens.sagbtdlcappv2012.util.InternetConnection;
import com.siemens.sagbtdlcappv2012.util.PreferencesManager;
import com.siemens.sagbtdlcappv2012.xml.KeywordSearchDetailParser;
import com.siemens.sagbtdlcappv2012.xml.XmlHandler;
import com.siemens.sagbtdlcappv2012.xml.XmlParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements detail view for Keyword Search
 * 
 */

public class KeywordSearchDetail extends SearchOptionsBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private String mEntryText;
	private ListView mList;
	/**
	 * Set by getClickedType during setupContent. Every later reload reuses it, so it must be set
	 * before any sort or filter callback fires.
	 */
	private DocumentType documentType;
	public static final String CLICKED_TYPE = "clicked_type";
	
	@Override
	public void setupTopTab() {
		setTopTabTitle(LabelsDataManager.getInstance().getLabel("keyword_search_action_bar_title"));
		hideCoverModeOnTopTab();
		hideListModeOnTopTab();
		super.setupTopTab();
	}
	
    @SuppressLint("InflateParams")
	@Override
	public void setupContent() {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View baseView = layoutInflater.inflate(R.layout.activity_keyword_search_detail, null);
		mNumberOfDocumentsTextView = (SiemensSansBold)baseView.findViewById(R.id.number_of_documents_text_view);
		mNumberOfDocumentsTextView.setText( LabelsDataManager.getInstance().getLabel("number_of_documents_text_plural") );
		mList = (ListView)baseView.findViewById(R.id.keyword_search_detail_list_view);
		mList.setOnItemClickListener(this);
		mData = new ArrayList<>();
		updateNumberOfDocumentsBar(mData);
		// Must run before getAndSetData, which sends mEntryText as "si".
		getEntryText();
		populateFilteredArray();
		// getClickedType stores documentType as a side effect before returning it.
		getAndSetData(getClickedType(), getLanguagesFilter());
		addContent(baseView);
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View parent, int position, long id) {
		Intent intent = new Intent(this, DocumentCover.class);		
		Bundle bundle	= new Bundle();
		
		bundle.putSerializable( "clicked_document", mData.get(position) );
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	private void getAndSetData(DocumentType documentType, String languageFilter) {
		// The title comes from the type name and is set even when offline.
		setTopTabTitle(documentType.getName());
		if (InternetConnection.isInternetConnected(this, true))
		{
			HashMap<String, String> parameters = new HashMap<String, String>();
			Mandator mandator = PreferencesManager.getMandator(this);
			MandatorSubOrganization org = PreferencesManager.getSuborganization(this);
			parameters.put("cid", mandator.getId());
			parameters.put("sid", org.getId());
			parameters.put("sotid", documentType.getId());
			parameters.put("if_lang", PreferencesManager.getInterfaceLanguage(this));
			parameters.put("si", mEntryText);
			
			// 0 means sorted by date
			if (mSortedBy == SORT_BY_DATE)
			{
				parameters.put("so", "time");
			}
			else
			{
				parameters.put("so", "title_asc");
			}

			if (languageFilter != null)
			{
				parameters.put("lang", languageFilter);
			}

			XmlParser xmlParser = new XmlParser(this, new KeywordSearchDetailParser(this, new XmlHandler.OnParseEnds() {

				@Override
				public void onParseEnds(boolean success, String error, List<?> objects)
				{
					// On failure mData keeps the previous list, but the adapter and the count are
					// still rebuilt from it.
					if (success)
					{
						mData = (ArrayList) objects;
					}
					AnimationUtil.setListAnimation(KeywordSearchDetail.this, mList, R.anim.alpha);
					mList.setAdapter(new KeywordSearchDetailAdapter(KeywordSearchDetail.this, mData, false));
					updateNumberOfDocumentsBar(mData);
				}
			}, true, true, parameters), true, true);
			xmlParser.parse();
		}
	}
	
	/**
	 * Get Passed Entry Text
	 */
	private void getEntryText() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				mEntryText = bundle.getString(KeywordSearch.ENTRY_TEXT);
			}
		}
	}
	
	/**
	 * Get Doc Type
	 */
	private DocumentType getClickedType() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				documentType =  (DocumentType)bundle.getSerializable(CLICKED_TYPE);
				return documentType;
			}
		}
		return null;
	}

	@Override
	public int getContainerBackgroundColor() {
		return getResources().getColor(R.color.keyword_search_detail_background_color);
	}

	@Override
	public int getParentTab() {
		return SEARCH_PARENT_TAB_SECONDARY_CHILD;
	}
	
	@Override
	protected void onSortByDateClicked() {
		// Reloads the same type; getAndSetData picks the "so" value from mSortedBy.
		getAndSetData(documentType, mFilteredLanguages);
	}

	@Override
	protected void onSortByTitleClicked() {
		getAndSetData(documentType, mFilteredLanguages);
	}
	
	@Override
	public boolean hasOnlyLanguageFilter()
	{
		return false;
	}
	
	/**
	 * Ignores both arguments and reloads with the stored type and the current mFilteredLanguages.
	 */
	@Override
	public void getAndSetData(String parentId, String languageFilter)
	{
		getAndSetData(documentType, mFilteredLanguages);
	}
	
	@Override
	protected void onFilterLanguageClicked(String languageFilter) {
		// Stored so that later sort reloads keep the same filter.
		mFilteredLanguages = languageFilter;
		getAndSetData(documentType, mFilteredLanguages);
	}
}
