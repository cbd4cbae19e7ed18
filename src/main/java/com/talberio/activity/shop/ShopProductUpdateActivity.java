/*
 * Loads one shop product into an edit form, lets the user pick a new photo, and starts the save
 * with a check on the product name. initViews binds the form, the takeaway radio group and the
 * attribute list, and reads the product id from the "id" extra. loadData then shows the progress
 * bar and starts ShopProductLoadTask for that id. Tapping the photo opens an image picker that
 * asks for a square crop, and onActivityResult shows the chosen bitmap and keeps it in photo. On
 * save the form is validated and copied into the shared product object, and ValidProductTask is
 * started with categoryId and the name.
 */
package com.talberio.activity.shop;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talberio.R;
import com.talberio.config.ApiTask;
import com.talberio.framework.BaseActivity;
import com.talberio.obj.ShopProductAttributesObj;
import com.talberio.obj.ShopProductObj;
import com.talberio.util.Argument;
import com.talberio.util.DensityUtil;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ShopProductUpdateActivity extends BaseActivity implements View.OnClickListener {
	ImageView photoView;
	EditText nameEdit;
	EditText priceEdit;
	EditText descriptionEdit;

	RadioGroup takeawayGroup;
	RadioButton takeawayTrueButton;
	RadioButton takeawayFalseButton;

	ProgressBar progressBar;
	Button saveButton;

	int productId;
	int categoryId;
	Bitmap photo = null;
	/**
	 * Copied into product on save; this class only reads it and never sets it.
	 */
	int isTakeaway;
	ShopProductObj product = new ShopProductObj();
	/**
	 * Guards the save branch of onClick, so a second tap is ignored while a save is in flight;
	 * this class sets it to true and never resets it.
	 */
	boolean saving = false;

	/**
	 * Its size sets the list height in refreshAttributeList, and the list is attached to product
	 * on save.
	 */
	List<ShopProductAttributesObj> attributes = new ArrayList<ShopProductAttributesObj>();
	TextView addAttributeView;
	ListView attributeList;
	AttributeAdapter attributeAdapter;
	/**
	 * Starts empty and is handed to product unchanged on save.
	 */
	String deleteAttributes = "";

	@Override
	protected void initViews() {
		setContentView(R.layout.shop_product_update);
		// Falls back to 0 when the launching intent has no "id" extra.
		productId = getIntent().getIntExtra("id", 0);
		photoView = (ImageView) findViewById(R.id.img_photo);
		nameEdit = (EditText) findViewById(R.id.edt_shop_product_name);
		priceEdit = (EditText) findViewById(R.id.edt_shop_product_price);
		descriptionEdit = (EditText) findViewById(R.id.edt_shop_product_description);
		progressBar = (ProgressBar) findViewById(R.id.prg_loading);
		saveButton = (Button) findViewById(R.id.btn_save);
		findViewById(R.id.btn_save).setOnClickListener(this);
		photoView.setOnClickListener(this);

		takeawayTrueButton = (RadioButton) findViewById(R.id.lbl_shop_istakeaway_true);
		takeawayFalseButton = (RadioButton) findViewById(R.id.lbl_shop_istakeaway_false);
		takeawayGroup = (RadioGroup) findViewById(R.id.rdog_istakeaway);
		takeawayGroup.setOnCheckedChangeListener(new TakeawayCheckListener(
				this));

		attributeList = (ListView) findViewById(R.id.lst_product_att_data);
		attributeAdapter = new AttributeAdapter(this, this);
		attributeList.setAdapter(attributeAdapter);

		addAttributeView = (TextView) findViewById(R.id.txt_product_att_add);
		addAttributeView
				.setOnClickListener(new AddAttributeClickListener(this));

		super.initViews();
	}

	@Override
	protected void loadData() {
		progressBar.setVisibility(View.VISIBLE);
		ApiTask task = new ShopProductLoadTask(this, this, "shopApi",
				"getShopProductObj", productId);
		task.execute();
	}

	/**
	 * Notifies the adapter, then sizes the ListView to fit every row. For example, 4 attributes
	 * give 120 dp, which is then converted to pixels for this screen.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	void refreshAttributeList() {
		attributeAdapter.notifyDataSetChanged();
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) attributeList
				.getLayoutParams();

		// 每个属性行按30dp计算列表高度
		params.height = DensityUtil.dipToPx(getApplicationContext(),
				attributes.size() * 30);
		attributeList.setLayoutParams(params);
	}

	/**
	 * Clears old errors, then checks name, then price, stopping at the first failure and focusing
	 * that field. The price pattern accepts "12", "12.", "12.5" and ".5", and rejects "1.2.3" and
	 * "-3", so the parseDouble in onClick gets only parseable text.
	 */
	Boolean validateInput() {
		Boolean valid = true;
		nameEdit.setError(null);
		priceEdit.setError(null);

		if (TextUtils.isEmpty(nameEdit.getText().toString())) {
			nameEdit.setError(getString(R.string.err_empty_shop_product_name));
			nameEdit.requestFocus();
			valid = false;
		} else if (TextUtils.isEmpty(priceEdit.getText().toString())) {
			priceEdit.setError(getString(R.string.err_empty_shop_product_price));
			priceEdit.requestFocus();
			valid = false;
		} else if (!Pattern.compile("[0-9]+(\\.?)[0-9]*|\\.[0-9]+")
				.matcher(priceEdit.getText().toString()).matches()) {
			priceEdit.setError(getString(R.string.err_format_shop_product_price));
			priceEdit.requestFocus();
			valid = false;
		}
		return valid;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 2 matches the picker started in onClick.
		if (resultCode == Activity.RESULT_OK && requestCode == 2) {
			boolean hasResult = false;

			// The picker may return the cropped bitmap inline under "data". Otherwise only a URI
			// comes back, and the image is decoded from the content resolver.
			Bitmap bitmap = data.getParcelableExtra("data");
			if (bitmap != null) {
				hasResult = true;
			} else {
				Uri uri = data.getData();
				if (uri != null) {
					hasResult = true;
					ContentResolver resolver = this.getContentResolver();
					try {
						bitmap = BitmapFactory.decodeStream(resolver
								.openInputStream(uri));
					} catch (FileNotFoundException e) {
						// On a missing file, bitmap stays null, so the photo view and photo keep
						// their old values.
						e.printStackTrace();
					}
				}
			}

			if (hasResult && bitmap != null) {
				photoView.setImageBitmap(bitmap);
				photo = bitmap;
			}
		}
		// Runs for every result, including the ones not handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_photo:
			// 在Intent中指定需要裁剪，进行宽高比指定，返回图片的尺寸为300 * 300
			Intent intent1 = new Intent(Intent.ACTION_GET_CONTENT, null);
			intent1.setType("image/*");
			intent1.putExtra("crop", "true");
			intent1.putExtra("aspectX", 1); // aspectX、aspectY设置裁剪区域宽高比为1:1
			intent1.putExtra("aspectY", 1);
			intent1.putExtra("outputX", 300);
			intent1.putExtra("outputY", 300);
			intent1.putExtra("return-data", true);
			// The result arrives in onActivityResult under this same request code.
			startActivityForResult(intent1, 2);
			break;
		case R.id.btn_save:
			if (validateInput() && saving == false) {
				saveButton.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);

				// The same product instance is filled again on each save.
				product.setId(productId);

				product.setIsTakeaway(isTakeaway);

				String name = nameEdit.getText().toString();
				product.setName(name);
				Double price = Double.parseDouble(priceEdit.getText().toString());
				product.setUnitPrice(price);
				// The old price is set to the same value as the new unit price.
				product.setOldPrice(price);
				product.setDescription(descriptionEdit.getText().toString());
				product.setAttributes(attributes);
				product.setDeleteAttributes(deleteAttributes);

				saving = true;

				ApiTask task = new ValidProductTask(this, this, "shopApi",
						"getValidProduct");
				task.setArguments(new Argument("categoryId", categoryId), new Argument(
						"name", name));
				task.execute();
			}
			break;
		}
	}
}
