/*
 * Runs an edit form for a shop category. initView binds the views and starts loading the category
 * whose id comes from the intent extra "id". Save runs validateInput, fills the shared category
 * object, and sends the name with shopId to a validation task, while the submitting flag blocks a
 * second submission. Tapping the photo opens a cropping image picker; onActivityResult shows the
 * picked bitmap and keeps it in photoBitmap.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.talberio.R;
import com.talberio.config.ApiTask;
import com.talberio.framework.BaseActivity;
import com.talberio.obj.ShopCategoryObj;
import com.talberio.util.Argument;

import java.io.FileNotFoundException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShopCategoryUpdateActivity extends BaseActivity implements View.OnClickListener {

	ImageView photoView;
	EditText nameEdit;
	EditText sortEdit;
	EditText remarkEdit;
	RadioGroup typeGroup;
	RadioButton userTypeRadio;
	RadioButton sysTypeRadio;
	
	Button saveButton;
	ProgressBar progressBar;
	
	Bitmap photoBitmap=null;
	
	/**
	 * Intent extra "id", 0 when absent; sent both to the load task and as the saved category's id.
	 */
	int categoryId;
	
	int shopId;
	
	//分类类型
	int categoryType = 2;
	
	/**
	 * One object reused for every save; each save overwrites its id, name, sort, remark and type.
	 */
	ShopCategoryObj category = new ShopCategoryObj();
	
	/**
	 * Set on the first valid save, after which further save taps are ignored while it is true.
	 */
	boolean submitting = false;
	
	@Override
	protected void initView() {
		
		setContentView(R.layout.shop_category_update);
		
		categoryId = getIntent().getIntExtra("id", 0);
		
		photoView = (ImageView)findViewById(R.id.img_photo);
		nameEdit = (EditText)findViewById(R.id.edt_shop_category_name);
		sortEdit = (EditText)findViewById(R.id.edt_shop_category_sort);
		remarkEdit = (EditText)findViewById(R.id.edt_shop_category_remark);
		typeGroup = (RadioGroup)findViewById(R.id.rg_shop_category_type);
		userTypeRadio = (RadioButton)findViewById(R.id.rb_shop_category_usertype);
		sysTypeRadio = (RadioButton)findViewById(R.id.rb_shop_category_systype);
		
		progressBar = (ProgressBar)findViewById(R.id.prg_loading);

		saveButton = (Button)findViewById(R.id.btn_save);
        
		saveButton.setOnClickListener(this);
		photoView.setOnClickListener(this);
		
		typeGroup.setOnCheckedChangeListener(new TypeCheckedListener(this));
		
		
		loadCategory();

		// Runs after the views are bound and the load task has started.
		super.initView();
	}	
	
	protected void loadCategory(){
		
    	progressBar.setVisibility(View.VISIBLE);
    	ShopCategoryLoadTask task = new ShopCategoryLoadTask(this, this, "shopApi", "getShopCategoryObj",categoryId);
		task.execute();
    }
	
    /**
     * Checks name, then sort, in that order, so only the first failing field gets an error and
     * focus. Example: with a name filled in and sort "12a", the sort field shows the format error
     * and the method returns false.
     */
    Boolean validateInput() {

        // Reset errors.
    	nameEdit.setError(null);
    	sortEdit.setError(null);

        String name = nameEdit.getText().toString();
        String sort = sortEdit.getText().toString();

        Boolean cancel = false;
        View focusView = null;

        if (TextUtils.isEmpty(name)) {
        	nameEdit.setError(getString(R.string.err_empty_shop_category_name));
            focusView = nameEdit;
            cancel = true;
        } else if (TextUtils.isEmpty(sort)){
        	sortEdit.setError(getString(R.string.err_empty_shop_category_sort));
            focusView = sortEdit;
            cancel = true;
        } else {
        	 // Matches digits only, and empty input was rejected above. parseInt therefore sees no
        	 // sign or letters, and values beyond int range are rejected as well.
        	 Pattern pattern = Pattern.compile("[0-9]*");
        	 Matcher isNum = pattern.matcher(sort);
        	 if( !isNum.matches() || !fitsInt(sort) ){
        		 sortEdit.setError(getString(R.string.err_format_shop_category_sort));
        		 focusView = sortEdit;
                 cancel = true;
        	    
        	 }
        }
        if (cancel) {
            // There was an error; focus the first form field with an error.
            focusView.requestFocus();
        }

        return !cancel;
    }

    /**
     * Example: "007" parses to 7 and passes, while "2147483648" throws and returns false.
     */
    static boolean fitsInt(String s) {
        try {
            Integer.parseInt(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		    // Request code 2 is the one the photo picker uses in onClick. The picker may return
		    // the image inline in the "data" extra or only as a URI; in the URI case the stream is
		    // decoded instead.
		    if (resultCode == RESULT_OK&&requestCode ==2 ) { 
		        Bitmap mBitmap = (Bitmap) intent.getParcelableExtra("data"); 
		        if(mBitmap==null){
					 Uri uri = intent.getData();
		             if (uri != null) {
		                  ContentResolver cr = this.getContentResolver();
		                  try {
		                        mBitmap = BitmapFactory.decodeStream(cr.openInputStream(uri));
		                    } catch (FileNotFoundException e) {
		                            e.printStackTrace();
		                    }
				    }
				}
				// When no bitmap can be obtained, for example when the file cannot be opened, the
				// current photo and photoBitmap stay unchanged.
				if (mBitmap != null) {
		            photoView.setImageBitmap(mBitmap);
		            //保存设置的头像
		            photoBitmap = mBitmap;
				}
		    } 
		    super.onActivityResult(requestCode, resultCode, intent);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.btn_save:
				if(this.validateInput()){
					if(submitting == false){
						// Hides the button and shows the spinner for the whole request.
						saveButton.setVisibility(View.GONE);
						progressBar.setVisibility(View.VISIBLE);
						category.setId(categoryId);

						String categoryName = nameEdit.getText().toString();
						category.setName(categoryName);
						// validateInput has already confirmed that sort holds only digits within
						// int range.
						category.setSort(Integer.parseInt(sortEdit.getText().toString()));
						category.setRemark(remarkEdit.getText().toString());
						submitting = true;
						category.setType(categoryType);
						ApiTask task = new ValidateCategoryTask(this, this, "shopApi", "getValidCategory");
				    	task.setArguments(
				    			new Argument("shopId",shopId),
				    			new Argument("name", categoryName)
				    	);
				    	task.execute();
					}
				}
				break;
			case R.id.img_photo:
				// The crop extras ask for a 1:1, 300x300 image returned inline, which
				// onActivityResult reads under request code 2.
				Intent intent = new Intent("android.intent.action.GET_CONTENT",null);
			    intent.setType("image/*");
			    intent.putExtra("crop", "true");
			    intent.putExtra("aspectX", 1);
			    intent.putExtra("aspectY", 1);
			    intent.putExtra("outputX", 300);
			    intent.putExtra("outputY", 300);
			    intent.putExtra("return-data", true);
			    startActivityForResult(intent, 2);
				break;			
		}
		
	}
	
}
