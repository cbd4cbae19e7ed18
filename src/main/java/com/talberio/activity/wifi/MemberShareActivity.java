/*
 * Shares a new shop on behalf of the session member. initViews wires the form, the takeaway and
 * reserve groups and the photo grid with its camera/album popup, and records medal "4.6" through
 * Session. Photos are kept in the static PhotoStore list shared with the album picker. The next
 * button validates name, address, phone and photos, then fills a ShopObj with the form values, the
 * session member as sharer and the session location, and starts ShopShareTask. A submitting flag
 * turns later taps into a wait toast.
 */
package com.talberio.activity.wifi;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.talberio.R;
import com.talberio.activity.Session;
import com.talberio.framework.BaseActivity;
import com.talberio.image.album.ImageItem;
import com.talberio.image.album.PhotoFileUtil;
import com.talberio.image.album.PhotoStore;
import com.talberio.obj.ShopObj;
import com.talberio.util.DensityUtil;

@SuppressWarnings("deprecation")
public class MemberShareActivity extends BaseActivity  implements View.OnClickListener {
	EditText shopNameEdit;
	EditText shopAddressEdit;
	EditText shopTelEdit;
	EditText shopDiscountEdit;
	EditText shopDescriptionEdit;
	RadioGroup takeawayGroup;
	RadioGroup reserveGroup;
	ShopObj shop = new ShopObj();
	/**
	 * Set once a share starts; nothing in this class clears it, so later taps only show the wait
	 * toast.
	 */
	boolean submitting = false;
	/**
	 * Both start at 0 and are sent as the takeaway and reserve settings of the shared shop.
	 */
	int takeawayFlag = 0;
	int reserveFlag = 0;
	PopupWindow popupWindow = null;
	LinearLayout popupLayout;
	MemberSharePhotoAdapter photoAdapter;
	private GridView photoGrid;
	@Override
	protected void initViews() {
		this.setContentView(R.layout.member_share);
		shopNameEdit = (EditText) this.findViewById(R.id.edt_shop_name);
		shopAddressEdit = (EditText) this.findViewById(R.id.edt_shop_address);
		shopTelEdit = (EditText) this.findViewById(R.id.edt_shop_tel);
		shopDiscountEdit = (EditText) this.findViewById(R.id.edt_shop_discount);
		shopDescriptionEdit = (EditText) this.findViewById(R.id.edt_shop_description);
		takeawayGroup = (RadioGroup) this.findViewById(R.id.rdog_istakeaway);
		reserveGroup = (RadioGroup) this.findViewById(R.id.rdog_isreserve);
		this.findViewById(R.id.btn_next).setOnClickListener(this);
		photoAdapter = new MemberSharePhotoAdapter(this, this);
		takeawayGroup.setOnCheckedChangeListener(new MemberShareTakeawayListener(
				this));
		reserveGroup.setOnCheckedChangeListener(new MemberShareReserveListener(this));
		
		// Base initialisation runs before the medal is recorded and before initPopup builds the
		// photo grid.
		super.initViews();
		Session.addMedal("4.6");
		initPopup();
	}
	
	/**
	 * 更新图片显示高度
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	void updatePhotoGridHeight() {
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) photoGrid
				.getLayoutParams();
		// One cell more than the stored photos, capped at 8, with rows rounded up. With 8 photos
		// and 4 columns, the 9 cells are capped to 8, giving 2 rows and 160 dp.
		int pictureCount = PhotoStore.photos.size() + 1;

		int imageHeight = 80;

		if (pictureCount > 8)
			pictureCount = 8;

		int lineNumber = pictureCount / photoGrid.getNumColumns()
				+ (pictureCount % photoGrid.getNumColumns() > 0 ? 1 : 0);
		int realHeight = DensityUtil.dpToPx(getApplicationContext(),
				imageHeight * lineNumber);

		if (layoutParams.height != realHeight) {
			layoutParams.height = realHeight;
			photoGrid.setLayoutParams(layoutParams);
		}
	}
	
	/**
	 * Builds the camera/album/cancel popup, which a touch outside dismisses, and binds the photo
	 * grid to a freshly refreshed adapter.
	 */
	public void initPopup() {
		popupWindow = new PopupWindow(this);
		View view = getLayoutInflater().inflate(R.layout.item_popupwindows,
				null);
		popupLayout = (LinearLayout) view.findViewById(R.id.ll_popup);

		popupWindow.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setContentView(view);

		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		Button bt1 = (Button) view
				.findViewById(R.id.item_popupwindows_camera);
		Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
		parent.setOnClickListener(new MemberSharePopupParentListener(this));
		bt1.setOnClickListener(new MemberShareCameraListener(this));
		bt2.setOnClickListener(new MemberShareAlbumListener(this));
		bt3.setOnClickListener(new MemberShareCancelListener(this));

		photoGrid = (GridView) findViewById(R.id.noScrollgridview);
		photoGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));

		photoAdapter = new MemberSharePhotoAdapter(this, this);
		photoAdapter.refresh();
		photoGrid.setAdapter(photoAdapter);

		photoGrid.setOnItemClickListener(new MemberSharePhotoItemListener(this));
	}

	/**
	 * Request code 1 matches the case handled in onActivityResult.
	 */
	public void openCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // "android.media.action.IMAGE_CAPTURE"
		startActivityForResult(intent, 1);
	}

	
	/**
	 * Text fields are checked before photos. The first failing check sets a field error with focus
	 * or shows a message, and no later check runs.
	 */
	Boolean validateInput() {
		Boolean dataValid = true;
		shopNameEdit.setError(null);
		shopAddressEdit.setError(null);
		shopTelEdit.setError(null);
		if (TextUtils.isEmpty(shopNameEdit.getText().toString())) {
			shopNameEdit.setError(this.getString(R.string.err_empty_shop_name));
			shopNameEdit.requestFocus();
			dataValid = false;
		} else if (TextUtils.isEmpty(shopAddressEdit.getText().toString())) {
			shopAddressEdit.setError(this
					.getString(R.string.err_empty_shop_address));
			shopAddressEdit.requestFocus();
			dataValid = false;
		} else if (TextUtils.isEmpty(shopTelEdit.getText().toString())) {
			shopTelEdit.setError(this.getString(R.string.err_empty_shop_tel));
			shopTelEdit.requestFocus();
			dataValid = false;
		} 
		else if (PhotoStore.photos.size() == 0) {
			this.showMessage(this.getString(R.string.err_empty_shop_photo), null);
			dataValid = false;
		}
		return dataValid;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1: // 当为拍摄时
			// A camera result is kept only when fewer than 8 photos are stored and the result is
			// RESULT_OK. The thumbnail Bitmap from the "data" extra is saved under a millisecond
			// timestamp name and added to PhotoStore.
			if (PhotoStore.photos.size() < 8&&resultCode == RESULT_OK) {
				String fileName = String.valueOf(System.currentTimeMillis());
				Bitmap resultBitmap = (Bitmap) data.getExtras().get("data");
				PhotoFileUtil.saveBitmap(resultBitmap, fileName);

				ImageItem takePhoto = new ImageItem();
				takePhoto.setBitmap(resultBitmap);
				PhotoStore.photos.add(takePhoto);
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_next:
				// A tap after submission has started only shows a toast.
				if (this.submitting) {
					this.showToast("正在提交，请稍候.");
				} else if (validateInput()) {
					shop.setName(shopNameEdit.getText().toString());
					shop.setAddress(shopAddressEdit.getText().toString());
					shop.setTel(shopTelEdit.getText().toString());
					shop.setDiscount(shopDiscountEdit.getText().toString());
					// Each location field is read from Session.getLocation() separately.
					shop.setLat(Session.getLocation().getLatitude());
					shop.setLng(Session.getLocation().getLongitude());
					shop.setIsTakeaway(this.takeawayFlag);
					shop.setIsReserve(this.reserveFlag);
					shop.setDescription(shopDescriptionEdit.getText().toString());
					// The owner id is set to 0, and the current member is recorded as the sharer.
					shop.setMemberId(0);
					shop.setShareMemberId(Session.getMember().getId());
					shop.setProvice(Session.getLocation().getProvince());
					shop.setRegion(Session.getLocation().getRegion());
					shop.setCity(Session.getLocation().getCity());
					// The flag and the progress dialog are set before the task starts, so a second
					// tap meanwhile is turned away.
					submitting = true;
					super.showProgress("正在提交");
					new ShopShareTask(this, this, "shopApi",
							"add", shop).execute();
				}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onRestart() {
		// Reloads the grid from PhotoStore, which the album picker may have changed while this
		// screen was stopped.
		photoAdapter.refresh();
		super.onRestart();
	}
}
