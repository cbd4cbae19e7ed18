/*
 * createDialog is the only public way in: it builds the dialog, drops the title bar and inflates
 * the loading layout. setMessage relies on that layout, so it works only on a dialog made there.
 */
package com.gallenix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.talberio.R;

/**
 * A busy dialog: the loading picture and a message.
 */
public class LoadingDialog extends Dialog {

	LoadingDialog(Context context) {
		super(context);
	}

	public static LoadingDialog createDialog(Context context) {
		LoadingDialog dialog = new LoadingDialog(context);
		// Requested before setContentView, as Android requires for window features.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.loading);
		return dialog;
	}

	public void setMessage(String message) {
		((TextView) findViewById(R.id.txt_loading)).setText(message);
	}
}
