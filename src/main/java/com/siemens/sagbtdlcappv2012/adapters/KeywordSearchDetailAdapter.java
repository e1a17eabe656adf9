package com.siemens.sagbtdlcappv2012.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.siemens.sagbtdlcappv2012.R;
import com.siemens.sagbtdlcappv2012.model.Document;

import java.util.List;

/**
 * Rows of documents found, each with the Adobe Reader icon and the title. The caller's list and
 * order are kept, as onItemClick reads the same list by position.
 */
public class KeywordSearchDetailAdapter extends BaseAdapter
{
	private Context context;
	private List<Document> list;
	private boolean hideIcon;

	/**
	 * hideIcon true hides the Adobe Reader icon of every row.
	 */
	public KeywordSearchDetailAdapter(Context context, List<Document> list, boolean hideIcon)
	{
		this.context = context;
		this.list = list;
		this.hideIcon = hideIcon;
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
			convertView = inflater.inflate(R.layout.keyword_search_detail_list_row, null);
			convertView.findViewById(R.id.keyword_detail_list_row_adobe_icon)
					.setVisibility(hideIcon ? View.GONE : View.VISIBLE);
		}

		TextView title = (TextView) convertView.findViewById(R.id.keyword_detail_list_row_title);
		title.setText(list.get(position).getTitle());

		return convertView;
	}
}
