/*
 * Shows a shop's tables in a grid and lets each one be edited or deleted from a context menu.
 * loadData starts TableListLoadTask for the shop id read from the "id" extra. In the menu, item 1
 * opens ShopTableUpdateActivity with the table's id, and item 2 asks for confirmation through
 * DeleteConfirmListener. deleteTable starts DeleteTableTask with the table's id and the table
 * itself.
 */
package com.talberio.activity.shop;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.talberio.R;
import com.talberio.config.ApiTask;
import com.talberio.framework.BaseActivity;
import com.talberio.obj.ShopTableObj;

import java.util.ArrayList;
import java.util.List;

public class ShopTableListActivity extends BaseActivity implements
		View.OnClickListener {

	GridView tableGrid;
	TableListAdapter tableAdapter;
	List<ShopTableObj> tables = new ArrayList<ShopTableObj>();

	int shopId;
	/**
	 * Not read or written anywhere in this class.
	 */
	long lastTableId;

	@Override
	protected void initViews() {
		setContentView(R.layout.shop_table_list);
		shopId = getIntent().getIntExtra("id", 0);

		tableGrid = (GridView) findViewById(R.id.grid_data);
		tableAdapter = new TableListAdapter(this, this);
		tableGrid.setAdapter(tableAdapter);
		tableGrid.setOnItemClickListener(new TableListItemClickListener(this));
		super.initViews();
	}

	void deleteTable(ShopTableObj table) {
		ApiTask task = new DeleteTableTask(this, this, "shopApi",
				"deleteTable", table.getId(), table);
		task.execute();
	}

	@Override
	protected void loadData() {
		ApiTask task = new TableListLoadTask(this, this, "shopApi",
				"getTables", shopId);
		task.execute();
		super.loadData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo adapterContextMenuInfo = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		int position = adapterContextMenuInfo.position;
		// The menu position indexes tables directly, so tables must hold the same items in the
		// same order as the grid shows.
		ShopTableObj table = tables.get(position);
		if (table != null) {
			switch (item.getItemId()) {
			case 1:
				Intent intent = new Intent(this, ShopTableUpdateActivity.class);
				intent.putExtra("id", table.getId());
				startActivity(intent);
				break;
			case 2:
				// Passing null as the last argument gives no separate handler for the cancel side
				// of the dialog.
				showConfirmDialog("您确定要删除吗？",
						new DeleteConfirmListener(this, table), null);
				break;
			default:
				break;
			}
		}
		// The base handler runs for every item, including after the two cases handled above.
		return super.onContextItemSelected(item);
	}
}
