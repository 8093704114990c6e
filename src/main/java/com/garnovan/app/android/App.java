/*
 * Application subclass that stores itself as a process-wide singleton, reads this package's
 * version info, starts location tracking and, in the main process only, sets up the WeChat API and
 * registers for push: the Xiaomi push service on MIUI, XGPush elsewhere. Other classes reach it
 * through getInstance, which returns null until onCreate has run. It also lazily builds one shared
 * Weibo share API and holds a status value, one of the NET_TYPE constants, that callers set and
 * reset.
 */
package com.garnovan.app.android;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.garnovan.app.android.tool.LocationTracker;
import com.garnovan.app.android.tool.SystemUtils;
import com.garnovan.app.android.tool.UserPrefs;

import java.util.List;

public class App extends Application {

	public static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
	public static final String XIAOMI_APP_ID = "YOUR_XIAOMI_APP_ID";
	public static final String XIAOMI_APP_KEY = "YOUR_XIAOMI_APP_KEY";
	public static final String WX_APP_ID = "YOUR_WX_APP_ID";
	public static final int XG_ACCESS_ID = 553779201;

	/**
	 * Values for the status field; NET_TYPE_NONE is both the starting value and what resetStatus
	 * restores.
	 */
	public static final int NET_TYPE_NONE = 0;
	public static final int NET_TYPE_WIFI = 1;
	public static final int NET_TYPE_MOBILE = 2;

	private static App instance;

	public static App getInstance() {
		return instance;
	}

	private static IWeiboShareAPI weiboApi = null;

	/**
	 * Stays null if the package lookup in onCreate fails, and getVersionCode then reports 0.
	 */
	private PackageInfo packageInfo;
	private IWXAPI wxApi;
	private int status = NET_TYPE_NONE;

	public String getAppName() {
		return getResources().getString(R.string.app_name);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first so that anything started below can already call getInstance.
		instance = this;
		try {
			packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		LocationTracker.init(getApplicationContext());
		// Other processes of the app still run LocationTracker.init above but skip the WeChat and
		// push setup.
		if (isMainProcess()) {
			initWxApi();
			if (SystemUtils.isMiuiRom()) {
				this.registerXiaomiPush();
			} else {
				this.registerPush(null);
			}
		}
	}

	public int getVersionCode() {
		return packageInfo != null ? packageInfo.versionCode : 0;
	}

	public void registerPush(String xgToken) {
		// A null or empty token registers without one; otherwise the token is passed on. Both report
		// through XgPushCallback.
		if (TextUtils.isEmpty(xgToken)) {
			XGPushManager.registerPush(getApplicationContext(), new XgPushCallback(this, xgToken));
		} else {
			XGPushManager.registerPush(getApplicationContext(), xgToken, new XgPushCallback(this, xgToken));
		}
	}

	public IWeiboShareAPI getWeiboApi() {
		// Created and registered only on the first call; every later call returns the same static
		// object.
		if (weiboApi == null) {
			weiboApi = WeiboShareSDK.createWeiboAPI(getApplicationContext(), WEIBO_APP_KEY);
			weiboApi.registerApp();
		}
		return weiboApi;
	}

	/**
	 * Finds the running-process entry with this pid and checks that its name equals the package
	 * name, which Android uses as the main process name; no matching entry gives false.
	 */
	private boolean isMainProcess() {
		ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
		List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
		String mainProcessName = getPackageName();
		int myPid = android.os.Process.myPid();
		for (ActivityManager.RunningAppProcessInfo info : processInfos) {
			if (info.pid == myPid && mainProcessName.equals(info.processName)) {
				return true;
			}
		}
		return false;
	}

	private void registerXiaomiPush() {
		com.xiaomi.mipush.sdk.MiPushClient.registerPush(getApplicationContext(), XIAOMI_APP_ID, XIAOMI_APP_KEY);
	}

	public void setXiaomiAlias(String userId) {
		com.xiaomi.mipush.sdk.MiPushClient.setAlias(getApplicationContext(), userId, null);
	}

	public void unsetXiaomiAlias() {
		// The alias comes from the KEY_XIAOMI_USER_ID preference, not from setXiaomiAlias, so that
		// value must hold the same user id that was set.
		com.xiaomi.mipush.sdk.MiPushClient.unsetAlias(getApplicationContext(), UserPrefs.getString(UserPrefs.KEY_XIAOMI_USER_ID, null), null);
	}

	/**
	 * Null until initWxApi has run, which onCreate does only in the main process.
	 */
	public IWXAPI getWxApi() {
		return wxApi;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}

	public void resetStatus() {
		setStatus(NET_TYPE_NONE);
	}

	/**
	 * Each call replaces the previous instance and registers WX_APP_ID with the new one.
	 */
	public void initWxApi() {
		wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID);
		wxApi.registerApp(WX_APP_ID);
	}
}
