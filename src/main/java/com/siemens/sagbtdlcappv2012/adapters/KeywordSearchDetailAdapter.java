package com.siemens.sagbtdlcappv2012.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.siemens.sagbtdlcappv2012.R;
import com.siemens.sagbtdlcappv2012.model.Document;

import java.util.List;

/**
 * Rows of documents found, each with the Adobe Reader icon and the title.
 */
public class KeywordSearchDetailAdapter extends TitleListAdapter<Document>
{
	/**
	 * Fixed for the adapter's life, so every row gets the same icon visibility.
	 */
	private boolean hideIcon;

	/**
	 * hideIcon true hides the Adobe Reader icon of every row.
	 */
	public KeywordSearchDetailAdapter(Context context, List<Document> list, boolean hideIcon)
	{
		super(context, list, R.layout.keyword_search_detail_list_row, R.id.keyword_detail_list_row_title);
		this.hideIcon = hideIcon;
	}

	@Override
	protected String getTitle(Document document)
	{
		return document.getTitle();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View row = super.getView(position, convertView, parent);
		// Set on every call, not only on inflation, because a recycled row keeps whatever
		// visibility it was last given.
		row.findViewById(R.id.keyword_detail_list_row_adobe_icon).setVisibility(hideIcon ? View.GONE : View.VISIBLE);
		return row;
	}
}
