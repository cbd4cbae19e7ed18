/*
 * initContent sets up the web_medal WebView with scripts on and exposes a Bridge object to the
 * page as "ikit". Each page call goes to handleAction, whose String goes back to the page.
 * trackPage loads pages from the server's host.
 */
package com.talberio.framework;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talberio.R;
import com.talberio.config.ApiConfig;

/**
 * Base of the medal pages: a web page of the server in the layout's web_medal view. The page calls
 * back through window.ikit.action(action, value), which the screens answer in handleAction.
 */
public class BaseActivity2 extends BaseActivity {
	protected WebView webView;
	/** What a page's call is answered with. */
	protected String result = "";

	/**
	 * Android runs its methods on a WebView thread, not the main thread, so handleAction must not
	 * touch views directly.
	 */
	public class Bridge {
		@JavascriptInterface
		public String action(String action, String value) {
			return handleAction(action, value);
		}
	}

	/**
	 * Runs after init, initView and initViews, so the subclass's layout with web_medal must be set
	 * by then.
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
	@Override
	protected void initContent() {
		webView = (WebView) findViewById(R.id.web_medal);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps links inside this view instead of opening a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.addJavascriptInterface(new Bridge(), "ikit");
		super.initContent();
	}

	/**
	 * By default every action gets result back unchanged; screens override this to answer.
	 */
	protected String handleAction(String action, String value) {
		return result;
	}

	/** Shows the server's page at path with the query (name=value&...). */
	protected void trackPage(String path, String query) {
		// path replaces the server URL's path entirely, and query must already be encoded. For
		// example, path "/medal/list" with query "id=3" keeps only the server's scheme and host.
		webView.loadUrl(Uri.parse(ApiConfig.serverUrl).buildUpon().path(path).encodedQuery(query).build().toString());
	}
}
