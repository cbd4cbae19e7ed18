/*
 * Supplies the wheel's row views and leaves the text of each row to subclasses through
 * getItemText. getItem either inflates the given item layout or builds a centred TextView, reuses
 * a view passed back in, and puts the row's text into it.
 */
package com.gallenix.view.wheelcity.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A wheel adapter showing one text a row: in the item layout's text view when a layout is given,
 * else in a centred text view of textSize sp.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
	protected Context context;
	private int itemResource;
	private int itemTextResource;
	/**
	 * The size is in sp, since TextView.setTextSize(float) takes sp. It affects only TextViews
	 * built after it is set.
	 */
	private int textSize = 24;

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.itemResource = itemResource;
		this.itemTextResource = itemTextResource;
	}

	public void setItemTextResource(int itemTextResource) {
		this.itemTextResource = itemTextResource;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	protected abstract CharSequence getItemText(int index);

	public View getItem(int index, View convertView, ViewGroup parent) {
		View view = convertView;
		// A passed-in view is reused as it is, so its text size and layout stay as they were when
		// it was built.
		if (view == null && itemResource != 0) {
			view = LayoutInflater.from(context).inflate(itemResource, parent, false);
		} else if (view == null) {
			TextView text = new TextView(context);
			// Eight dp of top and bottom padding: at density 3 that is 24 px each.
			int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
			text.setPadding(0, pad, 0, pad);
			text.setGravity(Gravity.CENTER);
			text.setTextColor(0xFF212121);
			text.setTextSize(textSize);
			view = text;
		}
		// When itemTextResource is 0, the row view itself must be a TextView, including the root
		// of an inflated layout, or this cast throws.
		TextView text = (TextView) (itemTextResource == 0 ? view : view.findViewById(itemTextResource));
		text.setText(getItemText(index));
		return view;
	}

	public View getEmptyItem(View convertView, ViewGroup parent) {
		// An empty slot is a plain View with no content.
		return convertView != null ? convertView : new View(context);
	}

	// The items never change, so there is nothing to tell an observer.
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	public void unregisterDataSetObserver(DataSetObserver observer) {
	}
}
