/*
 * Fills ShopTableUpdateActivity's form from the loaded table, and keeps its shopId on the screen
 * for the later name check and save.
 */
package com.talberio.activity.shop;

import android.content.Context;
import android.view.View;

import com.talberio.R;
import com.talberio.config.ModelApi;
import com.talberio.obj.ShopTableObj;

/**
 * Loads the table (shopApi.getShopTableObj) into its edit form; its shop is the one the name is
 * checked in.
 */
public class ShopTableLoadTask extends ScreenTask<ShopTableUpdateActivity> {

	public ShopTableLoadTask(ShopTableUpdateActivity activity, Context context, String service, String method, int tableId) {
		super(activity, context, service, method, tableId);
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		// The spinner is hidden before the check, so it also stops on failure.
		screen.progressBar.setVisibility(View.GONE);
		if (!ok(result)) {
			fail(result);
			return;
		}
		ShopTableObj table = read(result, ShopTableObj.class);
		screen.shopId = table.getShopId();
		screen.nameEdit.setText(table.getName());
		screen.codeEdit.setText(table.getCode());
		screen.setCountEdit.setText(String.valueOf(table.getSetCount()));
		screen.minPayEdit.setText(String.valueOf(table.getMinPay()));
		screen.perAddPayEdit.setText(String.valueOf(table.getPerAddPay()));
		// Only an explicit 0 selects locked; 1, null or any other value shows the table as normal.
		screen.isValidGroup.check(Integer.valueOf(0).equals(table.getIsValid()) ? R.id.radio_isvalid_lock : R.id.radio_isvalid_normal);
		// Likewise, only 0 turns reservations off; anything else, null included, allows them.
		screen.allowReserveGroup.check(Integer.valueOf(0).equals(table.getAllowReserve()) ? R.id.radio_allowreserve_false : R.id.radio_allowreserve_true);
	}
}
