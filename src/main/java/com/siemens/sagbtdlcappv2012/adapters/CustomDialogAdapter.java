/*
 * Adapts a list of strings to single-choice dialog rows. The row at selectedPosition gets the
 * selected radio image and highlight color, and every other row gets the unselected pair.
 * selectedPosition is fixed at construction, so a value outside 0 to count-1, such as -1,
 * highlights no row.
 */
package com.siemens.sagbtdlcappv2012.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.siemens.sagbtdlcappv2012.R;

import java.util.List;

public class CustomDialogAdapter extends BaseAdapter
{
	private Context context;
	private List<String> list;
	private int selectedPosition;
	
	public CustomDialogAdapter(Context context,List<String> list,int selectedPosition)
	{
		this.context = context;
		this.list = list;
		this.selectedPosition = selectedPosition;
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
		 
        // A recycled row is reused as is; it is safe because image, color and text are all set
        // again below for the current position.
        if (convertView == null) {
           LayoutInflater inflater = (LayoutInflater) context
                     .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
           convertView = inflater.inflate(R.layout.custom_dialog_row, null);
        }
        
        ImageView radioButton = (ImageView)convertView.findViewById(R.id.dialog_custom_row_radio_image);
        TextView title = (TextView)convertView.findViewById(R.id.dialog_custom_row_title);
        
        // Both branches set the image and the color, so a recycled row never keeps the highlight
        // of the position it showed before.
        if(selectedPosition == position)
        {
        	radioButton.setImageResource(R.drawable.ic_radio_group_selected);
        	title.setTextColor(context.getResources().getColor(R.color.quick_setup_selected_option_text_color));
        }else{
        	radioButton.setImageResource(R.drawable.ic_radio_group_unselected);
        	title.setTextColor(context.getResources().getColor(R.color.default_text_color));
        }
        
        title.setText(list.get(position));

        return convertView;
	}

}
