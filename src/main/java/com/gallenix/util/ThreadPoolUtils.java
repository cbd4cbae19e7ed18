/*
 * Runs submitted Runnables on one process-wide fixed pool of five threads per CPU core, created
 * when the class loads, and exposes a static Handler bound to the looper of the thread that first
 * loads the class.
 */
package com.gallenix.util;

import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolUtils {
	private static ExecutorService threadPool;
	public static  Handler handler = new Handler();
	static {
		int cpuNums = Runtime.getRuntime().availableProcessors();
		threadPool = Executors.newFixedThreadPool(cpuNums * 5);

	}

	public static void execute(Runnable runnable) {
		threadPool.execute(runnable);
	}

	public static ExecutorService getThreadPool() {
		return threadPool;
	}
}
