/*
 * Shows one large image. The url extra is appended to ApiConfig.serverUrl as an image request. The
 * view first shows a PlaceholderDrawable that holds the placeholder bitmap and the ImageLoadTask,
 * and the task then loads the image into the same ImageView.
 */
package com.talberio.activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.talberio.R;
import com.talberio.config.ApiConfig;
import com.talberio.framework.IApplication;
import com.talberio.util.ImageLoadTask;
import com.talberio.util.PlaceholderDrawable;

/**
 * 大图显示Activity
 */
public class PictureActivity extends Activity {
	
	IApplication app;
	ImageView imageView;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picture);
        app = (IApplication)getApplication();
        
        this.imageView = (ImageView)findViewById(R.id.large_image);
        String url = this.getIntent().getStringExtra("url");
        // A missing or empty url extra starts no request and leaves the view with its layout
        // image.
        if(!TextUtils.isEmpty(url)){
        	// The url is concatenated as it is, without encoding.
        	String requestUrl = ApiConfig.serverUrl+"?type=image&url="+url;
        	ImageLoadTask loadTask = new ImageLoadTask(this.imageView);
        	PlaceholderDrawable placeholderDrawable = new PlaceholderDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.image_placeholder), loadTask); 
        	this.imageView.setImageDrawable(placeholderDrawable);
            loadTask.execute(requestUrl);
        }
        
       
    }
	
	
}
