/*
 * Shows the documents of one category as a list fetched from the server, and opens a cover screen
 * for a tapped document. setupContent builds the list and a document-count bar, then calls
 * getAndSetData. That method sends the category, object type, user settings, language filter and
 * sort order to an XML parser, and the parse callback replaces mData and rebinds the adapter. The
 * sort and language handlers all refetch through getAndSetData, and onItemClick indexes into the
 * same mData the adapter was built from.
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

import com.siemens.sagbtdlcappv2012.adapters.KeywordSearchDetailAdapter;
import com.siemens.sagbtdlcappv2012.custom_views.SiemensSansBold;
import com.siemens.sagbtdlcappv2012.model.Document;
import com.siemens.sagbtdlcappv2012.model.LabelsDataManager;
import com.siemens.sagbtdlcappv2012.model.Mandator;
import com.siemens.sagbtdlcappv2012.model.MandatorSubOrganization;
import com.siemens.sagbtdlcappv2012.util.AnimationUtil;
import com.siemens.sagbtdlcappv2012.util.InternetConnection;
import com.siemens.sagbtdlcappv2012.util.PreferencesManager;
import com.siemens.sagbtdlcappv2012.util.TrackingHelper;
import com.siemens.sagbtdlcappv2012.xml.KeywordSearchDetailParser;
import com.siemens.sagbtdlcappv2012.xml.XmlHandler;
import com.siemens.sagbtdlcappv2012.xml.XmlParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CategorySearchDocumentDetail extends CategorySearch implements
		AdapterView.OnItemClickListener {

	/**
	 * Holds the documents currently shown; each adapter set here is built from it, so list
	 * positions map directly onto its indices.
	 */
	private ArrayList<Document> mData;
	/**
	 * Caches the last object type id read from the launching intent by getSotid.
	 */
	private String mSotid;

	@Override
	public void setupTopTab() {
		super.setupTopTab();
		showMoreOptionOnTopTab();
	}

	@Override
	@SuppressLint("InflateParams")
	public void setupContent() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.activity_category_search, null);

		mNumberOfDocumentsLayout = (LinearLayout) v.findViewById(
				R.id.number_of_documents_layout);
		mNumberOfDocumentsLayout.setVisibility(View.VISIBLE);

		mNumberOfDocumentsTextView = (SiemensSansBold) v
				.findViewById(R.id.number_of_documents_text_view);
		mNumberOfDocumentsTextView.setText(LabelsDataManager.getInstance()
				.getLabel("number_of_documents_text_plural"));

		mList = (ListView) v.findViewById(R.id.category_search_list_view);
		AnimationUtil.setListAnimation(this, mList, R.anim.alpha);
		mList.setOnItemClickListener(this);

		// Starts empty so the count bar shows zero until the first parse finishes.
		mData = new ArrayList<Document>();
		updateNumberOfDocumentsBar(mData);
		populateFilteredArray();

		getAndSetData(getParentId(), getLanguagesFilter());

		addContent(v);
	}

	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		// The extra key matches DocumentCover.CLICKED_DOCUMENT, which is how the cover screen
		// reads the document back.
		Intent it = new Intent(this, DocumentCover.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("clicked_document", mData.get(position));
		it.putExtras(bundle);
		startActivity(it);
		// The tracked path turns each "@!/" separator into "/" and appends the trimmed id: a
		// categoryPath of "A@!/B " with id "42" gives "A/B/42".
		TrackingHelper.trackCategorySearch(TrackingHelper.categoryPath
				.replaceAll("@!/", "/").trim()
				+ "/" + mData.get(position).getId().trim());
	}

	private String getSotid() {
		// Returns "" when there is no intent or no extras; if the extras lack the key,
		// Bundle.getString yields null, and that null is then sent as the sotid parameter.
		Intent it = getIntent();
		if (it != null) {
			Bundle b = it.getExtras();
			if (b != null) {
				mSotid = b.getString("object_type_id");
				return mSotid;
			}
		}
		return "";
	}

	@Override
	public void getAndSetData(String parentId, String languageFilter) {
		// Without a connection nothing is fetched and the current list stays as it is.
		if (InternetConnection.isInternetConnected(this, true)) {
			HashMap<String, String> parameters = new HashMap<String, String>();

			Mandator mandator = PreferencesManager.getMandator(this);
			MandatorSubOrganization org = PreferencesManager
					.getSuborganization(this);

			parameters.put("cid", mandator.getId());
			parameters.put("sid", org.getId());
			parameters.put("tid", parentId);
			parameters.put("sotid", getSotid());
			parameters.put("if_lang",
					PreferencesManager.getInterfaceLanguage(this));
			if (languageFilter != null)
				parameters.put("lang", languageFilter);
			// Only SORT_BY_DATE selects time ordering; any other value sorts by title ascending.
			if (mSortedBy == SORT_BY_DATE)
				parameters.put("so", "time");
			else
				parameters.put("so", "title_asc");

			XmlParser parser = new XmlParser(this,
					new KeywordSearchDetailParser(this,
							new XmlHandler.OnParseEnds() {

								@Override
								public void onParseEnds(boolean isSuccess,
										String errorMessage,
										List<?> parsedObjects) {
									if (isSuccess) {
										// The cast assumes the parser hands back an ArrayList of
										// Document; on failure an empty list is bound, so the
										// count bar reads zero instead of showing stale items.
										mData = (ArrayList<Document>) parsedObjects;
									} else {
										mData = new ArrayList<Document>();
									}
									AnimationUtil.setListAnimation(
											CategorySearchDocumentDetail.this,
											mList, R.anim.alpha);
									mList.setAdapter(new KeywordSearchDetailAdapter(
											CategorySearchDocumentDetail.this,
											mData, false));
									updateNumberOfDocumentsBar(mData);
								}
							}, true, true, parameters), true, true);
			parser.parse();
		}
	}

	@Override
	protected void onSortByDateClicked() {
		// Both sort handlers refetch with the current parent and language filter; the chosen order
		// reaches the request through mSortedBy in getAndSetData.
		getAndSetData(mParentId, mFilteredLanguages);
	}

	@Override
	protected void onSortByTitleClicked() {
		getAndSetData(mParentId, mFilteredLanguages);
	}

	@Override
	protected void onFilterLanguageClicked(String filteredLanguages) {
		// The filter is stored first so later sort refetches keep using it.
		this.mFilteredLanguages = filteredLanguages;
		getAndSetData(mParentId, mFilteredLanguages);
	}

	@Override
	public boolean hasOnlyLanguageFilter() {
		return false;
	}
}
