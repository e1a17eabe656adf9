package com.siemens.sagbtdlcappv2012.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.siemens.sagbtdlcappv2012.R;
import com.siemens.sagbtdlcappv2012.model.DocumentType;
import com.siemens.sagbtdlcappv2012.util.StringUtil;

import java.util.List;

/**
 * Rows of document types found, each as "name (count)". The caller's list and order are kept, as
 * onItemClick reads the same list by position.
 */
public class KeywordSearchAdapter extends BaseAdapter
{
	private Context context;
	private List<DocumentType> list;

	public KeywordSearchAdapter(Context context, List<DocumentType> list)
	{
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.keyword_search_list_row, null);
		}

		DocumentType documentType = list.get(position);

		// The parser may leave the name null or whitespace, and the count missing.
		String text = (documentType.getName() == null) ? "" : documentType.getName().trim();
		if (StringUtil.isValid(documentType.getRecordCount())) {
			text += " (" + documentType.getRecordCount().trim() + ")";
		}

		TextView title = (TextView) convertView.findViewById(R.id.keyword_list_row_title);
		title.setText(text);

		return convertView;
	}
}
