/*
 * Fetches the sub-items of one set-meal row on ShopOrderUpdateActivity and stores them on that
 * detail. It then expands the row through toggleSubDetails, keyed by the detail's productId.
 */
package com.talberio.activity.shop;

import android.content.Context;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.talberio.config.ApiTask;
import com.talberio.config.ModelApi;
import com.talberio.obj.ShopOrderDetailObj;
import com.talberio.util.JsonUtil;

import java.util.List;

/**
 * Loads the items of a set meal row of the order being changed and opens them under it.
 */
public class SubDetailTask extends ApiTask {
	ShopOrderUpdateActivity activity;
	ShopOrderDetailObj detail;
	int position;
	TextView expand;

	public SubDetailTask(ShopOrderUpdateActivity activity, Context context, String service, String method, ShopOrderDetailObj detail, int position, TextView expand) {
		super(context, service, method);
		this.activity = activity;
		this.detail = detail;
		this.position = position;
		this.expand = expand;
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		// A failed call is dropped silently: nothing changes and the row stays closed.
		if (!result.getResponse().isSuccess())
			return;
		List<ShopOrderDetailObj> sub = JsonUtil.fromJson(result.getResponse().getResultJson(), new TypeToken<List<ShopOrderDetailObj>>() {}.getType());
		detail.setSubDetail(sub);
		activity.adapter.notifyDataSetChanged();
		// An empty result is still stored and redrawn, but it does not expand the row.
		if (!sub.isEmpty())
			activity.toggleSubDetails(detail.getProductId(), position, detail, expand);
	}
}
