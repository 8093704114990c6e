package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.Arrays;
import java.util.UUID;

/**
 * Stand-in for the Xiaomi push SDK, which is not served. It reaches no push server: registering
 * makes this device's registration id, and each command's result is broadcast at once, with
 * result code 0, to the app's PushMessageReceiver.
 */
public class MiPushClient {
	private static String regId;

	public static void registerPush(Context context, String appId, String appKey) {
		if (regId == null) {
			regId = UUID.randomUUID().toString();
		}
		sendResult(context, "register", regId);
	}

	public static void setAlias(Context context, String alias, String category) {
		sendResult(context, "set-alias", alias);
	}

	public static void unsetAlias(Context context, String alias, String category) {
		sendResult(context, "unset-alias", alias);
	}

	public static String getRegId(Context context) {
		return regId;
	}

	private static void sendResult(Context context, String command, String arg) {
		Intent intent = new Intent(PushMessageReceiver.receiveAction);
		intent.setPackage(context.getPackageName());
		intent.putExtra(PushMessageReceiver.extraCommand, new MiPushCommandMessage(command, Arrays.asList(arg), 0));
		context.sendBroadcast(intent);
	}
}
