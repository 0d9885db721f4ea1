/*
 * Reads the drawer's orientation and top offset from the layout attributes when constructed, then
 * in onMeasure measures the handle first, gives the content what is left of the parent's size
 * along the sliding axis, and reports handle plus offset plus content along that axis and the
 * larger of handle and content across it.
 */
package com.dalrodor.library.device.widget.drawer;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SlidingDrawer;

/**
 * SlidingDrawer that measures itself to wrap its handle and content.
 */
public class WrapSlidingDrawer extends SlidingDrawer {
	private boolean mVertical;
	private int mTopOffset;

	public WrapSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// A missing orientation attribute defaults to 1, which is read as vertical.
		int orientation = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "orientation", 1);
		mTopOffset = readTopOffset(context, attrs);
		mVertical = (orientation == 1);
	}

	private static int readTopOffset(Context context, AttributeSet attrs) {
		// Returns the topOffset dimension in pixels, 0 when unset; the TypedArray is recycled
		// before returning.
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.topOffset });
		int offset = a.getDimensionPixelSize(0, 0);
		a.recycle();
		return offset;
	}

	public WrapSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		int orientation = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "orientation", 1);
		mTopOffset = readTopOffset(context, attrs);
		mVertical = (orientation == 1);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
		
		int Width = 0;
		int Height = 0;

		View mHandle = getHandle();
		View mContent = getContent();

		measureChild(mHandle, widthMeasureSpec, heightMeasureSpec);

		if (mVertical) {
			int handleWidth = 0;

			// Example: a height spec of 800 with a 60-pixel handle and a 20-pixel offset leaves
			// 720 for the content under the parent's own mode; if the content measures 500, the
			// drawer reports 60 + 20 + 500 = 580.
			int height = heightSpecSize - mHandle.getMeasuredHeight() - mTopOffset;
			mContent.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, heightSpecMode));

			Height = mHandle.getMeasuredHeight() + mTopOffset + mContent.getMeasuredHeight();
			Width = mContent.getMeasuredWidth();
			handleWidth = mHandle.getMeasuredWidth();
			if (handleWidth > Width) 
				Width = handleWidth;
			
		} else {
			int handleHeight = 0;
			// Mirrors the vertical case on the width, with the offset taken from the width.
			int width = widthSpecSize - mHandle.getMeasuredWidth() - mTopOffset;
			
			mContent.measure(MeasureSpec.makeMeasureSpec(width, widthSpecMode), heightMeasureSpec);
			
			Width = mHandle.getMeasuredWidth() + mTopOffset + mContent.getMeasuredWidth();
			Height = mContent.getMeasuredHeight();
			handleHeight = mHandle.getMeasuredHeight();
			if (handleHeight > Height)
				Height = handleHeight;
		}

		setMeasuredDimension(Width, Height);
	}
}
