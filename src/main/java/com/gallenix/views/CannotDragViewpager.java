/*
 * Both touch hooks return false, so the pager neither intercepts touches meant for its pages nor
 * consumes them itself.
 */
package com.gallenix.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that ignores drags: its pages change only through setCurrentItem.
 */
public class CannotDragViewpager extends ViewPager {

	public CannotDragViewpager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The pages' children receive every touch, horizontal swipes included.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}
}
