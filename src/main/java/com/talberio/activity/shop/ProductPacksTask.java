/*
 * Fetches a set meal's packs, attaches them to the product and expands its group in the menu list.
 */
package com.talberio.activity.shop;

import android.content.Context;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.talberio.R;
import com.talberio.config.ModelApi;
import com.talberio.obj.ShopProductObj;
import com.talberio.obj.ShopProductPackObj;

import java.util.List;

/**
 * Loads the dishes of a set meal (shopApi.getProductPacks) and opens them under it.
 */
public class ProductPacksTask extends ScreenTask<ShopCategoryDoubleActivity> {
	final ShopProductObj product;
	final int position;
	final TextView title;

	public ProductPacksTask(ShopCategoryDoubleActivity activity, Context context, String service, String method, int productId, ShopProductObj product, int position, TextView title) {
		// The product id is the call's argument.
		super(activity, context, service, method, productId);
		this.product = product;
		this.position = position;
		this.title = title;
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		// On failure the group stays closed and the title keeps its icon.
		if (!ok(result)) {
			fail(result);
			return;
		}
		// The packs are stored on the product, which is where the adapter's getChildrenCount and
		// getChild read them.
		product.setProductPacks(ScreenTask.<List<ShopProductPackObj>>read(result, new TypeToken<List<ShopProductPackObj>>() {}.getType()));
		// The adapter is notified before expandGroup, so the group already has its children when
		// it opens.
		screen.productAdapter.notifyDataSetChanged();
		screen.lvProduct.expandGroup(position);
		// The title icon switches to the collapse arrow to show the group is open.
		title.setCompoundDrawablesWithIntrinsicBounds(screen.getResources().getDrawable(R.drawable.msp_up_coll), null, null, null);
	}
}
