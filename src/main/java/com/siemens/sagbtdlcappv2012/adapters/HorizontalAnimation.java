package com.siemens.sagbtdlcappv2012.adapters;

import android.view.View;

/**
 * Slides a column at the right of a LinearLayout row (the edit mode checkboxes) in or out by
 * animating its right margin.
 */
public class HorizontalAnimation extends SlideAnimation
{
	public HorizontalAnimation(View view, int duration)
	{
		super(view, duration);
	}

	@Override
	int getMargin()
	{
		return layoutParams.rightMargin;
	}

	@Override
	void setMargin(int margin)
	{
		layoutParams.rightMargin = margin;
	}

	@Override
	int getSize()
	{
		// Read once in the constructor. It is 0 before the first layout, so hiding an unmeasured
		// column only turns it GONE at the end.
		return view.getWidth();
	}
}
