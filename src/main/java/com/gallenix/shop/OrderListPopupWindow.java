/*
 * Shows a popup listing unpaid shop orders as radio buttons and opens the payment page for the one
 * the user picks. The constructor inflates the layout and wires the confirm, cancel, outside-touch
 * and selection listeners. It then calls bindPayOrder to add one button per order, using the order
 * id as the button id. The selection listener copies the checked id into mOrderId, which the
 * confirm button reads.
 */
package com.gallenix.shop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.gallenix.framework.IApplication;
import com.gallenix.util.ServiceInterfaceUtil;
import com.talberio.R;

import java.util.List;

/**
 * 选择待支付订单
 */
public class OrderListPopupWindow extends PopupWindow {

	private View mMenuView;
	List<ShopOrderObj> tempPayOrders = null;
	/**
	 * Id of the checked order; 0 means nothing has been picked yet, so the confirm button refuses
	 * to go on until a radio button is checked.
	 */
	int mOrderId = 0;

	TextView btn_qx;
	TextView btn_ok;
	RadioGroup rdog_order;
	Activity context;

	public OrderListPopupWindow(final Activity context,
			List<ShopOrderObj> payOrders) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.shopdetail_orderdialog, null);

		tempPayOrders = payOrders;

		btn_qx = (TextView) mMenuView.findViewById(R.id.txt_close);
		btn_ok = (TextView) mMenuView.findViewById(R.id.txt_ok);
		rdog_order = (RadioGroup) mMenuView.findViewById(R.id.rdog_order);

		// 确认选择的订单, 打开支付页面
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("pay-order-id", mOrderId + "");
				if (mOrderId == 0) {
					Toast.makeText(context, "请选择一个订单.", Toast.LENGTH_SHORT)
							.show();
				} else {
					// Builds the payment URL from the application's API base plus the order id,
					// e.g. id 57 gives baseApiUrl() + "iweb/client/pay.html?id=57", then hands it
					// to the browser helper before closing the popup.
					ServiceInterfaceUtil.openBrowser(context,
							((IApplication) context.getApplication())
									.baseApiUrl() + "iweb/client/pay.html?id="
									+ mOrderId);
					dismiss();
				}
			}
		});

		// 取消
		btn_qx.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		this.context = context;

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

		// 点击弹出窗体上方的外部区域时关闭
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				// A release in the translucent area above the pop_layout panel closes the popup;
				// comparing the touch's y with the panel's top decides which area was hit.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes every touch on the root view, including those that do
				// not dismiss.
				return true;
			}
		});

		rdog_order
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						RadioButton rbtnSelect = (RadioButton) mMenuView
								.findViewById(checkedId);
						if (rbtnSelect != null) {
							// The radio button id equals an order id, set in bindPayOrder, so it
							// is used directly as the order to pay.
							mOrderId = rbtnSelect.getId();
						}

					}
				});
		bindPayOrder();
	}

	/**
	 * 为每个待支付订单添加一个选项, 选项id为订单id
	 */
	void bindPayOrder() {
		if (tempPayOrders == null || tempPayOrders.isEmpty()) {
			return;
		}
		if (!(tempPayOrders.size() > 0)) {
			return;
		}
		for (ShopOrderObj obj : tempPayOrders) {
			RadioButton btn = (RadioButton) LayoutInflater.from(context)
					.inflate(R.layout.item_sdorder_dialog, null);
			btn.setId(obj.getId());
			// Shows only the last nine characters of the order number, so order numbers must be at
			// least nine characters long; the amount is appended unformatted.
			btn.setText("订单尾号:"
					+ obj.getOrderNo().substring(obj.getOrderNo().length() - 9)
					+ ",金额:" + obj.getAmount());
			rdog_order.addView(btn);
		}
	}

}
