package com.siemens.sagbtdlcappv2012.adapters;

import android.content.Context;

import com.siemens.sagbtdlcappv2012.R;
import com.siemens.sagbtdlcappv2012.model.Category;

import java.util.List;

/**
 * Rows of one level of the category tree, showing each category's name.
 */
public class CategorySearchAdapter extends TitleListAdapter<Category>
{
	public CategorySearchAdapter(Context context, List<Category> list)
	{
		// The row layout and title view are fixed here; rows follow the list order that the
		// screen's onItemClick reads by position.
		super(context, list, R.layout.category_search_list_row, R.id.category_list_row_title);
	}

	@Override
	protected String getTitle(Category category)
	{
		// A category without a name gives a row with no text.
		return category.getName();
	}
}
