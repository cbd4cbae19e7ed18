/*
 * Fills one list row per InviteObj with the nickname, the sum and indicator icons, reusing
 * recycled rows. Register and expense icons appear only for positive counts, while the recommend
 * icon is shown on every row.
 */
package com.gallenix.adapt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallenix.obj.InviteObj;
import com.talberio.R;

public class ContactAwardDetailAdapter extends CommonAdapter<InviteObj> {

	public ContactAwardDetailAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, so every field below is set again for the current
		// item.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_contact_awarddetail,
					null);
		}
		TextView nickName_tv = ViewHolder.get(convertView,
				R.id.item_contact_awarddetail_nickname_tv);
		ImageView isRegister_iv = ViewHolder.get(convertView,
				R.id.item_contact_awarddetail_register_state_iv);
		ImageView isExpense_iv = ViewHolder.get(convertView,
				R.id.item_contact_awarddetail_expense_state_iv);
		TextView count_tv = ViewHolder.get(convertView,
				R.id.item_contact_awarddetail_count_tv);
		ImageView isRecommend_iv = ViewHolder.get(convertView,
				R.id.item_contact_awarddetail_recommend_state_iv);

		InviteObj obj = mDatas.get(position);
		nickName_tv.setText(obj.getName());
		// INVISIBLE keeps the icon's space in the row; both branches are needed because a recycled
		// row may still show the previous item's icon.
		if (obj.getRegister() > 0) {
			isRegister_iv.setVisibility(View.VISIBLE);
		} else {
			isRegister_iv.setVisibility(View.INVISIBLE);
		}
		if (obj.getConsume() > 0) {
			isExpense_iv.setVisibility(View.VISIBLE);
		} else {
			isExpense_iv.setVisibility(View.INVISIBLE);
		}
		isRecommend_iv.setVisibility(View.VISIBLE);
		count_tv.setText(obj.getSum() + "");

		return convertView;
	}
}
