/*
 * Static helpers over one private SharedPreferences file, 'user_info', opened by the accessors
 * through the App singleton's application context. Writes use apply, so they reach disk
 * asynchronously. Location is kept under the fixed keys city and geo, which CookieSyncHelper turns
 * into cookies.
 */
package com.garnovan.app.android.tool;

import android.support.annotation.NonNull;

import android.content.Context;
import android.content.SharedPreferences;

import com.garnovan.app.android.App;

public class UserPrefs {

	public static final String KEY_XG_USER_ID = "XG_USER_ID";
	public static final String KEY_XIAOMI_USER_ID = "XIAOMI_USER_ID";
	public static final String KEY_XIAOMI_TOKEN = "XIAOMI_TOKEN";

	public static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
	}

	public static void setBoolean(@NonNull String key, boolean value) {
		getPrefs(App.getInstance().getApplicationContext()).edit().putBoolean(key, value).apply();
	}

	public static boolean getBoolean(@NonNull String key, boolean defValue) {
		return getPrefs(App.getInstance().getApplicationContext()).getBoolean(key, defValue);
	}

	public static void setString(@NonNull String key, String value) {
		getPrefs(App.getInstance().getApplicationContext()).edit().putString(key, value).apply();
	}

	public static String getString(@NonNull String key, String defValue) {
		return getPrefs(App.getInstance().getApplicationContext()).getString(key, defValue);
	}

	public static void saveLocation(String name, String value) {
		// Only city and geo are saved. A null or any other name is silently ignored.
		if (name != null && (name.equals("city") || name.equals("geo"))) {
			SharedPreferences.Editor ed = App.getInstance().getApplicationContext().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit();
			ed.putString(name, value);
			ed.apply();
		}
	}

	public static String[] getLocation() {
		// Always two elements in the order city then geo, with an empty string for a missing
		// value. CookieSyncHelper pairs them with cookie names by index.
		return new String[] {
				UserPrefs.getPrefs(App.getInstance().getApplicationContext()).getString("city", ""),
				UserPrefs.getPrefs(App.getInstance().getApplicationContext()).getString("geo", "")
		};
	}

}
