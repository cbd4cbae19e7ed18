/*
 * Wraps a WheelViewAdapter in a BaseAdapter so a ListView can scroll its rows. onMeasure measures
 * row 0 to learn itemHeight and pads the top and bottom so any row can sit in the middle slot.
 * dispatchDraw tints that slot. When a scroll comes to rest, the listener finds the row nearest
 * the centre and passes it to setCurrentItem, which aligns it and notifies listeners. currentItem
 * and itemHeight are shared by measuring, drawing and snapping.
 */
package com.gallenix.view.wheelcitys;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.gallenix.view.wheelcity.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel: a list whose middle row is the current item. A scroll settles on the row nearest the
 * middle, and every change of the current item is reported to the changing listeners. Without an
 * exact height it is as tall as visibleItems rows.
 */
public class WheelView extends ListView implements AbsListView.OnScrollListener {
	private WheelViewAdapter viewAdapter;
	private int visibleItems = 5;
	private int currentItem;
	/**
	 * Height of row 0, set in onMeasure; it stays 0 while the adapter is empty, so the middle band
	 * then has no height.
	 */
	private int itemHeight;
	/**
	 * Colour of the middle band, set in the constructor.
	 */
	private Paint paint = new Paint();
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDivider(null);
		setSelector(new ColorDrawable(0));
		setVerticalScrollBarEnabled(false);
		// Rows are drawn inside the top and bottom padding too, so the rows above and below the
		// middle slot stay visible.
		setClipToPadding(false);
		// Registers itself so onScrollStateChanged can snap each scroll to a row.
		setOnScrollListener(this);
		paint.setColor(0x22000000);
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		// Height and padding are derived from visibleItems in onMeasure, so a new layout pass is
		// needed.
		requestLayout();
	}

	/**
	 * Keeps the current index, as the callers reset it themselves after a new adapter.
	 */
	public void setViewAdapter(final WheelViewAdapter adapter) {
		viewAdapter = adapter;
		// Forwards the count, the row views and the data-set observers to the wheel adapter, so
		// the wheel adapter's change notices reach the ListView; getItem is always null.
		setAdapter(new BaseAdapter() {
			public int getCount() {
				return adapter.getItemsCount();
			}

			public Object getItem(int position) {
				return null;
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				return adapter.getItem(position, convertView, parent);
			}

			public void registerDataSetObserver(DataSetObserver observer) {
				adapter.registerDataSetObserver(observer);
			}

			public void unregisterDataSetObserver(DataSetObserver observer) {
				adapter.unregisterDataSetObserver(observer);
			}
		});
		// Offset 0 from the top edge plus padding puts the kept current row in the middle slot.
		setSelectionFromTop(currentItem, 0);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Moves the wheel to index; an index outside the adapter is ignored.
	 */
	public void setCurrentItem(int index) {
		if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount()) {
			return;
		}
		setSelectionFromTop(index, 0);
		// Listeners hear only real changes; choosing the same index just re-aligns the row.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int pad = getPaddingTop();
		// Example: row 0 measures 40 px and visibleItems is 5, so the wanted height is 200.
		// resolveSize keeps 200 unless the spec is smaller, pad = (200 - 40) / 2 = 80, and the
		// middle slot spans 80..120.
		if (viewAdapter != null && viewAdapter.getItemsCount() > 0) {
			View item = viewAdapter.getItem(0, null, this);
			item.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			itemHeight = item.getMeasuredHeight();
			// The padding lets the first and the last row reach the middle.
			pad = Math.max(0, (resolveSize(itemHeight * visibleItems, heightMeasureSpec) - itemHeight) / 2);
		}
		// A change of padding shifts every row, so the current row is re-placed after the list has
		// measured.
		boolean moved = pad != getPaddingTop();
		setPadding(0, pad, 0, pad);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (moved) {
			setSelectionFromTop(currentItem, 0);
		}
		// Only an exact height is kept; otherwise the height becomes visibleItems rows, bounded by
		// an AT_MOST limit through resolveSize.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			setMeasuredDimension(getMeasuredWidth(), resolveSize(itemHeight * visibleItems, heightMeasureSpec));
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		canvas.drawRect(0, getPaddingTop(), getWidth(), getPaddingTop() + itemHeight, paint);
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Snapping waits until motion stops, and an empty list has nothing to snap to.
		if (scrollState != SCROLL_STATE_IDLE || getChildCount() == 0) {
			return;
		}
		int nearest = 0;
		for (int i = 1; i < getChildCount(); i++) {
			if (distance(getChildAt(i)) < distance(getChildAt(nearest))) {
				nearest = i;
			}
		}
		// A child index counts from the first visible row, so adding getFirstVisiblePosition gives
		// the adapter position.
		setCurrentItem(getFirstVisiblePosition() + nearest);
	}

	private int distance(View row) {
		// Example: a row with top 70 and height 40 in a 200 px view is |70 + 20 - 100| = 10 px
		// from the centre.
		return Math.abs(row.getTop() + row.getHeight() / 2 - getHeight() / 2);
	}

	/**
	 * Intermediate scroll positions are ignored; only the idle state selects a row.
	 */
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
