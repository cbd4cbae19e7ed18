/*
 * Exposes JavaScript-callable methods to a page in a WebView and turns each request into native
 * work: windows, camera, gallery, login, location, QR codes, payment, key-value storage and
 * closing activities. Each bridge method posts a Runnable to the shared handler and returns at
 * once. The Runnable calls ServiceInterfaceUtil and, when the page passed a callback name, builds
 * a FinishListener that wraps the outcome in a Response with code 0 or -1. The listener answers by
 * loading a javascript: URL that looks up the callback in the page's hashMap and calls it with the
 * Response JSON. Flows whose result arrives later (camera, gallery, login, scan, pay) pass the
 * listener to abstract hooks that a subclass implements.
 */
package com.gallenix.framework;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.os.Handler;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.gallenix.obj.MemberObj;
import com.gallenix.obj.WebLoaction;
import com.gallenix.obj.WifiObj;
import com.gallenix.util.CheckFormatUtil;
import com.gallenix.util.JsonUtil;
import com.gallenix.util.Response;
import com.gallenix.util.ServiceInterfaceUtil;
import com.gallenix.util.ThreadPoolUtils;
import com.gallenix.util.interfaces.FinishListener;

import java.util.List;

/**
 * Wenview与js交互基类
 * 
 */
public abstract class IWebHandler {

	/**
	 * Set once from the static ThreadPoolUtils.handler at construction, so posts to mHandler and
	 * posts straight to ThreadPoolUtils.handler reach the same handler unless that static field is
	 * reassigned later.
	 */
	public Handler mHandler = ThreadPoolUtils.handler;
	/**
	 * Must be an Activity whose Application is an IApplication, because both constructors cast it;
	 * any other context makes the constructor throw ClassCastException.
	 */
	Context context;
	WebView mWebView;
	/**
	 * Stays null when the WebView constructor is used; openPullToRefresh and closePullToRefresh
	 * then throw inside their try blocks, the exception is ignored, and the calls have no effect.
	 */
	PullToRefreshWebView mPullWebView;
	/**
	 * Supplies the logged-in member used by the login shortcuts and the activity list walked by
	 * closeParent.
	 */
	IApplication app;

	/**
	 * 带进度刷新的初始化
	 * 
	 * @param mPullWebView
	 * @param context
	 */
	public IWebHandler(PullToRefreshWebView mPullWebView, Context context) {
		this.context = context;
		// Scripts and replies go to the inner refreshable WebView, not to the pull-to-refresh
		// wrapper.
		this.mWebView = mPullWebView.getRefreshableView();
		this.mPullWebView = mPullWebView;
		this.app = (IApplication) ((Activity) context).getApplication();
	}

	/**
	 * 不带进度刷新的初始化
	 * 
	 * @param webView
	 * @param context
	 */
	public IWebHandler(WebView webView, Context context) {
		this.context = context;
		this.mWebView = webView;
		this.app = (IApplication) ((Activity) context).getApplication();

	}

	private static String quoteScriptString(String value) {
		String text = String.valueOf(value);
		// The initial capacity covers the text plus two quotes; escaped characters make the
		// builder grow beyond it as needed.
		StringBuilder builder = new StringBuilder(text.length() + 2);
		builder.append('\'');
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
					|| (c >= '0' && c <= '9') || c == '_' || c == '$'
					|| c == '.') {
				builder.append(c);
			} else {
				// Writes the code unit as four lowercase hex digits. A character outside the BMP
				// arrives as two surrogates and is written as two escapes, which JavaScript joins
				// back into one character.
				builder.append(String.format("\\u%04x", (int) c));
			}
		}
		builder.append('\'');
		return builder.toString();
	}

	@JavascriptInterface
	public void openWindow(final String data, final String callback) {
		// Builds no Response here; the callback name and the WebView go to
		// ServiceInterfaceUtil.openWindow, which decides how to answer the page.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				ServiceInterfaceUtil.openWindow(context, data, mWebView,
						callback);
			}
		});
	}

	@JavascriptInterface
	public void locationMap(final String data, final String callback) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				ServiceInterfaceUtil.locationMap(context, data, callback);
			}
		});
	}

	@JavascriptInterface
	public void openCamera(final String uploadUrl, final String callback) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				try {
					// uploadUrl arrives JSON-encoded, so the page must send a quoted JSON string;
					// a malformed value throws, and the catch below ends the request without
					// calling the page back.
					String mUploadUrl = JsonUtil
							.fromJson(uploadUrl, String.class);
					// The path returned when the camera is launched goes to CameraFinished
					// together with the listener.
					String pathString = ServiceInterfaceUtil.openCamera(
							context, mUploadUrl, callback);
					FinishListener<String> interface1 = new FinishListener<String>() {

						@Override
						public void finish(String result) {
							Response response = new Response();
							// A non-null result becomes code 0 with the result as payload; null
							// becomes code -1 with no payload. Every listener below follows the
							// same split.
							if (result != null) {
								response.setCode(0);
								response.setMessage("成功");
								response.setResult(result);
							} else {
								response.setCode(-1);
								response.setMessage("扫描失败");
							}
							// Runs hashMap.Get('name')(json) in the page: the escaped callback
							// name is looked up in the page's hashMap and the function it returns
							// is called with the serialised Response. Every callback reply in this
							// class uses this form.
							mWebView.loadUrl("javascript:hashMap.Get("
									+ quoteScriptString(callback) + ")("
									+ JsonUtil.toJson(response) + ")");
						}
					};
					CameraFinished(interface1, pathString, mUploadUrl, callback);
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * Camera hook: the page is answered only when the implementation calls interface1.finish, with
	 * a result string for success or null for failure.
	 */
	public abstract void CameraFinished(final FinishListener<String> interface1,
			final String pathString, final String mUploadUrl,
			final String callback);

	@JavascriptInterface
	public void openGallery(final String uploadUrl, final String callback) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				try {
					final String mUploadUrl = JsonUtil.fromJson(uploadUrl,
							String.class);
					// The gallery opens before the listener exists; the result reaches the
					// listener only through galleryFinished.
					ServiceInterfaceUtil.openGallery(context, callback);
					final FinishListener<String> interface1 = new FinishListener<String>() {

						@Override
						public void finish(String result) {
							Response response = new Response();
							if (result != null) {
								response.setCode(0);
								response.setMessage("成功");
								response.setResult(result);
							} else {
								response.setCode(-1);
								response.setMessage("打开图库失败");
							}
							mWebView.loadUrl("javascript:hashMap.Get("
									+ quoteScriptString(callback) + ")("
									+ JsonUtil.toJson(response) + ")");
						}
					};
					galleryFinished(interface1, mUploadUrl, callback);
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * Gallery hook: the page gets its reply only when the implementation calls interface1.finish
	 * with a result or null.
	 */
	public abstract void galleryFinished(final FinishListener<String> interface1,
			final String mUploadUrl, final String callback);

	@JavascriptInterface
	public void loginNeedBind(final String callback) {
		Log.d("infolog", "loginNeedBind:  " + callback);
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				Log.d("infolog", "run loginNeedBind:  " + callback);
				final FinishListener<String> interface1 = new FinishListener<String>() {

					@Override
					public void finish(String location) {
						Response response = new Response();
						Log.d("infolog", "Login: " + callback + "   result:"
								+ location);
						if (location != null) {
							response.setCode(0);
							response.setMessage("成功");
							try {
								// If the member JSON fails to parse, the reply still has code 0
								// and the success message but no result.
								MemberObj temp = JsonUtil.fromJson(location,
										MemberObj.class);
								response.setResult(temp);
							} catch (Exception e) {
							}
						} else {
							response.setCode(-1);
							response.setMessage("登陆失败");
						}
						mWebView.loadUrl("javascript:hashMap.Get("
								+ quoteScriptString(callback) + ")("
								+ JsonUtil.toJson(response) + ")");
					}
				};
				// Short-circuits when a member is already held and its mobile passes
				// checkPhoneNumber: the member is serialised and passed straight to finish, which
				// parses it back to a MemberObj, so no login flow starts. Otherwise the login flow
				// starts and LoginFinished later delivers the outcome.
				if (app.getMember() != null
						&& CheckFormatUtil.checkPhoneNumber(app.getMember()
								.getMobile()))
					interface1.finish(JsonUtil.toJson(app.getMember()));
				else {
					ServiceInterfaceUtil.loginNeedBind(context, callback);
					LoginFinished(interface1, callback);
				}
			}
		});
	}

	@JavascriptInterface
	public void isLoginNeedBind(final String callback) {
		Log.d("infolog", "isLoginNeedBind:  " + callback);
		// Behaves step for step like loginNeedBind, including the shortcut for a member with a
		// valid phone number.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				Log.d("infolog", "run isLoginNeedBind:  " + callback);
				final FinishListener<String> interface1 = new FinishListener<String>() {

					@Override
					public void finish(String location) {
						Response response = new Response();
						Log.d("infolog", "Login: " + callback + "   result:"
								+ location);
						if (location != null) {
							response.setCode(0);
							response.setMessage("成功");
							try {
								MemberObj temp = JsonUtil.fromJson(location,
										MemberObj.class);
								response.setResult(temp);
							} catch (Exception e) {
							}
						} else {
							response.setCode(-1);
							response.setMessage("登陆失败");
						}
						mWebView.loadUrl("javascript:hashMap.Get("
								+ quoteScriptString(callback) + ")("
								+ JsonUtil.toJson(response) + ")");
					}
				};
				if (app.getMember() != null
						&& CheckFormatUtil.checkPhoneNumber(app.getMember()
								.getMobile()))
					interface1.finish(JsonUtil.toJson(app.getMember()));
				else {
					ServiceInterfaceUtil.loginNeedBind(context, callback);
					LoginFinished(interface1, callback);
				}
			}
		});
	}

	@JavascriptInterface
	public void getLocation(final String callback) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				Log.d("infolog", "getLocation: 1 " + callback);
				FinishListener<BDLocation> interface1 = new FinishListener<BDLocation>() {

					@Override
					public void finish(BDLocation location) {
						Response response = new Response();
						Log.d("infolog", "getLocation:2 " + callback);
						if (location != null) {
							// Only latitude, longitude and the address string are copied from the
							// BDLocation into the payload.
							WebLoaction point = new WebLoaction(
									location.getLatitude(),
									location.getLongitude(),
									location.getAddrStr());
							response.setCode(0);
							response.setMessage("成功");
							response.setResult(point);
						} else {
							response.setCode(-1);
							response.setMessage("获取位置失败");
						}
						mWebView.loadUrl("javascript:hashMap.Get("
								+ quoteScriptString(callback) + ")("
								+ JsonUtil.toJson(response) + ")");
					}
				};
				// The location service drives the listener itself; no subclass hook is involved.
				ServiceInterfaceUtil.getLocation(context, interface1);
			}
		});
	}

	@JavascriptInterface
	public void login(final String callback) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				Log.d("infolog", "Login:  " + callback);
				final FinishListener<String> interface1 = new FinishListener<String>() {

					@Override
					public void finish(String location) {
						Response response = new Response();
						Log.d("infolog", "Login: " + callback + "   result:"
								+ location);
						if (location != null) {
							response.setCode(0);
							response.setMessage("成功");
							try {
								MemberObj temp = JsonUtil.fromJson(location,
										MemberObj.class);
								response.setResult(temp);
							} catch (Exception e) {
							}
						} else {
							response.setCode(-1);
							response.setMessage("登陆失败");
						}
						mWebView.loadUrl("javascript:hashMap.Get("
								+ quoteScriptString(callback) + ")("
								+ JsonUtil.toJson(response) + ")");
					}
				};
				// Unlike loginNeedBind, this always starts the login flow, even when a member is
				// already held.
				ServiceInterfaceUtil.Login(context, callback);
				LoginFinished(interface1, callback);
			}
		});
	}

	/**
	 * Login hook shared by login, loginNeedBind and isLoginNeedBind; the listener parses a
	 * non-null argument as MemberObj JSON and treats null as a failed login.
	 */
	public abstract void LoginFinished(final FinishListener<String> interface1,
			final String callback);

	/**
	 * 分享到各社交平台
	 * 
	 * @param arg
	 */
	@JavascriptInterface
	public void share(final String arg) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				// Takes no callback, so the page gets no reply about the share.
				ServiceInterfaceUtil.share(context, arg);
			}
		});
	}

	@JavascriptInterface
	public void scanQrcode(final String callback) {
		Log.i("callback", callback);
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				// The scanner starts before the listener is built; the scanned text reaches the
				// page only once scanQrcodeFinished calls finish.
				ServiceInterfaceUtil.scanQrcode(context, callback);
				FinishListener<String> interface1 = new FinishListener<String>() {

					@Override
					public void finish(String result) {
						Response response = new Response();
						if (result != null) {
							response.setCode(0);
							response.setMessage("成功");
							response.setResult(result);
						} else {
							response.setCode(-1);
							response.setMessage("扫描失败");
						}
						// Only this reply replaces % with %25, so that when the javascript: URL is
						// percent-decoded a literal percent sign in the scanned text comes back as
						// % and is not read as an escape sequence.
						mWebView.loadUrl("javascript:hashMap.Get("
								+ quoteScriptString(callback) + ")("
								+ JsonUtil.toJson(response).replace("%", "%25") + ")");
					}
				};
				scanQrcodeFinished(interface1, callback);
			}
		});
	}

	/**
	 * Scan hook: finish with the scanned text reports success, finish with null reports failure.
	 */
	public abstract void scanQrcodeFinished(
			final FinishListener<String> interface1, final String callback);

	@JavascriptInterface
	public void createQrcode(final String date, final String callback) {
		// The listener goes straight to the utility, not to a subclass hook; date is passed on
		// unchanged.
		ThreadPoolUtils.handler.post(new Runnable() {

			@Override
			public void run() {
				FinishListener<String> interface1 = new FinishListener<String>() {

					@Override
					public void finish(String result) {
						Response response = new Response();
						if (result != null) {
							response.setCode(0);
							response.setMessage("成功");
							response.setResult(result);
						} else {
							response.setCode(-1);
							response.setMessage("创建失败");
						}
						mWebView.loadUrl("javascript:hashMap.Get("
								+ quoteScriptString(callback) + ")("
								+ JsonUtil.toJson(response) + ")");
					}
				};
				Log.d("infolog", "createQrcode");
				ServiceInterfaceUtil.createQrcode(context, date, interface1);

			}
		});

	}

	/**
	 * 录音
	 * 
	 * @param uploadUrl
	 * @param callback
	 */
	@JavascriptInterface
	public void openRecord(final String uploadUrl, final String callback) {
		ThreadPoolUtils.handler.post(new Runnable() {

			@Override
			public void run() {

				FinishListener<String> interface1 = new FinishListener<String>() {

					@Override
					public void finish(String result) {
						Response response = new Response();
						if (result != null) {
							response.setCode(0);
							response.setMessage("成功");
							response.setResult(result);
						} else {
							response.setCode(-1);
							response.setMessage("录音失败");
						}
						mWebView.loadUrl("javascript:hashMap.Get("
								+ quoteScriptString(callback) + ")("
								+ JsonUtil.toJson(response) + ")");
					}
				};
				// uploadUrl is passed raw here, while openCamera and openGallery JSON-decode it
				// first.
				ServiceInterfaceUtil.openRecord(context, mWebView, uploadUrl,
						callback, interface1);
			}
		});
	}

	/**
	 * 关闭窗口
	 */
	@JavascriptInterface
	public void closeWindows() {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				((Activity) context).finish();
			}
		});
	}

	/**
	 * 聊天
	 * 
	 * @param date
	 * @param callback
	 */
	@JavascriptInterface
	public void chatView(final String date, final String callback) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				ServiceInterfaceUtil.chatView(context, date);
			}
		});
	}

	/**
	 * 支付
	 * 
	 * @param date
	 * @param callback
	 */
	@JavascriptInterface
	public void pay(final String date, final String callback) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				FinishListener<String> interface1 = new FinishListener<String>() {

					@Override
					public void finish(String result) {
						Response response = null;
						try {
							// The payment result is expected to already be Response JSON and is
							// forwarded as it is; a null result, or one that fails to parse,
							// becomes a code -1 failure response.
							response = JsonUtil.fromJson(result, Response.class);
						} catch (Exception e) {
						}
						if (response == null) {
							response = new Response();
							response.setCode(-1);
							response.setMessage("支付失败");
						}
						mWebView.loadUrl("javascript:hashMap.Get("
								+ quoteScriptString(callback) + ")("
								+ JsonUtil.toJson(response) + ")");
					}
				};
				// The payment flow starts first; payFinished later supplies its outcome to the
				// listener.
				ServiceInterfaceUtil.pay(context, date, callback);
				payFinished(interface1, callback);
			}
		});
	}

	/**
	 * Pay hook: the string given to finish must be Response JSON for the page to see anything
	 * other than a failure.
	 */
	public abstract void payFinished(final FinishListener<String> interface1,
			final String callback);

	/**
	 * 获取wifi信息
	 */
	@JavascriptInterface
	public void getWiFi(final String callback) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				// Answers at once from the current Wi-Fi info, with no listener; when the info is
				// null the reply is code -1 and the empty WifiObj is dropped.
				WifiInfo mwInfo = ServiceInterfaceUtil.getWifiInfo(context);
				WifiObj wifiObj = new WifiObj();
				if (mwInfo != null) {
					// BSSID is stored in the mac field as WifiInfo reports it.
					wifiObj.setSsid(mwInfo.getSSID());
					wifiObj.setMac(mwInfo.getBSSID());
				}
				Response response = new Response();
				if (mwInfo != null) {
					response.setCode(0);
					response.setMessage("成功");
					response.setResult(wifiObj);
				} else {
					response.setCode(-1);
					response.setMessage("获取wifi失败");
				}
				mWebView.loadUrl("javascript:hashMap.Get("
						+ quoteScriptString(callback) + ")("
						+ JsonUtil.toJson(response) + ")");
			}
		});

	}

	/**
	 * 打开邮箱
	 * 
	 * @param arg
	 */
	@JavascriptInterface
	public void openEmail(final String arg) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				ServiceInterfaceUtil.openEmail(context, arg);
			}
		});
	}

	/**
	 * 打开电话薄
	 * 
	 * @param arg
	 */
	@JavascriptInterface
	public void openPhone(final String arg) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				ServiceInterfaceUtil.openPhone(context, arg);
			}
		});
	}

	/**
	 * 打开短信
	 * 
	 * @param arg
	 */
	@JavascriptInterface
	public void openSMS(final String arg) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				ServiceInterfaceUtil.openSMS(context, arg);
			}
		});
	}

	/**
	 * 打开浏览器
	 * 
	 * @param arg
	 */
	@JavascriptInterface
	public void openBrowser(final String arg) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				ServiceInterfaceUtil.openSYSBrowser(context, arg);
			}
		});
	}

	/**
	 * 保存数据
	 * 
	 * @param args
	 * @param callback
	 */
	@JavascriptInterface
	public void addArgment(final String args, final String callback) {
		ThreadPoolUtils.handler.post(new Runnable() {

			@Override
			public void run() {
				// The listener is typed Object, so whatever the storage call returns is serialised
				// as the payload; null is reported as a failed save.
				FinishListener<Object> interface1 = new FinishListener<Object>() {

					@Override
					public void finish(Object result) {
						Response response = new Response();
						if (result != null) {
							response.setCode(0);
							response.setMessage("成功");
							response.setResult(result);
						} else {
							response.setCode(-1);
							response.setMessage("保存数据失败");
						}
						mWebView.loadUrl("javascript:hashMap.Get("
								+ quoteScriptString(callback) + ")("
								+ JsonUtil.toJson(response) + ")");
					}
				};
				ServiceInterfaceUtil.addArgment(args, interface1);
			}
		});
	}

	/**
	 * 获取数据
	 * 
	 * @param args
	 * @param callback
	 */
	@JavascriptInterface
	public void getArgment(final String args, final String callback) {
		ThreadPoolUtils.handler.post(new Runnable() {

			@Override
			public void run() {
				FinishListener<Object> interface1 = new FinishListener<Object>() {

					@Override
					public void finish(Object result) {
						Response response = new Response();
						if (result != null) {
							response.setCode(0);
							response.setMessage("成功");
							response.setResult(result);
						} else {
							response.setCode(-1);
							response.setMessage("获取数据失败");
						}
						mWebView.loadUrl("javascript:hashMap.Get("
								+ quoteScriptString(callback) + ")("
								+ JsonUtil.toJson(response) + ")");
					}
				};
				// A null result, such as a missing entry, is reported as code -1.
				ServiceInterfaceUtil.getArgment(args, interface1);
			}
		});
	}

	/**
	 * 获取全部数据
	 * 
	 * @param callback
	 */
	@JavascriptInterface
	public void getAllArgment(final String callback) {
		Log.e("getAllArgment", "getAllArgment");
		ThreadPoolUtils.handler.post(new Runnable() {

			@Override
			public void run() {
				FinishListener<Object> interface1 = new FinishListener<Object>() {

					@Override
					public void finish(Object result) {
						Response response = new Response();
						if (result != null) {
							response.setCode(0);
							response.setMessage("成功");
							response.setResult(result);
						} else {
							response.setCode(-1);
							response.setMessage("获取数据失败");
						}
						mWebView.loadUrl("javascript:hashMap.Get("
								+ quoteScriptString(callback) + ")("
								+ JsonUtil.toJson(response) + ")");
					}
				};
				// Same reply scheme as getArgment, but for all stored entries at once.
				ServiceInterfaceUtil.getAllArgment(interface1);
			}
		});
	}

	/**
	 * 移除数据
	 * 
	 * @param args
	 * @param callback
	 */
	@JavascriptInterface
	public void removeArgment(final String args, final String callback) {
		ThreadPoolUtils.handler.post(new Runnable() {

			@Override
			public void run() {
				FinishListener<Object> interface1 = new FinishListener<Object>() {

					@Override
					public void finish(Object result) {
						Response response = new Response();
						if (result != null) {
							response.setCode(0);
							response.setMessage("成功");
							response.setResult(result);
						} else {
							response.setCode(-1);
							response.setMessage("删除失败");
						}
						mWebView.loadUrl("javascript:hashMap.Get("
								+ quoteScriptString(callback) + ")("
								+ JsonUtil.toJson(response) + ")");
					}
				};
				// A null result from removeArgment is reported as a failed delete.
				ServiceInterfaceUtil.removeArgment(args, interface1);
			}
		});
	}

	/**
	 * 是否已登录
	 * 
	 * @param callback
	 */
	@JavascriptInterface
	public void isLogin(final String callback) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				FinishListener<Object> interface1 = new FinishListener<Object>() {

					@Override
					public void finish(Object result) {
						Response response = new Response();
						if (result != null) {
							response.setCode(0);
							response.setMessage("成功");
							response.setResult(result);
						} else {
							response.setCode(-1);
							response.setMessage("尚未登录");
						}
						mWebView.loadUrl("javascript:hashMap.Get("
								+ quoteScriptString(callback) + ")("
								+ JsonUtil.toJson(response) + ")");
					}
				};
				// A null result from isLogin is reported as not logged in with code -1; any other
				// value becomes the payload.
				ServiceInterfaceUtil.isLogin(context, interface1);
			}
		});
	}

	/**
	 * 给用户提示信息
	 * 
	 * @param message
	 */
	@JavascriptInterface
	public void toast(final String message) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 开启下拉刷新
	 */
	@JavascriptInterface
	public void openPullToRefresh() {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				try {
					// Enables pull-down only; with no pull-to-refresh wrapper the call does
					// nothing (see mPullWebView).
					mPullWebView
							.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
				} catch (Exception e) {
				}

			}
		});
	}

	/**
	 * 关闭下拉刷新
	 */
	@JavascriptInterface
	public void closePullToRefresh() {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				try {
					mPullWebView.setMode(PullToRefreshBase.Mode.DISABLED);
				} catch (Exception e) {
				}

			}
		});
	}

	/**
	 * 关闭父层窗口
	 * 
	 * @param depth
	 *            深度
	 */
	@JavascriptInterface
	public void closeParent(final String depth) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				try {
					// A depth that is not an integer throws NumberFormatException, which the catch
					// ignores, so nothing is closed.
					int d = Integer.parseInt(depth);
					Log.d("infolog", "Jsstart"
							+ app.getActivitiyManagers().size());
					// A subList over the full range is a view backed by the manager list, not a
					// separate copy.
					List<IActivity> activities = app.getActivitiyManagers()
							.subList(0, app.getActivitiyManagers().size());
					// Depth 0 or less closes nothing. A depth above the list size finishes every
					// tracked activity; otherwise the last d entries are finished. Example: with 3
					// activities, d = 2 finishes indices 1 and 2, d = 3 finishes all three through
					// the else branch, and d = 4 finishes all three through the first branch.
					if (d > 0) {
						if (d - 1 >= activities.size()) {
							for (IActivity obj : activities) {
								obj.finish();
							}
						} else {
							List<IActivity> suActivities = activities.subList(
									activities.size() - d, activities.size());
							for (IActivity obj : suActivities) {
								obj.finish();
							}
						}

					}
					Log.d("infolog", "JsEnd"
							+ app.getActivitiyManagers().size());
				} catch (Exception e) {

				}
			}
		});
	}

	/**
	 * 关闭父层窗口
	 * 
	 * @param depth
	 *            深度
	 * @param data
	 *            打开窗口信息
	 */
	@JavascriptInterface
	public void closeParent(final String depth, final String data) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				try {
					// The application context is taken before any activity is finished, so
					// openWindow below is not given an activity that may have just been closed.
					Context tempcContext = app.getApplicationContext();
					int d = Integer.parseInt(depth);
					Log.d("infolog", "Jsstart"
							+ app.getActivitiyManagers().size());
					List<IActivity> activities = app.getActivitiyManagers()
							.subList(0, app.getActivitiyManagers().size());
					if (d > 0) {
						if (d - 1 >= activities.size()) {
							for (IActivity obj : activities) {
								obj.finish();
							}
						} else {
							List<IActivity> suActivities = activities.subList(
									activities.size() - d, activities.size());
							for (IActivity obj : suActivities) {
								obj.finish();
							}
						}

					}
					// The new window opens only after the closing loop, with an empty callback
					// name.
					ServiceInterfaceUtil.openWindow(tempcContext, data,
							mWebView, "");
					Log.d("infolog", "JsEnd"
							+ app.getActivitiyManagers().size());
				} catch (Exception e) {

				}
			}
		});
	}

	@JavascriptInterface
	public void showLoading() {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
			}
		});
	}

	@JavascriptInterface
	public void closeLoading() {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				// Only a WebActivity host has closeLoadingDialog; for any other host the cast
				// fails and the exception is ignored.
				try {
					((WebActivity) context).closeLoadingDialog();
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * 关闭当前窗口
	 */
	@JavascriptInterface
	public void exit() {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				// Same as closeWindows, except that any exception thrown by finish is ignored.
				try {
					((Activity) context).finish();
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * 写评论
	 * 
	 * @param shopId
	 * @param orderId
	 */
	@JavascriptInterface
	public void openAddComment(final int shopId, final int orderId) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				// shopId and orderId arrive as ints converted from JavaScript numbers by the
				// bridge.
				ServiceInterfaceUtil.openAddComment(context, shopId, orderId);
			}
		});
	}

	/**
	 * 商品详情
	 * 
	 * @param shopId
	 */
	@JavascriptInterface
	public void openShopDetail(final int shopId) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				// Passes null as the third argument, where openShopDetailByAdmin passes 1; that
				// argument is the only difference between the two methods.
				ServiceInterfaceUtil
						.openShopDetail(context, shopId, null);
			}
		});
	}
	/**
	 * 商品详情
	 * 
	 * @param shopId
	 */
	@JavascriptInterface
	public void openShopDetailByAdmin(final int shopId) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				ServiceInterfaceUtil
						.openShopDetail(context, shopId, 1);
			}
		});
	}

	/**
	 * 邀请好友
	 * 
	 */
	@JavascriptInterface
	public void openInviteYourFriends() {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				ServiceInterfaceUtil
						.openInviteYourFriends(context);
			}
		});
	}

	/**
	 * 界面修改标题
	 * 
	 * @param arg
	 */
	@JavascriptInterface
	public abstract void updateBrowserTitle(String arg);
}
