/*
 * Draws an orange oval centred across the view, a quarter of its width wide, reaching down from
 * the top in proportion to the speed level.
 */
package com.talberio.activity.wifi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The rocket's flame under the speed test: its length follows the speed level (0 to 12).
 */
public class RockerView extends View {
	int speed;
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RockerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.rgb(255, 140, 0));
	}

	/** May be called off the main thread. */
	public void setSpeed(int speed) {
		this.speed = speed;
		// postInvalidate queues the redraw on the main thread, which is what lets a worker thread
		// call this method.
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Example: in a 400 by 600 view at speed 6, the oval is 100 wide and 300 tall. Speed 12
		// fills the height, and anything above 12 reaches past it.
		float w = getWidth() / 4f, h = getHeight() * speed / 12f;
		canvas.drawOval(getWidth() / 2f - w / 2, 0, getWidth() / 2f + w / 2, h, paint);
	}
}
