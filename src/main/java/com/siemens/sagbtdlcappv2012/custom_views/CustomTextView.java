/*
 * Base class for text views that apply a custom typeface at construction; each subclass supplies
 * that typeface through getTypeFace.
 */
package com.siemens.sagbtdlcappv2012.custom_views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public abstract class CustomTextView extends TextView
{
	protected Context context;
	
	public CustomTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		// This must come before the next line, because subclasses read context inside getTypeFace.
		this.context = context;
		this.setTypeface(getTypeFace());
	}

	public abstract Typeface getTypeFace();
	
	@Override
	public void setTypeface(Typeface tf)
	{
		super.setTypeface(tf);
	}
}
