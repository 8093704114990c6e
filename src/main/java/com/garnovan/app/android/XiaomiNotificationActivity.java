package com.garnovan.app.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garnovan.app.android.notification.NotificationRouter;

/**
 * Opened by a push notification: hands its action, label and value to NotificationRouter.
 */
public class XiaomiNotificationActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		new NotificationRouter(this).route(intent.getStringExtra("action"), intent.getStringExtra("label"),
				intent.getStringExtra("value"));
		finish();
	}
}
