/*
 * Adapts a list of WiFi networks for a list view, one row per network with signal icon, SSID, shop
 * name and share and connected markers. refresh replaces the whole list and notifies the view.
 * getView binds a row through a reused ViewHolder and then starts a background lookup in the
 * application's database for a shared or saved password for that SSID. The lookup writes into the
 * row only if the holder still shows the same WifiObj, since rows are recycled while tasks run.
 */
package com.gallenix.wifi;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallenix.framework.IApplication;
import com.gallenix.obj.WifiObj;
import com.talberio.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * listview数据适配管理器
 * 
 * 
 */
public class WifiAdapter extends BaseAdapter
{

	private LayoutInflater mInflater;
	List<WifiObj> wifiList = new ArrayList<WifiObj>();

	IApplication app;
	Context context;
	View.OnClickListener Listener;
	

	boolean havaData = true;

	/**
	 * 
	 * @param context 当前界面
	 */
	public WifiAdapter(Context context, IApplication app , View.OnClickListener otl ) {
		this.mInflater = LayoutInflater.from(context);
		this.app = app;
		this.context = context;
		this.shareOnClickListener = otl;
	}

	public void refresh(List<WifiObj> wifiDatas)
	{
		// Clears first, so a null or empty argument leaves the adapter empty rather than keeping
		// the old rows.
		wifiList.clear();
		if (wifiDatas != null && !wifiDatas.isEmpty())
		{
			wifiList.addAll(wifiDatas);
			havaData = true;
		}
		else
		{
			havaData = false;
		}
		Log.d("infozxq", " refresh:" + havaData);
		notifyDataSetChanged();
	}

	public void removeAllData()
	{
		wifiList.clear();
		havaData = false;
		notifyDataSetChanged();
	}

	public int getCount()
	{
		return wifiList.size();
	}
	
	public int getCounts(){
		
		if (wifiList != null && !wifiList.isEmpty())
		{
			return wifiList.size();
		}
		return 0;
	}

	public Object getItem(int position)
	{

		// Returns null only for an empty list; an out-of-range position on a non-empty list still
		// throws from List.get.
		if (wifiList != null && !wifiList.isEmpty())
		{
			return wifiList.get(position); 
		}
		return null;

	}

	public long getItemId(int position)
	{
		// Every row reports id 0, so ids do not distinguish rows.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		try
		{
			ViewHolder holder;
			
			// Inflates and caches child views only for a new row; a recycled row reuses the holder
			// stored in its tag.
			if (convertView == null)
			{
				holder = new ViewHolder();
				try
				{
					convertView = mInflater.inflate(R.layout.item_wifi_shop, null);
					holder.img_sig = (ImageView) convertView.findViewById(R.id.img_sig);
					holder.txt_ssid = (TextView) convertView.findViewById(R.id.txt_ssid);
					holder.txt_shop = (TextView) convertView.findViewById(R.id.txt_shop);
					holder.img_shared = (ImageView) convertView.findViewById(R.id.img_shared);
					holder.img_inLine = (ImageView) convertView.findViewById(R.id.img_inLine);
					convertView.setTag(holder);
				}
				catch (Exception e)
				{
					return convertView;
				}
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			final WifiObj o = wifiList.get(position);
			holder.dataItem = o;

			// A password longer than three characters shows the share icon; for example four
			// characters show it and three hide it.
			if (o.getPassword() != null && o.getPassword().length() > 3)
			{
				holder.img_shared.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.img_shared.setVisibility(View.GONE);
			}
			
			
			holder.txt_ssid.setTextColor(Color.parseColor("#ff666666"));

			holder.img_sig.setImageResource(getSigResource(o));

			holder.txt_ssid.setText(o.getSsid());
			// For the network the device is on, the connected icon is shown and the share icon is
			// hidden here, though the lookup below may show it again.
			if (o.getSsid().equals(app.getWifiAdmin().getSsid()))
			{
				holder.img_inLine.setVisibility(View.VISIBLE);
				holder.img_shared.setVisibility(View.GONE);
			}
			else
			{
				holder.img_inLine.setVisibility(View.GONE);
			}

			final ViewHolder taskHolder = holder;
			// Look up shared or saved passwords for this SSID off the UI thread
			new AsyncTask<String, Integer, WifiObj>()
			{

				WifiObj sharedWifi = null;
				WifiObj savedWifi = null;

				@Override
				protected WifiObj doInBackground(String... params)
				{
					try
					{
						if (params != null && params.length > 0 && params[0] != null)
						{
							String ssid = params[0];
							sharedWifi = app.getDbManager().getSharedWifi(WifiUtil.getMacList(params[0], app.getWifiAdmin().getScanResult()), ssid);

							// A shared entry counts only if its password is non-null, non-empty
							// and not "-". It then takes the scanned entry's security text and
							// level, and it fills the row's password only when the row has none.
							if (sharedWifi != null && sharedWifi.getPassword() != null && !sharedWifi.getPassword().equals("-") && !sharedWifi.getPassword().equals(""))
							{
								sharedWifi.setSecureText(o.getSecureText());
								sharedWifi.setLevel(o.getLevel());

								if (TextUtils.isEmpty(o.getPassword())) {

									o.setPassword(sharedWifi.getPassword());
								}

								return sharedWifi;
							}
							else
							{
								savedWifi = app.getDbManager().getSavedWifi(WifiUtil.getMacList(ssid , app.getWifiAdmin().getScanResult()));
								return savedWifi;
							}
						}
					}
					catch (Exception e)
					{
					}
					// Reached when the SSID is missing or a lookup throws; onPostExecute then
					// changes nothing.
					return null;
				}

				protected void onPostExecute(WifiObj result)
				{
					try
					{
						// Skips the update when the holder now shows a different WifiObj, because
						// the recycled row belongs to another position.
						if (result != null && taskHolder != null && taskHolder.dataItem == o)
						{
							taskHolder.txt_shop.setVisibility(View.GONE);
							// A shared result wins over a saved one. The share icon is shown and
							// tagged with the shared WifiObj for the click listener, and the shop
							// line appears only if that entry has a shop name.
							if (sharedWifi != null)
							{
								taskHolder.img_shared.setTag(sharedWifi);
								taskHolder.img_shared.setOnClickListener(shareOnClickListener);
								taskHolder.img_shared.setVisibility(View.VISIBLE);
								if (sharedWifi != null && !TextUtils.isEmpty(sharedWifi.getShopName()))
								{
									taskHolder.txt_shop.setText(sharedWifi.getShopName());
									taskHolder.txt_shop.setVisibility(View.VISIBLE);
								}
								else 
								{
									taskHolder.txt_shop.setVisibility(View.GONE);
								}
								
							}
							else if (savedWifi != null)
							{
								// A saved password is copied into the row's WifiObj and shows the
								// share icon; a saved entry without one hides it.
								if (savedWifi != null && !TextUtils.isEmpty(savedWifi.getPassword()))
								{
									taskHolder.dataItem.setPassword(savedWifi.getPassword());
									taskHolder.img_shared.setVisibility(View.VISIBLE);

								}
								else
								{
									taskHolder.img_shared.setVisibility(View.GONE);
								}

							}
						}

					}
					catch (Exception e)
					{
					}

				};
			}.execute(o.getSsid());

		}
		catch (Exception e)
		{
		}

		return convertView;
	}

	public int getSigResource(WifiObj wifiObj)
	{
		Log.i("infozxq", wifiObj.getSsid() + "  " + wifiObj.getLevel());
		return getSigResource(wifiObj.getSecureType(), wifiObj.getLevel());

	}

	/**
	 * Picks one of four icons per secure-type group by level bands: up to 30, 31 to 50, 51 to 80
	 * and above 80. For example, type 17 at level 45 gives wifi32, and any other type at 90 gives
	 * wifi2. A null secure type throws when unboxed.
	 */
	public int getSigResource(Integer secure, int level)
	{

		if (secure == 17)
		{
			if (level <= 30)
			{
				return R.drawable.wifi31;
			}
			else if ((level > 30) && (level <= 50))
			{
				return R.drawable.wifi32;
			}
			else if ((level > 50) && (level <= 80))
			{
				return R.drawable.wifi33;
			}
			else
			{
				return R.drawable.wifi3;
			}
		}
		else
		{
			if (level <= 30)
			{
				return R.drawable.wifi21;
			}
			else if ((level > 30) && (level <= 50))
			{
				return R.drawable.wifi22;
			}
			else if ((level > 50) && (level <= 80))
			{
				return R.drawable.wifi23;
			}
			else
			{
				return R.drawable.wifi2;
			}
		}

	}

	public int getCurrentSigResource(WifiObj wifiObj)
	{
		return getCurrentSigResource(wifiObj.getSecureType(), wifiObj.getLevel());
	}

	public int getCurrentSigResource(Integer secure, int level)
	{

		// Any secure type other than 17 yields wifi1 at every level, and type 17 yields wifi4.
		if (secure != 17)
		{
			if (level <= 30)
			{
				return R.drawable.wifi1;
			}
			else if ((level > 30) && (level <= 50))
			{
				return R.drawable.wifi1;
			}
			else if ((level > 50) && (level <= 80))
			{
				return R.drawable.wifi1;
			}
			else
			{
				return R.drawable.wifi1;
			}
		}
		else
		{
			return R.drawable.wifi4;
		}

	}

	/**
	 * Walks the application's WiFi list for an entry with the same MAC and a password longer than
	 * three characters, then returns the argument's own password. With no match it returns an
	 * empty string.
	 */
	private String setWifiPass(WifiObj data)
	{

		if (app.getWifiDatas() != null && !app.getWifiDatas().isEmpty())
		{
			if (app.getWifiDatas().size() > 0)
			{
				Iterator<WifiObj> it = app.getWifiDatas().iterator();
				while (it.hasNext())
				{
					WifiObj o = it.next();
					if (data.getMac() != null && o.getMac() != null && data.getMac().equals(o.getMac()))
					{
						if (o.getPassword() != null && o.getPassword().length() > 3)
						{
							return data.getPassword();
						}
					}
				}
			}
		}
		return "";
	}

	public final class ViewHolder
	{
		public TextView txt_ssid;
		public TextView txt_shop;
		public ImageView img_sig;
		public ImageView img_shared;
		public ImageView img_inLine;
		public WifiObj dataItem;
	}


	/**
	 * This null initializer runs before the constructor body, so the listener assigned in the
	 * constructor is kept even though the field is declared last.
	 */
	private View.OnClickListener shareOnClickListener = null;

}
