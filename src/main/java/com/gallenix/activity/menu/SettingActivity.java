package com.gallenix.activity.menu;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.gallenix.activity.activity.AboutActivity;
import com.gallenix.framework.IActivity;
import com.gallenix.util.CommonHeader;
import com.talberio.R;

/**
 * Settings: whether the app prompts to invite friends (the showInviteDialog setting MainActivity
 * reads at start), and the way to About.
 */
public class SettingActivity extends IActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_setting);
		CommonHeader header = new CommonHeader(this, new CommonHeader.HeaderOnClick() {
			@Override
			public void onClick(View view) {
				if (view.getId() == R.id.header_left_ib)
					finish();
			}
		});
		header.h_center_tv.setText("设置");
		header.h_right_ib.setVisibility(View.INVISIBLE);
		final String key = getString(R.string.showInviteDialog);
		CheckBox invite = (CheckBox) findViewById(R.id.setting_invite_cb);
		invite.setChecked(getSharedPreferences(getString(R.string.setting_app), Context.MODE_PRIVATE).getBoolean(key, true));
		invite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				getSharedPreferences(getString(R.string.setting_app), Context.MODE_PRIVATE).edit().putBoolean(key, checked).commit();
				app.setGoInvite(checked);
			}
		});
		findViewById(R.id.setting_about_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toNextActivity(AboutActivity.class, null);
			}
		});
	}
}
