// Stand-in for SwipeListView's BaseSwipeListViewListener: what a SwipeListView reports; does nothing by default.
package com.fortysevendeg.swipelistview;

public class BaseSwipeListViewListener {
	public void onClickFrontView(int position) {
	}

	public void onDismiss(int[] reverseSortedPositions) {
	}
}
