/*
 * Reply handler shared by two screens: each constructor sets only one of site and reserve, and
 * onPostExecute chooses its path by which one is non-null.
 */
package com.talberio.activity.shop;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.talberio.config.ApiTask;
import com.talberio.config.ModelApi;

/**
 * Saves an order's fields: from the dine-in screen it then adds the chosen tea; from the
 * reservation edit screen it closes that screen.
 */
public class UpdateOrderTask extends ApiTask {
	ShopOrderSiteActivity site;
	ShopOrderReserveUpdateActivity reserve;

	public UpdateOrderTask(ShopOrderSiteActivity activity, Context context, String service, String method, Object order, int count) {
		super(context, service, method, order);
		this.site = activity;
	}

	public UpdateOrderTask(ShopOrderReserveUpdateActivity activity, Context context, String service, String method, Object order) {
		super(context, service, method, order);
		this.reserve = activity;
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		boolean ok = result.getResponse().isSuccess();
		if (site != null) {
			if (ok) {
				// On the dine-in path a success moves straight on to saveDetail, leaving the
				// loading bar showing for that next step.
				site.saveDetail();
				return;
			}
			// On failure the next button is re-enabled so the user can try again.
			site.loadingBar.setVisibility(View.GONE);
			site.nextButton.setEnabled(true);
			site.showToast(result.getResponse().getMessage());
			return;
		}
		// The reservation path restores its save button for both outcomes, and closes with
		// RESULT_OK only on success.
		reserve.progressBar.setVisibility(View.GONE);
		reserve.saveButton.setVisibility(View.VISIBLE);
		if (ok) {
			reserve.showToast("修改成功");
			reserve.setResult(Activity.RESULT_OK);
			reserve.finish();
		} else {
			reserve.showToast(result.getResponse().getMessage());
		}
	}
}
