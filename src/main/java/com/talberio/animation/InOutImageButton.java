/*
 * An ImageButton that manages its own visibility around an InOutAnimation. startAnimation records
 * the animation, and the start and end callbacks check it: the button becomes visible on start
 * and, on end, becomes GONE for the OUT direction or stays VISIBLE for any other direction. Any
 * other Animation type leaves visibility untouched.
 */
package com.talberio.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;

public class InOutImageButton extends ImageButton {

    private Animation animation;

    public InOutImageButton(Context context) {
        super(context);
    }

    public InOutImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InOutImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAnimationStart() {
        super.onAnimationStart();

        if(animation instanceof InOutAnimation)
            setVisibility(View.VISIBLE);
    }

    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();

        if(animation instanceof InOutAnimation)
            setVisibility(((InOutAnimation) animation).direction == AnimationDirection.OUT?View.GONE:View.VISIBLE);
    }

    @Override
    public void startAnimation(Animation animation) {
        super.startAnimation(animation);

        // The callbacks read this field, so it must hold the animation currently being run.
        this.animation = animation;
        // Redraws the whole view tree rather than only this button.
        this.getRootView().postInvalidate();
    }

}
