package com.siemens.sagbtdlcappv2012.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.siemens.sagbtdlcappv2012.R;
import com.siemens.sagbtdlcappv2012.model.Category;

import java.util.List;

/**
 * Rows of one level of the category tree, showing each category's name. The caller's list and
 * order are kept, as onItemClick reads the same list by position.
 */
public class CategorySearchAdapter extends BaseAdapter
{
	private Context context;
	private List<Category> list;

	public CategorySearchAdapter(Context context, List<Category> list)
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
			convertView = inflater.inflate(R.layout.category_search_list_row, null);
		}

		TextView title = (TextView) convertView.findViewById(R.id.category_list_row_title);
		title.setText(list.get(position).getName());

		return convertView;
	}
}
