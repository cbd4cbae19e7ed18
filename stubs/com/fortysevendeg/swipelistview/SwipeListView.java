// Stand-in for 47 Degrees' SwipeListView: a plain ListView (no swipe gestures, so no row is ever left open)
// that reports a click on a row as onClickFrontView(position) and dismiss(position) as onDismiss.
package com.fortysevendeg.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public class SwipeListView extends ListView {
	private BaseSwipeListViewListener listener;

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

	// How much of an opened row stays visible; rows are never swiped open here.
	public void setOffsetLeft(float offsetLeft) {
	}

	public void closeOpenedItems() {
	}

	public void closeAnimate(int position) {
	}

	public void dismiss(int position) {
		if (listener != null)
			listener.onDismiss(new int[] { position });
	}
}
