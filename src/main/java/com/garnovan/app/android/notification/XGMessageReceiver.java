/*
 * Handles the XG push SDK's receiver callbacks. Status callbacks (register, unregister, tag set or
 * delete, notification shown or clicked) build a status text and pass it to showStatus; all but
 * the shown callback also log it. Pass-through text messages take their title and content from the
 * message itself. An optional JSON custom content adds a timestamp in seconds plus action, label
 * and value, and everything is handed to PushNotification for display.
 */
package com.garnovan.app.android.notification;

import android.content.Context;
import android.util.Log;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class XGMessageReceiver extends XGPushBaseReceiver {
    public static final String TAG = "TPushReceiver";
    @Override
    public void onNotifactionShowedResult(Context context,
                                          XGPushShowedResult notifiShowedRlt) {
        if (context == null || notifiShowedRlt == null) {
            return;
        }
        showStatus(context, "您有1条新消息, 通知被展示 ， " + notifiShowedRlt.toString());
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = "反注册成功";
        } else {
            text = "反注册失败" + errorCode;
        }
        Log.d(TAG, text);
        showStatus(context, text);

    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {

            text = "\"" + tagName + "\"设置成功";
        } else {
            text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
        }
        Log.d(TAG, text);
        showStatus(context, text);

    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = "\"" + tagName + "\"删除成功";
        } else {
            text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
        }
        Log.d(TAG, text);
        showStatus(context, text);

    }

    @Override
    public void onNotifactionClickedResult(Context context,
                                           XGPushClickedResult message) {
        if (context == null || message == null) {
            return;
        }
        String text = "";
        // Any action type other than 0 or 2 leaves text empty, so an empty line is logged and
        // passed on.
        if (message.getActionType() == 0L) {
            // 通知在通知栏被点击
            text = "通知被打开 :" + message;
        } else if (message.getActionType() == 2L) {
            // 通知被清除
            text = "通知被清除 :" + message;
        }
        // 获取自定义key-value
        String customContent = message.getCustomContent();
        // Only the key field of the custom content is read, and only for logging. Malformed JSON
        // prints a stack trace and the status is still reported.
        if (customContent != null && customContent.length() != 0) {
            try {
                JSONObject obj = new JSONObject(customContent);
                if (!obj.isNull("key")) {
                    String value = obj.getString("key");
                    Log.d(TAG, "get custom value:" + value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.d(TAG, text);
        showStatus(context, text);
    }

    @Override
    public void onRegisterResult(Context context, int errorCode,
                                 XGPushRegisterResult message) {
        if (context == null || message == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = message + "注册成功";
            // 在这里拿token
            message.getToken();
        } else {
            text = message + "注册失败，错误码：" + errorCode;
        }
        Log.d(TAG, text);
        showStatus(context, text);
    }

    // 消息透传
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        String text = "收到消息:" + message.toString();
        String customContent = message.getCustomContent();
        String title = message.getTitle();
        String content = message.getContent();
        // Defaults to the arrival time, so a message without a timestamp always passes the
        // one-hour check in PushNotification.show.
        long timestamp = System.currentTimeMillis();
        String action = null;
        String label = null;
        String value = null;
        if (customContent != null && customContent.length() != 0) {
            try {
                JSONObject obj = new JSONObject(customContent);
                if (!obj.isNull("timestamp")){
                    // Example: a value of 60 becomes 60000, the millisecond unit PushNotification
                    // compares against.
                    timestamp = obj.getLong("timestamp");
                    // timestamp: seconds, not milli-seconds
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
                // A failure on the constructor leaves every field at its default. A failure on one
                // field keeps the fields read before it, for instance timestamp parsed but action
                // still null. Either way the notification is still shown.
                e.printStackTrace();
            }
        }
        Log.d(TAG, text);
        // A fresh PushNotification per message still gets a unique id, because its counter is
        // static.
        PushNotification pushNotification = new PushNotification(context);
        pushNotification.setPayload(timestamp, title, content, action, label, value);
        pushNotification.show();

    }
    private void showStatus(Context context, String text) {
	}

}
