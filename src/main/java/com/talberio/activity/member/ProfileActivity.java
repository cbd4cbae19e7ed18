/*
 * Member profile screen that shows the session member's account, nickname, mobile, e-mail, sex,
 * order count and avatar, and sends taps to the matching edit or list screens. initContent binds
 * the views and registers this activity as the single click listener for all of them. onResume
 * fills the views from the session each time the screen comes to the foreground. Sign-out clears
 * the session member, records the sign-out in the app's shared preferences and closes the screen.
 */
package com.talberio.activity.member;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talberio.R;
import com.talberio.activity.LoginActivity;
import com.talberio.activity.shop.MyShareShopListActivity;
import com.talberio.activity.shop.MyShopListActivity;
import com.talberio.activity.shop.ShopOrderListActivity;
import com.talberio.framework.BaseActivity;
import com.talberio.obj.MemberObj;

public class ProfileActivity extends BaseActivity implements View.OnClickListener {

	TextView accountText;
	TextView nicknameText;
	TextView mobileText;
	TextView emailText;
	TextView passwordText;
	TextView sexText;
	TextView orderCountText;
	ImageView avatarView;
	Button signOutButton;

	RelativeLayout myShopLayout;
	RelativeLayout myShareShopLayout;
	RelativeLayout myOrderLayout;

	/**
	 * Last member read from the session. onResume assigns it only while logged in, so otherwise it
	 * keeps its earlier value, which starts as null.
	 */
	MemberObj member;

	@Override
	protected void initContent() {
		this.setContentView(R.layout.profile);

		if (!session.isLoggedIn()) {
			this.startActivity(new Intent(this, LoginActivity.class));
			this.finish();
		}

		this.accountText = (TextView) findViewById(R.id.txt_account);
		this.nicknameText = (TextView) findViewById(R.id.txt_nickname);
		this.mobileText = (TextView) findViewById(R.id.txt_mobile);
		this.emailText = (TextView) findViewById(R.id.txt_email);
		this.passwordText = (TextView) findViewById(R.id.txt_password);
		this.sexText = (TextView) findViewById(R.id.txt_sex);
		this.orderCountText = (TextView) findViewById(R.id.txt_my_order);
		this.avatarView = (ImageView) findViewById(R.id.img_profile);
		this.signOutButton = (Button) findViewById(R.id.btn_sign_out);
		this.myShopLayout = (RelativeLayout) findViewById(R.id.rly_my_shop);
		this.myShareShopLayout = (RelativeLayout) findViewById(R.id.rly_my_share_shop);
		this.myOrderLayout = (RelativeLayout) findViewById(R.id.rly_my_order);

		// Every tappable view shares this one listener, and onClick tells them apart by view id.
		this.accountText.setOnClickListener(this);
		this.nicknameText.setOnClickListener(this);
		this.mobileText.setOnClickListener(this);
		this.emailText.setOnClickListener(this);
		this.passwordText.setOnClickListener(this);
		this.sexText.setOnClickListener(this);
		this.avatarView.setOnClickListener(this);
		this.signOutButton.setOnClickListener(this);
		this.myShopLayout.setOnClickListener(this);
		this.myShareShopLayout.setOnClickListener(this);
		this.myOrderLayout.setOnClickListener(this);
		session.addMedal("1.2");
		super.initContent();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both the account row and the nickname row open the same editor, which edits the two
		// values together.
		case R.id.txt_account:
			this.startActivity(new Intent(this, ProfileEditNickActivity.class));
			break;
		case R.id.txt_nickname:
			this.startActivity(new Intent(this, ProfileEditNickActivity.class));
			break;
		case R.id.txt_mobile:
			this.startActivity(new Intent(this, ProfileEditMobileActivity.class));
			break;
		case R.id.txt_email:
			this.startActivity(new Intent(this, ProfileEditEmailActivity.class));
			break;
		case R.id.txt_password:
			this.startActivity(new Intent(this, ProfileEditPasswordActivity.class));
			break;
		case R.id.txt_sex:
			this.startActivity(new Intent(this, ProfileEditSexActivity.class));
			break;
		case R.id.img_profile:
			this.startActivity(new Intent(this, ProfileEditPhotoActivity.class));
			break;
		case R.id.rly_my_shop:
			this.startActivity(new Intent(this, MyShopListActivity.class));
			break;
		case R.id.rly_my_order:
			this.startActivity(new Intent(this, ShopOrderListActivity.class));
			break;
		case R.id.rly_my_share_shop:
			this.startActivity(new Intent(this, MyShareShopListActivity.class));
			break;
		case R.id.btn_sign_out:
			// The session member is cleared first. Then a signout flag of 1 is written to the
			// preferences file named by R.string.setting_app. commit writes synchronously, so the
			// flag is stored before the screen closes.
			session.setMember(null);

			SharedPreferences.Editor editor = getSharedPreferences(
					getString(R.string.setting_app), MODE_PRIVATE).edit();
			editor.putInt("signout", 1);
			editor.commit();
			this.finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		// onResume runs on every return to the foreground, so the texts are re-read here rather
		// than set once in initContent. If there is still no member, the views keep their layout
		// contents.
		if (session.isLoggedIn()) {
			this.member = session.getMember();
		}

		if (member != null) {
			this.accountText.setText(member.getAccount());
			this.nicknameText.setText(member.getName());
			this.mobileText.setText(member.getMobile());
			this.emailText.setText(member.getEmail());
			// A sex code of 1 shows male and any other value shows female, matching the 1 and 2
			// codes saved by the sex editor.
			this.sexText.setText(member.getSex().equals(1) ? getString(R.string.male)
					: getString(R.string.female));
			this.orderCountText.setText(member.getOrderCount().toString());

			// The avatar bitmap comes from the session member. When it is absent, the tou_03
			// drawable is shown instead.
			if (session.getMember().getAvatar() != null) {
				this.avatarView.setImageBitmap(session.getMember().getAvatar());
			} else {
				this.avatarView.setImageResource(R.drawable.tou_03);
			}

			// The sign-out button is made visible only when there is a member to show.
			this.signOutButton.setVisibility(View.VISIBLE);
		}

		super.onResume();
	}

}
