/*
 * Builds the invite-friends screen: a code image of the member's invite link, made at 800 by 800
 * with the avatar, per-channel invite counts and earnings, and entry points to invite contacts,
 * share, or open invite pages in a browser. initControls binds the views, saves the image to disk
 * and records its path for showShare, then wires the remaining buttons through initView. loadData
 * fills the invite amount and the background image, fetching either only when app holds no copy.
 * onResume refreshes the per-channel figures on every return to the screen.
 */
package com.gallenix.activity.menu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.zxing.WriterException;
import com.gallenix.api.ApiTask;
import com.gallenix.api.BaseApi;
import com.gallenix.contact.ContactActivity;
import com.gallenix.framework.IActivity;
import com.gallenix.obj.InviteObj;
import com.gallenix.qrcode.decoding.CreatQRCodeImg;
import com.gallenix.util.Argument;
import com.gallenix.util.BitmapDownloadTask;
import com.gallenix.util.ImageUtil;
import com.gallenix.util.JsonUtil;
import com.gallenix.util.Response;
import com.gallenix.util.ServiceInterfaceUtil;
import com.talberio.R;

import java.io.File;

public class InviteYourFriendsActivity extends IActivity {
	ImageView img_qrcode;
	/**
	 * Zero when nobody is logged in, and still appended to the invite, browser and share links, so
	 * a logged-out user's links end in 0.
	 */
	int mMemberId;
	String saveDirPath = "", string, imgpathString = "";
	RelativeLayout rel_check;
	TextView txt_amount,txt_count,inviteContact,inviteContactGetMoney,inviteRestaurant,inviteRestaurantGetMoney,inviteFriends,inviteFriendsGetMoney;
	@Override
	protected void initControls() {
		setContentView(R.layout.inviteyourfriends_main);
		
		img_qrcode = (ImageView) findViewById(R.id.img_myqrcode);
		txt_amount = (TextView) findViewById(R.id.txt_amount);
		txt_count = (TextView) findViewById(R.id.txt_count);
		rel_check = (RelativeLayout) findViewById(R.id.rel_check);
		
		inviteContact = (TextView) getView(R.id.invite_contacts);
		inviteRestaurant = (TextView) getView(R.id.invite_restaurants);
		inviteFriends = (TextView) getView(R.id.invite_friends);
		inviteContactGetMoney= (TextView) getView(R.id.invite_contacts_getmoney);
		inviteRestaurantGetMoney= (TextView) getView(R.id.invite_restaurants_getmoney);
		inviteFriendsGetMoney= (TextView) getView(R.id.invite_friends_getmoney);
		//获取会员id，未登录则为0
		if(app.isLogin()){
		     
		mMemberId = app.getMember().getId();
		} else
			mMemberId = 0;
		app.setGoInvite(false);
		findViewById(R.id.txt_inviteCheck).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				ServiceInterfaceUtil.openBrowser(InviteYourFriendsActivity.this, 
						app.baseApiUrl() + "iweb/client/invite.html?memberId=" 
						+ mMemberId);
			}
		});
		findViewById(R.id.txt_contact_invite).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(InviteYourFriendsActivity.this,
						ContactActivity.class);
				startActivity(intent);
			}
		});
		
		
		String string = BaseApi.INVITE_URL + mMemberId; 
		// External storage is used only when it is mounted, otherwise the app-private files
		// directory; in both cases the iwifi subfolder is created if it is missing.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			saveDirPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/iwifi";
		} else {
			saveDirPath = getFilesDir().getAbsolutePath() + "/iwifi";
		}
		File file = new File(saveDirPath);
		
		if (!file.isDirectory())	{
			file.mkdirs();	
		}
		Bitmap mBitmap = null;
		try {
			// The cached avatar is used only when the photo string is longer than three characters
			// and is already in the memory cache; otherwise the bundled default drawable goes into
			// the code image.
			if(app.getMember() != null && app.getMember().getPhoto() != null 
					&& app.getMember().getPhoto().length()>3)
			mBitmap = app.getBitmapCache().getFromMemoryCache(app.getMember().getPhoto());
			if(mBitmap == null)
				mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tou_03);
			mBitmap = CreatQRCodeImg.get2CodeImage(string,mBitmap,800,800);
			ImageUtil.saveBitmap(mBitmap, "my_qrcode.jpg", saveDirPath);
			// showShare attaches this path as the image; if encoding throws a WriterException, it
			// stays empty.
			imgpathString = saveDirPath+ "/my_qrcode.jpg" ;
			 img_qrcode.setImageBitmap(mBitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}
		initView();			
		super.initControls();
	}
	public void getMyInviteMoney(){
		// Runs on every onResume, so the six per-channel values and the total prefixed with ￥ are
		// fetched again whenever the user returns, for example from ContactActivity.
		if(app.getMember() != null){
			ApiTask awardTask = new ApiTask(this, BaseApi.MEMBER_URL, "activeApi",
					"staticInviteNum") {
				@Override
				protected void onPostExecute(Response result) {
					super.onPostExecute(result);

					if (result != null) {
						InviteObj obj = JsonUtil.fromJson(result.getResultJson(),
								InviteObj.class);
						Log.v("getMyInviteMoney ->result", result+"");
						if (obj!=null){
							
							inviteContact.setText(obj.getBookNum()+"人");
							inviteRestaurant.setText(obj.getShopNum()+"家");
							inviteFriends.setText(obj.getFriendsNum()+"人");
							inviteContactGetMoney.setText(obj.getBookAccount()+"元");
							inviteRestaurantGetMoney.setText(obj.getShopAccount()+"元");
							inviteFriendsGetMoney.setText(obj.getFriendsAccount()+"元");
							txt_amount.setText("￥"+obj.getSumAccount());
						
						}
					}
				}
			};
			awardTask.addArguments(new Argument("memberId", app.getMember().getId()));
			awardTask.execute();
		}
	}
	@Override
	protected void loadData() {
		// The request is made only for a logged-in member with no cached invite count, and its
		// reply is parsed as the shop-package InviteObj.
		if(app.getMember() != null && app.getMember().getInviCount() == null){
		ApiTask checkTask = new ApiTask(this,BaseApi.MEMBER_URL,
				"activeApi", "getNumMoney"){
			@Override
			protected void onPostExecute(Response result) {
				if(result != null && result.isSuccess()){
					com.gallenix.shop.InviteObj obj = JsonUtil.fromJson(
							result.getResultJson(), com.gallenix.shop.InviteObj.class);
					if(obj != null){
						try {
							if(obj.getCount()!=null){
							app.getMember().setInviCount(obj.getCount());
							app.getMember().setInviAmount(obj.getSumMoney());
							// Both here and in the cached branch below, txt_count is filled with
							// the amount value.
							txt_count.setText(String.valueOf(app.getMember().getInviAmount()));
							}
						} catch (Exception e) {
						}
						
					}
				}
			}
		};
		checkTask.addArguments(new Argument("memberId", app.getMember().getId()));
		checkTask.execute();} else if (app.getMember() != null) {
			txt_count.setText(String.valueOf(app.getMember().getInviAmount()));
		}
		
		// The background image is downloaded once and kept on app; later visits wrap the cached
		// bitmap directly as the background of rel_check.
		if(app.getInviteRule1() == null)
		{
			BitmapDownloadTask task = new BitmapDownloadTask(new ImageView(
					InviteYourFriendsActivity.this)) {
				@Override
				public void downloadOk(String url, Bitmap img) {
					app.setInviteRule1(img);
					@SuppressWarnings("deprecation")
					Drawable bg = new BitmapDrawable(img);
					 rel_check.setBackground(bg);
					
				}
			};
			String iconUrl = BaseApi.BASE + "/upload/active/yaoqing.png";
			task.execute(
					iconUrl);
		} else {
			rel_check.setBackground(new BitmapDrawable(getResources(), app.getInviteRule1()));
		}
		
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		getMyInviteMoney();
	}



	private void showShare() {
		// The same invite link fills the title URL, text, file, URL, site URL and image URL
		// fields, while the image is the local file path saved by initControls.
		String string = BaseApi.INVITE_URL +mMemberId ; //邀请链接
		// ShareSDK is initialised on each share, before the one-key share dialog is built and
		// shown.
		ShareSDK.initSDK(getApplication());
		OnekeyShare oks = new OnekeyShare();
		oks.setTitle(getString(R.string.app_name));
		oks.setTitleUrl(string);
		oks.setText(
				"“爱无限”是一个结合WIFI热点提供智能用餐体验的应用。" +
				"提供免费上网、预约邀请、智能点餐、微距互动等时尚用餐功能。" + string);
	
		oks.setImagePath(imgpathString);
		oks.setFilePath(string);
		oks.setUrl(string);
		oks.setComment("很强大哦");
		oks.setSite(getString(
				R.string.app_name));
		oks.setSiteUrl(string);
		oks.setImageUrl(string);
		oks.setVenueName("iwifi");

		oks.show(getApplication());
	}
	private void initView() {
		findViewById(R.id.txt_fxShop).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String base = null;
				try {
					// Keeps MEMBER_URL up to and including the first "8080/"; if that is absent,
					// indexOf gives -1 and the prefix is the first four characters, and any
					// exception leaves base null.
					base = BaseApi.MEMBER_URL.substring(0, BaseApi.MEMBER_URL.indexOf("8080/")+5);
				} catch (Exception e) {
				}
				ServiceInterfaceUtil.openBrowser(InviteYourFriendsActivity.this, base+"iweb/client/editShopData.html?shareMemberId=" 
						+ mMemberId);
				
			}
		});
		findViewById(R.id.txt_invite).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				showShare();
				
			}
		});
	}

}
