/*
 * Opens a member's order on its detail screen against the stub server, and checks the total, a
 * change of table, a cancel and the service bell. Orders are made straight through the API client,
 * here or through ShopOrderPayTest.order. detail then opens the screen with the order id and polls
 * until the screen has loaded its order. moved drives the update screen from a detail and returns
 * the detail screen it starts, so a change can be saved twice in a row. Every test signs in first,
 * because orders are made for Session's member.
 */
package com.talberio.activity.shop;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.talberio.R;
import com.talberio.activity.Session;
import com.talberio.activity.StartFlowTest;
import com.talberio.activity.member.ProfileTest;
import com.talberio.obj.ShopOrderObj;
import com.talberio.util.JsonUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * An order as its screen shows it (amounts with a dish's materials and options), cancelled, and its service bell.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopOrderDetailTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	public static ShopOrderDetailActivity detail(ShopOrderObj o) throws InterruptedException {
		ShopOrderDetailActivity detail = Robolectric.buildActivity(ShopOrderDetailActivity.class, new Intent().putExtra("id", o.getId())).setup().get();
		// The screen loads its order after setup; every later check reads its views only once
		// order is set.
		StartFlowTest.idleUntil(() -> detail.order != null);
		return detail;
	}

	@Test
	public void theAmountCountsEachDishsOptionsAndMaterials() throws Exception {
		ProfileTest.signIn();
		ShopOrderObj o = ShopOrderPayTest.order(1);
		// Per unit: product 1 at ￥28 (two cost ￥56 in ShopOrderPayTest), plus attrPrice 3,
		// makePrice 1.5 and materials 2 × 1.0, gives ￥34.5. Times quanity 2, that is the ￥69.00
		// asserted, so materials are counted once per dish unit.
		Session.getApiClient().call("shopApi", "addOrderDetail", "{\"orderId\":" + o.getId() + ",\"productId\":1,\"quanity\":2,\"attrPrice\":3.0,\"makePrice\":1.5,"
				+ "\"materials\":[{\"materialName\":\"加蛋\",\"quantity\":2,\"unitPrice\":1.0}]}");
		ShopOrderDetailActivity detail = detail(o);
		assertEquals("￥69.00", ShopOrderFlowTest.text(detail, R.id.txt_total));
		// order(1) adds no dishes, so the one row is the one added above, with its options and
		// materials kept on it.
		assertEquals(1, detail.details.size());
	}

	/** 修改订单 on the detail, the table typed and saved: the detail that follows. */
	static ShopOrderDetailActivity moved(ShopOrderDetailActivity detail, String table) throws InterruptedException {
		detail.findViewById(R.id.btn_update_order).performClick();
		ShopOrderUpdateActivity change = StartFlowTest.next(detail, ShopOrderUpdateActivity.class);
		StartFlowTest.idleUntil(() -> change.order != null);
		assertEquals(View.GONE, change.findViewById(R.id.layout_bt2).getVisibility());
		assertEquals(View.GONE, change.findViewById(R.id.layout_bt3).getVisibility());
		if (table != null)
			change.tableEdit.setText(table);
		// Clicking the total text saves the change and starts a new detail screen, which is
		// returned.
		change.totalText.performClick();
		return StartFlowTest.next(change, ShopOrderDetailActivity.class);
	}

	@Test
	public void aDineInOrderMovedToAnotherTableShowsItAndKeepsIt() throws Exception {
		ProfileTest.signIn();
		// nanoTime modulo 10^8 keeps at most eight digits; for example, 123456789012 gives
		// T56789012. Each run therefore adds a table whose name and code should not clash with an
		// existing one.
		String code = "T" + System.nanoTime() % 100000000;
		Session.getApiClient().call("shopApi", "addTable", "{\"shopId\":1,\"name\":\"" + code + "\",\"code\":\"" + code + "\",\"setCount\":4,\"isValid\":1}");
		// The order starts at table A1 (id 1), so the move to the new code shows on the screen.
		String made = Session.getApiClient().call("shopApi", "addOrder", "{\"shopId\":1,\"orderType\":1,\"status\":0,\"personCount\":2,\"payStatus\":0,\"tableId\":1,\"tableName\":\"A1\",\"tableCode\":\"A1\",\"memberId\":"
				+ Session.getMember().getId() + "}").getResultJson();
		ShopOrderDetailActivity detail = detail(JsonUtil.fromJson(made, ShopOrderObj.class));
		assertEquals("A1", ShopOrderFlowTest.text(detail, R.id.txt_order_table));
		ShopOrderDetailActivity after = moved(detail, code);
		// after is a new screen, so it is polled for its own load before its table is read.
		StartFlowTest.idleUntil(() -> after.order != null);
		assertEquals(code, ShopOrderFlowTest.text(after, R.id.txt_order_table));
		// saved again as it is: the table stays
		ShopOrderDetailActivity again = moved(after, null);
		StartFlowTest.idleUntil(() -> again.order != null);
		assertEquals(code, ShopOrderFlowTest.text(again, R.id.txt_order_table));
	}

	@Test
	public void anOrderNotYetConfirmedIsCancelled() throws Exception {
		ProfileTest.signIn();
		// A type 2 order with one of product 2, still at status 0.
		ShopOrderObj o = ShopOrderPayTest.order(2, 2, 1);
		ShopOrderDetailActivity detail = detail(o);
		detail.findViewById(R.id.btn_cancel_order).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// Confirming the dialog sends the cancel; the toast marks the answer.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StartFlowTest.idleUntil(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()));
		// 99 is the stored status after the cancel. The screen's copy of the order is then polled
		// until it reads 99 too, and only then are the buttons checked.
		assertEquals(Integer.valueOf(99), ShopOrderPayTest.stored(o.getId()).getStatus());
		StartFlowTest.idleUntil(() -> detail.order.getStatus() == 99);
		assertEquals(View.GONE, detail.findViewById(R.id.btn_cancel_order).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.btn_submit_js).getVisibility());
	}

	@Test
	public void theBellOnADineInOrderCallsTheShopAndThenAsksToWait() throws Exception {
		ProfileTest.signIn();
		ShopOrderDetailActivity detail = detail(ShopOrderPayTest.order(1, 1, 1));
		detail.findViewById(R.id.composer_buttons_show_hide_button).performClick();
		detail.findViewById(R.id.composer_button_water).performClick();
		StartFlowTest.idleUntil(() -> "呼叫成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("呼叫成功", ShadowToast.getTextOfLatestToast());
		detail.findViewById(R.id.composer_button_water).performClick();
		// The second press is checked without waiting, so its refusal toast must already be shown
		// when the click returns.
		assertEquals("您呼叫服务太频繁，请3分钟后再试", ShadowToast.getTextOfLatestToast());
	}
}
