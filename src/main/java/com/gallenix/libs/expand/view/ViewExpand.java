/*
 * Puts two ViewLists side by side at equal width. A group tap is stored in group and forwarded as
 * a one-argument call. A child tap is forwarded as a two-argument call together with that stored
 * group.
 */
package com.gallenix.libs.expand.view;

import android.content.Context;
import android.util.SparseArray;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A two-level choice for ExpandTabView: groups on the left, children on the right (at first group
 * 0's). A group tap reports the group; the caller then shows its children through reFresh. A child
 * tap reports the last tapped group and the child.
 */
public class ViewExpand extends LinearLayout {
	private ViewList groups;
	private ViewList children;
	/**
	 * Starts at 0, matching the initially shown children of group 0, until a group is tapped.
	 */
	private int group;
	private OnSelectListener listener;

	public ViewExpand(Context context, List<String> groupItems, SparseArray<List<String>> childItems) {
		super(context);
		groups = new ViewList(context, groupItems);
		// When key 0 is missing, this yields an empty list, so the children side starts empty
		// instead of failing.
		children = new ViewList(context, childItems.get(0, new ArrayList<String>()));
		addView(groups, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(children, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		groups.setOnSelectListener(new OnSelectListener() {
			public void OnSelectListener(int position) {
				group = position;
				// listener must be set before the first tap, since it is called without a null
				// check.
				listener.OnSelectListener(position);
			}

			public void OnSelectListener(int group, int child) {
			}
		});
		children.setOnSelectListener(new OnSelectListener() {
			public void OnSelectListener(int position) {
				// Uses the stored group, not what the list shows, so the caller should call
				// reFresh from the group callback or the reported group will not match the visible
				// children.
				listener.OnSelectListener(group, position);
			}

			public void OnSelectListener(int group, int child) {
			}
		});
	}

	public void setOnSelectListener(OnSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * Replaces the children shown; null empties them.
	 */
	public void reFresh(List<String> items) {
		children.refresh(items);
	}
}
