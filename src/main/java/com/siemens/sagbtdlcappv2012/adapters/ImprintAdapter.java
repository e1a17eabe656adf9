package com.siemens.sagbtdlcappv2012.adapters;

import android.content.Context;

import com.siemens.sagbtdlcappv2012.R;

import java.util.List;

/**
 * Rows of the imprint list, one label each (onItemClick compares the label at the tapped
 * position).
 */
public class ImprintAdapter extends TitleListAdapter<String>
{
	public ImprintAdapter(Context context, List<String> list)
	{
		// There is no getTitle override, so each label is shown as given, and a null label shows
		// as "null".
		super(context, list, R.layout.imprint_list_row, R.id.imprint_list_row_title);
	}
}
