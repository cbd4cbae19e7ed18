/*
 * Runs one background data engine and keeps it in static fields so other code can stop and restart
 * it. onCreate stores the service as the shared context and registers a receiver for the
 * button-click action. onDestroy starts the service again. start and detach build the engine
 * through initEngine; stop and attach turn it off, release it and clear the reference, so the next
 * start builds a new one. detach rebuilds only after onCreate has set the context.
 */
package com.talberio.notification;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;

import com.talberio.data.DataService;
import com.talberio.framework.AppHelper;
import com.talberio.framework.IApplication;
import com.talberio.util.AppInitCallback;

public class WifiBkgService extends Service {
	static IApplication application;
	static AppHelper settings;
	
	/**
	 * Stays null until onCreate runs; detach checks it before building an engine.
	 */
	static Context context;
	/**
	 * Null means no engine; initEngine builds one only when null, so repeated start calls never
	 * create a second engine.
	 */
	static DataService engine = null;
	private static boolean started = false;
	static boolean stopRequested = false;
	private static boolean initialized = true;
	private static int checkInterval = 20;
	static Thread worker = null;
	@SuppressLint("HandlerLeak")
	static Handler handler = new WifiBkgHandler();
	static Runnable task = new WifiBkgTask();
	private BroadcastReceiver buttonReceiver = new ButtonClickReceiver(this);

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	@Override
	public void onCreate() {
		// Must be set before initEngine, which passes this context to the engine and its helpers.
		context = this;
		IntentFilter inf = new IntentFilter();
		inf.addAction("com.talberio.notification.action.ButtonClick");
		registerReceiver(buttonReceiver, inf);
		
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		// restart itself so the background service keeps running
		Intent intent = new Intent("com.talberio.notification.WifiBkgService").setPackage(getPackageName());
		WifiBkgService.this.startService(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}
	
	/**
	 * Clears both flags, releases the engine and drops the reference; with no engine it only
	 * leaves engine null, so calling it twice changes nothing.
	 */
	public static void stop() {
		if (engine != null) {
			engine.enabled = false;
			engine.active = false;
			engine.release();
		}
		engine = null;
	}

	public static void start() {
		initEngine();
	}

	/**
	 * The home runs its own Wi-Fi service while it is open, so the background engine stops until
	 * the home detaches again.
	 */
	public static void attach() {
		stop();
	}

	public static void detach() {
		if (context != null) {
			start();
		}
	}
	
	/**
	 * Settings are read once, when the engine is built; a later change to them takes effect only
	 * after a stop and a new start.
	 */
	static void initEngine() {
		if (engine == null) {
			engine = new WifiBkgDataService(context);
			settings = new AppHelper(context);
			application = new IApplication();
			application.setTaskManager(new AppInitCallback(context));
			engine.setApplication(application);
			engine.enabled = settings.isEnabled();
			engine.active = settings.isActive();
			engine.config = settings.getConfig();
			engine.options = settings.getOptions();
			engine.setCallback(new WifiBkgCallback());
			initialized = true;
		}
	}
}
