package com.gallenix.views;

import android.view.LayoutInflater;
import android.view.View;

import com.gallenix.activity.activity.VerifyPhoneActivity;
import com.gallenix.framework.IActivity;
import com.talberio.R;

/**
 * Second step of a phone-number change: binding the new number, done by the phone verification
 * screen, which this step opens in place of the change screen.
 */
public class ModifyPhoneNumStep2View {
	private View mTab2View;

	public ModifyPhoneNumStep2View(final IActivity context) {
		mTab2View = LayoutInflater.from(context).inflate(R.layout.view_modifyphone_step2, null);
		mTab2View.findViewById(R.id.modifyphone_step2_bind_bt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.toNextActivity(VerifyPhoneActivity.class, null);
				context.finish();
			}
		});
	}

	public View getView() {
		return mTab2View;
	}
}
