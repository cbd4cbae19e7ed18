/*
 * An AnimationSet that pairs a scale with an alpha change, so both share one duration and start
 * together.
 */
package com.talberio.animation;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

/**
 * A view growing and fading in (IN) or shrinking and fading out (OUT) about its centre; the InOut
 * views set their visibility from its direction.
 */
public class InOutAnimation extends AnimationSet {
	public final AnimationDirection direction;

	public InOutAnimation(AnimationDirection direction, long duration) {
		// true makes the set's interpolator apply to both child animations.
		super(true);
		this.direction = direction;
		// from is 0 for IN and 1 for OUT, and each animation ends at 1 - from, so IN runs 0 to 1
		// and OUT runs 1 to 0.
		float from = direction == AnimationDirection.IN ? 0f : 1f;
		// A pivot of 0.5 relative to the view itself is its centre, so the view grows or shrinks
		// in place.
		addAnimation(new ScaleAnimation(from, 1f - from, from, 1f - from, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
		addAnimation(new AlphaAnimation(from, 1f - from));
		setDuration(duration);
	}
}
