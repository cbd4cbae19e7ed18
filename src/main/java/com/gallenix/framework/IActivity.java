/*
 * Base activity that caches the application object and its API client and registers itself in the
 * application's activity list for its lifetime. It wires an optional back button and calls
 * loadData on every resume. It also offers a reusable loading dialog, toasts and two CustomDialog
 * prompts.
 */
package com.gallenix.framework;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.gallenix.api.GenericApi;
import com.gallenix.dialog.CustomDialog;
import com.gallenix.dialog.LoadingDialog;
import com.gallenix.util.ScreenInfo;
import com.talberio.R;

public abstract class IActivity extends Activity {
	public IApplication app;
	public GenericApi api;
	protected LoadingDialog loadDialog;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (IApplication) getApplication();
		api = app.getApi();
		// findViewById only finds btn_back if a content view is already set when this runs.
		// Otherwise it returns null and no handler is attached.
		initControls();// 获取页面元素后加载事件
		// Removed again in onDestroy, so the list holds the activities that were created and not
		// yet destroyed.
		app.getActivitiyManagers().add(this);
		Log.d("infozxq","onCreate"+app.getActivitiyManagers().size());
		ScreenInfo.initScreent(this);
	}
	public Bitmap getBitmapFromMemCache(String key) {

		return null;

	}

	/**
	 * Because the cast is unchecked, a wrong T fails with ClassCastException at the caller's
	 * assignment, not here.
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		return (T) findViewById(viewId);
	}

	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {


	}

	protected void onResume() {
		// Runs on every resume, including the first one after onCreate, and before super.onResume.
		loadData();
		super.onResume();
	}
	protected void onDestroy() {
		app.getActivitiyManagers().remove(this);
		Log.d("infozxq","onDestroy"+app.getActivitiyManagers().size());
		super.onDestroy();
	}

	protected void initControls() {
		ImageButton btn_back=(ImageButton) findViewById(R.id.btn_back);
		if (btn_back!=null) {
			btn_back.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	public void toNextActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	protected void loadData() {
	}

	protected void showLoading(String msg) {
		try {
			// The message is set only when the dialog is created; a dialog kept from an earlier
			// call is shown again with its old message. Exceptions from creating or showing are
			// ignored.
			if (loadDialog == null) {
				loadDialog = LoadingDialog.createDialog(this);
				loadDialog.setMessage(msg);
				loadDialog.show();
			} else {
				loadDialog.show();
			}
		} catch (Exception e) {
		}
	}

	protected void showLoading() {
		try {
			if (loadDialog == null) {
				loadDialog = LoadingDialog.createDialog(this);
				loadDialog.setMessage("加载中...");
				loadDialog.show();
			} else {
				loadDialog.show();
			}
		} catch (Exception e) {
		}
	}

	protected void closeLoading() {
		if (loadDialog != null) {
			loadDialog.dismiss();
			// Clearing the reference makes the next showLoading build a new dialog with the new
			// message.
			loadDialog = null;
		}
	}


	protected void alert(String message, DialogInterface.OnClickListener okListener) {
		CustomDialog.Builder builder1 = new CustomDialog.Builder(IActivity.this);
		builder1.setTitle("选择");
		builder1.setMessage(message);
		builder1.setPositiveButton("确定", okListener);
		CustomDialog dialog1 = builder1.create();
		// This prompt is set not to close on an outside touch; confirm leaves that setting at its
		// default.
		dialog1.setCanceledOnTouchOutside(false);
		dialog1.show();
	}
	public void toast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
	protected void confirm(String message, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
		CustomDialog.Builder builder1 = new CustomDialog.Builder(IActivity.this);
		builder1.setTitle("确认");
		builder1.setMessage(message);
		builder1.setPositiveButton("是", okListener);
		builder1.setNegativeButton("否", cancelListener);
		CustomDialog dialog1 = builder1.create();
		dialog1.show();
	}

}
