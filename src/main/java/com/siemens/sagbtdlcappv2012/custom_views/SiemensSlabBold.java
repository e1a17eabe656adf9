/*
 * Text view whose typeface is the slab font asset with Typeface.BOLD applied through
 * Typeface.create, so no separate bold asset is loaded.
 */
package com.siemens.sagbtdlcappv2012.custom_views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

public class SiemensSlabBold extends CustomTextView
{

	public SiemensSlabBold(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public Typeface getTypeFace()
	{
		// Uses the Slab font file in its bold style
		return Typeface.create(Typeface.createFromAsset(context.getAssets(), "fonts/Siemens_Slab.ttf"), Typeface.BOLD);
	}
}
