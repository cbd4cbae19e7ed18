/*
 * Records the tapped position and address on the takeaway screen and copies the receiver, tel and
 * address into the form. It then notifies the adapter so the list redraws with the new row marked.
 */
package com.talberio.activity.shop;

import android.view.View;
import android.widget.AdapterView;

/**
 * A saved address tapped on the takeaway screen fills receiver, tel and address.
 */
public class AddressItemClickListener implements AdapterView.OnItemClickListener {
	ShopOrderTakeawayActivity activity;

	public AddressItemClickListener(ShopOrderTakeawayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.selectedIndex = position;
		activity.selectedAddress = activity.addresses.get(position);
		activity.receiverEdit.setText(activity.selectedAddress.getReceiver());
		activity.telEdit.setText(activity.selectedAddress.getTel());
		activity.addressEdit.setText(activity.selectedAddress.getAddress());
		activity.addressAdapter.notifyDataSetChanged();
	}
}
