/*
 * Adapter that draws each MyMessageQueue entry as a swipeable row with avatar, title, text, time,
 * unread dot and delete button. Friend rows get a head image from the activity's memory cache, a
 * local thumbnail file or a download, and a name from the entry, the local friend table or a
 * remote member lookup that is then saved. Shop push rows show a text built from the decoded
 * order. The list is owned by the adapter and replaced only through setDevice; the delete button
 * calls the list view's dismiss, which hands removal to the activity's swipe listener.
 */
package com.gallenix.activity.news;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fortysevendeg.swipelistview.SwipeListView;
import com.gallenix.api.BaseApi;
import com.gallenix.framework.IActivity;
import com.gallenix.framework.IApplication;
import com.gallenix.framework.IRunnable;
import com.gallenix.im.FriendObj;
import com.gallenix.im.MainIMService;
import com.gallenix.im.MyMessageQueue;
import com.gallenix.obj.MemberObj;
import com.gallenix.shop.ShopOrderObj;
import com.gallenix.util.Argument;
import com.gallenix.util.DownloadHeadPhotoTask;
import com.gallenix.util.ImageUtil;
import com.gallenix.util.JsonUtil;
import com.gallenix.util.Response;
import com.gallenix.util.ThreadPoolUtils;
import com.talberio.R;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class SwipeListViewAdapter extends BaseAdapter {

	private Context						context;
	IActivity							activity;
	/**
	 * Starts as an empty list so getCount works before any data arrives; a non-null list from a
	 * constructor replaces it and is then shared with the caller.
	 */
	private List<MyMessageQueue>		datas	= new ArrayList<MyMessageQueue>();
	private LayoutInflater				inflater;
	private SwipeListView				mSwipeListView;
	IApplication							app;

	class ViewHolder {
		TextView	title;
		TextView	msg;
		TextView	time;
		ImageView	img_dian;
		ImageView	head_icon;
		Button		delete;
	}

	public SwipeListViewAdapter(Context context, SwipeListView mSwipeListView, List<MyMessageQueue> datas,IActivity activity, IApplication app) {
		this.context = context;
		this.mSwipeListView = mSwipeListView;
		if (datas != null) this.datas = datas;
		this.activity = activity;
		this.app=app;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Sets only context, list view, data and inflater; activity and app stay unassigned, while the
	 * cache and name lookups read those fields.
	 */
	public SwipeListViewAdapter(IApplication app, Context context, SwipeListView mSwipeListView, List<MyMessageQueue> datas) {
		this.context = context;
		this.mSwipeListView = mSwipeListView;
		if (datas != null) this.datas = datas;
		inflater = LayoutInflater.from(context);
	}
	/**
	 * 添加到内存里
	 */
	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		activity.addBitmapToMemoryCache(key, bitmap);
	}

	/**
	 * 从内存里取得
	 */
	public Bitmap getBitmapFromMemCache(String key) {
		return  activity.getBitmapFromMemCache(key);
	}

	/**
	 * Tries three sources in order: memory cache keyed by account, then a 100x100 thumbnail of the
	 * saved file, then a placeholder while the file downloads. A thumbnail read from disk or after
	 * download is put into the cache, so later rows skip the file read.
	 */
	void loadHead(final String account, final ImageView img_photo) {
		Bitmap mbitmap = getBitmapFromMemCache(account);
		if (mbitmap != null) {
			img_photo.setImageBitmap(mbitmap);
		} else {
			final String imgpath = MainIMService.saveDirPath + "/head/" + account + ".png";
			mbitmap = null;
			try {
				mbitmap = ImageUtil.getImageThumbnail(imgpath, 100, 100);
			} catch (Exception ex) {

			}
			if (mbitmap != null) {
				addBitmapToMemoryCache(account, mbitmap);
				img_photo.setImageBitmap(mbitmap);
			} else {
				final ImageView head_icon = img_photo;
				head_icon.setImageResource(R.drawable.tou_03);
				DownloadHeadPhotoTask task = new DownloadHeadPhotoTask(account, imgpath) {
					@Override
					protected void onPostExecute(Boolean result) {
						// After a successful download the file is decoded again from imgpath and
						// shown only if decoding gives a bitmap; otherwise the placeholder stays.
						if (result) {
							try {
								Bitmap mBitmap = ImageUtil.getImageThumbnail(imgpath, 100, 100);
								if (mBitmap != null) {
									addBitmapToMemoryCache(account, mBitmap);
									head_icon.setImageBitmap(mBitmap);
								}
							} catch (Exception e) {

							}
						}
					}
				};
				task.execute();
			}
		}

	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public MyMessageQueue getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids change when rows are removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// Row views are reused: a new view gets a ViewHolder in its tag, and a recycled one reuses
		// that holder instead of looking up views again.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.package_row, null);
			vh.title = (TextView) convertView.findViewById(R.id.nickname);
			vh.msg = (TextView) convertView.findViewById(R.id.msg);
			vh.time = (TextView) convertView.findViewById(R.id.time);
			vh.img_dian = (ImageView) convertView.findViewById(R.id.img_dian);
			vh.head_icon = (ImageView) convertView.findViewById(R.id.head_icon);
			vh.delete = (Button) convertView.findViewById(R.id.delete);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		final MyMessageQueue td = datas.get(position);
		if (td.getCategory().equals(MyMessageQueue.MYMESSAGE_CATEGORY_FRIEND)) {
			// 设置头像
			String account = td.getFriend();
			// Cuts the service suffix from the friend JID to get the account, for example account
			// + SERVICENAME becomes account. The cut happens only when the suffix is found after
			// index 0.
			int i = account.lastIndexOf(MainIMService.SERVICENAME);
			if (i > 0) {
				account = account.substring(0, i);
			}
			loadHead(account, vh.head_icon);
			vh.msg.setText(td.getMsg());
			if (td.getFriendName() != null && !td.getFriendName().equals("")) {
				vh.title.setText(td.getFriendName());
			} else {
				// A name found in the friend table is written back to the entry, so later calls
				// for this row skip the lookup.
				FriendObj friendObj = app.getDbManager().getFriendByAccount(app.getMember().getId(), account);
				if (friendObj != null) {
					vh.title.setText(friendObj.getFriend().getName());
					td.setFriendName(friendObj.getFriend().getName());
				} else {
					// 线程池
					final String loadaccount = account;
					final TextView textView = vh.title;
					// Runs dobackground on the pool and OnFinished with its result; a found member
					// is saved as a friend with its JID rebuilt from account plus SERVICENAME, and
					// its name is set on the row.
					ThreadPoolUtils.execute(new IRunnable<MemberObj>() {
						@Override
						public void OnFinished(final MemberObj resultCount) {
							if (resultCount != null) {
								FriendObj friendObj = new FriendObj();
								friendObj.setFriend(resultCount);
								friendObj.getFriend().setImAccountJid(resultCount.getAccount() + MainIMService.SERVICENAME);

								friendObj.setMemberId(app.getMember().getId());
								app.getDbManager().saveFriend(friendObj, 3);
								td.setFriendName(resultCount.getName());
								textView.setText(resultCount.getName());
							}

						}

						@Override
						public MemberObj dobackground() {
							Response result = app.getApi().call(BaseApi.MEMBER_URL, "memberApi", "getByAccount",
									new Argument("account", loadaccount));
							if (result.isSuccess()) return JsonUtil.fromJson(result.getResultJson(), MemberObj.class);
							return null;
						}
					});

				}
			}
		} else if (td.getType().equals(MyMessageQueue.MYMESSAGE_TYPE_SHOP_ADD_DISH)) {// 推送
			// Decodes the URL-encoded JSON of the order and fills the row; if decoding or parsing
			// fails, the row keeps what the reused view last showed.
			try {
				String result = URLDecoder.decode(td.getMsg(), "UTF-8");
				ShopOrderObj item = JsonUtil.fromJson(result, ShopOrderObj.class);
				vh.msg.setText(item.getMember().getName() + "在" + item.getShop().getName() + item.getTableName() + "号台加了" + item.getQuantity() + "道菜，需要您确认");
				vh.title.setText(item.getShop().getName());
				vh.head_icon.setImageResource(R.drawable.notification_order);
			} catch (Exception e) {

			}

		}

		// An isRead of 0 shows the unread dot; any other value hides it.
		if (td.getIsRead() == 0) {
			vh.img_dian.setVisibility(View.VISIBLE);
		} else {
			vh.img_dian.setVisibility(View.GONE);
		}
		vh.time.setText("" + td.getDate());
		// The delete button is a fifth of the screen width, for example 1080 / 5 = 216 pixels.
		vh.delete.setLayoutParams(new RelativeLayout.LayoutParams(context.getResources().getDisplayMetrics().widthPixels / 5,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		vh.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSwipeListView.closeAnimate(position);
				// dismiss makes the list view call the swipe listener's onDismiss, which deletes
				// the entry in the database and reloads the rows.
				mSwipeListView.dismiss(position);

			}
		});
		return convertView;
	}

	/**
	 * Copies the given entries into the adapter's own list rather than keeping the caller's list;
	 * null leaves the list empty.
	 */
	public void setDevice(List<MyMessageQueue> datas2) {
		datas.clear();
		if (datas2 != null) datas.addAll(datas2);
		notifyDataSetChanged();
	}

}
