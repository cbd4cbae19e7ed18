/*
 * Loops until stopRequested is set. Each turn posts an empty message to WifiBkgService.handler,
 * then sleeps for the engine's options value in seconds.
 */
package com.talberio.notification;

/**
 * The background loop: asks for a scan every scan interval until a stop is requested.
 */
public class WifiBkgTask implements Runnable {

	@Override
	public void run() {
		while (!WifiBkgService.stopRequested) {
			WifiBkgService.handler.sendEmptyMessage(0);
			try {
				// Example: options 0 sleeps 1 s, and no engine sleeps 20 s; an interrupt ends the
				// loop.
				Thread.sleep(1000L * Math.max(1, WifiBkgService.engine == null ? 20 : WifiBkgService.engine.options));
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
