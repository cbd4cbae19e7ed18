/*
 * Changes the member's avatar. Tapping the image opens a system image picker that asks for a
 * square 80 by 80 crop, and onActivityResult turns the picked result into a bitmap held in
 * selectedBitmap. Save runs validatePhoto and then either closes the screen, when nothing new was
 * picked, or uploads the bitmap with an AvatarUploadTask.
 */
package com.talberio.activity.member;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.talberio.R;
import com.talberio.framework.BaseActivity;
import com.talberio.obj.MemberObj;

import java.io.FileNotFoundException;

public class ProfileEditPhotoActivity extends BaseActivity implements
		View.OnClickListener {

	ImageView avatarView;
	Button saveButton;

	MemberObj member;

	/**
	 * The image picked during this visit. It stays null until a pick produces a bitmap.
	 */
	Bitmap selectedBitmap;

	@Override
	protected void initContent() {
		this.setContentView(R.layout.profile_photo);

		this.avatarView = (ImageView) findViewById(R.id.img_profile);
		this.saveButton = (Button) findViewById(R.id.btn_save);

		this.member = session.getMember();

		// The current avatar from the session is shown if there is one, and the tou_03 drawable
		// otherwise.
		if (session.getMember().getAvatar() != null) {
			this.avatarView.setImageBitmap(session.getMember().getAvatar());
		} else {
			this.avatarView.setImageResource(R.drawable.tou_03);
		}

		this.avatarView.setOnClickListener(this);
		this.saveButton.setOnClickListener(this);

		super.initContent();
	}

	Boolean validatePhoto() {
		Boolean valid = true;

		// Save is refused only when nothing was picked and the stored photo path is empty or just
		// "/". A member who already has a photo may save without picking one.
		if (this.selectedBitmap == null
				&& (TextUtils.isEmpty(member.getPhoto()) || member.getPhoto()
						.equals("/"))) {
			super.showAlert(getString(R.string.err_empty_avatar), null);
			valid = false;
		}

		return valid;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 2 is the image pick started from onClick
		if (resultCode == RESULT_OK && requestCode == 2) {
			// The picker may return the cropped bitmap directly in the data extra. When it does
			// not, the image is decoded from the returned URI instead.
			Bitmap photo = (Bitmap) data.getParcelableExtra("data");
			if (photo == null) {
				Uri uri = data.getData();
				if (uri != null) {
					ContentResolver cr = this.getContentResolver();
					try {
						photo = BitmapFactory.decodeStream(cr
								.openInputStream(uri));
						// Only the URI path is scaled to 80 by 80 here. The bitmap from the extra
						// is used at whatever size it came back.
						if (photo != null)
							photo = Bitmap.createScaledBitmap(photo, 80, 80, true);
					} catch (FileNotFoundException e) {
						// If the stream cannot be opened, the stack trace is printed and photo
						// stays null, so the preview and selectedBitmap are left unchanged.
						e.printStackTrace();
					}
				}
			}
			if (photo != null) {
				this.avatarView.setImageBitmap(photo);
				this.selectedBitmap = photo;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_profile:
			Intent intent = new Intent("android.intent.action.GET_CONTENT",
					null);
			intent.setType("image/*");
			// These extras ask the picker for a 1:1 crop of 80 by 80 pixels returned as data.
			// Request code 2 ties the result back to onActivityResult.
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 80);
			intent.putExtra("outputY", 80);
			intent.putExtra("return-data", true);
			this.startActivityForResult(intent, 2);
			break;
		case R.id.btn_save:
			if (this.validatePhoto()) {
				// With no new bitmap, validation has already confirmed that a stored photo exists,
				// so the screen just closes without uploading.
				if (this.selectedBitmap == null)
					this.finish();
				else
					new AvatarUploadTask(this)
							.execute(this.selectedBitmap);
			}
			break;
		}
	}

}
