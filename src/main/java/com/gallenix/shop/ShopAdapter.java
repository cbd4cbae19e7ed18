/*
 * Feeds a list view of shops, one row per entry in shopList, and fills each recycled row through a
 * ViewHolder. refresh replaces the shown list. When refresh gets no shops, it shows the
 * recommended shops stored by setRecommend instead and flags that case so the first row displays a
 * no-results banner. Shop logos load through loadlogo, which checks the application's memory cache
 * first. On a cache miss it runs a pool-thread task that tries a file in the shop folder under
 * MainActivity.saveDirPath, then the network.
 */
package com.gallenix.shop;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallenix.activity.activity.MainActivity;
import com.gallenix.framework.IApplication;
import com.gallenix.framework.IRunnable;
import com.gallenix.util.HttpUtil;
import com.gallenix.util.ImageUtil;
import com.gallenix.util.LocationUtil;
import com.gallenix.util.ThreadPoolUtils;
import com.talberio.R;

import java.util.ArrayList;
import java.util.List;

public class ShopAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	IApplication app;
	Context context;
	/**
	 * Rows actually displayed; getCount and getView read only this list.
	 */
	List<ShopObj> shopList = new ArrayList<ShopObj>();
	/**
	 * Fallback shops, copied into shopList when refresh receives nothing.
	 */
	List<ShopObj> Recommend = new ArrayList<ShopObj>();
	/**
	 * False while shopList holds the recommended fallback rather than real results.
	 */
	boolean havaData = true;
	/**
	 * Image-service prefix from the application; logo URLs append the logo address and a fixed
	 * 300x200 size as query parameters.
	 */
	private String base = null;
	View.OnClickListener Listener;

	public ShopAdapter(Context context, IApplication app) {
		this.mInflater = LayoutInflater.from(context);
		this.app = app;
		this.context = context;
		base = app.getPicUrl();
	}

	/**
	 * Copies the given list rather than keeping it. setRecommend must run first for the fallback
	 * to have content, because Recommend is copied at this moment; later setRecommend calls leave
	 * the displayed rows unchanged until the next refresh.
	 */
	void refresh(List<ShopObj> list) {
		shopList.clear();
		if (list == null || list.isEmpty()) {
			shopList.addAll(Recommend);
			havaData = false;
		} else {
			shopList.addAll(list);
			havaData = true;
		}
		Log.d("infozxq", " refresh:" + havaData);
		notifyDataSetChanged();

	}

	/**
	 * A null list is ignored and keeps the previous recommendations, while an empty list clears
	 * them.
	 */
	void setRecommend(List<ShopObj> list) {
		if (list == null) {
			return;
		}
		Recommend.clear();
		Recommend.addAll(list);

	}

	/**
	 * 添加图片到缓存中
	 * 
	 * @param key
	 * @param photo
	 */
	public void addBitmapToMemoryCache(String key, Bitmap photo) {

		// Stores only when the key is absent, so the first bitmap cached for a URL stays.
		if (getBitmapFromMemCache(key) == null) {
			app.getBitmapCache().addToMemoryCache(key, photo);
		}

	}

	/**
	 * 从内存中读取图片
	 * 
	 * @param key
	 * @return
	 */
	public Bitmap getBitmapFromMemCache(String key) {
		return app.getBitmapCache().getFromMemoryCache(key);
	}

	@Override
	public int getCount() {
		return shopList.size();
	}

	/**
	 * Unlike getCount, this falls back to the recommended list's size when shopList is empty, and
	 * returns 0 when both are empty.
	 */
	public int getCounts() {

		if (shopList != null && !shopList.isEmpty()) {
			return shopList.size();
		} else if (Recommend != null && !Recommend.isEmpty()) {
			return Recommend.size();
		}

		return 0;
	}

	@Override
	public Object getItem(int position) {
		// position must be valid for whichever list is chosen; the recommended list is read only
		// when shopList is empty.
		if (shopList != null && !shopList.isEmpty()) {
			return shopList.get(position);
		} else if (Recommend != null && !Recommend.isEmpty()) {
			return Recommend.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		if (shopList != null && !shopList.isEmpty()) {
			return shopList.get(position).getId();
		} else if (Recommend != null && !Recommend.isEmpty()) {
			return Recommend.get(position).getId();
		}

		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row inflates item_shop and caches its child views in a ViewHolder stored as the
		// tag; a recycled row reuses that holder, so every view below must be set on each call to
		// replace what the previous shop left.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_shop, null);

			holder.lay_noRus = (LinearLayout) convertView
					.findViewById(R.id.lay_noRus);
			holder.img_icon = (ImageView) convertView
					.findViewById(R.id.img_icon);
			holder.img_star = (ImageView) convertView
					.findViewById(R.id.img_star);
			holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
			holder.txt_star = (TextView) convertView.findViewById(R.id.txt_star);
			holder.txt_address = (TextView) convertView
					.findViewById(R.id.txt_address);
			holder.txt_distance = (TextView) convertView
					.findViewById(R.id.txt_distance);
			holder.lly_main = (LinearLayout) convertView
					.findViewById(R.id.lly_main);
			holder.img_iwifi = (ImageView) convertView
					.findViewById(R.id.img_iwifi);
			holder.img_hezuo = (ImageView) convertView
					.findViewById(R.id.img_hezuo);
			holder.img_wei = (ImageView) convertView.findViewById(R.id.img_wei);
			holder.img_hui = (ImageView) convertView.findViewById(R.id.img_hui);
			holder.img_yuding = (ImageView) convertView
					.findViewById(R.id.img_yuding);

			holder.txt_categ = (TextView) convertView
					.findViewById(R.id.txt_category1);
			holder.txt_View = (TextView) convertView.findViewById(R.id.txt_View);
			holder.txt_hot = (TextView) convertView.findViewById(R.id.txt_hot);
			holder.txt_personPay = (TextView) convertView
					.findViewById(R.id.txt_personPay);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// With fallback data the first row shows the no-results banner; with real results it shows
		// the txt_View header instead. Only position 0 gets either one.
		if (havaData == false) {
			if (position == 0) {
				holder.lay_noRus.setVisibility(View.VISIBLE);
				holder.txt_View.setVisibility(View.GONE);

				// An empty click listener makes the banner handle taps itself, so tapping it does
				// nothing.
				holder.lay_noRus.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
			} else {
				holder.txt_View.setVisibility(View.GONE);
				holder.lay_noRus.setVisibility(View.GONE);
			}
		} else {

			if (position == 0) {
				holder.txt_View.setVisibility(View.VISIBLE);
			} else {

				holder.txt_View.setVisibility(View.GONE);
			}

			holder.lay_noRus.setVisibility(View.GONE);

		}

		final ShopObj data = shopList.get(position);

		// For example a logo of a.jpg yields base + "?url=a.jpg&width=300&height=200", which is
		// also the memory-cache key and the input to the disk file's MD5 name.
		String iconUrl = base + "?url=" + data.getLogo()
				+ "&width=300&height=200";

		Log.e("iconUrl=", "" + iconUrl);

		loadlogo(holder.img_icon, iconUrl);

		holder.txt_name.setText(data.getName());

		holder.txt_address.setVisibility(View.VISIBLE);
		if (data.getBusinesscircle() != null) {
			holder.txt_address.setText(data.getBusinesscircle());
		} else if (data.getRegion() != null) {
			holder.txt_address.setText(data.getRegion());
		} else {
			holder.txt_address.setVisibility(View.GONE);
		}

		// A distance that LocationUtil formats as 0米 is shown as blank spaces instead.
		if (LocationUtil.getDistanceText(data.getDistance()).equals("0米")) {
			holder.txt_distance.setText("   ");
		} else {
			holder.txt_distance.setText(LocationUtil.getDistanceText(data
					.getDistance()));
		}

		holder.dataItem = data;
		// These defaults cover a null rating and clear a recycled row. A rating of 4.5 shows 4.5分
		// with star4, 2.5 shows star3, and any value above 0 and below 2 shows star1.
		holder.txt_star.setText("0分");
		holder.img_star.setImageResource(R.drawable.star0);
		if (data.getRating() != null) {
			holder.txt_star.setText(data.getRating() + "分");

			if (data.getRating() >= (double) 5) {
				holder.img_star.setImageResource(R.drawable.star5);
			} else if (data.getRating() >= (double) 4) {
				holder.img_star.setImageResource(R.drawable.star4);
			} else if (data.getRating() >= (double) 3) {
				holder.img_star.setImageResource(R.drawable.star3);
			} else if (data.getRating() >= (double) 2) {
				holder.img_star.setImageResource(R.drawable.star3);
			} else if (data.getRating() > (double) 0) {
				holder.img_star.setImageResource(R.drawable.star1);
			} else {
				holder.img_star.setImageResource(R.drawable.star0);
			}
		}

		if (!TextUtils.isEmpty(data.getFreewifi())) {

			holder.img_iwifi.setBackgroundResource(R.drawable.shop_iwifi);
		} else {
			holder.img_iwifi.setBackgroundResource(R.drawable.shop_iwifi_g);
		}

		// The border turns red when inWifi is 1 or the shop has at least one active order;
		// otherwise it is gray.
		if (data.getInWifi() != null && data.getInWifi() == 1) {
			holder.lly_main.setBackgroundResource(R.drawable.border_corner_red);

		} else if (data.getActOrderCount() != null
				&& data.getActOrderCount() > 0) {
			holder.lly_main.setBackgroundResource(R.drawable.border_corner_red);
		}

		else {
			holder.lly_main
					.setBackgroundResource(R.drawable.border_corner_gray);
		}
		if (data.getIsTakeaway() == 1) {
			holder.img_wei.setBackgroundResource(R.drawable.icon_wai);
		} else {
			holder.img_wei.setBackgroundResource(R.drawable.icon_wai_g);
		}

		if (data.getIsReserve() == 1) {
			holder.img_yuding.setBackgroundResource(R.drawable.icon_yuding);
		} else {
			holder.img_yuding.setBackgroundResource(R.drawable.icon_yuding_g);
		}

		if (data.getBuyOpenStatus() == 1) {
			holder.img_hezuo.setBackgroundResource(R.drawable.shop_hezuo);
		} else {
			holder.img_hezuo.setBackgroundResource(R.drawable.shop_hezuo_g);
		}

		// A discount string needs at least two characters to light the icon; a single character
		// counts as none.
		if (data.getDiscount() != null && data.getDiscount().length() > 1) {
			holder.img_hui.setBackgroundResource(R.drawable.icon_hui);

		} else {
			holder.img_hui.setBackgroundResource(R.drawable.icon_hui_g);
		}

		// Falls back to 美食 when the type name is null or only whitespace.
		holder.txt_categ.setText("美食");
		if (data.getTypeName() != null
				&& !TextUtils.isEmpty(data.getTypeName().toString().trim())) {
			holder.txt_categ.setText(data.getTypeName());
		}

		if (data.getWaitTable() != null) {
			holder.txt_hot.setText(data.getWaitTable() + "");
		} else {
			holder.txt_hot.setText("0");
		}
		if (data.getPersonPay() != null) {
			holder.txt_personPay.setText("￥" + data.getPersonPay() + "/人");
		} else {
			holder.txt_personPay.setText("￥0/人");
		}
		return convertView;
	}

	void loadlogo(final ImageView imageView, final String imagurl) {

		// Tagging the view with its URL lets the background callback tell that the row now shows
		// another shop.
		imageView.setTag(imagurl);
		Bitmap bitmap = getBitmapFromMemCache(imagurl);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			// The placeholder stays visible until the pool task finishes.
			imageView.setImageResource(R.drawable.no_shop_logo_m);
			ThreadPoolUtils.execute(new IRunnable<Bitmap>() {

				@Override
				public void OnFinished(Bitmap arg) {
					// The row may have been reused for another shop meanwhile.
					if (!imagurl.equals(imageView.getTag())) {
						return;
					}
					if (arg != null) {
						imageView.setImageBitmap(arg);
					} else {

						imageView.setImageResource(R.drawable.no_shop_logo_m);
					}

				}

				@Override
				public Bitmap dobackground() {

					Bitmap bitmap = null;
					try {
						// The disk copy lives under saveDirPath/shop/, named by the URL's MD5, and
						// is decoded as a 120x100 thumbnail; any exception counts as a miss.
						bitmap = ImageUtil.getImageThumbnail(
								MainActivity.saveDirPath + "/shop/"
										+ HttpUtil.getMD5(imagurl), 120, 100);
					} catch (Exception e) {

					}
					if (bitmap != null) {

						addBitmapToMemoryCache(imagurl, bitmap);
					} else {
						// On a disk miss the image is downloaded, cached in memory and saved under
						// the same MD5 name so later loads hit the disk. A failure returns null,
						// and OnFinished then shows the placeholder.
						try {
							HttpUtil httpUtil = new HttpUtil();
							bitmap = httpUtil.downloadImage(imagurl);
							if (bitmap != null) {
								addBitmapToMemoryCache(imagurl, bitmap);
								// 下载后,保存在目录下
								ImageUtil.saveBitmap(bitmap,
										HttpUtil.getMD5(imagurl),
										MainActivity.saveDirPath + "/shop/");

							}
						} catch (Exception e) {
							bitmap = null;
						}
					}
					return bitmap;
				}
			});

		}
	}

	/**
	 * Maps a whole star count to a drawable: 1 gives star1, 2 gives star3, 3 and 4 keep star4, 5
	 * gives star5, and anything else gives star0.
	 */
	int getStarImage(int star) {
		int resId = R.drawable.star4;
		switch (star) {
		case 1:
			resId = R.drawable.star1;
			break;
		case 2:
			resId = R.drawable.star3;
			break;
		case 3:
		case 4:
			break;
		case 5:
			resId = R.drawable.star5;
			break;
		default:
			resId = R.drawable.star0;
			break;
		}
		return resId;
	}

	public final class ViewHolder {
		public LinearLayout lay_noRus;
		public ImageView img_icon;// 商家显示图
		public LinearLayout lly_main;
		public TextView txt_name;// 商家名
		public TextView txt_tel;
		public TextView txt_categ;
		public TextView txt_hot;// 当前排大小
		public ImageView img_star;
		public TextView txt_star;
		public TextView txt_distance;
		public TextView txt_address;// 地址
		public ImageView img_iwifi;
		public ImageView img_yuding;
		public ImageView img_hui;
		public ImageView img_hezuo;
		public ImageView img_wei;
		public TextView txt_View;
		public TextView txt_personPay;
		public ShopObj dataItem;
	}

	/**
	 * 删除
	 * 
	 * @param index
	 */
	public void remove(int index) {

		// index must be within shopList; the row disappears on the next redraw.
		shopList.remove(index);
		notifyDataSetChanged();

	}
}
