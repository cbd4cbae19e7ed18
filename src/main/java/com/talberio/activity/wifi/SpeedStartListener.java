/*
 * Click handler for a SpeedActivity's start button, which changes that activity's views and shared
 * fields directly. It records startTime before the download thread starts, so time measured
 * against it covers the whole download.
 */
package com.talberio.activity.wifi;

import android.view.View;

/**
 * Starts a speed test: the start button hides, the backdrop flies and the test file downloads on
 * its own thread, timed from now.
 */
public class SpeedStartListener implements View.OnClickListener {
	SpeedActivity speed;

	public SpeedStartListener(SpeedActivity speed) {
		this.speed = speed;
	}

	@Override
	public void onClick(View v) {
		speed.startButton.setVisibility(View.INVISIBLE);
		speed.averageSpeedText.setVisibility(View.GONE);
		speed.backgroundView.startFlying();
		speed.startTime = System.currentTimeMillis();
		speed.startDownloadThread();
	}
}
