/*
 * Static access point over two holders. The running IApplication, fetched through AppInitializer
 * on every call, holds the cart order, its detail rows and the product list. Session supplies the
 * member, the login state, the data service and the medal log. Apart from isNewAdd nothing is kept
 * here, so each getter sees the application's current value, and several methods are simply
 * aliases of others.
 */
package com.talberio.activity.shop;

import com.talberio.activity.Session;
import com.talberio.framework.AppInitializer;
import com.talberio.framework.IApplication;
import com.talberio.obj.MemberObj;
import com.talberio.obj.ShopOrderDetailObj;
import com.talberio.obj.ShopOrderObj;
import com.talberio.obj.ShopProductObj;
import com.talberio.obj.WifiObj;

import java.util.List;

/**
 * The ordering state of the running application: the member, the order being put together (the
 * cart), its detail rows and the shop's products, kept in IApplication. Codes of the steps taken
 * (3.x) are recorded as the member's medal log.
 */
public class OrderSession {
	/**
	 * The only value kept in this class itself. It is null until setOrderState is first called,
	 * and being static it lasts as long as the process.
	 */
	static Integer isNewAdd;

	/**
	 * Fetched on each call rather than stored, so it always follows the application AppInitializer
	 * currently holds.
	 */
	static IApplication app() {
		return AppInitializer.getInstance().getApplication();
	}

	public static MemberObj getMember() {
		return Session.getMember();
	}

	/**
	 * Returns the same member as getMember.
	 */
	public static MemberObj getUser() {
		return Session.getMember();
	}

	public static boolean isLogin() {
		return Session.isLoggedIn();
	}

	public static ShopOrderObj getCurrentOrder() {
		return app().getCurrentShopOrder();
	}

	public static void setCurrentOrder(ShopOrderObj order) {
		app().setCurrentShopOrder(order);
	}

	/**
	 * getOrder and getShopOrder both return the cart order from the application, like
	 * getCurrentOrder.
	 */
	public static ShopOrderObj getOrder() {
		return getCurrentOrder();
	}

	public static ShopOrderObj getShopOrder() {
		return getCurrentOrder();
	}

	public static void setShopOrder(ShopOrderObj order) {
		setCurrentOrder(order);
	}

	public static List<ShopOrderDetailObj> getOrderDetails() {
		return app().getShopOrderDetails();
	}

	public static List<ShopOrderDetailObj> getDetails() {
		return getOrderDetails();
	}

	public static void setOrderDetails(List<ShopOrderDetailObj> details) {
		app().setShopOrderDetails(details);
	}

	public static List<ShopProductObj> getProducts() {
		return app().getShopProducts();
	}

	public static void setProducts(List<ShopProductObj> products) {
		app().setShopProducts(products);
	}

	/** Always null: no screen sets a category mode. */
	public static Integer getCategoryMode() {
		return null;
	}

	/** 1 while dishes are being added to an order already sent, 0 for a new cart. */
	public static Integer getIsNewAdd() {
		return isNewAdd;
	}

	/**
	 * Accepts any int, not only 0 or 1, and stores it boxed in isNewAdd.
	 */
	public static void setOrderState(int state) {
		isNewAdd = state;
	}

	/** The Wi-Fi the phone is on, or null. */
	public static WifiObj getWifiInfo() {
		// Returns null while Session has no data service.
		return Session.getDataService() == null ? null : Session.getDataService().getCurrentWifi();
	}

	public static void recordEvent(String code) {
		Session.addMedal(code);
	}

	/**
	 * recordAction, setSource and setStep only add the code as a medal; none of them stores a
	 * source or a step.
	 */
	public static void recordAction(String code) {
		recordEvent(code);
	}

	public static void setSource(String code) {
		recordEvent(code);
	}

	public static void setStep(String code) {
		recordEvent(code);
	}
}
