/*
 * Sets up a ViewPager whose pages come from a list of fragments, which now holds only
 * IntroFragment. The list is wrapped in a TabPagerAdapter backed by the support FragmentManager.
 * The back button is handled by BackClickListener.
 */
package com.talberio.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.talberio.R;
import com.talberio.activity.shop.IntroFragment;

import java.util.ArrayList;

public class FoodShopActivity extends FragmentActivity {

	ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.food_shop);
		pager = (ViewPager) findViewById(R.id.pager);
		// The order of this list is the order of the pages. Add fragments here to add pages.
		ArrayList<Fragment> pageList = new ArrayList<Fragment>();
		pageList.add(new IntroFragment());
		FragmentManager fm = getSupportFragmentManager();
		TabPagerAdapter tpAdapter = new TabPagerAdapter(fm, pageList);
		pager.setAdapter(tpAdapter);
		findViewById(R.id.btn_back).setOnClickListener(
				new BackClickListener(this));
		super.onCreate(savedInstanceState);
	}
}
