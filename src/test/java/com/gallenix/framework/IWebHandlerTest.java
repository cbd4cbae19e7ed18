package com.gallenix.framework;

import static com.gallenix.activity.browser.BrowserActivityTest.answer;
import static com.gallenix.activity.browser.BrowserActivityTest.ikit;
import static com.gallenix.activity.browser.BrowserActivityTest.nextForResult;
import static com.gallenix.activity.browser.BrowserActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.gallenix.activity.activity.WebViewActivity;
import com.gallenix.activity.browser.BrowserActivity;
import com.talberio.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;


import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class IWebHandlerTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	static String call(ShadowWebView web) {
		shadowOf(Looper.getMainLooper()).idle();
		return web.getLastLoadedUrl();
	}

	@Test
	public void theBridgeReadsItsArgumentsAsJson() {
		String action = "{\"type\":1,\"data\":\"http://m.app.example/iweb/client/index.html\",\"navigationBar\":{\"title\":\"首页\",\"rightButton\":{\"type\":9000}}}";
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("url", action)).setup().get();
		assertEquals("首页", ((TextView) page.findViewById(R.id.header_center_tv)).getText().toString());
		ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.webView));
		assertEquals("http://m.app.example/iweb/client/index.html", web.getLastLoadedUrl());
		IWebHandler ikit = (IWebHandler) web.getJavascriptInterface("ikit");

		ikit.addArgment("[{\"name\":\"shopId\",\"value\":1},{\"name\":\"code\",\"value\":\"A1\"}]", "1");
		ikit.removeArgment("[\"code\"]", "2");
		ikit.getArgment("[\"shopId\",\"code\"]", "3");
		assertEquals("javascript:hashMap.Get('3')({\"code\":0,\"message\":\"成功\",\"result\":[{\"name\":\"shopId\",\"value\":1}]})", call(web));
		ikit.addArgment("shopId=1", "4");
		assertTrue(call(web).contains("{\"code\":-1,\"message\":\"保存数据失败\"}"));
		// the callback id is written into the script as a quoted string, whatever it holds
		ikit.isLogin("4');alert('x");
		assertTrue(call(web).startsWith("javascript:hashMap.Get('4\\u0027\\u0029\\u003balert\\u0028\\u0027x')("));
		// a window without a type, or of broken JSON, opens nothing
		ikit.openWindow("{\"data\":\"http://m.app.example/\"}", "5");
		ikit.openWindow("{type:", "6");
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(page).getNextStartedActivity());
	}

	@Test
	public void photosThatCannotBeUploadedAreReportedToThePage() throws Exception {
		BrowserActivity page = open("http://m.app.example/iweb/client/shop.html?id=1");
		// the page gives an upload address that is no URL
		ikit(page).openGallery("\"upload\"", "5");
		ShadowActivity.IntentForResult gallery = nextForResult(page);
		shadowOf(page).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().putExtra("filepath", "[\"/sdcard/a.png\",\"/sdcard/b.png\"]"));
		assertTrue(answer(page, "5").contains("{\"code\":-1,\"message\":\"打开图库失败\"}"));
	}
}
