/*
 * Builds and posts a local notification through a fluent Builder. The constructor presets the
 * icon, an app-name title, auto-cancel, public visibility, default priority and message category.
 * Chained setters then adjust the target kind, click intent, title and text before send posts the
 * result. A NotifyKind code serves both as the PendingIntent request code and as the notification
 * id, so a later send under the same id replaces the earlier notification.
 */
package com.garnovan.app.android.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.garnovan.app.android.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NotificationHelper {

    /**
     * Each kind carries an int code; url's 303 is the only one defined.
     */
    enum NotifyKind {
        url(303);

        public int code;
        NotifyKind(int code) {
            this.code = code;
        }
    }

    public static class Builder {
        private Context context;
        private SimpleDateFormat dateFormat;
        private NotificationCompat.Builder builder;

        private NotifyKind target;
        private NotificationManager manager;

        public Builder(Context context) {
            this.context = context;
            this.dateFormat = new SimpleDateFormat("HH:mm");
            manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            builder = new NotificationCompat.Builder(context);
            target = NotifyKind.url; //default

            builder.setSmallIcon(R.mipmap.ic_launcher) //drawable id
                    .setContentTitle(context.getString(R.string.app_name))
                    .setAutoCancel(true) //autocancel
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setCategory(NotificationCompat.CATEGORY_MESSAGE);
        }

        public Builder setTarget(NotifyKind target) {
            this.target = target;
            return this;
        }

        public Builder setIntent(Intent intent) {
            // The request code comes from the current target, so setTarget must run before this
            // call to affect it. FLAG_UPDATE_CURRENT makes a later intent with an equal request
            // code update the extras of the existing PendingIntent.
            builder.setContentIntent(PendingIntent.getActivity(context, this.target.code, intent, PendingIntent.FLAG_UPDATE_CURRENT));
            return this;
        }

        public Builder setTitle(String title) {
            // Replaces the app name that the constructor sets as the title.
            builder.setContentTitle(title);
            return this;
        }

        public Builder setText(String text) {
            builder.setContentText(text);
            return this;
        }

        public void send() {
            // Posts under NotifyKind.url's id whatever setTarget chose, so each send replaces the
            // previous notification shown by this helper.
            notifyTarget(NotifyKind.url);
        }

        private void notifyTarget(NotifyKind target) {
            this.manager.notify(target.code, this.builder.build());
        }

        private String formatTime() {
            return dateFormat.format(new Date());
        }
    }
}
