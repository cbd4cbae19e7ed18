/*
 * Turns a list of invitation records into rows showing nickname, formatted time, reward amount and
 * an invite-status label. The constructor keeps the given list by reference, so setDevice clears
 * and refills that same list and then asks the view to redraw.
 */
package com.gallenix.activity.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallenix.shop.InviteUserObj;
import com.gallenix.util.HttpUtil;
import com.talberio.R;

import java.util.ArrayList;
import java.util.List;

public class CheckInAwardAdapter extends BaseAdapter{

	List<InviteUserObj>  listnovel= new ArrayList<InviteUserObj>();

	Context context;
	public CheckInAwardAdapter(Context context, List<InviteUserObj> list) {
		this.context = context;
		this.listnovel = list;
	}


	public void setDevice(List<InviteUserObj> d) {
		// Because clearing comes first, passing the adapter's own list empties it, since addAll
		// then copies from an already empty list; null also leaves it empty.
		listnovel.clear();
		if (d != null) listnovel.addAll(d);
		notifyDataSetChanged();
	}

	public int getCount() {
		return listnovel.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}


	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so the holder tag is
		// set but never read back.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.checkinarward_item, null);
		MyHold holder = new MyHold();
		holder.nickName = (TextView) convertView
				.findViewById(R.id.frd_nickName);
		holder.frd_StateTime = (TextView) convertView
				.findViewById(R.id.frd_StateTime);
		holder.frd_AwardMoney = (TextView) convertView
				.findViewById(R.id.frd_AwardMoney);
		holder.inviteState = (TextView) convertView
				.findViewById(R.id.frd_InviteState);
		convertView.setTag(holder);
		holder.nickName.setText(listnovel.get(position).getName());
		String s="";
		// Status 1, 2 and 3 map to registered, downloaded and spent labels; any other value leaves
		// the label blank.
		switch (listnovel.get(position).getStatus()) {
		case 1:
			s = "注册";
			break;
		case 2:
			s = "下载";
			break;
		case 3:
			s = "已消费";
			break;
		default:
			break;
		}
		holder.inviteState.setText(s);
		holder.frd_StateTime.setText(HttpUtil.formatDate(listnovel.get(position).getTime(), "yyyy-MM-dd HH:mm"));
		holder.frd_AwardMoney.setText(String.valueOf(listnovel.get(position).getAmount()));
	
		return convertView;
	}

	class MyHold {
		TextView nickName = null;
		TextView frd_StateTime;
		TextView frd_AwardMoney;
		TextView inviteState = null;
	
	}

	

}
