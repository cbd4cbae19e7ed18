/*
 * Robolectric test of the web-based medal screens. They load pages from the stub server into a
 * WebView and expose a JavaScript bridge named "ikit". The test seeds two medal logs for a newly
 * registered member and opens the medal screen from the home. It reads the loaded page over HTTP,
 * then drives the bridge to open the share page. It finally checks that with no member the food
 * medal screen loads no URL.
 */
package com.talberio.activity.medal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.talberio.R;
import com.talberio.activity.IndexActivity;
import com.talberio.activity.Session;
import com.talberio.activity.StartFlowTest;
import com.talberio.activity.member.ProfileTest;
import com.talberio.framework.BaseActivity2;
import com.talberio.obj.MemberObj;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MedalTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	/**
	 * Reads the URL last loaded into the medal WebView and fetches it directly, returning the body
	 * as UTF-8. The shadow WebView renders nothing, so the text is checked this way.
	 */
	static String page(BaseActivity2 screen) throws Exception {
		InputStream in = new URL(shadowOf((WebView) screen.findViewById(R.id.web_medal)).getLastLoadedUrl()).openStream();
		String text = new String(in.readAllBytes(), "UTF-8");
		in.close();
		return text;
	}

	@Test
	public void medalPagesShowTheMembersLogsAndOpenEachOther() throws Exception {
		MemberObj member = ProfileTest.signIn();
		// Adds two logs for the new member: medal 4.6 counted twice and medal 1.1 once.
		Session.getApiClient().call("medalApi", "addLogs",
				"[{\"memberId\":" + member.getId() + ",\"medalCode\":\"4.6\",\"count\":2},{\"memberId\":" + member.getId() + ",\"medalCode\":\"1.1\",\"count\":1}]");
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		index.findViewById(R.id.layout_medal).performClick();
		MainActivity medals = StartFlowTest.next(index, MainActivity.class);
		String main = page(medals);
		assertTrue(main, main.contains(member.getName() + "的勋章") && main.contains("4.6 ×2") && main.contains("1.1 ×1"));

		// Takes the object the screen registered as the "ikit" JavaScript interface and calls it
		// as page script would.
		BaseActivity2.Bridge bridge = (BaseActivity2.Bridge) shadowOf((WebView) medals.findViewById(R.id.web_medal)).getJavascriptInterface("ikit");
		// An unknown action must start no screen.
		bridge.action("unknown", "");
		assertNull(shadowOf(medals).getNextStartedActivity());
		bridge.action("share", "");
		String share = page(StartFlowTest.next(medals, ShareActivity.class));
		assertTrue(share, share.contains("4.6 ×2"));
		// The share page shows the 4.6 medal but not 1.1.
		assertFalse(share, share.contains("1.1"));

		Session.setMember(null);
		// With Session cleared, the screen never loads a page, so the last loaded URL stays null.
		assertNull(shadowOf((WebView) Robolectric.buildActivity(FoodActivity.class).setup().get().findViewById(R.id.web_medal)).getLastLoadedUrl());
	}
}
