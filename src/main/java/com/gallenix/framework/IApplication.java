/*
 * Holds process-wide state for the app: the API client, the signature hash and version read at
 * startup, the logged-in member and their medal logs, wifi and city lists, and server URLs derived
 * from the loaded setting. It also keeps a bitmap cache, the list of live activities and a
 * progress indicator. onCreate fills the API client, the version fields and BaseApi's static sign
 * and session values, then installs the crash handler. The other fields stay null or default until
 * callers set them. Several getters create a default on first use, so they never return null.
 */
package com.gallenix.framework;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.gallenix.api.BaseApi;
import com.gallenix.api.GenericApi;
import com.gallenix.obj.AppVersion;
import com.gallenix.obj.CityObj;
import com.gallenix.obj.ISetting;
import com.gallenix.obj.MedalLogObj;
import com.gallenix.obj.MemberObj;
import com.gallenix.obj.MenuObj;
import com.gallenix.obj.WifiObj;
import com.gallenix.util.Cache.CacheManager;
import com.gallenix.util.DBManager;
import com.gallenix.util.HttpUtil;
import com.gallenix.util.Indicator;
import com.gallenix.util.LocationPoint;
import com.gallenix.wifi.WifiAdmin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IApplication extends Application {

	List<CityObj> cityList;
	List<WifiObj> wifiDatas;
	List<MenuObj> menus;
	MemberObj member;
	WifiAdmin wifiAdmin;// wifi管理类
	/** 已经分享到WIFI的网络WiFi MAC */
	ArrayList<String> sharedWifiMacs;
	LocationPoint location;
	ArrayList<String> connectedWifiSSIDs;
	/** 邀请规则图片 */
	Bitmap inviteRule1;
	Bitmap inviteRule2;
	GenericApi api;
	AppVersion version;
	/**
	 * Boxed Boolean, so isIndexWifi returns null until a value is set.
	 */
	Boolean indexWifi;
	ISetting setting;
	DBManager dbManager;
	private String baseApi;

	/**
	 * Derives the base URL once from setting's register address, cutting it just before the first
	 * "iapi"; for example, a register value X + "iapi/reg" yields X. The result is cached in
	 * baseApi, so later calls ignore a changed setting. With no setting, or a register value
	 * lacking "iapi", the built-in default is returned and derivation is retried on the next call.
	 */
	public String baseApiUrl() {
		if (TextUtils.isEmpty(baseApi) && setting == null)
			return "http://m.app.example/";
		else if (TextUtils.isEmpty(baseApi) && setting != null){
			String apiUrl=setting.getRegister();
			if (apiUrl != null && apiUrl.contains("iapi")) {
				baseApi = apiUrl.substring(0, apiUrl.indexOf("iapi"));
				Log.e("baseApiUrl",baseApi);
			}
		}
		return TextUtils.isEmpty(baseApi) ? "http://m.app.example/" : baseApi;
	}

	public String getPicUrl() {
		return (setting != null && setting.getPicLoadUrl() != null && setting.getPicLoadUrl().contains("http://")) ? setting.getPicLoadUrl() + "/" : "http://203.0.113.10:8080/ipic/";
	}
	
	public String getUploadPicUrl() {
		// Same rule as getPicUrl, but the configured upload URL is returned without a trailing
		// slash.
		return (setting != null && setting.getUpLoadUrl() != null && setting.getUpLoadUrl().contains("http://")) ? setting.getUpLoadUrl() : "http://203.0.113.10:8080/app/home/upload.do";
	}

	public List<CityObj> getCityList() {
		return cityList;
	}

	public void setCityList(List<CityObj> cityList) {
		this.cityList = cityList;
	}

	public Boolean isIndexWifi() {
		return indexWifi;
	}

	public void setIndexWifi(Boolean indexWifi) {
		this.indexWifi = indexWifi;
	}

	public List<WifiObj> getWifiDatas() {
		return wifiDatas;
	}

	public void setWifiDatas(List<WifiObj> wifiDatas) {
		this.wifiDatas = wifiDatas;
	}

	public WifiAdmin getWifiAdmin() {
		return wifiAdmin;
	}

	public void setWifiAdmin(WifiAdmin wifiAdmin) {
		this.wifiAdmin = wifiAdmin;
	}

	public ArrayList<String> getSharedWifiMacs() {
		// Created lazily, so this getter never returns null, even after null was set.
		if (sharedWifiMacs == null) {
			sharedWifiMacs = new ArrayList<String>();
		}
		return sharedWifiMacs;
	}

	public void setSharedWifiMacs(ArrayList<String> sharedWifiMacs) {
		this.sharedWifiMacs = sharedWifiMacs;
	}

	public ArrayList<String> getConnectedWifiSSIDs() {
		if (connectedWifiSSIDs == null) {
			connectedWifiSSIDs = new ArrayList<String>();
		}

		return connectedWifiSSIDs;
	}

	public void setConnectedWifiSSIDs(ArrayList<String> connectedWifiSSIDs) {
		this.connectedWifiSSIDs = connectedWifiSSIDs;
	}


	@Override
	public void onCreate() {
		super.onCreate();
		api = new GenericApi();
		try {
			PackageInfo packageInfo = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);
			// Version fields are read before the signature. If the package lookup throws, the
			// version fields and the sign both stay unset.
			versionCode = packageInfo.versionCode;
			versionName = packageInfo.versionName;
			
			appSign = getSign();
			if (appSign != null) {
				// BaseApi's static fields get the MD5 of the signature and the package name only
				// when a signature was found.
				appSign = HttpUtil.getMD5(appSign);
				BaseApi.API_SIGN = appSign;
				BaseApi.SESSION_ID = packageInfo.packageName;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// 获取CrashHandler实例
		CrashHandler catchHandler = CrashHandler.getInstance();
		// 设置CrashHandler的Context
		catchHandler.init(getApplicationContext(), this);
	}
	String appSign;
	
	private String getSign() {
		String sign = null;
		// Flag 64 is PackageManager.GET_SIGNATURES, which fills PackageInfo.signatures. The loop
		// scans every installed package for this app's own name and returns its first signature as
		// a character string, or null when none matches.
		List<PackageInfo> apps = getPackageManager().getInstalledPackages(64);
		Iterator<PackageInfo> iter = apps.iterator();
		while (iter.hasNext()) {
			PackageInfo packageinfo = iter.next();
			String packageName = packageinfo.packageName;
			if (packageName.equals(getPackageName())) {
				return packageinfo.signatures[0].toCharsString();
			}
		}
		return sign;
	}

	public MemberObj getMember() {
		return member;
	}

	public void setMember(MemberObj member) {
		this.member = member;
	}

	public GenericApi getApi() {
		return api;
	}

	public void setApi(GenericApi api) {
		this.api = api;
	}

	public boolean isLogin() {
		return login;
	}

	public void setLogin(boolean login) {
		this.login = login;
	}

	public void setDbManager(DBManager dbManager) {
		this.dbManager = dbManager;
	}

	public DBManager getDbManager() {
		return dbManager;
	}

	public AppVersion getVersion() {
		return version;
	}

	public void setVersion(AppVersion version) {
		this.version = version;
	}

	// APP的版本号
	int versionCode;
	// APP版本名
	String versionName;

	public int getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getAppSign() {
		return appSign;
	}

	public void setAppSign(String appSign) {
		this.appSign = appSign;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void addMedalLog(String code) {
		addMedalLog(code, "", "", "");
	}

	public void addMedalLog(String code, String message) {
		addMedalLog(code, message, "", "");
	}

	public void addMedalLog(String code, String message, String tag1, String tag2) {
		// With no member, nothing is recorded. A code already in the member's logs has its count
		// raised by one and keeps its original message and tags; otherwise a new log with count 1
		// is appended. Codes are compared with equals, and logs with a null code never match.
		if (member != null) {
			boolean find = false;
			for (MedalLogObj obj : member.getMedalLogs()) {
				if (obj.getMedalCode() != null && obj.getMedalCode().equals(code)) {
					obj.setCount(obj.getCount() + 1);
					find = true;
					break;
				}
			}
			if (!find) {
				MedalLogObj obj = new MedalLogObj();
				obj.setMedalCode(code);
				obj.setMessage(message);
				obj.setCount(1);
				obj.setTag1(tag1);
				obj.setTag2(tag2);
				obj.setMemberId(member.getId());
				member.getMedalLogs().add(obj);
			}
		}
	}

	// 是否已经登陆
	boolean login = false;
	private List<WifiObj> nearWifiDatas;

	public LocationPoint getLocation() {
		if (location == null) {
			// A fixed default point is created on the first call when none has been set.
			location = new LocationPoint(23.137965, 113.335121);
		}
		return location;
	}

	/**
	 * @return the setting
	 */
	public ISetting getSetting() {
		return setting;
	}

	/**
	 * @param setting
	 *            the setting to set
	 */
	public void setSetting(ISetting setting) {
		this.setting = setting;
	}

	/**
	 * @return the menus
	 */
	public List<MenuObj> getMenus() {
		return menus;
	}

	/**
	 * @param menus
	 *            the menus to set
	 */
	public void setMenus(List<MenuObj> menus) {
		this.menus = menus;
	}

	CacheManager<String, Bitmap> BitmapCache = new CacheManager<String, Bitmap>();

	/**
	 * @return the bitmapCache
	 */
	public CacheManager<String, Bitmap> getBitmapCache() {
		return BitmapCache;
	}

	/**
	 * @param bitmapCache
	 *            the bitmapCache to set
	 */
	public void setBitmapCache(CacheManager<String, Bitmap> bitmapCache) {
		BitmapCache = bitmapCache;
	}

	IActivity opener = null;
	/**
	 * IActivity adds itself in onCreate and removes itself in onDestroy.
	 */
	List<IActivity> activitiyManagers = new ArrayList<IActivity>();

	public List<IActivity> getActivitiyManagers() {
		return activitiyManagers;
	}

	public void setActivitiyManagers(List<IActivity> activitiyManagers) {
		this.activitiyManagers = activitiyManagers;
	}

	boolean goInvite = false;

	public boolean isGoInvite() {
		return goInvite;
	}

	public void setGoInvite(boolean goInvite) {
		this.goInvite = goInvite;
	}

	public Bitmap getInviteRule1() {
		return inviteRule1;
	}

	public void setInviteRule1(Bitmap inviteRule1) {
		this.inviteRule1 = inviteRule1;
	}

	public Bitmap getInviteRule2() {
		return inviteRule2;
	}

	public void setInviteRule2(Bitmap inviteRule2) {
		this.inviteRule2 = inviteRule2;
	}

	public Indicator mIndicator = null;

	public void showDialog(Context context) {
		// Each call creates a new Indicator and overwrites mIndicator, so setDialogMessage and
		// dismissDialog act only on the latest one.
		mIndicator = new Indicator(context);
		mIndicator.show();
	}

	public void setDialogMessage(String message) {
		if (mIndicator != null)
			mIndicator.setMessage(message);
	}


	public void dismissDialog() {
		if (mIndicator != null && mIndicator.isShowing())
			mIndicator.dismiss();
		// Cleared even when the indicator was not showing, so a later setDialogMessage does
		// nothing until showDialog runs again.
		mIndicator = null;
	}


	public List<WifiObj> getNearWifiDatas() {
		return nearWifiDatas;
	}

	public void setNearWifiDatas(List<WifiObj> nearWifiDatas) {
		this.nearWifiDatas = nearWifiDatas;
	}

}
