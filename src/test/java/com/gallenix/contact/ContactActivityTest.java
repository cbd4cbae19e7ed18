/*
 * Runs the contacts invite flow with a fake contacts provider, registered under the
 * com.android.contacts authority and filled from BOOK. ContactUtil keeps the contacts it read in a
 * static field, so phone clears BOOK, registers the provider and empties that field before each
 * test. A test that changes BOOK later must call forgetContacts before opening a new
 * ContactActivity. The helpers tap, loaded and row find a view by its text, wait for the list
 * adapter, and turn a row into "letter name number".
 */
package com.gallenix.contact;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gallenix.activity.activity.AccountTest;
import com.gallenix.activity.activity.AwardDetailActivity;
import com.gallenix.activity.activity.FoodIndexActivity;
import com.gallenix.activity.activity.ShareSuccessActivity;
import com.gallenix.activity.activity.ShareWayActivity;
import com.gallenix.obj.MemberObj;
import com.talberio.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ContactActivityTest {
	/** The phone's contacts, each {name, numbers...}; a contact's id is its place here. */
	static final List<String[]> BOOK = new ArrayList<String[]>();

	/** The phone's contacts provider: its contacts and their phone numbers. */
	public static class Book extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Paths under /data/phones answer with the numbers of one contact, the one whose id is
			// args[0]. Any other path lists every contact's id and name.
			boolean phones = uri.getPath().startsWith("/data/phones");
			MatrixCursor c = new MatrixCursor(phones ? new String[] { "data1" } : new String[] { "_id", "display_name" });
			// For a phone query this collects every number of the matching contact, landlines
			// included. The contact list query adds nothing here.
			for (int i = 0; i < BOOK.size(); i++)
				for (int n = 1; n < BOOK.get(i).length; n++)
					if (phones && String.valueOf(i).equals(args[0]))
						c.addRow(new Object[] { BOOK.get(i)[n] });
			// A contact with no numbers is still listed by the provider, so dropping it is left to
			// the screen.
			for (int i = 0; !phones && i < BOOK.size(); i++)
				c.addRow(new Object[] { i, BOOK.get(i)[0] });
			return c;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	@Before
	public void phone() throws Exception {
		BOOK.clear();
		Robolectric.setupContentProvider(Book.class, "com.android.contacts");
		forgetContacts();
	}

	/** The contacts are read once a run; a new screen reads them again. */
	static void forgetContacts() throws Exception {
		Field cache = ContactUtil.class.getDeclaredField("contacts");
		cache.setAccessible(true);
		// The field is static, so the target object is null. Clearing it makes the next screen
		// query the provider again.
		cache.set(null, null);
	}

	/** Taps the first view showing just the text. */
	public static void tap(Activity a, String text) {
		ArrayList<View> found = new ArrayList<View>();
		a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View v : found)
			if (((TextView) v).getText().toString().equals(text)) {
				v.performClick();
				return;
			}
		throw new AssertionError("no " + text);
	}

	static ListView loaded(Activity contacts) throws Exception {
		ListView list = (ListView) contacts.findViewById(R.id.country_lvcountry);
		// The adapter only appears once loading completes, so this waits for it.
		AccountTest.until(() -> list.getAdapter() != null);
		return list;
	}

	static String row(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.contact_catalog)).getText() + " " + ((TextView) row.findViewById(R.id.contact_name)).getText() + " "
				+ ((TextView) row.findViewById(R.id.contact_phone)).getText();
	}

	@Test
	public void theMenusInviteSendsTheTappedContactsNumberAndShowsItsReward() throws Exception {
		String a = AccountTest.newMobile(), b = AccountTest.newMobile().substring(0, 10) + "7";
		// The mobile is stored with spaces in a 3-4-4 split, next to a landline.
		BOOK.add(new String[] { "张三", a.substring(0, 3) + " " + a.substring(3, 7) + " " + a.substring(7), "020 8888 6666" });
		BOOK.add(new String[] { "李四" });
		BOOK.add(new String[] { "Amy", b });
		MemberObj member = AccountTest.member(null);
		FoodIndexActivity home = AccountTest.home(member.getAccount(), member.getPassword());
		ShareWayActivity share = AccountTest.open(home, R.id.txt_InviteYourFriends, ShareWayActivity.class);
		tap(share, "从通讯录推荐");
		ContactActivity contacts = AccountTest.started(share, ContactActivity.class);
		ListView list = loaded(contacts);
		// no number, or no mobile one: not listed
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("A Amy " + b, row(list, 0));
		assertEquals("Z 张三 " + a, row(list, 1));

		// Position 1 is 张三, so one person is picked and the reward shown is one yuan.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertEquals("1人", AccountTest.text(contacts, R.id.contact_checkedPeople_tv));
		assertEquals("￥1", AccountTest.text(contacts, R.id.contact_canGetMoney_tv));
		contacts.findViewById(R.id.contact_next_ll).performClick();
		ShareSuccessActivity done = AccountTest.started(contacts, ShareSuccessActivity.class);
		assertEquals("1.0", AccountTest.text(done, R.id.share_success_money_tv));
		done.findViewById(R.id.share_success_see_award_bt).performClick();
		AwardDetailActivity award = AccountTest.started(done, AwardDetailActivity.class);
		ListView rows = (ListView) award.findViewById(R.id.contact_award_detial_lv);
		// The award page fills from the server, so the wait covers both its single row and the
		// count text.
		AccountTest.until(() -> rows.getAdapter().getCount() == 1 && AccountTest.text(award, R.id.awarddetail_invite_person_tv).equals("您已推荐1人"));
		assertEquals("1.0", AccountTest.text(award, R.id.awarddetail_invite_money_tv));
		View invited = rows.getAdapter().getView(0, null, rows);
		assertEquals(a, ((TextView) invited.findViewById(R.id.item_contact_awarddetail_nickname_tv)).getText().toString());
		// The invited row shows the number as its nickname, and the register mark stays hidden.
		assertEquals(View.INVISIBLE, invited.findViewById(R.id.item_contact_awarddetail_register_state_iv).getVisibility());
	}

	@Test
	public void theSearchFindsAContactByItsNameOrItsFullPinyin() throws Exception {
		String prefix = AccountTest.newMobile().substring(0, 8);
		String[] names = { "李雷", "王芳", "赵敏", "Alice" };
		// An eight-digit prefix plus 00 and the index gives an 11-digit number; for example, 赵敏
		// gets prefix+002.
		for (int i = 0; i < names.length; i++)
			BOOK.add(new String[] { names[i], prefix + "00" + i });
		MemberObj member = AccountTest.member(null);
		AccountTest.home(member.getAccount(), member.getPassword());
		ContactActivity contacts = Robolectric.buildActivity(ContactActivity.class).setup().get();
		ListView list = loaded(contacts);
		String letters = "";
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			letters += row(list, i).charAt(0);
		// Catalog letters in order: Alice A, 李雷 L, 王芳 W, 赵敏 Z.
		assertEquals("ALWZ", letters);
		EditText search = (EditText) contacts.findViewById(R.id.filter_edit);
		// "li" is also inside "Alice"
		for (String[] found : new String[][] { { "li", "Alice 李雷 " }, { "lilei", "李雷 " }, { "wang", "王芳 " }, { "Al", "Alice " } }) {
			search.setText(found[0]);
			String shown = "";
			// Field 1 of the row text is the contact's name.
			for (int i = 0; i < list.getAdapter().getCount(); i++)
				shown += row(list, i).split(" ")[1] + " ";
			assertEquals(found[1], shown);
		}
	}

	@Test
	public void aMemberEarnsOneYuanANumberUpTo200() throws Exception {
		String prefix = AccountTest.newMobile().substring(0, 8);
		for (int i = 0; i < 201; i++)
			BOOK.add(new String[] { "好友" + i, prefix + String.format("%03d", i) });
		MemberObj member = AccountTest.member(null);
		AccountTest.home(member.getAccount(), member.getPassword());
		ContactActivity contacts = Robolectric.buildActivity(ContactActivity.class).setup().get();
		ListView list = loaded(contacts);
		// One row is checked first, then the select-all row; all 201 contacts end up checked.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		contacts.findViewById(R.id.contact_allcheck_ll).performClick();
		assertEquals("201人", AccountTest.text(contacts, R.id.contact_checkedPeople_tv));
		// 201 people are picked, but the reward stops at 200 yuan.
		assertEquals("￥200", AccountTest.text(contacts, R.id.contact_canGetMoney_tv));
		contacts.findViewById(R.id.contact_next_ll).performClick();
		assertEquals("200.0", AccountTest.text(AccountTest.started(contacts, ShareSuccessActivity.class), R.id.share_success_money_tv));

		// a number more: sent, but past the cap
		BOOK.add(new String[] { "晚到", prefix + "999" });
		// Otherwise the cached contacts would hide the new entry from the next screen.
		forgetContacts();
		ContactActivity again = Robolectric.buildActivity(ContactActivity.class).setup().get();
		loaded(again);
		again.findViewById(R.id.contact_allcheck_ll).performClick();
		again.findViewById(R.id.contact_next_ll).performClick();
		AccountTest.started(again, AwardDetailActivity.class);
		// Already at the cap, the send still opens the award page, and a toast states the limit.
		assertEquals("手机邀请已达限额", ShadowToast.getTextOfLatestToast());
	}
}
