/*
 * The Builder collects the texts, flags and button listeners; create inflates wifi_dialog, fills
 * it in and returns an unshown dialog whose title is the network name. The Builder keeps the
 * password field, so getInputText works only after create and reads what the user typed.
 */
package com.gallenix.wifi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talberio.R;

/**
 * The dialog of one Wi-Fi: its name, signal and security, the password (typed in when it can be
 * shared, else only shown), who shared it, and the two buttons; the positive one only while the
 * stop-share button is allowed.
 */
public class WifiDialog extends AlertDialog {

	public WifiDialog(Context context) {
		super(context);
	}

	public static class Builder {
		Context context;
		String ap, signal, secure, password, shareBy;
		/**
		 * stopShareBtn starts true, so the positive button appears unless it is turned off; the
		 * other flags start false.
		 */
		boolean canShare, showShareInfo, stopShareBtn = true;
		/**
		 * Passed as-is to the password field; 0 unless set.
		 */
		int inputType;
		CharSequence positiveText, negativeText;
		DialogInterface.OnClickListener positiveListener, negativeListener;
		/**
		 * Set by create and read by getInputText.
		 */
		EditText input;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setAp(String ap) {
			this.ap = ap;
			return this;
		}

		public Builder setSignal(String signal) {
			this.signal = signal;
			return this;
		}

		public Builder setSecure(String secure) {
			this.secure = secure;
			return this;
		}

		public Builder setPassword(String password) {
			this.password = password;
			return this;
		}

		public Builder setCanShare(boolean canShare) {
			this.canShare = canShare;
			return this;
		}

		public Builder setShowShareInfo(boolean showShareInfo) {
			this.showShareInfo = showShareInfo;
			return this;
		}

		public Builder setStopShareBtn(boolean stopShareBtn) {
			this.stopShareBtn = stopShareBtn;
			return this;
		}

		public Builder setShareBy(String shareBy) {
			this.shareBy = shareBy;
			return this;
		}

		public Builder setInputType(int inputType) {
			this.inputType = inputType;
			return this;
		}

		public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
			// The resource text is resolved at once through the builder's context.
			return setPositiveButton(context.getString(text), listener);
		}

		public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
			// The negative button has only a resource-id form.
			negativeText = context.getString(text);
			negativeListener = listener;
			return this;
		}

		public String getInputText() {
			// input is null until create has run.
			return input.getText().toString();
		}

		public WifiDialog create() {
			WifiDialog dialog = new WifiDialog(context);
			dialog.setTitle(ap);
			View view = LayoutInflater.from(context).inflate(R.layout.wifi_dialog, null);
			((TextView) view.findViewById(R.id.txt_signal)).setText(signal);
			((TextView) view.findViewById(R.id.txt_secure)).setText(secure);
			input = (EditText) view.findViewById(R.id.edt_password);
			input.setInputType(inputType);
			input.setText(password);
			// Without canShare, the password is shown but cannot be edited.
			input.setEnabled(canShare);
			TextView by = (TextView) view.findViewById(R.id.txt_share_by);
			by.setVisibility(showShareInfo ? View.VISIBLE : View.GONE);
			by.setText(context.getString(R.string.fmt_share_by, shareBy));
			dialog.setView(view);
			// The positive button needs both its text and stopShareBtn; without either, only the
			// negative one appears.
			if (positiveText != null && stopShareBtn)
				dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
			if (negativeText != null)
				dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
			// Returned without being shown; the caller calls show.
			return dialog;
		}
	}
}
