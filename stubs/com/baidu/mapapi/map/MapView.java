// Stand-in for the Baidu map SDK's MapView: a FrameLayout holding a model BaiduMap, with zoom buttons; a tap on it goes to the map's marker or map click listener. No tiles are drawn.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ZoomControls;

public class MapView extends android.widget.FrameLayout {

	final BaiduMap map = new BaiduMap(this);
	final ZoomControls zoomControls;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		zoomControls = new ZoomControls(context);
		zoomControls.setOnZoomInClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				zoomBy(1);
			}
		});
		zoomControls.setOnZoomOutClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				zoomBy(-1);
			}
		});
		addView(zoomControls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.RIGHT));
	}

	void zoomBy(int levels) {
		MapStatus s = map.getMapStatus();
		map.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(s.target, s.zoom + levels));
	}

	public BaiduMap getMap() {
		return map;
	}

	public void showZoomControls(boolean show) {
		zoomControls.setVisibility(show ? VISIBLE : GONE);
	}

	// Nothing is rendered, so there is nothing to pause or resume.
	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
		map.clear();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only a finger lifting is passed on, as a tap measured from the view's centre. Drags and
		// pinches neither pan nor zoom the map here, unlike the SDK's MapView.
		if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			map.tap(event.getX() - getWidth() / 2f, event.getY() - getHeight() / 2f);
		}
		return true;
	}
}
