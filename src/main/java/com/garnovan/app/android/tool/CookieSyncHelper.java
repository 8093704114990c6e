/*
 * Copies the stored city and geo values into WebView cookies for two site domains, then syncs the
 * cookie store.
 */
package com.garnovan.app.android.tool;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

public class CookieSyncHelper {
	private Context context;

	public CookieSyncHelper(Context context) {
		this.context = context;
	}

	@SuppressWarnings("deprecation")
	public void syncCookies() {
		CookieSyncManager manager = CookieSyncManager.createInstance(this.context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);

		final String values[] = UserPrefs.getLocation();
		final String names[] = {
				"city",
				"geo"
		};

		// names and getLocation share the order city then geo. Empty values are skipped, so no
		// blank cookie is set.
		for (int i = 0; i < names.length; i++) {
			if (!TextUtils.isEmpty(values[i])) {
				cookieManager.setCookie("app.wander.example", names[i] + "=" + values[i] + " ; " + "path=/; domain=.app.wander.example");
				cookieManager.setCookie("staging.wander.example", names[i] + "=" + values[i] + " ; " + "path=/; domain=.staging.wander.example");
			}
		}

		manager.sync();
	}
}
