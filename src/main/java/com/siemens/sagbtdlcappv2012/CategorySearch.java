/*
 * Browses a category tree one level per activity. Each instance lists the categories whose parent
 * is the tree id passed in its intent. Tapping a category opens another instance for the child
 * level, or the document-type list when it has no children. The whole category list is fetched
 * once over the network into the shared CategoryDataManager cache, and deeper levels filter that
 * cache; the instance that found the cache empty clears it when destroyed. A static tracking path
 * in TrackingHelper gains each level's name on entry and loses its last level on back, so it
 * mirrors the open levels.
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

import com.siemens.sagbtdlcappv2012.adapters.CategorySearchAdapter;
import com.siemens.sagbtdlcappv2012.model.Category;
import com.siemens.sagbtdlcappv2012.model.CategoryDataManager;
import com.siemens.sagbtdlcappv2012.model.LabelsDataManager;
import com.siemens.sagbtdlcappv2012.model.Mandator;
import com.siemens.sagbtdlcappv2012.model.MandatorSubOrganization;
import com.siemens.sagbtdlcappv2012.util.AnimationUtil;
import com.siemens.sagbtdlcappv2012.util.InternetConnection;
import com.siemens.sagbtdlcappv2012.util.PreferencesManager;
import com.siemens.sagbtdlcappv2012.util.TrackingHelper;
import com.siemens.sagbtdlcappv2012.xml.CategoryParser;
import com.siemens.sagbtdlcappv2012.xml.XmlHandler;
import com.siemens.sagbtdlcappv2012.xml.XmlParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class CategorySearch extends SearchOptionsBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{
	/**
	 * Intent extra keys shared with the document screens to pass the tree id, display name and
	 * object type id.
	 */
	public static final String OBJECT_TYPE_ID = "object_type_id";
	public static final String PARENT_ID_KEY = "parent_id";
	public static final String CATEGORY_NAME = "category_name";

	protected ArrayList<Category> mData;
	protected ListView mList;
	protected LinearLayout mNumberOfDocumentsLayout;
	protected String mParentId;
	/**
	 * Set only by the instance that found the category cache empty, so destroying that instance
	 * empties the cache again.
	 */
	protected boolean shouldClearCategoriesOnDestroy = false;

	/*
	 * (non-Javadoc)
	 * @see com.siemens.sagbtdlcappv2012.StackedActivity#setupTopTab()
	 */
	@Override
	public void setupTopTab()
	{
		super.setupTopTab();
		setTitle();
		hideCoverModeOnTopTab();
		hideListModeOnTopTab();
		hideMoreOptionOnTopTab();
	}

	/**
	 * Set the title, according the case. Changes the title for detail and list.
	 */
	protected void setTitle()
	{
		String categoryName = getCategoryName();
		// A null name (no extras, or no name key) marks the top level, which also resets the
		// tracking path.
		if (categoryName == null)
		{
			// No category name, we are in top level
			TrackingHelper.trackAction("Category Search", "Search");
			setTopTabTitle(LabelsDataManager.getInstance().getLabel("category_search_action_bar_title"));
			TrackingHelper.categoryPath = "";
		}
		else
		{
			// Levels are joined with the separator "@!/", and slashes are substituted only for
			// reporting; e.g. path "A" plus name "B" gives "A@!/B", tracked as "A/B".
			TrackingHelper.categoryPath = (TrackingHelper.categoryPath.equals("")) ? categoryName : TrackingHelper.categoryPath + "@!/" + categoryName;
			TrackingHelper.trackCategorySearch(TrackingHelper.categoryPath.replaceAll("@!/", "/"));
			setTopTabTitle(categoryName);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.siemens.sagbtdlcappv2012.StackedActivity#setupContent()
	 */
	@SuppressLint("InflateParams")
	@Override
	public void setupContent()
	{
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.activity_category_search, null);
		mNumberOfDocumentsLayout = (LinearLayout) view.findViewById(R.id.number_of_documents_layout);
		// The document-count bar is hidden at category levels.
		mNumberOfDocumentsLayout.setVisibility(View.GONE);
		mList = (ListView) view.findViewById(R.id.category_search_list_view);
		AnimationUtil.setListAnimation(this, mList, R.anim.alpha);
		mList.setOnItemClickListener(this);
		// Starts empty so a tap before data arrives is ignored by the size check in onItemClick.
		mData = new ArrayList<Category>();

		// No language filter is passed; this class ignores it anyway.
		getAndSetData(getParentId(), null);
		addContent(view);
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View parent, int position, long id)
	{
		if (mData.size() > 0)
		{
			String treeId = mData.get(position).getTreeId();
			String categoryName = mData.get(position).getName();
			// Looks in the cache for children of the tapped category to choose the next screen;
			// the tapped tree id becomes that screen's parent id.
			ArrayList<Category> nextTreeLevel = CategoryDataManager.getInstance().getCategoriesWithParentId(treeId);
			Bundle bundle = new Bundle();
			bundle.putString(CategorySearch.PARENT_ID_KEY, treeId);
			bundle.putString(CategorySearch.CATEGORY_NAME, categoryName);
			if (nextTreeLevel.size() > 0)
			{
				Intent it = new Intent(this, CategorySearch.class);
				it.putExtras(bundle);
				startActivity(it);
			}
			else
			{
				Intent it = new Intent(this, CategorySearchDocument.class);
				it.putExtras(bundle);
				startActivity(it);
			}
		}
	}

	@Override
	public void getAndSetData(final String parentId, final String languageFilter)
	{
		// With an empty cache, the full list is fetched; otherwise this level is filtered from
		// memory without a request.
		if (CategoryDataManager.getInstance().get().size() == 0)
		{
			shouldClearCategoriesOnDestroy = true;
			if (InternetConnection.isInternetConnected(this, true))
			{
				HashMap<String, String> parameters = new HashMap<String, String>();
				Mandator mandator = PreferencesManager.getMandator(CategorySearch.this);
				MandatorSubOrganization org = PreferencesManager.getSuborganization(CategorySearch.this);
				parameters.put("cid", mandator.getId());
				parameters.put("sid", org.getId());
				parameters.put("if_lang", PreferencesManager.getInterfaceLanguage(this));

				// The callback runs when parsing ends; a failed parse is ignored and the list
				// stays empty.
				XmlParser parser = new XmlParser(this, new CategoryParser(this, new XmlHandler.OnParseEnds()
				{
					@Override
					public void onParseEnds(boolean isSuccess, String errorMessage, List<?> parsedObjects)
					{
						if (isSuccess)
						{
							// Stores the full unfiltered list in the cache, then selects and sorts
							// this level's children; the cast relies on CategoryParser producing
							// Category objects.
							CategoryDataManager.getInstance().set((ArrayList<Category>) parsedObjects);
							mData = CategoryDataManager.getInstance().getCategoriesWithParentId(parentId);
							Collections.sort(mData);
							mList.setAdapter(new CategorySearchAdapter(CategorySearch.this, mData));
						}
					}
				}, true, true, parameters), true, true);
				parser.parse();
			}
		}
		else
		{
			mData = CategoryDataManager.getInstance().getCategoriesWithParentId(parentId);
			Collections.sort(mData);
			// An empty level sets no adapter, so the list stays blank.
			if (mData.size() > 0)
				mList.setAdapter(new CategorySearchAdapter(this, mData));
		}
	}

	public String getCategoryName()
	{
		Intent it = getIntent();
		if (it != null)
		{
			Bundle b = it.getExtras();
			if (b != null)
			{
				return b.getString(CATEGORY_NAME);
			}
		}
		return null;
	}

	/**
	 * Side effect: stores the id in mParentId, which subclasses read later. A missing key yields
	 * null; missing extras yield an empty string that is not stored.
	 */
	public String getParentId()
	{
		Intent it = getIntent();
		if (it != null)
		{
			Bundle b = it.getExtras();
			if (b != null)
			{
				mParentId = b.getString(PARENT_ID_KEY);
				return mParentId;
			}
		}
		return "";
	}

	/*
	 * (non-Javadoc)
	 * @see com.siemens.sagbtdlcappv2012.StackedActivity#getContainerBackgroundColor()
	 */
	@Override
	public int getContainerBackgroundColor()
	{
		return getResources().getColor(R.color.white_background_color);
	}

	/*
	 * (non-Javadoc)
	 * @see com.siemens.sagbtdlcappv2012.StackedActivity#getParentTab()
	 */
	@Override
	public int getParentTab()
	{
		return SEARCH_PARENT_TAB_SECONDARY_CHILD;
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy()
	{
		// Only the instance that triggered the load drops the shared cache.
		if(shouldClearCategoriesOnDestroy)
			CategoryDataManager.getInstance().clear();
		
		super.onDestroy();
	}

	@Override
	protected void onSortByDateClicked()
	{
	}

	@Override
	protected void onSortByTitleClicked()
	{
	}

	@Override
	protected void onFilterLanguageClicked(String filteredLanguages)
	{
		// Not used here.
	}

	/**
	 * Tells the base class to offer only the language filter in its options.
	 */
	@Override
	public boolean hasOnlyLanguageFilter()
	{
		return true;
	}
	
	

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed()
	{
		//Treat for categories path tracking
		String[] removeCategory = TrackingHelper.categoryPath.split("@!/");
		// Rebuilds the path without its last level; e.g. "A@!/B" splits into A and B, nPaths is 1,
		// and the loop appends only "A" with no trailing separator. A single-level or empty path
		// becomes "".
		TrackingHelper.categoryPath = "";
		
		int nPaths = removeCategory.length-1;
		for(int i = 0; i < nPaths; i++)
		{
			TrackingHelper.categoryPath += (i == (nPaths)-1) ? removeCategory[i] : removeCategory[i] + "@!/"; 
		}
			
		
		// The path is trimmed before the activity closes, so the previous level's entry is already
		// current.
		super.onBackPressed();
	}
	
	


}
