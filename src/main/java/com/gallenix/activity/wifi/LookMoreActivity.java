/*
 * Shows nearby Wi-Fi networks and the shop tied to the current connection, and lets the user
 * connect to, share or withdraw a shared network password. A WifiAdmin subclass reports scans and
 * connection changes; each report funnels through refresh, which builds the list from the scan
 * results, merges in server-known passwords and shared networks, and then looks up the shop for
 * the connected access point. Connection attempts go through dialogs that set mTryWifi and post
 * connRunnable, while sharing sets mShareWifi and runs ShareTask. Server calls run off the main
 * thread and their results update the header views, the adapter and the fields mShopId, mIsSharp
 * and dialogFlag.
 */
package com.gallenix.activity.wifi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.wifi.ScanResult;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.gallenix.api.ApiTask;
import com.gallenix.api.BaseApi;
import com.gallenix.framework.IActivity;
import com.gallenix.framework.IRunnable;
import com.gallenix.obj.WifiObj;
import com.gallenix.obj.WifiSharedObj;
import com.gallenix.shop.ShopDetailActivity;
import com.gallenix.shop.ShopObj;
import com.gallenix.util.Argument;
import com.gallenix.util.JsonUtil;
import com.gallenix.util.LocationPoint;
import com.gallenix.util.Response;
import com.gallenix.util.ServiceInterfaceUtil;
import com.gallenix.util.ThreadPoolUtils;
import com.gallenix.wifi.WifiAdmin;
import com.gallenix.wifi.WifiDialog;
import com.gallenix.wifi.WifiUtil;
import com.talberio.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Fields are shared across the anonymous listeners, runnables and tasks below, so a value set in
 * one dialog callback is read later by connRunnable, ShareTask or the adapter.
 */
public class LookMoreActivity extends IActivity {
	/**
	 * Built in initView and attached by the adapter to each row's shared icon; the clicked view's
	 * tag must hold that row's WifiObj.
	 */
	private View.OnClickListener shareOnClickListener = null;
	boolean TryLoadNearWifi = false;
	LocationPoint mOldLocationPoint = null;
	/**
	 * Set while a connect or stop-share dialog is open so repeated taps open only one; the dismiss
	 * listeners and connectFreeWifi clear it.
	 */
	private boolean dialogFlag = false;
	/**
	 * Replaced by the latest list on each refreshWifiList call.
	 */
	private List<WifiObj> allWifiList = new ArrayList<WifiObj>();
	/**
	 * Rows the item-click and share-button handlers read; the adapter keeps its own copy, filled
	 * from this list.
	 */
	private List<WifiObj> wifiList = new ArrayList<WifiObj>(); // wifi列表
	private PullToRefreshListView list_wifis;
	private MyAdapter wifiListAdapter;
	private ImageView iv_in_shop, iv_sharp_wifi, img_loading;
	private TextView txt_now_wifi_ssid, txt_now_shop_name, txt_now_shop_tips,
			txt_no_data;
	private LinearLayout wifi_tips_ll;
	/**
	 * Read by connRunnable when it runs, so it must be set before connRunnable is posted.
	 */
	private WifiObj mTryWifi = null;// 正在连接的wifi
	/**
	 * Read by ShareTask in the background after its one-second delay.
	 */
	private WifiObj mShareWifi = null;// 正在分享的wifi
	/**
	 * True only when the shop found for the current access point has no stored password, which
	 * enables the share button.
	 */
	private boolean mIsSharp = false;
	private WifiAdmin wifiAdmin;
	/**
	 * Greater than zero only after getShopInfo found a shop; the shop icon opens details only
	 * then.
	 */
	private int mShopId = 0;
	private String mShopName = "";
	private AnimationDrawable animationDrawable;
	private ProgressBar prg_loading;

	/**
	 * The layout is set before initView so its findViewById calls resolve against it.
	 */
	@Override
	protected void initControls() {
		setContentView(R.layout.lookmore_main);
		super.initControls();
		initView();
		// Without a Wi-Fi connection the header shows the disconnected state straight away instead
		// of waiting for a scan callback.
		if (!WifiUtil.isConnectWifi(this))
			dealWhenNopermission();
	}

	/**
	 * Resets the header to the no-connection texts and empties the adapter's copy; wifiList itself
	 * is left as it was.
	 */
	private void dealWhenNopermission() {
		txt_now_wifi_ssid.setText("wifi未连接");
		txt_now_shop_name.setText("未发现餐厅");
		img_loading.setVisibility(View.GONE);
		wifi_tips_ll.setVisibility(View.GONE);
		txt_no_data.setVisibility(View.VISIBLE);
		wifiListAdapter.clearWifiData();
	}

	private void dealConnected() {
		wifi_tips_ll.setVisibility(View.VISIBLE);
		txt_no_data.setVisibility(View.GONE);
	}

	private void initView() {
		wifi_tips_ll = (LinearLayout) getView(R.id.wifi_tips_ll);
		img_loading = (ImageView) findViewById(R.id.img_loading);
		// The cast below needs this drawable to be an animation-list, since the same animation is
		// started now and stopped when the first scan completes.
		img_loading.setImageResource(R.drawable.progress_roundlu1);
		Drawable temp = img_loading.getDrawable();
		animationDrawable = (AnimationDrawable) temp;
		prg_loading = (ProgressBar) findViewById(R.id.dialog_progressBar);
		txt_no_data = (TextView) findViewById(R.id.txt_no_data);
		txt_no_data.setVisibility(View.GONE);
		list_wifis = (PullToRefreshListView) findViewById(R.id.list_wifis);
		// The two flags select only the pull-from-start loading layout for the new release label.
		list_wifis.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新...");
		wifiListAdapter = new MyAdapter(this);
		list_wifis.setAdapter(wifiListAdapter);
		txt_now_wifi_ssid = (TextView) findViewById(R.id.txt_now_wifi_ssid);
		txt_now_shop_name = (TextView) findViewById(R.id.txt_now_shop_name);
		txt_now_shop_tips = (TextView) findViewById(R.id.txt_now_shop_tips);
		iv_in_shop = (ImageView) findViewById(R.id.iv_in_shop);
		iv_sharp_wifi = (ImageView) findViewById(R.id.iv_sharp_wifi);
		list_wifis
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {

						// A pull starts a scan whose results arrive through onScanComplated;
						// refreshTask ends the spinner after 5 seconds whether or not the scan has
						// finished. With Wi-Fi off the spinner closes at once.
						if (wifiAdmin.isWifiEnabled()) {
							wifiAdmin.startScan();
							refreshHandler.postDelayed(refreshTask, 5000);
						} else {
							list_wifis.onRefreshComplete();
						}
					}

				});

		this.shareOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Server lookup by the row's id runs in dobackground; OnFinished copies the local
				// secure text and signal level onto the server copy before opening the stop-share
				// dialog, and does nothing when the lookup fails.
				final WifiObj wifiObj = (WifiObj) v.getTag();
				ThreadPoolUtils.execute(new IRunnable<WifiObj>() {
					@Override
					public void OnFinished(WifiObj arg) {
						if (arg != null) {
							WifiObj obj = arg;
							obj.setSecureText(wifiObj.getSecureText() + "");
							obj.setLevel(wifiObj.getLevel());
							StopSharedWifi(obj);
						}
					}

					@Override
					public WifiObj dobackground() {
						Response result = app.getApi().exec(
								BaseApi.MEMBER_URL, "wifiApi", "getObj",
								wifiObj.getId());
						return (result.isSuccess()) ? JsonUtil.fromJson(
								result.getResultJson(), WifiObj.class) : null;
					}
				});
			}
		};
		img_loading.setVisibility(View.VISIBLE);
		animationDrawable.start();
		// Each callback feeds the UI: a finished scan or a closed radio triggers refresh, a
		// connection posts to connHandler, and a failed connection shows the disconnected state.
		wifiAdmin = new WifiAdmin(this) {
			@Override
			public void onScanComplated(List<ScanResult> scanResults) {
				// refresh ignores the passed list and later reads wifiAdmin.getScanResult instead.
				animationDrawable.stop();
				img_loading.setVisibility(View.GONE);
				refresh();
			}

			@Override
			public void onOpened() {
			}

			@Override
			public void onClosed() {
				refresh();
				dealWhenNopermission();
			}

			@Override
			public void onConnected(String mac) {
				onWifiConnected(mac);
			}

			@Override
			public void disConnected() {
				// After a disconnect a rescan starts only when mNotificationConnect is set.
				if (wifiAdmin.mNotificationConnect) {
					wifiAdmin.startScan();
				}
			}

			@Override
			public void onConnectFail(String ssid) {
				dealWhenNopermission();
			}

			@Override
			public void onLowSignal(int signal) {
			}

			@Override
			public void onSignalChanged(int newsig) {
			}

			@Override
			public void onOnNetChanged() {
				Log.i("wifi", "net changed");
			}
		};
		// Automatic connecting and switching are turned off, so connections here start only from
		// the dialogs.
		wifiAdmin.mAutoConnect = false;
		wifiAdmin.mAutoSwitch = false;
		// Signal thresholds come from the app settings only when settings exist; otherwise
		// WifiAdmin keeps its own values.
		if (app.getSetting() != null) {
			wifiAdmin.mMinSingal = app.getSetting().getMinSingal();
			wifiAdmin.mLowSingal = app.getSetting().getLowSingal();
		}
		// Registered with the app so attemptConnect and connRunnable, which call app.getWifiAdmin,
		// use this same instance.
		app.setWifiAdmin(wifiAdmin);
		ListView actualListView = list_wifis.getRefreshableView();
		actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (wifiList == null || wifiList.size() < arg2) {
					return;
				}
				// The pull-to-refresh header takes ListView position 0, so the tapped position
				// minus one is the wifiList index; position 1 maps to the first network.
				WifiObj wifi = wifiList.get(arg2 - 1);
				// Tapping the network already connected does nothing.
				if (wifi.getSsid().equals(wifiAdmin.getSsid())) {
					return;
				}
				// A password longer than three characters counts as known, so the user only
				// confirms; otherwise attemptConnect asks for one or connects directly.
				if (wifi.getPassword() != null && wifi.getPassword().length() > 3) {
					attemptConnectByPassword(wifi);
				} else {
					attemptConnect(wifi);
				}
			}
		});

		iv_in_shop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mShopId > 0) {
					Intent intent = new Intent(LookMoreActivity.this,
							ShopDetailActivity.class);
					intent.putExtra("shopId", mShopId);
					startActivity(intent);
				}
			}
		});
		iv_sharp_wifi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Picks the list entry whose SSID equals the connected SSID; if several match, the
				// last one wins, and nothing happens when none does.
				if (mIsSharp) {
					WifiObj wifi = null;
					for (WifiObj obj : wifiList) {
						if (obj.getSsid().equals(wifiAdmin.getSsid())) {
							wifi = obj;
						}
					}
					if (wifi != null) {
						attemptShare(wifi);
					}
				} else {
					toast("已经被分享过了");
				}
			}
		});

	}

	public void nowWifiAndShop() {
		// An SSID of "0x" is treated the same as an empty one, as no connection.
		if (wifiAdmin != null && !"0x".equals(wifiAdmin.getSsid())
				&& !TextUtils.isEmpty(wifiAdmin.getSsid())) {
			txt_now_wifi_ssid.setText(wifiAdmin.getSsid());
			getShopInfo(wifiAdmin.getSsid(), wifiAdmin.getMac());
		} else {
			txt_now_wifi_ssid.setText("wifi未连接");
			txt_now_shop_name.setText("未发现餐厅");
		}
	}

	// 根据wifi的mac获取所在门店
	public void getShopInfo(final String ssid, final String mac) {

		// The shop is looked up by the access point's MAC on a worker thread; a failed call or any
		// exception returns null, which resets the shop fields and grays out both icons.
		ThreadPoolUtils.execute(new IRunnable<ShopObj>() {
			@Override
			public void OnFinished(ShopObj arg) {
				iv_sharp_wifi.setVisibility(View.VISIBLE);
				txt_now_shop_tips.setText("Tips:可选择以下附近wifi进行切换！");
				if (arg != null) {
					mShopId = arg.getId();
					mShopName = arg.getName();
					txt_now_shop_name.setText(mShopName);
					iv_in_shop.setImageResource(R.drawable.inshopbg);
					// Here a null password or one shorter than 3 characters means the shop has
					// none, so sharing is offered; a 3-character password counts as present.
					if (arg.getWifiPassword() == null
							|| arg.getWifiPassword().length() < 3) {
						mIsSharp = true;
						iv_sharp_wifi.setImageResource(R.drawable.fxmmbg);
					} else {
						mIsSharp = false;
						iv_sharp_wifi.setImageResource(R.drawable.fxmmbg_g);
					}
					iv_sharp_wifi.setVisibility(View.VISIBLE);
				} else {
					iv_sharp_wifi.setVisibility(View.GONE);
					mIsSharp = false;
					mShopId = 0;
					mShopName = "";
					txt_now_shop_name.setText("未发现餐厅");
					iv_in_shop.setImageResource(R.drawable.inshopbg_g);
					iv_sharp_wifi.setImageResource(R.drawable.fxmmbg_g);
					// With no shop and no Wi-Fi connection the list is cleared as well.
					if (!WifiUtil.isConnectWifi(LookMoreActivity.this))
						dealWhenNopermission();
				}
			}

			@Override
			public ShopObj dobackground() {
				try {
					ServiceInterfaceUtil.getWifiInfo(LookMoreActivity.this);
					Response result = app.getApi().call(BaseApi.MEMBER_URL,
							"shopApi", "getShopByWifi",
							new Argument("mac", mac));
					if (result != null && result.isSuccess()) {
						return JsonUtil.fromJson(result.getResultJson(),
								ShopObj.class);
					}
				} catch (Exception e) {
				}
				return null;
			}
		});
	}

	/** 刷新列表 */
	public void refresh() {
		// Removing the pending runnable before posting it again with a 100 ms delay merges a burst
		// of calls into one list rebuild.
		refreshHandler.removeCallbacks(refreshwifilist);
		refreshHandler.postDelayed(refreshwifilist, 100);
	}

	/** 刷新列表 */
	public void refreshWifiList(List<WifiObj> wifis) {
		try {
			if (allWifiList != null) {
				allWifiList.clear();
			}
			// The new list replaces allWifiList, and wifiList is rebuilt from it below.
			allWifiList = wifis;
			wifiList.clear();
			Log.i("at refreshWifiList", "刷新列表..." + wifis.size());

			// The list is filled only when the scan found networks and Wi-Fi is on; otherwise the
			// emptied wifiList is still pushed to the adapter, so rows disappear.
			if (wifis != null && wifis.size() > 0 && wifiAdmin.isWifiEnabled()) {
				// Passwords and extra server networks are merged into the scan list before it is
				// copied into wifiList.
				setWifiPasswords(wifis);
				wifiList.addAll(wifis);
				dealConnected();
			}

			wifiListAdapter.setFreshnottify(wifiList);
			wifiListAdapter.notifyDataSetChanged();
			list_wifis.onRefreshComplete();
			prg_loading.setVisibility(View.GONE);
			// The header is updated last, after the list, and this starts the shop lookup for the
			// connected network.
			nowWifiAndShop();
		} catch (Exception e) {
		}
	}

	// 连接成功
	private void onWifiConnected(String mac) {
		// Message 2 makes connHandler refresh the header and list on the thread that created it.
		Message msg = new Message();
		msg.what = 2;
		msg.obj = mac;
		connHandler.sendMessage(msg);
	}

	// 分享wifi
	private void attemptShare(WifiObj wifi) {
		try {
			final WifiDialog.Builder builder = new WifiDialog.Builder(this);
			// The positive button takes the trimmed text the user typed, stores it as the try
			// password on mShareWifi, and starts ShareTask.
			builder.setAp(wifi.getSsid()).setSignal(wifi.getSignalText())
					.setSecure(wifi.getSecureText()).setCanShare(true)
					.setPassword(wifi.getPassword())
					.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD)
					.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
			builder.setPositiveButton(R.string.share,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							String password = builder.getInputText().trim();
							mShareWifi = wifi;
							mShareWifi.setTryPassword(password);
							Log.i("wifi", "开始分享" + wifi.getSsid());
							new ShareTask().execute();
							dialog.dismiss();
						}
					});
			WifiDialog mwifiDialog = builder.create();
			mwifiDialog.show();
		} catch (Exception e) {
		}
	}

	// 取消已分享的共享wifi
	private void StopSharedWifi(final WifiObj wifi) {
		try {
			if (!dialogFlag) {
				dialogFlag = true;
				boolean canStop = false;
				// The stop-share button is enabled only when a member is logged in and their id
				// equals the network's shareBy value.
				if (app.getMember() == null || app.getMember().getId() == null) {
					canStop = false;
				} else {
					if (app.getMember().getId().equals(wifi.getShareBy())) {
						canStop = true;
					} else {
						canStop = false;
					}
				}
				WifiDialog.Builder builder = new WifiDialog.Builder(this);
				builder.setAp(wifi.getSsid()).setSignal(wifi.getSignalText())
						.setSecure(wifi.getSecureText())
						.setPassword(wifi.getPassword()).setCanShare(false)
						.setShowShareInfo(true).setStopShareBtn(canStop)
						.setShareBy(wifi.getShareByName())
						.setInputType(InputType.TYPE_CLASS_TEXT
								| InputType.TYPE_TEXT_VARIATION_PASSWORD)
						.setNegativeButton(R.string.cancel,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
				builder.setPositiveButton("取消分享",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// In the background the delete call runs first; only after it
								// succeeds is the member's shared list fetched again and written
								// to the local database.
								ApiTask task = new ApiTask(LookMoreActivity.this,
										BaseApi.MEMBER_URL,
										"wifiApi", "deleteShare") {
									@Override
									protected Response doInBackground(
											Void... params) {
										Response resp = super
												.doInBackground(params);
										if (resp.isSuccess()) {
											Response resp1 = LookMoreActivity.this.api.get(BaseApi.MEMBER_URL,
													"wifiApi",
													"getSharedWifisWithShop",
													LookMoreActivity.this.app.getMember().getId());
											if (resp1.isSuccess()) {
												Type type = new TypeToken<List<WifiObj>>() {
												}.getType();
												List<WifiObj> wifis = JsonUtil
														.fromJson(
																resp1.getResultJson(),
																type);
												// An empty or unparsable list leaves the database as
												// it was.
												if (wifis != null
														&& wifis.size() > 0) {
													LookMoreActivity.this.app.getDbManager()
															.refreshSharedWifis(
																	wifis);
												}
											}
										}
										return resp;
									}

									@Override
									protected void onPostExecute(Response result) {
										if (result.isSuccess()) {
											Toast.makeText(
													getApplicationContext(),
													"取消分享成功.",
													Toast.LENGTH_LONG).show();
										}
									}
								};
								// Arguments are added before execute so the delete request carries
								// the network and member ids.
								task.addArguments(
										new Argument("wifiId", wifi.getId()),
										new Argument("memberId", app
												.getMember().getId()));
								task.execute();
								Log.i("wifi", "取消分享" + wifi.getSsid());
								dialog.dismiss();
							}
						});
				WifiDialog mwifiDialog = builder.create();
				mwifiDialog
						.setOnDismissListener(new DialogInterface.OnDismissListener() {
							// Any way the dialog closes clears dialogFlag, so the next tap can
							// open a new dialog.
							public void onDismiss(DialogInterface dialog) {
								dialogFlag = false;
							}
						});
				mwifiDialog.show();
			}
		} catch (Exception e) {
		}

	}

	// 连接网络时填充密码
	void attemptConnectByPassword(final WifiObj wifi) {
		WifiDialog.Builder builder = new WifiDialog.Builder(this);
		builder.setAp(wifi.getSsid()).setSignal(wifi.getSignalText())
				.setSecure(wifi.getSecureText()).setCanShare(true)
				.setPassword(wifi.getPassword())
				.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD)
				.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
		builder.setPositiveButton("连接",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						String password = wifi.getPassword();
						wifi.setTryPassword(password);
						mTryWifi = wifi;
						txt_now_wifi_ssid.setText("开始连接" + wifi.getSsid());
						Log.i("wifi", "开始连接" + wifi.getSsid());
						// The SSID is recorded in the app's connected-SSID list before the
						// attempt, whether or not it succeeds.
						app.getConnectedWifiSSIDs().add(wifi.getSsid());
						// connRunnable runs later on connHandler's thread and reads mTryWifi,
						// which has just been set.
						connHandler.post(connRunnable);
						try {
							mShareWifi = wifi;
							mShareWifi.setTryPassword(password);
						} catch (Exception e) {
						}
					}
				});
		WifiDialog mwifiDialog = builder.create();
		mwifiDialog.show();
	}

	// 连接网络时输入密码
	void attemptConnect(final WifiObj wifi) {
		try {
			if (!dialogFlag) {
				// The free-network path opens no dialog, so connectFreeWifi clears the flag
				// itself.
				dialogFlag = true;
				// 17: 无密码的wifi
				if (wifi.getSecureType().intValue() == 17
						&& !app.getWifiAdmin().isConnected()) {
					connectFreeWifi(wifi);
				} else {
					final WifiDialog.Builder builder = new WifiDialog.Builder(
							this);
					builder.setAp(wifi.getSsid())
							.setSignal(wifi.getSignalText())
							.setSecure(wifi.getSecureText()).setCanShare(true)
							.setPassword(wifi.getPassword())
							.setInputType(InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_PASSWORD)
							.setNegativeButton(R.string.cancel,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
					builder.setPositiveButton("连接",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									// The typed text, trimmed, becomes the try password;
									// connRunnable passes it to addNetwork.
									String password = builder.getInputText()
											.trim();
									wifi.setTryPassword(password);
									mTryWifi = wifi;
									txt_now_wifi_ssid.setText("开始连接"
											+ wifi.getSsid());
									Log.i("wifi", "开始连接" + wifi.getSsid());
									app.getConnectedWifiSSIDs()
											.add(wifi.getSsid());
									connHandler.post(connRunnable);
								}
							});
					WifiDialog mwifiDialog = builder.create();
					mwifiDialog
							.setOnDismissListener(new DialogInterface.OnDismissListener() {
								public void onDismiss(DialogInterface dialog) {
									dialogFlag = false;
								}
							});
					mwifiDialog.show();
				}
			}
		} catch (Exception e) {
		}
	}

	// 连接免密码的wifi
	void connectFreeWifi(WifiObj wifi) {
		// mTryWifi's try password is not changed here, so addNetwork gets whatever value the
		// object already holds.
		try {
			mTryWifi = wifi;
			dialogFlag = false;
			app.getConnectedWifiSSIDs().add(wifi.getSsid());
			connHandler.post(connRunnable);
		} catch (Exception e) {
		}
	}

	/**
	 * Nothing is rebuilt when the scan result is null or empty, so the list keeps its previous
	 * rows.
	 */
	private Runnable refreshwifilist = new Runnable() {
		public void run() {
			if (wifiAdmin.getScanResult() != null
					&& wifiAdmin.getScanResult().size() > 0) {
				refreshWifiList(WifiUtil.getWifiList(wifiAdmin.getScanResult()));
			}
		}
	};
	private Handler refreshHandler = new Handler();
	/**
	 * Only closes the pull-to-refresh spinner; the list itself changes through the scan callback.
	 */
	private Runnable refreshTask = new Runnable() {
		public void run() {
			list_wifis.onRefreshComplete();
		}
	};

	private Runnable connRunnable = new Runnable() {
		public void run() {
			// The security type passed to addNetwork is looked up by MAC through WifiAdmin, not
			// taken from the WifiObj's own secure type.
			if (mTryWifi != null) {
				Log.e("mTryWifi.getSsid()", mTryWifi.getSsid());
				Log.e("app.getWifiAdmin().getSecureType(mTryWifi.getMac())",
						app.getWifiAdmin().getSecureType(mTryWifi.getMac()) + "");
				app.getWifiAdmin().addNetwork(
						mTryWifi.getSsid(),
						mTryWifi.getTryPassword(),
						app.getWifiAdmin().getSecureType(mTryWifi.getMac()));
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler connHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 1:
					Log.i("wifi", "开始连接...");
					break;
				case 2:
					Log.i("wifi", "开始成功...");
					nowWifiAndShop();
					refresh();
					break;
				}
			} catch (Exception e) {
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onDestroy() {
		// A failure to unregister is swallowed so super.onDestroy always runs.
		try {
			wifiAdmin.unregisterReceiver();
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	// 填充wifi信息
	private void setWifiPasswords(List<WifiObj> ls) {
		if (app.getWifiDatas() == null) {
			Log.i("wifi", "setWifiPasswords---未获取到网络共享WiFi");
		} else {
			List<WifiObj> otherWifi = new ArrayList<WifiObj>();
			if (app.getWifiDatas().size() > 0) {
				Log.i("wifi", "setWifiPasswords---" + ls.size());
				for (int j = 0; j < app.getWifiDatas().size(); j++) {
					WifiObj w = (WifiObj) app.getWifiDatas().get(j);
					boolean isDiffrent = false;
					for (int i1 = 0; i1 < ls.size(); i1++) {
						WifiObj obj = ls.get(i1);
						if (obj.getSsid().equals(w.getSsid())) {
							// Despite its name, isDiffrent becomes true when a scanned entry has
							// the same SSID, which stops the network from being added again as an
							// extra.
							isDiffrent = true;
						}
						if (obj.getMac().equals(w.getMac())) {
							if (w.getPassword() != null
									&& w.getPassword().length() > 3) {
								obj.setPassword(w.getPassword());
								obj.setId(w.getId());
								break;
							}
						}
					}
					if (!isDiffrent) {
						WifiObj obj = new WifiObj();
						obj.setSsid(w.getSsid());
						obj.setLat(w.getLat());
						obj.setLng(w.getLng());
						obj.setDistance(w.getDistance());
						obj.setLevel(w.getLevel());
						obj.setSecureType(w.getSecureType());
						obj.setNetWifi(true);
						// The computed distance replaces the one copied above; it is measured from
						// the app's current location.
						obj.setDistance(DistanceUtil.getDistance(new LatLng(w
								.getLat(), w.getLng()),
								new LatLng(app.getLocation().getLatitude(),
										app.getLocation().getLongitude())));
						if (w.getShopName() != null) {
							obj.setShopName(w.getShopName());
						}
						otherWifi.add(obj);
					}
				}
			}
			if (ls.size() < 20) {
				ls.addAll(otherWifi);
			}
			if (app.getNearWifiDatas() != null) {
				for (WifiObj nWifi : app.getNearWifiDatas()) {
					for (WifiObj lwifi : ls) {
						if (nWifi.getSsid().equals(lwifi.getSsid())) {
							if (nWifi.getShopName() != null) {
								lwifi.setShopName(nWifi.getShopName());
							}
						}
					}

				}
			}
		}
	}

	/**
	 * Holds its own copy of the list, so callers must call setFreshnottify after changing
	 * wifiList.
	 */
	public class MyAdapter extends BaseAdapter {
		private List<WifiObj> wifiObjs = new ArrayList<WifiObj>();

		public void setFreshnottify(List<WifiObj> list) {
			wifiObjs.clear();
			if (list != null) {
				wifiObjs.addAll(list);
			}
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return wifiObjs.size();
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		public void clearWifiData() {
			wifiObjs.clear();
			notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			WifiObj item = wifiObjs.get(position);
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_wifi_shop, null);
				holder.img_sig = (ImageView) convertView
						.findViewById(R.id.img_sig);
				holder.txt_ssid = (TextView) convertView
						.findViewById(R.id.txt_ssid);
				holder.txt_shop = (TextView) convertView
						.findViewById(R.id.txt_shop);
				holder.img_shared = (ImageView) convertView
						.findViewById(R.id.img_shared);
				holder.img_inLine = (ImageView) convertView
						.findViewById(R.id.img_inLine);
				holder.wifi_distance_tv = (TextView) convertView
						.findViewById(R.id.wifi_distance_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The shared icon appears only for passwords longer than three characters and then
			// carries the row's item as its tag for shareOnClickListener. Hiding the distance here
			// can still be undone by the distance block further down, which decides its final
			// visibility.
			if (item.getPassword() == null || item.getPassword().length() <= 3) {
				holder.img_shared.setVisibility(View.GONE);
			} else {
				holder.img_shared.setVisibility(View.VISIBLE);
				holder.wifi_distance_tv.setVisibility(View.GONE);
				holder.img_shared.setTag(item);
				holder.img_shared.setOnClickListener(shareOnClickListener);
			}
			// Each visibility and text below is set in both branches, so reused rows do not keep
			// values from their previous item.
			holder.txt_ssid.setTextColor(Color.parseColor("#ff666666"));
			holder.img_sig.setImageResource(getSigResource(item));
			holder.txt_ssid.setText(item.getSsid());
			if (TextUtils.isEmpty(item.getShopName())) {
				holder.txt_shop.setVisibility(View.GONE);
			} else {
				holder.txt_shop.setVisibility(View.VISIBLE);
				holder.txt_shop.setText(item.getShopName());
			}
			// The connected network shows the in-line icon and never the shared icon.
			if (item.getSsid().equals(wifiAdmin.getSsid())) {
				holder.wifi_distance_tv.setVisibility(View.GONE);
				holder.img_inLine.setVisibility(View.VISIBLE);
				holder.img_shared.setVisibility(View.GONE);
			} else {
				holder.img_inLine.setVisibility(View.GONE);
			}
			// Distances above 1000 are shown in kilometres with two decimals, e.g. 1534.7 becomes
			// "1.53km"; others are truncated to whole metres, e.g. 820.9 becomes "820m". Zero,
			// negative or null hides the text.
			if (item.getDistance() == null || item.getDistance() <= 0.0D) {
				holder.wifi_distance_tv.setText("");
				holder.wifi_distance_tv.setVisibility(View.GONE);
			} else {
				String distance = "";
				if (item.getDistance() > 1000.0D) {
					distance = new StringBuilder()
							.append(String.format("%.2f", item.getDistance()
									.doubleValue() / 1000.0D)).append("km")
							.toString();
				} else {
					distance = new StringBuilder()
							.append(item.getDistance().intValue()).append("m")
							.toString();
				}
				holder.wifi_distance_tv.setText(distance);

				holder.wifi_distance_tv.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		public int getSigResource(WifiObj wifi) {
			Log.i("infozxq", wifi.getSsid() + "  " + wifi.getLevel());
			return getSigResource(wifi.getSecureType(), wifi.getLevel()
					.intValue());
		}

		/**
		 * Levels map to four icons: up to 30, 31 to 50, 51 to 80, and above 80, with one set of
		 * icons for type 17 and another for the other types. For example, level 45 with type 17
		 * gives wifi32.
		 */
		public int getSigResource(Integer secureType, int level) {
			if (secureType.intValue() == 17) {
				if (level <= 30)
					return R.drawable.wifi31;
				if (level > 30 && level <= 50)
					return R.drawable.wifi32;
				if (level > 50 && level <= 80)
					return R.drawable.wifi33;
				return R.drawable.wifi3;
			}
			if (level <= 30)
				return R.drawable.wifi21;
			if (level > 30 && level <= 50)
				return R.drawable.wifi22;
			if (level > 50 && level <= 80) {
				return R.drawable.wifi23;
			}
			return R.drawable.wifi2;
		}

		public int getCurrentSigResource(WifiObj wifi) {
			return getCurrentSigResource(wifi.getSecureType(), wifi.getLevel()
					.intValue());
		}

		/**
		 * Every non-17 type returns wifi1 whatever the level, and type 17 returns wifi4.
		 */
		public int getCurrentSigResource(Integer secureType, int level) {
			if (secureType.intValue() != 17) {
				if (level <= 30)
					return R.drawable.wifi1;
				if (level > 30 && level <= 50)
					return R.drawable.wifi1;
				if (level > 50 && level <= 80)
					return R.drawable.wifi1;
				return R.drawable.wifi1;
			}
			return R.drawable.wifi4;
		}

		@Override
		public Object getItem(int position) {
			// Out-of-range positions return null instead of throwing.
			return wifiObjs != null && wifiObjs.size() > position ? wifiObjs
					.get(position) : null;
		}

		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		public final class ViewHolder {
			public ImageView img_sig = null;
			public TextView txt_ssid = null;
			public TextView txt_shop = null;

			public ImageView img_shared = null;
			public ImageView img_inLine = null;
			public TextView wifi_distance_tv = null;
		}
	}

	// 分享wifi
	class ShareTask extends AsyncTask<Void, Void, WifiSharedObj> {
		@Override
		protected WifiSharedObj doInBackground(Void... params) {
			WifiSharedObj obj = null;
			try {
				Thread.sleep(1000);
				final WifiObj wifi = mShareWifi;
				if (wifi != null) {
					String password = wifi.getTryPassword();
					LocationPoint loc = app.getLocation();
					wifi.setLng(loc.getLongitude());
					wifi.setLat(loc.getLatitude());
					wifi.setPassword(password);
					final WifiSharedObj shared = new WifiSharedObj();
					shared.setIsPublic(1);
					if (app.getMember() != null) {
						shared.setMemberId(app.getMember().getId());
					} else {
						shared.setMemberId(0);
					}
					shared.setPassword(password);
					shared.setWifi(wifi);
					Response resp = app.getApi().exec(BaseApi.MEMBER_URL,
							"wifiApi", "addShare", shared);
					obj = resp.isSuccess() ? JsonUtil.fromJson(
							resp.getResultJson(), WifiSharedObj.class) : null;
				}
			} catch (InterruptedException e) {
			}
			return obj;
		}

		@Override
		protected void onPostExecute(WifiSharedObj result) {
			super.onPostExecute(result);
			// On success the shared network is added to the app's Wi-Fi data, so the next
			// setWifiPasswords merge sees its password, and the share button is turned off.
			if (result != null) {
				Toast.makeText(LookMoreActivity.this,
						"分享WiFi" + result.getWifi().getSsid() + "成功",
						Toast.LENGTH_SHORT).show();
				if (app.getWifiDatas() != null) {
					app.getWifiDatas().add(result.getWifi());
				}
				mIsSharp = false;
				iv_sharp_wifi.setImageResource(R.drawable.fxmmbg_g);
			}
		}
	}
}
