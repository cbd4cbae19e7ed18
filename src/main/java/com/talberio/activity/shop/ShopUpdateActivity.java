/*
 * Edits an existing shop record. initViews reads the shop id and a share flag from the launching
 * intent, wires the form, the photo grid with its camera/album popup and the Wi-Fi list, then
 * starts ShopLoadTask to fetch the record. Photos live in the static PhotoStore lists shared with
 * the album screens, so photos taken here and picks made there end up in one list, and onDestroy
 * empties it. Tapping save validates the form, copies the fields into the held ShopObj and joins
 * the chosen Wi-Fi names and their scanned MAC addresses. It then hands the object to
 * ShopUpdateTask along with whether the Wi-Fi list changed.
 */
package com.talberio.activity.shop;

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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talberio.R;
import com.talberio.activity.Session;
import com.talberio.framework.BaseActivity;
import com.talberio.image.album.ImageItem;
import com.talberio.image.album.PhotoFileUtil;
import com.talberio.image.album.PhotoStore;
import com.talberio.wifi.WifiUtil;
import com.talberio.obj.DicObj;
import com.talberio.obj.ShopObj;
import com.talberio.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class ShopUpdateActivity extends BaseActivity implements View.OnClickListener {
	EditText shopNameEdit;
	EditText shopAddressEdit;
	EditText shopTelEdit;
	EditText shopDiscountEdit;
	EditText shopDescriptionEdit;
	SeekBar seatingBar;
	TextView seatingText;
	RadioGroup takeawayGroup;
	RadioButton takeawayYesButton;
	RadioButton takeawayNoButton;
	RadioGroup reserveGroup;
	RadioButton reserveYesButton;
	RadioButton reserveNoButton;
	LinearLayout takeawayLayout;
	LinearLayout reserveLayout;
	LinearLayout discountLayout;
	ProgressBar loadingBar;
	Button saveButton;
	/**
	 * Record id taken from the "id" intent extra; 0 when the extra is absent.
	 */
	int shopId;
	/**
	 * Kept for the life of the screen; on save its previous free Wi-Fi string is read as the
	 * baseline for detecting a change, before the fields are overwritten.
	 */
	ShopObj shop = new ShopObj();
	boolean submitting = false;
	/**
	 * Both start at 0 and are copied into the shop as the takeaway and reserve values on save.
	 */
	int isTakeaway = 0;
	int isReserve = 0;
	PopupWindow popupWindow = null;
	LinearLayout popupLayout;
	ShopUpdatePhotoAdapter photoAdapter;
	private GridView photoGrid;
	TextView addWifiText;
	ListView wifiList;
	ShopUpdateWifiAdapter wifiAdapter;
	/**
	 * Wi-Fi entries chosen for the shop; their count sets the list height, and their names and
	 * MACs form the saved strings.
	 */
	List<DicObj> selectedWifis = new ArrayList<DicObj>();
	/**
	 * Equals the "isShare" extra, default 0; the value 1 hides the seating row and replaces the
	 * title text.
	 */
	int shareMode;

	@Override
	protected void initViews() {
		this.setContentView(R.layout.shop_update);
		shopId = this.getIntent().getIntExtra("id", 0);
		shopNameEdit = (EditText) this.findViewById(R.id.edt_shop_name);
		shopAddressEdit = (EditText) this.findViewById(R.id.edt_shop_address);
		shopTelEdit = (EditText) this.findViewById(R.id.edt_shop_tel);
		shopDiscountEdit = (EditText) this.findViewById(R.id.edt_shop_discount);
		shopDescriptionEdit = (EditText) this.findViewById(R.id.edt_shop_description);
		seatingBar = (SeekBar) this.findViewById(R.id.sek_shop_seating);
		seatingText = (TextView) this.findViewById(R.id.txt_shop_seating);
		takeawayGroup = (RadioGroup) this.findViewById(R.id.rdog_istakeaway);
		takeawayYesButton = (RadioButton) this.findViewById(R.id.radio_istakeaway_true);
		takeawayNoButton = (RadioButton) this.findViewById(R.id.radio_istakeaway_false);
		reserveGroup = (RadioGroup) this.findViewById(R.id.rdog_isreserve);
		reserveYesButton = (RadioButton) this.findViewById(R.id.radio_isreserve_true);
		reserveNoButton = (RadioButton) this.findViewById(R.id.radio_isreserve_false);
		takeawayLayout = (LinearLayout) this.findViewById(R.id.layout_takeaway);
		reserveLayout = (LinearLayout) this.findViewById(R.id.layout_reserve);
		discountLayout = (LinearLayout) this.findViewById(R.id.layout_discount);
		loadingBar = (ProgressBar) this.findViewById(R.id.prg_loading);
		saveButton = (Button) this.findViewById(R.id.btn_save);
		this.findViewById(R.id.btn_save).setOnClickListener(this);
		photoAdapter = new ShopUpdatePhotoAdapter(this, this);
		addWifiText = (TextView) this.findViewById(R.id.txt_wifi_add);
		wifiList = (ListView) this.findViewById(R.id.lst_wifi_data);
		wifiAdapter = new ShopUpdateWifiAdapter(this, this);
		wifiList.setAdapter(wifiAdapter);
		takeawayGroup.setOnCheckedChangeListener(new ShopUpdateTakeawayListener(this));
		reserveGroup.setOnCheckedChangeListener(new ShopUpdateReserveListener(this));
		shareMode = this.getIntent().getIntExtra("isShare", 0);
		if (shareMode == 1) {
			((LinearLayout) this.findViewById(R.id.layout_shop_seating)).setVisibility(View.GONE);
			((TextView) this.findViewById(R.id.txt_title)).setText("修改分享信息");
		}
		seatingBar.setOnSeekBarChangeListener(new ShopUpdateSeatingListener(this));
		addWifiText.setOnClickListener(new ShopUpdateWifiAddListener(this));
		initPopup();
		this.loadShop();
		super.initViews();
	}

	/**
	 * Builds the photo-source popup (camera, album, cancel, plus a tap on its backdrop) and binds
	 * the photo grid to an adapter refreshed from PhotoStore.
	 */
	public void initPopup() {
		popupWindow = new PopupWindow(this);
		View view = getLayoutInflater().inflate(R.layout.item_popupwindows,
				null);
		popupLayout = (LinearLayout) view.findViewById(R.id.ll_popup);

		popupWindow.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// An empty BitmapDrawable background together with outside-touchable lets a touch outside
		// the popup dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setContentView(view);

		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		Button bt1 = (Button) view
				.findViewById(R.id.item_popupwindows_camera);
		Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
		parent.setOnClickListener(new ShopUpdatePopupParentListener(this));
		bt1.setOnClickListener(new ShopUpdateCameraListener(this));
		bt2.setOnClickListener(new ShopUpdateAlbumListener(this));
		bt3.setOnClickListener(new ShopUpdateCancelListener(this));

		photoGrid = (GridView) findViewById(R.id.noScrollgridview);
		// A transparent selector removes the default highlight on tapped cells.
		photoGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));

		photoAdapter = new ShopUpdatePhotoAdapter(this, this);
		photoAdapter.refresh();
		photoGrid.setAdapter(photoAdapter);

		photoGrid.setOnItemClickListener(new ShopUpdatePhotoItemListener(this));
	}

	/**
	 * Request code 1 is the case that onActivityResult handles.
	 */
	public void openCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // "android.media.action.IMAGE_CAPTURE"
		startActivityForResult(intent, 1);
	}

	/**
	 * Starts ShopLoadTask for the "getObj" call of "shopApi" with the id read in initViews.
	 */
	void loadShop() {
		new ShopLoadTask(this, this, "shopApi",
				"getObj", shopId).execute();
	}

	/**
	 * 更新图片显示高度
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	void updatePhotoGridHeight() {
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) photoGrid
				.getLayoutParams();
		// One cell beyond the stored photos is counted, and the total is capped at 8.
		int pictureCount = PhotoStore.photos.size() + 1;

		int imageHeight = 80;

		if (pictureCount > 8)
			pictureCount = 8;

		// Rows are the ceiling of cells over columns. With 5 photos and 4 columns, 6 cells give
		// 6/4 = 1 plus 1 for the remainder: 2 rows, so 160 dp.
		int lineNumber = pictureCount / photoGrid.getNumColumns()
				+ (pictureCount % photoGrid.getNumColumns() > 0 ? 1 : 0);
		int realHeight = DensityUtil.dpToPx(getApplicationContext(),
				imageHeight * lineNumber);

		// Layout params are reassigned only when the height differs, which avoids a needless
		// relayout.
		if (layoutParams.height != realHeight) {
			layoutParams.height = realHeight;
			photoGrid.setLayoutParams(layoutParams);
		}
	}

	/**
	 * 更新WiFi列表高度
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	void updateWifiListHeight() {
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) wifiList
				.getLayoutParams();
		// Each selected Wi-Fi row gets 30 dp, so an empty selection collapses the list to height
		// 0.
		int imageHeight = 30; // 30dp
		layoutParams.height = DensityUtil.dpToPx(getApplicationContext(),
				imageHeight * selectedWifis.size());
		wifiList.setLayoutParams(layoutParams);
	}

	/**
	 * Checks photos, name, address and phone in that order and reports only the first failure. A
	 * missing photo shows a message; a missing field gets an error and focus. Earlier field errors
	 * are cleared first, so fields that are now filled stop showing them.
	 */
	Boolean validateInput() {
		Boolean dataValid = true;
		shopNameEdit.setError(null);
		shopAddressEdit.setError(null);
		shopTelEdit.setError(null);
		if (PhotoStore.photos.size() == 0) {
			this.showMessage(this.getString(R.string.err_empty_shop_photo), null);
			dataValid = false;
		} else if (TextUtils.isEmpty(shopNameEdit.getText().toString())) {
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
		return dataValid;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1: // 当为拍摄时
			// A capture is kept only when fewer than 8 photos are stored and the camera returned
			// RESULT_OK; otherwise the result is dropped.
			if (PhotoStore.photos.size() < 8&&resultCode == RESULT_OK) {
				// The current time in milliseconds names the saved file.
				String fileName = String.valueOf(System.currentTimeMillis());
				// With no output URI in the request, the camera app returns a small Bitmap in the
				// "data" extra.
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
		case R.id.btn_save:
			// Only valid input starts a save; the save button is then swapped for the progress
			// bar.
			if (validateInput() && !submitting) {
				this.saveButton.setVisibility(View.GONE);
				this.loadingBar.setVisibility(View.VISIBLE);
				shop.setId(shopId);
				shop.setName(shopNameEdit.getText().toString());
				shop.setAddress(shopAddressEdit.getText().toString());
				shop.setTel(shopTelEdit.getText().toString());
				shop.setDiscount(shopDiscountEdit.getText().toString());
				shop.setDescription(shopDescriptionEdit.getText().toString());
				shop.setIsTakeaway(isTakeaway);
				shop.setIsReserve(isReserve);
				shop.setSeating(seatingBar.getProgress());
				String wifiList = "";
				String wifiMacs = "";
				// Read before setFreewifi overwrites it; a null or empty old value becomes "" so
				// the equality check below can run.
				String oldWifiList = shop.getFreewifi();
				if (TextUtils.isEmpty(oldWifiList))
					oldWifiList = "";
				// Names are joined with ";" in selection order. Each name's MAC addresses, looked
				// up in the current scan results, are joined with ";" onto one flat string.
				// Example: "A" with MACs m1 and m2, and "B" with m3, give "A;B" and "m1;m2;m3".
				if (selectedWifis.size() > 0) {
					for (DicObj wifi : selectedWifis) {
						if (TextUtils.isEmpty(wifiList)) {
							wifiList = wifi.getName();
						} else {
							wifiList += ";" + wifi.getName();
						}
						if (TextUtils.isEmpty(wifiMacs)) {
							wifiMacs = TextUtils.join(
									";",
									WifiUtil.getMacList(wifi.getName(),
											Session.getDataService().getScanResults()));
						} else {
							wifiMacs += ";"
									+ TextUtils
											.join(";",
													WifiUtil.getMacList(
															wifi.getName(),
															Session.getDataService()
																	.getScanResults()));
						}
					}
				}
				shop.setFreewifi(wifiList);
				shop.setFreeWifiMacs(wifiMacs);
				// Plain string equality, so the same networks in a different order count as a
				// change.
				boolean isWifiChanged = !wifiList.equals(oldWifiList);
				submitting = true;
				// Passes the filled shop and the change flag to ShopUpdateTask for the "update"
				// call of "shopApi".
				new ShopUpdateTask(this, this, "shopApi",
						"update", shop, isWifiChanged).execute();
				submitting = false;
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// PhotoStore is static, so it is reset here to keep these photos out of the next screen
		// that uses it.
		PhotoStore.count = 0;
		PhotoStore.photos.clear();
		PhotoStore.pendingPhotos.clear();
		super.onDestroy();
	}
	
	@Override
	protected void onRestart() {
		// Reloads the grid from PhotoStore, which the album screens may have changed while this
		// activity was stopped.
		photoAdapter.refresh();
		super.onRestart();
	}
}
