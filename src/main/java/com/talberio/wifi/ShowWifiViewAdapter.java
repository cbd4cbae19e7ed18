/*
 * Binds WifiObj entries to list rows for the Wi-Fi list. Each row shows the SSID, a signal icon
 * chosen from the security type and level, an optional connection-state icon, the shop name and a
 * formatted distance. getSigResource maps level bands to one of two icon sets.
 */
package com.talberio.wifi;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallenix.adapt.CommonAdapter;
import com.gallenix.adapt.ViewHolder;
import com.gallenix.obj.WifiObj;
import com.talberio.R;

public class ShowWifiViewAdapter extends CommonAdapter<WifiObj>
{

    public ShowWifiViewAdapter(Context context)
    {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Recycled rows are reused as they are, so every branch below must set each child's text
        // or visibility again to clear values from the previous entry.
        if (convertView == null)
        {
            convertView = mInflater.inflate(R.layout.view_wifilist_item, null);

        }

        WifiObj bean = mDatas.get(position);
        TextView ssid_tv = ViewHolder.get(convertView, R.id.item_wifi_ssid_tv);
        TextView shopName_tv = ViewHolder.get(convertView, R.id.item_wifi_shopName_tv);
        ImageView level_iv = ViewHolder.get(convertView, R.id.item_wifi_wifilevel_iv);
        ImageView connect_state_tv = ViewHolder.get(convertView, R.id.item_wifi_connect_state_iv);
        TextView distance_tv = ViewHolder.get(convertView, R.id.item_wifi_distance_tv);
        ssid_tv.setText(bean.getSsid());
        Log.i("bean.getTryPassword()", bean.getSsid() + "=->" + (bean.getTryPassword() != null ? "***" : null));
        // The state icon is shown when the stored password has 8 or more characters, or when the
        // secure type is 17. In both cases the icon shows whether this is the connected network.
        if (bean.getTryPassword() == null || bean.getTryPassword().length() < 8)
        {
            // 17: 无密码wifi
            if (bean.getSecureType().intValue() != 17)
            {
                connect_state_tv.setVisibility(View.GONE);
            }
            else
            {
                connect_state_tv.setVisibility(View.VISIBLE);
                if (bean.isCurConnectedWifi())
                {
                    connect_state_tv.setImageResource(R.drawable.connected);
                }
                else
                {
                    connect_state_tv.setImageResource(R.drawable.yfxwf);
                }
            }
        }
        else
        {
            connect_state_tv.setVisibility(View.VISIBLE);
            if (bean.isCurConnectedWifi())
            {
                connect_state_tv.setImageResource(R.drawable.connected);
            }
            else
            {
                connect_state_tv.setImageResource(R.drawable.yfxwf);
            }
        }

        // Entries flagged isNetWifi always get the key icon and hide the state icon, overriding
        // the choice above.
        if (bean.isNetWifi())
        {
            level_iv.setImageResource(R.drawable.far_wifi_key_icon);
            connect_state_tv.setVisibility(View.GONE);

        }
        else
            level_iv.setImageResource(getSigResource(bean));

        if (!TextUtils.isEmpty(bean.getShopName()))
        {
            shopName_tv.setText(bean.getShopName());
            shopName_tv.setVisibility(View.VISIBLE);
        }
        else
        {
            shopName_tv.setText("");
            shopName_tv.setVisibility(View.GONE);
        }

        // Null or non-positive distances leave the text blank. Above 1000 the value is divided by
        // 1000 and shown with two decimals plus "km". Otherwise it is cut to whole meters, so
        // 850.7 shows "850m".
        if (bean.getDistance() != null && bean.getDistance() > 0)
        {
            String distance;
            if (bean.getDistance() > 1000)
                distance = String.format("%.2f", bean.getDistance() / 1000) + "km";
            else
                distance = bean.getDistance().intValue() + "m";
            distance_tv.setText(distance);
        }
        else
        {
            distance_tv.setText("");
        }
        return convertView;
    }

    public int getSigResource(WifiObj wifi)
    {
        Log.i("infozxq", wifi.getSsid() + "  " + wifi.getLevel());
        // Uses the entry's secure type and its level converted to int.
        return getSigResource(wifi.getSecureType(), wifi.getLevel().intValue());
    }

    /**
     * Bands are at most 30, 31 to 50, 51 to 80 and above 80; secure type 17 uses the wifi3 icon
     * set, any other type the wifi2 set. For example, type 17 with level 65 gives wifi33 and any
     * other type with level 90 gives wifi2.
     */
    public int getSigResource(Integer secure, int level)
    {

        int sig = -1;
        // 17: 无密码wifi
        if (secure.intValue() == 17)
        {
            if (level <= 30)
            {
                sig = R.drawable.wifi31;
            }
            else if (level > 30 && level <= 50)
            {
                sig = R.drawable.wifi32;
            }
            else if (level > 50 && level <= 80)
            {
                sig = R.drawable.wifi33;
            }
            else
            {
                sig = R.drawable.wifi3;
            }
        }
        else
        {
            if (level <= 30)
            {
                sig = R.drawable.wifi21;
            }
            else if (level > 30 && level <= 50)
            {
                sig = R.drawable.wifi22;
            }
            else if (level > 50 && level <= 80)
            {
                sig = R.drawable.wifi23;
            }
            else
            {
                sig = R.drawable.wifi2;
            }
        }

        return sig;
    }
}
