/*
 * A subclass passes its app's folder name and then, for each screen, calls await to learn what it
 * starts next and write to record it. The counter is kept per instance, so one instance should
 * walk one run to keep the file numbers in screen order.
 */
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;

/**
 * What both apps' start classes do with each screen: run its work until it starts the next one,
 * and write its texts and a PNG of it to the app's folder under target/start/.
 */
public abstract class StartScreens {
	final File out;
	/**
	 * Incremented before formatting, so the first screen written is numbered 01.
	 */
	int shown;

	protected StartScreens(String app) {
		out = new File("target/start/" + app);
	}

	/** Runs the screen's main-thread and background work until it starts another screen, or for ten seconds. */
	protected Intent await(Activity screen) throws InterruptedException {
		// 100 rounds of 100 ms of looper time give ten seconds of posted work, with 100 ms of real
		// sleep in each round for other threads.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent next = shadowOf(screen).getNextStartedActivity();
			if (next != null)
				return next;
			Thread.sleep(100);
		}
		// No screen was started within the rounds.
		return null;
	}

	protected void write(Activity screen, String suffix) throws Exception {
		out.mkdirs();
		// For example, the third screen written, a LoginActivity with an empty suffix, gets the
		// name "03-LoginActivity"; %02d pads numbers below 10.
		String name = String.format("%02d-%s%s", ++shown, screen.getClass().getSimpleName(), suffix);
		View decor = screen.getWindow().getDecorView();
		PrintWriter text = new PrintWriter(new File(out, name + ".txt"), "UTF-8");
		texts(decor, text);
		text.close();
		// Bitmap.createBitmap rejects a zero width or height, so the decor view must already be
		// laid out.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		FileOutputStream png = new FileOutputStream(new File(out, name + ".png"));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		png.close();
	}

	void texts(View view, PrintWriter text) {
		// A view that is not VISIBLE is skipped together with its whole subtree, so hidden texts
		// are not written.
		if (view.getVisibility() != View.VISIBLE)
			return;
		// Texts are written depth-first, in child order, one per line; empty texts are left out.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			text.println(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts(((ViewGroup) view).getChildAt(i), text);
	}
}
