/*
 * Collects a new shop product's photo, name, price, description, takeaway flag and attribute rows,
 * then validates them and starts a save request. Tapping the photo opens the system picker with
 * square-crop extras, and onActivityResult stores the returned bitmap in the photo field that
 * validate requires. On save, validate and the submitting flag gate the click, then the product
 * fields are filled with fixed defaults plus the form values before the task runs. The takeaway
 * listener, the attribute adapter and the add-attribute listener all receive this activity, so
 * they share its isTakeaway value and attributes list.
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
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

public class ShopProductAddActivity extends BaseActivity implements View.OnClickListener{
	
	 Bitmap photo = null;
	 int categoryId;
	 ImageView photoView;
	 EditText nameInput;
	 EditText priceInput;
	 EditText descriptionInput;
	 ProgressBar loadingBar;
	 Button saveButton;
	 /**
	  * Filled in the save branch of onClick just before the request task starts, so the task sees
	  * complete data.
	  */
	 ShopProductObj product = new ShopProductObj(); // 要保存的商品信息
	 /**
	  * Set to true when a save starts; while it is true, further save clicks return early.
	  */
	 boolean submitting = false;
	 //是否自取选择
	 RadioGroup takeawayGroup;
	 /**
	  * Sent as the product's takeaway flag; 1 until the takeaway radio listener changes it.
	  */
	 int isTakeaway = 1;
	 TextView addAttributeText; // 新增属性按钮
	 ListView attributeList; // 属性列表
	 AttributeAdapter attributeAdapter;
	 /**
	  * Shared with the attribute adapter and passed by reference to the product on save.
	  */
	 List<ShopProductAttributesObj> attributes = new ArrayList<ShopProductAttributesObj>(); // 商品属性
	 @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	void updateListHeight() {
			attributeAdapter.notifyDataSetChanged();
			LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) attributeList.getLayoutParams();
			int hght=attributes.size()*30;
			layoutParams.height = DensityUtil.dip2px(getApplicationContext(), hght);
			attributeList.setLayoutParams(layoutParams);
	}
	@Override
	protected void initView() {
		setContentView(R.layout.shop_product_add);
		// Category id 0 is used when the caller passed none.
		categoryId = getIntent().getIntExtra("categoryId", 0);
		photoView = (ImageView)findViewById(R.id.img_photo);
		nameInput = (EditText)findViewById(R.id.edt_shop_product_name);
		priceInput = (EditText)findViewById(R.id.edt_shop_product_price);
		descriptionInput = (EditText)findViewById(R.id.edt_shop_product_description);
		loadingBar = (ProgressBar)findViewById(R.id.prg_loading);
		saveButton = (Button)findViewById(R.id.btn_save);
		findViewById(R.id.btn_save).setOnClickListener(this);
		photoView.setOnClickListener(this);
		
		
		// 设置自取选项
		takeawayGroup = (RadioGroup) findViewById(R.id.rdog_istakeaway);
		takeawayGroup.setOnCheckedChangeListener(new TakeawayCheckListener(this));
		
		// 属性列表
		attributeList = (ListView) findViewById(R.id.lst_product_att_data);
		attributeAdapter = new AttributeAdapter(this, this);
		attributeList.setAdapter(attributeAdapter);
		addAttributeText = (TextView) findViewById(R.id.txt_product_att_add);
		addAttributeText.setOnClickListener(new AddAttributeListener(this));
		super.initView();
	}

	/**
	 * Checks the fields in order and stops at the first failure, marking that field and focusing
	 * it; the photo check only shows a message, and true is returned only when all checks pass.
	 */
	Boolean validate() {
		// Errors from a previous attempt are cleared first, so only the current failure stays
		// marked.
		this.nameInput.setError(null);
		this.priceInput.setError(null);
		
		Boolean result = false;
		if(TextUtils.isEmpty(nameInput.getText().toString())) {
			nameInput.setError(getString(R.string.err_empty_shop_product_name));
			nameInput.requestFocus();
		} else if (TextUtils.isEmpty(priceInput.getText().toString())) {
			priceInput.setError(getString(R.string.err_empty_shop_product_price));
			priceInput.requestFocus();
		} else if (!Pattern.compile("[0-9]+(\\.?)[0-9]*|\\.[0-9]+").matcher(priceInput.getText().toString()).matches()) {
			priceInput.setError(getString(R.string.err_format_shop_product_price));
			priceInput.requestFocus();
		} else if (photo == null) {
			super.showMessage(getString(R.string.err_empty_shop_product_photo), null);
		} else {result = true;}
		return result;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 照片
    	if(resultCode == Activity.RESULT_OK) {
        	// Request code 2 is the one used by the photo picker in onClick.
        	if(requestCode == 2) {
        		// Three sources are tried in turn: a bitmap returned inline, then a file path
        		// decoded at 300 by 300, then a content URI read as a stream.
        		Bitmap bitmap = data.getParcelableExtra("data");
        		if(bitmap == null) {
        			String fileName = data.getStringExtra("filePath");
        			if(!TextUtils.isEmpty(fileName)) {
        				bitmap = DensityUtil.decodeBitmap(fileName, 300, 300);
        			} else {
        				Uri uri = data.getData(); // 选本地照片返回
        				if (uri != null) {
        					ContentResolver cr = getContentResolver();
        					try {
        						bitmap = BitmapFactory.decodeStream(cr.openInputStream(uri));
        					} catch (FileNotFoundException e) {
        						// A missing file leaves the bitmap null, so the previous photo
        						// stays in place.
        						e.printStackTrace();
        					}
        				}
        			}
        		}
        		// The photo field is only replaced on success, which is what the photo check in
        		// validate depends on.
        		if (bitmap != null) {
        			photoView.setImageBitmap(bitmap);
        			photo = bitmap;
        		}
        		
        	}
    	}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.img_photo:
        	// The crop extras ask for a square 300 by 300 image returned inline, matching the
        	// first source checked in onActivityResult.
        	Intent innerIntent = new Intent("android.intent.action.GET_CONTENT", null); // 打开本地图片并裁剪
        	innerIntent.setType("image/*");
        	innerIntent.putExtra("crop", "true");
        	innerIntent.putExtra("aspectX", 1);
	        innerIntent.putExtra("aspectY", 1);
	        innerIntent.putExtra("outputX", 300);
	        innerIntent.putExtra("outputY", 300);
	        innerIntent.putExtra("return-data", true);
	        startActivityForResult(innerIntent, 2);
            break;
		case R.id.btn_save:
			// Validation runs before the submitting check, so field errors still show on a
			// repeated tap.
			if (!validate() || submitting)return;
			// The save button is swapped for the progress bar while the request runs.
			saveButton.setVisibility(View.GONE);
			loadingBar.setVisibility(View.VISIBLE);
			product.setCategoryId(categoryId);
			// Code, brand and model get "-" and the star rating 1.0, as this form has no inputs
			// for them.
			product.setCode("-");
			product.setBrand("-");
			product.setModel("-");
			product.setUpTime(new Date());
			product.setStar(1.0);
			product.setStatus(0);
			product.setAttributes(attributes);		
			product.setIsTakeaway(isTakeaway);			
			String name = nameInput.getText().toString();
			product.setName(name);
			Double price = Double.parseDouble(priceInput.getText().toString());
			product.setUnitPrice(price);
			// The old price starts equal to the unit price.
			product.setOldPrice(price);
			product.setDescription(descriptionInput.getText().toString());
			submitting = true;
			// The task is given only the category id and name as arguments; the filled product
			// stays on the activity passed to it.
			ApiTask saveProductTask = new SaveProductTask(this, this, "shopApi", "getValidProduct");
			saveProductTask.setArguments(new Argument("categoryId", categoryId),
					new Argument("name", name));
			saveProductTask.execute();
			break;
		}
		
	}

}
