// Stand-in for 47 Degrees' SwipeListView: a ListView whose rows hold a back view (first child) under a front view (last child).
// A row dragged to the left opens: its back view shows and its front slides left until offsetLeft of it stays visible; one row is
// open at a time. A click on a row reports onClickFrontView(position), dismiss(position) reports onDismiss.
package com.fortysevendeg.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

public class SwipeListView extends ListView {
	private BaseSwipeListViewListener listener;
	private float offsetLeft;
	private float downX;
	private int downPosition = INVALID_POSITION;
	private ViewGroup opened;

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null)
					listener.onClickFrontView(position);
			}
		});
	}

	public void setSwipeListViewListener(BaseSwipeListViewListener listener) {
		this.listener = listener;
	}

	// How much of an opened row's front stays visible.
	public void setOffsetLeft(float offsetLeft) {
		this.offsetLeft = offsetLeft;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
		}
		return swiped(ev) || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!swiped(ev))
			return super.onTouchEvent(ev);
		if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
			closeOpenedItems();
			if (ev.getX() < downX) {
				opened = (ViewGroup) getChildAt(downPosition - getFirstVisiblePosition());
				opened.getChildAt(0).setVisibility(VISIBLE);
				opened.getChildAt(opened.getChildCount() - 1).setTranslationX(offsetLeft - opened.getWidth());
			}
		}
		return true;
	}

	// A move or release on a row, more than the touch slop sideways from where it went down.
	private boolean swiped(MotionEvent ev) {
		int action = ev.getActionMasked();
		return downPosition != INVALID_POSITION && (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP)
				&& Math.abs(ev.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	public void closeOpenedItems() {
		if (opened != null) {
			opened.getChildAt(0).setVisibility(INVISIBLE);
			opened.getChildAt(opened.getChildCount() - 1).setTranslationX(0);
			opened = null;
		}
	}

	public void closeAnimate(int position) {
		// This stub ignores the position and closes whichever row is open, at once. The library
		// closes the given row with an animation.
		closeOpenedItems();
	}

	public void dismiss(int position) {
		// This stub reports the dismissal at once, without the row animation the library runs
		// before onDismiss.
		if (listener != null)
			listener.onDismiss(new int[] { position });
	}
}
