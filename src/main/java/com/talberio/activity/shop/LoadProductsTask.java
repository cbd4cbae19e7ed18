/*
 * Serves three screens and picks the branch by the runtime type of screen. A category screen
 * either opens the product list or shows a toast. The product list and the ticket screen refill
 * their products list in place and redraw it.
 */
package com.talberio.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.talberio.config.ModelApi;
import com.talberio.obj.ShopCategoryObj;
import com.talberio.obj.ShopProductObj;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads products into a screen: a category's products (the category grid then opens the product
 * list), the products of the product list, or the tea items of a reservation ticket.
 */
public class LoadProductsTask extends ScreenTask<Object> {
	int categoryId;

	/**
	 * Passes categoryId as the call's argument and keeps it for the intent that opens the product
	 * list.
	 */
	public LoadProductsTask(ShopCategoryActivity activity, Context context, String service, String method, int categoryId, ShopCategoryObj category) {
		super(activity, context, service, method, categoryId);
		this.categoryId = categoryId;
	}

	/**
	 * The argument is null here. categoryId is kept but this screen's branch does not read it.
	 */
	public LoadProductsTask(ShopProductListActivity activity, Context context, String service, String method, int categoryId) {
		super(activity, context, service, method, null);
		this.categoryId = categoryId;
	}

	/**
	 * categoryId stays 0, and this screen's branch does not read it.
	 */
	public LoadProductsTask(ShopOrderReserveTicketActivity activity, Context context, String service, String method) {
		super(activity, context, service, method, null);
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		// A failed call or a null body becomes an empty list. Every screen treats failure as
		// having no products, and fail() is never called here.
		List<ShopProductObj> products = ok(result) ? ScreenTask.<List<ShopProductObj>>read(result, new TypeToken<List<ShopProductObj>>() {}.getType()) : null;
		if (products == null)
			products = new ArrayList<ShopProductObj>();
		if (screen instanceof ShopCategoryActivity) {
			ShopCategoryActivity activity = (ShopCategoryActivity) screen;
			activity.loadingBar.setVisibility(View.GONE);
			// A customer gets a toast and stays on the grid when the category is empty. The owner
			// opens the list anyway, where the add cell lets them create products.
			if (products.isEmpty() && activity.manageMode != 1) {
				Toast.makeText(context, "该分类暂无商品", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent(activity, ShopProductListActivity.class);
			intent.putExtra("id", categoryId);
			intent.putExtra("shopManage", activity.manageMode);
			activity.startActivity(intent);
		} else if (screen instanceof ShopProductListActivity) {
			ShopProductListActivity activity = (ShopProductListActivity) screen;
			activity.products.clear();
			activity.products.addAll(products);
			activity.productAdapter.notifyDataSetChanged();
			// The empty text stays hidden in manage mode, where the add cell is still shown.
			activity.emptyText.setVisibility(products.isEmpty() && activity.shopManage != 1 ? View.VISIBLE : View.GONE);
		} else {
			// Any other screen is taken to be the ticket screen, and the cast fails for any other
			// type.
			ShopOrderReserveTicketActivity activity = (ShopOrderReserveTicketActivity) screen;
			activity.products.clear();
			activity.products.addAll(products);
			activity.productAdapter.notifyDataSetChanged();
			// The save button appears and the progress bar hides only once products have loaded,
			// even when none did.
			activity.saveButton.setVisibility(View.VISIBLE);
			activity.progressBar.setVisibility(View.GONE);
		}
	}
}
