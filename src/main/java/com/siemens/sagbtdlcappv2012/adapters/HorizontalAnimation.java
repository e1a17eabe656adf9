package com.siemens.sagbtdlcappv2012.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Slides a column at the right of a LinearLayout row (the edit mode checkboxes) in or out by
 * animating its right margin.
 * <p>
 * A negative right margin, set by the caller before, slides the column in: it becomes visible and
 * the margin goes to 0. A margin of 0 slides a visible column out: the margin goes to minus its
 * width, then the column is GONE with its margin back at 0.
 */
public class HorizontalAnimation extends Animation
{
	private View view;
	private ViewGroup.MarginLayoutParams layoutParams;
	private int startMargin, endMargin;
	private boolean hideAtEnd;

	public HorizontalAnimation(View view, int duration)
	{
		setDuration(duration);
		this.view = view;
		layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		startMargin = layoutParams.rightMargin;
		hideAtEnd = (startMargin == 0);
		endMargin = hideAtEnd ? -view.getWidth() : 0;
		// A hidden view is not drawn, so its animation would never run.
		if (!hideAtEnd)
		{
			view.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t)
	{
		if (interpolatedTime < 1.0f || !hideAtEnd)
		{
			layoutParams.rightMargin = startMargin + (int) ((endMargin - startMargin) * interpolatedTime);
		}
		else
		{
			// Once hidden the margin goes back to 0, so showing the column later without an animation
			// puts it in place.
			view.setVisibility(View.GONE);
			layoutParams.rightMargin = 0;
		}
		view.requestLayout();
	}
}
