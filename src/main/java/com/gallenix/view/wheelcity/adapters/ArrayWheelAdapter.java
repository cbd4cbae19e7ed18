/*
 * Rows come from AbstractWheelTextAdapter with both layout ids 0; this subclass supplies only the
 * element count and each element's text.
 */
package com.gallenix.view.wheelcity.adapters;

import android.content.Context;

/**
 * A wheel adapter over an array: each row shows its element's text.
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
	private T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		super(context, 0, 0);
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	@Override
	protected CharSequence getItemText(int index) {
		// A null element throws here, because toString is called on it directly.
		return items[index].toString();
	}
}
