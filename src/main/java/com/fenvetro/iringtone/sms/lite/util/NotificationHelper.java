/*
 * Posts an ongoing status-bar notification that shows the app name and a message from a string
 * resource. Tapping it relaunches the calling activity's class through a PendingIntent.
 */
package com.fenvetro.iringtone.sms.lite.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.fenvetro.iringtone.sms.lite.R;

public final class NotificationHelper {

    private NotificationHelper() {
    }

    /**
     * Show the notification message to status bar
     *
     * @param activity the activity to show to
     * @param msgId    the resource id of message in string.xml
     */
    public static void showNotification(Activity activity, int msgId) {
        final Context context = activity.getApplicationContext();
        final String appName = context.getString(R.string.app_name);
        final String msg = context.getString(msgId);
        final NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The app name also serves as the ticker text, shown briefly when the notification first
        // appears, and the timestamp is the current time.
        final Notification notification = new Notification(R.drawable.icon_notify,
                appName, System.currentTimeMillis());
        // Marks the notification as an ongoing event, so the user cannot clear it with the usual
        // dismiss action.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        final Intent notificationIntent = new Intent(context, activity.getClass());
        final PendingIntent contentIntent =
                PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        notification.setLatestEventInfo(context, appName, msg, contentIntent);
        // The fixed id 1 makes each call replace the previously posted notification instead of
        // adding another.
        notificationManager.notify(1, notification);
    }
}
