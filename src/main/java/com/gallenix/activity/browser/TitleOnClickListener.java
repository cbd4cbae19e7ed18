/*
 * Handles a click on a navigation-bar button described by a ButtonObj. On creation it puts the
 * button's icon on the view; on click it acts on the button's type code. The package-private
 * constructor sets type 1 and keeps a WebView, so back walks page history first; the public one
 * sets type 2 and back always finishes. Both constructors cast the context to Activity to reach
 * the IApplication.
 */
package com.gallenix.activity.browser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.gallenix.activity.activity.FoodIndexActivity;
import com.gallenix.framework.IApplication;
import com.gallenix.obj.ButtonObj;
import com.gallenix.util.ImageUtil;
import com.gallenix.util.ThreadPoolUtils;

public class TitleOnClickListener implements View.OnClickListener {
	ButtonObj btnobj;
	View btnView;
	IApplication app;
	Context context;
	int type;
	int index;
	boolean isJs = false;
	WebView mWebView;

	TitleOnClickListener(Context context, View btnView, int index,
			WebView mWebView, ButtonObj method, boolean isJs) {
		this.context = context;
		this.index = index;
		type = 1;
		this.mWebView = mWebView;
		this.isJs = isJs;
		btnobj = method;
		this.btnView = btnView;
		app = (IApplication) ((Activity) context).getApplication();
		leadIcon();
	}

	public TitleOnClickListener(Context context, View btnView, int index,
			ButtonObj method) {
		this.context = context;
		this.index = index;
		type = 2;
		isJs = false;
		btnobj = method;
		this.btnView = btnView;
		app = (IApplication) ((Activity) context).getApplication();
		leadIcon();
	}

	@SuppressLint("NewApi")
	void leadIcon() {
		if (index == 2) {
			return;
		}
		if (app != null && btnobj != null && btnobj.getIcon() != null
				&& app.getBitmapCache() != null) {
			Bitmap mBitmap = app.getBitmapCache().getFromMemoryCache(
					btnobj.getIcon());
			if (mBitmap != null) {
				btnView.setBackground(new BitmapDrawable(mBitmap));
			} else {
				ThreadPoolUtils.execute(new Runnable() {
					@SuppressLint("NewApi")
					public void run() {
						final Bitmap mBitmap = ImageUtil.loadDrawable(context,
								btnobj.getIcon());
						if (mBitmap != null) {
							app.getBitmapCache()
									.addToMemoryCache(btnobj.getIcon(), mBitmap);
							btnView.post(new Runnable() {
								@SuppressLint("NewApi")
								public void run() {
									btnView.setBackground(new BitmapDrawable(mBitmap));
								}
							});
						}
					}
				});
			}
		}
	}

	@Override
	public void onClick(View v) {
		// A listener built with isJs true ignores every click.
		if (isJs) {
			return;
		}
		switch (btnobj.getType()) {
		case 1:// 回退
			if (type == 1) {
				if (mWebView != null && mWebView.canGoBack()) {
					mWebView.goBack();
				} else {
					((Activity) context).finish();
				}
			} else {
				((Activity) context).finish();
			}
			break;
		case 2:
		{
			// Works only when the context is a FoodIndexActivity; for any other activity the cast
			// throws and the catch drops the click.
			try {
				((FoodIndexActivity) context).OpenLeftMenu();
			} catch (Exception ex) {
			}
		}
			break;
		// Codes 0, 1001–1004, 2000–2002, 3000, 3001 and 4000 each end the whole process with
		// System.exit(0); codes not listed do nothing.
		case 1001:

			System.exit(0);
			break;
		case 1002:

			System.exit(0);
			break;
		case 1003:

			System.exit(0);
			break;
		case 1004:

			System.exit(0);
			break;
		case 2000:

			System.exit(0);
			break;
		case 2001:

			System.exit(0);
			break;
		case 2002:

			System.exit(0);
			break;
		case 3000:

			System.exit(0);
			break;
		case 3001:

			System.exit(0);
			break;
		case 4000:

		{
			Log.d("infozxq", "4000");
			System.exit(0);
		}
			break;
		case 0:
			System.exit(0);
			break;
		default:

			break;
		}
	}
}
