/*
 * Receives Wi-Fi and network broadcasts and logs the Wi-Fi enable state and the connect state from
 * the network info extra. On a connectivity change it checks whether mobile data is connected, but
 * it changes no state of its own.
 */
package com.talberio.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;
import android.util.Log;

public class WifiBroadcastReceiver extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction()))
        {

            // A missing extra reads as 0, which is logged as "disabling".
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);

            switch (wifiState)
            {
                case WifiManager.WIFI_STATE_DISABLING:
                    Log.e("mWifiReceiver", "正在关闭wifi");
                    break;
                case WifiManager.WIFI_STATE_DISABLED:
                    Log.e("mWifiReceiver", "已关闭wifi");
                    break;
                case WifiManager.WIFI_STATE_ENABLED:
                    Log.e("mWifiReceiver", "启动wifi");

                    break;
                case WifiManager.WIFI_STATE_ENABLING:
                    Log.e("mWifiReceiver", "正在开启wifi");

                    break;
                case WifiManager.WIFI_STATE_UNKNOWN:
                    Log.e("mWifiReceiver", "WIFI_STATE_UNKNOWN");

                    break;
            }
        }

        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction()))
        {

            Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            // Broadcasts without network info are ignored.
            if (null != parcelableExtra)
            {
                NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                NetworkInfo.State state = networkInfo.getState();
                if (state == NetworkInfo.State.DISCONNECTED)
                {
                    Log.e("mWifiReceiver", "DISCONNECTED");
                }
                else if (state == NetworkInfo.State.CONNECTING)
                {
                    Log.e("mWifiReceiver", "CONNECTING");
                }
                else if (state == NetworkInfo.State.CONNECTED)
                {
                    Log.e("mWifiReceiver", "State.CONNECTED");
                }
            }
        }
        WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction());


        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()))
        {
            isMobileNetworkAvailable(context);
        }
    }

    /**
     * True only when the mobile network's info exists and is CONNECTED. A null ConnectivityManager
     * or null mobile info gives false.
     */
    private boolean isMobileNetworkAvailable(Context context)
    {

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null != cm)
        {
            NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo.State state = null != mobileInfo ? mobileInfo.getState() : null;
            if (NetworkInfo.State.CONNECTED == state)
            {
                return true;
            }
        }
        return false;
    }
}
