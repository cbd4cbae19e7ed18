/*
 * Adapts the wheel from com.gallenix.view.wheelcitys to this package's interfaces. setAdapter
 * wraps a text WheelAdapter in an AbstractWheelTextAdapter, and addChangingListener forwards
 * changes with this subclass as the wheel.
 */
package com.gallenix.util.calendar;

import android.content.Context;
import android.util.AttributeSet;

import com.gallenix.view.wheelcity.adapters.AbstractWheelTextAdapter;

/**
 * The date picker's wheel: the region wheel, fed from a text WheelAdapter and reporting changes
 * to this package's listener.
 */
public class WheelView extends com.gallenix.view.wheelcitys.WheelView {

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(final WheelAdapter adapter, int textSize) {
		// With 0 as both the layout and the text view id, each row is the plain centred TextView
		// built by AbstractWheelTextAdapter.
		AbstractWheelTextAdapter rows = new AbstractWheelTextAdapter(getContext(), 0, 0) {
			public int getItemsCount() {
				return adapter.getItemsCount();
			}

			@Override
			protected CharSequence getItemText(int index) {
				return adapter.getItem(index);
			}
		};
		// The size applies only to rows built after this call.
		rows.setTextSize(textSize);
		setViewAdapter(rows);
	}

	public void addChangingListener(final OnWheelChangedListener listener) {
		addChangingListener(new com.gallenix.view.wheelcitys.OnWheelChangedListener() {
			public void onChanged(com.gallenix.view.wheelcitys.WheelView wheel, int oldValue, int newValue) {
				// WheelView.this is passed instead of the base-typed wheel, so listeners receive
				// this package's type.
				listener.onChanged(WheelView.this, oldValue, newValue);
			}
		});
	}
}
