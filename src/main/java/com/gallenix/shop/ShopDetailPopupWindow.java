/*
 * Bottom popup with take-photo, choose-from-album and cancel buttons, inflated from the same
 * shopdetail_dialog layout that ShopCommentActivity uses. One click listener from the caller
 * serves both the take-photo and album buttons, so it has to tell them apart by the clicked view;
 * cancel only dismisses. The window is focusable, fills the screen width, sits on a translucent
 * dark background and closes on a tap above its panel.
 */
package com.gallenix.shop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.talberio.R;

/**
 * 拍照/相册选择弹出窗口
 */
public class ShopDetailPopupWindow extends PopupWindow {

	private View mMenuView;
	Button btn_take_picture, btn_Album_selection, btn_qx;

	@SuppressWarnings("deprecation")
	public ShopDetailPopupWindow(Activity context,
			View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.shopdetail_dialog, null);
		btn_take_picture = (Button) mMenuView
				.findViewById(R.id.btn_take_picture);
		btn_Album_selection = (Button) mMenuView
				.findViewById(R.id.btn_Album_selection);
		// 添加按钮监听
		btn_take_picture.setOnClickListener(itemsOnClick);
		btn_Album_selection.setOnClickListener(itemsOnClick);
		// 取消按钮
		btn_qx = (Button) mMenuView.findViewById(R.id.btn_qx);

		// 添加按钮监听
		btn_qx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// A touch released above the top edge of pop_layout, on the dimmed area, closes
				// the popup; every touch is consumed because the listener returns true.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
				if (y<height) {
						dismiss();
					}
				}
				return true;
			}
		});

	}

}
