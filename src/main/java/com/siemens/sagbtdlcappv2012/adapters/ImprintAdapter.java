package com.siemens.sagbtdlcappv2012.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.siemens.sagbtdlcappv2012.R;

import java.util.List;

/**
 * Rows of the imprint list, one label each, in the caller's order (onItemClick compares the
 * label at the tapped position).
 */
public class ImprintAdapter extends BaseAdapter
{
	private Context context;
	private List<String> list;

	public ImprintAdapter(Context context, List<String> list)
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
			convertView = inflater.inflate(R.layout.imprint_list_row, null);
		}

		TextView title = (TextView) convertView.findViewById(R.id.imprint_list_row_title);
		title.setText(list.get(position));

		return convertView;
	}
}
