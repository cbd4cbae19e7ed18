package com.example.WelCome.animator;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Sticks a header view, laid over a list, to the list's scrolling. The list gets an empty first
 * row as tall as the header; as it scrolls, the animator moves the header by the scrolled
 * distance, at most down to the minimum header height. Scroll events still reach the listener,
 * where there is one (a fragment the system builds again has none).
 */
public class StikkyHeaderBuilder {
	private ListView list;
	private AbsListView.OnScrollListener listener;
	private View header;
	private int minHeightRes;
	private IO2014HeaderAnimator animator;

	private StikkyHeaderBuilder(ListView list, AbsListView.OnScrollListener listener) {
		this.list = list;
		this.listener = listener;
	}

	public static StikkyHeaderBuilder stickTo(ListView list, AbsListView.OnScrollListener listener) {
		return new StikkyHeaderBuilder(list, listener);
	}

	public StikkyHeaderBuilder setHeader(int headerId, ViewGroup container) {
		header = container.findViewById(headerId);
		return this;
	}

	public StikkyHeaderBuilder minHeightHeaderRes(int dimenRes) {
		minHeightRes = dimenRes;
		return this;
	}

	public StikkyHeaderBuilder animator(IO2014HeaderAnimator animator) {
		this.animator = animator;
		return this;
	}

	public void build() {
		final int minHeight = list.getResources().getDimensionPixelSize(minHeightRes);
		final View space = new View(list.getContext());
		list.addHeaderView(space, null, false);
		header.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			public void onLayoutChange(View v, int left, int top, int right, int bottom,
					int oldLeft, int oldTop, int oldRight, int oldBottom) {
				if (bottom - top != oldBottom - oldTop) {
					space.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, bottom - top));
				}
			}
		});
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (listener != null)
					listener.onScrollStateChanged(view, scrollState);
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The empty row leaves the list once it has scrolled past the header's height.
				int scrolled = space.getParent() != null ? Math.max(0, -space.getTop()) : header.getHeight();
				animator.onScroll(header, scrolled, Math.max(0, header.getHeight() - minHeight));
				if (listener != null)
					listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		});
	}
}
