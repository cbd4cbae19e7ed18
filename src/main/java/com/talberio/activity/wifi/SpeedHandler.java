/*
 * Receives the speed test's messages on the looper of the thread that created it, where the
 * screen's views are updated. Codes other than 2 and 3 are ignored.
 */
package com.talberio.activity.wifi;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * The speed test's messages on the main thread: 2 shows the live speed text; 3 ends the test,
 * showing the average speed (or that the test failed) and the start button again.
 */
public class SpeedHandler extends Handler {
	SpeedActivity speed;

	public SpeedHandler(SpeedActivity speed) {
		this.speed = speed;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 2) {
			speed.speedText.setText((String) msg.obj);
		} else if (msg.what == 3) {
			speed.backgroundView.stopFlying();
			// Speed 0 shrinks the flame to nothing.
			speed.rockerView.setSpeed(0);
			// A null obj means the download ended without an exception, so the average speed held
			// by the screen at that moment is shown.
			speed.averageSpeedText.setText(msg.obj == null ? "平均速度 " + speed.averageSpeed + "KB/S" : "测速失败");
			speed.averageSpeedText.setVisibility(View.VISIBLE);
			speed.startButton.setVisibility(View.VISIBLE);
		}
	}
}
