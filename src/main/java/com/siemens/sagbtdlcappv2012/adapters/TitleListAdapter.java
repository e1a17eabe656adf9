package com.siemens.sagbtdlcappv2012.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of a list, one title each, inflated from the given row layout. The caller's list and order
 * are kept, as the screens' onItemClick read the same list by position.
 */
public class TitleListAdapter<T> extends BaseAdapter
{
	private Context context;
	/**
	 * Held by reference, not copied, so after the caller changes the list it must call
	 * notifyDataSetChanged.
	 */
	private List<T> list;
	private int rowLayoutId;
	private int titleId;

	public TitleListAdapter(Context context, List<T> list, int rowLayoutId, int titleId)
	{
		this.context = context;
		this.list = list;
		this.rowLayoutId = rowLayoutId;
		this.titleId = titleId;
	}

	// The text of a row; the item itself unless a subclass says otherwise
	protected String getTitle(T item)
	{
		return String.valueOf(item);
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
		// Ids are positions, so they do not stay stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated without a parent, so the layout_* attributes on the row layout's root are
			// ignored and defaults apply.
			convertView = inflater.inflate(rowLayoutId, null);
		}

		TextView title = (TextView) convertView.findViewById(titleId);
		title.setText(getTitle(list.get(position)));

		return convertView;
	}
}
