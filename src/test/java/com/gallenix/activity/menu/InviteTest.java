/*
 * Robolectric tests that walk the invite flows against a stub server. One test goes from the
 * share-way tabs to phone verification and the rules screen. Another recommends a restaurant
 * through the validation toasts, a picked photo and mobile verification, up to the award list. A
 * third checks the reward and invite screens' counts, amounts and the QR code, after one share is
 * recorded through the API.
 */
package com.gallenix.activity.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gallenix.activity.activity.AccountTest;
import com.gallenix.activity.activity.AwardDetailActivity;
import com.gallenix.activity.activity.EventActionRuleActivity;
import com.gallenix.activity.activity.FoodIndexActivity;
import com.gallenix.activity.activity.RecommendRestautantActivity;
import com.gallenix.activity.activity.ShareSuccessActivity;
import com.gallenix.activity.activity.ShareWayActivity;
import com.gallenix.activity.activity.VerifyPhoneActivity;
import com.gallenix.api.BaseApi;
import com.gallenix.contact.ContactActivity;
import com.gallenix.contact.ContactActivityTest;
import com.gallenix.obj.MemberObj;
import com.gallenix.util.Argument;
import com.gallenix.util.ServiceInterfaceUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.talberio.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class InviteTest {

	/**
	 * Runs once before every test in the class, so each test's screens and API calls reach the
	 * started stub server.
	 */
	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	/**
	 * The share screen changes this header text when its tabs switch, so the tests read it to tell
	 * which tab is shown.
	 */
	static String title(Activity a) {
		return AccountTest.text(a, R.id.header_center_tv);
	}

	@Test
	public void theFriendTabSendsAMemberWithoutAMobileToVerifyItFirst() throws Exception {
		// Unlike the third test, home gets null account and password here.
		FoodIndexActivity home = AccountTest.home(null, null);
		ShareWayActivity share = AccountTest.open(home, R.id.txt_InviteYourFriends, ShareWayActivity.class);
		assertEquals("推荐朋友", title(share));
		share.findViewById(R.id.share_way_friend_rb).performClick();
		assertEquals("分享传播", title(share));
		// With no mobile on the member, sharing starts VerifyPhoneActivity for a result, with
		// showTip true.
		ContactActivityTest.tap(share, "立即分享");
		Intent verify = shadowOf(share).getNextStartedActivityForResult().intent;
		assertEquals(VerifyPhoneActivity.class.getName(), verify.getComponent().getClassName());
		assertTrue(verify.getBooleanExtra("showTip", false));
		ContactActivityTest.tap(share, "活动规则");
		AccountTest.started(share, EventActionRuleActivity.class);
		AccountTest.open(share, R.id.header_right_ib, AwardDetailActivity.class);
	}

	@Test
	public void theWebBridgesInviteRecommendsARestaurantWithItsPhotoAndTheRewardNeedsAVerifiedMobile() throws Exception {
		FoodIndexActivity home = AccountTest.home(null, null);
		// The web bridge's invite entry must start the same ShareWayActivity that the home button
		// does.
		ServiceInterfaceUtil.openInviteYourFriends(home);
		ShareWayActivity share = AccountTest.started(home, ShareWayActivity.class);
		share.findViewById(R.id.share_way_restaurant_rb).performClick();
		assertEquals("引荐餐厅", title(share));
		ContactActivityTest.tap(share, "推荐餐厅");
		RecommendRestautantActivity recommend = AccountTest.started(share, RecommendRestautantActivity.class);
		ContactActivityTest.tap(recommend, "推荐");
		// With nothing entered yet, the missing-photo toast comes first, so the photo is checked
		// before the text fields.
		assertEquals("推荐餐厅门面图片不能为空", ShadowToast.getTextOfLatestToast());

		recommend.findViewById(R.id.recommend_restaurant_pickPic_fl).performClick();
		Intent pick = shadowOf(recommend).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// The result carries a 200x200 bitmap under "data". The label updates only later, so the
		// test waits until it changes.
		shadowOf(recommend).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
		AccountTest.until(() -> AccountTest.text(recommend, R.id.recommend_restaurant_pickPic_tv).equals("已上传,点击修改"));
		// fields and values are parallel arrays: values[i] is typed into fields[i]. Both must keep
		// the same length and order.
		int[] fields = { R.id.recommend_restaurant_name_et, R.id.recommend_restaurant_phone_et, R.id.recommend_restaurant_address_et, R.id.recommend_restaurant_category_et,
				R.id.recommend_restaurant_duty_officer_et, R.id.recommend_restaurant_duty_officer_phone_et, R.id.recommend_restaurant_username_et };
		// "020123" is too short for the duty officer's mobile, which yields the format toast
		// checked next.
		String[] values = { "新开小馆", "020-12345678", "天河路9号", "粤菜", "王经理", "020123", "李推荐" };
		for (int i = 0; i < fields.length; i++)
			AccountTest.type(recommend, fields[i], values[i]);
		ContactActivityTest.tap(recommend, "推荐");
		assertEquals("推荐餐厅负责人手机号码格式不对", ShadowToast.getTextOfLatestToast());
		// Replacing only that field with a fresh mobile lets the third submit reach
		// ShareSuccessActivity.
		AccountTest.type(recommend, R.id.recommend_restaurant_duty_officer_phone_et, AccountTest.newMobile());
		ContactActivityTest.tap(recommend, "推荐");
		ShareSuccessActivity done = AccountTest.started(recommend, ShareSuccessActivity.class);
		// The restaurant path passes shareWay 3. The default of 0 would show that the extra was
		// missing.
		assertEquals(3, done.getIntent().getIntExtra("shareWay", 0));
		assertEquals(View.VISIBLE, done.findViewById(R.id.share_success_verifyphone_ll).getVisibility());
		String mobile = AccountTest.newMobile();
		AccountTest.type(done, R.id.share_success_phone_tv, mobile);
		// The verify code comes from AccountTest.code, which uses the phone field and the get-code
		// button.
		AccountTest.type(done, R.id.share_success_verify_code_tv, AccountTest.code(done, R.id.share_success_phone_tv, R.id.share_success_getcode_bt));

		AwardDetailActivity award = AccountTest.open(done, R.id.share_success_see_award_bt, AwardDetailActivity.class);
		ListView rows = (ListView) award.findViewById(R.id.restaurant_award_detial_lv);
		// The award rows and the summary load asynchronously, so the wait needs both one row and
		// the updated count text.
		AccountTest.until(() -> rows.getAdapter().getCount() == 1 && AccountTest.text(award, R.id.awarddetail_invite_person_tv).equals("您已引荐1家餐厅"));
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("新开小馆", ((TextView) row.findViewById(R.id.item_restaurant_awarddetail_name_tv)).getText().toString());
		assertEquals("未激活", ((TextView) row.findViewById(R.id.item_restaurant_awarddetail_state_tv)).getText().toString());
		// The member's mobile now equals the verified one, so verifying on the success screen
		// stored it.
		assertEquals(mobile, AccountTest.app(award).getMember().getMobile());
	}

	@Test
	public void theRewardAndInviteScreensShowTheMembersInvitesAndItsQrCode() throws Exception {
		MemberObj member = AccountTest.member(null);
		FoodIndexActivity home = AccountTest.home(member.getAccount(), member.getPassword());
		// Recording one share of type 1 with a new mobile gives this member the one invite that
		// makes the counts below "1人" and "1.0元".
		AccountTest.app(home).getApi().call(BaseApi.MEMBER_URL, "activeApi", "addMemberShareData", new Argument("type", 1),
				new Argument("dataValue", AccountTest.newMobile()), new Argument("memberId", member.getId()));

		CheckInAward award = Robolectric.buildActivity(CheckInAward.class).setup().get();
		// Both the count and the image load asynchronously, so the wait covers both.
		AccountTest.until(() -> AccountTest.text(award, R.id.txt_count).equals("1人") && ((ImageView) award.findViewById(R.id.imgView)).getDrawable() != null);
		assertEquals("1.0元", AccountTest.text(award, R.id.txt_amount));
		// opened again, the screen shows the count and the rule image it already holds
		CheckInAward again = Robolectric.buildActivity(CheckInAward.class).setup().get();
		AccountTest.until(() -> AccountTest.text(again, R.id.txt_count).equals("1人") && ((ImageView) again.findViewById(R.id.imgView)).getDrawable() != null);
		// turned, the screen is built again with the same count
		ActivityController<CheckInAward> turned = Robolectric.buildActivity(CheckInAward.class).setup().recreate();
		AccountTest.until(() -> AccountTest.text(turned.get(), R.id.txt_count).equals("1人"));

		InviteYourFriendsActivity invite = Robolectric.buildActivity(InviteYourFriendsActivity.class).setup().get();
		// rel_check's background becomes a BitmapDrawable once its image arrives, which marks the
		// end of loading.
		AccountTest.until(() -> AccountTest.text(invite, R.id.invite_contacts).equals("1人") && invite.findViewById(R.id.rel_check).getBackground() instanceof BitmapDrawable);
		assertEquals("1.0元", AccountTest.text(invite, R.id.invite_contacts_getmoney));
		assertEquals("0家", AccountTest.text(invite, R.id.invite_restaurants));
		assertEquals("￥1.0", AccountTest.text(invite, R.id.txt_amount));
		// The QR image's pixels are read as ARGB ints and decoded with ZXing. The text must equal
		// INVITE_URL followed by the member id.
		Bitmap code = ((BitmapDrawable) ((ImageView) invite.findViewById(R.id.img_myqrcode)).getDrawable()).getBitmap();
		int[] px = new int[code.getWidth() * code.getHeight()];
		code.getPixels(px, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
		assertEquals(BaseApi.INVITE_URL + member.getId(),
				new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(code.getWidth(), code.getHeight(), px)))).getText());
		// Asserted without waiting, so a fresh screen must set this background during setup.
		assertTrue(Robolectric.buildActivity(InviteYourFriendsActivity.class).setup().get().findViewById(R.id.rel_check).getBackground() instanceof BitmapDrawable);
		// Registers ContactActivityTest.Book under the contacts authority, so ContactActivity has
		// a provider to query when it opens.
		Robolectric.setupContentProvider(ContactActivityTest.Book.class, "com.android.contacts");
		assertNotNull(AccountTest.open(invite, R.id.txt_contact_invite, ContactActivity.class));
	}
}
