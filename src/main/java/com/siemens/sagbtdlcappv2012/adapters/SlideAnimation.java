package com.siemens.sagbtdlcappv2012.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Slides a view at the edge of a LinearLayout in or out by animating one of its margins.
 * <p>
 * A negative margin, set by the caller before, slides the view in: it becomes visible and the
 * margin goes to 0. A margin of 0 slides a visible view out: the margin goes to minus its size,
 * then the view is GONE with its margin back at 0.
 */
abstract class SlideAnimation extends Animation
{
	protected View view;
	protected ViewGroup.MarginLayoutParams layoutParams;
	private int startMargin, endMargin;
	private boolean hideAtEnd;

	SlideAnimation(View view, int duration)
	{
		setDuration(duration);
		this.view = view;
		layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		// The start state is read once here, so the caller must set the margin first: negative to
		// show, 0 to hide.
		startMargin = getMargin();
		hideAtEnd = (startMargin == 0);
		// For example, a visible 40 px bar slides from margin 0 to -40, and a bar set to -40
		// slides to 0.
		endMargin = hideAtEnd ? -getSize() : 0;
		// A hidden view is not drawn, so its animation would never run.
		if (!hideAtEnd)
		{
			view.setVisibility(View.VISIBLE);
		}
	}

	// The animated margin, and the view's size along it
	abstract int getMargin();

	abstract void setMargin(int margin);

	abstract int getSize();

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t)
	{
		if (interpolatedTime < 1.0f || !hideAtEnd)
		{
			setMargin(startMargin + (int) ((endMargin - startMargin) * interpolatedTime));
		}
		else
		{
			// Once hidden the margin goes back to 0, so showing the view later without an
			// animation puts it in place.
			view.setVisibility(View.GONE);
			setMargin(0);
		}
		// A margin change takes effect only after a new layout pass.
		view.requestLayout();
	}
}
