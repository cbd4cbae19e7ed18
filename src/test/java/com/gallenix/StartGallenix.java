/*
 * Walks the app's screen chain with StartScreens' await and write: each launch builds the
 * launcher, writes every screen it reaches, then builds whatever that screen started, and stops
 * when a screen starts nothing. The guide and the home are the two screens that get extra handling
 * inside the loop.
 */
package com.gallenix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.gallenix.activity.activity.FoodIndexActivity;
import com.gallenix.activity.activity.MainActivity;
import com.gallenix.framework.IApplication;
import com.talberio.R;
import com.talberio.StartScreens;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import stubserver.StubServer;

/**
 * Starts the gallenix app under Robolectric against the replacement server: the launcher through
 * the real Application (TestIApplication gives the package its certificate), then each screen the
 * last one starts, pressing the guide's start image as its user would; at the home the side menu is
 * opened. The app is launched twice: a first visit (guide) and a later one (ad page). Each screen's
 * texts and a PNG of it go to target/start/gallenix/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartGallenix extends StartScreens {
	public StartGallenix() {
		super("gallenix");
	}

	@Test
	public void start() throws Exception {
		// -Dtest also reaches the talberio app's test run, where this class has nothing to start
		Assume.assumeTrue(RuntimeEnvironment.getApplication() instanceof IApplication);
		// The replacement server must be running before the launcher's first calls go out.
		StubServer.start();
		launch();
		// The second launch finds the state the first one saved, which is what sends it down the
		// later-visit path.
		launch();
	}

	void launch() throws Exception {
		Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
		while (screen != null) {
			// The Intent await returns is taken as the next screen to build, null meaning none.
			Intent next = await(screen);
			write(screen, "");
			ViewPager guide = (ViewPager) screen.findViewById(R.id.wel_viewpager);
			// A guide that started nothing on its own is paged to its last item, idled so the
			// change is laid out, and its start image is clicked; the loop then awaits the screen
			// that click starts.
			if (next == null && guide != null) {
				guide.setCurrentItem(guide.getAdapter().getCount() - 1);
				shadowOf(Looper.getMainLooper()).idle();
				screen.findViewById(R.id.iv_start).performClick();
				next = await(screen);
			}
			// At the home the side menu is opened and stepped frame by frame before its own
			// capture is taken.
			if (screen instanceof FoodIndexActivity) {
				((FoodIndexActivity) screen).OpenLeftMenu();
				for (int i = 0; i < 20; i++) {
					// the drawer slides as frames are drawn: step it the same way
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
					((FoodIndexActivity) screen).getDrawerLayout().computeScroll();
				}
				((FoodIndexActivity) screen).getDrawerLayout().requestLayout();
				// The opened menu is awaited and written under the suffix -menu, beside the plain
				// home capture.
				await(screen);
				write(screen, "-menu");
			}
			// The next screen is built from the Intent's component class with that same Intent, so
			// it sees the extras it was given; asSubclass throws if the named class is not an
			// Activity.
			screen = next == null ? null : Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
	}
}
