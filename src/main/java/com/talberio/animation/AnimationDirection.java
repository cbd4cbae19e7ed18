/*
 * The two directions that InOutAnimation reads to choose its start and end values.
 */
package com.talberio.animation;

/**
 * Whether an InOutAnimation brings its view in or takes it out.
 */
public enum AnimationDirection {
	IN, OUT
}
