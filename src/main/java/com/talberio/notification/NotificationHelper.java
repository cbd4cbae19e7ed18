/*
 * Posts the app's single status notification. init must run first to fetch the
 * NotificationManager; otherwise show has nothing to post with.
 */
package com.talberio.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.talberio.R;

/**
 * The app's one status notification (id 200): a title and a text; tapping it broadcasts the
 * button-click action with ButtonId 3, which opens the app.
 */
public class NotificationHelper {
	static NotificationManager manager;

	public static void init(Context context) {
		manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public static void show(Context context, String title, String content, int style) {
		// ButtonId 3 is the extra that the receivers of this action read.
		Intent intent = new Intent("com.talberio.notification.action.ButtonClick");
		intent.putExtra("ButtonId", 3);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
		// extras on every show.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.ic_notification_wifi)
				.setContentTitle(title).setContentText(content).setWhen(System.currentTimeMillis())
				.setContentIntent(PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
		// The fixed id 200 means each call replaces the earlier notification instead of adding a
		// new one.
		manager.notify(200, builder.build());
	}
}
