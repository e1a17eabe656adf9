package com.siemens.sagbtdlcappv2012.adapters;

import android.content.Context;

import com.siemens.sagbtdlcappv2012.R;

import java.util.List;

/**
 * Rows of the settings list, one label each (onItemClick switches on the position).
 */
public class SettingsAdapter extends TitleListAdapter<String>
{
	public SettingsAdapter(Context context, List<String> list)
	{
		// Labels are shown as given; the screen's onItemClick relies on the list order staying as
		// passed.
		super(context, list, R.layout.settings_list_row, R.id.settings_list_row_title);
	}
}
