package com.talberio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talberio.activity.MainActivity;
import com.talberio.framework.IApplication;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;

import stubserver.StubServer;

/**
 * Starts the talberio app under Robolectric against the replacement server: the launcher through
 * the real Application (TestIApplication gives the package its certificate), then each screen the
 * last one starts, pressing the guide's start button as its user would. Each screen's texts and
 * a PNG of it go to target/start/talberio/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTalberio {
	final File out = new File("target/start/talberio");
	int shown;

	@Test
	public void start() throws Exception {
		// -Dtest also reaches the gallenix app's test run, where this class has nothing to start
		Assume.assumeTrue(RuntimeEnvironment.getApplication() instanceof IApplication);
		StubServer.start();
		out.mkdirs();
		Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
		while (screen != null) {
			Intent next = await(screen);
			write(screen);
			if (next == null && screen.findViewById(R.id.btn_start) != null) {
				screen.findViewById(R.id.btn_start).performClick();
				next = await(screen);
			}
			screen = next == null ? null : Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
	}

	/** Runs the screen's main-thread and background work until it starts another screen, or for ten seconds. */
	Intent await(Activity screen) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent next = shadowOf(screen).getNextStartedActivity();
			if (next != null)
				return next;
			Thread.sleep(100);
		}
		return null;
	}

	void write(Activity screen) throws Exception {
		String name = String.format("%02d-%s", ++shown, screen.getClass().getSimpleName());
		View decor = screen.getWindow().getDecorView();
		PrintWriter text = new PrintWriter(new File(out, name + ".txt"), "UTF-8");
		texts(decor, text);
		text.close();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		FileOutputStream png = new FileOutputStream(new File(out, name + ".png"));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		png.close();
	}

	void texts(View view, PrintWriter text) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			text.println(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts(((ViewGroup) view).getChildAt(i), text);
	}
}
