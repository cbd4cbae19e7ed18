/*
 * Gives the Robolectric package a signing certificate before the application's own start-up runs.
 */
package com.gallenix.framework;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;

/**
 * The host's part under Robolectric: the installed package gets its signing certificate, as
 * Android gives one to any installed APK, before the app's own start-up reads it.
 */
public class TestIApplication extends IApplication {
	static final String CERTIFICATE = "3082010a0282010100ab12cd34ef5601a2b3c4d5e6f708192a3b4c5d6e";

	@Override
	public void onCreate() {
		// The mutable record is edited in place, so later package lookups see the signature.
		PackageInfo info = shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName());
		info.signatures = new Signature[] { new Signature(CERTIFICATE) };
		super.onCreate();
	}
}
