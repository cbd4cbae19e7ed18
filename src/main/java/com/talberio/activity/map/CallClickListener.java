/*
 * Click listener for phone number text. It opens the dialer with a tel: URI built from the tapped
 * view's text, and the user still has to place the call.
 */
package com.talberio.activity.map;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

/**
 * Dials the phone number the tapped text shows.
 */
public class CallClickListener implements View.OnClickListener {
	Activity screen;

	public CallClickListener(Activity screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		// The tapped view has to be a TextView, or the cast fails.
		screen.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + ((TextView) v).getText())));
	}
}
