/*
 * Reports the takeaway order update back to its edit screen. The spinner gives way to the save
 * button in both outcomes. Success closes the screen with RESULT_OK, and a failure shows the
 * server's message and leaves the screen open.
 */
package com.talberio.activity.shop;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.talberio.config.ApiTask;
import com.talberio.config.ModelApi;

/**
 * Saves the edited takeaway fields of an order and closes the edit screen.
 */
public class UpdateOrderTask2 extends ApiTask {
	ShopOrderTakeawayUpdateActivity activity;

	public UpdateOrderTask2(ShopOrderTakeawayUpdateActivity activity, Context context, String service, String method, Object order) {
		super(context, service, method, order);
		this.activity = activity;
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		// Restored before the branch, so the button is usable again even when the save fails and
		// the screen stays.
		activity.progressBar.setVisibility(View.GONE);
		activity.saveButton.setVisibility(View.VISIBLE);
		if (result.getResponse().isSuccess()) {
			activity.showToast("修改成功");
			// RESULT_OK tells the opening screen that the order changed.
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} else {
			activity.showToast(result.getResponse().getMessage());
		}
	}
}
