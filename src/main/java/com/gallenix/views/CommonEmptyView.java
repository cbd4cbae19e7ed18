/*
 * Wraps a caller-inflated empty-state layout. The constructor finds its image, progress indicator
 * and no-data block. showAnim hides the no-data block and starts the progress animation, stopAnim
 * does the reverse, and showActionButton reveals an optional button wired to a callback.
 */
package com.gallenix.views;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talberio.R;

public class CommonEmptyView {

	private View emptyView;
	private AnimationDrawable positioningAnim;
	private ImageView positioning_iv;
	private LinearLayout  nodata_ll;
	private TextView bt;
	
	public CommonEmptyView(View emptyView,int emptyViewImgResId){
		
		this.emptyView=emptyView;
		
		ImageView emptyImg=(ImageView)emptyView.findViewById(R.id.common_emptyview_iv);
		emptyImg.setImageResource(emptyViewImgResId);
		
		positioning_iv = (ImageView) emptyView.findViewById(R.id.common_emptyview_progress_iv);
		
		nodata_ll=(LinearLayout)emptyView.findViewById(R.id.common_emptyview_ll);
		
	}
	
	public void showAnim(){
		positioning_iv.setVisibility(View.VISIBLE);
		
		if (positioningAnim == null) {
			Drawable temp=positioning_iv.getDrawable();
			// The progress image must hold an AnimationDrawable, or this cast throws; the
			// animation is fetched once and reused on later calls.
			positioningAnim = (AnimationDrawable)temp;
		}
		positioningAnim.start();
		nodata_ll.setVisibility(View.GONE);
	
	}
	
	public void stopAnim(){
		positioning_iv.setVisibility(View.GONE);
		// If showAnim was never called there is no animation yet, so only the visibility changes.
		if (positioningAnim != null) {
			positioningAnim.stop();
		}
		nodata_ll.setVisibility(View.VISIBLE);
		
	}
	
	public View showActionButton(String btText,final OnCommonBtClickListener listener){
		// The button is looked up on first use; every call installs a new listener, and a null
		// listener turns clicks into no-ops.
		if (bt==null) {
			bt=(TextView)emptyView.findViewById(R.id.common_emptyview_action_bt);
		}
		bt.setVisibility(View.VISIBLE);
		bt.setText(btText);
		bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick();
				}
			}
		});
		
		return emptyView;
	}
	
	public void setButtonText(String btText){
		// Ignored until showActionButton has found the button.
		if (bt!=null) {
			bt.setText(btText);
		}
	}
	
	public View getView() {
		return emptyView;
	}

	public interface OnCommonBtClickListener {
		public void onClick();
	}
}
