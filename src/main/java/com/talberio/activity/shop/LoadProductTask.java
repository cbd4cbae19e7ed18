/*
 * Fills ShopProductDetailActivity from one product. On success, the product and its id are stored
 * on the activity, the text fields are set, and the set-meal and material sections appear when
 * they have entries. List heights are then updated and the photo load starts.
 */
package com.talberio.activity.shop;

import android.content.Context;
import android.view.View;

import com.talberio.config.ApiConfig;
import com.talberio.config.ModelApi;
import com.talberio.obj.ShopProductObj;
import com.talberio.util.FormatUtil;
import com.talberio.util.ImageLoadTask;

/**
 * Loads the product (shopApi.getProduct) with its set-meal dishes and materials into the detail
 * page. The owner (manage mode) gets the edit link instead of the buy controls.
 */
public class LoadProductTask extends ScreenTask<ShopProductDetailActivity> {

	public LoadProductTask(ShopProductDetailActivity activity, Context context, String service, String method, int productId) {
		super(activity, context, service, method, productId);
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		ShopProductDetailActivity a = screen;
		// The loading bar is hidden before the check, so it clears on failure too.
		a.loadingBar.setVisibility(View.GONE);
		if (!ok(result)) {
			fail(result);
			return;
		}
		ShopProductObj p = read(result, ShopProductObj.class);
		a.product = p;
		a.productId = p.getId();
		a.nameText.setText(p.getName());
		a.priceText.setText("￥" + FormatUtil.format(p.getUnitPrice(), 2));
		// The old price is shown only when present and not equal to the unit price. Otherwise the
		// field keeps whatever it held before.
		if (p.getOldPrice() != null && !p.getOldPrice().equals(p.getUnitPrice()))
			a.oldPriceText.setText("￥" + FormatUtil.format(p.getOldPrice(), 2));
		a.descriptionText.setText(p.getDescription());
		// A null description hides its section, but an empty string still shows it.
		a.descriptionLayout.setVisibility(p.getDescription() == null ? View.GONE : View.VISIBLE);
		// Shows the activity's current detailCount, not a value from the response.
		a.cartCountText.setText(String.valueOf(a.detailCount));
		// Only manageMode 1 swaps the buy controls for the edit link. Any other value leaves both
		// as they were.
		if (a.manageMode == 1) {
			a.updateText.setVisibility(View.VISIBLE);
			a.priceAddLayout.setVisibility(View.GONE);
		}
		if (p.getProductPacks() != null && !p.getProductPacks().isEmpty()) {
			// Entries are appended to the activity's lists, which the adapters read. A null or
			// empty list leaves its section untouched.
			a.packs.addAll(p.getProductPacks());
			a.packLayout.setVisibility(View.VISIBLE);
			a.packAdapter.notifyDataSetChanged();
		}
		if (p.getMaterials() != null && !p.getMaterials().isEmpty()) {
			a.materials.addAll(p.getMaterials());
			a.materialLayout.setVisibility(View.VISIBLE);
			a.materialAdapter.notifyDataSetChanged();
		}
		// Runs after both lists are filled, because their sizes set the heights.
		a.updateListHeights();
		if (p.getPhoto() != null)
			new ImageLoadTask(a.photoView).execute(ApiConfig.serverUrl + "?type=image&url=" + p.getPhoto());
	}
}
