package com.example.WelCome.animator;

import android.content.Context;
import android.view.View;

/**
 * Slides the sticky header up as far as the list has scrolled, until only its minimum height
 * shows; there it stays until the list comes back.
 */
public class IO2014HeaderAnimator {

	public IO2014HeaderAnimator(Context context) {
	}

	void onScroll(View header, int scrolledY, int maxTranslation) {
		header.setTranslationY(-Math.min(scrolledY, maxTranslation));
	}
}
