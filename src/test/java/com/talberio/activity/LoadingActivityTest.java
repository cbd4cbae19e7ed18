/*
 * Checks that LoadingActivity puts its "msg" extra into the loading label, and that without the
 * extra the label keeps the text from the layout.
 */
package com.talberio.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.talberio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

	/**
	 * Runs the activity through its whole setup lifecycle with the given intent and returns the
	 * label the assertions read.
	 */
	private TextView start(Intent intent) {
		LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class, intent).setup().get();
		return (TextView) activity.findViewById(R.id.txt_loading);
	}

	@Test
	public void showsTheMessageItIsGiven() {
		assertEquals("请稍候", start(new Intent().putExtra("msg", "请稍候")).getText().toString());
	}

	@Test
	public void keepsTheLayoutTextWithoutAMessage() {
		assertEquals("加载中…", start(new Intent()).getText().toString());
	}
}
