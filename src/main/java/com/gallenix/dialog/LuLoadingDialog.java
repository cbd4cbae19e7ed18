/*
 * Creates a popup that shows a looping frame animation from progress_roundlu, sized from the width
 * and height of the given window layout parameters, with a fully transparent background. It does
 * not take focus but accepts outside touches. The animation starts in the constructor, before the
 * popup is shown.
 */
package com.gallenix.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.talberio.R;

public class LuLoadingDialog extends PopupWindow {
	public LuLoadingDialog(Context context, WindowManager.LayoutParams params) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog_lu, null);

		ImageView img_loading = (ImageView) layout
				.findViewById(R.id.img_loading);
		img_loading.setImageResource(R.drawable.progress_roundlu);
		Drawable drawable = img_loading.getDrawable();
		// The cast requires progress_roundlu to be an animation drawable; any other drawable type
		// throws ClassCastException here.
		AnimationDrawable ad = (AnimationDrawable) drawable;

		this.setWidth(params.width);
		this.setHeight(params.height);
		this.setContentView(layout);
		this.setFocusable(false);

		ColorDrawable dw = new ColorDrawable(0);
		this.setBackgroundDrawable(dw);
		this.setOutsideTouchable(true);

		ad.setOneShot(false);
		ad.start();
	}
}
