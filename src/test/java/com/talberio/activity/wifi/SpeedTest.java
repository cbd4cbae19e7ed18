/*
 * Checks the speed test screen against the stub server's download file. One test starts it from
 * the home screen and waits for the average to show. The other calls downloadTestFile directly
 * with a back-dated start time, to pin how averageSpeed is worked out. External storage is set to
 * mounted before each activity is built.
 */
package com.talberio.activity.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.talberio.R;
import com.talberio.activity.FoodIndexActivity;
import com.talberio.activity.StartFlowTest;
import com.talberio.config.ApiConfig;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SpeedTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	@Test
	public void homeSpeedTestDownloadsTheServersFileAndShowsTheAverage() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		FoodIndexActivity home = Robolectric.buildActivity(FoodIndexActivity.class).setup().get();
		home.findViewById(R.id.txt_speed).performClick();
		SpeedActivity speed = StartFlowTest.next(home, SpeedActivity.class);
		speed.findViewById(R.id.btn_start).performClick();
		TextView average = (TextView) speed.findViewById(R.id.txt_average_speed);
		StartFlowTest.idleUntil(() -> average.getVisibility() == View.VISIBLE);
		assertTrue(speed.averageSpeed > 0);
		assertEquals("平均速度 " + speed.averageSpeed + "KB/S", average.getText().toString());
		// The live speed shows either whole KB/S or M/S with one decimal.
		assertTrue(((TextView) speed.findViewById(R.id.txt_speed)).getText().toString().matches("\\d+KB/S|\\d+\\.\\dM/S"));
	}

	@Test
	public void averageSpeedIsKilobytesPerSecondSinceTheStart() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SpeedActivity speed = Robolectric.buildActivity(SpeedActivity.class).setup().get();
		// Back-dating by 2000 ms makes the elapsed time at least 2 s however fast the local
		// download is. So 1024 KB gives at most 1024 / 2 = 512 KB/s, and the lower bound of 400
		// allows the whole run up to 1024 / 400 = 2.56 s.
		speed.startTime = System.currentTimeMillis() - 2000;
		speed.downloadTestFile(ApiConfig.serverUrl.replaceAll("/iapi/.*", "/download/speedtest.zip"));
		// 1024 KB in a little over 2 s
		assertTrue(String.valueOf(speed.averageSpeed), speed.averageSpeed > 400 && speed.averageSpeed <= 512);
	}
}
