/*
 * Drives the friend-sharing tab. The constructor inflates the page, wires its share button and
 * rule text to one listener, and pre-generates a QR code image for the member's invite link.
 * Tapping share opens the one-key share panel when the member has a valid phone number. Otherwise
 * it starts phone verification for a result, and the host must then call onActivityResult to open
 * the panel. The QR image path is computed once and cached in imgpathString.
 */
package com.gallenix.views;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.zxing.WriterException;
import com.gallenix.activity.activity.EventActionRuleActivity;
import com.gallenix.activity.activity.VerifyPhoneActivity;
import com.gallenix.api.BaseApi;
import com.gallenix.framework.IActivity;
import com.gallenix.obj.MemberObj;
import com.gallenix.qrcode.decoding.CreatQRCodeImg;
import com.gallenix.util.CheckFormatUtil;
import com.gallenix.util.ImageUtil;
import com.talberio.R;

import java.io.File;

public class FriendTabView {

	private View mTab2View;
	private IActivity act;
	/**
	 * Request code passed to startActivityForResult for phone verification, so hosts can match the
	 * returned result before calling onActivityResult.
	 */
	public static final int requestCode = 1;

	public FriendTabView(IActivity context) {
		this.act = context;
		mTab2View = LayoutInflater.from(context).inflate(
				R.layout.view_tab_friend, null);
		mTab2View.findViewById(R.id.share_way_action_bt).setOnClickListener(
				mOnClickListener);
		mTab2View.findViewById(R.id.share_way_rule_tv).setOnClickListener(
				mOnClickListener);

		getQrCodeImagePath();// 预先生成二维码图片
	}

	public View getView() {

		return mTab2View;
	}

	/**
	 * Opens the share panel directly; any check of the verification outcome is left to the caller.
	 */
	public void onActivityResult() {
		showShare();// 分享好友
	}

	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.share_way_action_bt:// 立即分享（分享， 微信，QQ，微博等）

				MemberObj member = ((IActivity) act).app.getMember();
				if (member != null
						&& CheckFormatUtil
								.checkPhoneNumber(member.getMobile())) {
					showShare();
				} else {
					// 未绑定有效手机号，先验证手机
					Intent intent = new Intent(act, VerifyPhoneActivity.class);
					intent.putExtra("showTip", true);
					act.startActivityForResult(intent, requestCode);// 到达验证界面
				}
				break;
			case R.id.share_way_rule_tv:// 规则
				act.toNextActivity(EventActionRuleActivity.class, null);
				break;

			default:
				break;
			}
		}
	};

	private String imgpathString = null;

	// 分享
	private void showShare() {
		// The shared link is INVITE_URL followed by the member id and "&type=3"; for member id 42
		// that is INVITE_URL + "42&type=3". The QR image encodes the link without the suffix.
		String urlStr = BaseApi.INVITE_URL
				+ ((IActivity) act).app.getMember().getId() + "&type=3"; // 分享网址前部分+登录人的ID

		ShareSDK.initSDK(act);
		OnekeyShare oks = new OnekeyShare();
		oks.setTitle(act.getString(R.string.app_name)); // 分享标题
		oks.setTitleUrl(urlStr);
		oks.setText("“爱无限”是一个结合WIFI热点提供智能用餐体验的应用。提供免费上网、预约邀请、智能点餐、微距互动等时尚用餐功能。" + urlStr);// 分享内容
		oks.setImagePath(getQrCodeImagePath());// 分享时的二维码图片
		oks.setFilePath(urlStr);
		oks.setUrl(urlStr);
		oks.setComment("很强大哦");
		oks.setSite(act.getString(R.string.app_name));
		oks.setSiteUrl(urlStr);
		oks.setImageUrl(urlStr);
		oks.setVenueName("iwifi");
		// 启动分享GUI
		oks.show(act);
	}

	// 获取本地的二维码（这种方法生成的是本地保存的，当然也可以根据URL来获取）
	private String getQrCodeImagePath() {
		// Later calls reuse the saved path instead of regenerating the image.
		if (imgpathString != null) {
			return imgpathString;
		}
		String saveDirPath = null;
		// 存放截取图片的自己的目录，可以自行修改
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// 如果存在SD卡则将图片用IO流保存到SD卡中

			saveDirPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + File.separator + "iwifi";

		} else {
			// 否则保存到内存中
			saveDirPath = act.getFilesDir().getAbsolutePath()
					+ File.separator + "iwifi";

		}
		File file = new File(saveDirPath);
		if (!file.isDirectory()) {
			file.mkdirs();
		}
		Bitmap bitmap = null;

		String urlStr = BaseApi.INVITE_URL
				+ ((IActivity) act).app.getMember().getId();
		// 生成时带图片
		Bitmap avatarBitmap = null;
		// The avatar comes from the memory cache only when the member has a photo key longer than
		// three characters; with no photo or a cache miss, a bundled drawable is used instead.
		if (((IActivity) act).app.getMember() != null
				&& ((IActivity) act).app.getMember().getPhoto() != null
				&& ((IActivity) act).app.getMember().getPhoto().length() > 3) {
			avatarBitmap = (Bitmap) ((IActivity) act).app.getBitmapCache().getFromMemoryCache(
					((IActivity) act).app.getMember().getPhoto());
		}
		//头像
		if (avatarBitmap == null) {
			avatarBitmap = BitmapFactory.decodeResource(act.getResources(),
					R.drawable.tou_03);
		}
		try {
			// Produces an 800 by 800 QR bitmap carrying the avatar; if encoding throws
			// WriterException, the plain avatar bitmap is saved in its place.
			bitmap = CreatQRCodeImg.get2CodeImage(urlStr, avatarBitmap, 800, 800);
		} catch (WriterException e) {
			e.printStackTrace();
			bitmap = avatarBitmap;
		}
		
		ImageUtil.saveBitmap(bitmap, "my_qrcode.jpg", saveDirPath); // 保存到你指定的目录下
		// The cached path joins saveDirPath and my_qrcode.jpg, the same file name passed to
		// saveBitmap.
		imgpathString = saveDirPath + "/" + "my_qrcode.jpg";
		return imgpathString;
	}
}
