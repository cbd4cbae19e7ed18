package com.gallenix.view.wheelcitys;

/**
 * Both indices are passed so a listener can tell which item was left and which was reached.
 */
public interface OnWheelChangedListener {
    
	/**
     * Callback method to be invoked when current item changed
     * @param wheel  the wheel view whose state has changed
     * @param oldValue the old value of current item
     * @param newValue the new value of current item
     */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
