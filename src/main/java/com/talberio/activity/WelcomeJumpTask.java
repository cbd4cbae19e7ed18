/*
 * Runnable that sleeps for whatever is left of the splash time and then sends OPEN_HOME to the
 * launcher's handler.
 */
package com.talberio.activity;

/**
 * On a later visit: keeps the launcher showing for two seconds from its start, then opens the
 * home.
 */
public class WelcomeJumpTask implements Runnable {
	static final long SPLASH_TIME = 2000;

	MainActivity main;

	public WelcomeJumpTask(MainActivity main) {
		this.main = main;
	}

	@Override
	public void run() {
		// The time left of the 2000 ms counted from main.startTime: a start 500 ms ago gives a
		// 1500 ms sleep, and a start 2500 ms ago gives a negative value and no sleep.
		long wait = SPLASH_TIME - (System.currentTimeMillis() - main.startTime);
		try {
			if (wait > 0)
				Thread.sleep(wait);
		} catch (InterruptedException e) {
		}
		// Sent even when the sleep was interrupted, so the home always opens.
		main.handler.sendEmptyMessage(MainHandler.OPEN_HOME);
	}
}
