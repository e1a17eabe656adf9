package com.siemens.sagbtdlcappv2012.custom_views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SlidingDrawer;

/**
 * A SlidingDrawer as large as its handle and content need, instead of filling its parent, so the
 * drawer opens only as far as its content is long.
 */
public class WrappingSlidingDrawer extends SlidingDrawer
{
	/** Sorted by id, as obtainStyledAttributes needs. */
	private static final int[] ATTRS = { android.R.attr.orientation, android.R.attr.topOffset };

	private boolean vertical;
	private int topOffset;

	public WrappingSlidingDrawer(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public WrappingSlidingDrawer(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		// SlidingDrawer keeps these private, so they are read again here.
		TypedArray a = context.obtainStyledAttributes(attrs, ATTRS, defStyle, 0);
		// The indexes 0 and 1 refer to ATTRS, so reordering that array changes what is read here.
		vertical = a.getInt(0, ORIENTATION_VERTICAL) == ORIENTATION_VERTICAL;
		topOffset = a.getDimensionPixelSize(1, 0);
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		View handle = getHandle();
		View content = getContent();
		// The handle is measured first, because its size limits the room left for the content.
		measureChild(handle, widthMeasureSpec, heightMeasureSpec);

		int width, height;
		if (vertical)
		{
			// For example, 800 px high with a 50 px handle and a 30 px offset leaves the content
			// at most 720 px.
			int available = MeasureSpec.getSize(heightMeasureSpec) - handle.getMeasuredHeight() - topOffset;
			content.measure(widthMeasureSpec, getContentSpec(heightMeasureSpec, available));
			width = Math.max(handle.getMeasuredWidth(), content.getMeasuredWidth());
			height = handle.getMeasuredHeight() + topOffset + content.getMeasuredHeight();
		}
		else
		{
			int available = MeasureSpec.getSize(widthMeasureSpec) - handle.getMeasuredWidth() - topOffset;
			content.measure(getContentSpec(widthMeasureSpec, available), heightMeasureSpec);
			width = handle.getMeasuredWidth() + topOffset + content.getMeasuredWidth();
			height = Math.max(handle.getMeasuredHeight(), content.getMeasuredHeight());
		}

		// Along the sliding direction the drawer wraps even when its layout asks to fill the parent
		// (SlidingDrawer needs exact sizes, so layouts usually do); across it the layout decides.
		if (vertical)
		{
			setMeasuredDimension(resolveSize(width, widthMeasureSpec), wrap(height, heightMeasureSpec));
		}
		else
		{
			setMeasuredDimension(wrap(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
		}
	}

	private static int wrap(int size, int spec)
	{
		// Unlike resolveSize, an EXACTLY spec only caps the size: 300 wanted under exactly 800
		// stays 300.
		return (MeasureSpec.getMode(spec) == MeasureSpec.UNSPECIFIED) ? size : Math.min(size, MeasureSpec.getSize(spec));
	}

	/**
	 * The content may take what the handle and the offset leave, or any size when unbounded.
	 */
	private static int getContentSpec(int parentSpec, int available)
	{
		if (MeasureSpec.getMode(parentSpec) == MeasureSpec.UNSPECIFIED)
		{
			return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		// Negative room, when the handle and offset exceed the parent, becomes 0 rather than an
		// invalid spec.
		return MeasureSpec.makeMeasureSpec(Math.max(available, 0), MeasureSpec.AT_MOST);
	}
}
