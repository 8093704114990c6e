/*
 * Bridge methods that page JavaScript calls through the WebView. Login and logout handle push
 * registration: on MIUI they set or unset the Xiaomi alias, and elsewhere they take the XG path.
 * getToken reports the current push token, and the setters forward non-empty page metadata to the
 * app as EventBus events.
 */
package com.garnovan.app.android.tool;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.tencent.android.tpush.XGPushConfig;
import com.garnovan.app.android.App;

import de.greenrobot.event.EventBus;
import event.BusEvent;

public class JsInterface {

	@JavascriptInterface
	public void onLogin(String userIdString) {
		if (SystemUtils.isMiuiRom()) {
			App.getInstance().setXiaomiAlias(userIdString);
		} else {
			// The same key that onLogout clears to an empty string.
			UserPrefs.setString(UserPrefs.KEY_XG_USER_ID, userIdString);
			App.getInstance().registerPush(userIdString);
		}
	}

	@JavascriptInterface
	public void onLogout() {
		if (SystemUtils.isMiuiRom()) {
			App.getInstance().unsetXiaomiAlias();
		} else {
			UserPrefs.setString(UserPrefs.KEY_XG_USER_ID, "");
			App.getInstance().registerPush("*");
		}
	}

	@JavascriptInterface
	public String getToken() {
		// The prefix names the push service, for example 'xg:' followed by the token, so the page
		// can tell which provider issued the token.
		StringBuffer sb = new StringBuffer();
		if (SystemUtils.isMiuiRom()) {
			sb.append("xiaomi:").append(com.xiaomi.mipush.sdk.MiPushClient.getRegId(App.getInstance().getApplicationContext()));
		} else {
			sb.append("xg:").append(XGPushConfig.getToken(App.getInstance().getApplicationContext()));
		}
		return sb.toString();
	}

	@JavascriptInterface
	public void setShare(String switchString) {
		// Null or empty values are dropped, so subscribers only ever get a non-empty string.
		if (!TextUtils.isEmpty(switchString)) {
			EventBus.getDefault().post(new BusEvent(WebAction.SET_ENABLE, switchString));
		}
	}

	@JavascriptInterface
	public void setAppleTouchIcon(String icon) {
		if (!TextUtils.isEmpty(icon)) {
			EventBus.getDefault().post(new BusEvent(WebAction.SET_APPLE_TOUCH_ICON, icon));
		}
	}

	@JavascriptInterface
	public void setIcon(String icon) {
		if (!TextUtils.isEmpty(icon)) {
			EventBus.getDefault().post(new BusEvent(WebAction.SET_ICON, icon));
		}
	}

	@JavascriptInterface
	public void setDesc(String desc) {
		if (!TextUtils.isEmpty(desc)) {
			EventBus.getDefault().post(new BusEvent(WebAction.SET_DESC, desc));
		}
	}

}
