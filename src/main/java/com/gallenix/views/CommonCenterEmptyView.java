/*
 * Drives an empty-state layout that the caller has already inflated. The constructor looks up its
 * image, progress indicator and no-data block. showAnim and stopAnim switch between a running
 * progress animation and the no-data block, and showActionButton reveals an optional button.
 */
package com.gallenix.views;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talberio.R;

public class CommonCenterEmptyView {

	private View emptyView;
	private AnimationDrawable positioningAnim;
	private ImageView positioning_iv;
	private LinearLayout  nodata_ll;
	private TextView bt;
	
	public CommonCenterEmptyView(View emptyView,int emptyViewImgResId){
		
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
			// The progress ImageView's drawable must be an AnimationDrawable, or this cast throws;
			// it is kept so later calls reuse it.
			positioningAnim = (AnimationDrawable)temp;
		}
		positioningAnim.start();
		nodata_ll.setVisibility(View.GONE);
	
	}
	
	public void stopAnim(){
		positioning_iv.setVisibility(View.GONE);
		// Calling stopAnim before any showAnim skips the stop, because no animation has been
		// fetched yet.
		if (positioningAnim != null) {
			positioningAnim.stop();
		}
		nodata_ll.setVisibility(View.VISIBLE);
		
	}
	
	public View showActionButton(String btText,final OnCommonBtClickListener listener){
		// Each call replaces the click listener; with a null listener the button does nothing.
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
		// Has no effect until showActionButton has looked the button up.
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
