/*
 * Runs one InOutAnimation per child of a group, each 200 ms long, with the starts staggered down
 * the group.
 */
package com.talberio.animation;

import android.view.ViewGroup;

/**
 * Runs an InOutAnimation on each child of a group, one after another.
 */
public class AnimationHelper {

	public static void startAnimations(ViewGroup group, AnimationDirection direction) {
		for (int i = 0; i < group.getChildCount(); i++) {
			InOutAnimation animation = new InOutAnimation(direction, 200);
			// The offsets stagger the children: child 0 starts at once and child 3 starts at 90
			// ms.
			animation.setStartOffset(i * 30);
			group.getChildAt(i).startAnimation(animation);
		}
	}
}
