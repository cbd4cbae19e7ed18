/*
 * Hosts a web page whose address comes from the "url" intent extra, either as a plain URL or as
 * JSON that also describes an optional native navigation bar. initControls binds the views, parses
 * the extra, sets up the bar, starts loading, shows the app dialog and arms a 15-second timeout.
 * loadUrlFinish and onStop both clear networkFail, so the timeout closes the screen only if
 * neither has run first. handleJs answers the page's initOk call and passes every other call up to
 * WebActivity.
 */
package com.gallenix.activity.browser;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallenix.framework.WebActivity;
import com.gallenix.obj.ActionObj;
import com.gallenix.util.ImmerseUtil;
import com.gallenix.util.JsonUtil;
import com.talberio.R;

public class BrowserActivity extends WebActivity {
	View mBg;
	View mLeft;
	View mRight;
	View mTitle;
	EditText mSearch;
	View mLay_Title;
	private View web_title;
	private ImageView web_back;
	private ImageView img_loading;
	LinearLayout layout_load_err;
	Button btn_res_loading;
	long mStartTime = 0;
	private boolean mLoading = true;
	private MediaPlayer mPlayer = null;
	ActionObj mWinObj = null;
	private boolean networkFail = true;

	/**
	 * Acts on any message it receives; the only one sent is the delayed timeout from initControls.
	 * If networkFail is still true, it shows a network-problem toast, hides the dialog and closes
	 * the activity.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (networkFail) {
				toast("网络不给力");
				app.dismissDialog();
				finish();
			}
		}
	};

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void initControls() {

		setContentView(R.layout.pushpop);
		super.initControls();
		layout_load_err = (LinearLayout) findViewById(R.id.layout_load_err);
		btn_res_loading = (Button) findViewById(R.id.btn_res_loading);
		mLeft = (ImageView) findViewById(R.id.btn_back);
		web_back = (ImageView) findViewById(R.id.web_back);
		mLay_Title = findViewById(R.id.layout_title);
		web_title = findViewById(R.id.web_title);
		ImmerseUtil.setImmerseLayout((ViewGroup) mLay_Title, this);
		ImmerseUtil.setImmerseLayout((ViewGroup) web_title, this);
		img_loading = (ImageView) findViewById(R.id.img_loading);
		mTitle = (TextView) findViewById(R.id.txt_title);
		mSearch = (EditText) findViewById(R.id.edt_search);
		mRight = (TextView) findViewById(R.id.txt_rig);
		
		web_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		String url = getIntent().getStringExtra("url");

		// The native bar starts hidden and is shown only when the JSON carries a navigation bar.
		mLay_Title.setVisibility(View.GONE);

		// If parsing throws or yields null, url stays the raw extra, so a plain URL still loads;
		// when it parses, the object's data field becomes the URL to load.
		try {
			mWinObj = JsonUtil.fromJson(url, ActionObj.class);
			if (mWinObj != null) {
				url = mWinObj.getData();
				if (mWinObj.getNavigationBar() == null) {
					mLay_Title.setVisibility(View.GONE);
				} else {

					// With a native bar present, the page's own web_title view is hidden so only
					// one title bar is visible.
					web_title.setVisibility(View.GONE);
					mLay_Title.setVisibility(View.VISIBLE);
					if (mWinObj.getNavigationBar().getLeftButton() != null) {
						mLeft.setVisibility(View.VISIBLE);
						mLeft.setOnClickListener(new com.gallenix.util.interfaces.TitleOnClickListener(this,mLeft,1,mWebView, mWinObj.getNavigationBar()
								.getLeftButton(), false));
					} else {
						mLeft.setVisibility(View.GONE);
					}

					if (mWinObj.getNavigationBar().getRightButton() != null) {
						mRight.setVisibility(View.VISIBLE);
						mRight.setOnClickListener(new com.gallenix.util.interfaces.TitleOnClickListener(this,mRight, 3,mWebView, mWinObj.getNavigationBar()
								.getRightButton(), false));
					} else {
						mRight.setVisibility(View.GONE);
					}
					if (mWinObj.getNavigationBar().getSearchBar() != null) {
						mSearch.setVisibility(View.VISIBLE);
						mSearch.setOnClickListener(new com.gallenix.util.interfaces.TitleOnClickListener(this,mSearch, 2,mWebView, mWinObj
								.getNavigationBar().getSearchBar(), false));
						// A hint is set only when the search bar carries data.
						if (mWinObj.getNavigationBar().getSearchBar() != null
								&& mWinObj.getNavigationBar().getSearchBar()
										.getData() != null) {
							mSearch.setHint(mWinObj.getNavigationBar()
									.getSearchBar().getData());
						}
					} else {
						mSearch.setVisibility(View.GONE);
					}
					if (mWinObj.getNavigationBar().getTitle() != null) {
						mTitle.setVisibility(View.VISIBLE);
						((TextView) mTitle).setText(mWinObj.getNavigationBar()
								.getTitle());
					} else {
						mTitle.setVisibility(View.GONE);
					}
				}
			}
		} catch (Exception e) {
		}

		Log.e("url", "=" + url);

		loadingUrl(url);
		app.showDialog(this);
		// Fires after 15000 ms; the handler does not check what, so any message value would act
		// the same.
		mHandler.sendEmptyMessageDelayed(1, 15000);
	}

	protected void loadUrlFinish() {
		app.dismissDialog();

		// Clearing networkFail disarms the pending timeout once the page has finished loading.
		networkFail = false;

		try {
			web_title.setVisibility(View.GONE);
		} catch (Exception ex) {
		}
	}

	protected String handleJs(String methodName, String params) {

		if (methodName.equals("initOk")) {
			loadSucc();
			mLoading = false;
			return SUCCESS;
		} else {
			return super.handleJs(methodName, params);
		}
	}

	/**
	 * Clears networkFail so the timeout neither toasts nor finishes after the screen has stopped.
	 */
	protected void onStop() {
		mLoading = false;
		networkFail = false;
		app.dismissDialog();
		super.onStop();
	}
}
