/*
 * Collects a restaurant recommendation along with a storefront photo. Tapping the image frame
 * opens a picker. The result is shown and uploaded in an AsyncTask, and the server's reply is kept
 * as imageUrl. toRecommend(View) refuses to continue until imageUrl is set. checkInfo then
 * validates the fields in order, and toRecommend sends them to the member API on the thread pool.
 * A positive shop id opens ShareSuccessActivity. restaurantName is saved during validation and
 * read when that screen is opened.
 */
package com.gallenix.activity.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallenix.api.BaseApi;
import com.gallenix.framework.IActivity;
import com.gallenix.framework.IRunnable;
import com.gallenix.util.Argument;
import com.gallenix.util.CheckFormatUtil;
import com.gallenix.util.CommonHeader;
import com.gallenix.util.HttpUtil;
import com.gallenix.util.Response;
import com.gallenix.util.ThreadPoolUtils;
import com.talberio.R;

import java.io.FileNotFoundException;

/**
 * 推荐餐厅的界面
 * 
 */
public class RecommendRestautantActivity extends IActivity{
	
	/** 餐厅名称 */
	private EditText restaurant_name_et;
	/** 餐厅电话号码  */
	private EditText restaurant_phone_et;
	/** 餐厅地址 */
	private EditText restaurant_address_et;
	/** 餐厅品类 */
	private EditText restaurant_category_et;
	/** 餐厅负责人 */
	private EditText restaurant_duty_officer_et;
	/** 餐厅负责人电话 */
	private EditText restaurant_duty_officer_phone_et;
	/** 用户名  */
	private EditText userName_et;
	/** 上传图片textView */
	private TextView restaurant_pickPic_tv;
	/** 上传图片 imageView */
	private ImageView restaurant_pickPic_iv;
	/** 上传图片布局 */
	private FrameLayout restaurant_pickPic_fl;
	/**
	 * Compared in onActivityResult, so results from other requests are ignored.
	 */
	private final int requestCode = 1;
	/**
	 * Set by checkInfo once the name passes. Passed to the success screen.
	 */
	private String restaurantName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend_restaurant);
		dealHeader();
		restaurant_name_et = (EditText) getView(R.id.recommend_restaurant_name_et);
		restaurant_phone_et = (EditText) getView(R.id.recommend_restaurant_phone_et);
		restaurant_address_et = (EditText) getView(R.id.recommend_restaurant_address_et);
		restaurant_category_et= (EditText) getView(R.id.recommend_restaurant_category_et);
		restaurant_duty_officer_et = (EditText) getView(R.id.recommend_restaurant_duty_officer_et);
		restaurant_duty_officer_phone_et= (EditText) getView(R.id.recommend_restaurant_duty_officer_phone_et);
		userName_et = (EditText) getView(R.id.recommend_restaurant_username_et);
		restaurant_pickPic_tv= (TextView) getView(R.id.recommend_restaurant_pickPic_tv);
		restaurant_pickPic_fl = (FrameLayout) getView(R.id.recommend_restaurant_pickPic_fl);
		restaurant_pickPic_iv = (ImageView) getView(R.id.recommend_restaurant_pickPic_iv);
		restaurant_pickPic_fl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickPic();
			}
		});
	}
	
	/**
	 * 调用系统的相册选取图片
	 */
	private void pickPic(){
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		// The crop extras ask the picker for a square 200x200 crop returned inline as "data".
		// Pickers that ignore them are handled by the URI fallback in onActivityResult.
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, requestCode);
	}
	/** 图片的名称 */
	private String imageUrl = null; 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick leaves imageUrl and the current preview unchanged.
		if(resultCode == Activity.RESULT_OK && this.requestCode == requestCode){
			Bitmap bmp = data.getParcelableExtra("data");
			if(bmp == null){
				Uri uri = data.getData();
				if(uri!= null){
					ContentResolver cr = this.getContentResolver(); 
					try {
						bmp = BitmapFactory.decodeStream(cr.openInputStream(uri));
						// Scales to exactly 200x200 whatever the source aspect, so an 800x600
						// photo is squashed to a square.
						if(bmp != null) bmp = Bitmap.createScaledBitmap(bmp, 200, 200, true); 
					} catch (FileNotFoundException e) {
						// bmp stays null, so the else branch below resets the prompt text.
						e.printStackTrace();
					} 
				}
			}
			if(bmp != null){
				restaurant_pickPic_iv.setBackground(new BitmapDrawable(bmp));
				// false means the upload only stores the URL. The recommendation is sent later
				// from toRecommend(View).
				upImage(bmp, false);
			}else{
				restaurant_pickPic_tv.setText("点击选择图片");
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 上传图片到服务器
	 * @param pic 需要上传的图片
	 * @param upLoadRestaurantInfo 是否需要上传店铺信息
	 */
	private void upImage(final Bitmap pic, final boolean upLoadRestaurantInfo) {
		restaurant_pickPic_tv.setText("正在上传...");
		new AsyncTask<Bitmap, Void, String>() {
			
			@Override
			protected String doInBackground(Bitmap... params) {
				// Posts the bitmap as part "upFile" to app.getUploadPicUrl(). The file name is
				// "restraurant_" plus the current millisecond time plus ".png".
				String response = HttpUtil.uploadImage(params[0], "upFile",
						"restraurant_" + System.currentTimeMillis() + ".png",
						app.getUploadPicUrl(), null);
				return response;
			}
			@Override
			protected void onPostExecute(String result) {
				// On a null or empty response imageUrl keeps its earlier value, so an earlier
				// successful upload still counts.
				if (!TextUtils.isEmpty(result)) {
					imageUrl = result;
					restaurant_pickPic_tv.setText("已上传,点击修改");
					if(upLoadRestaurantInfo) checkInfo(imageUrl);
				}
				super.onPostExecute(result);
			}
		}.execute(pic);
	}
	
	/**
	 * 点击推荐按钮
	 */
	public void toRecommend(View view){
		// imageUrl is null until an upload has returned a non-empty response.
		if(imageUrl == null){
			toast("推荐餐厅门面图片不能为空");
		}else{
			checkInfo(imageUrl);
		}
	}
	
	/**
	 * 检查和上传餐厅信息
	 * @param imageUrl 店铺图片
	 */
	private void checkInfo(String imageUrl){
		// Checks run in form order and stop at the first failure with one toast. Only the duty
		// officer's phone also gets a format check, through CheckFormatUtil.
		String r_name  = restaurant_name_et.getText().toString();
		if(TextUtils.isEmpty(r_name)){
			toast("推荐餐厅名称不能为空");
			return ;
		}else{
			 this.restaurantName = r_name;
		}
		String r_phone = restaurant_phone_et.getText().toString();
		if(TextUtils.isEmpty(r_phone)){
			toast("推荐餐厅电话号码不能为空");
			return ;
		}
		String r_address = restaurant_address_et.getText().toString();
		if(TextUtils.isEmpty(r_address)){
			toast("推荐餐厅地址不能为空");
			return ;
		}
		String r_category = restaurant_category_et.getText().toString();
		if(TextUtils.isEmpty(r_category)){
			toast("推荐餐厅品类不能为空");
			return ;
		}
		String r_duty_officer = restaurant_duty_officer_et.getText().toString();
		if(TextUtils.isEmpty(r_duty_officer)){
			toast("推荐餐厅负责人不能为空");
			return ;
		}
		String r_duty_officer_phone = restaurant_duty_officer_phone_et.getText().toString();
		if(TextUtils.isEmpty(r_duty_officer_phone)){
			toast("推荐餐厅负责人手机号码不能为空");
			return ;
		}else if( !CheckFormatUtil.checkPhoneNumber(r_duty_officer_phone)){
			toast("推荐餐厅负责人手机号码格式不对");
			return ;
		}
		
		String userName = userName_et.getText().toString();
		if(TextUtils.isEmpty(userName)){
			toast("推荐人姓名不能为空");
			return ;
		}
		toRecommend(r_name,r_phone,r_address,r_category,r_duty_officer,r_duty_officer_phone,userName,imageUrl);
	}
	
	/**
	 * 推荐
	 * @param r_name 推荐餐厅名称
	 * @param r_phone 推荐餐厅电话
	 * @param r_address 推荐餐厅地址
	 * @param r_category 推荐餐厅品类
	 * @param r_duty_officer 推荐餐厅负责人
	 * @param r_duty_officer_phone 推荐餐厅负责人手机号码
	 * @param userName 推荐人姓名
	 * @param imageUrl 推荐店铺图片
	 */
	private void toRecommend(final String r_name,final String r_phone,final String r_address,
			final String r_category,final String r_duty_officer,final String r_duty_officer_phone,
			final String userName,final String imageUrl){
		// Without a logged-in member nothing is sent and no dialog is shown.
		if (app.getMember() != null)
		{
			// The dialog stays up until OnFinished, which dismisses it on both the success and
			// failure branches.
			app.showDialog(RecommendRestautantActivity.this);
			ThreadPoolUtils.execute(new IRunnable<Integer>() {
				@Override
				public Integer dobackground() {
					// Stays -1 unless the call succeeds. On success the result body is parsed as
					// the new shop id, so "42" gives 42.
					int shopId = -1;
					Response result = app
							.getApi()
							.call(BaseApi.MEMBER_URL, "activeApi",
									"addMemberShareDataShop",
									new Argument("memberId", app.getMember()
											.getId()),
									new Argument("name", r_name),
									new Argument("tel", r_phone),
									new Argument("address",r_address),
									new Argument("businessType",r_category),
									new Argument("ceo", r_duty_officer),
									new Argument("photo",imageUrl),
									new Argument("realName",userName),
									new Argument("mobile",r_duty_officer_phone));
					if (result.isSuccess())
					{
						shopId = Integer.parseInt(result.getResultJson());
					}
					return shopId;
				}
				
				@Override
				public void OnFinished(Integer shopId) {
					// Zero or a negative id counts as failure.
					if(shopId > 0){
						toast("推荐成功");
						Intent it = new Intent(RecommendRestautantActivity.this,ShareSuccessActivity.class);
						it.putExtra("shareWay", 3);
						it.putExtra("userName", userName);
						it.putExtra("restaurantName", restaurantName);
						it.putExtra("shopId", shopId);
						startActivity(it);
						// Closing the form means Back from the success screen does not return to
						// it.
						finish();
					}else{
						toast("推荐失败");
					}
					app.dismissDialog();
				}
			});
		}
	}
	
	
	/**
	 * 初始化头部
	 */
	private void dealHeader() {
		// Only the left button is handled: it closes the screen.
		CommonHeader cHeader = new CommonHeader(this, new CommonHeader.HeaderOnClick() {
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.header_left_ib:
					finish();
					break;

				}
			}
		});
		cHeader.h_center_tv.setText("推荐餐厅");
		cHeader.h_right_ib.setVisibility(View.INVISIBLE);
	}
}
