/*
 * Covers SystemUtils' md5, query building, connectivity and MIUI checks, plus UserPrefs storage.
 * Robolectric supplies the context, the network state and the build manufacturer.
 */
package com.garnovan.app.android.tool;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SystemUtilsTest {

    @Test
    public void md5QueryStringNetworkAndRom() throws Exception {
        // md5 returns 32 lowercase hex digits; these are the standard digests of "a" and of the
        // empty string.
        assertEquals("0cc175b9c0f1b6a831c399e269772661", SystemUtils.md5("a"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", SystemUtils.md5(""));

        // A LinkedHashMap keeps insertion order, so the joined string is fixed.
        Map<String, String> params = new LinkedHashMap<String, String>();
        assertNull(SystemUtils.buildQueryString(null, "UTF-8"));
        assertEquals("", SystemUtils.buildQueryString(params, "UTF-8"));
        params.put("geo", "31.2,121.4");
        params.put("q", "上 海");
        // Each pair is form-encoded in the given charset and followed by &, including the last.
        // The comma becomes %2C, the space becomes +, and each Chinese character becomes its UTF-8
        // bytes.
        assertEquals("geo=31.2%2C121.4&q=%E4%B8%8A+%E6%B5%B7&", SystemUtils.buildQueryString(params, "UTF-8"));

        Context context = RuntimeEnvironment.getApplication();
        assertTrue(SystemUtils.isNetworkConnected(context));
        // Clearing the active network is enough to make the check report false.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(SystemUtils.isNetworkConnected(context));

        assertFalse(SystemUtils.isMiuiRom());
        ShadowBuild.setManufacturer("Xiaomi");
        assertTrue(SystemUtils.isMiuiRom());
    }

    @Test
    public void userPrefsKeepValuesAndOnlyCityAndGeoAsLocation() {
        assertArrayEquals(new String[] { "", "" }, UserPrefs.getLocation());
        // Only the city and geo keys are kept as location; street and a null key are dropped.
        UserPrefs.saveLocation("city", "成都");
        UserPrefs.saveLocation("geo", "30.57,104.07");
        UserPrefs.saveLocation("street", "春熙路");
        UserPrefs.saveLocation(null, "x");
        assertArrayEquals(new String[] { "成都", "30.57,104.07" }, UserPrefs.getLocation());
        assertNull(UserPrefs.getString("street", null));

        UserPrefs.setString(UserPrefs.KEY_XG_USER_ID, "7");
        UserPrefs.setBoolean("first", true);
        assertEquals("7", UserPrefs.getString(UserPrefs.KEY_XG_USER_ID, null));
        assertTrue(UserPrefs.getBoolean("first", false));
        assertFalse(UserPrefs.getBoolean("second", false));
    }
}
