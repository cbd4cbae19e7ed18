/*
 * One shared instance is installed by init as the process's default uncaught-exception handler,
 * and init remembers the handler that was in place before. On a crash, the handler appends a
 * timestamp, the thread name and the stack trace to crash.log under getFilesDir. It then passes
 * the same exception on, so the earlier handler still sees it.
 */
package com.gallenix.framework;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

/**
 * Writes an uncaught exception to crash.log in the app's files, then hands it to the handler that
 * was in place before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final CrashHandler instance = new CrashHandler();
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private Context mContext;

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context context, IApplication app) {
		mContext = context;
		// Application.onCreate may run again in one process (a test host does): never chain to itself.
		if (Thread.getDefaultUncaughtExceptionHandler() != this)
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			// The true flag opens the file for appending, so earlier crashes stay in the log.
			PrintWriter out = new PrintWriter(new FileWriter(new File(mContext.getFilesDir(), "crash.log"), true));
			out.println(new Date() + " " + thread.getName());
			ex.printStackTrace(out);
			out.close();
		} catch (Exception e) {
		}
		// A write failure is swallowed above, so this step is always reached; when init found no
		// earlier handler, nothing further happens.
		if (mDefaultHandler != null)
			mDefaultHandler.uncaughtException(thread, ex);
	}
}
