/*
 * Owns an items list that the adapter reads directly. The constructor and refresh both copy into
 * it, so later changes to a caller's list do not appear until refresh is called. Rows use the
 * platform's simple one-line layout, with dark text on white.
 */
package com.gallenix.libs.expand.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-level choice list for ExpandTabView: a tap reports the row's position.
 */
public class ViewList extends ListView {
	private List<String> items = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private OnSelectListener listener;

	public ViewList(Context context, List<String> items) {
		super(context);
		// The list is copied, not kept; a null list here throws, unlike refresh.
		this.items.addAll(items);
		setBackgroundColor(Color.WHITE);
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, this.items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = (TextView) super.getView(position, convertView, parent);
				// Set on every getView, because recycled rows come back through this same path.
				view.setTextColor(0xFF212121);
				return view;
			}
		};
		setAdapter(adapter);
		setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position is the adapter index; listener must already be set.
				listener.OnSelectListener(position);
			}
		});
	}

	public void setOnSelectListener(OnSelectListener listener) {
		this.listener = listener;
	}

	public void setbackgroud(int resId) {
		setBackgroundResource(resId);
	}

	/**
	 * Shows a copy of items; null empties the list.
	 */
	public void refresh(List<String> items) {
		this.items.clear();
		if (items != null) {
			this.items.addAll(items);
		}
		// Needed after changing items in place; without it the ListView keeps drawing the old
		// rows.
		adapter.notifyDataSetChanged();
	}
}
