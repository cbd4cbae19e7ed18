/*
 * Turns a list of ChatMessage records into rows for an Android list view. Each row inflates one
 * layout that holds both an own-side and a friend-side variant of every message kind. getView
 * shows one of them by message type (1, 2, 3, 4 or 7) and by whether the sender equals pUserId.
 * Avatars and image thumbnails go through the application's shared bitmap cache, then files on
 * disk, then background download tasks that update the views and the database when they finish.
 * Voice rows share one MediaPlayer and one AnimationDrawable held in adapter fields, so starting a
 * clip first releases the one playing before.
 */
package com.gallenix.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.gallenix.framework.IApplication;
import com.gallenix.im.ChatMessage;
import com.gallenix.im.MainIMService;
import com.gallenix.util.Cache.CacheManager;
import com.gallenix.util.DownLoadFilesTask;
import com.gallenix.util.DownloadHeadPhotoTask;
import com.gallenix.util.ImageUtil;
import com.gallenix.util.LocationUtil;
import com.talberio.R;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One instance backs one chat list; the fields below carry state between getView calls and the
 * click and download callbacks it creates.
 */
public class ChatMessageListAdapter extends BaseAdapter {
	/**
	 * The adapter's own list; the constructors and setL copy entries into it, so later changes to
	 * the caller's list are not seen until setL is called again.
	 */
	List<ChatMessage> messages = new ArrayList<ChatMessage>();
	/**
	 * Scratch field for the converted text of the type-1 row being drawn; it is overwritten on
	 * every such getView.
	 */
	String content;
	Context context;
	LayoutInflater lfInflater;
	/**
	 * Pixel edge of emoticon images, read from a dimension resource in the constructor and used by
	 * imageGetter_resource as both width and height.
	 */
	int expression_wh = -1;
	/**
	 * Set only by the five-argument constructor; the value 2 turns on the distance label and the
	 * nickname lookup for friend rows.
	 */
	int windowsType = 0;
	/**
	 * Sender id compared with ChatMessage.getFrom() to choose between the own-side and friend-side
	 * layouts.
	 */
	String pUserId;
	protected IApplication app;
	/**
	 * Taken from the application, so it is shared with other users of getBitmapCache(); keys are
	 * sender ids for avatars and file paths for image thumbnails.
	 */
	private CacheManager<String, Bitmap> mMemoryCache;

	/**
	 * Same setup as the five-argument constructor, with windowsType left at 0, so no distance or
	 * nickname lookups happen.
	 */
	public ChatMessageListAdapter(List<ChatMessage> messages, Context context,
			String user, IApplication app) {
		if (messages != null) {
			this.messages.clear();
			this.messages.addAll(messages);
		}
		this.context = context;
		lfInflater = LayoutInflater.from(this.context);
		expression_wh = (int) this.context.getResources().getDimension(
				R.dimen.chat_expression_wh);
		pUserId = user;
		this.app = app;
		this.notifyDataSetChanged();
		mMemoryCache = this.app.getBitmapCache();
	}

	/**
	 * Static, so one map is shared by every adapter instance.
	 */
	public static HashMap<String, String> distance = new HashMap<String, String>();

	public ChatMessageListAdapter(List<ChatMessage> messages, Context context,
			String user, IApplication app, int windowtype) {
		if (messages != null) {
			this.messages.clear();
			this.messages.addAll(messages);
		}
		windowsType = windowtype;
		this.context = context;
		lfInflater = LayoutInflater.from(this.context);
		expression_wh = (int) this.context.getResources().getDimension(
				R.dimen.chat_expression_wh);
		pUserId = user;
		this.app = app;
		this.notifyDataSetChanged();
		mMemoryCache = this.app.getBitmapCache();
	}

	/**
	 * Only changes the comparison used by later getView calls; rows already drawn keep their side
	 * until they are redrawn.
	 */
	public void setUser(String user) {
		pUserId = user;
	}

	/**
	 * Skips caching when the application supplied no cache.
	 */
	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		if (mMemoryCache != null) {
			mMemoryCache.addToMemoryCache(key, bitmap);
		}
	}

	/**
	 * Callers treat a null result as a cache miss and then load from disk.
	 */
	public Bitmap getBitmapFromMemCache(String key) {
		return mMemoryCache.getFromMemoryCache(key);
	}

	/**
	 * The single player for all rows; startPlay releases the previous one before creating a new
	 * one, so at most one exists at a time.
	 */
	private MediaPlayer mPlayer = null; // 放音
	/**
	 * Holder of the row that last started playback successfully; the next startPlay uses it to
	 * reset that row's animation.
	 */
	ViewHolder oldpalyholder = null;

	/**
	 * @category 开始播放
	 */
	private void startPlay(String Path, final ViewHolder palyholder, int type) {
		try {
			if (oldpalyholder != null) {
				stopPlay(oldpalyholder, type);
			} 
		} catch (Exception e) {
		}
		try {
			mPlayer = new MediaPlayer();
			mPlayer.setDataSource(Path);
			mPlayer.prepare();
			mPlayer.start();
			switch (type) {
			case 1:
				palyholder.img_play_mine.setBackgroundResource(R.anim.animation_2);
				// The animation goes into the shared field, so the completion listener below reads
				// whatever _animaition holds when the clip ends.
				_animaition = (AnimationDrawable) palyholder.img_play_mine.getBackground();
				_animaition.setOneShot(false);
				_animaition .start();
				mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					
					@Override
					public void onCompletion(MediaPlayer mp) {
								// If stopPlay has already stopped the animation, the idle icon is
								// not set a second time.
								if (_animaition.isRunning()) {
									_animaition.stop(); 
									palyholder.img_play_mine.setBackgroundResource(
											R.drawable.esn3); 	
									
								}
					}
				});
				break;
			case 2:
				palyholder.img_play_friend.setBackgroundResource(R.anim.animation_3);
				_animaition = (AnimationDrawable) palyholder.img_play_friend.getBackground();
				_animaition.setOneShot(false);
				_animaition.start();
				mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					
					@Override
					public void onCompletion(MediaPlayer mp) {
								if (_animaition.isRunning()) {
									_animaition.stop(); 
									palyholder.img_play_friend.setBackgroundResource(
											R.drawable.esm3); 	 		
								}
					}
				});
				break;
			default:
				break;
			} 
			// Recorded only after a successful start, so a failed start leaves the earlier row as
			// the one to reset.
			oldpalyholder = palyholder;
		} catch (IOException e) {
			Log.e("infozxq", "tt");
		}
	}

	/**
	 * @category 停止播放
	 */
	public void stopPlay() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}

	/**
	 * @category 停止播放
	 */
	public void stopPlay(ViewHolder palyholder, int type) {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		
		// Null until some clip has started playing.
		if(_animaition!=null&&_animaition.isRunning()){
			_animaition.stop();
			switch (type) {
			case 1:
				palyholder.img_play_mine.setBackgroundResource(
						R.drawable.esn3); 	 
				break;
			case 2:
				palyholder.img_play_friend.setBackgroundResource(
						R.drawable.esm3); 	 
				break;
			default:
				break;
			}
			
		}
		
	}

	/**
	 * Replaces the whole content; passing null leaves the list empty, and observers are notified
	 * in both cases.
	 */
	public void setL(List<ChatMessage> messages) {
		this.messages.clear();
		if (messages != null) {
			this.messages.addAll(messages);
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they are not tied to a message across setL calls.
		return position;
	}

	/**
	 * Example: "a b\nc" becomes "a&nbsp;b<br/>c". getView applies this after htmlEncode, so the
	 * tags added here are not escaped.
	 */
	public static String replaceSpaceToCode(String str) {
		return str.replace(" ", "&nbsp;").replace("\n", "<br/>");
	}

	// 添加动画
	AnimationDrawable _animaition;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ChatMessage chatMessage = messages.get(position);
		ViewHolder holder;
		// New rows look up every child view once and keep them in the tag; recycled rows get the
		// holder back without calling findViewById.
		if (convertView == null) {
			convertView = lfInflater
					.inflate(R.layout.chat_msg_listview_item, null);

			holder = new ViewHolder();

			holder.main_time = (TextView) convertView
					.findViewById(R.id.main_time);

			holder.rl_msg_friend = (RelativeLayout) convertView
					.findViewById(R.id.rl_msg_friend);
			holder.rl_img_mine = (RelativeLayout) convertView
					.findViewById(R.id.rl_img_mine);
			holder.rl_mp3_mine = (RelativeLayout) convertView
					.findViewById(R.id.rl_mp3_mine);
			holder.rl_file_mine = (RelativeLayout) convertView
					.findViewById(R.id.rl_file_mine);
			holder.txt_file_size_mine = (TextView) convertView
					.findViewById(R.id.txt_file_size_mine);
			holder.txt_file_progress_mine = (TextView) convertView
					.findViewById(R.id.txt_file_progress_mine);
			holder.txt_file_name_mine = (TextView) convertView
					.findViewById(R.id.txt_file_name_mine);
			holder.tv_friend_range = (TextView) convertView
					.findViewById(R.id.tv_friend_range);

			holder.txt_file_size_friend = (TextView) convertView
					.findViewById(R.id.txt_file_size_friend);
			holder.txt_file_progress_friend = (TextView) convertView
					.findViewById(R.id.txt_file_progress_friend);
			holder.txt_file_name_friend = (TextView) convertView
					.findViewById(R.id.txt_file_name_friend);

			holder.img_play_flag_friend = (ImageView) convertView
					.findViewById(R.id.img_play_flag_friend);
			holder.img_play_flag_mine = (ImageView) convertView
					.findViewById(R.id.img_play_flag_mine);

			holder.txt_play_time_friend = (TextView) convertView
					.findViewById(R.id.txt_play_time_friend);
			holder.txt_play_time_mine = (TextView) convertView
					.findViewById(R.id.txt_play_time_mine);
			holder.rl_msg_mine = (RelativeLayout) convertView
					.findViewById(R.id.rl_msg_mine);
			holder.rl_map_mine = (RelativeLayout) convertView
					.findViewById(R.id.rl_map_mine);
			holder.rl_map_friend = (RelativeLayout) convertView
					.findViewById(R.id.rl_map_friend);
			holder.rl_img_friend = (RelativeLayout) convertView
					.findViewById(R.id.rl_img_friend);
			holder.rl_mp3_friend = (RelativeLayout) convertView
					.findViewById(R.id.rl_mp3_friend);
			holder.rl_file_friend = (RelativeLayout) convertView
					.findViewById(R.id.rl_file_friend);
			holder.rl_all_friend = (RelativeLayout) convertView
					.findViewById(R.id.rl_all_friend);
			holder.raiv_faceico_friend = (ImageView) convertView
					.findViewById(R.id.raiv_faceico_friend);
			holder.rl_all_main = (RelativeLayout) convertView
					.findViewById(R.id.rl_all_main);
			holder.raiv_faceico_mine = (ImageView) convertView
					.findViewById(R.id.raiv_faceico_mine);
			holder.button1 = (ImageView) convertView.findViewById(R.id.button1);
			holder.button2 = (ImageView) convertView.findViewById(R.id.button2);
			holder.img_play_friend = (ImageView) convertView
					.findViewById(R.id.img_play_friend);
			holder.img_play_mine = (ImageView) convertView
					.findViewById(R.id.img_play_mine);
			holder.tv_msg_content_friend = (TextView) convertView
					.findViewById(R.id.tv_msg_content_friend);
			holder.tv_msg_content_mine = (TextView) convertView
					.findViewById(R.id.tv_msg_content_mine);
			holder.tv_mine_nickname = (TextView) convertView
					.findViewById(R.id.tv_mine_nickname);
			holder.tv_friend_nickname = (TextView) convertView
					.findViewById(R.id.tv_friend_nickname);
			holder.txt_map_friend_title = (TextView) convertView
					.findViewById(R.id.txt_map_friend_title);
			holder.txt_map_friend_detail = (TextView) convertView
					.findViewById(R.id.txt_map_friend_detail);
			holder.txt_map_mine_title = (TextView) convertView
					.findViewById(R.id.txt_map_mine_title);
			holder.txt_map_mine_detail = (TextView) convertView
					.findViewById(R.id.txt_map_mine_detail);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.raiv_faceico_friend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		// The first ten characters of getDate() act as the day key. The first row always shows the
		// header. Later rows show it only when their key differs from the previous row's key, and
		// they hide it when either date is null or shorter than ten characters.
		if (position == 0) {
			holder.main_time.setVisibility(View.VISIBLE);
			if (chatMessage.getDate() != null
					&& chatMessage.getDate().length() >= 10) {
				holder.main_time.setText(chatMessage.getDate().substring(0, 10));
			}
		} else {
			if (position > 0) {
				ChatMessage tempChatMessage = messages.get(position - 1);
				if (tempChatMessage.getDate() == null
						|| chatMessage.getDate() == null
						|| tempChatMessage.getDate().length() < 10
						|| chatMessage.getDate().length() < 10
						|| tempChatMessage
								.getDate()
								.substring(0, 10)
								.equals(chatMessage.getDate().substring(0, 10))) {
					holder.main_time.setVisibility(View.GONE);
				} else {
					holder.main_time.setVisibility(View.VISIBLE);
					holder.main_time.setText(chatMessage.getDate().substring(0,
							10));
				}
			}
		}

		// Avatar lookup order: memory cache keyed by the full sender id, then a 100x100 thumbnail
		// of the file on disk, then a background download.
		Bitmap mbitmap = getBitmapFromMemCache(chatMessage.getFrom());
		if (mbitmap != null) {
			// 显示头像
			if (chatMessage.getFrom().equals(pUserId)) {
				holder.raiv_faceico_mine.setImageBitmap(mbitmap);
			} else {
				holder.raiv_faceico_friend.setImageBitmap(mbitmap);
			}

		} else {
			// 显示头像
			String account = chatMessage.getFrom();
			// Text after the last "@" is dropped for the file name; for example "u1@host" gives
			// "u1" and the path saveDirPath/head/u1.png.
			if (chatMessage.getFrom().lastIndexOf("@") >= 0)
				account = account.substring(0,
						chatMessage.getFrom().lastIndexOf("@"));
			final String imgpath = MainIMService.saveDirPath + "/head/"
					+ account + ".png";
			mbitmap = null;
			try {
				// Any exception while decoding is treated the same as a missing file.
				mbitmap = ImageUtil.getImageThumbnail(imgpath, 100, 100);
			} catch (Exception e) {
			}

			if (mbitmap != null) {
				addBitmapToMemoryCache(chatMessage.getFrom(), mbitmap);
				if (chatMessage.getFrom().equals(pUserId)) {
					holder.raiv_faceico_mine.setImageBitmap(mbitmap);
				} else {
					holder.raiv_faceico_friend.setImageBitmap(mbitmap);
				}
			} else {
				// Final copies so the anonymous task below can reach the views.
				final ImageView head_icon_mine = holder.raiv_faceico_mine;
				final ImageView head_icon_friend = holder.raiv_faceico_friend;
				// A placeholder is shown until the download finishes; if it fails, the placeholder
				// stays.
				if (chatMessage.getFrom().equals(pUserId)) {
					holder.raiv_faceico_mine
							.setImageResource(R.drawable.tou_03);
				} else {
					holder.raiv_faceico_friend
							.setImageResource(R.drawable.tou_03);
				}
				// 异步，缓冲下载
				DownloadHeadPhotoTask task = new DownloadHeadPhotoTask(account,
						imgpath) {
					// On success the freshly written file is decoded and cached under the sender
					// id, so later rows from the same sender are served from memory.
					@Override
					protected void onPostExecute(Boolean result) {

						try {
							if (result) {
								Bitmap mBitmap = ImageUtil.getImageThumbnail(
										imgpath, 100, 100);
								if (mBitmap != null) {
									addBitmapToMemoryCache(
											chatMessage.getFrom(), mBitmap);
									if (chatMessage.getFrom().equals(pUserId)) {
										head_icon_mine.setImageBitmap(mBitmap);
									} else {
										head_icon_friend.setImageBitmap(mBitmap);
									}
								}
							}
						} catch (Exception e) {
						}

					}
				};
				task.execute();

			}
		}
		Log.d("info", "info getView position" + position + "  type:"
				+ chatMessage.getType() + "  " + chatMessage.getId());

		/*
		 * 显示距离
		 */
		if (windowsType == 2) {
			holder.tv_friend_range.setVisibility(View.VISIBLE);
			try {
				LatLng loca1 = new LatLng(chatMessage.getLat(),
						chatMessage.getLng());
				LatLng loca2 = new LatLng(app.getLocation().getLatitude(), app
						.getLocation().getLongitude());
				double dis = DistanceUtil.getDistance(loca1, loca2);
				String diString = LocationUtil.getDistanceText(dis);
				holder.tv_friend_range.setText(diString);
			} catch (Exception e) {
			}
		} else {
			holder.tv_friend_range.setVisibility(View.GONE);
		}
		// Every branch sets all eleven containers explicitly, because a recycled row may still
		// show the containers of the message type it last displayed.
		if (chatMessage.getType() == 1) {
			// htmlEncode runs first so markup typed by users is escaped; spaces and newlines then
			// become entities, and emoticon codes become img tags. Html.fromHtml then calls
			// imageGetter_resource for each tag's src.
			content = msgConvert(replaceSpaceToCode(TextUtils.htmlEncode(chatMessage.getMsg())));
			Log.v("_____________", "3content = " + content);

			if (chatMessage.getFrom().equals(pUserId)) {
				holder.rl_msg_mine.setVisibility(View.VISIBLE);
				holder.rl_img_mine.setVisibility(View.GONE);
				holder.rl_mp3_mine.setVisibility(View.GONE);
				holder.rl_file_mine.setVisibility(View.GONE);
				holder.rl_all_main.setVisibility(View.VISIBLE);
				holder.rl_map_mine.setVisibility(View.GONE);
				holder.rl_map_friend.setVisibility(View.GONE);

				holder.rl_msg_friend.setVisibility(View.GONE);
				holder.rl_img_friend.setVisibility(View.GONE);
				holder.rl_mp3_friend.setVisibility(View.GONE);
				holder.rl_file_friend.setVisibility(View.GONE);
				holder.rl_all_friend.setVisibility(View.GONE);

				holder.raiv_faceico_mine.setBackgroundResource(R.drawable.male);
				holder.tv_msg_content_mine.setText(Html.fromHtml(content,
						imageGetter_resource, null));
			} else {
				holder.rl_msg_mine.setVisibility(View.GONE);
				holder.rl_img_mine.setVisibility(View.GONE);
				holder.rl_mp3_mine.setVisibility(View.GONE);
				holder.rl_file_mine.setVisibility(View.GONE);
				holder.rl_all_main.setVisibility(View.GONE);
				holder.rl_map_mine.setVisibility(View.GONE);

				holder.rl_msg_friend.setVisibility(View.VISIBLE);
				holder.rl_map_friend.setVisibility(View.GONE);
				holder.rl_img_friend.setVisibility(View.GONE);
				holder.rl_mp3_friend.setVisibility(View.GONE);
				holder.rl_file_friend.setVisibility(View.GONE);
				holder.rl_all_friend.setVisibility(View.VISIBLE);

				holder.raiv_faceico_friend
						.setBackgroundResource(R.drawable.female);
				holder.tv_msg_content_friend.setText(Html.fromHtml(content,
						imageGetter_resource, null));
				// In other window types the nickname is INVISIBLE rather than GONE, so it still
				// takes up its layout space.
				if (windowsType == 2) {
					holder.tv_friend_nickname.setVisibility(View.VISIBLE);
					String nick = ChatTestActivity.getNickByJid(chatMessage.getFrom());
					holder.tv_friend_nickname.setText(nick);
				} else {
					holder.tv_friend_nickname.setVisibility(View.INVISIBLE);
				}
			}
		} else if (chatMessage.getType() == 2) {
			if (chatMessage.getFrom().equals(pUserId)) {
				holder.rl_msg_mine.setVisibility(View.GONE);
				holder.rl_img_mine.setVisibility(View.VISIBLE);
				holder.rl_mp3_mine.setVisibility(View.GONE);
				holder.rl_file_mine.setVisibility(View.GONE);
				holder.rl_all_main.setVisibility(View.VISIBLE);
				holder.rl_map_mine.setVisibility(View.GONE);
				holder.rl_map_friend.setVisibility(View.GONE);

				holder.rl_msg_friend.setVisibility(View.GONE);
				holder.rl_img_friend.setVisibility(View.GONE);
				holder.rl_mp3_friend.setVisibility(View.GONE);
				holder.rl_file_friend.setVisibility(View.GONE);
				holder.rl_all_friend.setVisibility(View.GONE);

				holder.raiv_faceico_mine.setBackgroundResource(R.drawable.male);
				// For own images getMsg() is a local path, which is also the cache key; the
				// thumbnail is limited to 200x200.
				if (getBitmapFromMemCache(chatMessage.getMsg()) == null) {
					try {
						Bitmap mBitmap = ImageUtil.getImageThumbnail(chatMessage
								.getMsg(), 200, 200);
						if (mBitmap != null) {
							holder.button1.setImageBitmap(mBitmap);
							addBitmapToMemoryCache(chatMessage.getMsg(), mBitmap);
						}
					} catch (Exception e) {
					}

				} else {
					holder.button1.setImageBitmap(getBitmapFromMemCache(chatMessage
							.getMsg()));
				}

				holder.button1.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// 打开照片的代码
						try {
							File file = new File(chatMessage.getMsg());
							Intent intent = new Intent();
							intent.setAction(android.content.Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(file), "image/*");
							context.startActivity(intent);
						} catch (Exception e) {
						}
					}
				});
			} else {
				holder.rl_msg_mine.setVisibility(View.GONE);
				holder.rl_img_mine.setVisibility(View.GONE);
				holder.rl_mp3_mine.setVisibility(View.GONE);
				holder.rl_file_mine.setVisibility(View.GONE);
				holder.rl_all_main.setVisibility(View.GONE);
				holder.rl_map_mine.setVisibility(View.GONE);
				holder.rl_map_friend.setVisibility(View.GONE);

				holder.rl_msg_friend.setVisibility(View.GONE);
				holder.rl_img_friend.setVisibility(View.VISIBLE);
				holder.rl_mp3_friend.setVisibility(View.GONE);
				holder.rl_file_friend.setVisibility(View.GONE);
				holder.rl_all_friend.setVisibility(View.VISIBLE);

				holder.raiv_faceico_friend
						.setBackgroundResource(R.drawable.female);

				// The tag lets the download callback check that this ImageView still shows this
				// message before it sets the bitmap.
				holder.button2.setTag(chatMessage);
				if (chatMessage.getMsg().contains("http://")) {
					final ImageView mView = holder.button2;
					final String pathString = MainIMService.saveDirPath
							+ "/img/" + chatMessage.getId()
							+ localFileName(chatMessage.getFileName());
					DownLoadFilesTask task = new DownLoadFilesTask(
							chatMessage.getMsg(), pathString) {
						@Override
						protected void onPostExecute(Boolean result) {
							if (result) {
								// The message text is rewritten to the local path, so later
								// getView calls take the local branch and the cache key becomes
								// the path; the message is then marked read and persisted.
								chatMessage.setMsg(pathString);
								try {
									Bitmap mBitmap = ImageUtil
											.getImageThumbnail(
													chatMessage.getMsg(), 200,
													200);
									if (mBitmap != null) {
										// Identity comparison: the bitmap is set only if the view
										// was not recycled for another message during the
										// download.
										if (mView.getTag() == chatMessage)
											mView.setImageBitmap(mBitmap);
										addBitmapToMemoryCache(chatMessage
												.getMsg(), mBitmap);
									}

									chatMessage.setIsRead(1);
									app.getDbManager().updateChatMsg(
											chatMessage);
								} catch (Exception e) {
								}
							}
						}
					};
					task.execute();
				} else {
					if (getBitmapFromMemCache(chatMessage.getMsg()) == null) {
						Bitmap mBitmap;
						try {
							mBitmap = ImageUtil.getImageThumbnail(chatMessage
									.getMsg(), 200, 200);

							if (mBitmap != null) {
								holder.button2.setImageBitmap(mBitmap);
								addBitmapToMemoryCache(chatMessage.getMsg(),
										mBitmap);
							}
						} catch (Exception e) {
						}
					} else {
						holder.button2
								.setImageBitmap(getBitmapFromMemCache(chatMessage
										.getMsg()));
					}
				}

				holder.button2.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						try {
							File file = new File(chatMessage.getMsg());
							Intent intent = new Intent();
							intent.setAction(android.content.Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(file), "image/*");
							context.startActivity(intent);
						} catch (Exception e) {
						}
					}
				});
				if (windowsType == 2) {
					holder.tv_friend_nickname.setVisibility(View.VISIBLE);
					String nick = ChatTestActivity.getNickByJid(chatMessage.getFrom());
					holder.tv_friend_nickname.setText(nick);
				} else {
					holder.tv_friend_nickname.setVisibility(View.INVISIBLE);
				}
			}
		} else if (chatMessage.getType() == 3) {

			if (chatMessage.getFrom().equals(pUserId)) {
				holder.rl_msg_mine.setVisibility(View.GONE);
				holder.rl_img_mine.setVisibility(View.GONE);
				holder.rl_mp3_mine.setVisibility(View.VISIBLE);
				holder.rl_file_mine.setVisibility(View.GONE);
				holder.rl_all_main.setVisibility(View.VISIBLE);
				holder.rl_map_mine.setVisibility(View.GONE);
				holder.rl_map_friend.setVisibility(View.GONE);

				holder.rl_msg_friend.setVisibility(View.GONE);
				holder.rl_img_friend.setVisibility(View.GONE);
				holder.rl_mp3_friend.setVisibility(View.GONE);
				holder.rl_file_friend.setVisibility(View.GONE);
				holder.rl_all_friend.setVisibility(View.GONE);

				holder.raiv_faceico_mine.setBackgroundResource(R.drawable.male);
				// Own voice rows show the raw sender id as the nickname.
				holder.tv_mine_nickname.setText(chatMessage.getFrom());
				// Example: a length of 5 shows as 5''.
				holder.txt_play_time_mine.setText(String.valueOf(chatMessage
						.getLength())
						+ "''");

				holder.img_play_flag_mine.setVisibility(View.GONE);
				final ViewHolder palyholder = holder;
				holder.img_play_mine.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startPlay(chatMessage.getMsg(), palyholder, 1);
					}
				});

			} else {
				holder.rl_msg_mine.setVisibility(View.GONE);
				holder.rl_img_mine.setVisibility(View.GONE);
				holder.rl_mp3_mine.setVisibility(View.GONE);
				holder.rl_file_mine.setVisibility(View.GONE);
				holder.rl_all_main.setVisibility(View.GONE);
				holder.rl_map_mine.setVisibility(View.GONE);
				holder.rl_map_friend.setVisibility(View.GONE);

				holder.rl_msg_friend.setVisibility(View.GONE);
				holder.rl_img_friend.setVisibility(View.GONE);
				holder.rl_mp3_friend.setVisibility(View.VISIBLE);
				holder.rl_file_friend.setVisibility(View.GONE);
				holder.rl_all_friend.setVisibility(View.VISIBLE);

				holder.raiv_faceico_friend
						.setBackgroundResource(R.drawable.female);
				holder.tv_friend_nickname.setText(chatMessage.getFrom());

				// The unplayed marker shows whenever isRead is anything other than 1.
				if (chatMessage.getIsRead() == 1) {
					holder.img_play_flag_friend.setVisibility(View.GONE);
				} else {
					holder.img_play_flag_friend.setVisibility(View.VISIBLE);
				}
				holder.txt_play_time_friend.setText(String
						.valueOf(chatMessage.getLength())
						+ "''");

				final ViewHolder palyholder = holder;
				holder.img_play_friend
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The first play marks the message read in the database by id and
								// in memory, and hides the marker before playback, so the marker
								// stays hidden on redraw.
								if (chatMessage.getIsRead() == 0) {

									app.getDbManager().updateChatMsg(
											chatMessage.getId());
									chatMessage.setIsRead(1);
									palyholder.img_play_flag_friend
											.setVisibility(View.GONE);
								}
								startPlay(chatMessage.getMsg(), palyholder, 2);
							}
						});
				if (windowsType == 2) {
					holder.tv_friend_nickname.setVisibility(View.VISIBLE);
					String nick = ChatTestActivity.getNickByJid(chatMessage.getFrom());
					holder.tv_friend_nickname.setText(nick);
				} else {
					holder.tv_friend_nickname.setVisibility(View.INVISIBLE);
				}
			}
		}

		else if (chatMessage.getType() == 4) {
			if (chatMessage.getFrom().equals(pUserId)) {
				holder.rl_msg_mine.setVisibility(View.GONE);
				holder.rl_img_mine.setVisibility(View.GONE);
				holder.rl_mp3_mine.setVisibility(View.GONE);
				holder.rl_file_mine.setVisibility(View.VISIBLE);
				holder.rl_all_main.setVisibility(View.VISIBLE);
				holder.rl_map_mine.setVisibility(View.GONE);
				holder.rl_map_friend.setVisibility(View.GONE);

				holder.rl_msg_friend.setVisibility(View.GONE);
				holder.rl_img_friend.setVisibility(View.GONE);
				holder.rl_mp3_friend.setVisibility(View.GONE);
				holder.rl_file_friend.setVisibility(View.GONE);
				holder.rl_all_friend.setVisibility(View.GONE);

				holder.raiv_faceico_mine.setBackgroundResource(R.drawable.male);

				if (chatMessage.getFileName() != null) {
					holder.txt_file_name_mine.setText(chatMessage.getFileName());
				}
				// For file messages isRead is used as a percentage; for example, 37 shows the sent
				// text with "37%", and 100 or more shows the completed text.
				if (chatMessage.getIsRead() < 100) {
					holder.txt_file_progress_mine.setText("已发送"
							+ String.valueOf(chatMessage.getIsRead()) + "%");
				} else {
					holder.txt_file_progress_mine.setText("发送完成");
				}
				holder.txt_file_size_mine.setText(String.valueOf(chatMessage
						.getLength()));

			} else {
				holder.rl_msg_mine.setVisibility(View.GONE);
				holder.rl_img_mine.setVisibility(View.GONE);
				holder.rl_mp3_mine.setVisibility(View.GONE);
				holder.rl_file_mine.setVisibility(View.GONE);
				holder.rl_all_main.setVisibility(View.GONE);
				holder.rl_map_mine.setVisibility(View.GONE);
				holder.rl_map_friend.setVisibility(View.GONE);

				holder.rl_msg_friend.setVisibility(View.GONE);
				holder.rl_img_friend.setVisibility(View.GONE);
				holder.rl_mp3_friend.setVisibility(View.GONE);
				holder.rl_file_friend.setVisibility(View.VISIBLE);
				holder.rl_all_friend.setVisibility(View.VISIBLE);

				holder.raiv_faceico_friend
						.setBackgroundResource(R.drawable.female);

				holder.tv_friend_nickname.setText(chatMessage.getFrom());

				holder.txt_file_name_friend.setText(chatMessage.getFileName());
				holder.txt_file_size_friend.setText(String.valueOf(chatMessage
						.getLength()));
				// Friend files: 0 or below offers a tap to receive, 1 to 99 shows progress, and
				// 100 or more shows completion.
				if (chatMessage.getIsRead() <= 0) {
					holder.txt_file_progress_friend.setText("接受文件");
					holder.txt_file_progress_friend
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(final View v) {
									chatMessage.getMsg();
									((TextView) v).setText("准备接受");
									// The received file is saved under saveDirPath/file/ using
									// only the base name of getFileName().
									final String pathString = MainIMService.saveDirPath
											+ "/file/"
											+ localFileName(chatMessage.getFileName());
									DownLoadFilesTask task = new DownLoadFilesTask(
											chatMessage.getMsg(), pathString) {
										@Override
										protected void onPostExecute(
												Boolean result) {
											// On success the message is set to 100 percent and its
											// text to the local path, then the list is redrawn and
											// the row persisted.
											if (result) {
												((TextView) v).setText("接受完成");
												chatMessage.setIsRead(100);
												chatMessage.setMsg(pathString);
												notifyDataSetChanged();
												app.getDbManager()
														.updateChatMsg(
																chatMessage);
												Log.d("infozxq", "recive true");
											} else {
												Log
														.d("infozxq",
																"recive false");
											}

										}

										// Each progress step writes the percentage into isRead
										// (the long is cut to an int), redraws the list and
										// updates the database, so progress survives a restart.
										@Override
										protected void onProgressUpdate(
												Long... progress) {
											((TextView) v).setText("已接受"
													+ progress[0] + "%");
											chatMessage
													.setIsRead(progress[0]
															.intValue());
											notifyDataSetChanged();
											app.getDbManager().updateChatMsg(
													chatMessage);
											Log.d("infozxq", "progress "
													+ progress[0]);
										}

									};
									task.execute();

								}
							});
				} else if (chatMessage.getIsRead() < 100) {
					holder.txt_file_progress_friend.setText("已接受"
							+ String.valueOf(chatMessage.getIsRead()) + "%");
				} else {
					holder.txt_file_progress_friend.setText("接受完毕");
				}

				if (windowsType == 2) {
					holder.tv_friend_nickname.setVisibility(View.VISIBLE);
					String nick = ChatTestActivity.getNickByJid(chatMessage.getFrom());
					holder.tv_friend_nickname.setText(nick);
				} else {
					holder.tv_friend_nickname.setVisibility(View.INVISIBLE);
				}
			}
		}

		else if (chatMessage.getType() == 7) {
			// Location rows take their title from getFileName() and their detail text from
			// getMsg().
			if (chatMessage.getFrom().equals(pUserId)) {
				holder.rl_msg_mine.setVisibility(View.GONE);
				holder.rl_img_mine.setVisibility(View.GONE);
				holder.rl_mp3_mine.setVisibility(View.GONE);
				holder.rl_file_mine.setVisibility(View.GONE);
				holder.rl_all_main.setVisibility(View.VISIBLE);
				holder.rl_map_mine.setVisibility(View.VISIBLE);
				holder.rl_map_friend.setVisibility(View.GONE);

				holder.rl_msg_friend.setVisibility(View.GONE);
				holder.rl_img_friend.setVisibility(View.GONE);
				holder.rl_mp3_friend.setVisibility(View.GONE);
				holder.rl_file_friend.setVisibility(View.GONE);
				holder.rl_all_friend.setVisibility(View.GONE);

				holder.raiv_faceico_mine.setBackgroundResource(R.drawable.male);
				holder.txt_map_mine_title.setText(chatMessage.getFileName());
				holder.txt_map_mine_detail.setText(chatMessage.getMsg());

			} else {
				holder.rl_msg_mine.setVisibility(View.GONE);
				holder.rl_img_mine.setVisibility(View.GONE);
				holder.rl_mp3_mine.setVisibility(View.GONE);
				holder.rl_file_mine.setVisibility(View.GONE);
				holder.rl_all_main.setVisibility(View.GONE);
				holder.rl_map_mine.setVisibility(View.GONE);
				holder.rl_map_friend.setVisibility(View.VISIBLE);

				holder.rl_msg_friend.setVisibility(View.GONE);
				holder.rl_img_friend.setVisibility(View.GONE);
				holder.rl_mp3_friend.setVisibility(View.GONE);
				holder.rl_file_friend.setVisibility(View.GONE);
				holder.rl_all_friend.setVisibility(View.VISIBLE);

				holder.raiv_faceico_friend
						.setBackgroundResource(R.drawable.female);

				holder.txt_map_friend_title.setText(chatMessage.getFileName());
				holder.txt_map_friend_detail.setText(chatMessage.getMsg());

				if (windowsType == 2) {
					holder.tv_friend_nickname.setVisibility(View.VISIBLE);
					String nick = ChatTestActivity.getNickByJid(chatMessage.getFrom());
					holder.tv_friend_nickname.setText(nick);
				} else {
					holder.tv_friend_nickname.setVisibility(View.INVISIBLE);
				}
			}
		}

		return convertView;
	}

	/**
	 * Holder for one row's child views, kept in the row's tag; it holds both the own-side and
	 * friend-side variant of every container.
	 */
	class ViewHolder {
		public TextView main_time;
		ImageView raiv_faceico_friend, raiv_faceico_mine;
		RelativeLayout rl_img_mine;
		RelativeLayout rl_mp3_mine;
		RelativeLayout rl_img_friend;
		RelativeLayout rl_mp3_friend;
		RelativeLayout rl_file_friend;
		RelativeLayout rl_file_mine;
		ImageView button1;
		ImageView button2;
		ImageView img_play_flag_friend;
		ImageView img_play_flag_mine;
		public TextView txt_file_progress_mine;
		public TextView txt_file_name_mine;
		public TextView txt_file_size_mine;
		TextView txt_play_time_friend;
		TextView txt_play_time_mine;
		TextView tv_friend_range;

		public TextView txt_file_name_friend;
		public TextView txt_file_size_friend;

		public TextView txt_file_progress_friend;
		ImageView img_play_friend;
		ImageView img_play_mine;
		TextView tv_msg_content_friend;
		TextView tv_msg_content_mine;
		RelativeLayout rl_all_friend;
		RelativeLayout rl_all_main;
		RelativeLayout rl_msg_mine;
		RelativeLayout rl_map_mine;
		RelativeLayout rl_map_friend;
		RelativeLayout rl_msg_friend;
		TextView tv_mine_nickname;
		TextView tv_friend_nickname;
		TextView txt_map_friend_title;
		TextView txt_map_friend_detail;
		TextView txt_map_mine_title;
		TextView txt_map_mine_detail;
	}

	// 计算amrFile的时长
	public static long getAmrDuration(File file) throws IOException {
		long duration = -1;
		int[] packedSize = { 12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0,
				0, 0 };
		RandomAccessFile randomAccessFile = null;
		int frameCount = 0;
		try {
			randomAccessFile = new RandomAccessFile(file, "rw");
			long length = file.length(); // 文件的长度
			int pos = 6; // 设置初始位置
			frameCount = 0; // 初始帧数
			int packedPos = -1;

			/** 按帧来计算 */
			byte[] datas = new byte[1]; // 用来存放帧头的数据
			while (pos <= length) {
				randomAccessFile.seek(pos);
				if (randomAccessFile.read(datas, 0, 1) != 1) {
					// This fallback value is kept only when no frame was counted; otherwise it is
					// replaced after the loop.
					duration = length > 0 ? ((length - 6) / 650) : 0;
					break;
				}
				// The shift sign-extends the byte, but the 0x0F mask keeps the index between 0 and
				// 15, always inside the 16-entry table.
				packedPos = (datas[0] >> 3) & 0x0F;
				pos += packedSize[packedPos] + 1;
				frameCount++;
			}
		} finally {
			if (randomAccessFile != null) {
				randomAccessFile.close();
			}
		}

		/** 帧数*20 */
		if (frameCount > 0) {
			// Overrides both the -1 start value and the fallback whenever at least one frame was
			// read.
			duration = frameCount * 20;
		}
		return duration;
	}

	/**
	 * The src value comes from msgConvert as a resource id, so parseInt succeeds for those tags.
	 * User text is htmlEncoded first, so it cannot add img tags of its own. Each drawable is sized
	 * to an expression_wh square.
	 */
	final Html.ImageGetter imageGetter_resource = new Html.ImageGetter() {

		@Override
		public Drawable getDrawable(String source) {
			Drawable drawable = null;
			int rId = Integer.parseInt(source);
			Resources res = context.getResources();
			drawable = res.getDrawable(rId);
			drawable.setBounds(0, 0, expression_wh, expression_wh);
			return drawable;

		}

	};

	/**
	 * Null input gives null; "a/b/c.jpg" gives "c.jpg".
	 */
	private static String localFileName(String name) {
		if (name == null) {
			return null;
		}
		return new File(name).getName();
	}

	/**
	 * Replaces each emoticon code with an img tag whose src is its resource id, in list order.
	 * Because the replacements run one after another, a code that is a prefix of a later code
	 * consumes that code's text first, so the order of expressionList matters.
	 */
	private String msgConvert(String content) {
		Log.v("_____________", "1content = " + content);
		for (int i = 0; i < ChatTestActivity.expressionList.size(); i++) {
			content = content.replace(
					ChatTestActivity.expressionList.get(i).code, "<img src=\""
							+ ChatTestActivity.expressionList.get(i).drableId
							+ "\" />");
		}
		Log.v("_____________", "2content = " + content);
		return content;
	}
}
