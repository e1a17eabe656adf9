package com.siemens.sagbtdlcappv2012.adapters;

import android.view.View;

/**
 * Slides a bar at the bottom of a LinearLayout in or out by animating its bottom margin.
 */
public class VerticalAnimation extends SlideAnimation
{
	public VerticalAnimation(View view, int duration)
	{
		super(view, duration);
	}

	@Override
	int getMargin()
	{
		return layoutParams.bottomMargin;
	}

	@Override
	void setMargin(int margin)
	{
		layoutParams.bottomMargin = margin;
	}

	@Override
	int getSize()
	{
		// Measured height. It is 0 before the first layout, so hiding the bar then only turns it
		// GONE at the end.
		return view.getHeight();
	}
}
