/*
 * Shows a single-choice list dialog. The constructor sets a layout, looks up its title and list
 * views, and fills the list from the given strings. Tapping a row reports that row's position to
 * the optional listener and then closes the dialog. Subclasses can use a different layout by
 * overriding setContentLayout, which the constructor calls before any view lookup.
 */
package com.siemens.sagbtdlcappv2012.custom_views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.siemens.sagbtdlcappv2012.R;
import com.siemens.sagbtdlcappv2012.adapters.CustomDialogAdapter;

import java.util.ArrayList;

public class CustomDialog extends Dialog
{
	private Context context;
	private ArrayList<String> options;
	private int selectedPosition;
	private TextView title;
	private ListView list;
	private OnChooseItem onChooseItemListener = null;
	
	public interface OnChooseItem
	{
		public void onChooseItem(int position);
	}

	public CustomDialog(Context context, int theme, ArrayList<String> options, int selectedPosition, boolean isCancelable, OnChooseItem onChooseItemListener)
	{
		super(context, theme);

		this.context = context;
		this.options = options;
		this.selectedPosition = selectedPosition;
		this.onChooseItemListener = onChooseItemListener;
		
		// This runs from the constructor, so an override executes before the subclass's own fields
		// are initialized. Any layout it sets must contain the ids dialog_title and dialog_list,
		// because the next two lines look them up.
		setContentLayout();
		title = (TextView) findViewById(R.id.dialog_title);
		list = (ListView) findViewById(R.id.dialog_list);
		
		setCancelable(isCancelable);

		setupList();
	}
	
	protected void setContentLayout() {
		setContentView(R.layout.custom_dialog_chooser);
	}

	@Override
	public void setTitle(CharSequence titleText)
	{
		title.setText(titleText);
	}

	private void setupList()
	{
		list.setAdapter(new CustomDialogAdapter(context, options, selectedPosition));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{	
				if(onChooseItemListener != null)
				{
					onChooseItemListener.onChooseItem(position);
				}
				
				dismiss();
			}
		});
	}
}
