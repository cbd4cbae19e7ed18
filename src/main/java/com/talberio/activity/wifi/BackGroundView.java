/*
 * Draws a scrolling earth-and-sky backdrop for a rising animation. Every constructor decodes both
 * bitmaps, and the first onDraw scales them to the view width once the size is known. startFlying
 * sets the starting offsets. Each frame then draws the sky stacked above the current image, moves
 * both down by speed and invalidates again until stopFlying clears the flag. Out of flight the
 * earth image is drawn at rest on the bottom edge.
 */
package com.talberio.activity.wifi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import com.talberio.R;

public class BackGroundView extends View {
	private boolean flying = false; // 是否处于飞翔状态
	private int bitmapX; // 位图坐标
	private int groundY; // 地面初始坐标
	private int skyHeight; // 天空图片绘制时的纵向偏移
	private int bottomY; // 地表图片纵坐标到达该值时图片切换至天空
	/**
	 * Top edge of the current image while flying; it grows by speed on every frame.
	 */
	private int offsetY = 0; // Y轴偏移量，模拟上升
	private Bitmap skyBitmap; // 天空位图
	private Bitmap earthBitmap; // 地面位图
	private Bitmap currentBitmap; // 当前显示的位图
	private int speed = 0; // 上升速度
	private boolean loadFinished = false; // 加载是否完成
	boolean firstDraw = true;

	// 通过代码创建组件使用
	public BackGroundView(Context context) {
		super(context);
		flying = false;
		earthBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.bg_speed_starry_sky_earth);
		skyBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.bg_speed_starry_sky);
		currentBitmap = earthBitmap;
	}

	// 通过xml文件创建组件且指定了组件的style
	public BackGroundView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		flying = false;
		earthBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.bg_speed_starry_sky_earth);
		skyBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.bg_speed_starry_sky);
		currentBitmap = earthBitmap;
	}

	// 通过xml文件创建组件没有指定组件的style
	public BackGroundView(Context context, AttributeSet attrs) {
		super(context, attrs);
		flying = false;
		earthBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.bg_speed_starry_sky_earth);
		skyBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.bg_speed_starry_sky);
		currentBitmap = earthBitmap;
	}

	/**
	 * 按视图宽度缩放位图
	 */
	private Bitmap scaleBitmap(Bitmap mBitmap) {
		// Both axes use the width ratio, so the aspect ratio holds: a 480-px-wide bitmap in a
		// 1080-px view is scaled 2.25 times each way.
		Matrix matrix = new Matrix();
		matrix.postScale((float) getWidth() / mBitmap.getWidth(),
				(float) getWidth() / mBitmap.getWidth());
		Bitmap _mBitmap = Bitmap.createBitmap(mBitmap, 0, 0,
				mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
		return _mBitmap;
	}

	/**
	 * 开始飞行
	 */
	public void startFlying() {
		/*
		 * 地表图片位于底部，天空图片拼接在其上方，飞行时两张图片一同沿Y轴偏移。
		 */
		flying = true;
		currentBitmap = earthBitmap;
		// These heights come from the earth bitmap, which holds the scaled image only after the
		// first onDraw. The sky is stacked above using this height.
		skyHeight = currentBitmap.getHeight();
		groundY = getHeight() - currentBitmap.getHeight();
		bottomY = getHeight();
		offsetY = getHeight() - currentBitmap.getHeight();
		speed = 0;
		invalidate();
	}

	/**
	 * 停止飞行
	 */
	public void stopFlying() {
		currentBitmap = earthBitmap;
		offsetY = getHeight() - currentBitmap.getHeight();
		invalidate();
		flying = false;
	}

	/**
	 * 返回是否处于飞翔状态
	 */
	public boolean getFly() {
		return flying;
	}

	/**
	 * 返回上升速度
	 */
	public int getSpeed() {
		return speed;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The view size is known only after layout, so scaling and placement wait for the first
		// draw.
		if (firstDraw) {
			// 缩放图片
			skyBitmap = scaleBitmap(skyBitmap);
			earthBitmap = scaleBitmap(earthBitmap);
			currentBitmap = earthBitmap;
			groundY = getHeight() - currentBitmap.getHeight(); // 图片刚显示时的位置
			bitmapX = (getWidth() - currentBitmap.getWidth()) / 2;
			bottomY = getHeight();
			firstDraw = false;
		}
		try {
			// Pauses 5 ms each frame, pacing the redraw loop that invalidate drives while flying.
			Thread.sleep(5);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (flying) { // 开启飞行
			canvas.drawBitmap(skyBitmap, bitmapX, offsetY - skyHeight, null);
			canvas.drawBitmap(currentBitmap, bitmapX, offsetY, null);
			offsetY += speed;
			// Example: view height 800, earth height 600, speed 10. offsetY starts at 200 and
			// reaches 810 on the 61st frame. The sky then replaces the earth, and offsetY resets
			// to 800 minus the sky height, so the sky's bottom meets the view's bottom.
			if (offsetY > bottomY) { // 达到切换地点
				if (currentBitmap != skyBitmap) { // 当前不是天空
					currentBitmap = skyBitmap; // 如果为地面则切换到天空
				}
				offsetY = bottomY - currentBitmap.getHeight();
			}

			invalidate();
		} else {
			canvas.drawBitmap(currentBitmap, bitmapX, groundY, null);
		}
	}

	/**
	 * 设置加载完成
	 */
	public void setLoadFinish(boolean b) {
		this.loadFinished = b;
	}

	/**
	 * 设置背景上升速度
	 */
	public void setSpeed(int i) {
		this.speed = i;
	}

}
