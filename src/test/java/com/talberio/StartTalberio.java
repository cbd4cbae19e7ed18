/*
 * Walks the talberio app one screen at a time in a single test, using StartScreens to wait for
 * each screen and record it.
 */
package com.talberio;

import android.app.Activity;
import android.content.Intent;

import com.talberio.activity.MainActivity;
import com.talberio.framework.IApplication;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * Starts the talberio app under Robolectric against the replacement server: the launcher through
 * the real Application (TestIApplication gives the package its certificate), then each screen the
 * last one starts, pressing the guide's start button as its user would. Each screen's texts and
 * a PNG of it go to target/start/talberio/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTalberio extends StartScreens {
	public StartTalberio() {
		super("talberio");
	}

	@Test
	public void start() throws Exception {
		// -Dtest also reaches the gallenix app's test run, where this class has nothing to start
		Assume.assumeTrue(RuntimeEnvironment.getApplication() instanceof IApplication);
		StubServer.start();
		Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The walk stops at the first screen that starts nothing, even after its start button is
		// pressed.
		while (screen != null) {
			Intent next = await(screen);
			write(screen, "");
			// The start button is pressed only when the screen started nothing by itself and has
			// that button.
			if (next == null && screen.findViewById(R.id.btn_start) != null) {
				screen.findViewById(R.id.btn_start).performClick();
				next = await(screen);
			}
			// The next screen is built with the started intent, so it receives that intent's
			// extras.
			screen = next == null ? null : Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
	}
}
