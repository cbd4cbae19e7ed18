/*
 * Fills the drawable's bounds with the bitmap through a BitmapShader and clips it to an oval by
 * drawing the oval with that paint. onBoundsChange must run, through setBounds, before draw, or
 * the oval is empty and nothing shows.
 */
package com.gallenix.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * A bitmap drawn as a circle (an oval when the bounds are not square), scaled to the bounds.
 */
public class RoundedAvatarDrawable extends Drawable {
	final Bitmap bitmap;
	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	final RectF rect = new RectF();

	public RoundedAvatarDrawable(Bitmap bitmap) {
		this.bitmap = bitmap;
		// CLAMP repeats the edge pixels past the bitmap. The matrix below makes the bitmap cover
		// the bounds exactly, so the clamped edge is not seen.
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		rect.set(bounds);
		android.graphics.Matrix m = new android.graphics.Matrix();
		// FILL stretches the bitmap to the bounds on each axis, so a non-square bitmap in square
		// bounds is distorted rather than cropped.
		m.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), rect, android.graphics.Matrix.ScaleToFit.FILL);
		paint.getShader().setLocalMatrix(m);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawOval(rect, paint);
	}

	@Override
	public int getIntrinsicWidth() {
		return bitmap.getWidth();
	}

	@Override
	public int getIntrinsicHeight() {
		return bitmap.getHeight();
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		// The area outside the oval is transparent, so the drawable is never opaque.
		return PixelFormat.TRANSLUCENT;
	}
}
