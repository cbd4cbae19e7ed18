/*
 * Fills ShopProductUpdateActivity's form from the loaded product. It keeps the product's
 * categoryId on the screen and rebuilds the screen's attribute list in place.
 */
package com.talberio.activity.shop;

import android.content.Context;
import android.view.View;

import com.talberio.R;
import com.talberio.config.ApiConfig;
import com.talberio.config.ModelApi;
import com.talberio.obj.ShopProductObj;
import com.talberio.util.FormatUtil;
import com.talberio.util.ImageLoadTask;

/**
 * Loads the product (shopApi.getShopProductObj) into its edit form: fields, photo, takeaway
 * switch and attributes; its category is the one the name is checked in.
 */
public class ShopProductLoadTask extends ScreenTask<ShopProductUpdateActivity> {

	public ShopProductLoadTask(ShopProductUpdateActivity activity, Context context, String service, String method, int productId) {
		super(activity, context, service, method, productId);
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		// The spinner is hidden before the check, so it also stops on failure.
		screen.progressBar.setVisibility(View.GONE);
		if (!ok(result)) {
			fail(result);
			return;
		}
		ShopProductObj product = read(result, ShopProductObj.class);
		screen.categoryId = product.getCategoryId();
		screen.nameEdit.setText(product.getName());
		// The price is shown with two decimals.
		screen.priceEdit.setText(FormatUtil.format(product.getUnitPrice(), 2));
		screen.descriptionEdit.setText(product.getDescription());
		// Only 1 checks the takeaway-yes label; null or any other value checks no.
		screen.takeawayGroup.check(Integer.valueOf(1).equals(product.getIsTakeaway()) ? R.id.lbl_shop_istakeaway_true : R.id.lbl_shop_istakeaway_false);
		if (product.getPhoto() != null)
			new ImageLoadTask(screen.photoView).execute(ApiConfig.serverUrl + "?type=image&url=" + product.getPhoto());
		// The list is cleared first, so a reload replaces the attributes rather than adding to
		// them. A null list leaves it empty before refreshAttributeList redraws it.
		screen.attributes.clear();
		if (product.getAttributes() != null)
			screen.attributes.addAll(product.getAttributes());
		screen.refreshAttributeList();
	}
}
