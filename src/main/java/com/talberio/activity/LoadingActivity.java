/*
 * Shows a loading screen with a repeating animation and an optional message from the "msg" intent
 * extra, and publishes itself through a static field so other code can reach the running screen.
 */
package com.talberio.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.talberio.R;

public class LoadingActivity extends Activity {
	 /**
	  * Set in onCreate and never cleared here, so it holds the most recently created instance.
	  */
	 public static LoadingActivity instance = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.loading);
		 instance=this;
		 ImageView img = (ImageView) findViewById(R.id.img);
		 TextView txt = (TextView) findViewById(R.id.txt_loading);
		String msg = this.getIntent().getStringExtra("msg");
		if(!TextUtils.isEmpty(msg)){
			txt.setText(msg);
		}
		 Animation tran= AnimationUtils.loadAnimation(this, R.anim.animation);
		 img.startAnimation(tran);
	}
}
