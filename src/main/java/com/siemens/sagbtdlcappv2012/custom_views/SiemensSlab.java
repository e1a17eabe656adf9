/*
 * Text view that loads the slab typeface from the app's font assets each time a view is
 * constructed.
 */
package com.siemens.sagbtdlcappv2012.custom_views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

public class SiemensSlab extends CustomTextView
{

	public SiemensSlab(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public Typeface getTypeFace()
	{
		return Typeface.createFromAsset(context.getAssets(), "fonts/Siemens_Slab.ttf");
	}
}
