/*
 * Startup splash screen. It plays a frame animation, creates the local storage folders, reads
 * saved preferences and downloads a JSON configuration that fills the static BaseApi endpoints.
 * From there one chain runs: checkVersion leads to the update dialog or to loadAds, then to
 * loadMenu, doInit and finally startIndex, which opens the welcome, food index or main index
 * screen. If the configuration never arrives, a 15-second timeout message or the failure callback
 * runs dealBadNetwork, which falls back to the last saved configuration. The mMenuLoading and
 * mIndexStarted flags make sure the chain's later steps run once even when both the network path
 * and the fallback path reach them.
 */
package com.gallenix.activity.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.gallenix.api.BaseApi;
import com.gallenix.framework.IActivity;
import com.gallenix.framework.IRunnable;
import com.gallenix.obj.AppVersion;
import com.gallenix.obj.CityObj;
import com.gallenix.obj.ISetting;
import com.gallenix.obj.MemberObj;
import com.gallenix.obj.MenuObj;
import com.gallenix.obj.WifiObj;
import com.gallenix.shop.ShopMessageObj;
import com.gallenix.shop.ShopObj;
import com.gallenix.util.Argument;
import com.gallenix.util.Cache.CacheManager;
import com.gallenix.util.DBManager;
import com.gallenix.util.HttpUtil;
import com.gallenix.util.ImageUtil;
import com.gallenix.util.JsonUtil;
import com.gallenix.util.Response;
import com.gallenix.util.ServiceInterfaceUtil;
import com.gallenix.util.ThreadPoolUtils;
import com.talberio.R;
import com.talberio.wifi.NetWifiManage;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

/**
 * 软件开机启动页,这里主要做一些初始化
 */
public class MainActivity extends IActivity {
	/**
	 * Root folder for this app's local files, chosen by initDir; loadAds saves downloaded ad
	 * images here.
	 */
	public static String saveDirPath;
	/**
	 * Read from preferences in onCreate, with true as the default, and passed to app as the
	 * go-invite flag.
	 */
	public static boolean showInviteDialog = true;
	AnimationDrawable AniDraw;
	AppVersion ver;
	SharedPreferences preferences = null;
	boolean isFirstVisit = true;
	String firstVisitKey = "isFirstVisit";
	String fileName = "configuration.json";
	long mStartTime = 0l;
	String res = null;
	CacheManager<Integer, Bitmap> tempBitmaps = new CacheManager<Integer, Bitmap>();
	String configUrl = "http://config.example/pub/release/configuration.json";
	private Bitmap mBitmap;
	private Bitmap mloading;
	/**
	 * Stays true until the remote configuration is applied or a screen is opened; message 3 on
	 * mHandler runs the offline fallback only while this is true.
	 */
	private boolean networkFail = true;
	/**
	 * Position in mWifis of the next network that message 2 on mHandler will try.
	 */
	private int curIndex = 0;
	private List<WifiObj> mWifis;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_comp);
		img = (ImageView) findViewById(R.id.img);
		layout_txt = findViewById(R.id.layout_txt);
		animationIV = (ImageView) findViewById(R.id.animationIV);
		animationIV.setImageResource(R.anim.animation_1);
		AniDraw = (AnimationDrawable) animationIV.getDrawable();
		AniDraw.start();
		// Without an API signature the screen closes right away, before any preferences, storage
		// or network work.
		if (BaseApi.API_SIGN == null) {
			finish();
			return;
		}
		mStartTime = System.currentTimeMillis();
		// Must run before loadAds, which writes images under saveDirPath.
		initDir();
		preferences = getSharedPreferences(getString(R.string.setting_app),
				MODE_PRIVATE);
		// A missing key counts as a first visit; startIndex writes false after the first launch.
		isFirstVisit = preferences.getBoolean(firstVisitKey, true);
		showInviteDialog = preferences.getBoolean(
				getString(R.string.showInviteDialog), true);
		if (showInviteDialog) {
			app.setGoInvite(true);
		} else {
			app.setGoInvite(false);
		}

		app.setDbManager(new DBManager(this));

		// Asynchronous; its callbacks drive the rest of startup.
		initconfig();

		// 如果设置超时后程序未获取到配置信息，则使用本地缓存继续进入程序
		mHandler.sendEmptyMessageDelayed(3, 15000);
	}

	/**
	 * Fetches all cities on a pool thread and stores them in app inside dobackground, so
	 * OnFinished has nothing left to do. It uses BaseApi.MEMBER_URL, so it must run only after the
	 * configuration has set that endpoint.
	 */
	void getCityList() {
		ThreadPoolUtils.execute(new IRunnable<List<CityObj>>() {

			@Override
			public List<CityObj> dobackground() {

				Response result = api.exec(BaseApi.MEMBER_URL, "shopApi",
						"getAllCitys", null);

				Type type = new TypeToken<List<CityObj>>() {

				}.getType();
				List<CityObj> cityList = JsonUtil.<List<CityObj>> fromJson(
						result.getResultJson(), type);
				app.setCityList(cityList);
				return cityList;
			}

			@Override
			public void OnFinished(List<CityObj> arg) {

			}
		});
	}

	private void dealBadNetwork() {
		// Set first so that a later onFailure in initconfig does not post another timeout message
		// and message 3 cannot start the fallback a second time.
		dealBadNetwork = true;
		// Reads the raw configuration JSON that initconfig saved on its last success; with nothing
		// saved, no endpoints are set and the chain is left to the callers.
		String tempString = preferences.getString("configuration", null);
		Log.d("infozxq", "bendi : " + tempString);
		try {
			if (tempString != null) {

				ISetting mset = JsonUtil.fromJson(tempString, ISetting.class);
				app.setSetting(mset);
				BaseApi.CHAT_HOST = mset.getChat();
				BaseApi.IAMS_URL = mset.getPush();
				BaseApi.SMS_URL = mset.getMessage();
				BaseApi.MEMBER_URL = mset.getRegister();
				Log.e("BaseApi.MEMBER_URL=", BaseApi.MEMBER_URL);
				// Index wifi is enabled only when the value is exactly 1; null or any other number
				// disables it.
				if (mset.getIndexWifi() != null
						&& mset.getIndexWifi().intValue() == 1) {
					app.setIndexWifi(true);
				} else {
					app.setIndexWifi(false);
				}

				checkVersion();
			}
		} catch (Exception e) {
			finish();
		}

	}

	public String adString;
	ImageView img;
	private View layout_txt;
	private ImageView animationIV;
	AlphaAnimation animation_alpha;
	Animation animation_translate;
	AnimationSet animationSet;

	/**
	 * True once the offline fallback has started.
	 */
	boolean dealBadNetwork = false;

	/**
	 * Carries the shop result from startIndex to message 5, which puts it in the main index
	 * intent.
	 */
	private boolean mStartShop;

	/**
	 * Makes loadMenu run once per activity, because the version path, the update dialog and the
	 * timeout fallback can all call it.
	 */
	private boolean mMenuLoading = false;

	/**
	 * Makes startIndex navigate at most once, since doInit can be reached from both loadMenu and
	 * the timeout message.
	 */
	private boolean mIndexStarted = false;

	void initconfig() {
		HttpUtils_2 http = new HttpUtils_2();
		// Cache expiry for this request is 1000 * 10 ms, which is 10 seconds.
		http.configCurrentHttpCacheExpiry(1000 * 10);
		http.send(HttpRequest.HttpMethod.GET, configUrl,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {

						Log.e("dobackground getconfig", "" + configUrl);
						try {
							ISetting mset = JsonUtil.fromJson(
									responseInfo.result, ISetting.class);
							app.setSetting(mset);
							BaseApi.CHAT_HOST = mset.getChat();
							BaseApi.IAMS_URL = mset.getPush();
							BaseApi.SMS_URL = mset.getMessage();
							BaseApi.MEMBER_URL = mset.getRegister();
							if (mset.getIndexWifi() != null
									&& mset.getIndexWifi().intValue() == 1) {
								app.setIndexWifi(true);
							} else {
								app.setIndexWifi(false);
							}

							// Saves the raw response, and the first ad URL if there is one, so
							// dealBadNetwork can rebuild the settings offline. commit writes
							// synchronously on this thread.
							SharedPreferences.Editor editor = preferences
									.edit();
							editor.putString("configuration",
									responseInfo.result);
							if (app.getSetting().getAds() != null
									&& !app.getSetting().getAds().isEmpty())
								editor.putString("ads", app.getSetting()
										.getAds().get(0));
							editor.commit();
							// These calls all depend on the endpoints set just above.
							checkVersion();
							getCityList();
							NetWifiManage.getInstance()
									.getSharedWifisWithShop(
											MainActivity.this, null);
							// Cleared so the pending 15-second message 3 does nothing. If any step
							// above throws, the exception is swallowed and this line is skipped,
							// so the timeout later runs the fallback.
							networkFail = false;
							Log.e("BaseApi.MEMBER_URL=", BaseApi.MEMBER_URL);

						} catch (Exception e) {

						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On failure the fallback is triggered after 1.5 s instead of waiting for
						// the 15-second timeout, unless it has already run.
						if (!dealBadNetwork) {
							mHandler.sendEmptyMessageDelayed(3, 1500);
						}
					}

				});

	}

	/**
	 * Uses external storage when it is mounted and otherwise the app's internal files folder, then
	 * creates the img, mp3, file, head and shop subfolders. Folders that already exist are left
	 * alone, and the result of mkdirs is not checked.
	 */
	public void initDir() {
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			saveDirPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/iwifi/im";
		} else {
			saveDirPath = getFilesDir().getAbsolutePath() + "/iwifi/im";
		}
		File file = new File(saveDirPath + "/img");
		if (!file.isDirectory()) {
			file.mkdirs();
		}
		File file1 = new File(saveDirPath + "/mp3");
		if (!file1.isDirectory()) {
			file1.mkdirs();
		}
		File file2 = new File(saveDirPath + "/file");
		if (!file2.isDirectory()) {
			file2.mkdirs();
		}

		File file4 = new File(saveDirPath + "/head");
		if (!file4.isDirectory()) {
			file4.mkdirs();
		}
		File file5 = new File(saveDirPath + "/shop");
		if (!file5.isDirectory()) {
			file5.mkdirs();
		}
	}

	/**
	 * 检查版本
	 */
	void checkVersion() {
		// Asks the member server for the Android app version on a pool thread. A higher
		// versionCode than the installed one shows the update dialog; an equal or lower one, a
		// failed call or a null response goes on to loadAds.
		ThreadPoolUtils.execute(new IRunnable<Response>() {

			@Override
			public Response dobackground() {
				Response resp = api.call(BaseApi.MEMBER_URL, "wifiApi",
						"getAppVersion", new Argument("type", "android"));

				return resp;

			}

			@Override
			public void OnFinished(Response result) {
				if (result != null && result.isSuccess()) {
					ver = JsonUtil.fromJson(result.getResultJson(),
							AppVersion.class);
					// Example: a server code of 12 against an installed code of 11 shows the
					// dialog, while 11 against 11 loads the ads.
					if (ver.getVersionCode() > app.getVersionCode()) {
						showUpdateDialog();
					} else {
						loadAds();
					}
				} else {
					loadAds();
				}
			}

		});
	}

	/**
	 * Downloads the first ad image from the settings, saves it under saveDirPath with the MD5 of
	 * its URL as the name, adds it to the memory bitmap cache and then calls loadMenu. Missing
	 * settings, an empty ad list or any exception go straight to loadMenu.
	 */
	void loadAds() {
		try {
			if (app != null && app.getSetting() != null) {
				if (app.getSetting().getAds() != null
						&& !app.getSetting().getAds().isEmpty()) {
					final String urlString = app.getSetting().getAds().get(0);
					if (!urlString.equals(adString) || mBitmap == null) {
						ThreadPoolUtils.execute(new IRunnable<Bitmap>() {

							@Override
							public Bitmap dobackground() {
								HttpUtil mHttpUtil = new HttpUtil();
								Bitmap mBitmap = mHttpUtil
										.downloadImage(urlString);
								return mBitmap;
							}

							@Override
							public void OnFinished(Bitmap arg) {
								// A failed download, which returns null, still continues to
								// loadMenu.
								if (arg != null) {
									ImageUtil.saveBitmap(arg,
											HttpUtil.getMD5(urlString),
											saveDirPath);
									app.getBitmapCache().addToMemoryCache(
											urlString, arg);
									Log.d("infozxq", "loadAds下载图片");
								}
								loadMenu();

							}

						});
					}
				} else {
					loadMenu();
				}
			} else {
				loadMenu();
			}
		} catch (Exception e) {
			loadMenu();
		}
	}

	/**
	 * On a pool thread this logs in or registers the member and then fetches the menu JSON. On
	 * completion it either caches the menu or restores the cached copy, then calls doInit.
	 */
	void loadMenu() {
		if (mMenuLoading) {
			return;
		}
		mMenuLoading = true;
		ThreadPoolUtils.execute(new IRunnable<String>() {

			@Override
			public String dobackground() {

				// 避免重新登录而获取不到会员
				String memberAcc = preferences.getString("memberAcc", "");
				if (!TextUtils.isEmpty(memberAcc)) {
					String memberPass = preferences
							.getString("memberPass", "-");
					// 登录成功，会返回会员信息
					Response resp = api.call(BaseApi.MEMBER_URL, "memberApi",
							"login", new Argument("account", memberAcc),
							new Argument("password", memberPass));
					if (resp.isSuccess()) {
						MemberObj member = JsonUtil.fromJson(
								resp.getResultJson(), MemberObj.class);
						app.setMember(member);
						app.setLogin(true);
						app.addMedalLog("1.1");
						try {
							Intent ServiceIntent = new Intent("com.gallenix.im.MainIMService");
							// Limiting the intent to this package makes the IM service start only
							// inside this app.
							ServiceIntent.setPackage(getPackageName());
							startService(ServiceIntent);
						} catch (Exception e) {
							Log.d("infozxq", "MainIMService.ACTION: "
									+ e.getMessage());
						}
					}
				} else {
					// With no saved account, a new anonymous account is created.
					autoRegister();
				}

				String tempString = null;
				try {
					HttpUtil httpUtil = new HttpUtil();
					// If the settings are null on the offline path, this throws; the exception is
					// caught and null is returned, which makes OnFinished use the cached menu.
					tempString = httpUtil.httpGet(app.getSetting().getMenu());
					Type type = new TypeToken<List<MenuObj>>() {
					}.getType();
					List<MenuObj> mNeardatasList = JsonUtil.<List<MenuObj>> fromJson(
							tempString, type);
					app.setMenus(mNeardatasList);
				} catch (Exception e) {
					tempString = null;
					e.printStackTrace();
				}
				// The raw JSON is returned so that OnFinished can save it to preferences.
				return tempString;
			}

			@Override
			public void OnFinished(String arg) {

				// A fresh menu replaces the cached copy; when the fetch fails, the last cached
				// menu is parsed and set in app instead.
				if (arg != null) {
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString("menu", arg);
					editor.commit();
				} else {
					String tempString = preferences.getString("menu", null);
					if (tempString != null) {
						Type type = new TypeToken<List<MenuObj>>() {
						}.getType();
						List<MenuObj> mNeardatasList = JsonUtil
								.<List<MenuObj>> fromJson(tempString, type);
						app.setMenus(mNeardatasList);
					}
				}
				// Runs whether the menu loaded or not, so startup always moves on to the shop
				// check.
				doInit();
			}

		});
	}

	/**
	 * 用户第一次安装APP后自动创建账号,方便不注册账户使用,如:聊天等操作
	 */
	private void autoRegister() {
		// The account name is the current time in milliseconds as a decimal string. If login with
		// it and password "-" succeeds, that member is used. Otherwise the account is registered
		// with the anonymous name and an empty mobile number, and on success it is saved so
		// loadMenu can log in with it next time.
		String account = String.valueOf(System.currentTimeMillis());
		Response resp = api.call(BaseApi.MEMBER_URL, "memberApi", "login",
				new Argument("account", account),
				new Argument("password", "-"));
		if (resp.isSuccess()) {// 重新获取一个会员账号
			MemberObj member = JsonUtil.fromJson(resp.getResultJson(),
					MemberObj.class);
			app.setLogin(true);
			app.setMember(member);
			app.addMedalLog("1.1");
		} else {
			MemberObj newMember = new MemberObj();
			newMember.setAccount(account);
			newMember.setName(getString(R.string.anonymous));
			newMember.setMobile("");
			Response regResp = api.exec(BaseApi.MEMBER_URL, "memberApi",
					"autoRegister", newMember);
			if (regResp.isSuccess()) {// 注册成功,则记住账号登录状态
				MemberObj newMember1 = JsonUtil.fromJson(
						regResp.getResultJson(), MemberObj.class);
				app.setMember(newMember1);
				app.setLogin(true);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("memberAcc", newMember1.getAccount());
				editor.putString("memberPass", "-");
				editor.commit();
			}
		}
	}

	public static ShopObj mShopObj = null;
	public static ShopMessageObj mShopMessgObj = null;

	/**
	 * Message 1 steps through mWifis, message 2 tries to join one network, and message 3 is the
	 * configuration timeout.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {// 联网
				// When curIndex reaches the end of the list, pending 1 and 2 messages are removed,
				// which stops the loop.
				if (curIndex < mWifis.size()) {
					Message m = new Message();
					m.obj = mWifis.get(curIndex);
					m.what = 2;
					mHandler.sendMessage(m);
				} else {
					mHandler.removeMessages(1);
					mHandler.removeMessages(2);
				}
			} else if (msg.what == 2) {
				// Each try is followed by an 8-second wait. With three networks, tries happen at
				// 0, 8 and 16 s, and the check at 24 s ends the loop.
				autoLinkWifi((WifiObj) msg.obj);
				curIndex++;
				mHandler.sendEmptyMessageDelayed(1, 8000);
			} else if (msg.what == 3) {
				// Runs only if the configuration never applied and the fallback has not started.
				// It calls both doInit and loadMenu, and mIndexStarted keeps this to one
				// navigation.
				if (networkFail && !dealBadNetwork) {
					toast("网络不给力");
					dealBadNetwork();
					doInit();
					loadMenu();
				}
			}
		};
	};

	/**
	 * Adds the network with its SSID, the password to try and a security type looked up by MAC;
	 * nothing happens when app has no wifi admin.
	 */
	private void autoLinkWifi(WifiObj wifi) {
		if (app.getWifiAdmin() != null) {
			app.getWifiAdmin().addNetwork(wifi.getSsid(),
					wifi.getTryPassword(),
					app.getWifiAdmin().getSecureType(wifi.getMac()));
		}
	}

	/**
	 * 查询当前连接的wifi是否属于店铺，然后进入主页
	 * */
	void doInit() {
		// Asks the server whether the BSSID of the current wifi belongs to a shop and keeps the
		// match in the static mShopObj. Any exception, such as missing wifi info, or a failed
		// response gives null and so startIndex(false). Without settings it goes to
		// startIndex(false) directly.
		if (app.getSetting() != null) {
			ThreadPoolUtils.execute(new IRunnable<ShopObj>() {
				@Override
				public ShopObj dobackground() {
					try {
						// 获取当前连接的wifi信息
						WifiInfo mwifi = ServiceInterfaceUtil
								.getWifiInfo(MainActivity.this);
						Response result = app.getApi().call(
								BaseApi.MEMBER_URL, "shopApi", "getShopByWifi",
								new Argument("mac", mwifi.getBSSID()));
						// 是否连接上店铺的wifi
						Log.d("infozxq", "shop :  " + mwifi.getSSID()
								+ "   ssid:" + mwifi.getBSSID());
						if (result != null && result.isSuccess()) {
							mShopObj = JsonUtil.fromJson(
									result.getResultJson(), ShopObj.class);
							return mShopObj;
						}
					} catch (Exception e) {
					}
					return null;
				}

				@Override
				public void OnFinished(ShopObj arg) {
					if (arg != null) {
						// 店铺
						startIndex(true);
						Log.d("infozxq", "shop :" + arg.getName() + " id  "
								+ arg.getId());
					} else {
						startIndex(false);
					}
				}
			});
		} else {
			startIndex(false);
		}
	}

	/**
	 * A first visit clears the saved flag and opens the welcome screen. The offline path, where
	 * networkFail is still true, opens the food index at once. Otherwise the main index opens
	 * after 2 * 1000 ms through message 5.
	 */
	void startIndex(boolean startShop) {
		if (mIndexStarted) {
			return;
		}
		mIndexStarted = true;
		if (isFirstVisit) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean(firstVisitKey, false);
			editor.commit();

			// Cleared so a later message 3 cannot start the fallback after this screen has been
			// left.
			networkFail = false;

			Intent intent = new Intent(this, WelcomeActivity.class);
			startActivity(intent);
			finish();
		} else if (networkFail) {
			Intent intent = new Intent(this, FoodIndexActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			networkFail = false;
			finish();
		} else {
			mStartShop = startShop;
			handler.sendEmptyMessageDelayed(5, 2 * 1000);
		}
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 101: {
				doInit();
				break;
			}
			case 102: {
				doInit();
				break;
			}
			case 1:
				showUpdateDialog();
				break;
			case 5: {
				// Skips navigation if the activity was destroyed during the 2-second delay.
				if (destroy) {
					return;
				}
				Intent intent;
				intent = new Intent(MainActivity.this, MainIndexActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				networkFail = false;
				intent.putExtra("startShop", mStartShop);
				startActivity(intent);
				finish();
			}
				break;
			case 103: {
				AniDraw.stop();
			}
				break;
			default:
				break;
			}
		}
	};
	private boolean destroy = false;

	/**
	 * 提示有新版本
	 */
	protected void showUpdateDialog() {
		// Relies on ver having been set by checkVersion. Choosing update downloads the APK, while
		// declining continues startup with loadMenu.
		AlertDialog.Builder builer = new AlertDialog.Builder(this);
		builer.setTitle("有新版本v" + ver.getVersion());
		builer.setMessage(ver.getDescription());
		builer.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				downLoadApk();
			}
		});
		builer.setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				loadMenu();
			}
		});
		AlertDialog dialog = builer.create();
		dialog.show();
	}

	/**
	 * The APK is downloaded on a new thread while a horizontal progress dialog shows the progress.
	 */
	protected void downLoadApk() {
		ProgressDialog pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载更新");
		pd.show();
		new Thread() {
			@Override
			public void run() {
				try {
					// After the download and a 3-second pause, an APK whose signer does not match
					// is deleted and startup resumes through message 102. Any exception also sends
					// 102.
					File file = getFileFromServer(ver.getDownloadUrl(), pd);
					sleep(3000);
					if (file != null && !hasSameSigner(file)) {
						file.delete();
						pd.dismiss();
						handler.sendEmptyMessage(102);
						return;
					}
					installApk(file);
					pd.dismiss();
				} catch (Exception e) {
					Message msg = new Message();
					msg.what = 102;
					handler.sendMessage(msg);
					e.printStackTrace();
				}

			}
		}.start();

	}

	/**
	 * Downloads only when external storage is mounted, writing to iwifi.apk at its root and
	 * replacing any earlier copy; otherwise it returns null. Progress is counted in KiB: for
	 * 2,560,000 bytes the maximum is 2500, and after 1,048,576 bytes the progress is 1024.
	 */
	public static File getFileFromServer(String path, ProgressDialog pd)
			throws Exception {
		// 如果相等的话表示sd卡存在
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			pd.setMax(conn.getContentLength() / 1024);
			InputStream is = conn.getInputStream();
			File file = new File(Environment.getExternalStorageDirectory(),
					"iwifi.apk");
			FileOutputStream fos = new FileOutputStream(file);
			BufferedInputStream bis = new BufferedInputStream(is);
			byte[] buffer = new byte[1024];
			int len;
			int total = 0;
			while ((len = bis.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				total += len;
				pd.setProgress(total / 1024);
			}
			fos.close();
			bis.close();
			is.close();
			return file;
		} else {
			return null;
		}
	}

	/**
	 * Accepts the downloaded APK only if its package name is this app's and its signature array
	 * equals the installed one element by element. A null or empty array, or any exception, gives
	 * false.
	 */
	private boolean hasSameSigner(File file) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(
					file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			Signature[] a = archive.signatures;
			Signature[] b = installed.signatures;
			return a != null && b != null && a.length > 0
					&& Arrays.equals(a, b);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Hands the file to the system package installer through ACTION_VIEW with the APK MIME type.
	 */
	protected void installApk(File file) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		// Set before super so that a pending message 5 sees it and does not start another
		// activity.
		destroy = true;
		super.onDestroy();
	}

}
