/*
 * WebViewClient for the web screen that controls where links load and when the progress bar goes
 * away.
 */
package com.talberio.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links inside the external-link screen and hides its progress bar once a page is loaded.
 */
public class WebClient extends WebViewClient {
	WebActivity web;

	public WebClient(WebActivity web) {
		this.web = web;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the URL in the same view and returning true stops the system from handing the
		// link to another app.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// The bar is hidden after every finished page, and nothing here shows it again for the
		// next page.
		web.progressBar.setVisibility(View.GONE);
	}
}
