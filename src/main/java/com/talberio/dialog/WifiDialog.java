/*
 * A plain AlertDialog subclass that gives WifiDialogBuilder's result its own type. It adds no
 * behaviour.
 */
package com.talberio.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The dialog of one Wi-Fi, as WifiDialogBuilder makes it.
 */
public class WifiDialog extends AlertDialog {

	public WifiDialog(Context context) {
		super(context);
	}
}
