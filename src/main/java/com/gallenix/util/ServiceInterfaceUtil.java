/*
 * Bridges requests, mostly JSON strings that arrive with a WebView callback ID, to app screens,
 * system intents, location, sharing, QR codes and file uploads. Most methods decode the argument
 * with JsonUtil and fall back to the raw string when decoding throws, then start an Activity.
 * Methods that expect a reply use Integer.valueOf of the callback ID as the request code, so the
 * caller must be an Activity and the ID must be numeric. Uploads build an UploadFileRunnable, run
 * it on ThreadPoolUtils, and report the first returned file URL, or null, through a
 * FinishListener. A static key/value map lets separate calls store and read values for the life of
 * the process.
 */
package com.gallenix.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.reflect.TypeToken;
import com.gallenix.activity.activity.LoginActivity;
import com.gallenix.activity.activity.ShareWayActivity;
import com.gallenix.activity.activity.VerifyPhoneActivity;
import com.gallenix.activity.activity.WebViewActivity;
import com.gallenix.activity.browser.BrowserActivity;
import com.gallenix.activity.chat.ChatTestActivity;
import com.gallenix.activity.chat.ModeVoicePoPupWindow;
import com.gallenix.activity.map.MapActivity;
import com.gallenix.activity.map.MapLocationActivity;
import com.gallenix.activity.menu.QrSacnDecodeActivity;
import com.gallenix.api.BaseApi;
import com.gallenix.api.IamsApiTask;
import com.gallenix.dialog.CustomDialog;
import com.gallenix.framework.IApplication;
import com.gallenix.im.MainIMService;
import com.gallenix.obj.ActionObj;
import com.gallenix.obj.QrcodeObj;
import com.gallenix.obj.ShareObj;
import com.gallenix.pay.alipay.PayActivity;
import com.gallenix.photo.util.ImageGridActivity;
import com.gallenix.qrcode.decoding.CreatQRCodeImg;
import com.gallenix.shop.ShopCommentActivity;
import com.gallenix.shop.ShopDetailActivity;
import com.gallenix.util.interfaces.FinishListener;
import com.talberio.R;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务接口封装
 */
public class ServiceInterfaceUtil {

	/** 临时存储参数用 */
	static Map<String, Object> argments = new HashMap<String, Object>();

	/**
	 * 地图打开
	 */
	public static void openMap(Context context, String data) {

		Intent intent = new Intent(context, MapActivity.class);
		try {

			// The raw JSON string is handed to MapActivity under "data" as it is; a null or empty
			// string adds no extra.
			if (data != null && data.length() > 0) {
				intent.putExtra("data", data);
			}

		} catch (Exception e) {
		}
		// This check holds for every non-null context, so FLAG_ACTIVITY_NEW_TASK is added on every
		// call, whether the caller is an Activity or the Application.
		if (context instanceof Context) {
			// 如果context是Application的话，需要添加FLAG_ACTIVITY_NEW_TASK属性
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		context.startActivity(intent);

	}

	/**
	 * Starts the in-app BrowserActivity with the given string passed unparsed under the "url"
	 * extra.
	 */
	public static void openBrowser(Context context, String url) {

		Intent intent = new Intent(context, BrowserActivity.class);
		if (context instanceof Context) {
			// 如果context是Application的话，需要添加FLAG_ACTIVITY_NEW_TASK属性
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.putExtra("url", url);
		context.startActivity(intent);

	}

	/**
	 * Works like openBrowser but targets WebViewActivity; the url is passed through unchanged.
	 */
	public static void toWebViewActivity(Context context, String url) {

		Intent intent = new Intent(context, WebViewActivity.class);
		if (context instanceof Context) {
			// 如果context是Application的话，需要添加FLAG_ACTIVITY_NEW_TASK属性
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.putExtra("url", url);
		context.startActivity(intent);

	}

	/**
	 * 打开窗口
	 * 
	 * @param data
	 *            {"type":1 浏览器, 2 地图, 3 确认框,"data":""}
	 */
	public static void openWindow(Context context, String data,
			final WebView mWebView, final String callback) {
		ActionObj mwObj = null;

		try {
			// A parse failure or a missing type ends the call silently; exceptions from the
			// dispatch below are only logged.
			mwObj = JsonUtil.fromJson(data, ActionObj.class);
			if (mwObj == null || mwObj.getType() == null) {
				return;
			}

			// Types 1 and 2 forward the whole JSON string unchanged. Type 3 shows a yes/no dialog.
			// Any other type does nothing.
			switch (mwObj.getType()) {
			case 1:
				openBrowser(context, data);
				break;
			case 2:
				openMap(context, data);
				break;
			case 3:
				// 按钮点击事件
				openDialog(context, data, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 调用Javascript回调来返回数据
						try {
							Response response = new Response();
							response.setCode(0);
							response.setMessage("成功");
							response.setResult("点击了确认按钮");

							// Only the positive button reports back, by running
							// hashMap.Get(callback)(response) in the page, so the page must keep
							// its callbacks in a global hashMap keyed by this ID. For callback 7
							// the loaded URL is javascript:hashMap.Get("7")({...}) with code 0 in
							// the object.
							mWebView.loadUrl("javascript:hashMap.Get("
									+ toJsString(callback) + ")("
									+ JsonUtil.toJson(response) + ")");
						} catch (Exception e) {
						}

					}
				});
				break;
			default:

				break;
			}
		} catch (Exception e) {
			Log.d("infolog", e.getMessage());
		}

	}

	/**
	 * 转为JavaScript字符串字面量
	 */
	private static String toJsString(String value) {
		return JsonUtil.toJson(value).replace("%", "\\u0025");
	}

	/**
	 * 位置地图打开
	 */
	public static void locationMap(Context context, String data,
			String calllbackID) {

		try {

			// Any failure to build or start the MapLocationActivity intent is swallowed, so the
			// caller gets no signal.
			Intent intent = new Intent(context, MapLocationActivity.class);
			if (data != null && data.length() > 0) {
				intent.putExtra("data", data);
			}
			if (context instanceof Context) {
				// 如果context是Application的话，需要添加FLAG_ACTIVITY_NEW_TASK属性
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}

			context.startActivity(intent);

		} catch (Exception e) {
		}

	}

	/**
	 * 开启相机
	 */
	public static String openCamera(Context context, String date,
			String calllbackID) {

		String photoPath = null;
		// Without mounted external storage no file can be written, so only a toast is shown and
		// null is returned.
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			try {
				File dirf = new File(Environment.getExternalStorageDirectory(),
						"Boohee");
				if (!dirf.exists()) {
					dirf.mkdirs();
				}

				// The file name is the current time in milliseconds plus .jpg, so two shots reuse
				// a name only if taken in the same millisecond.
				String phots = System.currentTimeMillis() + ".jpg";

				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE); // 打开相机的Intent
				File f = new File(dirf, phots);
				// The path is fixed before launch so the caller can read the photo after
				// onActivityResult. It is returned even when no camera app answers and the toast
				// is shown.
				photoPath = f.getAbsolutePath();

				Uri u = Uri.fromFile(f);
				intent.putExtra("orientation", 0);
				// The callback ID becomes the request code. A non-numeric ID throws
				// NumberFormatException, and a non-Activity context throws ClassCastException; the
				// catch here covers neither.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
				((Activity) context).startActivityForResult(intent,
						Integer.valueOf(calllbackID));
			} catch (ActivityNotFoundException e) {
				Toast.makeText(context, "获取图片失败", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(context, "获取图片失败", Toast.LENGTH_LONG).show();
		}
		return photoPath;
	}

	/**
	 * 启动相册
	 */
	public static void openGallery(Context context, String calllbackID) {

		// Every failure here, including a non-numeric callback ID or a non-Activity context, is
		// swallowed.
		try {

			Intent picture = new Intent(context, ImageGridActivity.class);
			picture.putExtra("activity", "chat");
			((Activity) context).startActivityForResult(picture,
					Integer.valueOf(calllbackID));
		} catch (Exception e) {
		}
	}

	/**
	 * 获取地址信息；
	 */

	public static void getLocation(final Context context,
			final FinishListener listener) {

		try {
			// A new client is made on each call and stopped inside its first callback, so the 5000
			// ms scan span yields one fix rather than a stream.
			final LocationClient mLocationClient = new LocationClient(context);
			mLocationClient.registerLocationListener(new BDLocationListener() {

				@Override
				public void onReceiveLocation(BDLocation location) {
					try {

						mLocationClient.stop();
						// The listener receives the raw BDLocation; exceptions it throws are
						// swallowed.
						listener.finish(location);
					} catch (Exception e) {
					}
				}
			});

			LocationClientOption locationOption = new LocationClientOption();
			locationOption.setOpenGps(true);
			// bd09ll requests Baidu BD-09 latitude/longitude coordinates.
			locationOption.setCoorType("bd09ll");

			locationOption.setProdName("BaiduLocation");

			locationOption.setScanSpan(5000);
			// Address lookup must be enabled for the location to carry street address fields.
			locationOption.setIsNeedAddress(true);
			mLocationClient.setLocOption(locationOption);
			mLocationClient.start();

		} catch (Exception e) {
		}

	}

	/**
	 * 分享处理接口
	 * 
	 * @param arg
	 */
	public static void share(Context context, String arg) {

		ShareObj mShareObj = null;
		try {
			mShareObj = JsonUtil.fromJson(arg, ShareObj.class);
			Log.d("infolog", " share" + arg);
		} catch (Exception e) {
		}
		// A parse failure leaves mShareObj null, and nothing is shown.
		if (mShareObj != null) {

			ShareSDK.initSDK(context);
			// Only the title, text, url and image come from the request, and null fields are left
			// unset. The remaining fields are fixed values.
			OnekeyShare oks = new OnekeyShare();
			// title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
			if (mShareObj.getTitle() != null)
				oks.setTitle(mShareObj.getTitle());
			// titleUrl是标题的网络链接，仅在人人网和QQ空间使用
			oks.setTitleUrl("http://demo.example");
			// text是分享文本，所有平台都需要这个字段
			if (mShareObj.getContext() != null)
				oks.setText(mShareObj.getContext());
			// url仅在微信（包括好友和朋友圈）中使用
			if (mShareObj.getUrl() != null)
				oks.setUrl(mShareObj.getUrl());
			// site是分享此内容的网站名称，仅在QQ空间使用
			oks.setSite("demo");
			// siteUrl是分享此内容的网站地址，仅在QQ空间使用
			oks.setSiteUrl("http://demo.example");
			// imageUrl是图片的网络路径，新浪微博、人人网、QQ空间和Linked-In支持此字段
			if (mShareObj.getIcon() != null)
				oks.setImageUrl(mShareObj.getIcon());

			// venueName 是分享社区的名称，仅在Foursquare使用
			oks.setVenueName("demo");
			// 启动分享GUI
			oks.show(context);

		}
	}

	/**
	 * 扫描二维码；
	 */
	public static void scanQrcode(Context context, String callback) {

		// The callback ID is both passed as an extra and used as the request code, so it must
		// parse as an int.
		Intent intent = new Intent(context, QrSacnDecodeActivity.class);
		intent.putExtra("callback", callback);
		((Activity) context).startActivityForResult(intent,
				Integer.valueOf(callback));
	}

	/**
	 * 生成二维码；
	 */
	public static void createQrcode(Context context, String body,
			FinishListener interface1) {

		try {

			// QrcodeObj supplies the content, one size used for both width and height, and the
			// upload URL. Any failure, including a null parse, aborts without calling interface1.
			QrcodeObj qrcodeObj = JsonUtil.fromJson(body, QrcodeObj.class);

			Bitmap codeBitmap = CreatQRCodeImg.get2CodeImage(
					qrcodeObj.getContent(), qrcodeObj.getSize(),
					qrcodeObj.getSize());
			// The bitmap is uploaded under the file name /qr.jpg, and interface1 receives the
			// hosted URL or null.
			uploadFile(context, qrcodeObj.getUploadUrl(), "/qr.jpg",
					codeBitmap, interface1);
		} catch (Exception e) {
		}
	}

	public static void openRecord(final Context context, View mWebView,
			final String Url, final String calllbackID,
			final FinishListener<String> cameraInListener) {

		// The popup reports the recorded file path. A null result means nothing was recorded, so
		// neither upload nor callback follows.
		ModeVoicePoPupWindow mFlashWindow2 = new ModeVoicePoPupWindow(context,
				new FinishListener<String>() {

					@Override
					public void finish(String result) {
						if (result != null) {

							String mUrl = Url;
							try {

								// Url is expected as a JSON string literal. If decoding throws,
								// the raw Url is used instead. A decode that yields null skips the
								// upload, and cameraInListener is never called.
								mUrl = JsonUtil.fromJson(Url, String.class);

								if (mUrl != null)
									uploadFile(context, mUrl, result, 1,
											cameraInListener);

							} catch (Exception e) {
								uploadFile(context, mUrl, result, 1,
										cameraInListener);
							}

						}
					}
				});

		// The popup is anchored to the bottom centre of the given view with no offset.
		mFlashWindow2.showAtLocation(mWebView, Gravity.BOTTOM
				| Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * 文件上传
	 */
	public static void uploadFile(Context context, String url, String path,
			int type, FinishListener cameraInListener) {

		// Only the first row's file URL is reported, so each upload yields one URL. A null
		// response or empty rows give null.
		UploadFileRunnable task = new UploadFileRunnable(url, path, type) {

			@Override
			public void finished(IamsResponseObj res) {

				if (res != null && res.getRows() != null
						&& !res.getRows().isEmpty()) {

					String urlString = ((IamsUserObj) res.getRows().get(0))
							.getFileUrl();
					cameraInListener.finish(urlString);
					Log.d("infolog", "成功 url :" + urlString);
				} else {
					cameraInListener.finish(null);
				}
			}
		};

		// The upload request fields are the same fixed set on every upload, with path as the file
		// name and the app's name string as the project name.
		task.addArguments(new Argument("IM_SRC", IamsApiTask.uploadfile),
				new Argument("IM_OUT", "JSN-V1.1"), new Argument("IM_KeyMW",
						BaseApi.GetKeyMW(IamsApiTask.uploadfile)),
				new Argument("IM_KeySR", "IM_SRC"), new Argument("IM_AppID",
						BaseApi.IM_AppID), new Argument("IM_UsrID",
						BaseApi.BaseUser), new Argument("IM_UsrPS",
						BaseApi.BasePass), new Argument("IM_PST", "1"),
				new Argument("IM_HND", "14"),
				new Argument("IM_File_NAME", path), new Argument(
						"IM_File_Path", "igroup"), new Argument(
						"IM_Project_ID", "P04"),
				new Argument("IM_Project_NAME", context
						.getResources().getString(R.string.app_name)));
		// The call returns at once; the result arrives later through cameraInListener.
		ThreadPoolUtils.execute(task);
	}

	/**
	 * 文件上传二维码
	 */
	public static void uploadFile(Context context, String url, String path,
			Bitmap mBitmap, FinishListener cameraInListener) {

		// This sends the same request as the path-based overload, but the content comes from the
		// in-memory bitmap and path only names the file.
		UploadFileRunnable task = new UploadFileRunnable(url, path, mBitmap) {

			@Override
			public void finished(IamsResponseObj res) {

				if (res != null && res.getRows() != null
						&& !res.getRows().isEmpty()) {

					String urlString = ((IamsUserObj) res.getRows().get(0))
							.getFileUrl();
					cameraInListener.finish(urlString);
					Log.d("infolog", "二维码:" + urlString);
				} else {
					cameraInListener.finish(null);
				}
			}
		};

		task.addArguments(new Argument("IM_SRC", IamsApiTask.uploadfile),
				new Argument("IM_OUT", "JSN-V1.1"), new Argument("IM_KeyMW",
						BaseApi.GetKeyMW(IamsApiTask.uploadfile)),
				new Argument("IM_KeySR", "IM_SRC"), new Argument("IM_AppID",
						BaseApi.IM_AppID), new Argument("IM_UsrID",
						BaseApi.BaseUser), new Argument("IM_UsrPS",
						BaseApi.BasePass), new Argument("IM_PST", "1"),
				new Argument("IM_HND", "14"),
				new Argument("IM_File_NAME", path), new Argument(
						"IM_File_Path", "igroup"), new Argument(
						"IM_Project_ID", "P04"),
				new Argument("IM_Project_NAME", context
						.getResources().getString(R.string.app_name)));
		ThreadPoolUtils.execute(task);
	}

	/**
	 * 多文件上传，全部完成后以JSON数组返回地址
	 */
	public static void uploadFile(final Context context, final String url,
			final List<String> path, final int size, final int type,
			final FinishListener<String> cameraInListener) {

		// Missing arguments end the call with no callback at all.
		if (path == null || url == null || context == null
				|| cameraInListener == null) {
			return;
		}

		// Results are collected in arrival order, not in path order.
		final List<String> listUrlList = new ArrayList<String>();
		final FinishListener<String> countListener = new FinishListener<String>() {

			@Override
			public void finish(String result) {
				listUrlList.add(result);
				// The callback fires once, when every file has answered, so an empty path list
				// never calls back. With three paths and one failure the list holds two URLs and a
				// null, and the caller gets null. With three successes the caller gets a JSON
				// array of three URLs.
				if (listUrlList.size() == path.size()) {
					cameraInListener.finish(listUrlList.contains(null) ? null : JsonUtil.toJson(listUrlList));
				}

			}
		};
		// All uploads are queued at once and run in parallel on the shared pool.
		for (final String obj : path) {
			uploadFile(context, url, obj, type, countListener);
		}

	}

	public static void openDialog(final Context context, String data,
			DialogInterface.OnClickListener mOnClickListener) {
		String msg = data;
		try {

			// If parsing throws, the raw data stays as the message. Otherwise ActionObj's data
			// field is shown.
			ActionObj mWinObj = JsonUtil.fromJson(data, ActionObj.class);
			msg = mWinObj.getData();

		} catch (Exception e) {
		}

		// The cast requires an Activity context.
		CustomDialog.Builder builder1 = new CustomDialog.Builder(
				(Activity) context);
		builder1.setTitle("确认");
		builder1.setMessage(msg);
		builder1.setPositiveButton("是", mOnClickListener);

		// The 否 button has no listener, so declining only closes the dialog.
		builder1.setNegativeButton("否", null);

		CustomDialog dialog1 = builder1.create();
		dialog1.show();

	}

	/**
	 * 跳转到会话页面
	 */
	public static void chatView(Context context, String arg) {

		// arg is expected as a JSON string. On success the service name is appended to form the
		// JID; on failure the raw arg is used without the suffix. For example, "1001" becomes 1001
		// followed by SERVICENAME.
		String jid = arg;
		try {
			jid = JsonUtil.fromJson(arg, String.class);
			jid = jid + MainIMService.SERVICENAME;

		} catch (Exception e) {
		}

		Intent intent = new Intent(context, ChatTestActivity.class);
		intent.putExtra("FRIENDJID", jid);
		intent.putExtra("FRIENDNAME", " ");
		// SINGLE_TOP reuses a ChatTestActivity already at the top instead of stacking another.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}

	/** 支付服务接口 */
	public static void pay(Context context, String arg, String calllbackID) {

		// The raw arg goes to PayActivity, and the outcome returns to onActivityResult with the
		// callback ID as the request code.
		Intent intent = new Intent(context, PayActivity.class);
		intent.putExtra("arg", arg);
		((Activity) context).startActivityForResult(intent,
				Integer.valueOf(calllbackID));
		Log.d("paylog", "PayActivity");

	}

	/**
	 * 获取当前wifi信息
	 * */
	public static WifiInfo getWifiInfo(Context context) {
		return WifiUtil.getWifiInfo(context);
	}

	/***
	 * 打开邮箱处理接口
	 * 
	 * @param arg
	 */
	public static void openEmail(Context context, String arg) {
		String Email = arg;
		try {
			// A JSON-quoted address is unwrapped; otherwise arg is used as it is.
			Email = JsonUtil.fromJson(arg, String.class);

		} catch (Exception e) {
		}
		Intent data = new Intent(Intent.ACTION_SENDTO);
		// SENDTO with a mailto: URI offers only apps that handle mail.
		data.setData(Uri.parse("mailto:" + Email));
		context.startActivity(data);

	}

	/*
	 * 打开电话
	 */
	public static void openPhone(Context context, String arg) {
		String phone = arg;

		try {
			phone = JsonUtil.fromJson(arg, String.class);

		} catch (Exception e) {
		}

		// 需要 android.permission.CALL_PHONE 权限
		Intent intent = new Intent(Intent.ACTION_CALL);
		// ACTION_CALL places the call directly instead of opening the dialer.
		intent.setData(Uri.parse("tel:" + phone));
		context.startActivity(intent);
	}

	/***
	 * 打开短信接口
	 * 
	 * @param arg
	 */
	public static void openSMS(Context context, String arg) {

		String tell = arg;

		try {
			tell = JsonUtil.fromJson(arg, String.class);

		} catch (Exception e) {
		}
		Intent mIntent = new Intent(Intent.ACTION_VIEW);

		mIntent.putExtra("address", tell);

		mIntent.putExtra("sms_body", "");

		// This MIME type opens the messaging app with the number in "address" and an empty message
		// body.
		mIntent.setType("vnd.android-dir/mms-sms");

		context.startActivity(mIntent);

	}

	/*
	 * 打开系统浏览器
	 */
	public static void openSYSBrowser(Context context, String arg) {
		String url = arg;
		try {

			// A JSON-quoted URL is unwrapped; otherwise arg is parsed as it is.
			url = JsonUtil.fromJson(arg, String.class);
		} catch (Exception e) {
		}

		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(url);
		intent.setData(content_url);
		context.startActivity(intent);
	}

	// 添加参数（键值对）
	public static void addArgment(List<Argument> mArguments) {

		try {

			if (mArguments != null && mArguments.size() > 0) {
				for (final Argument obj : mArguments) {
					// A later entry with the same name overwrites the earlier value in the shared
					// map.
					argments.put(obj.getName(), obj.getValue());
				}
			}

		} catch (Exception e) {
		}

	}

	// 添加参数（键值对）
	public static void addArgment(final String args,
			FinishListener<Object> callback) {

		try {

			// The TypeToken keeps the generic List<Argument> type so Gson builds Argument objects
			// rather than maps.
			Type type = new TypeToken<List<Argument>>() {
			}.getType();
			List<Argument> mArguments = JsonUtil.fromJson(args, type);
			// A null list from parsing throws here, and the callback receives null.
			for (final Argument obj : mArguments) {
				argments.put(obj.getName(), obj.getValue());
			}

			// Success is reported as the string "true", not a Boolean.
			callback.finish("true");

		} catch (Exception e) {
			callback.finish(null);
		}

	}

	// 读取参数（键值对）
	public static void getArgment(final String keys,
			FinishListener<Object> callback) {

		try {

			Type type = new TypeToken<List<String>>() {
			}.getType();
			List<String> mkey = JsonUtil.fromJson(keys, type);

			List<Argument> mArguments = new ArrayList<Argument>();
			for (final String obj : mkey) {
				Object value = argments.get(obj);
				// Keys with no stored value are left out, so the result can be shorter than the
				// key list. For keys ["a","b"] with only "a" stored, one Argument comes back.
				if (value != null) {
					Argument temp = new Argument(obj, value);
					mArguments.add(temp);
				}
			}

			callback.finish(mArguments);

		} catch (Exception e) {
			callback.finish(null);
		}

	}

	// 获取所有的参数（键值对）
	public static void getAllArgment(FinishListener<Object> callback) {

		try {
			// Every stored pair is copied into a new list, which is passed to the callback.
			List<Argument> mArguments = new ArrayList<Argument>();
			for (Map.Entry<String, Object> entry : argments.entrySet()) {

				Argument temp = new Argument(entry.getKey(), entry.getValue());
				mArguments.add(temp);
			}
			callback.finish(mArguments);

		} catch (Exception e) {
			callback.finish(null);
		}

	}

	// 删除参数（键值对）
	public static void removeArgment(final String keys,
			FinishListener<Object> callback) {

		try {

			Type type = new TypeToken<List<String>>() {
			}.getType();
			List<String> mkey = JsonUtil.fromJson(keys, type);

			for (final String obj : mkey) {
				// Removing a key that is not stored has no effect.
				argments.remove(obj);
			}

			callback.finish("true");

		} catch (Exception e) {
			callback.finish(null);
		}

	}

	// 获取登录状态
	public static void isLogin(final Context context,
			FinishListener<Object> callback) {

		try {

			// This needs an Activity context. Any other context throws, and that is reported as
			// null, the same as not logged in.
			IApplication application = (IApplication) ((Activity) context)
					.getApplication();

			if (application.getMember() != null) {
				callback.finish(application.getMember());
			} else {
				callback.finish(null);
			}
		} catch (Exception e) {
			callback.finish(null);
		}

	}

	// 登录
	public static void Login(final Context context, String callback) {

		// The login result returns to onActivityResult with the callback ID as the request code,
		// so the ID must be numeric.
		Intent intent = new Intent(context, LoginActivity.class);
		((Activity) context).startActivityForResult(intent,
				Integer.valueOf(callback));

	}

	// 登陆绑定
	public static void loginNeedBind(final Context context, String callback) {

		// The callback ID doubles as the request code here too.
		Intent mIntent = new Intent(context, VerifyPhoneActivity.class);
		((Activity) context).startActivityForResult(mIntent,
				Integer.valueOf(callback));
	}

	/**
	 * 打开添加评论
	 */
	public static void openAddComment(Context context, int shopId, int orderId) {
		Intent intent = new Intent(context, ShopCommentActivity.class);
		if (context instanceof Context) {
			// 如果context是Application的话，需要添加FLAG_ACTIVITY_NEW_TASK属性
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		// The shop and order IDs are passed under "id" and "orderId".
		intent.putExtra("id", shopId);
		intent.putExtra("orderId", orderId);
		context.startActivity(intent);
	}

	/**
	 * 打开商家详情
	 */
	public static void openShopDetail(Context context, int shopId, Integer admin) {
		Intent intent = new Intent(context, ShopDetailActivity.class);
		if (context instanceof Context) {
			// 如果context是Application的话，需要添加FLAG_ACTIVITY_NEW_TASK属性
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		// The admin extra is set only when admin equals 1; null or any other value leaves it
		// absent.
		if (admin != null && admin == 1) {
			intent.putExtra("admin", 1);
		}
		intent.putExtra("shopId", shopId);
		context.startActivity(intent);
	}

	/**
	 * 打开邀请奖励页面
	 */
	public static void openInviteYourFriends(Context context) {
		Intent intent = new Intent(context, ShareWayActivity.class);
		if (context instanceof Context) {
			// 如果context是Application的话，需要添加FLAG_ACTIVITY_NEW_TASK属性
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

}
