/*
 * Keeps ShopCategoryAddActivity's categoryType in step with a radio group.
 */
package com.talberio.activity.shop;

import android.widget.RadioGroup;

import com.talberio.R;

/**
 * The category type chosen: 2 for the member's own kind (user type), 1 for the system kind.
 */
public class CategoryTypeChangeListener implements RadioGroup.OnCheckedChangeListener {
	final ShopCategoryAddActivity activity;

	public CategoryTypeChangeListener(ShopCategoryAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any id other than the system radio gives 2, including -1, which RadioGroup reports when
		// the checks are cleared.
		activity.categoryType = checkedId == R.id.rb_shop_category_systype ? 1 : 2;
	}
}
