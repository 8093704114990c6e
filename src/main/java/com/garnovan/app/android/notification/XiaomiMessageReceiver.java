/*
 * Handles Xiaomi push SDK callbacks. onReceiveMessage records the latest content and either topic
 * or alias. For pass-through messages not already notified, it parses the content as JSON
 * (timestamp in seconds, action, label, value) and shows it through PushNotification.
 * onCommandResult stores a successful registration id and alias changes in UserPrefs as the push
 * token and user id.
 */
package com.garnovan.app.android.notification;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.garnovan.app.android.tool.UserPrefs;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XiaomiMessageReceiver extends PushMessageReceiver {
    private final String LOG_TAG = "XiaomiMessageReceiver";
    /**
     * These fields hold only the values from the last callback handled by this receiver instance.
     */
    private String mRegId;
    private long mResultCode = -1;
    private String mReason;
    private String mCommand;
    private String mMessage;
    private String mAlias;
    private String mTopic;
    private String mStartTime;
    private String mEndTime;

    @Override
    public void onReceiveMessage(Context context, MiPushMessage message) {
        Log.d(LOG_TAG,
                "onReceiveMessage: " + message.toString());
        mMessage = message.getContent();
        // Topic takes precedence; alias is recorded only when the topic is empty.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
        // Only pass-through messages not yet notified are displayed here; any other message is
        // just logged and recorded.
        if (message.getPassThrough() == 1 && !message.isNotified()) {
            String title = message.getTitle();
            String content = message.getDescription();
            String action = null;
            String label = null;
            String value = null;
            long timestamp = System.currentTimeMillis();
            // Title and description come from the message, while timestamp and routing fields come
            // from its content parsed as JSON. A parse error leaves the remaining fields at their
            // defaults.
            if (mMessage != null && mMessage.length() != 0) {
                try {
                    JSONObject obj = new JSONObject(mMessage);
                    if (!obj.isNull("timestamp")){
                        timestamp = obj.getLong("timestamp");
                        // Xiaomi push timestamp: seconds, not milli-seconds
                        timestamp *= 1000;
                    }
                    if (!obj.isNull("action")) {
                        action = obj.getString("action");
                    }
                    if (!obj.isNull("label")) {
                        label = obj.getString("label");
                    }
                    if (!obj.isNull("value")) {
                        value = obj.getString("value");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            PushNotification pushNotification = new PushNotification(context);
            pushNotification.setPayload(timestamp, title, content, action, label, value);
            pushNotification.show();
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        Log.d(LOG_TAG,
                "onCommandResult: " + message.toString());
        String cmd = message.getCommand();
        List<String> args = message.getCommandArguments();
        // Each argument is null when the list is missing or too short.
        String cmdArg1 = ((args != null) && (args.size() > 0) ? args.get(0) : null);
        String cmdArg2 = ((args != null) && (args.size() > 1) ? args.get(1) : null);
        if ("register".equals(cmd)) {
            // Result code 0 means success; on failure the stored token is left unchanged.
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                UserPrefs.setString(UserPrefs.KEY_XIAOMI_TOKEN, mRegId);
            }
        } else if ("set-alias".equals(cmd)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
                UserPrefs.setString(UserPrefs.KEY_XIAOMI_USER_ID, mAlias);
            }
        } else if ("unset-alias".equals(cmd)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
                // On unset the in-memory alias still takes the argument, while the stored user id
                // is cleared to an empty string.
                UserPrefs.setString(UserPrefs.KEY_XIAOMI_USER_ID, "");
            }
        }
    }

}
