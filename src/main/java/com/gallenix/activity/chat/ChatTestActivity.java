package com.gallenix.activity.chat;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gallenix.framework.IActivity;
import com.gallenix.im.ChatMessage;
import com.gallenix.im.XmppConnectionUtil;
import com.gallenix.util.JsonUtil;
import com.talberio.R;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A chat with one friend (extras FRIENDJID, FRIENDNAME): the stored history, read when shown, and
 * a text line sent over XMPP as a JSON ChatMessage and stored.
 */
public class ChatTestActivity extends IActivity {
	String friend;
	ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_test);
		friend = getIntent().getStringExtra("FRIENDJID").toLowerCase();
		((TextView) findViewById(R.id.chat_test_title_tv)).setText(getIntent().getStringExtra("FRIENDNAME"));
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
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
	}

	@Override
	protected void loadData() {
		adapter.clear();
		if (app.getMember() != null)
			for (ChatMessage m : app.getDbManager().getChatMsgByUserName(app.getMember().getId(), friend))
				adapter.add((m.getFrom().equals(friend) ? "" : "我：") + m.getMsg());
	}

	void send(String text) {
		final ChatMessage msg = new ChatMessage(text);
		msg.setTo(friend);
		msg.setFriend(friend);
		msg.setType(1);
		msg.setIsRead(1);
		msg.setDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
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
