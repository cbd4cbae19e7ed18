/*
 * Keeps one manager for Wi-Fi entries shared by the server. It downloads them and mirrors them
 * into the local WifiObj table. Later it uses that table to put passwords and shop data into
 * scanned entries and to pad short scan lists with stored ones. Lookups by mac read whatever
 * getSharedWifisWithShop or updateOrSaveWifiInfo last stored. Database writes run on
 * ThreadPoolUtils, while loads run in an AsyncTask and report through GetShareWifi on the main
 * thread.
 */
package com.talberio.wifi;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.reflect.TypeToken;
import com.gallenix.api.BaseApi;
import com.gallenix.framework.IActivity;
import com.gallenix.obj.WifiObj;
import com.gallenix.util.JsonUtil;
import com.gallenix.util.Response;
import com.gallenix.util.ThreadPoolUtils;
import com.talberio.db.DBManager;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NetWifiManage {

	private static NetWifiManage mNetWifiManage;
	/**
	 * Loaded once by getFillDefaultWifiList and reused afterwards, so later database changes do
	 * not reach it.
	 */
	private List<WifiObj> fillDefaultWifiList;
	/**
	 * This one instance is given to the app and returned by getSharedwifiPasswordList. It is
	 * cleared and refilled in place, never replaced, so holders see each update.
	 */
	private List<WifiObj> wifiPasswordList = new ArrayList<WifiObj>();

	public static NetWifiManage getInstance() {
		if (mNetWifiManage == null) {
			mNetWifiManage = new NetWifiManage();
		}

		return mNetWifiManage;
	}

	/**
	 * 获取从网络获取分享的wifi密码
	 * 
	 * @param act
	 *            上下文
	 * @param mGetShareWifi
	 *            获取到分享的wifi回调
	 */
	public void getSharedWifisWithShop(final IActivity act,
			final GetShareWifi mGetShareWifi) {
		// The app reads the shared Wi-Fi (with their passwords) from this live list.
		act.app.setWifiDatas(wifiPasswordList);

		// The server is asked only while the list is empty. Once it is filled, later calls just
		// re-register the list and never invoke mGetShareWifi.
		if (wifiPasswordList.isEmpty()) {

			AsyncTask<Void, Void, List<WifiObj>> task = new AsyncTask<Void, Void, List<WifiObj>>() {

				@Override
				protected List<WifiObj> doInBackground(Void... params) {
					Response result = act.api.exec(BaseApi.MEMBER_URL,
							"wifiApi", "getSharedWifisWithShop", 1);
					Type type = new TypeToken<List<WifiObj>>() {
					}.getType();
					List<WifiObj> wifis = JsonUtil.fromJson(
							result.getResultJson(), type);

					return wifis;
				}

				@Override
				protected void onPostExecute(List<WifiObj> result) {
					super.onPostExecute(result);

					// A null parse result leaves the previous list and the table untouched and
					// skips the callback.
					if (result != null) {
						wifiPasswordList.clear();
						wifiPasswordList.addAll(result);
						if (mGetShareWifi != null) {
							mGetShareWifi.onSuccess(wifiPasswordList);
						}
						saveWifiInfo(result, act);
					}
				}

			};

			task.execute();

		}

	}

	private void saveWifiInfo(final List<WifiObj> wifiList,
			final IActivity context) {
		ThreadPoolUtils.execute(new Runnable() {

			@Override
			public void run() {
				try {
					// Replaces the whole stored table with the latest server list.
					DBManager.get(context).deleteAll(WifiObj.class);
					DBManager.get(context).saveAll(wifiList);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * 申请密码后，更新或者保存WIFI信息
	 * 
	 * @param wifiObj
	 * @param context
	 */
	public void updateOrSaveWifiInfo(final WifiObj wifiObj,
			final IActivity context) {
		ThreadPoolUtils.execute(new Runnable() {

			@Override
			public void run() {
				try {
					// Any stored row with the same mac is removed before saving, so the new record
					// replaces it.
					WifiObj bean = DBManager.get(context).findFirst(
							Selector.from(WifiObj.class).where("mac", "=",
									wifiObj.getMac()));
					if (bean != null) {
						DBManager.get(context).delete(bean);
					}
					DBManager.get(context).save(wifiObj);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * 分享的wifi中是否存在这个wifi
	 * 
	 * @param bssid
	 * @param context
	 */
	public WifiObj isShareThisWifi(String bssid, IActivity context) {
		try {
			WifiObj obj = DBManager.get(context).findFirst(
					Selector.from(WifiObj.class).where("mac", "=", bssid));
			if (obj != null) {
				return obj;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 从本地库取密码塞入手机搜索到的可用的wifiHotObj中
	 * 
	 * @param ls
	 * @param act
	 * @param mGetShareWifi
	 */
	public void setWifiPasswordAndShopInfo(final List<WifiObj> ls,
			final IActivity act, final GetShareWifi mGetShareWifi) {
		AsyncTask<Void, Void, List<WifiObj>> task = new AsyncTask<Void, Void, List<WifiObj>>() {
			@Override
			protected List<WifiObj> doInBackground(Void... params) {

				// Only entries without a tryPassword are looked up. The caller's objects are
				// changed in place, and ls itself is returned and extended.
				for (WifiObj obj : ls) {

					if (TextUtils.isEmpty(obj.getTryPassword())) {
						Log.i("ssid,mac", "ssid=" + obj.getSsid() + ",mac="
								+ obj.getMac());
						try {
							WifiObj bean = DBManager.get(act).findFirst(
									Selector.from(WifiObj.class).where("mac",
											"=", obj.getMac()));
							// A stored password is used only when it has at least 8 characters;
							// for example, a 6-character one leaves tryPassword empty.
							if (bean != null && bean.getPassword() != null
									&& bean.getPassword().length() >= 8) {
								Log.i("ssid,mac", "ssid=" + obj.getSsid()
										+ ",mac=" + obj.getMac() + ",从数据库找到了密码");
								obj.setTryPassword(bean.getPassword());
								obj.setShopName(bean.getShopName());
								obj.setLat(bean.getLat());
								obj.setLng(bean.getLng());
							} else {
								Log.i("ssid,mac", "ssid=" + obj.getSsid()
										+ ",mac=" + obj.getMac() + ",未从数据库找到");
							}
						} catch (DbException e) {
							e.printStackTrace();
						}

					}

				}

				getFillDefaultWifiList(ls, act);

				return ls;
			}

			@Override
			protected void onPostExecute(List<WifiObj> result) {
				super.onPostExecute(result);

				if (mGetShareWifi != null) {
					mGetShareWifi.onSuccess(result);
				}
			}

		};

		task.execute();

	}

	/**
	 * 填充推荐的WIFI
	 * 
	 * @param ls
	 *            从手机里查询到的WIFI
	 * @param act
	 */
	private void getFillDefaultWifiList(List<WifiObj> ls, IActivity act) {
		try {
			// Pads toward 30 entries: 22 scanned gives needFillSize 8, and 30 or more adds
			// nothing.
			int needFillSize = 30 - ls.size();
			if (needFillSize > 0) {

				if (fillDefaultWifiList == null) {
					// 筛选出带有 shopName 的 wifi
					fillDefaultWifiList = DBManager.get(act).findAll(
							Selector.from(WifiObj.class).where("shopName",
									"!=", null));

					// When fewer than 30 stored entries have a shopName, the cache is topped up
					// with entries without one. The limit is 30 minus that count, and offset 1
					// skips the first such row; for example, 25 named entries allow 5 more.
					if (fillDefaultWifiList != null
							&& fillDefaultWifiList.size() < 30) {
						// 筛选出不带有 shopName 的 wifi
						List<WifiObj> noShopNameWifiLs = DBManager.get(act)
								.findAll(
										Selector.from(WifiObj.class)
												.where("shopName", "==", null)
												.limit(30 - fillDefaultWifiList.size())
												.offset(1));
						if (noShopNameWifiLs != null
								&& noShopNameWifiLs.size() > 0) {
							fillDefaultWifiList.addAll(noShopNameWifiLs);
						}

					}
				}

				if (fillDefaultWifiList != null
						&& !fillDefaultWifiList.isEmpty()) {

					List<WifiObj> fillList = new ArrayList<WifiObj>(
							needFillSize);
					for (WifiObj fillWifi : fillDefaultWifiList) {

						boolean include = false;
						for (WifiObj nearHotAp : ls) {
							// A stored entry is skipped when its mac or its SSID matches any
							// scanned entry.
							if (fillWifi.getMac()
									.equals(nearHotAp.getMac())
									|| fillWifi.getSsid().equals(
											nearHotAp.getSsid())) {
								include = true;
								break;
							}
						}
						if (!include) {
							// These setters change the cached objects themselves, so each call
							// overwrites netWifi and distance on the same instances.
							fillWifi.setNetWifi(true);
							fillWifi.setDistance(DistanceUtil.getDistance(
									new LatLng(fillWifi.getLat(), fillWifi
											.getLng()), new LatLng(act.app
											.getLocation().getLatitude(), act.app
											.getLocation().getLongitude())));
							fillList.add(fillWifi);
						}

						// Stops once needFillSize entries are collected.
						if (fillList.size() == needFillSize) {
							break;
						}
					}
					// Only the padding is sorted by distance, and it is appended after the scanned
					// entries.
					Collections.sort(fillList, new WifiDistanceComparator());
					ls.addAll(fillList);

				}

			}
		} catch (DbException e) {
			e.printStackTrace();
		}

	}

	public List<WifiObj> getSharedwifiPasswordList() {
		// The live list, not a copy.
		return wifiPasswordList;
	}

	/**
	 * Invoked from onPostExecute, so it runs on the main thread.
	 */
	public interface GetShareWifi {
		void onSuccess(List<WifiObj> ls);
	}

}
