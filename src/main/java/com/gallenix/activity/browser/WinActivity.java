/*
 * Shows a web page from the "url" intent extra, with an optional title from "title", and keeps a
 * background and title overlay until the page calls initOk. doInit loads the URL and schedules a
 * 30-second check. If mLoading is still true at that point, the handler shows a dialog whose
 * refresh button calls doInit again, which schedules a fresh check. Only handleJs or onStop
 * clearing mLoading stops the dialog from appearing.
 */
package com.gallenix.activity.browser;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.gallenix.framework.WebActivity;
import com.talberio.R;

public class WinActivity extends WebActivity {
	View mTitle;
	View mBtnBack;
	View mBg;
	TextView mTitleText;
	long mStartTime = 0;
private boolean mLoading=true;

	@SuppressLint("SetJavaScriptEnabled")
	protected void initControls() {
		setContentView(R.layout.pop);
		super.initControls();

		mBtnBack = findViewById(R.id.btn_back);
		mTitle = findViewById(R.id.layout_title);
		mTitleText = (TextView) findViewById(R.id.txt_title);
		mBg = findViewById(R.id.txt_bg);
		if (mBtnBack != null) {
			mBtnBack.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});
		}
		String title = getIntent().getStringExtra("title");
		// Without a title extra, the title text set in the layout stays.
		if (!TextUtils.isEmpty(title))
			mTitleText.setText(title);
		
		doInit();
		
	}
    void doInit(){
		String url = getIntent().getStringExtra("url");
		Log.d("infozxq","url"+url);
		mStartTime=System.currentTimeMillis();
		mWebView.loadUrl(url);

		// Offer a reload if the page has not reported initOk within 30 seconds
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(mLoading){
					handler.sendEmptyMessage(500);
				}
			}
		}, 30000);
    }
    Handler handler = new Handler(){
	
    	@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 500:
				AlertDialog.Builder builer = new AlertDialog.Builder(WinActivity.this);
				builer.setTitle("数据加载失败");
				builer.setMessage("点击刷新重新加载,点击取消退出.");
				builer.setPositiveButton("刷新", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						doInit();		
					}
				});
				// Cancel only dismisses the dialog; the activity stays open.
				builer.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				final AlertDialog dialog = builer.create();
				// Skips showing the dialog once the activity is destroyed; isDestroyed needs a
				// newer API level, which is why NewApi is suppressed.
				if (!isDestroyed()) {
					dialog.show();
				}
				break;

			default:
				break;
			}
		}
    };
	protected String handleJs(String methodName, String params) {
		if (methodName.equals("initOk")) {
			// Hides the loading background and the title overlay once the page reports it is
			// ready.
			mBg.setVisibility(View.GONE);
			mTitle.setVisibility(View.GONE);

			loadSucc();
			mLoading=false;
			return SUCCESS;
		}else{
			return super.handleJs(methodName, params);
		}
	}

	protected void onStop() {
		mLoading=false;
		super.onStop();
	}

}
