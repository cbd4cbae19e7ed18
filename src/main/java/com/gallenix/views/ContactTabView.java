/*
 * Inflates the contact tab page and routes its two clickable views through one shared listener:
 * the action button opens ContactActivity and the rule text opens EventActionRuleActivity.
 */
package com.gallenix.views;

import android.view.LayoutInflater;
import android.view.View;

import com.gallenix.activity.activity.EventActionRuleActivity;
import com.gallenix.contact.ContactActivity;
import com.gallenix.framework.IActivity;
import com.talberio.R;

public class ContactTabView {
	
	private View mTab1View;
	private IActivity act;

	public ContactTabView(IActivity context) {
		this.act = context;
		mTab1View = LayoutInflater.from(context).inflate(R.layout.view_tab_contact, null);
		// mOnClickListener is set by a field initializer, which Java runs before this constructor
		// body, so it is already non-null here.
		mTab1View.findViewById(R.id.share_way_action_bt).setOnClickListener(mOnClickListener);
		mTab1View.findViewById(R.id.share_way_rule_tv).setOnClickListener(mOnClickListener);
	}
	
	public View getView() {

		return mTab1View;
	}
	
	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.share_way_action_bt://通讯录
				act.toNextActivity(ContactActivity.class,null);//到达通讯录界面
				break;
			case R.id.share_way_rule_tv://规则
				act.toNextActivity(EventActionRuleActivity.class, null);
				break;

			default:
				break;
			}
		}
	};

}
