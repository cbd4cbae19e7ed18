/*
 * Runs the IM chat end to end against the stub server and a local prosody started by
 * xmpp/start-prosody.sh. logIn saves an account and starts MainActivity so it requests
 * MainIMService. It then drives that service through one ServiceController and waits for a
 * CONNECT_SUCCESSFUL broadcast. A receiver registered before each test counts the service's
 * broadcasts by event tag in events, and await idles the main looper so those broadcasts and
 * posted UI work run. logOut destroys the service and closes the shared XMPP connection after
 * every test.
 */
package com.gallenix.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gallenix.activity.activity.AccountTest;
import com.gallenix.activity.activity.FoodIndexActivity;
import com.gallenix.activity.activity.MainActivity;
import com.gallenix.activity.activity.StartFlowTest;
import com.gallenix.activity.chat.ChatTestActivity;
import com.gallenix.activity.news.ChatActivity;
import com.gallenix.framework.IApplication;
import com.gallenix.notification.NotificationUtil;
import com.gallenix.util.DBManager;
import com.gallenix.util.ServiceInterfaceUtil;
import com.talberio.R;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.ServiceDiscoveryManager;
import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.net.Socket;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** The chat against the replacement server and the private prosody (xmpp/start-prosody.sh). */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
	static final String A = "13800000001", B = "13800000002";
	IApplication app;
	ServiceController<MainIMService> service;
	/**
	 * One counter per event tag, indexed by the broadcast's INTENT_EVENT_TAG. A missing tag counts
	 * as 0, and a tag of 11 or more would throw.
	 */
	int[] events = new int[11];

	@BeforeClass
	public static void servers() throws Exception {
		StubServer.start();
		// The script must exit with 0, or the whole class fails here before any test.
		assertEquals(0, new ProcessBuilder("bash", "xmpp/start-prosody.sh").inheritIO().start().waitFor());
	}

	@Before
	public void app() {
		// -Dtest also reaches the talberio app's test run, which has no chat
		Assume.assumeTrue(RuntimeEnvironment.getApplication() instanceof IApplication);
		app = (IApplication) RuntimeEnvironment.getApplication();
		// the service's broadcasts, counted on the main thread
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				events[intent.getIntExtra(MainIMService.INTENT_EVENT_TAG, 0)]++;
			}
		}, new IntentFilter(MainIMService.ACTION_XMPP));
	}

	@After
	public void logOut() {
		if (service != null)
			service.destroy();
		XmppConnectionUtil.closeConnection();
	}

	/** Idles the main looper until the value is there (not null, not false), for up to twenty seconds. */
	static <T> T await(Callable<T> value) throws Exception {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			T v = value.call();
			// Both null and Boolean.FALSE mean not yet, so the same helper can wait on a condition
			// or fetch a value such as a view or a friend.
			if (v != null && !Boolean.FALSE.equals(v))
				return v;
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	int events(int id) {
		return events[id];
	}

	/** The member logs in as the app starts (MainActivity), which starts the IM service; waits until it is on XMPP. */
	void logIn(String account, String password) throws Exception {
		StartFlowTest.savedAccount(account, password);
		final Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The IM service's start request is read only after MainActivity has moved on from login.
		await(() -> shadowOf(main).getNextStartedActivity());
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(MainIMService.ACTION, start.getAction());
		// The count is taken before starting, so only a connection made by this call ends the
		// wait.
		int before = events(MainIMService.CONNECT_SUCCESSFUL);
		// A second logIn in the same test reuses the created service with the new intent instead
		// of building another.
		service = service == null ? Robolectric.buildService(MainIMService.class, start).create() : service.withIntent(start);
		service.startCommand(0, 1);
		await(() -> events(MainIMService.CONNECT_SUCCESSFUL) > before);
	}

	static View row(ListView list) throws Exception {
		// Waits for exactly one row, then builds that row's view straight from the adapter.
		await(() -> list.getAdapter().getCount() == 1);
		return list.getAdapter().getView(0, null, list);
	}

	@Test
	public void twoMembersExchangeAMessageThroughProsody() throws Exception {
		logIn(B, "21218cca77804d2ba1922c33e0151105");
		logIn(A, "e10adc3949ba59abbe56e057f20f883e");
		// the friend list came from the IAMS server
		assertEquals("店主", await(() -> app.getDbManager().getFriendByJid(1, B + "@127.0.0.1")).getNickName());
		// A opens the chat with B as the web pages do and sends a line; B is offline
		Activity home = Robolectric.buildActivity(FoodIndexActivity.class).setup().get();
		// The friend's account is passed as a quoted JSON string, the form the web pages send.
		ServiceInterfaceUtil.chatView(home, "\"" + B + "\"");
		ChatTestActivity chat = AccountTest.started(home, ChatTestActivity.class);
		((EditText) chat.findViewById(R.id.chat_test_et)).setText("晚上七点见");
		chat.findViewById(R.id.chat_test_send_bt).performClick();
		View mine = row((ListView) chat.findViewById(R.id.chat_test_lv));
		assertEquals(View.VISIBLE, mine.findViewById(R.id.rl_all_main).getVisibility());
		assertEquals("晚上七点见", ((TextView) mine.findViewById(R.id.tv_msg_content_mine)).getText().toString());
		// The sent line is also stored under A's member id 1 and B's jid.
		assertEquals("晚上七点见", app.getDbManager().getChatMsgByUserName(1, B + "@127.0.0.1").get(0).getMsg());
		// a round trip through prosody, so the message is there before A's session closes
		ServiceDiscoveryManager.getInstanceFor(XmppConnectionUtil.getConnection()).discoverInfo("127.0.0.1");
		chat.finish();

		// B comes back: prosody hands over the message, the message list (the home's 消息 button) shows it unread
		logIn(B, "21218cca77804d2ba1922c33e0151105");
		home = Robolectric.buildActivity(FoodIndexActivity.class).setup().get();
		home.findViewById(R.id.home_right_bt).performClick();
		ChatActivity list = AccountTest.started(home, ChatActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.example_lv_list);
		View entry = row(lv);
		assertEquals("测试用户", ((TextView) entry.findViewById(R.id.nickname)).getText().toString());
		assertEquals("晚上七点见", ((TextView) entry.findViewById(R.id.msg)).getText().toString());
		assertEquals(View.VISIBLE, entry.findViewById(R.id.img_dian).getVisibility());
		// Member id 2 is B's; opening the entry below marks it read.
		assertEquals(1, app.getDbManager().getUnReadMessage(2));
		lv.performItemClick(entry, 0, 0);
		assertEquals(0, app.getDbManager().getUnReadMessage(2));
		chat = AccountTest.started(list, ChatTestActivity.class);
		View theirs = row((ListView) chat.findViewById(R.id.chat_test_lv));
		assertEquals("晚上七点见", ((TextView) theirs.findViewById(R.id.tv_msg_content_friend)).getText().toString());
		// B's history, under member id 2, records A's full jid as the sender.
		assertEquals(A + "@127.0.0.1", app.getDbManager().getChatMsgByUserName(2, A + "@127.0.0.1").get(0).getFrom());
	}

	Message body(String from, int type, String msg) {
		Message m = new Message();
		// Builds the JSON body the service parses; the day digit in the date equals the type.
		m.setBody("{\"from\":\"" + from + "\",\"to\":\"me@127.0.0.1\",\"fromName\":\"阿明\",\"type\":" + type + ",\"msg\":\"" + msg + "\",\"date\":\"2024-05-0" + type + " 10:00:00\"}");
		return m;
	}

	@Test
	public void messageBodiesGoToTheHistoryAndOneQueueEntryPerFriend() throws Exception {
		MainIMService im = Robolectric.buildService(MainIMService.class).create().get();
		im.init();
		// A friend's text message raises notification 208.
		im.SavePrivateShat(null, body("a@127.0.0.1", 1, "你好"));
		assertNotNull(shadowOf(NotificationUtil.getNotificationManager(app)).getNotification(208));
		im.SavePrivateShat(null, body("a@127.0.0.1", 3, "http://127.0.0.1/v.amr"));
		// Type 5 carries URL-encoded shop JSON as its msg.
		im.SavePrivateShat(null, body("shop@127.0.0.1", 5, URLEncoder.encode("{\"shop\":{\"name\":\"示例餐厅\"}}", "UTF-8")));
		Message broken = new Message();
		broken.setBody("你好");
		// A body that is not JSON adds no queue entry.
		im.SavePrivateShat(null, broken);

		DBManager db = new DBManager(app);
		List<MyMessageQueue> queue = db.getMyMessageQueueUserName(-1);
		// Two entries: one for the shop, and one for friend a, whose two messages share a single
		// entry.
		assertEquals(2, queue.size());
		assertEquals(MyMessageQueue.MYMESSAGE_TYPE_SHOP_ADD_DISH, queue.get(0).getType());
		// The friend entry shows its latest message, the voice one, as [语音].
		assertEquals("[语音]", queue.get(1).getMsg());
		assertEquals("阿明", queue.get(1).getFriendName());
		// Unread messages for member id -1 total 2 across the queue.
		assertEquals(2, db.getUnReadMessage(-1));
		// the voice message stays unread in the history until it is played
		assertEquals(2, db.getChatMsgByUserName(-1, "a@127.0.0.1").size());
		assertEquals(1, db.getUnReadChatMsgByUserName(-1, "a@127.0.0.1"));
	}

	/** A touch on the list at this point of the view in it. */
	static void touch(ListView list, View at, int action, float x) {
		// Y is the row's vertical centre, so the touch lands on that row whatever its height.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, at.getTop() + at.getHeight() / 2f, 0));
	}

	@Test
	public void aMessageRowDraggedLeftShowsItsDeleteButtonWhichDeletesIt() throws Exception {
		FoodIndexActivity home = AccountTest.home(B, "21218cca77804d2ba1922c33e0151105");
		// a friend's message in the member's list, as the IM service keeps it
		MyMessageQueue message = new MyMessageQueue("你好");
		message.setMemberId(2);
		message.setFrom("a@127.0.0.1");
		message.setTo(B + "@127.0.0.1");
		message.setFriend("a@127.0.0.1");
		message.setFriendName("阿明");
		message.setCategory(MyMessageQueue.MYMESSAGE_CATEGORY_FRIEND);
		message.setType(MyMessageQueue.MYMESSAGE_TYPE_FRIEND_CHAT);
		message.setDate("2024-05-01 10:00:00");
		app.getDbManager().saveMyMessageQueue(message);
		home.findViewById(R.id.home_right_bt).performClick();
		ChatActivity messages = AccountTest.started(home, ChatActivity.class);
		ListView list = (ListView) messages.findViewById(R.id.example_lv_list);
		View entry = await(() -> list.getChildAt(0));
		touch(list, entry, MotionEvent.ACTION_DOWN, 300);
		// Dragging from x=300 to x=100 moves left by 200 pixels, which reveals the row's delete
		// button.
		touch(list, entry, MotionEvent.ACTION_MOVE, 100);
		touch(list, entry, MotionEvent.ACTION_UP, 100);
		View delete = entry.findViewById(R.id.delete);
		assertTrue(delete.isShown());
		// A tap 10 pixels from the row's right edge hits the revealed button.
		touch(list, entry, MotionEvent.ACTION_DOWN, entry.getWidth() - 10);
		touch(list, entry, MotionEvent.ACTION_UP, entry.getWidth() - 10);
		// Deleting removes the entry from the stored queue, so the wait ends when member 2's list
		// is empty.
		await(() -> app.getDbManager().getMyMessageQueueUserName(2).isEmpty());
	}

	@Test
	public void aDroppedConnectionLogsInAgain() throws Exception {
		logIn(A, "e10adc3949ba59abbe56e057f20f883e");
		int connected = events(MainIMService.CONNECT_SUCCESSFUL);
		// Closing the socket under the connection makes the service see an error rather than a
		// logout.
		java.lang.reflect.Field socket = XMPPConnection.class.getDeclaredField("socket");
		socket.setAccessible(true);
		((Socket) socket.get(XmppConnectionUtil.getConnection())).close();
		await(() -> events(MainIMService.CONNECT_CLOSE_ONERROR) > 0);
		// A CONNECT_SUCCESSFUL beyond the count taken before shows that the service logged in
		// again by itself.
		await(() -> events(MainIMService.CONNECT_SUCCESSFUL) > connected);
		assertNull(MainIMService.error);
	}
}
