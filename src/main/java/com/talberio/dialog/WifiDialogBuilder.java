/*
 * The setters only store values. create inflates wifi_dialog, fills it and adds the buttons.
 * getPassword reads the field that create made, so it works only after create.
 */
package com.talberio.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talberio.R;

/**
 * Builds the dialog of one Wi-Fi: its name, signal and security, the password (editable or
 * shown), who shared it, and the two buttons. Only the sharer gets the positive button when the
 * sharer is shown.
 */
public class WifiDialogBuilder {
	Context context;
	String ssid, signal, secure, password, shareByName;
	boolean passwordEditable;
	/**
	 * Boxed, but create unboxes them, so they must not be set to null.
	 */
	Boolean showShareBy = false, owner = false;
	/**
	 * 0 when never set, which is InputType.TYPE_NULL.
	 */
	int inputType;
	/**
	 * String resource ids; 0 leaves that button out.
	 */
	int positiveText, negativeText;
	DialogInterface.OnClickListener positiveListener, negativeListener;
	EditText passwordEdit;

	public WifiDialogBuilder(Context context) {
		this.context = context;
	}

	public WifiDialogBuilder setSsid(String ssid) {
		this.ssid = ssid;
		return this;
	}

	public WifiDialogBuilder setSignal(String signal) {
		this.signal = signal;
		return this;
	}

	public WifiDialogBuilder setSecure(String secure) {
		this.secure = secure;
		return this;
	}

	public WifiDialogBuilder setPassword(String password) {
		this.password = password;
		return this;
	}

	public WifiDialogBuilder setPasswordEditable(boolean passwordEditable) {
		this.passwordEditable = passwordEditable;
		return this;
	}

	public WifiDialogBuilder setShowShareBy(Boolean showShareBy) {
		this.showShareBy = showShareBy;
		return this;
	}

	public WifiDialogBuilder setOwner(Boolean owner) {
		this.owner = owner;
		return this;
	}

	public WifiDialogBuilder setShareByName(String shareByName) {
		this.shareByName = shareByName;
		return this;
	}

	public WifiDialogBuilder setInputType(int inputType) {
		this.inputType = inputType;
		return this;
	}

	public WifiDialogBuilder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
		positiveText = text;
		positiveListener = listener;
		return this;
	}

	public WifiDialogBuilder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
		negativeText = text;
		negativeListener = listener;
		return this;
	}

	/**
	 * Returns the field's current text: the edited value or the password as given.
	 */
	public String getPassword() {
		return passwordEdit.getText().toString();
	}

	public WifiDialog create() {
		WifiDialog dialog = new WifiDialog(context);
		dialog.setTitle(ssid);
		View view = LayoutInflater.from(context).inflate(R.layout.wifi_dialog, null);
		((TextView) view.findViewById(R.id.txt_signal)).setText(signal);
		((TextView) view.findViewById(R.id.txt_secure)).setText(secure);
		passwordEdit = (EditText) view.findViewById(R.id.edt_password);
		passwordEdit.setInputType(inputType);
		passwordEdit.setText(password);
		// A disabled field still shows the password; it just cannot be edited.
		passwordEdit.setEnabled(passwordEditable);
		TextView shareByText = (TextView) view.findViewById(R.id.txt_share_by);
		shareByText.setVisibility(showShareBy ? View.VISIBLE : View.GONE);
		// The text is filled even while hidden, from fmt_share_by with shareByName.
		shareByText.setText(context.getString(R.string.fmt_share_by, shareByName));
		dialog.setView(view);
		// For example, with showShareBy true and owner false there is no positive button. With
		// showShareBy false it appears whenever text is set.
		if (positiveText != 0 && (!showShareBy || owner))
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(positiveText), positiveListener);
		if (negativeText != 0)
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(negativeText), negativeListener);
		return dialog;
	}
}
