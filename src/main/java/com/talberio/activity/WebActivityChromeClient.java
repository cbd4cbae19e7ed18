/*
 * WebChromeClient that copies each progress value (0 to 100) into the web screen's progress bar
 * and sets the screen's title to every page title it receives.
 */
package com.talberio.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the page's loading progress and title on the external-link screen.
 */
public class WebActivityChromeClient extends WebChromeClient {
	WebActivity web;

	public WebActivityChromeClient(WebActivity web) {
		this.web = web;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		web.progressBar.setProgress(newProgress);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		web.setTitle(title);
	}
}
