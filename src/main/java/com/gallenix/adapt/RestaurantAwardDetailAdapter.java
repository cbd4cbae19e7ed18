/*
 * Fills one list row per InviteObj with a restaurant name, a coloured status label and a detail
 * line, choosing the label, colour and text from the status code.
 */
package com.gallenix.adapt;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallenix.obj.InviteObj;
import com.talberio.R;

public class RestaurantAwardDetailAdapter extends CommonAdapter<InviteObj> {

	public RestaurantAwardDetailAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.item_restaurant_awarddetail, null);
		}
		TextView name_tv = ViewHolder.get(convertView,
				R.id.item_restaurant_awarddetail_name_tv);
		TextView state_tv = ViewHolder.get(convertView,
				R.id.item_restaurant_awarddetail_state_tv);
		TextView detial_tv = ViewHolder.get(convertView,
				R.id.item_restaurant_awarddetail_detail_tv);

		InviteObj obj = mDatas.get(position);
		// Null or empty names fall back to a fixed placeholder text.
		if (TextUtils.isEmpty(obj.getShopName())) {
			name_tv.setText("无餐厅名称");
		} else {
			name_tv.setText(obj.getShopName());
		}

		// The usage time is truncated toward zero, so 3.7 is shown as 3.
		int money = Double.valueOf(obj.getTime()).intValue();

		// Status -1 shows a prompt instead of figures; 0, 1 and 9 share one detail line built from
		// getActive, the truncated time and getProduct, and differ only in label and colour, with
		// 9 shown in gray.
		switch (obj.getStatus()) {
		case -1:
			state_tv.setText("未激活");
			state_tv.setTextColor(Color.rgb(122, 198, 229));
			detial_tv.setText("餐厅未激活，快点通知餐厅激活吧");
			break;
		case 0:
			state_tv.setTextColor(Color.rgb(157, 192, 68));
			detial_tv.setText("引荐奖" + obj.getActive() + "元，已使用时长" + money
					+ "月,共获得提成" + obj.getProduct() + "元");
			state_tv.setText("已激活");
			break;
		case 1:
			state_tv.setTextColor(Color.rgb(157, 192, 68));
			detial_tv.setText("引荐奖" + obj.getActive() + "元，已使用时长" + money
					+ "月,共获得提成" + obj.getProduct() + "元");
			state_tv.setText("已投产");
			break;
		case 9:
			state_tv.setTextColor(Color.GRAY);
			detial_tv.setText("引荐奖" + obj.getActive() + "元，已使用时长" + money
					+ "月,共获得提成" + obj.getProduct() + "元");
			state_tv.setText("已停产");
			break;
		}
		return convertView;
	}
}
