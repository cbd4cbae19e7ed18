/*
 * Looks up the three header views in the given activity, so the activity's layout must already be
 * set and must contain the common_header ids. Clicks on both buttons are sent to a single handler.
 */
package com.gallenix.util;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.talberio.R;

/**
 * The common title bar of a screen (layout common_header): back button, title and right button,
 * whose clicks go to the screen's HeaderOnClick.
 */
public class CommonHeader {
	public ImageButton h_left_ib;
	public TextView h_center_tv;
	public ImageButton h_right_ib;

	public interface HeaderOnClick {
		void onClick(View view);
	}

	public CommonHeader(Activity activity, final HeaderOnClick onClick) {
		h_left_ib = (ImageButton) activity.findViewById(R.id.header_left_ib);
		h_center_tv = (TextView) activity.findViewById(R.id.header_center_tv);
		h_right_ib = (ImageButton) activity.findViewById(R.id.header_right_ib);
		// One listener serves both buttons, so the handler tells them apart by the view it
		// receives, for example by comparing v.getId() with R.id.header_left_ib.
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClick.onClick(v);
			}
		};
		// Only the two buttons get the listener; the title view does not.
		h_left_ib.setOnClickListener(listener);
		h_right_ib.setOnClickListener(listener);
	}
}
