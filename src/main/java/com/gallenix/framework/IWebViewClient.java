/*
 * Declares an empty WebViewClient subclass that keeps every platform default.
 */
package com.gallenix.framework;

import android.webkit.WebViewClient;

public class IWebViewClient extends WebViewClient{
}
