/*
 * Runs the app's main screen: a ViewPager with three pages (ap, find, intro) kept in step with a
 * radio-button menu, under a header showing the member's name, avatar, order count, medal icons
 * and current network. onCreate binds the views and listeners, builds a WifiStateListener with the
 * user's connect, scan and notify settings and registers it with the application as the data
 * service, then starts location updates. onResume redraws the user info and network label, onPause
 * uploads medal logs, and onDestroy stops location, releases the data service and saves cached
 * tags. Header expand and collapse are driven both by clicks and by vertical swipes, which toggle
 * the same three views. The remaining helpers build member, Wi-Fi or log objects and hand them to
 * asynchronous upload tasks.
 */
package com.talberio.activity;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.talberio.R;
import com.talberio.activity.member.ProfileActivity;
import com.talberio.activity.shop.ShopOrderListActivity;
import com.talberio.activity.shop.IntroFragment;
import com.talberio.config.ApiConfig;
import com.talberio.config.ApiTask;
import com.talberio.framework.IApplication;
import com.talberio.obj.LogObj;
import com.talberio.obj.MedalObj;
import com.talberio.obj.MemberObj;
import com.talberio.obj.WifiObj;
import com.talberio.data.DataService;
import com.talberio.util.PlaceholderDrawable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * The activity is its own listener for page changes, clicks and menu checks, so each callback
 * dispatches on a page index or a view id.
 */
public class IndexActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {
    /**
     * Y position of the last ACTION_DOWN, compared with the ACTION_UP position in onTouchEvent to
     * detect a swipe.
     */
    private float touchStartY;
    IApplication app;

    ImageView activeMedalIcon;
    ImageView shareMedalIcon;
    ImageButton orderButton;
    RadioButton findRadio;
    private LocationClient locationClient;
    public BDLocationListener locationListener;
    ImageView foodMedalIcon;

    /**
     * Created in onCreate and also passed to app.setDataService; updateWifiStatus reads this field
     * directly while the other helpers go through app.getDataService().
     */
    DataService wifiHelper;
    ImageButton settingButton;
    TextView orderCountText;
    IntroFragment introFragment;
    RadioButton apRadio;
    RadioButton meRadio;
    TextView wifiText;
    TextView userNameText;
    TextView orderText;
    ImageView profileImage;

    ImageView topProfileImage;
    ImageView signalImage;
    ArrayList<Fragment> pages;
    FindFragment findFragment;
    RadioGroup menuGroup;
    FrameLayout falloutLayout;
    LinearLayout orderCountLayout;

    private RelativeLayout scrollLayout;
    ToggleButton wifiSwitch;
    ViewPager pager;
    com.talberio.activity.wifi.ApFragment apFragment;
    /**
     * Starts at 0, so the first BACK press always falls outside the two-second window and only
     * shows the toast.
     */
    long lastBackPressTime;
    ImageView topArrowImage;
    long pressStartTime;
    boolean ready;
    boolean menuOpen;
    /**
     * Handler and refreshTask are built in the constructor with a reference to this activity, so
     * both exist before onCreate runs.
     */
    Handler handler;
    Runnable refreshTask;
    Integer currentIndex;

    /**
     * View fields stay null until onCreate binds them; only plain state and the handler objects
     * are set up here.
     */
    public IndexActivity() {
        ready = false;
        pages = new ArrayList();
        lastBackPressTime = 0L;
        pressStartTime = 0L;
        currentIndex = Integer.valueOf(0);
        menuOpen = false;
        handler = new IndexHandler(this);
        refreshTask = new RefreshRunnable(this);
    }

    // Converts an IPv4 address stored little-endian in an int to dotted notation.
    private String ipToString(int i) {
        return (new StringBuilder()).append(i & 0xff).append(".").append(i >> 8 & 0xff).append(".").append(i >> 16 & 0xff).append(".").append(i >> 24 & 0xff).toString();
    }

    /**
     * Looks up medals with ids 1, 2 and 3 and sets the active, share and food icons to the
     * drawable for the medal's level. A missing medal, level 1, or a level with no case leaves the
     * icon as laid out. It needs a logged-in member, because findMedal reads the member's medal
     * list.
     */
    private void updateMedalIcons() {
        MedalObj medalobj = findMedal(1);
        if (medalobj != null && medalobj.getLevels().intValue() > 1)
            switch (medalobj.getLevels()) {
                default:
                    break;

                case 2:
                    activeMedalIcon.setImageResource(R.drawable.icon_hot_lv2);
                    break;

                case 3:
                    activeMedalIcon.setImageResource(R.drawable.icon_hot_lv3);
                    break;

                case 4:
                    activeMedalIcon.setImageResource(R.drawable.icon_hot_lv4);
                    break;

                case 5:
                    activeMedalIcon.setImageResource(R.drawable.icon_hot_lv5);
                    break;
            }
        medalobj = findMedal(2);
        if (medalobj != null && medalobj.getLevels().intValue() > 1)
            switch (medalobj.getLevels()) {
                default:
                    break;

                case 2:
                    shareMedalIcon.setImageResource(R.drawable.icon_share_lv2);
                    break;

                case 3:
                    shareMedalIcon.setImageResource(R.drawable.icon_share_lv3);
                    break;

                case 4:
                    shareMedalIcon.setImageResource(R.drawable.icon_share_lv4);
                    break;

                case 5:
                    shareMedalIcon.setImageResource(R.drawable.icon_share_lv5);
                    break;

                // The share medal goes up to level 6, while the other two stop at 5.
                case 6:
                    shareMedalIcon.setImageResource(R.drawable.icon_share_lv6);
                    break;
            }
        medalobj = findMedal(3);
        if (medalobj != null && medalobj.getLevels().intValue() > 1)
            switch (medalobj.getLevels()) {
                default:
                    break;

                case 2:
                    foodMedalIcon.setImageResource(R.drawable.icon_eat_lv2);
                    break;

                case 3:
                    foodMedalIcon.setImageResource(R.drawable.icon_eat_lv3);
                    break;

                case 4:
                    foodMedalIcon.setImageResource(R.drawable.icon_eat_lv4);
                    break;

                case 5:
                    foodMedalIcon.setImageResource(R.drawable.icon_eat_lv5);
                    break;
            }
    }

    /**
     * Labels the first connected mobile network with its type name and tag "3g". If
     * none is connected, the text set by the caller stays.
     */
    final void updateMobileNetwork() {
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
        ConnectivityManager connectivitymanager = (ConnectivityManager) getSystemService("connectivity");
        if (connectivitymanager != null) {
            NetworkInfo anetworkinfo[] = connectivitymanager.getAllNetworkInfo();
            if (anetworkinfo != null) {
                int i = 0;
                do {
                    if (i >= anetworkinfo.length)
                        break;
                    // Connected Wi-Fi and other types are passed over here; Wi-Fi is labelled by
                    // updateWifiStatus itself.
                    if (anetworkinfo[i].getState() == android.net.NetworkInfo.State.CONNECTED && anetworkinfo[i].getType() == ConnectivityManager.TYPE_MOBILE) {
                        signalImage.setImageResource(R.drawable.sangsig);
                        wifiText.setTag("3g");
                        wifiText.setText(anetworkinfo[i].getTypeName());
                        break;
                    }
                    i++;
                } while (true);
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps a menu check to a pager index, and refreshes the ap page whenever it is chosen.
        // Checking an id that is already checked, or moving the pager to its current page, fires
        // no further callback, so this method and onPageSelected stop after one round trip. The ap
        // page can still be refreshed from both.
        switch (checkedId) {
            default:
                break;

            case R.id.rdo_ap:
                pager.setCurrentItem(0);
                apFragment.refresh();
                break;

            case R.id.rdo_find:
                pager.setCurrentItem(1);
                break;

            case R.id.rdo_intro:
                pager.setCurrentItem(2);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // One handler serves every view registered in onCreate; an id with no case falls to
        // default and does nothing.
        switch (view.getId()) {
            default:
                break;

            case R.id.img_profile:
            case R.id.txt_user_name:
                // A null member means nobody is logged in, so the login screen opens instead of
                // the profile.
                if (app.getMember() == null)
                    startActivity(new Intent(this, LoginActivity.class));
                else
                    startActivity(new Intent(this, ProfileActivity.class));
                break;

            case R.id.top_img_profile:
                // This expands the header and hides the collapsed bar.
                scrollLayout.setVisibility(View.VISIBLE);
                topArrowImage.setVisibility(View.VISIBLE);
                falloutLayout.setVisibility(View.GONE);
                apFragment.refresh();
                break;

            case R.id.img_mainsig:
                apRadio.setChecked(true);
                break;

            case R.id.txt_wifi:
                apRadio.setChecked(true);
                break;

            // Collapses the header. The large avatar's drawable is copied into the small top image
            // first, so the collapsed bar shows the current picture.
            case R.id.btn_top_arrow:
                topArrowImage.setVisibility(View.GONE);
                scrollLayout.setVisibility(View.GONE);
                topProfileImage.setImageDrawable(profileImage.getDrawable());
                falloutLayout.setVisibility(View.VISIBLE);
                apFragment.refresh();
                break;

            case R.id.btn_setting:
                startActivity(new Intent(this, SettingActivity.class));
                break;

            case R.id.rdo_me:
                startActivity(new Intent(this, ProfileActivity.class));
                break;

            case R.id.rdo_find:
                validateIndex();
                break;

            // The three order views share one case. With no member, a short toast appears
            // (duration 0 is LENGTH_SHORT) and the login screen opens.
            case R.id.btn_order:
            case R.id.line_order_count:
            case R.id.txt_order:
                if (app.getMember() != null)
                    startActivity(new Intent(this, ShopOrderListActivity.class));
                else {
                    Toast.makeText(this, "\u60a8\u8fd8\u672a\u767b\u5f55\uff0c\u8bf7\u5148\u767b\u5f55", 0).show();
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;

            // The medal screen uses the same login gate, written with an early break instead of an
            // else.
            case R.id.layout_medal:
                if (app.getMember() != null) {
                    startActivity(new Intent(this, com.talberio.activity.medal.MainActivity.class));
                    break;
                }
                Toast.makeText(this, "\u60a8\u8fd8\u672a\u767b\u5f55\uff0c\u8bf7\u5148\u767b\u5f55", 0).show();
                startActivity(new Intent(this, LoginActivity.class));
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the menu in step when the user swipes the pager; this is the reverse of
        // onCheckedChanged.
        switch (position) {
            default:
                break;

            case 0:
                menuGroup.check(R.id.rdo_ap);
                apFragment.refresh();
                break;

            case 1:
                menuGroup.check(R.id.rdo_find);
                break;

            case 2:
                menuGroup.check(R.id.rdo_intro);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The pages are added as ap, find, intro, and that order fixes the pager indexes used by
        // both page handlers.
        super.onCreate(bundle);
        // The layout must be set before any findViewById call, or every lookup below returns null.
        setContentView(R.layout.index);
        app = (IApplication) getApplication();
        pager = (ViewPager) findViewById(R.id.pager);
        menuGroup = (RadioGroup) findViewById(R.id.rdog_menu);
        findRadio = (RadioButton) findViewById(R.id.rdo_find);
        apRadio = (RadioButton) findViewById(R.id.rdo_ap);
        meRadio = (RadioButton) findViewById(R.id.rdo_me);
        profileImage = (ImageView) findViewById(R.id.img_profile);
        topProfileImage = (ImageView) findViewById(R.id.top_img_profile);
        signalImage = (ImageView) findViewById(R.id.img_mainsig);
        userNameText = (TextView) findViewById(R.id.txt_user_name);
        wifiText = (TextView) findViewById(R.id.txt_wifi);
        orderCountText = (TextView) findViewById(R.id.txt_order_count);
        orderCountLayout = (LinearLayout) findViewById(R.id.line_order_count);
        orderText = (TextView) findViewById(R.id.txt_order);
        orderButton = (ImageButton) findViewById(R.id.btn_order);
        settingButton = (ImageButton) findViewById(R.id.btn_setting);
        wifiSwitch = (ToggleButton) findViewById(R.id.tg_switch_wifi);
        scrollLayout = (RelativeLayout) findViewById(R.id.layout_scroll);
        topArrowImage = (ImageView) findViewById(R.id.btn_top_arrow);
        falloutLayout = (FrameLayout) findViewById(R.id.falout_img);
        activeMedalIcon = (ImageView) findViewById(R.id.icon_medal_active);
        shareMedalIcon = (ImageView) findViewById(R.id.icon_medal_share);
        foodMedalIcon = (ImageView) findViewById(R.id.icon_medal_food);
        // The support fragment manager backs the adapter, so the pages belong to this activity's
        // fragment state.
        FragmentManager fragmentmanager = getSupportFragmentManager();
        findFragment = new FindFragment();
        apFragment = new com.talberio.activity.wifi.ApFragment();
        introFragment = new IntroFragment();
        pages.add(apFragment);
        pages.add(findFragment);
        pages.add(introFragment);
        pager.setAdapter(new TabPagerAdapter(fragmentmanager, pages));
        pager.setOnPageChangeListener(this);
        // A limit of 5 is more than the three pages need, so every fragment stays alive after the
        // first layout and none is rebuilt on a swipe.
        pager.setOffscreenPageLimit(5);
        menuGroup.setOnCheckedChangeListener(this);
        findRadio.setOnClickListener(this);
        meRadio.setOnClickListener(this);
        profileImage.setOnClickListener(this);
        topProfileImage.setOnClickListener(this);
        userNameText.setOnClickListener(this);
        orderButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        orderCountLayout.setOnClickListener(this);
        orderText.setOnClickListener(this);
        topArrowImage.setOnClickListener(this);
        wifiSwitch.setOnCheckedChangeListener(new WifiSwitchListener(this));
        wifiHelper = new WifiStateListener(this, this);
        // The three settings are copied in before the helper is registered, so they are already
        // set when other code fetches it through the application.
        wifiHelper.connectSetting = app.getAppHelper().getConnectSetting();
        wifiHelper.scanSetting = app.getAppHelper().getScanSetting();
        wifiHelper.notifySetting = app.getAppHelper().getNotifySetting();
        app.setDataService(wifiHelper);
        startLocation();
        // The "fromSOD" extra picks the opening page index; for example, 2 opens intro. When the
        // extra is absent, -1 is read and the pager stays on page 0.
        if (getIntent().getIntExtra("fromSOD", -1) >= 0)
            pager.setCurrentItem(getIntent().getIntExtra("fromSOD", -1));
        // Medal icons need a member's medal list, so guests skip this step.
        if (app.isLoggedIn())
            updateMedalIcons();
    }

    @Override
    protected void onDestroy() {
        // Location stops first, then the data service is released, then cached tags are saved; any
        // exception from the save is swallowed so super.onDestroy still runs.
        stopLocation();
        app.getDataService().release();
        try {
            flushWifiCache();
        } catch (Exception exception) {
        }
        super.onDestroy();
    }

    // Back must be pressed twice within two seconds to leave.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Returning true consumes BACK, so only the second press closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
                Toast.makeText(this, getString(R.string.info_exit_confirm), Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
            }
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onPause() {
        // Medal logs are sent each time this screen leaves the foreground, before the superclass
        // pause.
        app.uploadMedalLogs();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a login or profile change made in another screen shows up when
        // the user returns.
        updateUserInfo();
        updateWifiStatus();
        if (app.getMember() != null)
            orderCountText.setText((new StringBuilder()).append(app.getMember().getOrderCount()).toString());
    }

    /**
     * A vertical swipe of more than 100 px on the activity's own area toggles the header: down
     * expands it, up collapses it, shorter moves do nothing. The event is always passed on to
     * super.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean swipedUp = false;
        boolean swipedDown = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = event.getY();
                break;

            case MotionEvent.ACTION_UP:
                swipedDown = false;
                // Example: a touch that starts at y=200 counts as a downward swipe only if it ends
                // below 300, and as an upward swipe only if it ends above 100; ending at 250 does
                // neither.
                if (event.getY() > 100F + touchStartY)
                    swipedDown = true;
                swipedUp = false;
                if (event.getY() < touchStartY - 100F)
                    swipedUp = true;
                if (swipedDown) {
                    scrollLayout.setVisibility(View.VISIBLE);
                    topArrowImage.setVisibility(View.VISIBLE);
                    falloutLayout.setVisibility(View.GONE);
                }
                if (swipedUp) {
                    scrollLayout.setVisibility(View.GONE);
                    topArrowImage.setVisibility(View.GONE);
                    topProfileImage.setImageDrawable(profileImage.getDrawable());
                    falloutLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Searches the member's medals in list order and returns the first with a matching id, or null
     * if none matches. It calls app.getMember() without a null check, so callers must make sure a
     * member is logged in.
     */
    MedalObj findMedal(int id) {
        Iterator iterator = app.getMember().getMedals().iterator();
        MedalObj medalobj;
        do {
            if (!iterator.hasNext())
                break;
            medalobj = (MedalObj) iterator.next();
            // The int argument is boxed for equals, so an Integer id matches when its value is
            // equal.
            if (medalobj.getId().equals(id))
                return medalobj;
        } while (true);
        medalobj = null;
        return medalobj;
    }

    /**
     * Maps a value to one of four icons: 30 or less (negatives included) gives wifisig1, 31–50
     * wifisig2, 51–80 wifisig3, and above 80 wifisig4.
     */
    int signalIconForRssi(int rssi) {
        int icon;
        if (rssi <= 30)
            icon = R.drawable.wifisig1;
        else if (rssi > 30 && rssi <= 50)
            icon = R.drawable.wifisig2;
        else if (rssi > 50 && rssi <= 80)
            icon = R.drawable.wifisig3;
        else
            icon = R.drawable.wifisig4;
        return icon;
    }

    /**
     * Shows the SSID with the full-signal icon when Wi-Fi is on, connected and reports a link
     * speed. Otherwise it shows the no-Wi-Fi text and the empty-signal icon, then lets
     * updateMobileNetwork replace them if a mobile network is connected.
     */
    public void updateWifiStatus() {
        boolean wifiOn = wifiHelper.isWifiEnabled();
        if (wifiOn && wifiHelper.isWifiConnected()) {
            WifiInfo wifiinfo = wifiHelper.getConnectionInfo();
            // WifiInfo reports a link speed of -1 when it is unknown, so that case takes the
            // no-Wi-Fi branch.
            if (wifiinfo != null && wifiinfo.getLinkSpeed() > -1) {
                wifiText.setTag("wifi");
                // WifiInfo wraps SSIDs in double quotes; for example, "Home" with its quotes is
                // shown as Home.
                wifiText.setText(wifiinfo.getSSID().replace("\"", ""));
                signalImage.setImageResource(R.drawable.wifisig4);
            } else {
                wifiText.setText(getString(R.string.err_no_wifi));
                signalImage.setImageResource(R.drawable.wifisig0);
                updateMobileNetwork();
            }
        } else {
            wifiText.setText(getString(R.string.err_no_wifi));
            signalImage.setImageResource(R.drawable.wifisig0);
            updateMobileNetwork();
        }
    }

    /**
     * Fills the header from the logged-in member or resets it to the guest look. The avatar has
     * three cases: the default tou_03 image when there is no photo, an asynchronous download when
     * the photo has not been loaded yet, and the cached bitmap otherwise.
     */
    void updateUserInfo() {
        if (app.getMember() != null) {
            MemberObj memberobj = app.getMember();
            userNameText.setText(memberobj.getName());
            orderCountText.setText(String.valueOf(memberobj.getOrderCount()));
            updateMedalIcons();
            // An empty photo path or a bare "/" counts as no photo.
            if (TextUtils.isEmpty(app.getMember().getPhoto()) || app.getMember().getPhoto().equals("/")) {
                profileImage.setImageResource(R.drawable.tou_03);
                topProfileImage.setImageResource(R.drawable.tou_03);
            } else if (app.getMember().getAvatar() == null) {
                // The placeholder wraps the load task and is shown in both images while the
                // download runs. The request URL is the server URL with type=image and the
                // member's photo path as the url parameter.
                AvatarLoadTask avatarloadtask = new AvatarLoadTask(this, profileImage);
                PlaceholderDrawable placeholderdrawable = new PlaceholderDrawable(getResources(), profileImage.getDrawingCache(), avatarloadtask);
                profileImage.setImageDrawable(placeholderdrawable);
                topProfileImage.setImageDrawable(placeholderdrawable);
                avatarloadtask.execute(new String[]{(new StringBuilder()).append(ApiConfig.serverUrl).append("?type=image&url=").append(app.getMember().getPhoto()).toString()});
            } else {
                profileImage.setImageBitmap(app.getMember().getAvatar());
                topProfileImage.setImageBitmap(app.getMember().getAvatar());
            }
        } else {
            // Guest state: default avatar, zero orders, and the login label in place of a name.
            profileImage.setImageResource(R.drawable.tou_03);
            orderCountText.setText("0");
            userNameText.setText(getString(R.string.login));
        }
    }

    /**
     * Copies the current BSSID, unquoted SSID, device MAC and dotted IP into the member, plus
     * longitude and latitude if the app's location is valid, then sends the member through
     * memberApi/active. Nothing is sent without connection info, and a logged-in member is
     * required.
     */
    void reportActiveState() {
        WifiInfo wifiinfo = app.getDataService().getConnectionInfo();
        MemberObj memberobj = app.getMember();
        if (wifiinfo != null) {
            memberobj.setWifiMac(wifiinfo.getBSSID());
            String s;
            ApiTask apitask;
            // A null SSID is stored as an empty string, so the member never holds null here.
            if (wifiinfo.getSSID() != null)
                s = wifiinfo.getSSID().replace("\"", "");
            else
                s = "";
            memberobj.setWifiSsid(s);
            memberobj.setLocalMac(wifiinfo.getMacAddress());
            memberobj.setLocalIp(ipToString(wifiinfo.getIpAddress()));
            if (app.getLocation().isValid()) {
                memberobj.setActiveLng(app.getLocation().getLongitude());
                memberobj.setActiveLat(app.getLocation().getLatitude());
            }
            apitask = new ApiTask(this, "memberApi", "active", memberobj);
            apitask.execute(new Void[0]);
        }
    }

    /**
     * Runs only when Wi-Fi is connected and a member is logged in; the data service returns the
     * new networks for that member's id, and an empty list sends nothing.
     */
    void uploadWifiList() {
        if (app.getDataService().isWifiConnected() && app.getMember() != null) {
            List<WifiObj> list = app.getDataService().getNewWifis(app.getMember().getId());
            if (list.size() > 0) {
                WifiUploadTask wifiuploadtask = new WifiUploadTask(this, this, "wifiApi", "addNewWifis", list);
                wifiuploadtask.execute(new Void[0]);
            }
        }
    }

    /**
     * Reads each file under iwifi/crach on external storage into one string. readLine strips line
     * breaks, so the lines are joined end to end. Each non-empty result becomes an error-level
     * LogObj that is sent with LogUploadTask along with its source file. A file that fails partway
     * is still sent with the text read before the error.
     */
    void uploadCrashLogs() {
        // "mounted" is the value of Environment.MEDIA_MOUNTED.
        if (Environment.getExternalStorageState().equals("mounted")) {
            String s = (new StringBuilder()).append(Environment.getExternalStorageDirectory().getPath()).append("/iwifi/crach/").toString();
            File file = new File(s);
            if (file.exists()) {
                File afile[] = file.listFiles();
                for (File file1 : afile) {
                    StringBuffer stringbuffer = new StringBuffer();
                    FileInputStream fileinputstream = null;
                    BufferedReader bufferedreader = null;
                    try {
                        fileinputstream = new FileInputStream(file1);
                        bufferedreader = new BufferedReader(new InputStreamReader(fileinputstream));
                        for (String s1 = bufferedreader.readLine(); s1 != null; s1 = bufferedreader.readLine())
                            stringbuffer.append(s1);
                    } catch (FileNotFoundException filenotfoundexception) {
                        filenotfoundexception.printStackTrace();
                    } catch (IOException ioexception) {
                        ioexception.printStackTrace();
                    } finally {
                        try {
                            if (bufferedreader != null)
                                bufferedreader.close();
                            if (fileinputstream != null)
                                fileinputstream.close();
                        } catch (IOException ioexception1) {
                            ioexception1.printStackTrace();
                        }
                    }
                    if (stringbuffer.length() > 0) {
                        LogObj logobj = new LogObj();
                        logobj.setLogLevel("\u4e25\u91cd");
                        logobj.setClass_("android");
                        logobj.setMethod("\u672a\u5904\u7406");
                        logobj.setOprTime(new Date());
                        // Guests are logged with user id 0 and a fixed name string.
                        if (app.isLoggedIn()) {
                            logobj.setUserId(app.getMember().getId());
                            logobj.setUserName(app.getMember().getName());
                        } else {
                            logobj.setUserId(Integer.valueOf(0));
                            logobj.setUserName("\u533f\u540d");
                        }
                        logobj.setMsg(stringbuffer.toString());
                        LogUploadTask loguploadtask = new LogUploadTask(this, this, "wifiApi", "addLog", logobj, file1);
                        loguploadtask.execute(new Void[0]);
                    }
                }
            }
        }
    }

    /**
     * The client and its options are built only on the first call; later calls only start it
     * again. The options turn GPS on, set the coordinate type to bd09ll, request a fix every 1000
     * ms and ask for an address.
     */
    public void startLocation() {
        if (locationClient == null) {
            locationClient = new LocationClient(getApplicationContext());
            locationListener = new LocationListenerImpl(this);
            // The listener is registered before start, so the first fix reaches it.
            locationClient.registerLocationListener(locationListener);
            LocationClientOption locationclientoption = new LocationClientOption();
            locationclientoption.setOpenGps(true);
            locationclientoption.setCoorType("bd09ll");
            locationclientoption.setProdName("BaiduLocation");
            locationclientoption.setScanSpan(1000);
            locationclientoption.setIsNeedAddress(true);
            locationClient.setLocOption(locationclientoption);
        }
        Log.i("Baidu", "BaiduMapMyLocationActivity \u5f00\u542f\u5b9a\u4f4d");
        locationClient.start();
    }

    /**
     * Needs startLocation to have created the client; onCreate calls startLocation before
     * onDestroy can reach here.
     */
    public void stopLocation() {
        locationClient.stop();
    }

    /**
     * Saves the application's cached tag list through the data service, but only when the list is
     * non-empty; onDestroy calls this.
     */
    void flushWifiCache() {
        List list = app.getCachedTags();
        if (list.size() > 0)
            app.getDataService().saveCachedTags(list);
    }

    public void validateIndex() {
        currentIndex.intValue();
    }

}
