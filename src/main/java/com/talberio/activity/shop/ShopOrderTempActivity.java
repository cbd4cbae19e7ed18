/*
 * Shows the order held in OrderSession as a list of its details, with its total and number of
 * detail lines, and lets the user save or pay it. onCreate picks which of the two buttons is
 * visible from the order status. onClick routes back, save and pay taps, and save and pay each
 * start their own task with data read from OrderSession.
 */
package com.talberio.activity.shop;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.util.LruCache;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talberio.R;
import com.talberio.framework.BaseActivity;
import com.talberio.obj.ShopOrderDetailObj;

import java.util.ArrayList;
import java.util.List;

public class ShopOrderTempActivity extends BaseActivity implements View.OnClickListener {
	ListView listView;
	TextView totalText;
	TextView quantityText;
	Button payButton;
	Button saveButton;

	List<ShopOrderDetailObj> details = new ArrayList<ShopOrderDetailObj>();
	DetailAdapter adapter;
	LruCache<String, Bitmap> imageCache;
	String message;

	public Bitmap getBitmapFromCache(String id) {
		return imageCache.get(id);
	}

	/**
	 * Stores a bitmap only when none is cached under that id, so the first bitmap for an id is
	 * kept and later ones are dropped.
	 */
	public void addBitmapToCache(String id, Bitmap bitmap) {
		if (getBitmapFromCache(id) == null) {
			imageCache.put(id, bitmap);
		}
	}

	@Override
	public void onClick(View buttonView) {

		switch (buttonView.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		case R.id.btn_save_order:
			// Saving needs a session user; otherwise a dialog with LoginListener is shown. The
			// save button is disabled before SaveOrderTask starts, so another tap cannot start a
			// second save.
			if (OrderSession.getUser() == null) {
				showMessageDialog("请先登录。", new LoginListener(this));
			} else {
				saveButton.setEnabled(false);
				SaveOrderTask task = new SaveOrderTask(this);
				task.execute(OrderSession.getOrder().getId());
			}
			break;
		case R.id.btn_pay_order:
			// An order without an id cannot be paid; the break leaves the switch before
			// PayOrderTask2 is created.
			if (OrderSession.getOrder().getId() == null) {
				Toast.makeText(this, getString(R.string.err_order_notsave), Toast.LENGTH_LONG).show();
				break;
			}
			PayOrderTask2 task2 = new PayOrderTask2(this);
			task2.execute(OrderSession.getOrder());
			break;
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.shop_order_temp);

		listView = (ListView) this.findViewById(R.id.lst_data);
		totalText = (TextView) this.findViewById(R.id.txt_total);
		quantityText = (TextView) this.findViewById(R.id.txt_qty);
		payButton = (Button) this.findViewById(R.id.btn_pay_order);
		saveButton = (Button) this.findViewById(R.id.btn_save_order);

		// One eighth of the heap limit in kilobytes, e.g. 65536 KB / 8 = 8192 for a 64 MB heap,
		// passed to BitmapCache4.
		int memClass = (int) (Runtime.getRuntime().maxMemory() / 1024) / 8;
		imageCache = new BitmapCache4(this, memClass);

		findViewById(R.id.btn_back).setOnClickListener(this);
		payButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);

		// Status 25 keeps the pay button but disables it with the waiting text. Because 25 is not
		// -1, the next check still shows that button; only status -1 shows save in its place.
		if (OrderSession.getOrder().getStatus().equals(25)) {
			payButton.setText(getString(R.string.wait_settle));
			payButton.setEnabled(false);
		}

		if (OrderSession.getOrder().getStatus().equals(-1)) {
			payButton.setVisibility(View.GONE);
			saveButton.setVisibility(View.VISIBLE);
		} else {
			payButton.setVisibility(View.VISIBLE);
			saveButton.setVisibility(View.GONE);
		}

		details = OrderSession.getOrder().getDetails();
		adapter = new DetailAdapter(this, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ProductItemClickListener(this));
		totalText.setText(String.valueOf(OrderSession.getOrder().getTotal()));
		quantityText.setText(String.valueOf(OrderSession.getOrder().getDetails().size()));
	}

}
