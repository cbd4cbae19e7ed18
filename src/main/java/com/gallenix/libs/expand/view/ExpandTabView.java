/*
 * setValue builds one equal-width text tab and one drop-down PopupWindow per view, kept in
 * parallel lists so a tab's index is also its popup's index. selected holds the open index, or -1
 * when nothing is open. Every tab tap first closes whatever is open through onPressBack, then
 * opens the tapped tab only if it was not the one just closed.
 */
package com.gallenix.libs.expand.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs, each opening its own view in a drop-down under the row. Tapping a closed tab
 * closes the open one, opens its own and reports its position; tapping the open tab or
 * onPressBack closes it and gives the tab its plain colour back.
 */
public class ExpandTabView extends LinearLayout {
	private static final int TEXT_COLOR = 0xFF212121;
	private List<TextView> tabs = new ArrayList<TextView>();
	private List<PopupWindow> popups = new ArrayList<PopupWindow>();
	/**
	 * -1 means no drop-down is open.
	 */
	private int selected = -1;
	private OnButtonClickListener listener;

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface OnButtonClickListener {
		void onClick(int selectPosition);
	}

	public void setOnButtonClickListener(OnButtonClickListener listener) {
		this.listener = listener;
	}

	public void setValue(List<String> texts, List<View> views) {
		// 12 dp of vertical padding converted to pixels; at density 2.0 this is 24 px.
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		// Iterates over views, so texts needs at least as many entries; a second call to setValue
		// appends more tabs.
		for (int i = 0; i < views.size(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(texts.get(i));
			tab.setGravity(Gravity.CENTER);
			tab.setTextColor(TEXT_COLOR);
			tab.setPadding(0, pad, 0, pad);
			tab.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Read before onPressBack resets selected. With tab 1 open, tapping tab 1
					// gives false and only closes it, while tapping tab 2 gives true and switches.
					boolean open = position != selected;
					onPressBack();
					if (open) {
						selected = position;
						popups.get(position).showAsDropDown(ExpandTabView.this);
						// There is no null check here, so a listener must be set before any tab
						// can be tapped.
						listener.onClick(position);
					}
				}
			});
			// Width 0 with weight 1 splits the row evenly among the tabs.
			addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			tabs.add(tab);
			popups.add(new PopupWindow(views.get(i), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	public void setTitle(String title, int position) {
		tabs.get(position).setText(title);
	}

	/**
	 * Only recolours the tab; onPressBack later resets an open tab back to TEXT_COLOR.
	 */
	public void setTitle(int position, int color) {
		tabs.get(position).setTextColor(color);
	}

	public void onPressBack() {
		if (selected >= 0) {
			popups.get(selected).dismiss();
			tabs.get(selected).setTextColor(TEXT_COLOR);
			selected = -1;
		}
	}
}
