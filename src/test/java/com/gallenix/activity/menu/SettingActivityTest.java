/*
 * Drives the settings screen under Robolectric against the stub server. Turning off the invite
 * checkbox must reach both the stored preference and the application flag. Opening About must
 * start AboutActivity, which checks the version once on start and again when its check row is
 * tapped. The static until helper is needed because the check's result is posted back through the
 * paused main looper.
 */
package com.gallenix.activity.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.gallenix.activity.activity.AboutActivity;
import com.gallenix.framework.IApplication;
import com.talberio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	/** Runs background and main-thread work until done, for up to five seconds. */
	static void until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			// Each round sleeps 50 ms of real time for background work, then moves the main
			// looper's clock 100 ms so posted results run. A hundred rounds therefore give at most
			// ten seconds of looper time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	@Test
	public void theInvitePromptSettingIsKeptAndAboutChecksTheVersionOnOpeningAndOnRequest() throws Exception {
		StubServer.start();
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		((CheckBox) setting.findViewById(R.id.setting_invite_cb)).setChecked(false);
		// The default is true, so this fails if the key was never written.
		assertFalse(setting.getSharedPreferences(setting.getString(R.string.setting_app), 0).getBoolean(setting.getString(R.string.showInviteDialog), true));
		assertFalse(((IApplication) setting.getApplication()).isGoInvite());

		setting.findViewById(R.id.setting_about_tv).performClick();
		Intent about = shadowOf(setting).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
		AboutActivity screen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
		TextView version = (TextView) screen.findViewById(R.id.txt_new_version);
		until(() -> version.getText().toString().startsWith("当前"));
		assertEquals("当前版本已是最新版", version.getText().toString());
		assertEquals(View.GONE, screen.findViewById(R.id.btn_upgrade).getVisibility());

		// a check asked for by the user says so when there is nothing newer
		screen.findViewById(R.id.layout_check_version).performClick();
		until(() -> ShadowDialog.getLatestDialog() != null);
		assertEquals(screen.getString(R.string.info_no_new_version), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
	}
}
