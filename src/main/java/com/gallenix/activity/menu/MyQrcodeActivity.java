/*
 * Shows the logged-in member's QR code card. The account, phone, name, sex icon and rounded avatar
 * come from app.getMember(), and the QR image encodes BaseApi.INVITE_URL followed by the member
 * id.
 */
package com.gallenix.activity.menu;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.gallenix.api.BaseApi;
import com.gallenix.framework.IActivity;
import com.gallenix.qrcode.decoding.CreatQRCodeImg;
import com.gallenix.util.ImageUtil;
import com.talberio.R;

/**
 * 我的二维码
 */
public class MyQrcodeActivity extends IActivity {


	/**
	 * Needs app.getMember() to be non-null; the menu opens this screen only when it is.
	 */
	@Override
	public void initControls() {
		setContentView(R.layout.activity_my_qrcode);

		ImageView img_qrcode = (ImageView) findViewById(R.id.img_qrcode);
		TextView txt_UserName = (TextView) findViewById(R.id.txt_UserName);
		TextView txt_phone = (TextView) findViewById(R.id.txt_phone);
		TextView txt_name = (TextView) findViewById(R.id.txt_name);
		ImageView img_sex = (ImageView) findViewById(R.id.img_sex);
		ImageView img_head = (ImageView) findViewById(R.id.img_head);
		Bitmap mBitmap = null;

		String content = BaseApi.INVITE_URL + app.getMember().getId();
		if (app.getMember().getAccount() != null) {
			txt_UserName.setText("" + app.getMember().getAccount());
		}
		if (!TextUtils.isEmpty(app.getMember().getMobile())) {
			txt_phone.setText("" + app.getMember().getMobile());
		} else {
			// INVISIBLE rather than GONE, so the phone row keeps its space in the layout.
			txt_phone.setVisibility(View.INVISIBLE);
		}
		if (!TextUtils.isEmpty(app.getMember().getPhoto())) {
			mBitmap = app.getBitmapCache().getFromMemoryCache(
					app.getMember().getPhoto());
		}
		if (mBitmap == null) {
			mBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.tou_03);
		}
		// Only img_head gets the rounded copy, with radius half the width minus 2 (100 px wide
		// gives 48). mBitmap stays square and goes to the QR builder.
		img_head.setImageBitmap(ImageUtil.roundCorners(mBitmap, mBitmap.getWidth() / 2 - 2));
		txt_name.setText(app.getMember().getName());
		if (app.getMember().getSex() != null && app.getMember().getSex().intValue() == 1) {
			img_sex.setBackgroundResource(R.drawable.man);
		} else {
			img_sex.setBackgroundResource(R.drawable.women);
		}
		try {
			// Builds an 800x800 code from content, with the avatar passed in. If encoding throws
			// WriterException, mBitmap still holds the avatar, and that is what img_qrcode shows.
			mBitmap = CreatQRCodeImg.get2CodeImage(content, mBitmap, 800, 800);
		} catch (WriterException e) {
			e.printStackTrace();
		}
		img_qrcode.setImageBitmap(mBitmap);
		super.initControls();
	}
}
