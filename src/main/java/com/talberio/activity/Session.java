/*
 * Static front over the IApplication that AppInitializer holds. Every accessor looks the
 * application up again, so it always sees the member, helper or data service set most recently,
 * and the initializer must hold an application before the first call. Several accessors are
 * aliases. getAppHelper and getSettings return one AppHelper, and getDataService, getWifiService
 * and getShareManager return one DataService, so setWifiService replaces it for all three.
 * networkChanged is plain static state kept outside the application.
 */
package com.talberio.activity;

import com.talberio.config.ApiClient;
import com.talberio.data.DataService;
import com.talberio.framework.AppHelper;
import com.talberio.framework.AppInitializer;
import com.talberio.framework.IApplication;
import com.talberio.obj.AdObj;
import com.talberio.obj.MemberObj;
import com.talberio.util.AppInitCallback;
import com.talberio.util.LocationInfo;

import java.util.List;

/**
 * The screens' way to the application's state: the member, the settings, the Wi-Fi data service
 * and the cached lists of the running IApplication.
 */
public class Session {
	/** Set when a network comes up; the home reads and clears it. */
	public static boolean networkChanged;

	/**
	 * The application is fetched on every call and never cached in a field.
	 */
	static IApplication app() {
		return AppInitializer.getInstance().getApplication();
	}

	public static MemberObj getMember() {
		return app().getMember();
	}

	public static void setMember(MemberObj member) {
		app().setMember(member);
	}

	public static boolean isLoggedIn() {
		return app().isLoggedIn();
	}

	public static void addMedal(String medalCode) {
		app().addMedal(medalCode);
	}

	public static void setTaskManager(AppInitCallback taskManager) {
		app().setTaskManager(taskManager);
	}

	public static AppHelper getAppHelper() {
		return app().getAppHelper();
	}

	public static AppHelper getSettings() {
		return app().getAppHelper();
	}

	/**
	 * Writes the settings through the shared AppHelper, the same object that getSettings returns.
	 */
	public static void saveState() {
		app().getAppHelper().save();
	}

	public static DataService getDataService() {
		return app().getDataService();
	}

	public static DataService getWifiService() {
		// The same DataService that getDataService and getShareManager return.
		return app().getDataService();
	}

	public static void setWifiService(DataService service) {
		app().setDataService(service);
	}

	/** Shares and unshares Wi-Fi passwords. */
	public static DataService getShareManager() {
		return app().getDataService();
	}

	/** Networks joined from the home, forgotten again when it closes. */
	public static List<String> getTempSsids() {
		// Returns the list that the application keeps as its cached names.
		return app().getCachedNames();
	}

	public static List<AdObj> getAds() {
		return app().getAds();
	}

	public static void setAds(List<AdObj> ads) {
		app().setAds(ads);
	}

	public static LocationInfo getLocation() {
		return app().getLocation();
	}

	public static String getVersionName() {
		return app().getVersionName();
	}

	public static ApiClient getApiClient() {
		return app().getApiClient();
	}
}
