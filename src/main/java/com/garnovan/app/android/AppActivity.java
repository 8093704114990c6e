/*
 * Base activity that other screens extend, giving them a Gson instance, a cookie sync helper, a
 * shared WebView setup and cleanup bookkeeping. Receivers added through addReceiver and callbacks
 * added through addDestroyCallback are kept in lists and handled in onDestroy: each receiver is
 * unregistered, then each callback's onRelease runs, before the superclass teardown. onCreate must
 * run before configureWebView or syncCookies, because it builds the helper they use.
 */
package com.garnovan.app.android;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.garnovan.app.android.tool.AppWebViewClient;
import com.garnovan.app.android.tool.CookieSyncHelper;
import com.garnovan.app.android.tool.ProgressChromeClient;

import analytics.Analytics;

import java.util.ArrayList;
import java.util.List;

public class AppActivity extends Activity {
	public Gson gson;
	private CookieSyncHelper helper;
	private List<ReceiverEntry> receivers = new ArrayList<ReceiverEntry>();
	private List<DestroyCallback> destroyCallbacks = new ArrayList<DestroyCallback>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gson = new Gson();
		helper = new CookieSyncHelper(this);
	}

	public String getAppName() {
		return App.getInstance().getAppName();
	}

	public void configureWebView(WebView webView) {
		WebSettings setting = webView.getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setJavaScriptCanOpenWindowsAutomatically(true);
		setting.setUseWideViewPort(false);
		setting.setLoadWithOverviewMode(true);
		setting.setDisplayZoomControls(false);
		setting.setDefaultTextEncodingName("UTF-8");
		if (Build.VERSION.SDK_INT >= 21) {
			setting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		// Builds a two-digit feature flag from whether WeChat and Weibo are installed; with WeChat
		// but no Weibo and version code 5 the suffix reads " WanderAPP/build.5/feature.10". It
		// needs App's WeChat API, which exists only in the main process.
		int wxSupported = App.getInstance().getWxApi().isWXAppInstalled() ? 1 : 0;
		int weiboSupported = App.getInstance().getWeiboApi().isWeiboAppInstalled() ? 1 : 0;
		setting.setUserAgentString(setting.getUserAgentString() + String.format(" WanderAPP/build.%d/feature.%d%d", App.getInstance().getVersionCode(), wxSupported, weiboSupported));
		webView.setScrollContainer(true);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.requestFocus();
		webView.setWebViewClient(new AppWebViewClient(this));
		webView.setWebChromeClient(new ProgressChromeClient());
		syncCookies();
	}

	public void syncCookies() {
		helper.syncCookies();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Analytics.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Analytics.onPause(this);
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onDestroy() {
		int i, count;
		ReceiverEntry entry;
		// Entries are set to null in place rather than removed, so the index loop over a fixed
		// count stays valid and a receiver is not unregistered twice.
		count = receivers.size();
		for (i = 0; i < count; i++) {
			entry = receivers.get(i);
			if (entry != null && entry.receiver != null) {
				unregisterReceiver(entry.receiver);
				entry.receiver = null;
				receivers.set(i, null);
			}
		}
		for (DestroyCallback cb : destroyCallbacks) {
			if (cb != null) {
				cb.onRelease();
			}
		}
		super.onDestroy();
	}

	/**
	 * Pairs a registered receiver with the action it was registered for.
	 */
	private class ReceiverEntry {
		String action;
		BroadcastReceiver receiver;

		ReceiverEntry(String action, BroadcastReceiver r) {
			this.action = action;
			this.receiver = r;
		}
	}

	/**
	 * Registers the receiver for one action and records it, so onDestroy will unregister it.
	 */
	public void addReceiver(String action, BroadcastReceiver r) {
		receivers.add(new ReceiverEntry(action, r));
		registerReceiver(r, new IntentFilter(action));
	}

	/**
	 * Duplicates, compared by equals, are ignored, so each callback's onRelease runs once per
	 * onDestroy.
	 */
	public void addDestroyCallback(@NonNull DestroyCallback r) {
		if (!destroyCallbacks.contains(r)) {
			destroyCallbacks.add(r);
		}
	}

	/**
	 * Wraps the callback in a GlobalLayoutWaiter attached to the window's decor view, so it
	 * follows global layout passes of the whole window.
	 */
	public void addLayoutListener(LayoutCallback l) {
		getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutWaiter(this, l));
	}

	public interface LayoutCallback {
		public void onGlobalLayout();
	}

	public interface DestroyCallback {
		public void onRelease();
	}
}
