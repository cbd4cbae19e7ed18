/*
 * The constructor builds six buttons from two parallel arrays, giving each button a fixed id and
 * title. Each button forwards its clicks to whichever listener was set most recently.
 */
package com.gallenix.shop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.talberio.R;

/**
 * The table-service menu on a shop page: one button a service (water, tissue, seat, reminder,
 * bill, other); a tap goes to the OnMenuItemClickListener with the button and its position.
 */
public class ComposerView extends LinearLayout {
	/**
	 * IDS and TITLES must stay the same length and in the same order, because position i pairs
	 * IDS[i] with TITLES[i] and is the number the listener receives.
	 */
	static final int[] IDS = { R.id.composer_button_water, R.id.composer_button_tissue, R.id.composer_button_addseat,
			R.id.composer_button_reminder, R.id.composer_button_money, R.id.composer_button_other };
	static final String[] TITLES = { "加水", "纸巾", "加位", "催单", "结账", "其他" };
	OnMenuItemClickListener listener;

	public interface OnMenuItemClickListener {
		void onItemClick(View view, int position);
	}

	public ComposerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		for (int i = 0; i < IDS.length; i++) {
			// A final copy of i lets each click handler report its own position; for example, the
			// fifth button (结账) reports 4.
			final int position = i;
			Button b = new Button(context);
			b.setId(IDS[i]);
			b.setText(TITLES[i]);
			b.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clicks made before a listener is set are ignored.
					if (listener != null)
						listener.onItemClick(v, position);
				}
			});
			// A width of zero with weight 1 shares the row equally among the six buttons.
			addView(b, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.listener = listener;
	}
}
