/*
 * Shows a popup with two selectable rows, each pairing a button label with a checkbox image, and
 * keeps the chosen label in sex. The constructor inflates the layout and checks the row whose
 * button text equals the value passed in. Row taps swap the checkbox images and copy that row's
 * button text into sex. Cancel goes to the caller's listener, and a touch released above the panel
 * dismisses the window.
 */
package com.gallenix.activity.member;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talberio.R;

public class SelectPicPopupWindow extends PopupWindow  {

	private Button btn_take_nan, btn_pick_nv;
	private View mMenuView;
	/**
	 * Holds the current choice as the text of one of the two buttons; being public, whoever holds
	 * the window can read it after the user taps a row.
	 */
	public String sex="";
	ImageView img_check,img_check2;
	LinearLayout lay_nan,lay_nv;
	TextView txt_cancel; 
	public SelectPicPopupWindow(Activity context,View.OnClickListener itemsOnClick,String s) {
		super(context);
		this.sex = s;
	
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.alert_dialog, null);
		img_check = (ImageView) mMenuView.findViewById(R.id.img_check);
		img_check2 = (ImageView) mMenuView.findViewById(R.id.img_check2);
		btn_take_nan = (Button) mMenuView.findViewById(R.id.btn_take_nan);
		btn_pick_nv = (Button) mMenuView.findViewById(R.id.btn_pick_nv);
		txt_cancel = (TextView) mMenuView.findViewById(R.id.txt_cancel);
		lay_nan = (LinearLayout) mMenuView.findViewById(R.id.lay_nan);
		lay_nv = (LinearLayout) mMenuView.findViewById(R.id.lay_nv);
		// The initial value is matched against the button labels, not against fixed codes: if s
		// equals neither label, for example an empty string, both checkboxes start unchecked.
		if(sex.equals(btn_take_nan.getText().toString())){
			img_check.setBackgroundResource(R.drawable.checkbox_checked);
		}
		else{
			img_check.setBackgroundResource(R.drawable.checkbox_unchecked);
		}
		if(sex.equals(btn_pick_nv.getText().toString())){
			img_check2.setBackgroundResource(R.drawable.checkbox_checked);
		}
		else{
			img_check2.setBackgroundResource(R.drawable.checkbox_unchecked);
		}
		
		// Each row handler sets both images, so after any tap exactly one checkbox shows as
		// checked, whatever the starting state was.
		lay_nv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				img_check2.setBackgroundResource(R.drawable.checkbox_checked);
				img_check.setBackgroundResource(R.drawable.checkbox_unchecked);
				sex = btn_pick_nv.getText().toString();
			}
		});
		lay_nan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				img_check2.setBackgroundResource(R.drawable.checkbox_unchecked);
				img_check.setBackgroundResource(R.drawable.checkbox_checked);
				sex = btn_take_nan.getText().toString();
			}
		});
		
		// Only the cancel text uses the caller's listener; row taps stay inside the popup and are
		// not reported to it.
		txt_cancel.setOnClickListener(itemsOnClick);

		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		 
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// The top of pop_layout marks where the panel starts; an ACTION_UP whose y,
				// measured in mMenuView, is smaller lies in the dimmed area above the panel and
				// closes the window.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes every touch on the root view, including touches that do
				// not dismiss it.
				return true;
			}
		});

	}

}
