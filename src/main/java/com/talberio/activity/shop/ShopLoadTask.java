/*
 * Turns a shopApi.getObj result into one of two screens, picked by the runtime type of screen. The
 * shop page gets its labels, star image and first photo. ShopUpdateActivity gets its edit fields,
 * radio buttons, Wi-Fi list and the shared PhotoStore.photos.
 */
package com.talberio.activity.shop;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.talberio.config.ApiConfig;
import com.talberio.config.ModelApi;
import com.talberio.image.album.ImageItem;
import com.talberio.image.album.PhotoStore;
import com.talberio.obj.DicObj;
import com.talberio.obj.ShopObj;
import com.talberio.util.ImageLoadTask;

/**
 * Loads a shop (shopApi.getObj) into the shop page or into the owner's edit form (its fields,
 * switches, photos and Wi-Fi names).
 */
public class ShopLoadTask extends ScreenTask<Object> {

	public ShopLoadTask(ShopDetailActivity activity, Context context, String service, String method, int shopId) {
		super(activity, context, service, method, shopId);
	}

	public ShopLoadTask(ShopUpdateActivity activity, Context context, String service, String method, int shopId) {
		super(activity, context, service, method, shopId);
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		// A failed call and an unreadable body both end in fail, and the screen is left as it was.
		ShopObj shop = ok(result) ? ScreenTask.<ShopObj>read(result, ShopObj.class) : null;
		if (shop == null) {
			fail(result);
			return;
		}
		if (screen instanceof ShopDetailActivity) {
			ShopDetailActivity a = (ShopDetailActivity) screen;
			a.shop = shop;
			// These are kept on the page for its other handlers, such as the orders button.
			a.shopId = shop.getId();
			a.latitude = shop.getLat();
			a.longitude = shop.getLng();
			a.loadingBar.setVisibility(View.GONE);
			a.pageTitleView.setText(shop.getName());
			a.descView.setText(shop.getDescription());
			a.discountView.setText(shop.getDiscount());
			a.addressView.setText(shop.getAddress());
			a.telView.setText(shop.getTel());
			a.categoryView.setText(shop.getTypeName());
			a.starView.setImageResource(a.starDrawable(shop.getStar() == null ? 0 : shop.getStar().intValue()));
			if (!TextUtils.isEmpty(shop.getPhoto()))
				new ImageLoadTask(a.photoView).execute(ApiConfig.serverUrl + "?type=image&url=" + shop.getPhoto().split(";")[0]);
			return;
		}
		ShopUpdateActivity a = (ShopUpdateActivity) screen;
		a.shop = shop;
		a.shopNameEdit.setText(shop.getName());
		a.shopAddressEdit.setText(shop.getAddress());
		a.shopTelEdit.setText(shop.getTel());
		a.shopDiscountEdit.setText(shop.getDiscount());
		a.shopDescriptionEdit.setText(shop.getDescription());
		a.seatingBar.setProgress(shop.getSeating() == null ? 0 : shop.getSeating());
		(Integer.valueOf(1).equals(shop.getIsTakeaway()) ? a.takeawayYesButton : a.takeawayNoButton).setChecked(true);
		(Integer.valueOf(1).equals(shop.getIsReserve()) ? a.reserveYesButton : a.reserveNoButton).setChecked(true);
		// The list is rebuilt rather than appended to, so "A;B" always yields exactly two names, A
		// and B.
		a.selectedWifis.clear();
		if (!TextUtils.isEmpty(shop.getFreewifi()))
			for (String ssid : shop.getFreewifi().split(";")) {
				DicObj wifi = new DicObj();
				wifi.setName(ssid);
				a.selectedWifis.add(wifi);
			}
		a.wifiAdapter.notifyDataSetChanged();
		a.updateWifiListHeight();
		// PhotoStore.photos is static and shared with the grid, the album picker and the save
		// task, so it is reset to this shop's paths before the grid refreshes.
		PhotoStore.photos.clear();
		if (!TextUtils.isEmpty(shop.getPhoto()))
			for (String path : shop.getPhoto().split(";")) {
				ImageItem item = new ImageItem();
				item.setImagePath(path);
				PhotoStore.photos.add(item);
			}
		a.photoAdapter.refresh();
	}
}
