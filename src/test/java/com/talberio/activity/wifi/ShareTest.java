/*
 * Exercises the shop-sharing screens against the stub server. The home share flow must refuse to
 * go on without a photo, then upload a camera photo with the shop so that getNearShops finds it.
 * The album picker must cap the total pick at eight. Both tests go through choose, which opens the
 * add-photo popup of a MemberShareActivity and returns the intent that the chosen button starts.
 * PhotoStore keeps its lists in static fields, so each test empties them first.
 */
package com.talberio.activity.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.talberio.R;
import com.talberio.activity.FoodIndexActivity;
import com.talberio.activity.Session;
import com.talberio.activity.StartFlowTest;
import com.talberio.activity.member.ProfileTest;
import com.talberio.image.album.PhotoStore;
import com.talberio.util.LocationInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	/**
	 * The add tile sits after the photos already taken, so its grid position is
	 * PhotoStore.photos.size(), which is 0 when the store is empty. Share1Activity is passed in
	 * here as well, so it must be a MemberShareActivity.
	 */
	static Intent choose(MemberShareActivity share, int button) {
		((GridView) share.findViewById(R.id.noScrollgridview)).performItemClick(null, PhotoStore.photos.size(), 0);
		assertTrue(share.popupWindow.isShowing());
		share.popupWindow.getContentView().findViewById(button).performClick();
		return shadowOf(share).getNextStartedActivity();
	}

	@Test
	public void homeShareSendsTheShopWithItsPhotos() throws Exception {
		PhotoStore.photos.clear();
		// The member id is put into the shop name so that the keyword search at the end matches
		// this member's shop.
		int member = ProfileTest.signIn().getId();
		// the phone is far from the seeded shops, so the new shop is not among their neighbours
		Field latitude = LocationInfo.class.getDeclaredField("latitude");
		latitude.setAccessible(true);
		// This must happen before FoodIndexActivity is built; the search at the end is made at the
		// same latitude of 24.0.
		latitude.setDouble(Session.getLocation(), 24.0);
		FoodIndexActivity home = Robolectric.buildActivity(FoodIndexActivity.class).setup().get();
		home.findViewById(R.id.txt_share).performClick();
		Share1Activity share = StartFlowTest.next(home, Share1Activity.class);
		String name = "分享小店" + member;
		((EditText) share.findViewById(R.id.edt_shop_name)).setText(name);
		((EditText) share.findViewById(R.id.edt_shop_address)).setText("天河路9号");
		((EditText) share.findViewById(R.id.edt_shop_tel)).setText("020-12345678");
		share.findViewById(R.id.radio_istakeaway_true).performClick();
		share.findViewById(R.id.btn_next).performClick();
		// Pressing next with no photo stops on an alert instead of leaving the screen.
		assertEquals(share.getString(R.string.err_empty_shop_photo), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		Intent camera = choose(share, R.id.item_popupwindows_camera);
		// The result carries a 40×40 bitmap under the "data" extra, the form in which a camera app
		// returns a thumbnail; the screen is expected to add it as the one photo.
		shadowOf(share).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
		assertEquals(1, PhotoStore.photos.size());
		share.findViewById(R.id.btn_next).performClick();
		// The upload does not complete within the click, so the looper is driven until the screen
		// finishes.
		StartFlowTest.idleUntil(share::isFinishing);
		assertTrue(share.isFinishing());

		String shops = Session.getApiClient().call("shopApi", "getNearShops",
				"{\"lat\":24.0,\"lng\":113.335121,\"k\":\"" + name + "\",\"pos\":0,\"size\":20}").getResultJson();
		// The server's JSON is the assertion message, so a missing field shows what came back;
		// isTakeaway 1 comes from the radio button picked above.
		assertTrue(shops, shops.contains("\"shareMemberId\":" + member) && shops.contains("\"isTakeaway\":1") && shops.contains("\"photo\":\"/upload/"));
	}

	@Test
	public void albumPicksAtMostEightPhotosInAll() throws Exception {
		PhotoStore.photos.clear();
		PhotoStore.pendingPhotos.clear();
		// Nine images, six under DCIM/Camera and three under Pictures: one more than the eight
		// allowed.
		for (int i = 0; i < 9; i++) {
			ContentValues image = new ContentValues();
			image.put(MediaStore.Images.Media.DISPLAY_NAME, i + ".jpg");
			image.put(MediaStore.Images.Media.RELATIVE_PATH, i < 6 ? "DCIM/Camera/" : "Pictures/");
			RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
		}
		ProfileTest.signIn();
		MemberShareActivity share = Robolectric.buildActivity(MemberShareActivity.class).setup().get();
		ImageGridActivity album = Robolectric.buildActivity(ImageGridActivity.class, choose(share, R.id.item_popupwindows_Photo)).setup().get();

		GridView grid = (GridView) album.findViewById(R.id.gridview);
		// The ninth click goes over the limit and brings the toast; the first eight stay picked,
		// so the done button shows 8.
		for (int i = 0; i < 9; i++)
			grid.performItemClick(null, i, 0);
		StartFlowTest.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("最多选择8张图片", ShadowToast.getTextOfLatestToast());
		assertEquals("完成(8)", album.doneButton.getText().toString());
		ListView folders = (ListView) album.folderPopup.getContentView().findViewById(R.id.lv_content);
		// The third row of the folder list counts the three images under Pictures.
		assertEquals("Pictures(3)", ((TextView) folders.getAdapter().getView(2, null, folders)).getText().toString());

		// Done moves the picks into PhotoStore.photos and closes the album.
		album.findViewById(R.id.bt).performClick();
		assertEquals(8, PhotoStore.photos.size());
		assertTrue(album.isFinishing());
	}
}
