/*
 * Robolectric uses a class named Test plus the application's class name, in the same package, in
 * place of that application, so this one runs for every test here.
 */
package com.talberio.framework;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;

/**
 * The host's part under Robolectric: the installed package gets its signing certificate, as
 * Android gives one to any installed APK, before the app's own start-up reads it.
 */
public class TestIApplication extends IApplication {
	static final String CERTIFICATE = "3082010a0282010100c0ffee00a1b2c3d4e5f60718293a4b5c6d7e8f90";

	@Override
	public void onCreate() {
		PackageInfo info = shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName());
		info.signatures = new Signature[] { new Signature(CERTIFICATE) };
		super.onCreate();
	}
}
