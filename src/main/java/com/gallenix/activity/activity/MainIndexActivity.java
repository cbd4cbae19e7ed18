/*
 * Runs a splash screen: it shows the first configured ad image and counts down three seconds, then
 * opens FoodIndexActivity. The ad bitmap comes from the app's memory cache if it is there, or else
 * loadAds downloads it on the thread pool, caches it and saves it to disk. A Handler ticks once a
 * second to update the counter. Tapping the image, the skip text or the counter, or reaching zero,
 * leaves the screen.
 */
package com.gallenix.activity.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallenix.framework.IActivity;
import com.gallenix.framework.IRunnable;
import com.gallenix.util.HttpUtil;
import com.gallenix.util.ImageUtil;
import com.gallenix.util.ThreadPoolUtils;
import com.talberio.R;

public class MainIndexActivity extends IActivity
{
	
	/**
	 * Set by toMainActivity, so later timer ticks or skip taps do not open the next screen a
	 * second time.
	 */
	private boolean jumpMainActivity = false;
	private Bitmap mBitmap;
	private ImageView lay_img;
	/**
	 * Seconds left on the counter. The handler decrements it once per tick, so the next screen
	 * opens after the third tick.
	 */
	private int countTime = 3;
	private TextView txt_jump, txt_num;
	private String adString;

	@Override
	protected void initControls()
	{
		super.initControls();
		setContentView(R.layout.wel_bg);
		lay_img = (ImageView) findViewById(R.id.lay_img);
		txt_jump = (TextView) findViewById(R.id.txt_jump);

		String urlString = null;
		// Only the first ad URL is used. Like loadAds, this check also tests getAds() for
		// null.
		if(!(app.getSetting() == null || app.getSetting().getAds() == null || app.getSetting().getAds().isEmpty()))
			urlString = app.getSetting().getAds().get(0);
		if (urlString != null)
		{
			mBitmap = app.getBitmapCache().getFromMemoryCache(urlString);
			if (mBitmap != null)
			{
				lay_img.setImageBitmap(mBitmap);
				// The ad id is whatever follows the last "=" in the URL. For example, "...?id=7"
				// gives 7. With no "=", lastIndexOf returns -1, so the whole URL is parsed, the
				// parse fails and adClick stays 0.
				String temp = urlString
						.substring(urlString.lastIndexOf("=") + 1);
				Log.d("zxq", " " + temp);
				try
				{
					adClick = Integer.valueOf(temp);
				} catch (NumberFormatException e)
				{
				}
			} else
			{
				loadAds();
			}
		}

		lay_img.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				Intent intent = new Intent(MainIndexActivity.this,
						FoodIndexActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				// Only the image tap passes the ad id. The timer and skip paths go through
				// toMainActivity, which never sets this extra.
				intent.putExtra("isShowAd", adClick);
				startActivity(intent);
				finish();
			}
		});
		mStartTime = System.currentTimeMillis();
		txt_num = (TextView) findViewById(R.id.txt_number);
		// The first tick comes one second after setup. Each tick then schedules the next one.
		mHandler.sendEmptyMessageDelayed(1, 1000);

		txt_jump.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				toMainActivity();
			}
		});
		txt_num.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				toMainActivity();
			}
		});

	}

	long mStartTime = 0;
	/**
	 * Parsed from the ad URL. Stays 0 when the URL has no numeric tail.
	 */
	Integer adClick = 0;

	void loadAds()
	{
		// Any exception while reading the settings or submitting the task is caught and ignored,
		// so the splash screen still counts down without an ad.
		try{
		if (app != null
				&& !(app.getSetting() == null || app.getSetting().getAds() == null
						|| app.getSetting().getAds().isEmpty()))
		{
			String urlString = app.getSetting().getAds().get(0);
			// A download is submitted only when the URL differs from adString or no bitmap is
			// loaded yet.
			if (!urlString.equals(adString) || mBitmap == null)
				ThreadPoolUtils.execute(new IRunnable<Bitmap>()
				{
					@Override
					public void OnFinished(Bitmap output)
					{
						if (output != null)
						{
							app.getBitmapCache().addToMemoryCache(urlString,
									output);
							lay_img.setImageBitmap(output);
							// The image is stored on disk under the MD5 of its URL in
							// MainActivity.saveDirPath, as well as in the memory cache.
							ImageUtil.saveBitmap(output,
									HttpUtil.getMD5(urlString),
									MainActivity.saveDirPath);
							app.getBitmapCache().addToMemoryCache(urlString,
									output);
							String temp = urlString.substring(urlString
									.lastIndexOf("=") + 1);
							Log.d("zxq", " " + temp);
							try
							{
								adClick = Integer.valueOf(temp);
							} catch (NumberFormatException e)
							{
							}
							Log.d("infozxq", "loadAds下载图片");
						}
					}

					@Override
					public Bitmap dobackground()
					{
						HttpUtil httpUtil = new HttpUtil();
						return httpUtil.downloadImage(urlString);
					}
				});

		}
		}catch(Exception e){
			
		}
	}

	Handler mHandler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == 1)
			{
				// The next tick is queued before the count is checked. At zero, removeMessages
				// below cancels it so the timer stops.
				mHandler.sendEmptyMessageDelayed(1, 1000);
				countTime--;
				if (countTime >= 0)
					txt_num.setText(countTime + "s");
				if (countTime == 0)
				{
					mHandler.removeMessages(1);
					toMainActivity();
				}
			}
		}
	};

	private void toMainActivity()
	{
		if (!jumpMainActivity)
		{
			jumpMainActivity = true;
			Intent intent = new Intent(this, FoodIndexActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			// Adds the startShop extra when MainActivity.mShopObj is set.
			if (MainActivity.mShopObj != null)
				intent.putExtra("startShop", true);
			startActivity(intent);
			finish();
		}
	}

}
