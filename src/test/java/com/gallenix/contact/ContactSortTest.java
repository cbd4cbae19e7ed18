/*
 * Checks the pieces behind the contact list's letter index. CharacterParser turns Chinese into
 * lowercase pinyin, and PinyinComparator orders sort letters. SideBar maps a touch's height to a
 * letter and reports each change to its listener.
 */
package com.gallenix.contact;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactSortTest {

	@Test
	public void contactsAreFiledByPinyinAndTheSideBarPicksTheTouchedLetter() {
		// Each character becomes its full pinyin, joined with nothing between; Latin text is
		// returned unchanged.
		assertEquals("zhangsana", CharacterParser.getInstance().getSelling("张三阿"));
		assertEquals("Tom", CharacterParser.getInstance().getSelling("Tom"));

		List<SortModel> list = new ArrayList<SortModel>();
		for (String letter : new String[] { "#", "W", "@", "A", "#" }) {
			SortModel m = new SortModel();
			m.setSortLetters(letter);
			list.add(m);
		}
		Collections.sort(list, new PinyinComparator());
		String order = "";
		for (SortModel m : list) {
			order += m.getSortLetters();
		}
		// "@" goes first, letters follow in alphabetical order, and "#" comes last, with the two
		// "#" entries kept together.
		assertEquals("@AW##", order);

		Application app = RuntimeEnvironment.getApplication();
		SideBar bar = new SideBar(app, null);
		bar.layout(0, 0, 20, 270);
		final List<String> letters = new ArrayList<String>();
		bar.setTextView(new TextView(app));
		bar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			public void onTouchingLetterChanged(String s) {
				letters.add(s);
			}
		});
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 5, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 8, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 265, 0));
		// The listener fires only on a change. The touches at y=5 and y=8 both fall on A, so A is
		// reported once, and y=265, near the bottom of the 270-pixel bar, gives #.
		assertEquals("[A, #]", letters.toString());
	}
}
