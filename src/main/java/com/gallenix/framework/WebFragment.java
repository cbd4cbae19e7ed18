/*
 * Fragment form of the same page host: initViews finds the web view, adds pull sounds and a
 * rotating loading drawable when it is pull-to-refresh, installs the clients and the "app" bridge,
 * and returns the view it was given. Bridge calls post to mHandler and reach handleJs, alert,
 * showToast, finishing the host activity, or opening an activity by name. Links go through
 * WebActivity.openOutside so that other hosts leave the app. There is no "ikit" bridge here.
 */
package com.gallenix.framework;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.handmark.pulltorefresh.library.extras.SoundPullEventListener;
import com.talberio.R;

public class WebFragment extends IFragment {
	protected PullToRefreshWebView mRefreshWebView;
	protected WebView mWebView;
	protected View mLoadingView;

	@SuppressLint("SetJavaScriptEnabled")
	protected View initViews(View view) {
		View webView = view.findViewById(R.id.webView1);
		if(webView instanceof PullToRefreshWebView){
			mRefreshWebView=(PullToRefreshWebView)webView;
			mWebView=mRefreshWebView.getRefreshableView();
			SoundPullEventListener<WebView> soundListener = new SoundPullEventListener<WebView>(
					getActivity());
			soundListener.addSoundEvent(PullToRefreshBase.State.PULL_TO_REFRESH,
					R.raw.pull_event);
			soundListener.addSoundEvent(PullToRefreshBase.State.RESET, R.raw.reset_sound);
			soundListener.addSoundEvent(PullToRefreshBase.State.REFRESHING, R.raw.refreshing_sound);
			mRefreshWebView.setOnPullEventListener(soundListener);
			mRefreshWebView.getLoadingLayoutProxy().setLoadingDrawable(
					getResources().getDrawable(R.drawable.rotate));
			mWebView = mRefreshWebView.getRefreshableView();
		}
		else{
			mWebView=(WebView)webView;
		}
		mLoadingView = view.findViewById(R.id.img_loading);
		if (mWebView != null) {
			mWebView.setWebChromeClient(new WebChromeClient(){
				// 载入webview的进度
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					// Progress 100 stops the pull-to-refresh spinner; a plain WebView has nothing
					// to stop.
					if(newProgress == 100 && mRefreshWebView != null){
						mRefreshWebView.onRefreshComplete();
					}
				}
			});
			
			mWebView.setWebViewClient(new WebViewClient() {
				public boolean shouldOverrideUrlLoading(WebView view,
					String url) {
					// Always returns true, so the WebView never loads on its own. Same-host links
					// load here, other hosts are opened outside, and tel: links are neither loaded
					// nor opened.
					if(!url.contains("tel:") && !WebActivity.openOutside(getActivity(), view.getUrl(), url)){
						view.loadUrl(url);
					}
					return true;
				}

				public void onPageFinished(WebView view,
					String url) {
					 // Hides the loading image once a page finishes and gives the web view focus.
					 if(mLoadingView!=null){
						 mLoadingView.setVisibility(View.GONE);
					 }
					 super.onPageFinished(view, url);
					mWebView.requestFocus();
				};
				
				public void onPageStarted(WebView view, String url,
						Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
				};
				
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					// Any load error replaces the content with fixed plain text, keeping the
					// original URL as its base.
					view.loadDataWithBaseURL(view.getOriginalUrl(), "222222222",
							 "text/plain", "gbk", null);
				};
				
			});

			mWebView.getSettings().setJavaScriptEnabled(true);
			mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
			// Only the "app" bridge is added; page calls that wait on other screens are not
			// handled here.
			mWebView.addJavascriptInterface(new WebHandler(), "app");
		}
		return view;
	}
	
	/**
	 * 加载地址
	 * @param path 路径
	 */
	public void loadUrl(String path) {
		loadUrl(path, "");
	}
	
	/**
	 * 加载地址
	 * @param path 路径
	 * @param query 请求
	 */
	public void loadUrl(String path, String query) {
		mWebView.loadUrl(api.createAppUrl(path, query));
	}
	
	/**
	 * 调用js 
	 * @param fn 函数名称
	 */
	protected void callJs(String fn) {
		mWebView.loadUrl("javascript:" + fn + "();");
	}
	
	/**
	 * 调用js 
	 * @param fn js函数名称
	 * @param args js函数参数
	 */
	protected void callJs(String fn, String args) {
		mWebView.loadUrl("javascript:" + fn + "('" + args + "');");
	}
	
	/**
	 * 处理js回调
	 * @param method 方法名称
	 * @param args 参数
	 */
	protected String handleJs(String method, String args){
		return null;
	}
	
	/**
	 * Created with the fragment, so posted runnables run on the main thread.
	 */
	private Handler mHandler = new Handler();
	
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
		public void call(final String method, final String args, final String callBack) {
			mHandler.post(new Runnable() {
				public void run() {
					if (!TextUtils.isEmpty(method)) {
						String result = handleJs(method, args);
						if (result != null && !TextUtils.isEmpty(callBack)) {
							String js="javascript:" + callBack + "('" + result + "');";
							mWebView.loadUrl(js);
						}
					}
				}
			});
		}
		
		@JavascriptInterface
		public void alert(final String msg) {
			mHandler.post(new Runnable() {
				public void run() {
					WebFragment.this.alert(msg, null);
				}
			});
		}
		
		@JavascriptInterface
		public void toast(final String msg) {
			mHandler.post(new Runnable() {
				public void run() {
					WebFragment.this.showToast(msg);
				}
			});
		}
		
		@JavascriptInterface
		public void close() {
			mHandler.post(new Runnable() {
				public void run() {
					// Finishes the whole host activity, not just this fragment.
					getActivity().finish();
				}
			});
		}
		
		@JavascriptInterface
		public void go(final String page) {
			mHandler.post(new Runnable() {
				public void run() {
					try {
						@SuppressWarnings("rawtypes")
						Class clazz = Class.forName("com.igroup.activity." + page + "Activity");
						Intent intent = new Intent(getActivity(),clazz);
						startActivity(intent);  
					} catch (ClassNotFoundException e) {
						handleJs("go", null);
					} 
				}
			});
		}
	}
}
