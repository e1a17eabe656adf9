package com.siemens.sagbtdlcappv2012.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Slides a bar at the bottom of a LinearLayout in or out by animating its bottom margin.
 * <p>
 * A negative bottom margin, set by the caller before, slides the bar in: it becomes visible and
 * the margin goes to 0. A margin of 0 slides a visible bar out: the margin goes to minus its
 * height, then the bar is GONE with its margin back at 0.
 */
public class VerticalAnimation extends Animation
{
	private View view;
	private ViewGroup.MarginLayoutParams layoutParams;
	private int startMargin, endMargin;
	private boolean hideAtEnd;

	public VerticalAnimation(View view, int duration)
	{
		setDuration(duration);
		this.view = view;
		layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		startMargin = layoutParams.bottomMargin;
		hideAtEnd = (startMargin == 0);
		endMargin = hideAtEnd ? -view.getHeight() : 0;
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
			layoutParams.bottomMargin = startMargin + (int) ((endMargin - startMargin) * interpolatedTime);
		}
		else
		{
			// Once hidden the margin goes back to 0, so showing the bar later without an animation
			// puts it in place.
			view.setVisibility(View.GONE);
			layoutParams.bottomMargin = 0;
		}
		view.requestLayout();
	}
}
