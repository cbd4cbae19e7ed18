/*
 * Builds the restaurant tab's view once and wires its two links; the owner places the view
 * obtained from getView. Both targets open through IActivity.toNextActivity without extra data.
 */
package com.gallenix.views;

import android.view.LayoutInflater;
import android.view.View;

import com.gallenix.activity.activity.EventActionRuleActivity;
import com.gallenix.activity.activity.RecommendRestautantActivity;
import com.gallenix.framework.IActivity;
import com.talberio.R;

/**
 * Restaurant invite tab: the action button opens the restaurant recommendation, the rule link the
 * rules page.
 */
public class RestaurantTabView {
	private View mTab3View;

	public RestaurantTabView(final IActivity context) {
		// Inflated without a parent, so the root's layout parameters apply only once a container
		// adds the view.
		mTab3View = LayoutInflater.from(context).inflate(R.layout.view_tab_restaurant, null);
		mTab3View.findViewById(R.id.share_way_action_bt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// null: the recommendation screen receives no extras.
				context.toNextActivity(RecommendRestautantActivity.class, null);
			}
		});
		mTab3View.findViewById(R.id.share_way_rule_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.toNextActivity(EventActionRuleActivity.class, null);
			}
		});
	}

	public View getView() {
		return mTab3View;
	}
}
