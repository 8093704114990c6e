/*
 * Opens MainActivity from a notification's action, label and value. When all three are null it
 * goes to the home screen. When all three are set and the action is gourl, value is passed as the
 * KEY_STR extra; any other complete triple opens the plain activity and logs a warning.
 */
package com.garnovan.app.android.notification;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.garnovan.app.android.MainActivity;

public class NotificationRouter {
    private static final String TAG = "NotificationRouter";

    private Context context;

    public NotificationRouter(Context context) {
        this.context = context;
    }

    public void route(String action, String label, String value) {
        if (action == null && label == null && value == null){
            // Route user to homepage
            Intent intent = new Intent(context, MainActivity.class);
            context.startActivity(intent);
        } else if (action != null && label != null && value != null) {
            if (action.equals("gourl")) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("KEY_STR", value);
                context.startActivity(intent);
            } else {
                // Other actions only route user back to homepage
                Intent intent = new Intent(context, MainActivity.class);
                context.startActivity(intent);
                Log.w(TAG, "Unsupported action/label/value: " + action + "/" + label + "/" + value);
            }
        } else {
            // A partial triple, such as only action set, starts no activity and is only logged.
            Log.w(TAG, "Invalid action/label/value: " + action + "/" + label + "/" + value);
        }
    }
}
