/*
 * Label for the seating bar. Each progress change writes the count followed by 座 to seatingText,
 * for example "12座". Touch start and touch stop do nothing.
 */
package com.talberio.activity.shop;

import android.widget.SeekBar;

/**
 * Shows the number of seats chosen.
 */
public class ShopUpdateSeatingListener implements SeekBar.OnSeekBarChangeListener {
	final ShopUpdateActivity activity;

	public ShopUpdateSeatingListener(ShopUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		activity.seatingText.setText(progress + "座");
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
