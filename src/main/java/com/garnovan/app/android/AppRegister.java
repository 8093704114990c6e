/*
 * Registers App.WX_APP_ID with the WeChat SDK on every broadcast received, using a new API object
 * created without an app ID.
 */
package com.garnovan.app.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// 将该app注册到微信
		IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		api.registerApp(App.WX_APP_ID);
	}
}
