package com.talberio.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talberio.R;
import com.talberio.activity.map.MapShopActivity;
import com.talberio.activity.member.ProfileActivity;
import com.talberio.activity.shop.ShopDetailActivity;
import com.talberio.activity.wifi.Share1Activity;
import com.talberio.activity.wifi.SpeedActivity;
import com.talberio.config.ApiConfig;
import com.talberio.config.ApiTask;
import com.talberio.config.ErrorCode;
import com.talberio.config.ModelApi;
import com.talberio.dialog.WifiDialog;
import com.talberio.dialog.WifiDialogBuilder;
import com.talberio.framework.BaseActivity;
import com.talberio.notification.NotificationHelper;
import com.talberio.notification.WifiBkgService;
import com.talberio.obj.AdObj;
import com.talberio.obj.LogObj;
import com.talberio.obj.MemberObj;
import com.talberio.obj.WifiObj;
import com.talberio.util.Argument;
import com.talberio.util.ImageLoadTask;
import com.talberio.util.LocationInfo;
import com.talberio.util.NetworkUtil;
import com.talberio.util.PhoneInfo;
import com.talberio.util.PlaceholderDrawable;
import com.talberio.data.DataService;
import com.talberio.data.WifiCallback;
import com.talberio.data.WifiUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FoodIndexActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, WifiCallback {

    DataService wifiService;
    WifiAdapter wifiAdapter;
    String lastSsid;

    private TextView titleText2;
    private ImageView profileImage;
    private ImageView adImage;
    ViewPager adPager;

    private View rootWifiLayout;
    private TextView ssidText;
    private TextView shopText;
    private TextView wifiClosedText;
    TextView noWifiText;
    TextView linkingText;
    TextView linkNumText;
    ImageView connectedImage;
    private ImageView signalImage;
    private ImageView loadingImage;
    private ImageView[] dotImages;
    ImageView[] adImages;

    private TextView findShopText;
    private TextView shareText;
    private TextView speedText;
    private TextView goShopText;
    private TextView mapText;
    TextView onOffText;

    List<WifiObj> wifiList = new ArrayList<WifiObj>();
    List<WifiObj> filteredWifiList = new ArrayList<WifiObj>();
    List<WifiObj> pendingWifiList = new ArrayList<WifiObj>();

    PullToRefreshListView wifiListView;

    View itemView;
    View layoutFirst;
    View layoutSecond;
    View layoutThird;
    EditText searchEdit;

    private long lastBackPressTime = 0;
    private Timer autoSlideTimer;
    public static Context instance;

    private LocationClient locationClient;
    public BDLocationListener locationListener;

    long startTime = 0;
    boolean connecting = false;
    boolean passwordEmpty = false;
    boolean shopClicked = false;
    boolean waitingForScan = false;
    private boolean visible = true;

    WifiObj connectedWifi = null;
    WifiObj pendingWifi = null;
    WifiObj lastWifi = null;

    View.OnClickListener itemClickListener = null;
    boolean refreshing = false;
    LocationInfo locationHelper = null;
    boolean needRestore = false;
    private boolean firstRun = true;

    @SuppressLint("HandlerLeak")
    Handler networkHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (onOffText.getVisibility() == View.VISIBLE) {
                needRestore = true;
            }

            NetworkInfo info = (NetworkInfo) msg.obj;
            if (info == null) {
                return;
            }
            Log.i("wifi", "newtorkhandler, from: " + info.getTypeName() + " to: " + info.getState().name());

            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    networkHandler.postDelayed(refreshTask, 1000);
                } else if (info.getState() == NetworkInfo.State.DISCONNECTED) {
                    if (wifiService.isWifiEnabled() && filteredWifiList.size() == 0) {
                        loadNearbyWifis();
                    }
                }
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    refreshWifiState();
                    networkHandler.postDelayed(refreshTask, 1000);
                }
            }
        }
    };

    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refreshWifiState();
        }
    };

    Handler delayHandler = new Handler();
    Runnable scanTimeoutTask = new Runnable() {
        @Override
        public void run() {
            waitingForScan = false;
            wifiAdapter.setData(filteredWifiList);
            refreshing = false;
        }

    };

    Handler connectHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            connecting = false;
            Toast toast = (Toast) msg.obj;
            toast.show();
        }
    };
    Runnable connectTask = new Runnable() {
        @Override
        public void run() {
            connecting = false;
            AppConfig.getTempSsids().add(pendingWifi.getSsid());
            Toast toast = Toast.makeText(FoodIndexActivity.this, getString(R.string.fmt_connect_success, pendingWifi.getSsid()), Toast.LENGTH_SHORT);
            Message msg = new Message();
            msg.obj = toast;
            connectHandler.sendMessage(msg);
            lastWifi = pendingWifi;
            connectedWifi = null;
            shopClicked = false;
            openShopDetail();
            messageHandler.post(connectedTask);
        }
    };
    Handler hideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            rootWifiLayout.setVisibility(View.GONE);
        }
    };
    private Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            hideHandler.sendEmptyMessage(0);
        }
    };

    // The int holds the address with its lowest byte first.
    private String formatIp(int ip) {
        return new StringBuilder().append(ip & 0xff).append('.').append((ip >> 8) & 0xff).append('.').append((ip >> 16) & 0xff).append('.')
                .append((ip >> 24) & 0xff).toString();
    }

    private void updateDots(int currentPage) {
        for (int i = 0; i < dotImages.length; i++) {
            if (i == currentPage) {
                dotImages[i].setBackgroundResource(R.drawable.yellow_dot);
            } else {
                dotImages[i].setBackgroundResource(R.drawable.dark_dot);
            }
        }
    }

    private void showShareDialog(final WifiObj wifi) {
        if (!connecting) {
            connecting = true;
            boolean isMine = false;
            if (AppConfig.getMember() != null && AppConfig.getMember().getId() != null) {
                isMine = wifi.getShareBy() == AppConfig.getMember().getId();
            }
            WifiDialogBuilder dialogBuild = new WifiDialogBuilder(FoodIndexActivity.this);
            dialogBuild.setSsid(wifi.getSsid()).setSignal(wifi.getSignalText()).setSecure(wifi.getSecureText()).setPassword(wifi.getPassword())
                    .setPasswordEditable(false).setShowShareBy(Boolean.valueOf(true)).setOwner(Boolean.valueOf(isMine))
                    .setShareByName(wifi.getShareByName()).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
            dialogBuild.setPositiveButton(R.string.stop_share, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    final List<WifiObj> wifiList = new ArrayList<WifiObj>();
                    wifiList.add(wifi);
                    new AsyncTask<Void, Void, String>() {

                        @Override
                        protected String doInBackground(Void... params) {

                            return AppConfig.getShareManager().submit(wifiList, "unshare");

                        }

                        @Override
                        protected void onPostExecute(String result) {
                            connecting = false;
                            if (TextUtils.isEmpty(result)) {
                                NotificationHelper.show(FoodIndexActivity.this, "", "", 5);
                                wifiService.resetConnection();

                                Toast.makeText(FoodIndexActivity.this, getString(R.string.msg_stop_sharing_success, wifi.getSsid()), Toast.LENGTH_SHORT)
                                        .show();
                            } else {
                                NotificationHelper.show(FoodIndexActivity.this, getString(R.string.msg_stop_sharing_failed, wifi.getSsid()), "", 5);
                                wifiAdapter.setData(filteredWifiList);

                            }
                            Log.i("wifi", "");
                            refreshWifiState();
                            messageHandler.sendEmptyMessage(3);
                        }
                    }.execute();
                }
            });
            WifiDialog dialog = dialogBuild.create();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    connecting = false;
                }
            });
            dialog.show();
        }
    }

    @Override
    protected void initActivity() {
        setContentView(R.layout.food_index);
        NotificationHelper.init(this);
        startService(new Intent("com.talberio.notification.WifiBkgService").setPackage(getPackageName()));

        WifiBkgService.attach();
        instance = this;
        signalImage = (ImageView) findViewById(R.id.img_sig);
        connectedImage = (ImageView) findViewById(R.id.img_connected);
        loadingImage = (ImageView) findViewById(R.id.img_loading);
        noWifiText = (TextView) findViewById(R.id.txt_no_wifi);

        profileImage = (ImageView) findViewById(R.id.top_img_profile);

        wifiClosedText = (TextView) findViewById(R.id.txt_wifi_closed);
        rootWifiLayout = findViewById(R.id.layout_root_wifi);
        ssidText = (TextView) findViewById(R.id.txt_ssid);
        shopText = (TextView) findViewById(R.id.txt_shop);
        linkingText = (TextView) findViewById(R.id.txt_linking);
        linkNumText = (TextView) findViewById(R.id.txt_linknum);

        titleText2 = (TextView) findViewById(R.id.txt_ttitle2);

        findShopText = (TextView) findViewById(R.id.txt_findshop);
        goShopText = (TextView) findViewById(R.id.txt_goshop);
        speedText = (TextView) findViewById(R.id.txt_speed);

        shareText = (TextView) findViewById(R.id.txt_share);

        mapText = (TextView) findViewById(R.id.txt_map);

        onOffText = (TextView) findViewById(R.id.txt_on_off);
        itemView = findViewById(R.id.item_view);
        layoutFirst = findViewById(R.id.layout_v);
        layoutSecond = findViewById(R.id.layout_v1);
        layoutThird = findViewById(R.id.layout_v2);
        searchEdit = (EditText) findViewById(R.id.edt_search);
        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == 66) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    filteredWifiList.clear();
                    String filterKey = searchEdit.getText().toString();
                    if (!TextUtils.isEmpty(filterKey)) {
                        Log.i("wifi", "");
                        for (WifiObj wifi : pendingWifiList) {
                            if (wifi.getSsid().contains(filterKey)) {
                                filteredWifiList.add(wifi);
                            }
                        }
                    } else {
                        filteredWifiList.addAll(pendingWifiList);
                    }
                    wifiAdapter.setData(filteredWifiList);
                }
                return false;
            }
        });

        wifiListView = (PullToRefreshListView) findViewById(R.id.list_wifis);
        adImage = (ImageView) findViewById(R.id.img_ad);
        adPager = (ViewPager) findViewById(R.id.pager);
        adPager.setCurrentItem(300);
        // for slide ad
        adPager.setOnPageChangeListener(this);
        ((ListView) wifiListView.getRefreshableView()).setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position > 1 && wifiAdapter.getCount() > 0) {
                    final WifiObj wifi = (WifiObj) wifiAdapter.getItem(position - 2);
                    if (wifi != null && wifi.getShopId() < 1) {
                        connectWifi(wifi);
                    } else {
                        openShopDetail();
                    }
                }
            }
        });

        onOffText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wifiListView.getVisibility() == View.VISIBLE) {
                    itemView.setVisibility(View.GONE);
                    layoutThird.setVisibility(View.GONE);
                    layoutFirst.setVisibility(View.GONE);
                    layoutSecond.setVisibility(View.GONE);
                    onOffText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.msp_down), null, null, null);
                } else {
                    if (AppConfig.getWifiService().isWifiEnabled()) {
                        itemView.setVisibility(View.VISIBLE);

                        layoutThird.setVisibility(View.VISIBLE);
                        layoutFirst.setVisibility(View.VISIBLE);
                        layoutSecond.setVisibility(View.VISIBLE);
                        onOffText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.msp_up_coll), null, null, null);
                        loadNearbyWifis();
                        if (AppConfig.getWifiService().getScanResults() != null && AppConfig.getWifiService().getScanResults().size() != 0) {
                            noWifiText.setVisibility(View.GONE);
                        } else {
                            noWifiText.setVisibility(View.VISIBLE);
                        }

                    }
                }
            }
        });

        wifiListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // clear search text edit
                searchEdit.setText("");
                if (AppConfig.getWifiService().isWifiEnabled()) {
                    AppConfig.getWifiService().startScan();
                    refreshing = true;
                    filteredWifiList.clear();
                    delayHandler.removeCallbacks(scanTimeoutTask);
                    delayHandler.postDelayed(scanTimeoutTask, 5000);
                } else if (refreshView != null) {
                    refreshView.onRefreshComplete();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        loadNearbyWifis();
        // Load pull down image from resource
        wifiListView.getLoadingLayoutProxy().setLoadingDrawable(getResources().getDrawable(R.drawable.rotate));
        wifiListView.getLoadingLayoutProxy().setRefreshingLabel("");
        itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("wifi", "");
                if (v.getTag() != null) {
                    showShareConnectDialog((WifiObj) v.getTag());
                }
            }
        };
        wifiAdapter = new WifiAdapter(this, this);
        wifiListView.setAdapter(wifiAdapter);

        wifiService = new DataService(this, this) {
            @Override
            public boolean eventListenerEnable() {
                return visible;
            }

            @Override
            public boolean eventErrorListenerEnable() {
                return true;
            }

            @Override
            public boolean needConnectNow() {
                return false;
            }
        };

        wifiService.notifyEnabled = AppConfig.getSettings().getNotifyEnabled();
        wifiService.autoConnect = AppConfig.getSettings().getAutoConnect();
        wifiService.autoScan = AppConfig.getSettings().getAutoScan();
        wifiService.scanInterval = AppConfig.getSettings().getScanInterval();

        wifiService.setCallback(this);

        AppConfig.setWifiService(wifiService);

        // attach clicklistener

        goShopText.setOnClickListener(this);

        speedText.setOnClickListener(this);
        shareText.setOnClickListener(this);
        mapText.setOnClickListener(this);

        profileImage.setOnClickListener(this);
        findShopText.setOnClickListener(this);

        // start loading location
        startLocation();

        startTime = System.currentTimeMillis();

        if (wifiService.getScanResults() != null && wifiService.getScanResults().size() > 0) {
            Log.i("wifi", "");
            onWifiListLoaded(WifiUtils.toWifiList(wifiService.getScanResults()));
        }
        initAdSlider();

        super.initActivity();
    }

    @Override
    public void onPageSelected(int position) {
        updateDots(position % dotImages.length);
        if (autoSlideTimer != null) {
            autoSlideTimer.cancel();
        }
        autoSlideTimer = new Timer();
        autoSlideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                messageHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        adPager.setCurrentItem(adPager.getCurrentItem() + 1);
                    }
                });
            }
        }, 3000);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    void showShareConnectDialog(final WifiObj wifi) {

        boolean notShared = AppConfig.getShareManager().findShared(
                WifiUtils.findScanResult(wifi.getSsid(), AppConfig.getWifiService().getScanResults())) == null;

        if (notShared) {

            final WifiDialogBuilder dialogBuild = new WifiDialogBuilder(FoodIndexActivity.this);
            dialogBuild.setSsid(wifi.getSsid()).setSignal(wifi.getSignalText()).setSecure(wifi.getSecureText()).setPasswordEditable(notShared)
                    .setPassword(wifi.getPassword())
                    .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            dialogBuild.setPositiveButton(R.string.share, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppConfig.getShareManager().save(wifi, dialogBuild.getPassword());
                }

            });

            WifiDialog dialog = dialogBuild.create();
            dialog.show();

        }
    }

    @Override
    public void onError(String msg) {
        Message message = new Message();
        message.what = 1;
        message.obj = msg;
        messageHandler.sendMessage(message);

        NotificationHelper.show(this, "" + msg, "", 3);
    }

    @Override
    public void onWifiListLoaded(List<WifiObj> wifis) {
        if (visible) {
            if (loadingImage.getVisibility() == View.VISIBLE) {
                loadingImage.setVisibility(View.GONE);
            }
            wifiList = wifis;
            filteredWifiList.clear();
            if (wifis != null && wifis.size() > 0) {
                if (wifiService.isWifiEnabled()) {
                    filteredWifiList.addAll(wifis);
                    WifiInfo info = wifiService.getConnectionInfo();
                    if (connectedWifi == null) {
                        if (lastWifi == null) {
                            if (info != null && info.getLinkSpeed() > 10) {
                                connectWifi(wifiService.getCurrentWifi());
                                return;
                            }
                        }
                    }

                    // the connected or pending wifi is shown above the list
                    for (WifiObj wifi : filteredWifiList) {
                        if (lastWifi != null && wifi.getSsid().equals(lastWifi.getSsid()) || connectedWifi != null && wifi.getSsid().equals(connectedWifi.getSsid())) {
                            filteredWifiList.remove(wifi);
                            break;
                        }
                    }
                    if (noWifiText.getVisibility() == View.VISIBLE) {
                        noWifiText.setVisibility(View.GONE);
                    }
                } else {
                    connectedWifi = null;
                    lastWifi = null;
                }
            } else {
                connectedWifi = null;
                lastWifi = null;
            }

            pendingWifiList = new ArrayList<WifiObj>(filteredWifiList);
            wifiAdapter.setData(filteredWifiList);
            wifiListView.onRefreshComplete();

            waitingForScan = false;
            Log.i("wifi", "");
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    void connectWifi(final WifiObj wifi) {
        if (!connecting) {
            connecting = true;
            // open networks go straight to the pending state unless the service allows connecting them here
            if (wifi.getSecureType().intValue() != 17 || AppConfig.getWifiService().isOpenConnectAllowed()) {
                passwordEmpty = TextUtils.isEmpty(wifi.getPassword());
                // connect and show dialog
                final WifiDialogBuilder dialogBuild = new WifiDialogBuilder(FoodIndexActivity.this);
                dialogBuild.setSsid(wifi.getSsid()).setSignal(wifi.getSignalText()).setSecure(wifi.getSecureText()).setPasswordEditable(true)
                        .setPassword(wifi.getPassword())
                        .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                dialogBuild.setPositiveButton(R.string.connect, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        pendingWifi = wifi;
                        connectedImage.setVisibility(View.GONE);
                        connectHandler.postDelayed(connectTask, 2000);
                        Log.i("wifi", "");
                        wifi.setPassword(dialogBuild.getPassword());
                        AppConfig.getWifiService().connect(wifi);
                    }

                });

                WifiDialog dialog = dialogBuild.create();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        connecting = false;
                    }
                });
                dialog.show();
            } else {
                enterPendingConnect(wifi);
            }
        }
    }

    @Override
    public void onConnected(String ssid) {
        // the Wi-Fi asked for is joined: it is the connected one, with the shop the server knows for its MAC
        if (lastWifi != null && ssid.equals(lastWifi.getSsid())) {
            for (WifiObj known : filteredWifiList) {
                if (known.getShopId() > 0 && lastWifi.getMac().equalsIgnoreCase(known.getMac())) {
                    lastWifi.setShopId(known.getShopId());
                    lastWifi.setShopName(known.getShopName());
                }
            }
            connectedWifi = lastWifi;
            lastWifi = null;
            AppConfig.networkChanged = false;
        }
        networkHandler.postDelayed(refreshTask, 1000);
        Message message = new Message();
        message.what = 2;
        message.obj = ssid;
        messageHandler.sendMessage(message);
    }

    void loadAds() {
        if (AppConfig.getAds().size() <= 1) {
            ApiTask apiTask = new ApiTask(this, "wifiApi", "") {
                @Override
                protected void onPostExecute(ModelApi result) {
                    if (result.getError() == ErrorCode.OK) {
                        @SuppressWarnings("unchecked")
                        List<AdObj> dataList = (List<AdObj>) result.getData();
                        if (dataList != null && dataList.size() > 0) {
                            AppConfig.setAds(dataList);
                            initAdSlider();
                        }
                    }
                }
            };
            apiTask.addArgs(new Argument("type", ""));
            apiTask.execute();
        }
    }

    void enterPendingConnect(final WifiObj wifi) {
        lastWifi = wifi;
        connectedWifi = null;
        connecting = false;
        AppConfig.getTempSsids().add(wifi.getSsid());
        messageHandler.post(connectedTask);
    }

    @Override
    public void onConnectFailed(String message) {
        connectHandler.removeCallbacks(connectTask);
        Toast.makeText(FoodIndexActivity.this, message + getString(R.string.err_connect_fail), Toast.LENGTH_SHORT).show();

        NotificationHelper.show(this, "", "", 5);
        wifiService.resetConnection();

        Message msg = new Message();
        msg.what = 3;
        msg.obj = message;
        messageHandler.sendMessage(msg);
    }

    void initAdSlider() {
        if (AppConfig.getAds().size() > 0) {
            if (AppConfig.getAds().size() == 1) {
                final AdObj ad = (AdObj) AppConfig.getAds().get(0);

                if (ad.getImage() != null) {
                    adImage.setImageBitmap(ad.getImage());
                } else {
                    new ImageLoadTask(adImage).execute(ApiConfig.serverUrl + "?type=image&url=" + ad.getUrl());
                }
                if (ad.getShopId() > 0) {
                    adImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(FoodIndexActivity.this, ShopDetailActivity.class);
                            intent.putExtra("id", ad.getShopId());
                            startActivity(intent);
                        }
                    });
                }
            } else {
                ViewGroup dotsLayout = (ViewGroup) findViewById(R.id.layout_dot);
                adImage.setVisibility(View.GONE);
                adPager.setVisibility(View.VISIBLE);

                dotImages = new ImageView[AppConfig.getAds().size()];
                dotsLayout.removeAllViews();
                for (int i = 0; i < dotImages.length; i++) {

                    ImageView imageView = new ImageView(this);
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
                    dotImages[i] = imageView;

                    if (i == 0) {
                        dotImages[i].setBackgroundResource(R.drawable.yellow_dot);
                    } else {
                        dotImages[i].setBackgroundResource(R.drawable.dark_dot);
                    }

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    layoutParams.leftMargin = 5;
                    layoutParams.rightMargin = 5;

                    dotsLayout.addView(imageView, layoutParams);

                }
                adImages = new ImageView[AppConfig.getAds().size()];
                for (int i = 0; i < adImages.length; i++) {
                    ImageView imageView = new ImageView(this);
                    adImages[i] = imageView;
                    final AdObj adObj = (AdObj) AppConfig.getAds().get(i);
                    if (adObj.getImage() != null) {
                        imageView.setImageBitmap(adObj.getImage());
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    } else {
                        ImageLoadTask task = new ImageLoadTask(imageView) {
                        };
                        PlaceholderDrawable dr = new PlaceholderDrawable(getResources(),
                                BitmapFactory.decodeResource(getResources(), R.drawable.ad), task);

                        // show the placeholder until the image is loaded
                        imageView.setImageDrawable(dr);
                        task.execute(ApiConfig.serverUrl + "?type=image&url=" + ((AdObj) AppConfig.getAds().get(i)).getUrl());

                    }
                    if (adObj.getShopId() > 0) {
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(FoodIndexActivity.this, ShopDetailActivity.class);
                                intent.putExtra("id", adObj.getShopId());
                                startActivity(intent);
                            }
                        });
                    }
                }
                adPager.setAdapter(new PagerAdapter() {

                    @Override
                    public boolean isViewFromObject(View view, Object object) {
                        return view == object;
                    }

                    @Override
                    public int getCount() {
                        return Integer.MAX_VALUE;
                    }

                    @Override
                    public Object instantiateItem(ViewGroup container, int position) {
                        ImageView img = null;

                        if (adImages[position % adImages.length].getParent() != null) {
                            img = adImages[position % adImages.length];
                        } else {
                            if (adImages[position % adImages.length] != null) {
                                ((ViewPager) container).addView(adImages[position % adImages.length]);

                                img = adImages[position % adImages.length];
                            }
                        }

                        return img;
                    }

                    @Override
                    public void destroyItem(ViewGroup container, int position, Object object) {
                        ((ViewPager) container).removeView(adImages[position % adImages.length]);
                    }

                });
                adPager.setCurrentItem(300);
            }

            autoSlideTimer = new Timer();
            autoSlideTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    messageHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            adPager.setCurrentItem(adPager.getCurrentItem() + 1);

                        }
                    });
                }
            }, 3000);
        } else {
            loadAds();
        }

    }

    public void refreshWifiState() {
        boolean wifiEnabled = true;
        if (visible) {
            final String networkType = NetworkUtil.getNetworkType(this);
            if (networkType.equals("wifi")) {
                if (connectedWifi != null && !connectedWifi.getSsid().equals(wifiService.getCurrentSsid())) {
                    connectedWifi = null;
                    connectWifi(wifiService.getCurrentWifi());
                    return;
                }
                if (AppConfig.networkChanged) {
                    AppConfig.networkChanged = false;
                    connectedWifi = null;
                    connectWifi(wifiService.getCurrentWifi());
                    return;
                }
            } else {
                connectedWifi = null;
            }

            boolean shopEnabled;

            if (wifiService.isWifiEnabled() && (connectedWifi != null || lastWifi != null)) {
                if (connectedWifi != null) {
                    ssidText.setText(connectedWifi.getSsid());
                    linkingText.setVisibility(View.GONE);
                    linkNumText.setVisibility(View.GONE);
                    connectedImage.setVisibility(View.VISIBLE);
                    signalImage.setImageResource(wifiAdapter.getSignalIcon(connectedWifi));

                    if (connectedWifi.getShopId() != null && connectedWifi.getShopId().intValue() > 0) {
                        goShopText.setVisibility(View.VISIBLE);
                        findShopText.setVisibility(View.GONE);
                        shopText.setVisibility(View.VISIBLE);
                        shopText.setText(connectedWifi.getShopName());

                        if (shopClicked) {
                            linkingText.setText("");
                            linkingText.setVisibility(View.VISIBLE);
                            linkNumText.setVisibility(View.VISIBLE);
                            connectedImage.setVisibility(View.GONE);
                        }
                        shopEnabled = true;
                    } else {
                        goShopText.setVisibility(View.GONE);
                        findShopText.setVisibility(View.VISIBLE);
                        shopText.setVisibility(View.GONE);
                        shopEnabled = true;
                    }

                } else {
                    wifiEnabled = false;
                    shopEnabled = false;
                }
                if (lastWifi != null) {
                    ssidText.setText(lastWifi.getSsid());
                    linkingText.setText("");
                    linkingText.setVisibility(View.VISIBLE);
                    linkNumText.setVisibility(View.VISIBLE);
                    connectedImage.setVisibility(View.GONE);
                    signalImage.setImageResource(wifiAdapter.getSignalIcon(lastWifi));

                    goShopText.setVisibility(View.GONE);
                    findShopText.setVisibility(View.VISIBLE);
                    if (lastWifi.getShopId() != null && lastWifi.getShopId().intValue() > 0) {
                        shopText.setVisibility(View.VISIBLE);
                        shopText.setText(lastWifi.getShopName());
                    } else {
                        shopText.setVisibility(View.GONE);
                    }

                }

            } else {
                goShopText.setVisibility(View.GONE);
                findShopText.setVisibility(View.VISIBLE);
                linkingText.setVisibility(View.GONE);
                linkNumText.setVisibility(View.GONE);
                shopText.setVisibility(View.GONE);
                String account = "";
                try {
                    PhoneInfo info = new PhoneInfo(this);
                    account = info.getNumber();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (networkType.equals("") || networkType.equals("null")) {
                    if (wifiService.isWifiEnabled()) {
                        ssidText.setText("");
                    } else {
                        ssidText.setText("");
                    }
                    loadNearbyWifis();

                    connectedImage.setVisibility(View.GONE);
                    signalImage.setImageResource(R.drawable.no_connect);
                    wifiEnabled = false;
                }

                if (networkType.equals("")) {
                    ssidText.setText(account + "");
                    connectedImage.setVisibility(View.VISIBLE);
                    signalImage.setImageResource(R.drawable.ic_3g);
                }

                if (networkType.equals("")) {
                    ssidText.setText(account + "");
                    connectedImage.setVisibility(View.VISIBLE);
                    signalImage.setImageResource(R.drawable.ic_3g);
                }
                if (networkType.equals("")) {
                    ssidText.setText(account + "");
                    connectedImage.setVisibility(View.VISIBLE);
                    signalImage.setImageResource(R.drawable.ic_3g);
                }

                shopEnabled = false;
            }
            goShopText.setEnabled(shopEnabled);
            findShopText.setEnabled(wifiEnabled);

            speedText.setEnabled(shopEnabled);
            shareText.setEnabled(wifiEnabled);
            mapText.setEnabled(wifiEnabled);

            if (wifiService.isWifiEnabled()) {

                onOffText.setVisibility(View.VISIBLE);
                onOffText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.msp_up_coll), null, null, null);
                if (wifiService.getScanResults() == null || wifiService.getScanResults().size() == 0) {
                    noWifiText.setVisibility(View.VISIBLE);
                } else {
                    noWifiText.setVisibility(View.GONE);
                }

            } else {
                onOffText.setVisibility(View.GONE);
                if (needRestore) {
                    itemView.setVisibility(View.VISIBLE);
                    layoutThird.setVisibility(View.VISIBLE);
                    layoutFirst.setVisibility(View.VISIBLE);
                    layoutSecond.setVisibility(View.VISIBLE);
                    onOffText.setVisibility(View.GONE);
                    needRestore = false;
                }

                if (networkType.equals("") || networkType.equals("") || networkType.equals("")) {
                    onOffText.setVisibility(View.VISIBLE);
                } else {
                    onOffText.setVisibility(View.GONE);
                }

                if (filteredWifiList.size() > 0) {
                    filteredWifiList.clear();
                    pendingWifiList.clear();
                    wifiAdapter.setData(filteredWifiList);
                }
            }
            Log.i("wifi", "");
        }
    }

    void loadAvatar() {
        if (AppConfig.getMember() != null) {
            final MemberObj member = AppConfig.getMember();
            if (TextUtils.isEmpty(member.getPhoto()) || member.getPhoto().equals("/")) {
                profileImage.setImageResource(R.drawable.tou_03);
            } else {
                if (member.getAvatar() == null) {
                    ImageLoadTask task = new ImageLoadTask(profileImage) {
                        @Override
                        protected void onPostExecute(Bitmap result) {
                            super.onPostExecute(result);
                            member.setAvatar(result);
                        }
                    };
                    PlaceholderDrawable dr = new PlaceholderDrawable(getResources(), profileImage.getDrawingCache(), task);
                    profileImage.setImageDrawable(dr);
                    task.execute(ApiConfig.serverUrl + "?type=image&url=" + member.getPhoto());
                } else {
                    profileImage.setImageBitmap(member.getAvatar());
                }
            }
        } else {
            profileImage.setImageResource(R.drawable.tou_03);
        }
    }

    void reportActive() {
        WifiInfo wifi = AppConfig.getWifiService().getConnectionInfo();
        MemberObj o = AppConfig.getMember();
        if (wifi != null) {
            o.setWifiMac(wifi.getBSSID());
            o.setWifiSsid(wifi.getSSID() != null ? wifi.getSSID().replace("\"", "") : "");
            o.setLocalMac(wifi.getMacAddress());
            o.setLocalIp(formatIp(wifi.getIpAddress()));
            if (AppConfig.getLocation().isValid()) {
                o.setActiveLng(AppConfig.getLocation().getLongitude());
                o.setActiveLat(AppConfig.getLocation().getLatitude());
            }

            ApiTask apiTask = new ApiTask(this, "memberApi", "active", o);
            apiTask.execute();
        }
    }

    void updateLocation() {
        if (connectedWifi != null) {
            connectedWifi.setLng(AppConfig.getLocation().getLongitude());
            connectedWifi.setLat(AppConfig.getLocation().getLatitude());
            AppConfig.getShareManager().save(connectedWifi, connectedWifi.getTryPassword());
        }
    }

    void uploadLogs() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String dir = Environment.getExternalStorageDirectory().getPath() + "";
            File dirFile = new File(dir);

            if (dirFile.exists()) {
                for (File logFile : dirFile.listFiles()) {
                    StringBuffer buffer = new StringBuffer();
                    FileInputStream in = null;
                    BufferedReader reader = null;
                    try {
                        in = new FileInputStream(logFile);
                        reader = new BufferedReader(new InputStreamReader(in));
                        String line = "";
                        while ((line = reader.readLine()) != null) {
                            buffer.append(line);
                        }

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (reader != null) {
                                reader.close();
                            }
                            if (in != null) {
                                in.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }

                    if (buffer.length() > 0) {
                        // upload the errors
                        LogObj log = new LogObj();
                        log.setLogLevel("");
                        log.setClass_("android");
                        log.setMethod("");
                        log.setOprTime(new Date());
                        if (AppConfig.isLoggedIn()) {
                            log.setUserId(AppConfig.getMember().getId());
                            log.setUserName(AppConfig.getMember().getName());
                        } else {
                            log.setUserId(0);
                            log.setUserName("");
                        }

                        log.setMsg(buffer.toString());

                        ApiTask task = new ApiTask(this, "wifiApi", "addLog", log, logFile) {
                            @Override
                            protected void onPostExecute(ModelApi result) {
                                if (result.getError() == ErrorCode.ERR_FAIL) {
                                    File file = (File) result.getTag();
                                    if (file != null) {
                                        file.renameTo(new File(result.getTag() + ".err"));
                                    }
                                } else {
                                    File file = (File) result.getTag();
                                    if (file != null) {
                                        file.delete();
                                    }
                                }
                            }
                        };
                        task.execute();
                    }
                }

            }
        }
    }

    public void openShopDetail() {
        if (connectedWifi != null && connectedWifi.getShopId() > 0) {
            Intent intent = new Intent(this, ShopDetailActivity.class);
            intent.putExtra("id", connectedWifi.getShopId());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            shopClicked = false;
        }
    }

    public void startLocation() {
        if (locationClient == null) {
            locationClient = new LocationClient(getApplicationContext());
            locationListener = new BDLocationListener() {

                @Override
                public void onReceiveLocation(BDLocation location) {

                    if (location != null) {
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = location;
                        messageHandler.sendMessage(msg);
                    }
                }
            };
            locationClient.registerLocationListener(locationListener);

            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            option.setCoorType("");
            option.setProdName("BaiduLocation");
            option.setScanSpan(1000);
            option.setIsNeedAddress(true);
            locationClient.setLocOption(option);
        }
        Log.i("Baidu", "BaiduMapMyLocationActivity \u5f00\u542f\u5b9a\u4f4d");
        locationClient.start();
    }

    public void stopLocation() {
        locationClient.stop();
    }

    @SuppressLint("HandlerLeak")
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.i("wifi", "");
            switch (msg.what) {
                case 0:
                    if (!visible) {
                        stopLocation();
                        return;
                    }
                    loadNearbyWifis();
                    break;
                case 1:
                    Toast.makeText(FoodIndexActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    refreshWifiState();
                    break;
                case 3:
                    refreshWifiState();
                    break;
                case 4:
                    loadAvatar();
                    break;
                case 5:
                    break;
            }
        }
    };

    Runnable connectedTask = new Runnable() {
        @Override
        public void run() {
            messageHandler.sendEmptyMessage(3);
            updateLocation();
        }
    };

    void loadNearbyWifis() {
        if (AppConfig.getLocation() == null) {
            pendingWifiList.clear();
            waitingForScan = true;
            delayHandler.postDelayed(scanTimeoutTask, 5000);
            wifiAdapter.setData(filteredWifiList);
        } else {

            pendingWifiList.clear();
            refreshing = true;
            ApiTask task = new ApiTask(getApplicationContext(), "wifiApi", "getFarWifis") {
                @SuppressWarnings("unchecked")
                @Override
                protected void onPostExecute(ModelApi result) {
                    delayHandler.removeCallbacks(scanTimeoutTask);
                    waitingForScan = false;
                    if (result != null && result.getError() == ErrorCode.OK) {
                        final List<WifiObj> list = (List<WifiObj>) result.getData();
                        if (list != null && list.size() > 0) {
                            if (wifiService.isWifiEnabled()) {
                                // the far list follows the last scan, replacing the far list loaded before
                                filteredWifiList.clear();
                                filteredWifiList.addAll(wifiList);
                                filteredWifiList.addAll(list);

                                WifiInfo info = wifiService.getConnectionInfo();
                                if (connectedWifi == null) {
                                    if (lastWifi == null) {
                                        if (info != null && info.getLinkSpeed() > 10) {
                                            connectWifi(wifiService.getCurrentWifi());
                                            return;
                                        }
                                    }
                                }

                                for (WifiObj wifi : filteredWifiList) {
                                    if (lastWifi != null && wifi.getSsid().equals(lastWifi.getSsid()) || connectedWifi != null && wifi.getSsid().equals(connectedWifi.getSsid())) {
                                        filteredWifiList.remove(wifi);
                                        break;
                                    }
                                }

                                if (noWifiText.getVisibility() == View.VISIBLE) {
                                    noWifiText.setVisibility(View.GONE);
                                }
                            } else {
                                connectedWifi = null;
                                lastWifi = null;
                            }
                        } else {
                            connectedWifi = null;
                            if (AppConfig.getWifiService().isWifiEnabled()) {
                                noWifiText.setVisibility(View.GONE);
                            } else {

                                noWifiText.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        connectedWifi = null;
                        noWifiText.setVisibility(View.VISIBLE);
                    }
                    pendingWifiList = new ArrayList<WifiObj>(filteredWifiList);
                    wifiAdapter.setData(filteredWifiList);
                    wifiListView.onRefreshComplete();
                    refreshing = false;

                    Log.i("wifi", "");
                }
            };
            task.addArgs(new Argument("lng", AppConfig.getLocation().getLongitude()), new Argument("lat", AppConfig.getLocation().getLatitude()), new Argument("", 50), new Argument("pos", 0),
                    new Argument("size", 20));
            task.execute();
        }
    }

    void saveSharedWifis() {
        List<String> list = AppConfig.getTempSsids();
        if (list.size() > 0) {
            AppConfig.getWifiService().removeNetworks(list);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {

            case R.id.txt_speed:
                startActivity(new Intent(this, SpeedActivity.class));
                shopClicked = false;
                break;

            case R.id.top_img_profile:
                if (AppConfig.getMember() == null) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    startActivity(new Intent(this, ProfileActivity.class));
                }
                shopClicked = false;
                break;
            case R.id.btn_setting:
                startActivity(new Intent(this, SettingActivity.class));
                shopClicked = false;
                break;
            case R.id.txt_findshop:
                startActivity(new Intent(this, FoodShopActivity.class));
                shopClicked = false;
                break;
            case R.id.txt_goshop:
                openShopDetail();
                break;
            case R.id.txt_share:

            	intent = new Intent(this, Share1Activity.class);
            	intent.putExtra("shopManage", 1);
            	startActivity(intent);

                break;
            case R.id.txt_map:
                intent = new Intent(this, MapShopActivity.class);
                intent.putExtra("canSwitch", true);
                startActivity(intent);
                shopClicked = false;
                break;
            case R.id.img_sig:
            case R.id.txt_wifi:
                openShopDetail();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        AppConfig.getWifiService().release();
        try {
            saveSharedWifis();
        } catch (Exception e) {
        }
        WifiBkgService.detach();
        instance = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast.makeText(FoodIndexActivity.this, getString(R.string.info_exit_confirm), Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
            }
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onPause() {
        visible = false;
        AppConfig.saveState();
        super.onPause();
    }

    @Override
    protected void onResume() {
        visible = true;
        refreshWifiState();
        super.onResume();

        loadAvatar();
        if (AppConfig.isLoggedIn()) {
            reportActive();
        }

        hideHandler.removeCallbacks(hideTask);
        hideHandler.postDelayed(hideTask, 1000);
    }
}
