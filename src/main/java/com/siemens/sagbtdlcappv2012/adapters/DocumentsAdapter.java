/*
 * Adapts Document objects to list rows that show a title and a check box whose state is kept in a
 * caller-supplied map keyed by document id. In normal mode, tapping a row records a tracking
 * action and opens DocumentCover with the document passed as a Serializable extra. In editable
 * mode, rows are not clickable and the check-box area is shown, or animated when
 * getItemWithAnimation is set. getCheckMap returns the same map the caller passed in, so the
 * caller reads the checks from it.
 */
package com.siemens.sagbtdlcappv2012.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.siemens.sagbtdlcappv2012.DocumentCover;
import com.siemens.sagbtdlcappv2012.R;
import com.siemens.sagbtdlcappv2012.custom_views.SiemensSansBold;
import com.siemens.sagbtdlcappv2012.model.Document;
import com.siemens.sagbtdlcappv2012.util.TrackingHelper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class DocumentsAdapter extends BaseAdapter
{ 
	private Context context;
	private List<Document> list;
	/**
	 * Read both when rows are bound and when a row is tapped, so a mode change affects clicks even
	 * on rows not yet rebound.
	 */
	private boolean isOnEditableMode = false;
	private boolean getItemWithAnimation = false;
	private HashMap<String, Boolean> checkMap;
	public DocumentsAdapter(Context context,List<Document> list,HashMap<String, Boolean> checkMap)
	{
		this.context = context;
		this.list = list;
		this.checkMap = checkMap;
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

	/**
	 * Replaces the list reference only; check states stay in checkMap under their document ids.
	 */
	public void setData(List<Document> list)
	{
		this.list = list;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		 
        if (convertView == null) {
           LayoutInflater inflater = (LayoutInflater) context
                     .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
           convertView = inflater.inflate(R.layout.documents_list_row, null);
        }
       
        LinearLayout checkBoxLayout = (LinearLayout)convertView.findViewById(R.id.documents_list_row_check_box_layout);
        
        CheckBox checkBox = (CheckBox)convertView.findViewById(R.id.documents_list_row_check_box);
        
        // On a recycled row, the setChecked below fires this newly bound listener. It writes this
        // position's own stored value back for the same id, so the map does not change.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
        {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				checkMap.put(list.get(position).getId(), isChecked);
				
			}
		});
        
        // Requires checkMap to hold an entry for every document id, because a missing entry
        // unboxes null.
        checkBox.setChecked(checkMap.get(list.get(position).getId()));
        
        LinearLayout clickLayout = (LinearLayout)convertView.findViewById(R.id.documents_list_layout);
   
        clickLayout.setOnClickListener(new View.OnClickListener() 
        {
			@Override
			public void onClick(View v) 
			{
				if(!isOnEditableMode)
				{
					TrackingHelper.trackAction(list.get(position).getId(),"Documents");
					Intent it = new Intent(context,DocumentCover.class);
					Bundle bundle = new Bundle();
					// The document is passed through the Bundle as Serializable, so Document must
					// implement that interface or the cast fails.
					bundle.putSerializable("clicked_document", (Serializable) list.get(position));
					it.putExtras(bundle);
					context.startActivity(it);
				}
			}
		});
        if(isOnEditableMode)
        {
        	clickLayout.setClickable(false);
        	if(getItemWithAnimation)
        	{
	        	LinearLayout.LayoutParams mViewLayoutParams = (LinearLayout.LayoutParams) checkBoxLayout
	      		        .getLayoutParams();
	      		// The right margin of -58 is in pixels and is set before the HorizontalAnimation
	      		// with argument 400 starts on the check-box layout.
	      		mViewLayoutParams.rightMargin = -58;
	      		checkBoxLayout.setLayoutParams(mViewLayoutParams);
	      		checkBoxLayout.requestLayout();
	      		
	      		HorizontalAnimation anim = new HorizontalAnimation(checkBoxLayout, 400);
	      		checkBoxLayout.startAnimation(anim);
        	}else
        	{
        		checkBoxLayout.setVisibility(View.VISIBLE);
        	}
        }else
        {
        	clickLayout.setClickable(true);
        	if(getItemWithAnimation)
        	{
	        	HorizontalAnimation anim = new HorizontalAnimation(checkBoxLayout, 400);
	      		checkBoxLayout.startAnimation(anim);
        	}else
        	{
        		// Without animation the check-box area is removed from layout entirely, not just
        		// hidden.
        		checkBoxLayout.setVisibility(View.GONE);
        	}
        }

        SiemensSansBold title = (SiemensSansBold)convertView.findViewById(R.id.documents_list_row_title);
       
        title.setText(list.get(position).getTitle());

        return convertView;
	}

	public boolean isOnEditableMode() {
		return isOnEditableMode;
	}
	public void setOnEditableMode(boolean isOnEditableMode) {
		this.isOnEditableMode = isOnEditableMode;
	}
	public void setGetItemWithAnimation(boolean getItemWithAnimation)
	{
		this.getItemWithAnimation = getItemWithAnimation;
	}
	
	public HashMap<String, Boolean> getCheckMap()
	{
		return this.checkMap;
	}
}
