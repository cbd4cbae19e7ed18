/*
 * FragmentPagerAdapter over a fixed list of fragments. The position indexes the list directly and
 * the page count is the list's size.
 */
package com.talberio.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * A pager of fragments.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
	List<Fragment> pages;

	public TabPagerAdapter(FragmentManager fm, List<Fragment> pages) {
		super(fm);
		this.pages = pages;
	}

	@Override
	public Fragment getItem(int position) {
		// Valid positions run from 0 to size minus 1; any other value throws
		// IndexOutOfBoundsException.
		return pages.get(position);
	}

	@Override
	public int getCount() {
		return pages.size();
	}
}
