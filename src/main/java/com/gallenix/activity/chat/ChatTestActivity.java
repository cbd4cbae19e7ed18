package com.gallenix.activity.chat;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gallenix.framework.IActivity;
import com.gallenix.im.ChatMessage;
import com.gallenix.im.MainIMService;
import com.gallenix.im.XmppConnectionUtil;
import com.gallenix.im.XmppStatusListener;
import com.gallenix.util.HttpUtil;
import com.gallenix.util.JsonUtil;
import com.talberio.R;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A chat with one friend (extras FRIENDJID, FRIENDNAME): the stored history, read when shown and
 * again when the IM service reports a message of this friend, and a text line sent over XMPP as a
 * JSON ChatMessage and stored.
 */
public class ChatTestActivity extends IActivity {
	/** An expression: its code in a message text and the drawable shown for it. */
	public static class Expression {
		public String code;
		public int drableId;
	}

	/** The expressions message texts may hold; this screen offers none to pick. */
	public static List<Expression> expressionList = new ArrayList<Expression>();
	String friend;
	ChatMessageListAdapter adapter;
	XmppStatusListener listener;

	/** The nickname shown for a room member: the account of the jid. */
	public static String getNickByJid(String jid) {
		return StringUtils.parseName(jid);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.chat_test);
		super.onCreate(savedInstanceState);
		friend = getIntent().getStringExtra("FRIENDJID").toLowerCase();
		((TextView) findViewById(R.id.chat_test_title_tv)).setText(getIntent().getStringExtra("FRIENDNAME"));
		adapter = new ChatMessageListAdapter(null, this, null, app);
		((ListView) findViewById(R.id.chat_test_lv)).setAdapter(adapter);
		final EditText input = (EditText) findViewById(R.id.chat_test_et);
		findViewById(R.id.chat_test_send_bt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = input.getText().toString().trim();
				if (text.length() > 0) {
					input.setText("");
					send(text);
				}
			}
		});
		listener = new XmppStatusListener(this) {
			public void refresh(String jid) {
				if (friend.equalsIgnoreCase(jid))
					loadData();
			}

			public void connectionClosed() {
			}

			public void connectionClosedOnError() {
			}

			public void connectionFailed() {
			}

			public void connectionSuccessful() {
			}

			public void reconnectingIn() {
			}

			public void MainReLoadFriend() {
			}

			public void reLogin() {
			}
		};
	}

	@Override
	protected void loadData() {
		if (app.getMember() == null)
			return;
		adapter.setUser((app.getMember().getAccount() + MainIMService.SERVICENAME).toLowerCase());
		adapter.setL(app.getDbManager().getChatMsgByUserName(app.getMember().getId(), friend));
	}

	@Override
	protected void onDestroy() {
		listener.unregisterReceiver();
		adapter.stopPlay();
		super.onDestroy();
	}

	void send(String text) {
		final ChatMessage msg = new ChatMessage(text);
		msg.setTo(friend);
		msg.setFriend(friend);
		msg.setType(1);
		msg.setIsRead(1);
		msg.setDate(HttpUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
		msg.setFromName(app.getMember() == null ? null : app.getMember().getName());
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					XMPPConnection con = XmppConnectionUtil.getConnection();
					msg.setFrom(StringUtils.parseBareAddress(con.getUser()));
					con.getChatManager().createChat(friend, null).sendMessage(JsonUtil.toJson(msg));
					app.getDbManager().saveChatMsg(app.getMember().getId(), msg);
					return true;
				} catch (Exception e) {
					return false;
				}
			}

			@Override
			protected void onPostExecute(Boolean sent) {
				if (sent)
					loadData();
				else
					toast("发送失败");
			}
		}.execute();
	}
}
