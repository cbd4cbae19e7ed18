/*
 * Checks paying a dine-in order with Alipay; PayTask's test switch decides whether the payment
 * comes back paid. order makes orders straight through the API client, and stored reads one back;
 * both are shared with the other shop tests. The test opens the order's detail, goes on to the pay
 * screen and pays twice: unpaid first, then paid once the switch is set.
 */
package com.talberio.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.talberio.R;
import com.talberio.activity.Session;
import com.talberio.activity.StartFlowTest;
import com.talberio.activity.member.ProfileTest;
import com.talberio.obj.ShopOrderObj;
import com.talberio.util.JsonUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ShopOrderPayTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	@After
	public void unpaid() {
		// Resets the switch after each test, so a test that set it to paid leaves no paid state
		// for the next one.
		PayTask.setPaidForTest(false);
	}

	/** An order of the signed-in member at shop 1 with the dishes given as (product id, count) pairs, sent to the shop. */
	static ShopOrderObj order(int type, int... rows) {
		// rows holds pairs of product id and count: order(1, 1, 2) is a type 1 order with two of
		// product 1. With no rows, the order has no dishes.
		String made = Session.getApiClient().call("shopApi", "addOrder", "{\"shopId\":1,\"orderType\":" + type + ",\"status\":0,\"personCount\":2,\"payStatus\":0,\"memberId\":" + Session.getMember().getId() + "}").getResultJson();
		int id = JsonUtil.fromJson(made, ShopOrderObj.class).getId();
		// An odd number of rows throws on rows[i + 1] for the last one.
		for (int i = 0; i < rows.length; i += 2)
			Session.getApiClient().call("shopApi", "addOrderDetail", "{\"orderId\":" + id + ",\"productId\":" + rows[i] + ",\"quanity\":" + rows[i + 1] + ",\"status\":0}");
		// The order is read back from the server, so the caller sees the order number and the rows
		// as stored.
		return stored(id);
	}

	static ShopOrderObj stored(int id) {
		return JsonUtil.fromJson(Session.getApiClient().call("shopApi", "getOrderDetail", String.valueOf(id)).getResultJson(), ShopOrderObj.class);
	}

	@Test
	public void alipayAnswersUnpaidAndTheOrderStaysUnpaidUntilItIsPaid() throws Exception {
		ProfileTest.signIn();
		ShopOrderObj o = order(1, 1, 2);
		ShopOrderDetailActivity detail = ShopOrderDetailTest.detail(o);
		detail.findViewById(R.id.btn_submit_js).performClick();
		ShopOrderPayActivity pay = StartFlowTest.next(detail, ShopOrderPayActivity.class);
		TextView total = (TextView) pay.findViewById(R.id.txt_total);
		StartFlowTest.idleUntil(() -> total.length() > 0);
		// Two of product 1 at ￥28 each make ￥56.
		assertEquals("￥56.00", total.getText().toString());
		assertEquals(o.getOrderNo(), ((TextView) pay.findViewById(R.id.txt_order_num)).getText().toString());

		pay.findViewById(R.id.layou_alipay).performClick();
		StartFlowTest.idleUntil(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
		assertFalse(pay.isFinishing());
		// While unpaid, the screen stays open and the stored payStatus stays 0.
		assertEquals(Integer.valueOf(0), stored(o.getId()).getPayStatus());

		PayTask.setPaidForTest(true);
		pay.findViewById(R.id.layou_alipay).performClick();
		StartFlowTest.idleUntil(pay::isFinishing);
		assertTrue(pay.isFinishing());
		ShopOrderObj paid = stored(o.getId());
		assertEquals(Integer.valueOf(2), paid.getPayStatus());
		assertEquals(Integer.valueOf(2), paid.getPayMethod());
		// The stored receipt is the order number.
		assertEquals(o.getOrderNo(), paid.getPayReceipts());
	}
}
