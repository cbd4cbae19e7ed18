/*
 * A WebView subclass that keeps link navigation inside itself and shows or hides an optional
 * loading view around page loads. It exposes a JavaScript object named "app" whose methods post
 * work to a Handler and route named calls through handleJs; subclasses override handleJs to return
 * results for callbacks. It also builds app URLs by adding the member id when the user is logged
 * in, a ".do" extension when needed, and a fixed query suffix.
 */
package com.gallenix.framework;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public class IWebView extends WebView {

	private Context mContext;
	protected View mLoadingView;
	/**
	 * Created on the thread that builds the view, so bridge calls posted here run on that thread's
	 * looper.
	 */
	private Handler mHandler=new Handler();
	
	public IWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// Setup is skipped in layout editor previews.
		if (!isInEditMode()) {
			initView();
		}
	}
	public IWebView(Context context) {
		super(context);
		mContext = context;
		if (!isInEditMode()) {
			initView();
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void initView() {
		// 重写点击动作,用webview载入
		this.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {// 重写点击动作,用webview载入
				// Every URL is reported as handled. tel: links, and URLs that
				// WebActivity.openOutside accepts, are not loaded here. Because the tel: check
				// comes first, openOutside is not asked about tel: links.
				if(!url.contains("tel:") && !WebActivity.openOutside(mContext, view.getUrl(), url)){
					view.loadUrl(url);
				}
				return true;
			}
	
			@Override
			public void onPageFinished(WebView view, String url) {// 网页加载结束
				// mLoadingView is set by subclasses; when it is null, pages load with no
				// indicator.
				if (mLoadingView != null) {// 数据加载完毕，加载框隐藏
					mLoadingView.setVisibility(View.GONE);
				}
				super.onPageFinished(view, url);
				// 获取焦点
				requestFocus();
			}
	
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {// 网页开始加载时显示
				if (mLoadingView != null) {// 开始加载，加载框显示
					mLoadingView.setVisibility(View.VISIBLE);
				}
				super.onPageStarted(view, url, favicon);
			}
	
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// 网页加载失败
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
			
		});
		WebSettings webSetting = this.getSettings();
		webSetting.setJavaScriptEnabled(true);//js支持
		this.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

		// Registered under the name "app", so page scripts call, for example, app.call("name",
		// "args", "cb").
		this.addJavascriptInterface(new Object() {
			
			@JavascriptInterface
			public void call(final String method) {
				// Bridge calls arrive on a WebView background thread, so handleJs runs after
				// posting to mHandler. An empty method name is dropped.
				mHandler.post(new Runnable() {
					
					@Override	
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
					
					@Override	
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
					
					@Override	
					public void run() {
						if (!TextUtils.isEmpty(method)) {
							// A non-null result is sent back only when a callback name is given.
							// For example, callBack "done" and result "ok" load
							// javascript:done('ok');.
							String result=handleJs(method, args);
							if(result!=null&&!TextUtils.isEmpty(callBack)){
								String js = "javascript:"+callBack+"('" + result + "');";
								loadUrl(js);
							}
						}
					}
				});
				
			}
			
			@JavascriptInterface
			public void alert(final String msg) {
				mHandler.post(new Runnable() {
					
					@Override	
					public void run() {
						Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
					}
				});
				
			}
			

			@JavascriptInterface
			public void toast(final String msg) {
				mHandler.post(new Runnable() {
					
					@Override	
					public void run() {
						Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
					}
				});
				
			}

			@JavascriptInterface
			public void close() {
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						((Activity)getContext()).finish();
					}
				});
				
			}

			@JavascriptInterface
			public void go(final String page) {
				mHandler.post(new Runnable() {
					
					@Override	
					public void run() {
						try{
							// A page of "Home" resolves to com.igroup.activity.HomeActivity. A
							// missing class falls back to handleJs("go", null), whose result is
							// ignored.
							Class<?> clazz= Class.forName("com.igroup.activity."+page+"Activity");
							Intent intent=new Intent(mContext, clazz);
							mContext.startActivity(intent);								
						}catch (ClassNotFoundException e) {
							handleJs("go",null);
						}
						
					}
				});
				
			}
			
			
			
		}, "app");
	}
	
	public void loadAppUrl(String path){
		loadAppUrl(path,"");
	}
	
	public void loadAppUrl(String path,String query){
		loadUrl(createAppUrl(path,query));
	}
	
	/**
	 * Calls a global page function by name; in the two-argument form, args is inserted as one
	 * single-quoted string.
	 */
	protected void callJs(String fn){
		loadUrl("javascript:"+fn+"();");
	}
	protected void callJs(String fn,String args){
		loadUrl("javascript:"+fn+"('"+args+"');");
	}
	/**
	 * Example: path "list", empty query and a logged-in member with id 5 give "list.do?mid=5",
	 * which is then passed through createSecureUrl.
	 */
	String createAppUrl(String path,String query){
		IApplication app=(IApplication)getContext().getApplicationContext();
		if(app.isLogin()){
			query=TextUtils.isEmpty(query)?
					"mid="+app.getMember().getId():
					query+"&mid="+app.getMember().getId();
		}
		// Paths that already end in .do or .jsp are kept as they are.
		if(!path.endsWith(".do")&&!path.endsWith(".jsp")){
			path=path+".do";	
		}
		String url= createSecureUrl(!TextUtils.isEmpty(query)?path+"?"+query:path);
		return createSecureUrl(url);
	}
	String createSecureUrl(String url){
		String subfix="ic=igroup&ik=iwifi";
		// The suffix joins with '&' if the URL already has a query and with '?' otherwise.
		return url.contains("?")?url+"&"+subfix:url+"?"+subfix;
	}
	/**
	 * Receives the method name and args from the bridge; a null return means no callback is made.
	 * This base version always returns null.
	 */
	protected String handleJs(String method, String args){
		return null;
	}
}
