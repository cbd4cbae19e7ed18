/*
 * Checks that the sex popup, built around an activity with a null listener and "男" chosen, records
 * the tapped row in its sex field: lay_nv gives "女" and lay_nan gives "男".
 */
package com.gallenix.activity.member;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.talberio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectPicPopupWindowTest {

	@Test
	public void aRowTapSwitchesTheChosenSex() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SelectPicPopupWindow window = new SelectPicPopupWindow(activity, null, "男");
		window.getContentView().findViewById(R.id.lay_nv).performClick();
		assertEquals("女", window.sex);
		window.getContentView().findViewById(R.id.lay_nan).performClick();
		assertEquals("男", window.sex);
	}
}
