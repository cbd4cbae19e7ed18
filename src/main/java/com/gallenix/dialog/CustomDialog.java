/*
 * Builder collects a title, a message and up to two button captions with their listeners, then
 * create() makes the dialog, fills the layout's title and message views and wires or hides each
 * button. Nothing is shown yet: the caller calls show() on the returned dialog. A button's click
 * always dismisses the dialog before calling its listener, and passes the dialog with
 * BUTTON_POSITIVE or BUTTON_NEGATIVE as which.
 */
package com.gallenix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.talberio.R;

/**
 * The app's alert: a title, a message and up to two buttons, built through Builder.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_dialog);
	}

	public static class Builder {
		Context context;
		String title, message, positiveText, negativeText;
		DialogInterface.OnClickListener positiveListener, negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		/**
		 * Each call builds a new dialog from the builder's current fields, so one builder can make
		 * several dialogs.
		 */
		public CustomDialog create() {
			final CustomDialog dialog = new CustomDialog(context);
			((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
			((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
			button(dialog, R.id.dialog_positive, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
			button(dialog, R.id.dialog_negative, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
			return dialog;
		}

		void button(final CustomDialog dialog, int id, String text, final DialogInterface.OnClickListener listener, final int which) {
			Button b = (Button) dialog.findViewById(id);
			// A null caption hides the button with GONE, so it takes no space; leaving
			// setNegativeButton uncalled gives a one-button dialog.
			if (text == null) {
				b.setVisibility(View.GONE);
				return;
			}
			b.setText(text);
			b.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// A null listener is allowed: the button then only closes the dialog.
					if (listener != null)
						listener.onClick(dialog, which);
				}
			});
		}
	}
}
