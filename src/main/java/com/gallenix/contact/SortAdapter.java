package com.gallenix.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talberio.R;

import java.util.List;

/**
 * Contact rows: a letter heading over the first contact of each letter, then name, number and a
 * check box. A tap on the box checks or unchecks the contact and tells the callback.
 */
public class SortAdapter extends BaseAdapter {
	private Context context;
	private List<SortModel> list;
	private OnCheckCallback callback;

	public interface OnCheckCallback {
		void onChecked(SortModel m);

		void onUncheck(SortModel m);
	}

	public SortAdapter(Context context, List<SortModel> list, OnCheckCallback callback) {
		this.context = context;
		this.list = list;
		this.callback = callback;
	}

	public void updateListView(List<SortModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_contact_sort, parent, false);
		}
		final SortModel m = list.get(position);
		TextView letter = (TextView) view.findViewById(R.id.contact_catalog);
		letter.setText(m.getSortLetters());
		// The list comes sorted by PinyinComparator, so a letter's first row is the one whose
		// previous row has another letter.
		boolean first = position == 0
				|| list.get(position - 1).getSortLetters().charAt(0) != m.getSortLetters().charAt(0);
		letter.setVisibility(first ? View.VISIBLE : View.GONE);
		((TextView) view.findViewById(R.id.contact_name)).setText(m.getName());
		((TextView) view.findViewById(R.id.contact_phone)).setText(m.getPhone());
		final CheckBox box = (CheckBox) view.findViewById(R.id.contact_cb);
		box.setChecked(m.isChecked());
		box.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				m.setChecked(box.isChecked());
				if (m.isChecked()) {
					callback.onChecked(m);
				} else {
					callback.onUncheck(m);
				}
			}
		});
		return view;
	}

	/**
	 * The position of the first contact filed under the letter section, or -1.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getSortLetters().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}
}
