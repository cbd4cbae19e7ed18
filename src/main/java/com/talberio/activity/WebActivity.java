/*
 * Shows an external page. The "URL" extra is loaded into a WebView with JavaScript, zoom controls
 * and wide viewport on, and with a WebClient and a WebActivityChromeClient attached.
 */
package com.talberio.activity;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.talberio.R;
import com.talberio.framework.BaseActivity;

/**
 *  外链Activity
 */
public class WebActivity extends BaseActivity {

	private WebView webView ;
	ProgressBar progressBar;
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_webview);
		progressBar = (ProgressBar) findViewById(R.id.prg_loading);
		// A missing extra gives null, which is passed straight to loadUrl.
		String url = this.getIntent().getStringExtra("URL");	
		// 初始化WebView
		
		webView = (WebView) findViewById(R.id.web_main);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setUseWideViewPort(true);

		webView.setWebViewClient(new WebClient(this));
		
		webView.loadUrl(url);
		webView.setWebChromeClient(new WebActivityChromeClient(this));
		
		super.initView();
	}
	
}
