/*
 * Adapts a list of strings to check-box dialog rows whose checked state lives in a map keyed by
 * item text. The caller owns the map and reads the choices from it after the dialog, because each
 * check-box change writes into that same map.
 */
package com.siemens.sagbtdlcappv2012.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.siemens.sagbtdlcappv2012.R;

import java.util.HashMap;
import java.util.List;

public class CustomMultipleChoiceDialogAdapter extends BaseAdapter
{
	private Context context;
	private List<String> list;

	private HashMap<String, Boolean> mSelectedMap;
	public CustomMultipleChoiceDialogAdapter(Context context,List<String> list,HashMap<String, Boolean> selectedMap)
	{
		this.context = context;
		this.list = list;
		this.mSelectedMap = selectedMap;
		// Fills a false entry for every item missing from the map, so unboxing the map value in
		// getView never meets null. Duplicate strings share one entry.
		for(String item : this.list)
		{
			Boolean isOnMap =this.mSelectedMap.get(item);
			if(isOnMap==null)
				selectedMap.put(item, false);
		}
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
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		 

           // A new row is inflated on every call instead of reusing convertView, so no check box
           // ever carries a listener bound to another position.
           LayoutInflater inflater = (LayoutInflater) context
                     .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
           convertView = inflater.inflate(R.layout.custom_dialog_multiple_choice_row, null);

        
        
        CheckBox checkbox = (CheckBox)convertView.findViewById(R.id.custom_dialog_multiple_choice_check_box);
        
        // The state is applied before the listener is attached, so binding does not write back
        // into the map.
        checkbox.setChecked(mSelectedMap.get(list.get(position)));
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
        {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) 
			{
				mSelectedMap.put(list.get(position), isChecked);
			}
		});
        TextView title = (TextView)convertView.findViewById(R.id.custom_dialog_multiple_choice__title);
        
        
        title.setText(list.get(position));

        return convertView;
	}

}
