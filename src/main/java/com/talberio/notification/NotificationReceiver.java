/*
 * Handles notification button clicks and brings the app to the front. For the button-click action
 * it first makes sure the background Wi-Fi service is running. It then reads the "ButtonId" extra
 * and picks a screen. Button 3 brings back the food index screen if it is running, and otherwise
 * opens the main screen. Button 6 asks the running food index screen to open a shop detail, or
 * else opens the main screen; both branches collapse the status bar panel. collapseStatusBar
 * reaches the status bar service through reflection.
 */
package com.talberio.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.talberio.activity.FoodIndexActivity;
import com.talberio.activity.MainActivity;
import com.talberio.activity.shop.ShopDetailActivity;
import com.talberio.util.SystemUtil;

import java.lang.reflect.Method;

public class NotificationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only the custom button-click action gets past this test; boot completed and every other
		// action do nothing.
		if (!intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)
				&& intent.getAction().equals("com.talberio.notification.action.ButtonClick")) {
			// The service is started by its action name with the package set, so the intent is
			// limited to this app.
			if (!SystemUtil.isServiceRunning(context, "com.talberio.notification.WifiBkgService")) {
				context.startService(new Intent("com.talberio.notification.WifiBkgService").setPackage(context.getPackageName()));
			}
			
			// A missing extra gives -1, which matches no case, so nothing is opened.
			int operId = intent.getIntExtra("ButtonId", -1);
			switch (operId) {
				case 3:
					if (SystemUtil.isActivityRunning(context, FoodIndexActivity.class)) {
						Intent intent1 = new Intent(context, FoodIndexActivity.class);
						// NEW_TASK is needed because a receiver context is not an activity;
						// CLEAR_TOP with SINGLE_TOP reuses the running instance instead of
						// stacking a new one.
						intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
						context.startActivity(intent1);
					} else {
						Intent intent1 = new Intent(context, MainActivity.class);
						intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
						context.startActivity(intent1);
					}
					break;
				
				case 6:
					if (SystemUtil.isActivityRunning(context, FoodIndexActivity.class)) {
						// A shop detail is opened only when no ShopDetailActivity instance is
						// recorded, so a repeated tap does not open a second one.
						if (ShopDetailActivity.instance == null) {
							FoodIndexActivity at = (FoodIndexActivity) FoodIndexActivity.instance;
							at.openShopDetail();
						}
						NotificationReceiver.collapseStatusBar(context);
					} else {
						NotificationReceiver.collapseStatusBar(context);
						Intent intent1 = new Intent(context, MainActivity.class);
						intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
						context.startActivity(intent1);
					}
					break;
			}
		}
	}

	/**
	 * Gets the "statusbar" system service and calls its collapse method through reflection. Any
	 * failure, such as a missing method, is caught and only printed, so the caller always carries
	 * on.
	 */
	public static void collapseStatusBar(Context context) {  
    	try {  
	    	Object statusBarService = context.getSystemService("statusbar");  
	    	Method collapse;
	    	// hidden status bar API: collapse() up to API 16, collapsePanels() afterwards
	    	if (Build.VERSION.SDK_INT<=16) {  
	    		collapse = statusBarService.getClass().getMethod("collapse");  
	    	} else {  
	    		collapse = statusBarService.getClass().getMethod("collapsePanels");  
	    	}  
	    	collapse.invoke(statusBarService);  
    	} catch (Exception e){  
    		e.printStackTrace();  
    	}  
    }  
}
