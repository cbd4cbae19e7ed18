/*
 * Reserves a table at shop 1 for a set time, then checks the stored reservation, the ticket dialog
 * and the refusal of a clashing time. reserve opens the reservation screen from the shop page and
 * plays the table picker by hand. It builds the list screen from the intent the reservation screen
 * started, clicks a row and feeds the list's result back. time opens the time field's date picker
 * and calls its callbacks directly, with a day counted from today and an hour. orders reads the
 * member's type 3 orders from the server, and the tests poll it until a save has landed.
 */
package com.talberio.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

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

import java.util.Calendar;
import java.util.List;

import stubserver.StubServer;

/**
 * A table reserved from the shop page for a time, and the limits on that time.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopOrderReserveTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	/** The reservation screen of shop 1, opened from its page, with the table picked from the list. */
	static ShopOrderReserveActivity reserve(int table) throws Exception {
		ShopDetailActivity shop = ShopOrderFlowTest.shopPage();
		shop.findViewById(R.id.btn_k_reserve).performClick();
		AlertDialog open = ShadowAlertDialog.getLatestAlertDialog();
		// A member with an order still open is first asked whether to add a new one. Answering yes
		// lets the reservation screen start; when no such dialog shows, this step is skipped.
		if (open != null && open.isShowing() && "您有未消费完成的订单，是否添加新订单？".equals(shadowOf(open).getMessage().toString()))
			open.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShopOrderReserveActivity reserve = StartFlowTest.next(shop, ShopOrderReserveActivity.class);
		reserve.findViewById(R.id.btn_table_name).performClick();
		Intent pick = shadowOf(reserve).getNextStartedActivityForResult().intent;
		// The same start is also taken off the plain queue of started activities, so the next
		// screen found by StartFlowTest.next is not the table list.
		shadowOf(reserve).getNextStartedActivity();
		ReserveTableActivity tables = Robolectric.buildActivity(ReserveTableActivity.class, pick).setup().get();
		ListView list = (ListView) tables.findViewById(R.id.lst_data);
		// The list holds two tables, and the row index passed in picks one; row 1 is B2.
		StartFlowTest.idleUntil(() -> list.getCount() == 2);
		shadowOf(list).performItemClick(table);
		// Hands the list's result intent to the reservation screen, as if the picker had returned
		// RESULT_OK.
		shadowOf(reserve).receiveResult(pick, Activity.RESULT_OK, shadowOf(tables).getResultIntent());
		return reserve;
	}

	/** Picks the day after tomorrow at hour:00 through the time field's picker; true when taken. */
	static boolean time(ShopOrderReserveActivity reserve, int days, int hour) {
		reserve.findViewById(R.id.edt_resever_time).performClick();
		// Runs the main looper so the picker fragment is added before it is looked up by tag.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		DatePickerFragment picker = (DatePickerFragment) reserve.getSupportFragmentManager().findFragmentByTag("datePicker");
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, days);
		// The date goes straight to onDateSet, skipping the dialog. setTime then takes hour:00 and
		// answers whether that time was accepted.
		picker.onDateSet(null, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		return picker.setTime(hour, 0);
	}

	static List<ShopOrderObj> orders() {
		return JsonUtil.fromJson(Session.getApiClient().call("shopApi", "getOrdersByMemberId", "{\"memberId\":" + Session.getMember().getId() + ",\"orderType\":3}").getResultJson(),
				new com.google.gson.reflect.TypeToken<List<ShopOrderObj>>() {}.getType());
	}

	@Test
	public void aTableIsReservedForATimeAndTheTicketIsShown() throws Exception {
		ProfileTest.signIn();
		ShopOrderReserveActivity reserve = reserve(1);
		assertEquals("B2", reserve.tableCode);
		// Today at 0:00 has already passed, so it is refused with a toast. Saving with no time
		// then puts the empty-time error on the time field.
		assertFalse(time(reserve, 0, 0));
		assertEquals("请选择当前时间之后的时间", ShadowToast.getTextOfLatestToast());
		reserve.findViewById(R.id.btn_save).performClick();
		assertEquals(reserve.getString(R.string.err_empty_reserve_time), reserve.timeInput.getError());

		assertTrue(time(reserve, 2, 19));
		// One press of plus brings the person count to the 2 stored below.
		reserve.findViewById(R.id.btn_jia).performClick();
		reserve.findViewById(R.id.btn_save).performClick();
		StartFlowTest.idleUntil(() -> orders().size() == 1);
		// The save's answer is handled on the main looper, which is run here so that the success
		// dialog exists.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ShopOrderObj o = orders().get(0);
		assertEquals("B2", o.getTableCode());
		assertEquals(Integer.valueOf(2), o.getPersonCount());
		assertEquals(19, o.getDinnerTime().getHours());
		// The ticket number shown in the dialog is four characters long.
		assertEquals(4, o.getTicketNo().length());
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("预约成功，预约码：" + o.getTicketNo() + "，是否要先进入店铺点菜？", shadowOf(done).getMessage().toString());
		// Yes on the dialog starts the shop's menu for the new order and closes the reservation
		// screen.
		done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent menu = shadowOf(reserve).getNextStartedActivity();
		assertEquals(ShopHomeActivity.class.getName(), menu.getComponent().getClassName());
		assertEquals(o.getId().intValue(), menu.getIntExtra("orderId", 0));
		assertTrue(reserve.isFinishing());
	}

	@Test
	public void aTableTakenWithinTwoHoursCannotBeReservedAgain() throws Exception {
		ProfileTest.signIn();
		ShopOrderReserveActivity first = reserve(0);
		time(first, 3, 12);
		first.findViewById(R.id.btn_save).performClick();
		StartFlowTest.idleUntil(() -> orders().size() == 1);

		// Same table (row 0), same day. 13:00 is one hour after 12:00 and is refused; 14:00 is two
		// hours after and is accepted, so only a gap under two hours clashes.
		ShopOrderReserveActivity second = reserve(0);
		time(second, 3, 13);
		second.findViewById(R.id.btn_save).performClick();
		StartFlowTest.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("该台位"));
		assertEquals("该台位在这个时间已被预订，请选择其他时间或台位", ShadowToast.getTextOfLatestToast());
		time(second, 3, 14);
		second.findViewById(R.id.btn_save).performClick();
		StartFlowTest.idleUntil(() -> orders().size() == 2);
		assertEquals(2, orders().size());
	}
}
