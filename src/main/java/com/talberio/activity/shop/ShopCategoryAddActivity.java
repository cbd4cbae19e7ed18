/*
 * Form for adding a product category to a shop, with a name, sort number, remark, type and an
 * optional picture. Tapping the picture opens a content picker that asks for a 300x300 square
 * crop, and the result comes back through onActivityResult. Tapping save validates the input,
 * fills the category field and starts ValidCategoryTask with the shop id and name, passing it this
 * activity. The saving flag keeps another tap from starting a second task.
 */
package com.talberio.activity.shop;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import com.talberio.R;
import com.talberio.config.ApiTask;
import com.talberio.framework.BaseActivity;
import com.talberio.obj.ShopCategoryObj;
import com.talberio.util.Argument;

import java.io.FileNotFoundException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShopCategoryAddActivity extends BaseActivity implements View.OnClickListener {
	ImageView photoView;
	EditText nameEdit, sortEdit, remarkEdit;
	RadioGroup typeGroup;
	ProgressBar loadingBar;
	Button saveButton;

	int shopId;
	/**
	 * Set only when a picked image could be read; null means no picture has been chosen.
	 */
	Bitmap photo = null;
	/**
	 * Stays 2 until CategoryTypeChangeListener, which is given this activity, changes it.
	 */
	int categoryType = 2;
	
	ShopCategoryObj category=new ShopCategoryObj();
	/**
	 * Set true on the first accepted save; nothing in this class resets it.
	 */
	boolean saving=false;

	@Override
	protected void initView() {
		setContentView(R.layout.shop_category_add);
		
		shopId=getIntent().getIntExtra("shopId", 0);

		photoView = (ImageView) findViewById(R.id.img_photo);
		nameEdit = (EditText) findViewById(R.id.edt_shop_category_name);
		sortEdit = (EditText) findViewById(R.id.edt_shop_category_sort);
		remarkEdit = (EditText) findViewById(R.id.edt_shop_category_remark);
		typeGroup = (RadioGroup) findViewById(R.id.rg_shop_category_type);
		loadingBar = (ProgressBar) findViewById(R.id.prg_loading);
		saveButton = (Button) findViewById(R.id.btn_save);

		findViewById(R.id.btn_save).setOnClickListener(this);
		photoView.setOnClickListener(this);
		
		typeGroup.setOnCheckedChangeListener(new CategoryTypeChangeListener(this));
		super.initView();
	}
	
	Boolean validateInput(){
		// Old errors are cleared first, so only the first failing field shows an error; the checks
		// run in order: name present, sort present, then sort format.
		nameEdit.setError(null);
		sortEdit.setError(null);
		if(TextUtils.isEmpty(nameEdit.getText().toString())){
			nameEdit.setError(getString(R.string.err_empty_shop_category_name));
			nameEdit.requestFocus();
			return false;
		}
		if(TextUtils.isEmpty(sortEdit.getText().toString())){
			sortEdit.setError(getString(R.string.err_empty_shop_category_sort));
			sortEdit.requestFocus();
			return false;
		}
		// matches() needs the whole text to be digits, so "12" and "007" pass while "-1", "1.5"
		// and " 3" fail. fitsInt must also pass before the value is parsed on save.
		Pattern p = Pattern.compile("[0-9]*");
		Matcher matcher = p.matcher(sortEdit.getText().toString());
		if (!matcher.matches() || !ShopCategoryUpdateActivity.fitsInt(sortEdit.getText().toString())) {
			sortEdit.setError(getString(R.string.err_format_shop_category_sort));
			sortEdit.requestFocus();
			return false;
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent result) {
		if (resultCode == RESULT_OK) { // 返回成功
			Bitmap photo;
			switch (requestCode) {
			case 2: // 图片资源
				// The picker may return the cropped bitmap in the "data" extra or only a URI; the
				// URI is decoded only when no bitmap came back.
				photo = result.getParcelableExtra("data");
				if (photo == null) {
					Uri uri = result.getData();
					if (uri != null) {
						ContentResolver cr = getContentResolver();
						try {
							photo = BitmapFactory.decodeStream(cr.openInputStream(uri));
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
					}
				}
				// If neither source yields a bitmap, the previous photo and the image view stay
				// unchanged.
				if (photo != null) {
					photoView.setImageBitmap(photo);
					this.photo = photo;
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, result);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_photo:
			Intent photoIntent = new Intent(Intent.ACTION_GET_CONTENT,null);
			photoIntent.setType("image/*");
			
			//发送裁剪信号
			photoIntent.putExtra("crop","true");
			//X方向上的比例
			photoIntent.putExtra("aspectX", 1);
			//Y方向上的比例
			photoIntent.putExtra("aspectY", 1);
			//裁剪区的宽
			photoIntent.putExtra("outputX", 300);
			//裁剪区的高
			photoIntent.putExtra("outputY",300);
			//是否返回Bitmap对象
			photoIntent.putExtra("return-data", true);
			
			// Request code 2 is the only one onActivityResult handles.
			startActivityForResult(photoIntent, 2);
			break;
		case R.id.btn_save:
			// validateInput runs on every tap, so errors can still show during a save, but a new
			// task starts only while saving is false.
			if (validateInput()&&!saving) {
				saveButton.setVisibility(View.GONE);
				loadingBar.setVisibility(View.VISIBLE);
				
				// A new category always has parent 0 and the shop id from the intent; the sort
				// text has already been checked, so parseInt only ever sees digits.
				category.setParentId(0);
				category.setShopId(shopId);
				
				String name=nameEdit.getText().toString();
				category.setName(name);
				
				category.setSort(Integer.parseInt(sortEdit.getText().toString()));
				category.setRemark(remarkEdit.getText().toString());
				category.setType(categoryType);
				
				saving=true;
				
				// Only the shop id and the name go to getValidCategory; the filled category stays
				// on the field.
				ApiTask task = new ValidCategoryTask(ShopCategoryAddActivity.this,this,"shopApi","getValidCategory");			
				task.setArguments(new Argument("shopId", shopId),
						new Argument("name", name));
				task.execute();				
			}
			break;
		}
	}
}
