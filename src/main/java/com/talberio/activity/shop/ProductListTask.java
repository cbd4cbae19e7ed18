/*
 * Turns the shop's product list into radio buttons on the dine-in screen, checking the one the
 * screen already holds. When the list is empty, the tea title and section are hidden.
 */
package com.talberio.activity.shop;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;

import com.google.gson.reflect.TypeToken;
import com.talberio.config.ApiTask;
import com.talberio.config.ModelApi;
import com.talberio.obj.ShopProductObj;
import com.talberio.util.FormatUtil;
import com.talberio.util.JsonUtil;

import java.util.List;

/**
 * Loads the shop's teas (products of type 1) as the dine-in screen's choices, the one already
 * chosen checked; with none, the tea section is hidden.
 */
public class ProductListTask extends ApiTask {
	ShopOrderSiteActivity activity;

	public ProductListTask(ShopOrderSiteActivity activity, Context context, String service, String method) {
		super(context, service, method);
		this.activity = activity;
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		// The next button and loading bar are restored first, whatever the outcome.
		activity.nextButton.setEnabled(true);
		activity.loadingBar.setVisibility(View.GONE);
		// On failure productList keeps its previous contents, and those are what the loop below
		// shows.
		if (result.getResponse().isSuccess())
			activity.productList = JsonUtil.fromJson(result.getResponse().getResultJson(), new TypeToken<List<ShopProductObj>>() {}.getType());
		for (ShopProductObj p : activity.productList) {
			RadioButton b = new RadioButton(activity);
			// The radio id is the product id, so the group's checked id gives the chosen product
			// directly.
			b.setId(p.getId());
			b.setText(p.getName() + " ￥" + FormatUtil.format(p.getUnitPrice(), 2));
			activity.teaGroup.addView(b);
			// Preselects the product the screen held before loading, if it appears in the list.
			if (p.getId() == activity.productId)
				b.setChecked(true);
		}
		// Both the title and the layout follow the same rule: gone when there are no products,
		// visible otherwise.
		int show = activity.productList.isEmpty() ? View.GONE : View.VISIBLE;
		activity.teaTitle.setVisibility(show);
		activity.teaProductLayout.setVisibility(show);
	}
}
