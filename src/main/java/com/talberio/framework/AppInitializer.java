/*
 * A lazily created singleton. init stores the application, marks it initialized and installs this
 * object as the default uncaught-exception handler. Each crash is written to a file first and then
 * passed to the handler that was there before.
 */
package com.talberio.framework;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Start-up of the process: keeps the application for the screens' Session, and writes each
 * uncaught error to iwifi/crach/ on external storage, where the home uploads it as a log.
 */
public class AppInitializer implements Thread.UncaughtExceptionHandler {
	static AppInitializer instance;

	IApplication application;
	Thread.UncaughtExceptionHandler next;

	public static AppInitializer getInstance() {
		if (instance == null)
			instance = new AppInitializer();
		return instance;
	}

	public void init(Context context, IApplication application) {
		this.application = application;
		// next is taken only the first time, so later init calls keep the first earlier handler.
		if (next == null) {
			next = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
		application.initialized = true;
	}

	public IApplication getApplication() {
		return application;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable error) {
		try {
			// One file per crash, named by the current time in milliseconds.
			File dir = new File(Environment.getExternalStorageDirectory(), "iwifi/crach");
			dir.mkdirs();
			PrintWriter out = new PrintWriter(new FileWriter(new File(dir, System.currentTimeMillis() + ".log")));
			error.printStackTrace(out);
			out.close();
		} catch (Exception e) {
		}
		// Passing the error on keeps the default crash behaviour after the log is written.
		if (next != null)
			next.uncaughtException(thread, error);
	}
}
