/*
 * Reads the takeaway screen's addresses on every call and reuses recycled rows. The edit action
 * opens the address update screen with the address id and shop id, and the delete action goes to
 * the screen's deleteAddress.
 */
package com.talberio.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talberio.R;
import com.talberio.obj.MemberAddressObj;

/**
 * The member's saved addresses on the takeaway screen: receiver, tel and address, the chosen one
 * marked, each with an edit and a delete action.
 */
public class AddressListAdapter extends BaseAdapter {
	ShopOrderTakeawayActivity activity;
	Context context;

	public AddressListAdapter(ShopOrderTakeawayActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public int getCount() {
		return activity.addresses.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.addresses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null)
			view = LayoutInflater.from(context).inflate(R.layout.shop_order_address_item, parent, false);
		// Final so the click listeners below keep this row's address, not one bound later.
		final MemberAddressObj a = activity.addresses.get(position);
		((TextView) view.findViewById(R.id.txt_receiver)).setText(a.getReceiver() + "  " + a.getTel());
		((TextView) view.findViewById(R.id.txt_address)).setText(a.getAddress());
		// Both colours are set explicitly because rows are reused; a recycled row would otherwise
		// keep the highlight of the row it last showed.
		view.setBackgroundColor(position == activity.selectedIndex ? 0xFFFFF1D6 : 0xFFFFFFFF);
		view.findViewById(R.id.btn_update).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(activity, ShopOrderAddressUpdateActivity.class).putExtra("id", a.getId()).putExtra("shopId", activity.shopId));
			}
		});
		view.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.deleteAddress(a.getId());
			}
		});
		return view;
	}
}
