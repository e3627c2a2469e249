/*
 * Handles push messages. refreshToken reads the FCM token, and showNotification posts a message on
 * the SDK's own channel and hands it to the registered callback. The two report methods send open
 * and close actions to tracking. The callback is a single static slot: setOnMessageRecived
 * replaces it, and null clears it.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;

/**
 * Push messages: the FCM token, the notification of a received message and its tracking.
 */
public class BeldelinNoticeUtil
{
    public static interface PushCallback
    {
        void onMessageRecived(String title, String msgContent, String extras);
    }

    private static final String CHANNEL_ID = "beldelin_push";
    private static PushCallback pushCallback;

    public static String refreshToken(Context context)
    {
        try
        {
            // getToken returns null while no token exists yet; only a thrown error is turned into
            // "".
            return FirebaseInstanceId.getInstance().getToken();
        }
        catch (Exception e)
        {
            BeldelinUtil.logd("BeldelinNoticeUtil", "refreshToken:" + e.getMessage());
            return "";
        }
    }

    /**
     * Posts the message; tapping it opens href, or the app when there is none. The push callback,
     * if set, gets the message too, with href as its extras.
     */
    public static void showNotification(Context context, String text, String href, String title)
    {
        int icon = BeldelinUtil.parseInt(BeldelinConf.getParam("notifyIcon"));
        // A "notifyIcon" param that parses to 0 falls back to the app icon, and then to the system
        // default icon when the app has none.
        if (icon == 0)
        {
            icon = context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.sym_def_app_icon;
        }
        Intent intent = TextUtils.isEmpty(href) ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : new Intent(Intent.ACTION_VIEW, Uri.parse(href));
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating the channel again on each post is allowed; an existing channel with this id
        // stays in place apart from its name being updated.
        nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, BeldelinUtil.getApplicationName(context), NotificationManager.IMPORTANCE_DEFAULT));
        Notification.Builder builder = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon).setContentTitle(title).setContentText(text).setAutoCancel(true);
        // The current time cut down to an int. Each post gets its own id, so messages do not
        // replace each other, and each PendingIntent gets its own request code, so each keeps its
        // own intent.
        int id = (int) System.currentTimeMillis();
        // The intent can be null when the package has no launch intent; the notification is then
        // posted with no tap action.
        if (intent != null)
        {
            // NEW_TASK is needed because the context may not be an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            builder.setContentIntent(PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_IMMUTABLE));
        }
        nm.notify(id, builder.build());
        if (pushCallback != null)
        {
            // The callback runs after the notification is posted, on the thread that called this
            // method.
            pushCallback.onMessageRecived(title, text, href);
        }
    }

    public static void setOnMessageRecived(PushCallback callback)
    {
        pushCallback = callback;
    }

    public static void reportMsgOpened(Activity activity, String reportId)
    {
        BeldelinTrackingUtills.getInstance(activity).reportAction("pushMsgOpened", reportId, "");
    }

    public static void reportMsgClosed(Activity activity, String reportId)
    {
        BeldelinTrackingUtills.getInstance(activity).reportAction("pushMsgClosed", reportId, "");
    }
}
