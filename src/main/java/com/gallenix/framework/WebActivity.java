/*
 * Hosts a page in a WebView, plain or pull-to-refresh, and wires two script bridges into it. The
 * "app" bridge posts each call to mHandler and routes it to overridable hooks such as handleJs,
 * openWin and tryClose. The "ikit" bridge keeps calls that wait on another screen in mCallObjs
 * under their request code; onActivityResult passes each result through answer(), which runs the
 * kept upload or listener and drops the entry. Links to other hosts leave through openOutside, and
 * loadingUrl probes a URL on a pool thread, loading it only when mHandler gets status 200.
 * initControls must run before anything that touches mWebView.
 */
package com.gallenix.framework;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.gallenix.activity.browser.WinActivity;
import com.gallenix.dialog.WebLoadingDialog;
import com.gallenix.obj.JsCallbackObj;
import com.gallenix.util.JsonUtil;
import com.gallenix.util.ServiceInterfaceUtil;
import com.gallenix.util.ThreadPoolUtils;
import com.gallenix.util.interfaces.FinishListener;
import com.talberio.R;

import java.io.File;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class WebActivity extends IActivity {
	protected static String SUCCESS = "1";
	/**
	 * Stays null when the layout's webView1 is a plain WebView; showLoadingDialog sizes and
	 * anchors its dialog on this view.
	 */
	protected PullToRefreshWebView mRefreshWebView;
	protected WebView mWebView;
	protected View mLoadingView;
	/**
	 * Created on the first showLoadingDialog call and reused after that.
	 */
	WebLoadingDialog LoadingDialog;
	Button btn_res_loading;
	LinearLayout layout_load_err;
	WindowManager.LayoutParams params;

	/**
	 * Finds the views, installs the clients, settings and both bridges, and only then hands on to
	 * super.initControls.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	/**
	 * 初始化控件
	 */
	protected void initControls() {
		View webView = findViewById(R.id.webView1);
		btn_res_loading = (Button) findViewById(R.id.btn_res_loading);
		layout_load_err = (LinearLayout) findViewById(R.id.layout_load_err);
		params = getWindow().getAttributes();
		btn_res_loading.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// With no connected network the tap does nothing, so the error layout stays up.
				if (isNetworkAvailable(WebActivity.this)) {
					mWebView.reload();
					// Kept hidden until onPageFinished posts setVisibility(VISIBLE), so the reload
					// is not seen half drawn.
					mWebView.setVisibility(View.GONE);
					layout_load_err.setVisibility(View.GONE);
				}
			}
		});

		// The pull-to-refresh widget wraps the real WebView, and getRefreshableView returns that
		// inner view, which is the one that loads pages.
		if (webView instanceof PullToRefreshWebView) {
			mRefreshWebView = (PullToRefreshWebView) webView;
			mWebView = mRefreshWebView.getRefreshableView();
		} else {
			mWebView = (WebView) webView;
		}

		mLoadingView = findViewById(R.id.img_loading);
		if (mWebView != null) {
			mWebView.setWebChromeClient(new WebChromeClient() {
				// 载入webview的进度
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
				}
			});

			mWebView.setWebViewClient(new WebViewClient() {
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// A tel: link returns false untouched, leaving it to the WebView. For other
					// links, a page on a.test linking to b.test/y is opened outside and returns
					// true; a link to a.test/z is loaded in this view.
					if (!url.contains("tel:")) {
						if (openOutside(WebActivity.this, view.getUrl(), url))
							return true;
						view.loadUrl(url);
					}
					Log.d("infozxq", "shouldOverrideUrlLoading ");
					return false;
				}

				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					if (mWebView != null) {
						// Posting defers the work past the current callback; moving the scroll
						// position one pixel and back makes the view redraw at its old position.
						new Handler().post(new Runnable() {
							@Override
							public void run() {
								try {
									mWebView.setVisibility(View.VISIBLE);

									int temp_ScrollY = mWebView.getScrollY();
									mWebView.scrollTo(mWebView.getScrollX(), temp_ScrollY + 1);
									mWebView.scrollTo(mWebView.getScrollX(), temp_ScrollY);
								} catch (Exception e) {
								}
							}
						});
					}
					Log.d("infozxq", "onPageFinished ");
				};

				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					Log.d("infozxq", "onPageStarted ");
				};

				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					// The toast appears only when no network is connected; any other error is just
					// logged.
					if (!isNetworkAvailable(WebActivity.this)) {
						toast("当前网络不可用！");
					}
					Log.d("infozxq", "onReceivedError ");
				};

			});

			mWebView.getSettings().setJavaScriptEnabled(true);
			mWebView.getSettings().setSupportZoom(false);
			// With no cache, every load and reload goes to the network.
			mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
			mWebView.addJavascriptInterface(new WebHandler(), "app");

			// The same mCallObjs map that answer() reads is passed in. The field initializer fills
			// it at construction, so it already exists here.
			mWebView.addJavascriptInterface(new JsHandler(mRefreshWebView, this, mCallObjs), "ikit");

		}
		super.initControls();
	}

	/**
	 * A link to another host than the page's opens outside the app, out of reach of the page's
	 * bridges; answers whether it did.
	 */
	public static boolean openOutside(Context context, String page, String url) {
		// A null page means no host, so the link always opens outside. Hosts compare
		// case-insensitively, so A.TEST and a.test match. A URL with no host, such as javascript:,
		// never matches and is sent outside.
		String host = page == null ? null : Uri.parse(page).getHost();
		if (host != null && host.equalsIgnoreCase(Uri.parse(url).getHost()))
			return false;
		try {
			// When no app handles the URL the exception is dropped, but true is still returned, so
			// the page does not load it either.
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
		}
		return true;
	}

	void showLoadingDialog() {
		try {
			if (LoadingDialog != null) {
				LoadingDialog.showAtLocation(mRefreshWebView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			} else {
				// The dialog takes the refresh view's width and its height less 40 pixels; any
				// failure here, including a null mRefreshWebView, is swallowed.
				LoadingDialog = new WebLoadingDialog(this, mRefreshWebView.getWidth(), mRefreshWebView.getHeight() - 40);
				LoadingDialog.showAtLocation(mRefreshWebView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Empty hook that subclasses override; closeLoadingDialog calls it whether or not a dialog
	 * exists.
	 */
	protected void loadUrlFinish() {
	}

	void closeLoadingDialog() {
		loadUrlFinish();
		if (LoadingDialog != null) {
			try {
				LoadingDialog.dismiss();
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mWebView != null) {
			mWebView.requestFocus(View.FOCUS_DOWN);
		}
		if (mRefreshWebView != null) {
			mRefreshWebView.getRefreshableView().requestFocus(View.FOCUS_DOWN);
		}
		try {
			// refresh starts false, so the first resume after creation skips the call. Every later
			// resume, such as coming back from another screen, runs the page's refresh() function.
			if (refresh && mWebView != null)
				mWebView.loadUrl("javascript:refresh();");
			refresh = true;
		} catch (Exception e) {
		}
	}

	/**
	 * Returns true as soon as any network reports CONNECTED, and false for a missing manager or an
	 * empty list. Each network's state and type are printed on the way.
	 */
	public static boolean isNetworkAvailable(Activity activity) {
		Context context = activity.getApplicationContext();
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return false;
		} else {
			// 获取网络连接管理的对象
			NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
			if (networkInfo != null && networkInfo.length > 0) {
				for (int i = 0; i < networkInfo.length; i++) {
					System.out.println(i + "===状态===" + networkInfo[i].getState());
					System.out.println(i + "===类型===" + networkInfo[i].getTypeName());
					// 判断当前网络状态是否为连接状态
					if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Maps a request code, as a decimal string, to the pending page call; JsHandler fills it and
	 * answer() drains it.
	 */
	Map<String, JsCallbackObj> mCallObjs = new HashMap<String, JsCallbackObj>();
	boolean refresh = false;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("infozxq", "result " + requestCode + "  " + resultCode);
		// The kept call is answered before the result goes to super.
		answer(this, mCallObjs, requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** Hands a screen's answer to the page call kept under its request code in calls. */
	public static void answer(Activity activity, Map<String, JsCallbackObj> calls, int requestCode, int resultCode, Intent data) {
		// Results that are not RESULT_OK leave the entry in calls, so it waits for a later OK
		// result under the same code.
		if (resultCode == Activity.RESULT_OK) {

			// The key is the request code as a string and must equal the callback string JsHandler
			// stored; requestCode 1001 finds the entry put under "1001".
			JsCallbackObj temp = calls.get(String.valueOf(requestCode));
			if (temp != null) {

				switch (temp.getType()) {
				// Type 1 (camera) uploads the path kept at capture time to the kept URL, passing 2
				// and the listener through.
				case 1:
					ServiceInterfaceUtil.uploadFile(activity, temp.getUrl(), temp.getPath(), 2, temp.getListener());
					break;
				// Type 2 (gallery) reads the "filepath" extra as a JSON list of paths and uploads
				// them all. A missing extra or bad JSON lands in the catch and shows a toast.
				case 2:
					if (data != null) {
						try {
							data.getData();
							String pathString = data.getStringExtra("filepath");
							Type type = new TypeToken<List<String>>() {
							}.getType();
							List<String> pathList = JsonUtil.fromJson(pathString, type);
							ServiceInterfaceUtil.uploadFile(activity, temp.getUrl(), pathList, pathList.size(), 2,
									temp.getListener());
						} catch (Exception e) {
							Toast.makeText(activity.getApplicationContext(), "读取文件失败！", 0).show();
						}
					}
					break;
				// Types 3, 4 and 100 (scan, login, pay) hand the "data" extra to the listener;
				// with null data no listener runs, but the entry is still removed.
				case 3:
					if (data != null) {
						temp.getListener().finish(data.getStringExtra("data"));
					}
					break;
				case 4:
					if (data != null) {
						temp.getListener().finish(data.getStringExtra("data"));
					}
					break;
				case 100:
					if (data != null) {
						temp.getListener().finish(data.getStringExtra("data"));
					}
					break;
				default:
					break;
				}
				// Removed after any handled type, unknown ones included, so each code is answered
				// at most once.
				calls.remove(String.valueOf(requestCode));
			}
		}
	}

	/**
	 * The app's bridge ("ikit") for a page: a call that waits for another screen (photo, gallery,
	 * scan, login, pay) is kept in calls under its request code until answer() hands its result on.
	 */
	public static class JsHandler extends IWebHandler {
		/**
		 * The same instance as the activity's mCallObjs, shared rather than copied.
		 */
		final Map<String, JsCallbackObj> calls;

		public JsHandler(PullToRefreshWebView webView, Context context, Map<String, JsCallbackObj> calls) {
			super(webView, context);
			this.calls = calls;
		}

		public JsHandler(WebView webView, Context context, Map<String, JsCallbackObj> calls) {
			super(webView, context);
			this.calls = calls;
		}

		/**
		 * Title updates from the page are ignored here.
		 */
		@Override
		@JavascriptInterface
		public void updateBrowserTitle(String title) {
		}

		@Override
		public void scanQrcodeFinished(FinishListener<String> listener, String callback) {
			// Each *Finished hook stores a record under the callback string, with the type number
			// answer() switches on: 1 camera, 2 gallery, 3 scan, 4 login, 100 pay. A second call
			// with the same callback replaces the first.
			JsCallbackObj tmp = new JsCallbackObj();
			tmp.setListener(listener);
			tmp.setType(3);
			calls.put(callback, tmp);
		}

		@Override
		public void CameraFinished(FinishListener<String> listener, String path, String url, String callback) {
			JsCallbackObj tmp = new JsCallbackObj();
			tmp.setListener(listener);
			tmp.setType(1);
			// The camera record keeps both the captured file path and the upload URL, because
			// answer() uploads them later.
			tmp.setPath(path);
			tmp.setUrl(url);
			calls.put(callback, tmp);
		}

		@Override
		public void galleryFinished(FinishListener<String> listener, String url, String callback) {
			JsCallbackObj tmp = new JsCallbackObj();
			tmp.setListener(listener);
			tmp.setType(2);
			tmp.setUrl(url);
			calls.put(callback, tmp);
		}

		@Override
		public void LoginFinished(FinishListener<String> listener, String callback) {
			JsCallbackObj tmp = new JsCallbackObj();
			tmp.setListener(listener);
			tmp.setType(4);
			calls.put(callback, tmp);
		}

		@Override
		public void payFinished(FinishListener<String> listener, String callback) {
			JsCallbackObj tmp = new JsCallbackObj();
			tmp.setListener(listener);
			tmp.setType(100);
			calls.put(callback, tmp);
		}
	}

	/**
	 * Built during construction, so it runs on the activity's main thread. It takes both bridge
	 * runnables and loadingUrl's status messages.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				// msg.what holds the HTTP status; only 200 loads the URL. Any other code, such as
				// 302, passes both branches and nothing loads.
				if (msg.what == 404 || msg.what == 500 || msg.what == -1) {
					Log.d("infozxq", " " + msg.what);
				} else if (msg.what == 200) {
					Log.d("infozxq", " " + msg.what + "  url " + (String) msg.obj);
					mWebView.loadUrl((String) msg.obj);
				}
			} catch (Exception e) {
				Log.d("infozxq", " " + msg.what + "  url " + (String) msg.obj + e.getMessage());
			}
		}
	};

	public void loadingUrl(final String url) {
		// The status probe runs on a pool thread so the network call stays off the main thread,
		// and the result comes back through mHandler.
		ThreadPoolUtils.execute(new Runnable() {

			@Override
			public void run() {
				String temp = url;
				int respstatus = getRespStatus(temp);

				Message msg = new Message();
				msg.what = respstatus;
				msg.obj = temp;

				mHandler.sendMessage(msg);
			}
		});
	}

	private int getRespStatus(String url) {
		String tempurl = url;

		try {
			tempurl = tempurl.substring(0, tempurl.indexOf("?"));
		} catch (Exception e) {
		}
		int status = -1;
		try {
			// A URL starting with "file", or containing "192.168.1" anywhere, counts as 200
			// without a connection; any failure leaves -1.
			if (url.indexOf("file") == 0 || url.contains("192.168.1")) {
				status = 200;
			} else {
				URL localurl = new URL(tempurl);
				HttpURLConnection conn = (HttpURLConnection) localurl.openConnection();
				status = conn.getResponseCode();
			}
		} catch (Exception e) {
		}
		return status;

	}

	/**
	 * 加载地址
	 * 
	 * @param path
	 *            路径
	 */
	public void loadUrl(String path) {
		// Passes an empty query on to api.createAppUrl.
		loadUrl(path, "");
	}

	/**
	 * 加载地址
	 * 
	 * @param path
	 *            路径
	 * @param query
	 *            请求
	 */
	public void loadUrl(String path, String query) {
		mWebView.loadUrl(api.createAppUrl(path, query));
	}

	/**
	 * 调用js
	 * 
	 * @param fn
	 *            函数名称
	 */
	protected void callJs(String fn) {
		// fn "load" gives javascript:load(); and the two-argument form with args "abc" gives
		// javascript:load('abc'); with args placed inside the quotes as given.
		mWebView.loadUrl("javascript:" + fn + "();");
	}

	/**
	 * 调用js
	 * 
	 * @param fn
	 *            js函数名称
	 * @param args
	 *            js函数参数
	 */
	protected void callJs(String fn, String args) {
		mWebView.loadUrl("javascript:" + fn + "('" + args + "');");
	}

	/**
	 * 处理js回调
	 * 
	 * @param method
	 *            方法名称
	 * @param args
	 *            参数
	 */
	protected String handleJs(String method, String args) {
		// The default returns null, which suppresses any page callback in WebHandler.call.
		return null;
	}

	/**
	 * 尝试关闭当前页
	 */
	protected boolean tryClose() {
		// The default only finishes this screen and reports true; closeApp below does the same.
		finish();
		return true;
	}

	/**
	 * 关闭当前应用
	 */
	protected boolean closeApp() {
		finish();
		return true;
	}

	/**
	 * 打开新窗口
	 * 
	 * @param url
	 *            窗口地址
	 * @param title
	 *            窗口标题
	 */
	protected boolean openWin(String url, String title) {
		// Opens WinActivity, passing the address and title as the "url" and "title" extras.
		Intent intent = new Intent(this, WinActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		startActivity(intent);
		return true;
	}

	/**
	 * 设置加载成功状态
	 */
	protected boolean loadSucc() {
		return true;
	}

	/**
	 * Bridge methods run on a WebView background thread, so each one posts its work to mHandler to
	 * run on the main thread. Calls with an empty method or url are dropped.
	 */
	public class WebHandler {
		@JavascriptInterface
		public void call(final String method) {
			mHandler.post(new Runnable() {
				public void run() {
					if (!TextUtils.isEmpty(method)) {
						handleJs(method, null);
					}
				}
			});
		}

		@JavascriptInterface
		public void call(final String method, final String args) {
			mHandler.post(new Runnable() {
				public void run() {
					if (!TextUtils.isEmpty(method)) {
						handleJs(method, args);
					}
				}
			});
		}

		@JavascriptInterface
		public void openWin(final String url, final String title) {
			mHandler.post(new Runnable() {
				public void run() {
					if (!TextUtils.isEmpty(url)) {
						WebActivity.this.openWin(url, title);
					}
				}
			});
		}

		@JavascriptInterface
		public void openWinByClose(final String url, final String title) {
			mHandler.post(new Runnable() {
				public void run() {
					if (!TextUtils.isEmpty(url)) {
						WebActivity.this.openWin(url, title);
						// The new window starts before this screen finishes.
						finish();
					}
				}
			});
		}

		@JavascriptInterface
		public void call(final String method, final String args, final String callBack) {
			mHandler.post(new Runnable() {
				public void run() {
					if (!TextUtils.isEmpty(method)) {
						String result = handleJs(method, args);
						// A reply goes back only when handleJs returns non-null and callBack is
						// non-empty; result "ok" with callBack "cb" runs javascript:cb('ok');.
						if (result != null && !TextUtils.isEmpty(callBack)) {
							String js = "javascript:" + callBack + "('" + result + "');";
							mWebView.loadUrl(js);
						}
					}
				}
			});
		}

		@JavascriptInterface
		public void close() {
			mHandler.post(new Runnable() {
				public void run() {
					tryClose();
				}
			});
		}

		@JavascriptInterface
		public void closeApp() {
			mHandler.post(new Runnable() {
				public void run() {
					WebActivity.this.closeApp();
				}
			});
		}

		@JavascriptInterface
		public void loadSucc() {
			mHandler.post(new Runnable() {
				public void run() {
					WebActivity.this.loadSucc();
				}
			});
		}

		@JavascriptInterface
		public void toast(final String message) {
			mHandler.post(new Runnable() {
				public void run() {
					// A duration of 0 is Toast.LENGTH_SHORT.
					Toast.makeText(WebActivity.this, message, 0).show();
				}
			});
		}
	}

	/**
	 * 清除APP缓存
	 */
	public void clearWebViewCache() {
		// Deletes the two WebView database files, then the two cache folders if they exist, each
		// through the recursive deleteFile.
		try {
			deleteDatabase("webview.db");
			deleteDatabase("webviewCache.db");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// WebView 缓存文件
		File appCacheDir = new File(getFilesDir().getAbsolutePath() + "/webcache");
		Log.e("infozxq", "appCacheDir path=" + appCacheDir.getAbsolutePath());

		File webviewCacheDir = new File(getCacheDir().getAbsolutePath() + "/webviewCache");
		Log.e("infozxq", "webviewCacheDir path=" + webviewCacheDir.getAbsolutePath());

		// 删除webview 缓存目录
		if (webviewCacheDir.exists()) {
			deleteFile(webviewCacheDir);
		}
		// 删除webview 缓存 缓存目录
		if (appCacheDir.exists()) {
			deleteFile(appCacheDir);
		}
	}

	/**
	 * Deletes depth-first, children before their folder, because a folder can only be removed once
	 * it is empty; a missing path is logged.
	 */
	public void deleteFile(File file) {
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteFile(files[i]);
				}
			}
			file.delete();
		} else {
			Log.e("infozxq", "delete file no exists " + file.getAbsolutePath());
		}
	}
}
