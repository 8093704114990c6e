package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Xiaomi push SDK, which is not served. A broadcast of receiveAction carries a
 * message (extraMessage) or a command result (extraCommand).
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
	public static final String receiveAction = "com.xiaomi.mipush.RECEIVE_MESSAGE";
	public static final String extraMessage = "message";
	public static final String extraCommand = "command";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.hasExtra(extraMessage)) {
			onReceiveMessage(context, (MiPushMessage) intent.getSerializableExtra(extraMessage));
		} else if (intent.hasExtra(extraCommand)) {
			onCommandResult(context, (MiPushCommandMessage) intent.getSerializableExtra(extraCommand));
		}
	}

	public void onReceiveMessage(Context context, MiPushMessage message) {
	}

	public void onCommandResult(Context context, MiPushCommandMessage message) {
	}
}
