/*
 * Shows a web page described by an ActionObj, given as JSON in the "url" extra, in a WebView with
 * JavaScript on and a bridge named "ikit". If the action carries navigation bar data, the common
 * header shows its title and optional right button. Otherwise the header is hidden after every
 * page load and a separate back button walks the web history before closing. The bridge's scan,
 * login and pay callbacks park a listener in mCallObjs, and onActivityResult later hands the
 * returned "data" extra to it. A loading dialog spans each page load, from start to finish.
 */
package com.gallenix.activity.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.gallenix.framework.IActivity;
import com.gallenix.framework.IWebHandler;
import com.gallenix.framework.WebActivity;
import com.gallenix.obj.ActionObj;
import com.gallenix.obj.JsCallbackObj;
import com.gallenix.util.CommonHeader;
import com.gallenix.util.JsonUtil;
import com.gallenix.util.interfaces.FinishListener;
import com.gallenix.util.interfaces.TitleOnClickListener;
import com.talberio.R;

import java.util.HashMap;
import java.util.Map;

public class WebViewActivity extends IActivity{

    private View headerView;
    private ActionObj actionObj;
    /**
     * True only when the parsed action has a navigation bar. It decides whether the header stays
     * visible and which back control is offered.
     */
    private boolean haveNavigationBarData;
    private WebView wv;

    /**
     * Pending bridge callbacks, keyed by the callback string. onActivityResult looks them up with
     * String.valueOf(requestCode), so only callbacks whose string is the decimal request code are
     * ever matched. The type is 3 for scan, 4 for login and 100 for pay.
     */
    private Map<String, JsCallbackObj> mCallObjs = new HashMap<String, JsCallbackObj>();

    private Button webBackBt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        webBackBt = (Button) getView(R.id.webview_left_bt);
        headerView = getView(R.id.include_header);

        wv = (WebView) getView(R.id.webView);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setSupportZoom(true);
        wv.getSettings().setBuiltInZoomControls(false);
        wv.getSettings().setDefaultTextEncodingName("utf-8");

        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

        });

        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // When openOutside takes the link, returning true stops the WebView from loading
                // it here.
                if (WebActivity.openOutside(WebViewActivity.this, view.getUrl(), url))
                    return true;
                view.loadUrl(url);
                return false;
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Every page start shows the dialog and every finish dismisses it, so redirects
                // open and close it in pairs.
                app.showDialog(WebViewActivity.this);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The header is hidden on every finished page, not only the first, when no
                // navigation bar data exists.
                if (!haveNavigationBarData) {
                    headerView.setVisibility(View.GONE);
                }
                app.dismissDialog();
            }

        });
        String actionJson = getIntent().getStringExtra("url");
        actionObj = JsonUtil.fromJson(actionJson, ActionObj.class);

        // If parsing yields null, nothing is loaded and haveNavigationBarData stays false, so only
        // the plain back button appears.
        if (actionObj != null) {
            Log.e("actionObj.getTempDate()", "=" + actionObj.getTempData());
            Log.e("actionObj.getTempDate()", "=" + actionObj.getData());
            haveNavigationBarData = (actionObj.getNavigationBar() != null);
            actionObj.setToNewWebViewActivity(true);
            wv.loadUrl(actionObj.getData());
        }
        if (haveNavigationBarData) {
            dealHeader();
            // With a navigation bar the header's left button closes the screen, so the extra back
            // button is hidden.
            webBackBt.setVisibility(View.GONE);
        }else {
            webBackBt.setVisibility(View.VISIBLE);
            webBackBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Steps back through the page history first and closes the activity only when
                    // there is none left.
                    if (wv.canGoBack()) {
                        wv.goBack();
                    }else {
                        finish();
                    }
                }
            });
        }

        // The camera, gallery and title hooks here do nothing, so they never add to mCallObjs and
        // onActivityResult ignores any results for them.
        wv.addJavascriptInterface(new IWebHandler(wv, this) {

            @JavascriptInterface
            @Override
            public void updateBrowserTitle(String date) {
            }

            @Override
            public void scanQrcodeFinished(FinishListener<String> listener,
                    String callback) {
                // Registering under the callback string lets the later activity result reach this
                // listener.
                JsCallbackObj tmp = new JsCallbackObj();
                tmp.setListener(listener);
                tmp.setType(3);
                mCallObjs.put(callback, tmp);
            }

            @Override
            public void CameraFinished(FinishListener<String> listener,
                    String url,String type, String callback) {

            }

            @Override
            public void galleryFinished(FinishListener<String> listener,String type,
                    String callback) {

            }

            @Override
            public void LoginFinished(FinishListener<String> listener,
                    String callback) {
                JsCallbackObj tmp = new JsCallbackObj();
                tmp.setListener(listener);
                tmp.setType(4);
                mCallObjs.put(callback, tmp);

            }

            @Override
            public void payFinished(FinishListener<String> listener, String callback) {
                JsCallbackObj tmp = new JsCallbackObj();
                tmp.setListener(listener);
                tmp.setType(100);
                mCallObjs.put(callback, tmp);

            }
        }, "ikit");


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("infozxq", "result " + requestCode + "  " + resultCode);
        // Only RESULT_OK results reach a listener. Any other result leaves the entry in the map
        // for a later result with the same code.
        if (resultCode == RESULT_OK) {
            // For example, callback "7" is found by a result with requestCode 7 and is then
            // removed, so each listener fires at most once.
            JsCallbackObj temp = mCallObjs.get(String.valueOf(requestCode));
            if (temp != null) {
                switch (temp.getType()) {
                    case 3:
                        // With no data Intent the listener is never called, but the entry is still
                        // removed below.
                        if (data != null) {
                            temp.getListener().finish(data.getStringExtra("data"));
                        }
                        break;
                    case 4:
                        if (data != null) {
                            temp.getListener().finish(data.getStringExtra("data"));
                        }
                        break;
                     case 100:
                        if (data != null) {
                            temp.getListener().finish(data.getStringExtra("data"));
                        }
                        break;
                    default:
                        break;
                }
                mCallObjs.remove(String.valueOf(requestCode));
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void dealHeader() {
        CommonHeader cHeader = new CommonHeader(this,
                new CommonHeader.HeaderOnClick() {

                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                        case R.id.header_left_ib:
                            finish();
                            break;
                        case R.id.header_right_ib:

                            // A tap on the right button, when the action defines one, sets a
                            // TitleOnClickListener on that view. The listener is built from the
                            // right-button data and the WebView.
                            if (actionObj.getNavigationBar().getRightButton() != null) {
                                view.setOnClickListener(new TitleOnClickListener(WebViewActivity.this, view, 3, wv,actionObj.getNavigationBar().getRightButton(),false));

                            }

                            break;

                        default:
                            break;
                        }
                    }
                });
        // The title and right button come only from the navigation bar data; without it the right
        // button stays invisible.
        if (!haveNavigationBarData || actionObj.getNavigationBar() == null) {
            cHeader.h_right_ib.setVisibility(View.INVISIBLE);
        } else {
            cHeader.h_center_tv.setText(actionObj.getNavigationBar().getTitle());
            if (actionObj.getNavigationBar().getRightButton() != null) {
                cHeader.h_right_ib.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key moves through the web history while there is any, and only then falls
        // through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
            wv.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
