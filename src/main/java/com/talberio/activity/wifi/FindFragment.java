/*
 * A Thread whose work is a SpeedDownloadRunnable for the given screen; calling start() begins the
 * test.
 */
package com.talberio.activity.wifi;

/**
 * A speed test on its own thread.
 */
public class FindFragment extends Thread {

	public FindFragment(SpeedActivity speed) {
		super(new SpeedDownloadRunnable(speed));
	}
}
