/*
 * Shows nearby Wi-Fi networks in a list and walks the user through connecting to one with a
 * password dialog. WifiReceiver turns system Wi-Fi broadcasts into numbered messages for mHandler,
 * and mHandler refreshes the list, starts scans, toggles the empty view and reports outcomes to an
 * OnWifiChangeListener. A connect attempt sets curTryConnectWifi and resets invalidWifi and
 * isShownReShareWifiDialog. Later supplicant and network events then decide which listener
 * callback fires. The constructor registers the receiver, so destroy() must be called to
 * unregister it.
 */
package com.talberio.wifi;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.farproc.wifi.connecter.Wifi;
import com.gallenix.framework.IActivity;
import com.gallenix.obj.WifiObj;
import com.gallenix.views.CommonCenterEmptyView;
import com.gallenix.wifi.WifiDialog;
import com.talberio.R;

import java.util.ArrayList;
import java.util.List;

public class ShowWifiView
{
    public static final String WIFI_AP_STATE_CHANGED_ACTION = "android.net.wifi.WIFI_AP_STATE_CHANGED";

    /**
     * Passed to WifiUtil.getWifiList on every list refresh; it stays null until setCurWifiSSID is
     * called.
     */
    private String curWifiSSID;

    private ListView wifilist_lv;

    private IActivity act;

    private WifiManage mWifiManage;

    private ShowWifiViewAdapter mShowWifiViewAdapter;

    private WifiReceiver mWifiReceiver;

    /**
     * Read once in initView and passed to Wifi.connectToNewNetwork for each new connection.
     */
    private int mNumOpenNetworksKept;

    private OnWifiChangeListener mOnWifiChangeListener;

    /**
     * True from each "connect" tap until a CONNECTED network broadcast arrives; handler cases 4, 5
     * and 7 act only while it is still true.
     */
    private boolean invalidWifi = true;

    private View mShowWifiView;

    /**
     * Keeps case 4 from calling onConnectedInvalidWifi more than once per connect attempt; a
     * "connect" tap resets it.
     */
    private boolean isShownReShareWifiDialog = false;

    /**
     * Last raw scan list loaded by handler case 1; shareCurConnectedWifi searches it by BSSID and
     * treats null as "scan not finished yet".
     */
    private ArrayList<ScanResult> scanList;

    /**
     * Network from the latest "connect" tap; on an authentication error the receiver clears its
     * password and reopens the dialog for it.
     */
    private WifiObj curTryConnectWifi;

    private CommonCenterEmptyView mCommonCenterEmptyView;

    private View emptyView;

    /**
     * Each callback is called only from mHandler or the receiver on the main looper, and only
     * while a listener is set.
     */
    public interface OnWifiChangeListener
    {
        void onTryConnectOtherWifi(WifiObj it);

        void onCloseWifi();

        void onWifiChangeSeccuess();

        void onUnknownError();

        void onConnectedInvalidWifi();

        void onWifiPasswordError();// wifi密码错误

        void testInternet();//测试网络是否可访问
    }

    /**
     * initView runs first because the receiver and handler both use the adapter and the inflated
     * root. When Wi-Fi is off, message 3 is posted instead of called directly, so the wifi-off
     * state is applied on a later main-looper turn.
     */
    public ShowWifiView(IActivity act)
    {
        this.act = act;
        initView();
        registerBoradcastReceiver();
        mWifiManage = new WifiManage(act);
        if (mWifiManage.getWifiState())
        {
            scanWifi();
        }
        else
        {
            mHandler.sendEmptyMessage(3);
        }
    }

    public View getView()
    {
        // The same root view inflated once in initView; each call returns that instance.
        return mShowWifiView;
    }

    private void initView()
    {
        // Inflated without a parent, so the caller must attach the returned view to its own
        // layout.
        mShowWifiView = LayoutInflater.from(act).inflate(R.layout.view_wifilist, null);
        wifilist_lv = (ListView) mShowWifiView.findViewById(R.id.view_wifilist_lv);
        mShowWifiViewAdapter = new ShowWifiViewAdapter(act);
        wifilist_lv.setAdapter(mShowWifiViewAdapter);
        wifilist_lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Entries flagged isNetWifi and the network already connected ignore taps; any
                // other entry opens the password dialog.
                WifiObj obj = ((WifiObj)parent.getAdapter().getItem(position));
                if (!obj.isNetWifi() && !obj.isCurConnectedWifi())
                    attemptConnectByPassword(obj);
            }
        });

        // Falls back to 10 when the system setting is absent.
        mNumOpenNetworksKept = Settings.Secure.getInt(act.getContentResolver(),
            Settings.Secure.WIFI_NUM_OPEN_NETWORKS_KEPT, 10);

    }

    public void destroy()
    {
        // Must be called exactly once per instance; unregistering the same receiver twice makes
        // Android throw IllegalArgumentException.
        act.unregisterReceiver(mWifiReceiver);
    }

    private void registerBoradcastReceiver()
    {
        mWifiReceiver = new WifiReceiver();
        // Every matched action goes to WifiReceiver.onReceive, which mostly only posts numbered
        // messages to mHandler.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        myIntentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        myIntentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        myIntentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        myIntentFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
        act.registerReceiver(mWifiReceiver, myIntentFilter);
    }

    private void attemptConnectByPassword(final WifiObj wifi)
    {
        // The dialog is prefilled from wifi.getTryPassword() when it is built, so changing that
        // value after this call does not change the dialog.
        final WifiDialog.Builder builder = new WifiDialog.Builder(act);
        builder.setAp(wifi.getSsid()).setSignal(wifi.getSignalText()).setSecure(wifi.getSecureText())
            .setCanShare(true).setPassword(wifi.getTryPassword()).setInputType(129)
            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            });

        builder.setPositiveButton("连接", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                // Reopens the "connected but unusable" path for this attempt: case 4 may fire
                // again and invalidWifi stays true until CONNECTED arrives.
                invalidWifi = true;
                isShownReShareWifiDialog = false;
                // The trimmed input is stored on the object before connecting, so the adapter's
                // 8-character rule and the retry logic see the same value.
                String password = builder.getInputText().trim();
                wifi.setTryPassword(password);
                addNewContact(password, wifi);
                curTryConnectWifi = wifi;
                if (mOnWifiChangeListener != null)
                {
                    mOnWifiChangeListener.onTryConnectOtherWifi(wifi);
                }
            }
        });
        WifiDialog mwifiDialog = builder.create();
        mwifiDialog.show();
    }

    /**
     * Does nothing for objects without a ScanResult. A false result from Wifi.connectToNewNetwork
     * only shows a toast and does not undo the listener notification done by the caller.
     */
    private void addNewContact(String password, WifiObj wifi)
    {
        // 连接一个新的网络并添加到连接配置列表
        if (wifi.getScanResult() != null)
        {
            boolean connResult = Wifi.connectToNewNetwork(act, mWifiManage.getWifiManager(), wifi.getScanResult(),
                password, mNumOpenNetworksKept);
            if (!connResult)
                Toast.makeText(act, "连接失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reopens the dialog for the network to be shared. With a typed password it reuses
     * curTryConnectWifi; otherwise it looks up the connected BSSID in the last scan; with no scan
     * yet it asks the user to wait.
     */
    public void shareCurConnectedWifi()
    {
        if (curTryConnectWifi != null && curTryConnectWifi.getTryPassword() != null)
        {
            // The password is cleared only while the dialog is built, so the dialog opens empty,
            // and then it is restored so the stored attempt keeps its value.
            String ctrPasswrod = new String(curTryConnectWifi.getTryPassword());
            curTryConnectWifi.setTryPassword(null);
            attemptConnectByPassword(curTryConnectWifi);
            curTryConnectWifi.setTryPassword(ctrPasswrod);
        }
        else if (scanList != null)
        {
            // If no scanned entry matches the current BSSID, nothing is shown.
            WifiObj obj = WifiUtil.getWifi(mWifiManage.getBSSID(), scanList);
            if (obj != null)
            {
                attemptConnectByPassword(obj);
            }
        }
        else
        {
            act.toast("正在获取附近wifi,请稍等分享...");

        }

    }

    public void setCurWifiSSID(String curWifiSSID)
    {
        this.curWifiSSID = curWifiSSID;
    }

    class WifiReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            Log.e("mWifiReceiver", "-->" + intent.getAction());

            // 这个监听wifi的打开与关闭，与wifi的连接无关
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction()))
            {

                // Defaults to 0 when the extra is missing; 0 is the DISABLING constant, so a
                // missing extra is handled as "disabling".
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);

                switch (wifiState)
                {
                    case WifiManager.WIFI_STATE_DISABLING:// 0
                        Log.e("mWifiReceiver", "正在关闭wifi");
                        // The empty-view helper exists only after the first setEmptyView call, so
                        // early broadcasts skip the button text.
                        if (mCommonCenterEmptyView != null)
                            mCommonCenterEmptyView.setButtonText("正在关闭wifi");
                        break;
                    case WifiManager.WIFI_STATE_DISABLED: // 1
                        Log.e("mWifiReceiver", "已关闭wifi");
                        if (mCommonCenterEmptyView != null)
                            mCommonCenterEmptyView.setButtonText("开启wifi");
                        // Clears the list before message 3 shows the empty view and tells the
                        // listener Wi-Fi is off.
                        mShowWifiViewAdapter.removeAllData();
                        mHandler.sendEmptyMessage(3);
                        break;
                    case WifiManager.WIFI_STATE_ENABLED: // 3
                        Log.e("mWifiReceiver", "已启动wifi");
                        if (mCommonCenterEmptyView != null)
                            mCommonCenterEmptyView.setButtonText("已打开wifi");
                        // Message 2 starts a fresh scan; the list is filled later when
                        // SCAN_RESULTS_AVAILABLE arrives.
                        mHandler.sendEmptyMessage(2);
                        break;
                    case WifiManager.WIFI_STATE_ENABLING: // 2
                        Log.e("mWifiReceiver", "正在开启wifi");
                        if (mCommonCenterEmptyView != null)
                            mCommonCenterEmptyView.setButtonText("正在开启wifi");
                        break;
                    case WifiManager.WIFI_STATE_UNKNOWN: // 4
                        Log.e("mWifiReceiver", "WIFI_STATE_UNKNOWN");
                        if (mCommonCenterEmptyView != null)
                            mCommonCenterEmptyView.setButtonText("未知wifi状态");
                        break;
                }
            }

            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction()))
            {

                Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (null != parcelableExtra)
                {
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    NetworkInfo.State state = networkInfo.getState();
                    if (state == NetworkInfo.State.DISCONNECTED)
                    {// 断开
                        Log.e("mWifiReceiver", "DISCONNECTED");
                    }
                    else if (state == NetworkInfo.State.CONNECTING)
                    {// 正在连接
                        Log.e("mWifiReceiver", "CONNECTING");
                    }
                    else if (state == NetworkInfo.State.CONNECTED)
                    {// 连接
                        Log.e("mWifiReceiver", "State.CONNECTED");
                        // A successful connection cancels the pending "no internet" (4) and
                        // "unknown error" (5) checks and reports success 3 seconds later. It also
                        // refreshes the list now, so the connected marker updates. Setting
                        // invalidWifi to false blocks cases 4, 5 and 7 until the next connect tap.
                        mHandler.removeMessages(4);
                        mHandler.removeMessages(5);
                        mHandler.sendEmptyMessageDelayed(6, 3000);
                        mHandler.sendEmptyMessage(1);
                        invalidWifi = false;
                    }
                }
            }
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction()))
            {
                Log.e("mWifiReceiver", "WifiManager.SCAN_RESULTS_AVAILABLE_ACTION");
                // The refresh waits one second; several scan broadcasts in that window each post
                // their own refresh.
                mHandler.sendEmptyMessageDelayed(1, 1000);
            }
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()))
            {
                isMobileNetworkAvailable(context);
            }

            if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(intent.getAction()))
            {
                Log.e("mWifiReceiver", "WIFI_AP_STATE_CHANGED_ACTION");
                SupplicantState supplicantState = (SupplicantState) intent
                    .getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
                // 0 means no error when the extra is absent, which the DISCONNECTED branch below
                // relies on.
                int error = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0);

                // A wrong password reopens the dialog empty for the same network, but only when a
                // listener is set.
                if (WifiManager.ERROR_AUTHENTICATING == error)
                { // wifi密码错误

                    if (mOnWifiChangeListener != null)
                    {
                        mOnWifiChangeListener.onWifiPasswordError();
                        if (curTryConnectWifi != null)
                        {
                            curTryConnectWifi.setTryPassword(null);
                            attemptConnectByPassword(curTryConnectWifi);
                        }

                    }
                }
                else if (SupplicantState.COMPLETED == supplicantState)
                {// wifi密码正确
                    // Removing before re-posting keeps one pending check, so the 6 seconds count
                    // from the latest COMPLETED. A CONNECTED broadcast within that time cancels
                    // it.
                    mHandler.removeMessages(4);
                    mHandler.sendEmptyMessageDelayed(4, 6000);
                }
                else if (0 == error && SupplicantState.DISCONNECTED == supplicantState)
                {
                    // A clean disconnect with no error schedules the unknown-error report 6
                    // seconds later, cancelled like case 4 by CONNECTED.
                    mHandler.removeMessages(5);
                    mHandler.sendEmptyMessageDelayed(5, 6000);
                }

                Log.e("WifiManager.EXTRA_SUPPLICANT_ERROR", error + "");
                Log.e("WifiManager.EXTRA_SUPPLICANT_ERROR", supplicantState.toString());

            }
        }

        private boolean isMobileNetworkAvailable(Context context)
        {

            // Reports whether the mobile network is in the CONNECTED state; false when the
            // ConnectivityManager is unavailable.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (null != cm)
            {
                NetworkInfo.State state = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
                if (NetworkInfo.State.CONNECTED == state)
                {
                    return true;
                }
            }
            return false;
        }
    }

    private void scanWifi()
    {
        // Shows the empty view with its animation until handler case 1 gets results and hides it.
        setEmptyView(View.VISIBLE, true);
        mWifiManage.startScan();
    }

    @SuppressLint("HandlerLeak")
    final Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {

                case 1:// 刷新wifi
                    // Case 1 converts the raw scan into WifiObj entries. NetWifiManage then adds
                    // passwords and shop info, and only its onSuccess callback replaces the
                    // adapter data.
                    scanList = (ArrayList<ScanResult>) mWifiManage.getWifiList();
                    if (scanList != null && !scanList.isEmpty())
                    {
                        List<WifiObj> wifiList = WifiUtil.getWifiList(scanList, act, curWifiSSID);
                        NetWifiManage.getInstance().setWifiPasswordAndShopInfo(wifiList, act, new NetWifiManage.GetShareWifi()
                        {
                            @Override
                            public void onSuccess(List<WifiObj> wifils)
                            {
                                mShowWifiViewAdapter.replayDatas(wifils);
                                setEmptyView(View.GONE, false);

                            }

                        });
                    }
                    else
                    {
                        // An empty scan with Wi-Fi on only shows a toast; with Wi-Fi off it falls
                        // through to case 3.
                        if (mWifiManage.getWifiState())
                        {
                            act.toast("未扫描到wifi");
                        }
                        else
                        {
                            mHandler.sendEmptyMessage(3);
                        }
                    }
                    break;
                case 2:// 扫描
                    scanWifi();
                    break;
                case 3:// 关闭
                    // Case 3 shows the empty view without animation, so its "open Wi-Fi" button
                    // can be used.
                    if (mOnWifiChangeListener != null)
                    {
                        mOnWifiChangeListener.onCloseWifi();
                    }
                    setEmptyView(View.VISIBLE, false);
                    break;
                case 4:// 已连接，无网络
                    // Fires at most once per connect attempt, 6 seconds after COMPLETED, and only
                    // if no CONNECTED broadcast cleared invalidWifi. The 10 ms follow-up message 7
                    // then asks the listener to test internet access.
                    if (invalidWifi && mOnWifiChangeListener != null)
                    {
                        if (!isShownReShareWifiDialog)
                        {
                            isShownReShareWifiDialog = true;
                            mOnWifiChangeListener.onConnectedInvalidWifi();

                            mHandler.sendEmptyMessageDelayed(7, 10);
                        }
                    }
                    break;
                case 5:// 未知错误
                    // Reports an unknown error 6 seconds after a clean disconnect, unless
                    // CONNECTED arrived first.
                    if (invalidWifi && mOnWifiChangeListener != null)
                    {
                        mOnWifiChangeListener.onUnknownError();
                    }
                    break;
                case 6:// wifi连接成功
                    if (mOnWifiChangeListener != null)
                    {
                        mOnWifiChangeListener.onWifiChangeSeccuess();
                    }
                    break;
                case 7:// 测试网络连接
                    if (mOnWifiChangeListener != null && invalidWifi)
                    {
                        mOnWifiChangeListener.testInternet();
                    }
                    break;
            }
        }
    };

    /**
     * Creates the empty-view helper lazily on first use and reuses it afterwards. The showAnim
     * flag picks between the scanning animation and a static state.
     */
    private void setEmptyView(int visibility, boolean showAnim)
    {
        if (emptyView == null)
        {
            emptyView = mShowWifiView.findViewById(R.id.empty_view);
        }

        if (mCommonCenterEmptyView == null)
        {
            mCommonCenterEmptyView = new CommonCenterEmptyView(emptyView, R.drawable.nodata_icon);
            mCommonCenterEmptyView.showActionButton("开启wifi", new CommonCenterEmptyView.OnCommonBtClickListener()
            {
                @Override
                public void onClick()
                {
                    // The tap only asks WifiManage to enable Wi-Fi; the WIFI_STATE_ENABLED
                    // broadcast then starts the scan through message 2.
                    mWifiManage.openWifi();
                    mCommonCenterEmptyView.stopAnim();
                }
            });
        }

        emptyView.setVisibility(visibility);
        if (showAnim)
        {
            mCommonCenterEmptyView.showAnim();
        }
        else
        {
            mCommonCenterEmptyView.stopAnim();
        }

    }

    public void setOnWifChangeListener(
        OnWifiChangeListener onWifiChangeListener)
    {
        // Replaces any earlier listener; null turns off every callback and the password-error
        // retry.
        mOnWifiChangeListener = onWifiChangeListener;

    }

}
