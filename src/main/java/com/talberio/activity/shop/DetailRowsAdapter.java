/*
 * Drives an expandable list from the list a subclass returns from rows(). Each order line is a
 * group, and its getSubDetail() entries are the children. A subclass that allows editing overrides
 * editable() to show the plus and minus buttons, and change() to apply one step. After each step
 * the adapter redraws itself. Group and child positions serve as ids and are declared unstable, so
 * they shift when the list changes.
 */
package com.talberio.activity.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.talberio.R;
import com.talberio.obj.ShopOrderDetailObj;
import com.talberio.util.FormatUtil;

import java.util.List;

/**
 * Rows of an order as the order screens list them: dish, price and count, with plus and minus
 * where the count can be changed; the items of a set meal under its row.
 */
abstract class DetailRowsAdapter extends BaseExpandableListAdapter {
	Context context;

	DetailRowsAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Called on every access, so group indexes go straight into whatever list it returns at that
	 * moment.
	 */
	abstract List<ShopOrderDetailObj> rows();

	/** Whether the rows show plus and minus to change their counts. */
	boolean editable() {
		return false;
	}

	/** Changes the row's count by one up or down where counts can be changed. */
	void change(ShopOrderDetailObj row, boolean up) {
	}

	/**
	 * Gives empty text for a line without a product, so views never show null.
	 */
	static String name(ShopOrderDetailObj d) {
		return d.getProduct() == null ? "" : d.getProduct().getName();
	}

	@Override
	public int getGroupCount() {
		return rows().size();
	}

	@Override
	public int getChildrenCount(int group) {
		List<ShopOrderDetailObj> sub = rows().get(group).getSubDetail();
		// A line with no sub-details has no children.
		return sub == null ? 0 : sub.size();
	}

	@Override
	public Object getGroup(int group) {
		return rows().get(group);
	}

	@Override
	public Object getChild(int group, int child) {
		// Only reached for children counted by getChildrenCount, so the sub-detail list is
		// non-null here.
		return rows().get(group).getSubDetail().get(child);
	}

	@Override
	public long getGroupId(int group) {
		return group;
	}

	@Override
	public long getChildId(int group, int child) {
		return child;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int group, int child) {
		return false;
	}

	@Override
	public View getGroupView(int group, boolean expanded, View view, ViewGroup parent) {
		if (view == null)
			view = LayoutInflater.from(context).inflate(R.layout.shop_order_detail_item, parent, false);
		final ShopOrderDetailObj d = rows().get(group);
		// The price is the unit price plus the make price, with a missing make price counting as
		// 0. For example, 20 + 3 shows 23. A missing unit price shows 0 even when a make price is
		// set.
		double price = d.getUnitPrice() == null ? 0 : d.getUnitPrice() + (d.getMakePrice() == null ? 0 : d.getMakePrice());
		((TextView) view.findViewById(R.id.txt_item_name)).setText(name(d));
		((TextView) view.findViewById(R.id.txt_item_price)).setText("￥" + FormatUtil.format(price, 2));
		((TextView) view.findViewById(R.id.txt_item_qty)).setText(String.valueOf(d.getQuanity()));
		((TextView) view.findViewById(R.id.txt_item_remark)).setText(d.getRemark());
		// Read on every bind, so one adapter's rows are either all editable or all fixed.
		int edit = editable() ? View.VISIBLE : View.GONE;
		view.findViewById(R.id.btn_item_plus).setVisibility(edit);
		view.findViewById(R.id.btn_item_minus).setVisibility(edit);
		// The listeners are set again on every bind because views are recycled. The captured d
		// must be the line shown now, not the one the view held before.
		view.findViewById(R.id.btn_item_plus).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				change(d, true);
				// Redraws all groups so the count that change() set is shown.
				notifyDataSetChanged();
			}
		});
		view.findViewById(R.id.btn_item_minus).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				change(d, false);
				notifyDataSetChanged();
			}
		});
		return view;
	}

	@Override
	public View getChildView(int group, int child, boolean last, View view, ViewGroup parent) {
		TextView text = view == null ? new TextView(context) : (TextView) view;
		ShopOrderDetailObj d = rows().get(group).getSubDetail().get(child);
		// The leading spaces indent the item under its set-meal row.
		text.setText("    " + name(d) + " x" + d.getQuanity());
		return text;
	}
}
