/*
 * Lists the shop's valid tables that allow reservations and returns the tapped one to the caller
 * as the activity result.
 */
package com.talberio.activity.shop;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.talberio.R;
import com.talberio.config.ApiTask;
import com.talberio.config.ModelApi;
import com.talberio.framework.BaseActivity;
import com.talberio.obj.ShopTableObj;
import com.talberio.util.Argument;
import com.talberio.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the tables of the shop ("shopId") that take reservations; the one tapped goes back to the
 * caller as "tableId" (text), "tableName" and "tableCode".
 */
public class ReserveTableActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Starts empty and is replaced when the load succeeds. Its index order matches the adapter's
	 * labels, which onItemClick relies on.
	 */
	List<ShopTableObj> tables = new ArrayList<ShopTableObj>();
	ArrayAdapter<String> adapter;

	@Override
	protected void initView() {
		setContentView(R.layout.reserve_table);
		ListView list = (ListView) findViewById(R.id.lst_data);
		// The adapter holds only display strings, so the table objects live in tables at the same
		// positions.
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void loadData() {
		ApiTask task = new ApiTask(this, "shopApi", "getTablesByIsValid") {
			@Override
			protected void onPostExecute(ModelApi result) {
				// On failure the list stays empty and no message is shown.
				if (!result.getResponse().isSuccess())
					return;
				tables = JsonUtil.fromJson(result.getResponse().getResultJson(), new TypeToken<List<ShopTableObj>>() {}.getType());
				// Each label is the table name with its seat count, for example a table of 4 reads
				// name（4人）.
				for (ShopTableObj t : tables)
					adapter.add(t.getName() + "（" + t.getSetCount() + "人）");
			}
		};
		// Asks for the shop's tables with isValid 1 and allowReserve 1. Without a "shopId" extra,
		// the id sent is 0.
		task.setArguments(new Argument("id", getIntent().getIntExtra("shopId", 0)), new Argument("isValid", 1), new Argument("allowReserve", 1));
		task.execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ShopTableObj t = tables.get(position);
		// The table id is returned as text, while the name and code are passed as given.
		setResult(RESULT_OK, new Intent().putExtra("tableId", String.valueOf(t.getId())).putExtra("tableName", t.getName()).putExtra("tableCode", t.getCode()));
		finish();
	}
}
