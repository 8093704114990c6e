/*
 * Turns a push payload into a system notification. A caller stores the fields with setPayload and
 * then calls show. show drops payloads older than one hour, fills in a default title and empty
 * content, and builds an intent to XiaomiNotificationActivity with action, label and value as
 * extras. A static counter gives each shown notification a new id, so notifications stack instead
 * of replacing one another, even across instances.
 */
package com.garnovan.app.android.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.google.gson.Gson;

import com.garnovan.app.android.R;
import com.garnovan.app.android.XiaomiNotificationActivity;
import com.garnovan.app.android.tool.AppConstants;

public class PushNotification {
    private Context context;
    private static String TAG = "PushMessageToNotification";
    /**
     * Shared by all instances and incremented before each notify, so the first id shown is 101.
     */
    private static int notificationId = 100;
    private Gson gson;

    private String title = null;
    private String content = null;
    private String action = null;
    private String label = null;
    private String value = null;
    /**
     * Milliseconds since the epoch; show compares it with System.currentTimeMillis.
     */
    private double timestamp = 0;

    public PushNotification(Context context) {
        this.context = context;
        gson = new Gson();
    }

    public void setPayload(double timestamp, String title, String content, String action, String label, String value) {
        this.timestamp = timestamp;
        this.title = title;
        this.content = content;
        this.action = action;
        this.label = label;
        this.value = value;

        AppConstants.checkNotEmpty("a:" + timestamp);
        AppConstants.checkNotEmpty("a:" + title);
        AppConstants.checkNotEmpty("a:" + content);
        AppConstants.checkNotEmpty("a:" + action);
        AppConstants.checkNotEmpty("a:" + label);
        AppConstants.checkNotEmpty("a:" + value);
    }

    public void show() {
        long currentTimestamp = System.currentTimeMillis();
        long oneHourInMills = 1000 * 60 * 60;
        // Example: a timestamp 90 minutes old gives 5,400,000 ms, above 3,600,000, so nothing is
        // shown. The default 0 left when setPayload was never called is dropped the same way.
        if (currentTimestamp - timestamp > oneHourInMills) {
            // We ignore the message if it comes more than 1 hour ago
            return;
        }

        if (title == null) {
            title = "通知";
        }
        if (content == null) {
            content = "";
        }

        Intent notificationIntent = new Intent(context, XiaomiNotificationActivity.class);
        if (action != null) {
            notificationIntent.putExtra("action", action);
        }
        if (label != null) {
            notificationIntent.putExtra("label", label);
        }
        if (value != null) {
            notificationIntent.putExtra("value", value);
        }
        // A unique action per call makes each intent distinct, so FLAG_UPDATE_CURRENT with request
        // code 0 does not overwrite the extras of an earlier pending notification.
        notificationIntent.setAction("openNotificationActivity_" + System.currentTimeMillis());
        Bitmap iconBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context).
                        setSmallIcon(R.mipmap.ic_launcher).
                        setLargeIcon(iconBitmap).
                        setContentTitle(title).
                        setContentText(content).
                        setAutoCancel(true).setDefaults(7);
        mBuilder.setContentIntent(PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        NotificationManagerCompat mNotifyMgr = NotificationManagerCompat.from(context);
        // Incrementing before notify means each call gets an id no earlier call in this process
        // used.
        notificationId++;
        mNotifyMgr.notify(notificationId, mBuilder.build());
    }

}
