package com.gallenix.util.calendar;

/**
 *
 * <p>The onScrollingStarted() method is called when scrolling is began.
 *
 * <p>The onScrollingFinished() method is called when scrolling is ended.
 */
public interface OnWheelScrollListener {
	/**
	 * Called when scrolling begins; onScrollingFinished marks its end.
	 */
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
