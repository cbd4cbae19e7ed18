/*
 * Builds and posts status-bar notifications of two kinds: a persistent one with action buttons
 * that send broadcasts, and plain ones that auto-cancel and send a broadcast to a caller-chosen
 * action when tapped. Each PendingIntent carries a ButtonId extra under INTENT_BUTTONID_TAG, which
 * tells the receiver which control fired. Both builders get the NotificationManager through
 * getNotificationManager, which caches it in a static field. closeNotification cancels by the same
 * ButtonId + 200 id that showNObuttonNotification posts under. Exceptions in all three are caught
 * and dropped, so a failure posts nothing.
 */
package com.gallenix.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.gallenix.util.BaseTools;
import com.talberio.R;

public class NotificationUtil {

    private static NotificationManager mNotificationManager = null;

    // Button View 点击常量值
    public static final int BUTTON_DISCONNECT_ID = 1;
    public static final int BUTTON_CHANGE_ID = 2;// 切换wifi
    public static final int BUTTON_OPENWIFI_ID = 4;// 打开wifi
    public static final int BUTTON_CONNECTWIFI_ID = 5;// 连接wifi
    public static final int BUTTON_GOTOSHOP_ID = 6;// 进入店铺
    public static final int BUTTON_SHOP_SEPLL_ORDER = 7;
    public static final int BUTTON_FRIEND_CHAT = 8;// 好友聊天信息

    public static final int BUTTON_LAYOUT_ID = 7;
    // ----------
    public static final int NOTIFICATION_STYLE_WIFI_CLOSE = 1;// WiFi已关闭
    public static final int NOTIFICATION_STYLE_WIFI_OPEN = 2;// WiFi已打开
    public static final int NOTIFICATION_STYLE_WIFI_CONNECTTING = 3;// 正在连接WiFi
    public static final int NOTIFICATION_STYLE_WIFI_CONNECT = 4;// WiFi已连接
    public static final int NOTIFICATION_STYLE_WIFI_CONNECTFAILD = 5;// 加入连接失败
    public static final int NOTIFICATION_STYLE_WIFI_DISCONNECT = 6;// WiFi已断开
    public static final int NOTIFICATION_STYLE_WIFI_CONNECT_HAS_SHOP = 7;// 已连接到无线的店铺

    /**
     * Broadcast action carried by every PendingIntent in showButtonNotify, including the tap on
     * the notification body.
     */
    public static final String ACTION_BUTTON = "com.talberio.notification.action.ButtonClick";
    public static final String ACTION_NOTIFICATION_Chat = "com.talberio.notification.action.Chat";
    public static final String ACTION_NOTIFICATION_SHOP = "com.talberio.notification.action.SHOPSPELL";
    public static final String INTENT_BUTTONID_TAG = "ButtonId";
    /**
     * Extra key under which showNObuttonNotification passes the caller's NotificationBody string.
     */
    public static final String NOTIFICATION_BODY = "com.talberio.notification.body";

    /**
     * 显示带有按钮的notify，使用默认标题和内容
     *
     * @param context
     */
    public static void showButtonNotify(Context context) {
        // Style -1 matches no case in the switch, so this notification gets no action buttons.
        showButtonNotify(context, "爱无线",
                "点击管理 WiFi", -1);
    }

    /**
     * 显示带有按钮的notify
     *
     * @param context
     * @param title   标题
     * @param content 内容
     * @param style   通知栏类型：标注为Android4.0以上SDK专用
     */
    @SuppressLint("NewApi")
    public static void showButtonNotify(Context context, String title, String content, int style) {

        try {
            PendingIntent intent_disconnect, intent_change, intent_open, intent_connectwifi, intent_gotoshop, intent_lay;
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
            BaseTools.getSystemVersion();
            mBuilder.setContentIntent(NotificationUtil.getDefalutIntent(Notification.FLAG_ONGOING_EVENT, context))
                    .setWhen(System.currentTimeMillis()).setOngoing(true).setSmallIcon(R.drawable.ic_launcher);
            // 通知栏标题
            mBuilder.setContentTitle(title);
            // 通知栏内容
            mBuilder.setContentText(content);

            // One Intent is reused for every button. Each putExtra overwrites ButtonId, and
            // getBroadcast captures the Intent as it is at that moment. PendingIntents that differ
            // only in extras count as the same one, so the distinct request codes 1 to 5 are what
            // keep them apart.
            Intent buttonIntent = new Intent(ACTION_BUTTON);
            buttonIntent.putExtra(INTENT_BUTTONID_TAG, BUTTON_DISCONNECT_ID);
            // 这里加了广播，所及INTENT的必须用getBroadcast方法
            intent_disconnect = PendingIntent.getBroadcast(context, 1, buttonIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            buttonIntent.putExtra(INTENT_BUTTONID_TAG, BUTTON_CHANGE_ID);
            intent_change = PendingIntent.getBroadcast(context, 2, buttonIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            buttonIntent.putExtra(INTENT_BUTTONID_TAG, BUTTON_OPENWIFI_ID);
            intent_open = PendingIntent.getBroadcast(context, 3, buttonIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            buttonIntent.putExtra(INTENT_BUTTONID_TAG, BUTTON_CONNECTWIFI_ID);
            intent_connectwifi = PendingIntent.getBroadcast(context, 4, buttonIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            buttonIntent.putExtra(INTENT_BUTTONID_TAG, BUTTON_GOTOSHOP_ID);
            // This one uses flag 0 instead of FLAG_UPDATE_CURRENT, so if a PendingIntent with
            // request code 5 already exists it is returned with its old extras.
            intent_gotoshop = PendingIntent.getBroadcast(context, 5, buttonIntent, 0);

            // Chooses the buttons by style, and styles 2, 3 and 5 and unknown values add none. For
            // example, style 4 adds disconnect and change, and style 7 adds those plus the shop
            // button.
            switch (style) {
                case NOTIFICATION_STYLE_WIFI_CLOSE:// WIFI被关闭
                    mBuilder.addAction(0, "开启 WiFi", intent_open);

                    break;
                case NOTIFICATION_STYLE_WIFI_OPEN:// wifi被打开了
                    break;
                case NOTIFICATION_STYLE_WIFI_CONNECTTING:// 正在连接
                    break;
                case NOTIFICATION_STYLE_WIFI_CONNECTFAILD:// 加入连接失败
                    break;
                case NOTIFICATION_STYLE_WIFI_CONNECT:// 通知栏常驻：wifi已经连接并且具有断开及切换按钮
                    mBuilder.addAction(0, "断开 WiFi", intent_disconnect);
                    mBuilder.addAction(0, "换个 WiFi", intent_change);
                    break;
                case NOTIFICATION_STYLE_WIFI_DISCONNECT:// wifi已经断开，具有连接按钮
                    mBuilder.addAction(0, "连接 WiFi", intent_connectwifi);
                    break;
                case NOTIFICATION_STYLE_WIFI_CONNECT_HAS_SHOP:// 进入商铺
                    mBuilder.addAction(0, "断开 WiFi", intent_disconnect);
                    mBuilder.addAction(0, "换个 WiFi", intent_change);
                    mBuilder.addAction(0, "进入店铺", intent_gotoshop);
                    break;
                default:
                    break;
            }

            Notification notify = mBuilder.getNotification();
            notify.priority = Notification.PRIORITY_MAX; // notification的优先级分为五个级别
            // This assignment replaces any flags the builder set. FLAG_NO_CLEAR together with
            // FLAG_ONGOING_EVENT keeps the notification from being swiped away or cleared.
            notify.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
            // This runs after the button PendingIntents were created, so it does not change them;
            // it only sets ButtonId to BUTTON_LAYOUT_ID (7) for the body tap.
            buttonIntent.putExtra(INTENT_BUTTONID_TAG, BUTTON_LAYOUT_ID);
            intent_lay = PendingIntent.getBroadcast(context, 0, buttonIntent, 0);
            // Replaces the content intent set on the builder, so tapping the body sends the
            // ACTION_BUTTON broadcast instead of starting an activity.
            notify.contentIntent = intent_lay;
            // The id is fixed at 200, so each call updates the same notification instead of adding
            // another.
            getNotificationManager(context).notify(200, notify);

        } catch (Exception e) {

        }

    }

    /**
     * 普通样式通知
     *
     * @param context
     */

    public static void showNObuttonNotification(Context context, String Receiver, String title, String content,
                                                int ButtonId, String NotificationBody) {

        try {
            PendingIntent intent_lay;
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);

            // Unlike the button notification, this one plays the newxmpp raw sound.
            mBuilder.setContentIntent(NotificationUtil.getDefalutIntent(Notification.FLAG_ONGOING_EVENT, context))
                    .setWhen(System.currentTimeMillis()).setOngoing(true).setSmallIcon(R.drawable.ic_notification_wifi)
                    .setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.newxmpp));

            mBuilder.setContentTitle(title);
            mBuilder.setContentText(content);

            Notification notify = mBuilder.getNotification();
            // Replaces the builder's flags, which drops the ongoing flag set by setOngoing(true).
            // As a result the notification can be swiped away and is removed when tapped.
            notify.flags = Notification.FLAG_AUTO_CANCEL;
            // Receiver is used as the broadcast action; the request code follows the notification
            // id and FLAG_UPDATE_CURRENT writes the current extras into an existing PendingIntent.
            Intent intent = new Intent(Receiver);
            intent.putExtra(INTENT_BUTTONID_TAG, ButtonId);
            intent.putExtra(NOTIFICATION_BODY, NotificationBody);
            // 这里加了广播，所及INTENT的必须用getBroadcast方法
            intent_lay = PendingIntent.getBroadcast(context, ButtonId + 200, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            notify.contentIntent = intent_lay;
            // The id is ButtonId + 200; for example, BUTTON_FRIEND_CHAT (8) gives 208. A later
            // call with the same ButtonId replaces the earlier notification, and ButtonId 0 lands
            // on 200, the id of the button notification.
            getNotificationManager(context).notify(ButtonId + 200, notify);
        } catch (Exception e) {

        }

    }

    /**
     * 取消消息栏提示
     *
     * @param context
     */
    public static void closeNotification(Context context, int ButtonId) {
        try {
            // Pass the same ButtonId that was given to showNObuttonNotification, since both add
            // 200 to it.
            getNotificationManager(context).cancel(ButtonId + 200);
        } catch (Exception e) {

        }
    }

    public static PendingIntent getDefalutIntent(int flags, Context context) {

        PendingIntent pendingIntent = null;
        try {
            // Wraps an empty Intent for an activity with request code 1, and the flags argument
            // becomes the PendingIntent flags. If creation throws, null is returned.
            pendingIntent = PendingIntent.getActivity(context, 1, new Intent(), flags);
        } catch (Exception e) {

        }
        return pendingIntent;

    }

    public static NotificationManager getNotificationManager(Context context) {

        // Only the first Context is used. Later calls return the cached manager whatever Context
        // they pass.
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        }
        return mNotificationManager;
    }

}
