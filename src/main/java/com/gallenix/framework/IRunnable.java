/*
 * Runs dobackground on whichever thread calls run and stores its result in arg. It then posts
 * OnFinished(arg) to ThreadPoolUtils.handler after a 1 ms delay.
 */
package com.gallenix.framework;

import com.gallenix.util.ThreadPoolUtils;

/**
 * 子线程处理
 * @param <T>
 */
public abstract class IRunnable<T> implements Runnable {

	public T arg;
	// 在子线程中运行
	public abstract T dobackground();

	// 在主线程中运行
	public abstract void OnFinished(T result);

	public void run() {
		arg = dobackground();
		ThreadPoolUtils.handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				OnFinished(arg);
			}
		}, 1);
	}
}
