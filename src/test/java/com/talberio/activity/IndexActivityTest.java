/*
 * Robolectric tests of the main screen run against the stub server. The first puts member 1 into
 * Session and writes a crash log file on emulated mounted external storage. It then checks that
 * the name view shows that member and that background work deletes the file. The second checks
 * that checking a menu radio button moves the pager to the matching fragment.
 */
package com.talberio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.os.Environment;
import android.widget.TextView;

import com.talberio.R;
import com.talberio.obj.MemberObj;
import com.talberio.util.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileWriter;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {

	@Test
	public void showsTheMemberAndSendsTheCrashLogsOnTheFirstFix() throws Exception {
		StubServer.start();
		// The member has to be in Session before setup builds the screen, because setup is where
		// the name view gets filled.
		Session.setMember(JsonUtil.fromJson(Session.getApiClient().call("memberApi", "getObj", "1").getResultJson(), MemberObj.class));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The storage state is set to mounted before the file is written under the external
		// storage root. The test's only sign that the log was handled is that this file
		// disappears.
		File log = new File(Environment.getExternalStorageDirectory(), "iwifi/crach/1.log");
		log.getParentFile().mkdirs();
		FileWriter out = new FileWriter(log);
		out.write("java.lang.IllegalStateException: test");
		out.close();

		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		assertEquals("测试用户", ((TextView) index.findViewById(R.id.txt_user_name)).getText().toString());
		// idleUntil gives up quietly after about ten seconds, so the assertion after it is what
		// actually fails the test when the file stays.
		StartFlowTest.idleUntil(() -> !log.exists());
		assertFalse(log.exists());
	}

	@Test
	public void eachMenuButtonShowsItsPage() throws Exception {
		StubServer.start();
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		index.menuGroup.check(R.id.rdo_find);
		// pages is indexed by pager position, so the same-instance check proves the radio button
		// moved the pager to that fragment's page.
		assertSame(index.findFragment, index.pages.get(index.pager.getCurrentItem()));
		index.menuGroup.check(R.id.rdo_intro);
		assertSame(index.introFragment, index.pages.get(index.pager.getCurrentItem()));
	}
}
