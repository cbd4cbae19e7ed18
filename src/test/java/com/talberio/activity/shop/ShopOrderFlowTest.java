/*
 * Walks a signed-in customer from shop 1's page through the cart to a submitted order, for dine-in
 * and for takeaway, and checks what reaches the stub server. shop presses an order-type button,
 * after which OrderSession holds the current order and its products. pick then adds rows to
 * OrderSession's detail list the way the menu would, without opening the menu. A cart screen is
 * built again after picks so that its totals include them. StartFlowTest.next takes each following
 * screen from the started intent, and stored orders are read back through ShopOrderPayTest.stored.
 */
package com.talberio.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talberio.R;
import com.talberio.activity.IndexActivity;
import com.talberio.activity.Session;
import com.talberio.activity.StartFlowTest;
import com.talberio.activity.member.ProfileTest;
import com.talberio.obj.MemberAddressObj;
import com.talberio.obj.ShopOrderDetailObj;
import com.talberio.obj.ShopOrderObj;
import com.talberio.obj.ShopProductObj;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import stubserver.StubServer;

/**
 * The customer's orders from the shop page: eaten in at a table, delivered, and listed in "my
 * orders"; the cart's rules.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopOrderFlowTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	/** Shop 1's page, loaded. */
	static ShopDetailActivity shopPage() throws InterruptedException {
		ShopDetailActivity shop = Robolectric.buildActivity(ShopDetailActivity.class, new Intent().putExtra("id", 1)).setup().get();
		// The page is ready only once its shop is loaded and pendingRefresh reads 1; the views
		// checked below depend on that.
		StartFlowTest.idleUntil(() -> shop.shop != null && shop.pendingRefresh == 1);
		// a customer sees none of the owner's actions
		assertEquals(View.GONE, shop.findViewById(R.id.lly_manage).getVisibility());
		return shop;
	}

	/** Shop 1's page; its button of the order type is pressed and the cart order is made. */
	static ShopDetailActivity shop(int button) throws InterruptedException {
		ShopDetailActivity shop = shopPage();
		shop.findViewById(button).performClick();
		// The category screen is only checked by class name and never built. The order made by the
		// click is read from OrderSession instead.
		assertEquals(ShopCategoryDoubleActivity.class.getName(), StartFlowTest.next(shop).getComponent().getClassName());
		return shop;
	}

	/** A dish put in the cart, as the menu does. */
	static void pick(int productId, int count) {
		// The first pick creates the detail list when none is set yet.
		if (OrderSession.getOrderDetails() == null)
			OrderSession.setOrderDetails(new java.util.ArrayList<ShopOrderDetailObj>());
		// Each loaded product with the id gets one row. An id not among the loaded products adds
		// nothing.
		for (ShopProductObj p : OrderSession.getProducts())
			if (p.getId() == productId) {
				ShopOrderDetailObj d = new ShopOrderDetailObj();
				// Needs a current order, so shop must run first. With no current order, as after a
				// submit, this line throws a NullPointerException.
				d.setOrderId(OrderSession.getCurrentOrder().getId());
				d.setProductId(productId);
				d.setProduct(p);
				d.setQuanity(count);
				// The unit price is copied from the product, so the cart's sums follow the stub's
				// prices.
				d.setUnitPrice(p.getUnitPrice());
				d.setStatus(-1);
				OrderSession.getOrderDetails().add(d);
			}
	}

	/**
	 * Reads a TextView's text on a screen. The overload below does the same within a list row, and
	 * the argument's type decides which one runs.
	 */
	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void twoDishesForATableAreSubmittedAndShowInMyOrders() throws Exception {
		ProfileTest.signIn();
		ShopDetailActivity shop = shop(R.id.btn_k_gobuy);
		int id = OrderSession.getCurrentOrder().getId();
		pick(1, 1);
		pick(2, 1);
		ShopOrderCarActivity cart = Robolectric.buildActivity(ShopOrderCarActivity.class).setup().get();
		// Product 1 at ￥28 and product 2 at ￥18 make ￥46.
		assertEquals("￥46.00", text(cart, R.id.txt_jiage));
		// Builds group 0's row view on the spot and presses its plus. The total rises by ￥28 to
		// ￥74 with 3 portions, so group 0 is product 1.
		cart.productAdapter.getGroupView(0, false, null, cart.productListView).findViewById(R.id.btn_item_plus).performClick();
		assertEquals("已选3份，", text(cart, R.id.txt_num));
		assertEquals("￥74.00", text(cart, R.id.txt_jiage));

		cart.findViewById(R.id.to_total).performClick();
		ShopOrderSiteActivity site = StartFlowTest.next(cart, ShopOrderSiteActivity.class);
		StartFlowTest.idleUntil(() -> site.teaGroup.getChildCount() > 0);
		// Minus from the starting count gives 1, and plus brings it back to 2, the person count
		// the submit screen shows.
		site.findViewById(R.id.btn_jian).performClick();
		assertEquals("1", site.qtyEdit.getText().toString());
		site.findViewById(R.id.btn_jia).performClick();
		site.tableEdit.setText("A1");
		site.findViewById(R.id.txt_next).performClick();
		// Next with a table but no tea chosen is refused.
		assertEquals("请选择茶水", ShadowToast.getTextOfLatestToast());
		// Checks the tea choice by its view id.
		site.teaGroup.check(3);
		site.findViewById(R.id.txt_next).performClick();

		ShopOrderSubmitActivity submit = StartFlowTest.next(site, ShopOrderSubmitActivity.class);
		assertEquals("A1", text(submit, R.id.txt_order_table1));
		assertEquals("2", text(submit, R.id.txt_order_personcount));
		submit.findViewById(R.id.to_total).performClick();
		ShopOrderDetailActivity detail = StartFlowTest.next(submit, ShopOrderDetailActivity.class);
		StartFlowTest.idleUntil(() -> detail.order != null);
		// ￥84 is ￥10 above the cart's ￥74, and three rows are stored for two dishes. Between the
		// cart and here, only the person count and the tea were chosen.
		assertEquals("￥84.00", text(detail, R.id.txt_total));
		ShopOrderObj o = ShopOrderPayTest.stored(id);
		assertEquals(Integer.valueOf(0), o.getStatus());
		assertEquals("A1", o.getTableCode());
		assertEquals(3, o.getDetails().size());
		// Submitting leaves no current order in OrderSession.
		assertNull(OrderSession.getCurrentOrder());

		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		index.findViewById(R.id.btn_order).performClick();
		ShopOrderListActivity mine = StartFlowTest.next(index, ShopOrderListActivity.class);
		StartFlowTest.idleUntil(() -> !mine.orders.isEmpty());
		ListView list = (ListView) mine.findViewById(R.id.lst_data);
		// Row 0 of the list must show the number of the order just submitted.
		assertEquals(o.getOrderNo(), text(list.getAdapter().getView(0, null, list), R.id.txt_order_num));
		mine.findViewById(R.id.btn_order_takeaway).performClick();
		// The takeaway tab reloads the list; when it comes back empty, the no-data text is shown.
		StartFlowTest.idleUntil(() -> mine.orders.isEmpty());
		assertEquals(View.VISIBLE, mine.findViewById(R.id.txt_no_data).getVisibility());
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void takeawayGoesToTheAddressGivenAndKeepsIt() throws Exception {
		ProfileTest.signIn();
		shop(R.id.btn_k_takeaway);
		int id = OrderSession.getCurrentOrder().getId();
		ShopOrderCarActivity cart = Robolectric.buildActivity(ShopOrderCarActivity.class).setup().get();
		cart.findViewById(R.id.to_total).performClick();
		// A cart with no rows refuses to go on.
		assertEquals("您还没有选择商品", ShadowToast.getTextOfLatestToast());
		pick(2, 1);
		cart = Robolectric.buildActivity(ShopOrderCarActivity.class).setup().get();
		// Product 2 alone is ￥18, which is ￥2 short, so the takeaway minimum is ￥20 and going on
		// is refused.
		assertEquals("还差￥2.00起送", text(cart, R.id.txt_jiage));
		cart.findViewById(R.id.to_total).performClick();
		assertEquals("您选择的商品还没有达到商家外卖起送价，请继续点餐", ShadowToast.getTextOfLatestToast());
		pick(1, 1);
		// Adding product 1 makes ￥46, over the minimum; a new cart is built so it totals the new
		// rows.
		cart = Robolectric.buildActivity(ShopOrderCarActivity.class).setup().get();
		cart.findViewById(R.id.to_total).performClick();

		ShopOrderTakeawayActivity takeaway = StartFlowTest.next(cart, ShopOrderTakeawayActivity.class);
		// The receiver starts as the member's name. The address starts empty, so the first next is
		// refused with an error on it.
		assertEquals(Session.getMember().getName(), takeaway.receiverEdit.getText().toString());
		takeaway.findViewById(R.id.txt_next).performClick();
		assertEquals(takeaway.getString(R.string.err_empty_takeaway_address), takeaway.addressEdit.getError());
		takeaway.addressEdit.setText("天河路100号");
		takeaway.findViewById(R.id.txt_next).performClick();
		StartFlowTest.next(takeaway, ShopOrderSubmitActivity.class);
		// The address is stored on the order itself by the time the submit screen starts.
		assertEquals("天河路100号", ShopOrderPayTest.stored(id).getAddress());
		// The address is added to the member's addresses in Session only later, so that list is
		// polled.
		StartFlowTest.idleUntil(() -> !Session.getMember().getMemberAddressList().isEmpty());
		MemberAddressObj kept = Session.getMember().getMemberAddressList().get(0);
		assertEquals("天河路100号", kept.getAddress());
	}

	@Test
	public void anEmptiedCartLeftIsDeleted() throws Exception {
		ProfileTest.signIn();
		shop(R.id.btn_k_gobuy);
		int id = OrderSession.getCurrentOrder().getId();
		pick(1, 1);
		ShopOrderCarActivity cart = Robolectric.buildActivity(ShopOrderCarActivity.class).setup().get();
		// Minus on the only row leaves 0 portions.
		cart.productAdapter.getGroupView(0, false, null, cart.productListView).findViewById(R.id.btn_item_minus).performClick();
		assertEquals("已选0份，", text(cart, R.id.txt_num));
		cart.findViewById(R.id.btn_back).performClick();
		assertTrue(cart.isFinishing());
		assertNull(OrderSession.getCurrentOrder());
		// Leaving the empty cart ends the current order at once, while the server deletes the
		// order later. getOrder is polled until it fails, and its code must then be 404.
		StartFlowTest.idleUntil(() -> !Session.getApiClient().call("shopApi", "getOrder", String.valueOf(id)).isSuccess());
		assertEquals(Integer.valueOf(404), Session.getApiClient().call("shopApi", "getOrder", String.valueOf(id)).getCode());
	}
}
