/*
 * Lists the document types under one leaf category, reusing the category screen's frame but
 * requesting data from the server on every load instead of using the category cache. setupContent
 * shows a document-count bar, seeds the language filter from the sub-organization default, and
 * calls getAndSetData. That method requests entries for the category id, sorts them, fills the
 * list and sums their record counts into the bar. Changing the language filter reruns the same
 * request, and tapping an entry opens the detail screen with the category, type id and selected
 * languages. Because getAndSetData is overridden, the inherited clear-on-destroy flag stays false.
 */
package com.siemens.sagbtdlcappv2012;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.siemens.sagbtdlcappv2012.adapters.KeywordSearchAdapter;
import com.siemens.sagbtdlcappv2012.custom_views.SiemensSansBold;
import com.siemens.sagbtdlcappv2012.model.DocumentType;
import com.siemens.sagbtdlcappv2012.model.LabelsDataManager;
import com.siemens.sagbtdlcappv2012.model.Mandator;
import com.siemens.sagbtdlcappv2012.model.MandatorSubOrganization;
import com.siemens.sagbtdlcappv2012.util.AnimationUtil;
import com.siemens.sagbtdlcappv2012.util.InternetConnection;
import com.siemens.sagbtdlcappv2012.util.PreferencesManager;
import com.siemens.sagbtdlcappv2012.xml.KeywordSearchParser;
import com.siemens.sagbtdlcappv2012.xml.XmlHandler;
import com.siemens.sagbtdlcappv2012.xml.XmlParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class CategorySearchDocument extends CategorySearch implements AdapterView.OnItemClickListener
{
	/**
	 * Holds document types and hides the inherited category list; all code in this class uses this
	 * field.
	 */
	private ArrayList<DocumentType> mData;
	private SiemensSansBold mNumberOfDocumentsTextView;

	@SuppressLint("InflateParams")
	@Override
	public void setupContent()
	{
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.activity_category_search_document, null);
		mList = (ListView) view.findViewById(R.id.category_search_document_list_view);
		mNumberOfDocumentsLayout = (LinearLayout) view.findViewById(R.id.number_of_documents_layout);
		mNumberOfDocumentsLayout.setVisibility(View.VISIBLE);
		mNumberOfDocumentsTextView = (SiemensSansBold) view.findViewById(R.id.number_of_documents_text_view);
		mNumberOfDocumentsTextView.setText(LabelsDataManager.getInstance().getLabel("number_of_documents_text_plural"));
		AnimationUtil.setListAnimation(this, mList, R.anim.alpha);
		mList.setOnItemClickListener(this);
		mData = new ArrayList<DocumentType>();
		// Runs on the empty list, so the bar replaces the plain label set just above with the
		// plural text and a count of 0 until data arrives.
		updateNumberOfDocumentsBarFromTypes(mData);
		
		MandatorSubOrganization subOrg = PreferencesManager.getSuborganization(this);
		if (subOrg != null)
		{
			// The default filter is comma-separated and commas become "|", e.g. "en,de" gives
			// "en|de", the form sent as the lang parameter. With no sub-organization the inherited
			// value is kept.
			mFilteredLanguages = subOrg.getDefaultLanguageFilter().replaceAll(",", "|");
		}
		
		getAndSetData(getParentId(), mFilteredLanguages);
		addContent(view);
	}

	@Override
	public void setupTopTab()
	{
		super.setupTopTab();
		hideCoverModeOnTopTab();
		hideListModeOnTopTab();
		// Must follow super.setupTopTab, which hides the more-option control, so it is shown again
		// here.
		showMoreOptionOnTopTab();
	}

	private void updateNumberOfDocumentsBarFromTypes(ArrayList<DocumentType> data)
	{
		int nDocuments = getNumberOfDocuments(data);
		String nDocumentsString = LabelsDataManager.getInstance().getLabel("number_of_documents_text_plural");
		// Only a count of exactly one uses the singular label; zero and larger counts use the
		// plural. The "%s" placeholder is then replaced with the number.
		if(nDocuments == 1)
		{
			nDocumentsString = LabelsDataManager.getInstance().getLabel("number_of_documents_text_singular");
		}
		mNumberOfDocumentsTextView.setText(nDocumentsString.replace("%s", String.valueOf(nDocuments)));
	}

	private int getNumberOfDocuments(ArrayList<DocumentType> data)
	{
		int nDocuments = 0;
		for (DocumentType c : data)
		{
			try
			{
				// recordCount is text; an unparsable value is logged and skipped, e.g. "3", "x",
				// "2" sum to 5.
				nDocuments += Integer.parseInt(c.getRecordCount());
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		return nDocuments;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View parent, int position, long id)
	{		
		Bundle bundle = new Bundle();
		// mParentId was filled by getParentId during setupContent.
		bundle.putString(CategorySearch.PARENT_ID_KEY, mParentId);
		bundle.putString(CategorySearch.CATEGORY_NAME, mData.get(position).getName());
		bundle.putString(CategorySearch.OBJECT_TYPE_ID, mData.get(position).getId());
		bundle.putString("filtered_languages", mFilteredLanguages);
		
		ArrayList<String> filteredLanguagesArray = new ArrayList<String>();
		Set<String> keys = mDocumentLanguagesSelected.keySet();
		for(String key : keys)
		{
			// Only languages whose flag is true are passed on, alongside the joined filter string.
			if(mDocumentLanguagesSelected.get(key))
			{
				filteredLanguagesArray.add(key);
			}
		}
		bundle.putStringArrayList("filtered_languages_array", filteredLanguagesArray);
		
		Intent it = new Intent(this, CategorySearchDocumentDetail.class);
		it.putExtras(bundle);
		startActivity(it);
	}
	
	@Override
	protected void onFilterLanguageClicked(String filteredLanguages)
	{
		mFilteredLanguages = filteredLanguages;
		
		// An empty selection becomes null so the request omits lang instead of sending an empty
		// value.
		if (mFilteredLanguages.equals(""))
		{
			getAndSetData(mParentId, null);
		}
		else
		{
			getAndSetData(mParentId, mFilteredLanguages);

		}
	}
	
	@Override
	public void getAndSetData(final String parentId, final String languageFilter)
	{
		// Each call hits the server; when offline nothing is requested and the current list stays.
		if (InternetConnection.isInternetConnected(this, true))
		{
			HashMap<String, String> parameters = new HashMap<String, String>();
			Mandator mandator = PreferencesManager.getMandator(CategorySearchDocument.this);
			MandatorSubOrganization org = PreferencesManager.getSuborganization(CategorySearchDocument.this);
			parameters.put("cid", mandator.getId());
			parameters.put("sid", org.getId());
			parameters.put("tid", parentId);
			parameters.put("if_lang", PreferencesManager.getInterfaceLanguage(this));
			
			if (languageFilter != null)
			{
				// lang is added only when a filter exists, so a null filter returns entries in all
				// languages the server offers.
				parameters.put("lang", languageFilter);
			}

			XmlParser parser = new XmlParser(this, new KeywordSearchParser(this, new XmlHandler.OnParseEnds()
			{
				@Override
				public void onParseEnds(boolean isSuccess, String errorMessage, List<?> parsedObjects)
				{
					if (isSuccess)
					{
						// Replaces the list rather than merging, so a new filter shows only its
						// own results; the animation is reapplied before the new adapter is set,
						// and the count bar is recomputed.
						mData =  (ArrayList<DocumentType>) parsedObjects;
						Collections.sort(mData);
						AnimationUtil.setListAnimation(CategorySearchDocument.this, mList, R.anim.alpha);
						mList.setAdapter(new KeywordSearchAdapter(CategorySearchDocument.this, mData));
						updateNumberOfDocumentsBarFromTypes(mData);
					}
				}
			}, true, true, parameters), true, true);
			parser.parse();
		}
	}
	
	@Override
	public boolean hasOnlyLanguageFilter()
	{
		// Keeps the options limited to the language filter at the document level too.
		return true;
	}

}
