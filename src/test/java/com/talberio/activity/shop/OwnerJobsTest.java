package com.talberio.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;

import com.talberio.activity.StartFlowTest;
import com.talberio.activity.member.ProfileTest;
import com.talberio.obj.ShopTableObj;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OwnerJobsTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	static ShopTableObj table(ShopTableListActivity list, String name) {
		for (ShopTableObj t : list.tables)
			if (t.getName().equals(name))
				return t;
		return null;
	}

	/** Taps the grid cell, then the context menu's item (1 edit, 2 delete). */
	static void tap(ShopTableListActivity list, int position, int item) {
		GridView grid = list.tableGrid;
		shadowOf(grid).populateItems();
		grid.performItemClick(grid.getChildAt(position), position, position);
		if (item > 0)
			((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getListView().performItemClick(null, item - 1, item - 1);
	}

	@Test
	public void ownerAddsEditsAndRemovesATable() throws Exception {
		ShopTableListActivity list = Robolectric.buildActivity(ShopTableListActivity.class, new Intent().putExtra("id", 1)).setup().get();
		StartFlowTest.idleUntil(() -> list.tables.size() > 0);
		int before = list.tables.size();

		tap(list, before, 0);
		ShopTableAddActivity add = ProfileTest.next(list, ShopTableAddActivity.class);
		add.nameEdit.setText("C9");
		add.codeEdit.setText("C9");
		add.setCountEdit.setText("6");
		add.minPayEdit.setText("50");
		add.perAddPayEdit.setText("5");
		add.saveButton.performClick();
		StartFlowTest.idleUntil(add::isFinishing);
		assertTrue(add.isFinishing());

		list.loadData();
		StartFlowTest.idleUntil(() -> table(list, "C9") != null);
		assertEquals(Integer.valueOf(6), table(list, "C9").getSetCount());

		tap(list, list.tables.indexOf(table(list, "C9")), 1);
		ShopTableUpdateActivity edit = ProfileTest.next(list, ShopTableUpdateActivity.class);
		StartFlowTest.idleUntil(() -> "C9".equals(edit.nameEdit.getText().toString()));
		edit.nameEdit.setText("C10");
		edit.setCountEdit.setText("10");
		edit.saveButton.performClick();
		StartFlowTest.idleUntil(edit::isFinishing);
		assertTrue(edit.isFinishing());

		list.loadData();
		StartFlowTest.idleUntil(() -> table(list, "C10") != null);
		assertEquals(Integer.valueOf(10), table(list, "C10").getSetCount());
		assertEquals(Double.valueOf(50), table(list, "C10").getMinPay());

		tap(list, list.tables.indexOf(table(list, "C10")), 2);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StartFlowTest.idleUntil(() -> table(list, "C10") == null);
		list.loadData();
		StartFlowTest.idleUntil(() -> list.tables.size() == before);
		assertEquals(before, list.tables.size());
		assertFalse(list.tables.contains(null));
	}
}
