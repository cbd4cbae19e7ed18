/*
 * Creates a non-focusable, outside-touchable popup of the given width and height with a
 * transparent background. Its looping animation from progress_roundlu1 is started in the
 * constructor, before the popup is shown.
 */
package com.gallenix.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.talberio.R;

public class WebLoadingDialog extends PopupWindow {
	public WebLoadingDialog(Context context, int width, int height) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog_lu, null);

		ImageView img_loading = (ImageView) layout
				.findViewById(R.id.img_loading);
		img_loading.setImageResource(R.drawable.progress_roundlu1);
		Drawable drawable = img_loading.getDrawable();
		AnimationDrawable ad = (AnimationDrawable) drawable;

		this.setWidth(width);
		this.setHeight(height);
		this.setContentView(layout);
		this.setFocusable(false);
		// Color value 0 is fully transparent, so only the animated image is visible.
		ColorDrawable dw = new ColorDrawable(0);
		this.setBackgroundDrawable(dw);
		this.setOutsideTouchable(true);

		ad.setOneShot(false);
		ad.start();
	}
}
