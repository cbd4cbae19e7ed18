/*
 * Robolectric tests of the shop owner's screens against the stub server. myShop signs in the
 * seeded owner and walks from the home's profile to the shop's manage panel. tap, confirm and the
 * lookups then drive grids, context menus and confirm dialogs. The category, product and table
 * tests each add, edit and remove an entry, checking the list after every step. They reload it by
 * calling onResume or loadData by hand. Other tests edit the shop itself and add a dish to the
 * current order.
 */
package com.talberio.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talberio.R;
import com.talberio.activity.IndexActivity;
import com.talberio.activity.Session;
import com.talberio.activity.StartFlowTest;
import com.talberio.activity.member.ProfileActivity;
import com.talberio.activity.member.ProfileTest;
import com.talberio.obj.MemberObj;
import com.talberio.obj.ShopCategoryObj;
import com.talberio.obj.ShopObj;
import com.talberio.obj.ShopOrderObj;
import com.talberio.obj.ShopProductObj;
import com.talberio.obj.ShopTableObj;
import com.talberio.util.JsonUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OwnerJobsTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	/** The seeded owner of shops 1 and 2 signs in, and from the home's profile opens the first of "my shops" to manage it. */
	static ShopDetailActivity myShop() throws Exception {
		// Member 2 is taken from the stub and put in Session, so the whole walk runs as that
		// owner.
		Session.setMember(JsonUtil.fromJson(Session.getApiClient().call("memberApi", "getObj", "2").getResultJson(), MemberObj.class));
		IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
		home.findViewById(R.id.img_profile).performClick();
		ProfileActivity profile = StartFlowTest.next(home, ProfileActivity.class);
		profile.findViewById(R.id.rly_my_shop).performClick();
		MyShopListActivity mine = StartFlowTest.next(profile, MyShopListActivity.class);
		// The owner's list is expected to hold exactly two shops before one is opened.
		StartFlowTest.idleUntil(() -> mine.shops.size() == 2);
		ListView list = mine.listView.getRefreshableView();
		list.performItemClick(null, 1, 1);
		ShopDetailActivity shop = StartFlowTest.next(mine, ShopDetailActivity.class);
		// shopId becomes positive once the shop has loaded. The manage panel must then be visible
		// to this owner.
		StartFlowTest.idleUntil(() -> shop.shopId > 0);
		assertEquals(View.VISIBLE, shop.findViewById(R.id.lly_manage).getVisibility());
		return shop;
	}

	/** Taps a grid cell, then (item > 0) the item of the menu it opens. */
	static void tap(AdapterView<?> grid, int position, int item, boolean longPress) {
		// populateItems makes the grid create its child views so getChildAt can pass a real cell
		// to the listeners.
		shadowOf(grid).populateItems();
		if (longPress)
			grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(position), position, position);
		else
			grid.performItemClick(grid.getChildAt(position), position, position);
		if (item > 0)
			((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getListView().performItemClick(null, item - 1, item - 1);
	}

	/**
	 * Presses the positive button of the most recent dialog, such as a delete confirmation.
	 */
	static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	static int indexOf(List<?> list, String name) {
		for (int i = 0; i < list.size(); i++)
			if (name.equals(list.get(i) instanceof ShopCategoryObj ? ((ShopCategoryObj) list.get(i)).getName() : ((ShopProductObj) list.get(i)).getName()))
				return i;
		return -1;
	}

	static ShopTableObj table(ShopTableListActivity list, String name) {
		// Returns the first table with this exact name, or null if the loaded list has none.
		for (ShopTableObj t : list.tables)
			if (t.getName().equals(name))
				return t;
		return null;
	}

	@Test
	public void ownerAddsEditsAndRemovesACategory() throws Exception {
		ShopDetailActivity shop = myShop();
		shop.findViewById(R.id.btn_manage_type).performClick();
		ShopCategoryActivity types = StartFlowTest.next(shop, ShopCategoryActivity.class);
		StartFlowTest.idleUntil(() -> types.categories.size() > 0);
		int before = types.categories.size();

		// The cell at position before, one past the last category, opens the add screen.
		tap(types.gridView, before, 0, false);
		ShopCategoryAddActivity add = StartFlowTest.next(types, ShopCategoryAddActivity.class);
		add.nameEdit.setText("凉菜");
		add.sortEdit.setText("3");
		add.findViewById(R.id.btn_save).performClick();
		StartFlowTest.idleUntil(add::isFinishing);
		// onResume reloads the categories so the new one appears.
		types.onResume();
		StartFlowTest.idleUntil(() -> indexOf(types.categories, "凉菜") >= 0);

		// A long press opens the category menu, where item 1 edits. Item 2, used below, deletes
		// after confirm.
		tap(types.gridView, indexOf(types.categories, "凉菜"), 1, true);
		ShopCategoryUpdateActivity edit = StartFlowTest.next(types, ShopCategoryUpdateActivity.class);
		StartFlowTest.idleUntil(() -> "凉菜".equals(edit.nameEdit.getText().toString()));
		edit.nameEdit.setText("冷盘");
		edit.findViewById(R.id.btn_save).performClick();
		StartFlowTest.idleUntil(edit::isFinishing);
		types.onResume();
		StartFlowTest.idleUntil(() -> indexOf(types.categories, "冷盘") >= 0);

		tap(types.gridView, indexOf(types.categories, "冷盘"), 2, true);
		confirm();
		// The list is back to its starting size once the renamed category is gone.
		StartFlowTest.idleUntil(() -> indexOf(types.categories, "冷盘") < 0 && types.categories.size() == before);
		assertEquals(before, types.categories.size());
	}

	@Test
	public void ownerAddsEditsAndRemovesAProduct() throws Exception {
		ShopDetailActivity shop = myShop();
		shop.findViewById(R.id.btn_manage_type).performClick();
		ShopCategoryActivity types = StartFlowTest.next(shop, ShopCategoryActivity.class);
		StartFlowTest.idleUntil(() -> types.categories.size() > 0);
		// Tapping the first category opens its product list.
		tap(types.gridView, 0, 0, false);
		ShopProductListActivity list = StartFlowTest.next(types, ShopProductListActivity.class);
		StartFlowTest.idleUntil(() -> list.products.size() > 0);
		int before = list.products.size();

		// As with categories, the cell after the last product opens the add screen.
		tap(list.gridView, before, 0, false);
		ShopProductAddActivity add = StartFlowTest.next(list, ShopProductAddActivity.class);
		add.nameInput.setText("水煮鱼");
		add.priceInput.setText("38.5");
		// The photo is set on the field directly instead of going through a picker.
		add.photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		add.findViewById(R.id.btn_save).performClick();
		StartFlowTest.idleUntil(add::isFinishing);
		list.onResume();
		StartFlowTest.idleUntil(() -> indexOf(list.products, "水煮鱼") >= 0);

		// For products a short tap opens the menu. Item 1 edits and item 2 deletes.
		tap(list.gridView, indexOf(list.products, "水煮鱼"), 1, false);
		ShopProductUpdateActivity edit = StartFlowTest.next(list, ShopProductUpdateActivity.class);
		StartFlowTest.idleUntil(() -> "水煮鱼".equals(edit.nameEdit.getText().toString()));
		edit.priceEdit.setText("42");
		edit.findViewById(R.id.btn_save).performClick();
		StartFlowTest.idleUntil(edit::isFinishing);
		list.onResume();
		// The edited price is read back as the Double 42.
		StartFlowTest.idleUntil(() -> Double.valueOf(42).equals(list.products.get(indexOf(list.products, "水煮鱼")).getUnitPrice()));
		assertEquals(Double.valueOf(42), list.products.get(indexOf(list.products, "水煮鱼")).getUnitPrice());

		tap(list.gridView, indexOf(list.products, "水煮鱼"), 2, false);
		confirm();
		StartFlowTest.idleUntil(() -> indexOf(list.products, "水煮鱼") < 0 && list.products.size() == before);
		assertEquals(before, list.products.size());
	}

	@Test
	public void ownerEditsTheShop() throws Exception {
		ShopDetailActivity shop = myShop();
		shop.findViewById(R.id.btn_update).performClick();
		ShopUpdateActivity edit = StartFlowTest.next(shop, ShopUpdateActivity.class);
		StartFlowTest.idleUntil(() -> edit.shopNameEdit.length() > 0);
		edit.shopDescriptionEdit.setText("新的介绍");
		// The seating bar is set to 30, and one scanned network is supplied through the Wi-Fi
		// manager shadow. Saving stores that SSID as the free Wi-Fi and its BSSID as the MACs.
		edit.seatingBar.setProgress(30);
		ScanResult seen = new ScanResult();
		seen.SSID = "Demo-WiFi";
		seen.BSSID = "02:00:00:00:01:01";
		shadowOf((WifiManager) edit.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(seen));
		edit.findViewById(R.id.btn_save).performClick();
		StartFlowTest.idleUntil(edit::isFinishing);
		assertTrue(edit.isFinishing());
		ShopObj stored = JsonUtil.fromJson(Session.getApiClient().call("shopApi", "getObj", String.valueOf(shop.shopId)).getResultJson(), ShopObj.class);
		assertEquals("新的介绍", stored.getDescription());
		assertEquals(Integer.valueOf(30), stored.getSeating());
		assertEquals("Demo-WiFi", stored.getFreewifi());
		assertEquals("02:00:00:00:01:01", stored.getFreeWifiMacs());
		// the shop's takeaway and reservations stay on
		assertEquals(Integer.valueOf(1), stored.getIsTakeaway());
		assertEquals(Integer.valueOf(1), stored.getIsReserve());
	}

	@Test
	public void ownerAddsEditsAndRemovesATable() throws Exception {
		ShopDetailActivity shop = myShop();
		shop.findViewById(R.id.btn_table).performClick();
		ShopTableListActivity list = StartFlowTest.next(shop, ShopTableListActivity.class);
		StartFlowTest.idleUntil(() -> list.tables.size() > 0);
		int before = list.tables.size();

		// The cell after the last table opens the add screen.
		tap(list.tableGrid, before, 0, false);
		ShopTableAddActivity add = StartFlowTest.next(list, ShopTableAddActivity.class);
		add.nameEdit.setText("C9");
		add.codeEdit.setText("C9");
		add.setCountEdit.setText("6");
		add.minPayEdit.setText("50");
		add.perAddPayEdit.setText("5");
		add.saveButton.performClick();
		StartFlowTest.idleUntil(add::isFinishing);
		assertTrue(add.isFinishing());

		// loadData is called by hand to fetch the tables again after the add screen closes.
		list.loadData();
		StartFlowTest.idleUntil(() -> table(list, "C9") != null);
		assertEquals(Integer.valueOf(6), table(list, "C9").getSetCount());

		// Tables use short taps, where menu item 1 edits and item 2 deletes.
		tap(list.tableGrid, list.tables.indexOf(table(list, "C9")), 1, false);
		ShopTableUpdateActivity edit = StartFlowTest.next(list, ShopTableUpdateActivity.class);
		StartFlowTest.idleUntil(() -> "C9".equals(edit.nameEdit.getText().toString()));
		edit.nameEdit.setText("C10");
		edit.setCountEdit.setText("10");
		edit.saveButton.performClick();
		StartFlowTest.idleUntil(edit::isFinishing);
		assertTrue(edit.isFinishing());

		list.loadData();
		StartFlowTest.idleUntil(() -> table(list, "C10") != null);
		assertEquals(Integer.valueOf(10), table(list, "C10").getSetCount());
		// The minimum pay entered on add stays 50 through an edit that changed only the name and
		// seat count.
		assertEquals(Double.valueOf(50), table(list, "C10").getMinPay());

		tap(list.tableGrid, list.tables.indexOf(table(list, "C10")), 2, false);
		confirm();
		// The deleted table leaves the loaded list first. The final loadData then confirms the
		// count is back to its start.
		StartFlowTest.idleUntil(() -> table(list, "C10") == null);
		list.loadData();
		StartFlowTest.idleUntil(() -> list.tables.size() == before);
		assertEquals(before, list.tables.size());
	}

	@Test
	public void productPageShowsItsMaterialsAndAddsTheDishToTheOrder() throws Exception {
		ProfileTest.signIn();
		ShopOrderObj order = ShopOrderPayTest.order(1);
		// The order is made current so the product page adds the dish to it.
		OrderSession.setCurrentOrder(order);
		ShopProductDetailActivity page = Robolectric.buildActivity(ShopProductDetailActivity.class, new android.content.Intent().putExtra("id", 1).putExtra("shopId", 1)).setup().get();
		StartFlowTest.idleUntil(() -> page.product != null);
		assertEquals("宫保鸡丁", page.nameText.getText().toString());
		assertEquals("花生", page.materials.get(0).getName());
		// One press of the plus button takes the quantity to 2, which is what the buy press adds.
		page.findViewById(R.id.btn_jia).performClick();
		page.findViewById(R.id.btn_buy).performClick();
		StartFlowTest.idleUntil(() -> order.getDetails().size() > 0);
		assertEquals(Integer.valueOf(2), order.getDetails().get(0).getQuanity());
		// The stored order amount of 56 is two portions, so 28 each.
		assertEquals(Double.valueOf(56), ShopOrderPayTest.stored(order.getId()).getAmount());
	}
}
