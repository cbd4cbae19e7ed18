/*
 * Drives the gallenix shop screens under Robolectric against the stub server, which is started
 * once for the class. It checks the shop page's buttons, following a shop, writing a review, the
 * photo limit, picking a city, search, and the result list's tabs and paging. The helpers share
 * one pattern: a screen is started, settle pumps the main looper and sleeps so background replies
 * land, and click presses a view and reads back the intent that was started. Several tests read or
 * reset static state (Bimp.selectBitmap, Bimp.max, ShopActivity.city, WifiUtil's manager), so they
 * clear it before or after use. Private fields are reached through reflection.
 */
package com.gallenix.shop;

import static com.gallenix.activity.activity.AccountTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.gallenix.SwipeMenuListView.SwipeMenuListView;
import com.gallenix.activity.activity.AccountTest;
import com.gallenix.activity.activity.FoodIndexActivity;
import com.gallenix.activity.activity.MainActivity;
import com.gallenix.activity.activity.MainIndexActivity;
import com.gallenix.activity.activity.StartFlowTest;
import com.gallenix.activity.browser.BrowserActivity;
import com.gallenix.activity.map.MapLocationActivity;
import com.gallenix.framework.IApplication;
import com.gallenix.libs.expand.view.ViewList;
import com.gallenix.obj.MemberObj;
import com.gallenix.photo.util.Bimp;
import com.gallenix.photo.util.ImageItem;
import com.gallenix.util.ServiceInterfaceUtil;
import com.gallenix.util.city.AddressActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talberio.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ShopPagesTest {

	@BeforeClass
	public static void server() throws Exception {
		// Runs once before any test of the class, so every request the screens make in these tests
		// goes to this server.
		StubServer.start();
	}

	/** Runs main-thread and background work for about two seconds. */
	static void settle() throws InterruptedException {
		// Each round gives 100 ms of main-looper time plus 50 ms of real sleep: 13 × 150 ms = 1950
		// ms, which is the "about two seconds".
		for (int i = 0; i < 13; i++) {
			// idleFor moves the paused main looper's clock forward, running every message that
			// falls due in that window, including delayed ones.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// The real sleep lets other threads finish their requests and post their results back
			// to the looper before the next round.
			Thread.sleep(50);
		}
	}

	static Intent open(Class<?> screen) {
		// The intent names only the screen class; callers add the extras the screen reads, such as
		// shopId or id.
		return new Intent(RuntimeEnvironment.getApplication(), screen);
	}

	static void login(int id) {
		// The cast holds only because the test application is the app's IApplication.
		IApplication app = (IApplication) RuntimeEnvironment.getApplication();
		MemberObj m = new MemberObj();
		m.setId(id);
		// Both the member and the login flag are set, because the tests call this for screens that
		// act for a signed-in user, such as following or reviewing.
		app.setMember(m);
		app.setLogin(true);
	}

	static Intent click(Activity a, int id) throws InterruptedException {
		// performClick runs the click listener at once; StartFlowTest.next then supplies the
		// intent the screen started, whose extras and component the tests assert on.
		a.findViewById(id).performClick();
		return StartFlowTest.next(a);
	}

	/** The shop names a result list shows. */
	static List<String> names(PullToRefreshListView list) {
		List<String> names = new ArrayList<String>();
		// The adapter is read once per row, and rows that are not ShopObj are skipped, so the list
		// holds shop names only.
		for (int i = 0; i < list.getRefreshableView().getAdapter().getCount(); i++) {
			Object o = list.getRefreshableView().getAdapter().getItem(i);
			if (o instanceof ShopObj)
				names.add(((ShopObj) o).getName());
		}
		return names;
	}

	@Test
	public void inTheShopsWifiTheAppOpensItsPageWhoseButtonsLeadOn() throws Exception {
		// Saves an account, which is what lets the launcher chain below reach the shop page.
		StartFlowTest.savedAccount("13800000001", "e14fcd72fc01736928c70c08a0328de5");
		// The fake connection info carries the BSSID this test treats as the shop's Wi-Fi; the
		// shop page's checks below depend on it.
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setBSSID("02:00:00:00:01:01");
		shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		// the Wi-Fi helper keeps the first application's manager; this test's phone is a new one
		Field manager = com.gallenix.util.WifiUtil.class.getDeclaredField("mWifiManager");
		manager.setAccessible(true);
		// The first argument is null because the field is static; clearing it makes WifiUtil pick
		// up this application's manager, which holds the connection info set above.
		manager.set(null, null);
		// Each AccountTest.started call follows the screen that the previous one started:
		// MainActivity, then MainIndexActivity, then FoodIndexActivity, then ShopDetailActivity.
		MainIndexActivity ad = AccountTest.started(Robolectric.buildActivity(MainActivity.class).setup().get(), MainIndexActivity.class);
		FoodIndexActivity home = AccountTest.started(ad, FoodIndexActivity.class);
		ShopDetailActivity shop = AccountTest.started(home, ShopDetailActivity.class);
		settle();
		assertEquals("示例餐厅", text(shop, R.id.txt_shopname));
		// An ordinary visit hides the bind-Wi-Fi link; the second page below shows it.
		assertEquals(View.GONE, shop.findViewById(R.id.txt_bind_wifi).getVisibility());
		// in the shop's Wi-Fi the order button opens the dine-in page, not takeaway
		assertTrue(click(shop, R.id.txt_dianc).getStringExtra("url").endsWith("iweb/client/selecttea.html?shopId=1"));
		// The phone button yields an ACTION_CALL intent whose data is a tel: URI built from the
		// shop's number.
		Intent call = click(shop, R.id.txt_phoner);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:020-00000001", call.getDataString());
		// On this visit the address button's intent carries shop id 1; on the second page below,
		// the same button opens MapLocationActivity.
		assertEquals(1, click(shop, R.id.txt_shoparss).getIntExtra("id", 0));
		assertEquals(StoreListActivity.class.getName(), click(shop, R.id.txt_call).getComponent().getClassName());
		assertTrue(click(shop, R.id.txt_yuyue).getStringExtra("url").endsWith("selectreseve.html?shopId=1"));

		// the bridge's call for the shop's admin: the page offers the Wi-Fi binding
		ServiceInterfaceUtil.openShopDetail(home, 1, 1);
		// The second shop page is started from home and is read there.
		ShopDetailActivity admin = AccountTest.started(home, ShopDetailActivity.class);
		settle();
		assertEquals(View.VISIBLE, admin.findViewById(R.id.txt_bind_wifi).getVisibility());
		// The bind link leads to BrowserActivity with the binding page's URL for shop id 1.
		Intent bind = click(admin, R.id.txt_bind_wifi);
		assertEquals(BrowserActivity.class.getName(), bind.getComponent().getClassName());
		assertTrue(bind.getStringExtra("url").endsWith("iweb/client/bindwifi.html?id=1"));
		assertEquals(MapLocationActivity.class.getName(), click(admin, R.id.txt_shoparss).getComponent().getClassName());
	}

	@Test
	public void followingOnTheShopPageListsTheShopUntilSwipedAway() throws Exception {
		// Following needs a member; id 1 is the follower.
		login(1);
		ShopDetailActivity shop = StartFlowTest.start(ShopDetailActivity.class, open(ShopDetailActivity.class).putExtra("shopId", 2));
		settle();
		shop.findViewById(R.id.txt_shouc).performClick();
		// The follow request returns asynchronously, so the test waits for the toast instead of
		// settling for a fixed time.
		AccountTest.until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

		// A fresh ShopFocusActivity loads the followed shops from the server, so it shows the
		// follow made above.
		ShopFocusActivity focus = Robolectric.buildActivity(ShopFocusActivity.class).setup().get();
		settle();
		SwipeMenuListView list = (SwipeMenuListView) focus.findViewById(R.id.lst_results);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("街角咖啡", ((ShopObj) list.getAdapter().getItem(0)).getName());
		// The arguments are view, position and id: row 0 with id 2.
		list.performItemClick(null, 0, 2);
		// Tapping a followed shop opens its page with that shop's id as the shopId extra.
		assertEquals(2, shadowOf(focus).getNextStartedActivity().getIntExtra("shopId", 0));
		// the row's swipe menu holds one button: unfollow
		ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
		((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
		// Settling lets the unfollow request finish so the adapter can drop the row.
		settle();
		assertEquals(0, list.getAdapter().getCount());
		// When the last row goes, the empty-state view is shown.
		assertEquals(View.VISIBLE, focus.findViewById(R.id.txt_null).getVisibility());
	}

	@Test
	public void aReviewWrittenFromTheShopPageIsListedWithItsRatingAverages() throws Exception {
		login(1);
		ShopDetailActivity shop = StartFlowTest.start(ShopDetailActivity.class, open(ShopDetailActivity.class).putExtra("shopId", 2));
		settle();
		// The review button's intent is started as ShopCommentActivity, so the form is tied to
		// this shop.
		ShopCommentActivity write = StartFlowTest.start(ShopCommentActivity.class, click(shop, R.id.txt_dianp));
		((RatingBar) write.findViewById(R.id.room_ratingbar)).setRating(4);
		((RatingBar) write.findViewById(R.id.room_ratingbar2)).setRating(5);
		// a bar not yet rated counts as 0 in the average
		assertEquals("3.0分", text(write, R.id.txt_fen));
		((RatingBar) write.findViewById(R.id.room_ratingbar3)).setRating(3);
		// With all three bars rated: (4 + 5 + 3) / 3 = 4.0; before the third bar was rated the
		// same sum was (4 + 5 + 0) / 3 = 3.0.
		assertEquals("4.0分", text(write, R.id.txt_fen));
		((EditText) write.findViewById(R.id.edtxt_writh)).setText("咖啡很香");
		// Sending with text and ratings but no amount is refused with a toast and the form stays
		// open.
		write.findViewById(R.id.txt_send).performClick();
		assertEquals("亲！请输入消费金额.", ShadowToast.getTextOfLatestToast());
		((EditText) write.findViewById(R.id.edtxt_renjun)).setText("35");
		// With the amount filled the review is posted, and after settling the form has finished.
		write.findViewById(R.id.txt_send).performClick();
		settle();
		assertTrue(write.isFinishing());

		// Calling onResume directly stands in for returning to the page, so it reloads its
		// comments and shows the new review.
		shop.onResume();
		settle();
		assertEquals("网友评论(1)", text(shop, R.id.txt_comment));
		assertEquals("咖啡很香", text(shop, R.id.txt_com_cont1));
		// The go button opens the full comment list, which loads its own data.
		CommentActivity comments = StartFlowTest.start(CommentActivity.class, click(shop, R.id.txt_go));
		settle();
		// the server's means on the 0-10 scale are shown halved: 8, 10, 6 and their mean 8
		assertEquals("4.0分", text(comments, R.id.txtPoint1));
		assertEquals("5.0分", text(comments, R.id.txtPoint2));
		// The total shows the mean of 8 halved: 4.0.
		assertEquals("4.0", text(comments, R.id.txtPointTotal));
		assertEquals("80%推荐", text(comments, R.id.txtPointZJ));
		assertEquals("1条评论", text(comments, R.id.txt_desc));
		ListView list = ((PullToRefreshListView) comments.findViewById(R.id.listcom)).getRefreshableView();
		// The refreshable ListView counts its header and footer views among the adapter's rows, so
		// they are subtracted to leave review rows only.
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
	}

	@Test
	public void aReviewTakesEightPhotosAtMost() throws Exception {
		login(1);
		// Seven items preload the static selection, one below the limit of eight.
		for (int i = 0; i < 7; i++)
			Bimp.selectBitmap.add(new ImageItem());
		try {
			ShopCommentActivity write = StartFlowTest.start(ShopCommentActivity.class, open(ShopCommentActivity.class).putExtra("id", 2));
			AdapterView<?> grid = (AdapterView<?>) write.findViewById(R.id.noScrollgridview);
			// Seven photos plus the add button make 8 grid cells.
			assertEquals(8, grid.getAdapter().getCount());
			// Request code 2 returns three chosen paths, but only one fits, so the selection stops
			// at 8.
			write.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("filepath", "[\"/a.png\",\"/b.png\",\"/c.png\"]"));
			assertEquals(8, Bimp.selectBitmap.size());
			// Request code 1 returns a camera bitmap, which is refused once the selection is full.
			write.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
			assertEquals(8, Bimp.selectBitmap.size());
			// with eight the grid drops its add button
			assertEquals(8, grid.getAdapter().getCount());
		} finally {
			// The selection and Bimp.max are static, so they are reset even when an assertion
			// fails, leaving later tests an empty selection.
			Bimp.selectBitmap.clear();
			Bimp.max = 0;
		}
	}

	@Test
	public void aHotCityOpensItsShopsAndATypedNameFindsAShop() throws Exception {
		// The city picker is built directly and loads its lists, which settle waits for.
		AddressActivity cities = Robolectric.buildActivity(AddressActivity.class).setup().get();
		settle();
		// every city of the city database is listed
		assertEquals(4, ((ListView) cities.findViewById(R.id.list_view)).getAdapter().getCount());
		AdapterView<?> hot = (AdapterView<?>) cities.findViewById(R.id.griv_city);
		// Item 0 of the hot-city grid is the city that the rest of the test expects.
		assertEquals("广州", ((DicObj) hot.getAdapter().getItem(0)).getName());
		// Tapping a hot city sets the static ShopActivity.city and opens ShopSearchResults.
		hot.performItemClick(null, 0, 0);
		ShopSearchResults results = AccountTest.started(cities, ShopSearchResults.class);
		settle();
		assertEquals("广州", ShopActivity.city);
		assertEquals(2, names((PullToRefreshListView) results.findViewById(R.id.lst_results)).size());

		// Tapping the results page's search field opens the search screen rather than editing in
		// place.
		results.findViewById(R.id.edt_search).performClick();
		ShopSearchActivtiy search = AccountTest.started(results, ShopSearchActivtiy.class);
		((EditText) search.findViewById(R.id.edt_search)).setText("咖啡");
		// Settling lets the typed keyword's lookup return before the suggestions are read.
		settle();
		ListView matches = (ListView) search.findViewById(R.id.list_view);
		assertEquals("街角咖啡", ((ShopObj) matches.getAdapter().getItem(0)).getName());
		// The search button returns to ShopSearchResults with the typed text as the Keyword extra.
		Intent found = click(search, R.id.txt_searh);
		assertEquals("咖啡", found.getStringExtra("Keyword"));
		assertEquals(ShopSearchResults.class.getName(), found.getComponent().getClassName());
	}

	@Test
	public void reLocatingFindsThePhonesCityAndOpensItsShops() throws Exception {
		// The city is static, so it is cleared first; otherwise the city set by another test would
		// pass this assertion.
		ShopActivity.city = null;
		AddressActivity cities = Robolectric.buildActivity(AddressActivity.class).setup().get();
		// Pressing the relocate row finds the phone's city and opens that city's results.
		cities.findViewById(R.id.layout_vt).performClick();
		AccountTest.started(cities, ShopSearchResults.class);
		assertEquals("广州", ShopActivity.city);
	}

	@Test
	public void theTabsFilterAndSortAndPagingStopsAfterTheLastPage() throws Exception {
		// The city is cleared so that the results page starts without one carried over from
		// another test.
		ShopActivity.city = null;
		ShopSearchResults results = Robolectric.buildActivity(ShopSearchResults.class).setup().get();
		settle();
		PullToRefreshListView list = (PullToRefreshListView) results.findViewById(R.id.lst_results);
		assertEquals(2, names(list).size());
		// the type tab lists "全部" before the types, so its second entry is the first type's
		ViewList types = viewList(results, 1);
		// Arguments are position 2 and id 2; the list then holds only the café.
		types.performItemClick(null, 2, 2);
		settle();
		assertEquals("[街角咖啡]", names(list).toString());
		// Position 0 resets the type filter before the discount tab is tried, so the two filters
		// are checked one at a time.
		types.performItemClick(null, 0, 0);
		settle();
		// Discount tab, position 1: only the restaurant is left; position 0 below resets it.
		viewList(results, 3).performItemClick(null, 1, 1);
		settle();
		assertEquals("[示例餐厅]", names(list).toString());
		viewList(results, 3).performItemClick(null, 0, 0);
		settle();
		// Sort tab, position 3.
		viewList(results, 2).performItemClick(null, 3, 3);
		settle();
		// most followed first
		assertEquals("[街角咖啡, 示例餐厅]", names(list).toString());

		// a pull up finding none in the default range reloads without a range, the next finds
		// no more, and the one after asks nothing and says so
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		PullToRefreshBase.OnRefreshListener2<ListView> more = (PullToRefreshBase.OnRefreshListener2<ListView>) f.get(list);
		// Resetting toasts means the null checks below see only toasts raised by these pulls.
		ShadowToast.reset();
		for (int i = 0; i < 2; i++) {
			more.onPullUpToRefresh(list);
			settle();
			assertEquals(2, names(list).size());
			assertNull(ShadowToast.getTextOfLatestToast());
		}
		// The third pull is the one that shows the no-more-data toast.
		more.onPullUpToRefresh(list);
		settle();
		assertEquals("没有更多的数据了", ShadowToast.getTextOfLatestToast());
	}

	/** The tab's list of choices: 1 types, 2 sort orders, 3 discount. */
	static ViewList viewList(ShopSearchResults results, int tab) throws Exception {
		// Tab 1 maps to viewSecond and tab 2 to viewThird; any other number, not just 3, maps to
		// viewEnd.
		Field f = ShopSearchResults.class.getDeclaredField(tab == 1 ? "viewSecond" : tab == 2 ? "viewThird" : "viewEnd");
		f.setAccessible(true);
		return (ViewList) f.get(results);
	}
}
