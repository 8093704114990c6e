package com.tencent.android.tpush;

import android.content.Context;

/** Stand-in for the XG push SDK, which is not served: the token of this device's registration. */
public class XGPushConfig {
	static String token;

	public static String getToken(Context context) {
		return token;
	}
}
