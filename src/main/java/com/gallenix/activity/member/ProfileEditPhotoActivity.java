/*
 * Lets the member pick and crop a square image, preview it and save it as their profile photo.
 * initControls shows the current avatar or a default image. Tapping the image launches a picker
 * whose result, handled in onActivityResult, becomes mPhoto. The save button checks input with
 * checkInput and uploads mPhoto in the background. It then cuts the stored path out of the upload
 * response and sends a member update; on success it caches the bitmap under the returned path and
 * closes. mPhoto and the app's shared member object are the state these steps pass between them.
 */
package com.gallenix.activity.member;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.gallenix.api.ApiTask;
import com.gallenix.api.BaseApi;
import com.gallenix.framework.IActivity;
import com.gallenix.obj.MemberObj;
import com.gallenix.util.HttpUtil;
import com.gallenix.util.JsonUtil;
import com.gallenix.util.Response;
import com.talberio.R;

import java.io.FileNotFoundException;

public class ProfileEditPhotoActivity extends IActivity implements
		View.OnClickListener {
	/**
	 * Request code given to startActivityForResult and matched in onActivityResult; results with
	 * any other code are ignored there.
	 */
	private static final int IMAGE_CUT = 2;
	
	ImageView img_profile;
	Button btn_save;
	
	MemberObj member;
	/**
	 * Newly picked avatar; stays null until a picker result yields a bitmap, and whether it is
	 * null decides if save uploads or just closes.
	 */
	Bitmap mPhoto;
	

	@Override
	protected void initControls() {
		
		setContentView(R.layout.profile_photo);
		img_profile = (ImageView)findViewById(R.id.img_profile);
		btn_save = (Button)findViewById(R.id.btn_save);
		member = app.getMember();
		
		// Shows the member's cached avatar bitmap when there is one, otherwise the bundled tou_03
		// drawable.
		if(app.getMember().getAvatar() != null){
			img_profile.setImageBitmap(app.getMember().getAvatar());
		}else{
			img_profile.setImageResource(R.drawable.tou_03);
		}
		
		img_profile.setOnClickListener(this);
		btn_save.setOnClickListener(this);
		
		super.initControls();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_profile:
			Intent intent = new Intent(
					"android.intent.action.GET_CONTENT", null);
			intent.setType("image/*");
			// These crop extras ask the picker for a 1:1 crop scaled to 80x80 and for the bitmap
			// to come back inline in the "data" extra.
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 80);
			intent.putExtra("outputY", 80);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, IMAGE_CUT);
			break;
		case R.id.btn_save:
			if(checkInput()){
				// checkInput passed without a new bitmap, so the member already has a usable
				// stored photo and there is nothing to upload.
				if(mPhoto == null ){
					finish();
				}else{
					new AsyncTask<Bitmap, Void, String>(){
						@Override
						protected String doInBackground(Bitmap... params) {
							String result = HttpUtil.uploadImage(mPhoto, "upFile","a.png", 
									app.getSetting().getUpLoadUrl(), null);
							return result;
						}
						
						@Override
						protected void onPostExecute(String result) {
							Log.e("uploadImage", "---" + result);
							
							if(!TextUtils.isEmpty(result)){
								// The stored path is taken from the first '/' up to the last '|';
								// for example "ok|/up/x.png|" gives substring(3, 12) =
								// "/up/x.png".
								if(result.contains("|") &&result.contains("/") ){
									result = result.substring(result.indexOf("/"), result.lastIndexOf("|"));
									
									// member is the app's shared member object, so the new path is
									// set app-wide before the update request is even sent.
									member.setPhoto(result);
									ApiTask task = new ApiTask(ProfileEditPhotoActivity.this,BaseApi.MEMBER_URL,
											"memberApi","update", member){

												@Override
												protected void onPostExecute(
														Response result) {
													if(result.isSuccess()){
														
														MemberObj updated = JsonUtil.fromJson(result.getResultJson(), MemberObj.class);
														
														member.setPhoto(updated.getPhoto());
														// Caches the local bitmap under the server-returned
														// path, so later lookups of that path find the image
														// in memory.
														app.getBitmapCache().addToMemoryCache( updated.getPhoto(), mPhoto);
														
														
														app.addMedalLog("1.3");
														finish();
													}else{
														Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
													}
													super.onPostExecute(result);
												}
										
									};
									task.execute();
								}
							}
							
							
							super.onPostExecute(result);
						}
						
					}.execute(mPhoto);
					
				}
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (resultCode == RESULT_OK) {
			if (requestCode == IMAGE_CUT) {

				// Some pickers return the cropped bitmap inline; otherwise the returned Uri is
				// decoded and scaled to the same 80x80 size.
				Bitmap bmp = (Bitmap) intent.getParcelableExtra("data");
				if (bmp == null) {
					Uri uri = intent.getData();
					if (uri != null) {
						ContentResolver cr = getContentResolver();
						try {
							
							bmp = BitmapFactory.decodeStream(cr
									.openInputStream(uri));
							// 创建缩略图变量
							if (bmp != null) {
								bmp = Bitmap.createScaledBitmap(bmp, 80, 80, true);
							}
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
					}
				}
				if (bmp != null) {
					img_profile.setImageBitmap(bmp);
					mPhoto = bmp;
				} 

			}
		} 
		super.onActivityResult(requestCode, resultCode, intent);
	}
	
	Boolean checkInput(){
		
		// Fails only when no new bitmap was picked and the stored photo is empty or exactly "/",
		// both of which count as having no photo.
		if (mPhoto == null && (TextUtils.isEmpty(member.getPhoto()) || member.getPhoto().equals("/"))) {
			super.alert(getString(R.string.err_empty_avatar), null);
			return false;
		}
		return true;
		
	}

}
