package com.tencent.android.tpush;

import android.content.Context;

import java.util.UUID;

/**
 * Stand-in for the XG push SDK, which is not served. Registration reaches no push server: the
 * first one makes this device's token, which every registration then reports and getToken returns.
 */
public class XGPushManager {
	public static void registerPush(Context context, XGIOperateCallback callback) {
		registerPush(context, null, callback);
	}

	public static void registerPush(Context context, String account, XGIOperateCallback callback) {
		if (XGPushConfig.token == null) {
			XGPushConfig.token = UUID.randomUUID().toString().replace("-", "");
		}
		callback.onSuccess(XGPushConfig.token, 0);
	}
}
