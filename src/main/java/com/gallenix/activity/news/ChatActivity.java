/*
 * Shows the signed-in member's chat and push-message list in a swipeable list and opens a friend
 * chat or a shop page when a row is tapped. Loading runs in steps: refresh posts refreshRunable on
 * the handler, the runnable starts a thread for initDate, and initDate reads the queue from the
 * local database and sends message 2. Message 2 copies datas into the adapter on the UI thread.
 * The XMPP listener and onRestart both send message 1, which asks for a reload after 100 ms;
 * onDestroy unregisters the listener and clears the handler.
 */
package com.gallenix.activity.news;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.LinearLayout;

import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.gallenix.activity.chat.ChatTestActivity;
import com.gallenix.api.GenericApi;
import com.gallenix.framework.IActivity;
import com.gallenix.framework.IApplication;
import com.gallenix.im.MyMessageQueue;
import com.gallenix.im.XmppStatusListener;
import com.gallenix.notification.NotificationUtil;
import com.gallenix.shop.ShopOrderObj;
import com.gallenix.util.Cache.CacheManager;
import com.gallenix.util.JsonUtil;
import com.gallenix.util.ServiceInterfaceUtil;
import com.talberio.R;

import java.net.URLDecoder;
import java.util.List;

public class ChatActivity extends IActivity {
	IApplication app;
	protected GenericApi api;
	private SwipeListViewAdapter adapter;
	private SwipeListView mSwipeListView;
	private List<MyMessageQueue> datas; // 聊天列表
	LinearLayout lin_noinfo;
	CacheManager<String, Bitmap> mMemoryCache;
	XmppStatusListener mXmppStatusListener = null;

	@Override
	protected void initControls() {
		this.setContentView(R.layout.chat_main);
		super.initControls();
		app = (IApplication) getApplicationContext();
		api = app.getApi();
		// Only refresh does work: each incoming status refresh sends message 1, which turns into a
		// delayed reload; the other callbacks are empty.
		mXmppStatusListener = new XmppStatusListener(this) {

			@Override
			public void reconnectingIn() {

			}

			@Override
			public void refresh(String msg) {
				handler.sendEmptyMessage(1);
			}

			@Override
			public void MainReLoadFriend() {
			}

			@Override
			public void connectionSuccessful() {
			}

			@Override
			public void reLogin() {

			}

			@Override
			public void connectionFailed() {

			}

			@Override
			public void connectionClosed() {

			}

			@Override
			public void connectionClosedOnError() {
			}
		};
		// The cache must be set before initView, because the adapter reads head bitmaps through
		// this activity's cache methods.
		initBitmapMemory();
		initView();
		refresh(0);
	}

	/**
	 * 初化缓存
	 */
	public void initBitmapMemory() {
		mMemoryCache = app.getBitmapCache();
	}

	/**
	 * 添加到内存里
	 */
	@Override
	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		if (mMemoryCache != null) {
			mMemoryCache.addToMemoryCache(key, bitmap);
		}
	}

	/**
	 * 从内存里取得
	 */
	@Override
	public Bitmap getBitmapFromMemCache(String key) {
		// Unlike addBitmapToMemoryCache, there is no null check here, so it relies on
		// initBitmapMemory having run.
		return mMemoryCache.getFromMemoryCache(key);
	}

	/**
	 * Handles message 1 (reload after 100 ms) and message 2 (push the loaded list into the
	 * adapter); it runs on the thread that created it.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				refresh(100);
				break;
			case 2:
				// 如果没有消息，加载提示
				if (datas == null
						|| (datas != null && datas.isEmpty())) {
					// The empty view is only ever set, never cleared; the list view itself shows
					// or hides it as the adapter count changes.
					mSwipeListView.setEmptyView(lin_noinfo);
				}
				// setDevice copies the entries into the adapter's own list, so datas and the
				// adapter hold separate lists with the same items.
				adapter.setDevice(datas);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Removing the pending runnable first merges bursts: three refresh(100) calls within 100 ms
	 * lead to one database read.
	 */
	void refresh(int delaytime) {
		handler.removeCallbacks(refreshRunable);
		handler.postDelayed(refreshRunable, delaytime);
	}

	private Runnable refreshRunable = new Runnable() {
		@Override
		public void run() {
			// 创建一个线程
			new Thread(new Runnable() {
				@Override
				public void run() {
					initDate();
				}
			}).start();
		}

	};

	/***
	 * 初始化消息列表
	 */
	public void initDate() {
		// Message 2 is sent on success and on failure, so the list and empty view update even when
		// the query throws.
		try {
			List<MyMessageQueue> tempdatas = app
					.getDbManager().getMyMessageQueueUserName(
							app.getMember().getId());
			Log.d("infozxq ", "msg" + tempdatas.size());
			datas = tempdatas;
			// The handler is copied to a local because onDestroy may set the field to null while
			// this background thread runs.
			Handler h = handler;
			if (h != null) {
				h.sendEmptyMessage(2);
			}
		} catch (Exception e) {
			Handler h = handler;
			if (h != null) {
				h.sendEmptyMessage(2);
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		lin_noinfo = (LinearLayout) findViewById(R.id.lin_noinfo);
		mSwipeListView = (SwipeListView) findViewById(R.id.example_lv_list);

		// On a 1080-pixel-wide screen the offset is 1080 * 2 / 3 = 720 pixels.
		mSwipeListView.setOffsetLeft(getResources().getDisplayMetrics().widthPixels * 2 / 3); // 2/3 item左部可见



		// datas is still null here since refresh runs later, so the adapter starts with its own
		// empty list.
		adapter = new SwipeListViewAdapter(this, mSwipeListView, datas, this, app);

		mSwipeListView.setAdapter(adapter);

		mSwipeListView.setSwipeListViewListener(new BaseSwipeListViewListener() {
			@Override
			public void onClickFrontView(int position) {
				super.onClickFrontView(position);
				mSwipeListView.closeOpenedItems();
				// The bounds check guards against a tap on a position that a reload has already
				// removed from datas.
				if (datas.size() > (position)) {
					MyMessageQueue mFriendObj = datas.get((position));
					if (mFriendObj != null && mFriendObj.getCategory() != null) {
						String pFRIENDJid = mFriendObj.getFriend();
						if (mFriendObj.getCategory().equals(MyMessageQueue.MYMESSAGE_CATEGORY_FRIEND)) {
							Intent intent = new Intent(ChatActivity.this,
									ChatTestActivity.class);
							intent.putExtra("FRIENDJID", pFRIENDJid);
							intent.putExtra("FRIENDNAME",
									mFriendObj.getFriendName());
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
							ChatActivity.this.startActivity(intent);

							// The friend row is marked read after the chat opens; notification 8
							// is then closed.
							app.getDbManager().updateMyMessageQueue(
									mFriendObj);
							NotificationUtil.closeNotification(getApplicationContext(), 8);
						} else if (mFriendObj.getType().equals(MyMessageQueue.MYMESSAGE_TYPE_SHOP_ADD_DISH)) {// 推送

							try {
								// Push rows store URL-encoded JSON of a ShopOrderObj; the shop id
								// from it is appended to the shop URL setting. Any decode or parse
								// failure is ignored, so the row then does nothing.
								String result = URLDecoder.decode(mFriendObj.getMsg(), "UTF-8");
								ShopOrderObj obj = JsonUtil.fromJson(result,ShopOrderObj.class);
								ServiceInterfaceUtil.openBrowser(ChatActivity.this, app.getSetting().getShopUrl()+ obj.getShop().getId());
								NotificationUtil.closeNotification(getApplicationContext(), 7);

								app.getDbManager().updateMyMessageQueue(mFriendObj.getId());// 读消息
							} catch (Exception e) {
								
							}

						}

					}
				}

			}

			@Override
			public void onDismiss(int[] reverseSortedPositions) {
				super.onDismiss(reverseSortedPositions);

				// Positions come in descending order, so removing the highest first keeps the
				// lower indices valid: for [5, 2], removing 5 leaves item 2 in place.
				for (int position : reverseSortedPositions) {

					if (datas.size() > position) {
						MyMessageQueue mFriendObj = datas.get((position));
						app.getDbManager().deleteMyMessageQueue(
								mFriendObj);
						datas.remove(position);
					}

				}

				// The adapter does not see the removal until message 2 copies datas into it again.
				handler.sendEmptyMessage(2);
			}

			

		});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		handler.sendEmptyMessage(1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mXmppStatusListener != null) {
			mXmppStatusListener.unregisterReceiver();
		}
		if (handler != null) {
			handler.removeCallbacks(refreshRunable);
			handler = null;
		}
	}
}
