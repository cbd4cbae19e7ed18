/*
 * Lets the user pick values for six shop filter criteria and returns them as JSON to the calling
 * activity. initView restores a filter passed in the "filter" extra and labels each criterion with
 * its chosen name or 全部. onClick builds each criterion's option list on first use and opens a
 * single-choice dialog, preselecting the row that matches the current label. Reset clears the
 * labels and the filter, OK serializes the filter back under the same "filter" key, and a touch
 * that no view consumes closes the screen.
 */
package com.talberio.activity.shop;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talberio.R;
import com.talberio.framework.BaseActivity;
import com.talberio.obj.DicObj;
import com.talberio.obj.ShopFilterObj;
import com.talberio.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class ShopFilterActivity extends BaseActivity implements
		View.OnClickListener {
	TextView typeText;
	TextView discountText;
	TextView hotText;
	TextView wifiText;
	TextView takeawayText;
	TextView reserveText;
	Button resetButton;
	Button okButton;

	/**
	 * Option lists per criterion, empty until their first click; onClick fills the five fixed
	 * lists in place and reuses them afterwards, while for the type list it only starts
	 * LoadShopTypesTask.
	 */
	List<DicObj> typeList = new ArrayList<DicObj>();
	List<DicObj> discountList = new ArrayList<DicObj>();
	List<DicObj> hotList = new ArrayList<DicObj>();
	List<DicObj> wifiList = new ArrayList<DicObj>();
	List<DicObj> takeawayList = new ArrayList<DicObj>();
	List<DicObj> reserveList = new ArrayList<DicObj>();

	/**
	 * Preselected dialog rows; each is recomputed from its label when its dialog opens, and keeps
	 * its previous value when no option name matches the label.
	 */
	int typeIndex = 0;
	int discountIndex = 0;
	int hotIndex = 0;
	int wifiIndex = 0;
	int takeawayIndex = 0;
	int reserveIndex = 0;

	/**
	 * Filter being edited; the empty default makes every null check in initView show 全部 when no
	 * extra is passed, and btn_reset replaces it the same way.
	 */
	ShopFilterObj filter = new ShopFilterObj();

	@Override
	protected void initView() {
		setContentView(R.layout.shop_filter);
		typeText = (TextView) findViewById(R.id.txt_type);
		discountText = (TextView) findViewById(R.id.txt_discount);
		hotText = (TextView) findViewById(R.id.txt_hot);
		wifiText = (TextView) findViewById(R.id.txt_wifi);
		takeawayText = (TextView) findViewById(R.id.txt_takeaway);
		reserveText = (TextView) findViewById(R.id.txt_reserve);
		resetButton = (Button) findViewById(R.id.btn_reset);
		okButton = (Button) findViewById(R.id.btn_ok);

		typeText.setOnClickListener(this);
		discountText.setOnClickListener(this);
		hotText.setOnClickListener(this);
		wifiText.setOnClickListener(this);
		takeawayText.setOnClickListener(this);
		reserveText.setOnClickListener(this);
		resetButton.setOnClickListener(this);
		okButton.setOnClickListener(this);

		// A missing or empty extra leaves the default filter; otherwise the JSON, in the shape
		// btn_ok writes under the same key, is parsed back.
		String json = getIntent().getStringExtra("filter");
		if (!TextUtils.isEmpty(json)) {
			filter = JsonUtil.fromJson(json, ShopFilterObj.class);
		}

		// A null criterion means no choice and is shown as 全部; otherwise the stored DicObj's name
		// is shown, and that label later selects the dialog row.
		if (filter.getType() == null) {
			typeText.setText("全部");
		} else {
			typeText.setText(filter.getType().getName());
		}
		if (filter.getDiscount() == null) {
			discountText.setText("全部");
		} else {
			discountText.setText(filter.getDiscount().getName());
		}
		if (filter.getHot() == null) {
			hotText.setText("全部");
		} else {
			hotText.setText(filter.getHot().getName());
		}
		if (filter.getWifi() == null) {
			wifiText.setText("全部");
		} else {
			wifiText.setText(filter.getWifi().getName());
		}
		if (filter.getTakeaway() == null) {
			takeawayText.setText("全部");
		} else {
			takeawayText.setText(filter.getTakeaway().getName());
		}
		if (filter.getReserve() == null) {
			reserveText.setText("全部");
		} else {
			reserveText.setText(filter.getReserve().getName());
		}
		super.initView();
	}

	/**
	 * Builds the name array from typeList and picks the row whose name equals the current label,
	 * e.g. a label equal to the name at index 2 opens with row 2 checked; TypeSelectListener
	 * handles the choice.
	 */
	void showTypeDialog() {
		String[] args = new String[typeList.size()];
		for (int i = 0; i < args.length; i++) {
			args[i] = typeList.get(i).getName();
			if (typeText.getText().toString().equals(args[i])) {
				typeIndex = i;
			}
		}
		new AlertDialog.Builder(ShopFilterActivity.this,
				AlertDialog.THEME_HOLO_LIGHT).setTitle("选择类型")
				.setSingleChoiceItems(args, typeIndex, new TypeSelectListener(this))
				.show();
	}

	/**
	 * Same matching over hotList; with the fixed list, label 中 matches index 2, so that row opens
	 * checked.
	 */
	void showHotDialog() {
		String[] args = new String[hotList.size()];
		for (int i = 0; i < args.length; i++) {
			args[i] = hotList.get(i).getName();
			if (hotText.getText().toString().equals(args[i])) {
				hotIndex = i;
			}
		}
		new AlertDialog.Builder(ShopFilterActivity.this,
				AlertDialog.THEME_HOLO_LIGHT).setTitle("选择热度")
				.setSingleChoiceItems(args, hotIndex, new HotSelectListener(this))
				.show();
	}

	/**
	 * Same pattern for discountList; after a reset the label 全部 matches index 0.
	 */
	void showDiscountDialog() {
		String[] args = new String[discountList.size()];
		for (int i = 0; i < args.length; i++) {
			args[i] = discountList.get(i).getName();
			if (discountText.getText().toString().equals(args[i])) {
				discountIndex = i;
			}
		}
		new AlertDialog.Builder(ShopFilterActivity.this,
				AlertDialog.THEME_HOLO_LIGHT).setTitle("优惠活动")
				.setSingleChoiceItems(args, discountIndex, new DiscountSelectListener(this))
				.show();
	}

	void showWifiDialog() {
		String[] args = new String[wifiList.size()];
		for (int i = 0; i < args.length; i++) {
			args[i] = wifiList.get(i).getName();
			if (wifiText.getText().toString().equals(args[i])) {
				wifiIndex = i;
			}
		}
		new AlertDialog.Builder(ShopFilterActivity.this,
				AlertDialog.THEME_HOLO_LIGHT).setTitle("WIFI服务")
				.setSingleChoiceItems(args, wifiIndex, new WifiSelectListener(this))
				.show();
	}

	void showTakeawayDialog() {
		String[] args = new String[takeawayList.size()];
		for (int i = 0; i < args.length; i++) {
			args[i] = takeawayList.get(i).getName();
			if (takeawayText.getText().toString().equals(args[i])) {
				takeawayIndex = i;
			}
		}
		new AlertDialog.Builder(ShopFilterActivity.this,
				AlertDialog.THEME_HOLO_LIGHT).setTitle("外卖服务")
				.setSingleChoiceItems(args, takeawayIndex, new TakeawaySelectListener(this))
				.show();
	}

	void showReserveDialog() {
		String[] args = new String[reserveList.size()];
		for (int i = 0; i < args.length; i++) {
			args[i] = reserveList.get(i).getName();
			if (reserveText.getText().toString().equals(args[i])) {
				reserveIndex = i;
			}
		}
		new AlertDialog.Builder(ShopFilterActivity.this,
				AlertDialog.THEME_HOLO_LIGHT).setTitle("预约服务")
				.setSingleChoiceItems(args, reserveIndex, new ReserveSelectListener(this))
				.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_type:
			// Type options exist only after loading, so an empty list starts LoadShopTypesTask
			// instead of opening the dialog; a later click with a filled list opens it.
			if (typeList.size() > 0) {
				showTypeDialog();
			} else {
				LoadShopTypesTask task = new LoadShopTypesTask(this, this, "shopApi",
						"getShopTypes", 1);
				task.execute();
			}
			break;
		case R.id.txt_discount:
			if (discountList.size() > 0) {
				showDiscountDialog();
			} else {
				// The first click fills the fixed options in dialog order, putting 全部 at index 0
				// to match the default label, then opens the dialog in the same call.
				discountList.add(new DicObj(0, "全部", -1));
				discountList.add(new DicObj(1, "有", 1));
				discountList.add(new DicObj(2, "无", 0));
				showDiscountDialog();
			}
			break;
		case R.id.txt_hot:
			if (hotList.size() > 0) {
				showHotDialog();
			} else {
				// Hot has four fixed entries whose third DicObj argument differs from the
				// three-entry lists; 全部 again sits at index 0.
				hotList.add(new DicObj(0, "全部", 0));
				hotList.add(new DicObj(1, "高", 80));
				hotList.add(new DicObj(2, "中", 60));
				hotList.add(new DicObj(3, "低", 20));
				showHotDialog();
			}
			break;
		case R.id.txt_wifi:
			if (wifiList.size() > 0) {
				showWifiDialog();
			} else {
				wifiList.add(new DicObj(0, "全部", -1));
				wifiList.add(new DicObj(1, "有", 1));
				wifiList.add(new DicObj(2, "无", 0));
				showWifiDialog();
			}
			break;
		case R.id.txt_takeaway:
			if (takeawayList.size() > 0) {
				showTakeawayDialog();
			} else {
				takeawayList.add(new DicObj(0, "全部", -1));
				takeawayList.add(new DicObj(1, "有", 1));
				takeawayList.add(new DicObj(2, "无", 0));
				showTakeawayDialog();
			}
			break;
		case R.id.txt_reserve:
			if (reserveList.size() > 0) {
				showReserveDialog();
			} else {
				reserveList.add(new DicObj(0, "全部", -1));
				reserveList.add(new DicObj(1, "有", 1));
				reserveList.add(new DicObj(2, "无", 0));
				showReserveDialog();
			}
			break;
		case R.id.btn_reset:
			// Reset changes only the labels and the filter object, not the selection indexes;
			// those are recomputed from the 全部 labels the next time a dialog opens.
			typeText.setText("全部");
			discountText.setText("全部");
			hotText.setText("全部");
			wifiText.setText("全部");
			takeawayText.setText("全部");
			reserveText.setText("全部");
			filter = new ShopFilterObj();
			break;
		case R.id.btn_ok:
			// Returns the whole filter as JSON under "filter" with RESULT_OK, the key initView
			// reads, so passing this result back in restores the labels.
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("filter", JsonUtil.toJson(filter));
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}

	/**
	 * Any touch no child view consumes closes the screen without setResult, so the caller receives
	 * RESULT_CANCELED and no filter.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		finish();
		return true;
	}
}
