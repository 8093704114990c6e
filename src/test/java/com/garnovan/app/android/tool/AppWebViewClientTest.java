/*
 * Checks how the client that MainActivity installs on its web view routes each URL scheme. Site
 * and about:blank links load in place, other links become activity intents, and pay schemes open
 * WXPayEntryActivity with the order decoded. Each case goes through route, which asserts the
 * handled flag and pops the next started activity.
 */
package com.garnovan.app.android.tool;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.garnovan.app.android.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppWebViewClientTest {
    private Activity activity;
    private ShadowActivity shadowActivity;
    private WebView view;
    private AppWebViewClient client;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(com.garnovan.app.android.MainActivity.class).setup().get();
        shadowActivity = shadowOf(activity);
        // A separate WebView is passed to the client. Pages it loads land here, where
        // getLastLoadedUrl shows them, without touching the activity's own view.
        view = new WebView(activity);
        client = (AppWebViewClient) shadowOf((WebView) activity.findViewById(com.garnovan.app.android.R.id.webview))
                .getWebViewClient();
    }

    /**
     * Returns null when the URL started no activity, which tells in-place loads and the no-phone
     * case apart from external launches.
     */
    private Intent route(String url, boolean handled) {
        assertEquals(handled, client.shouldOverrideUrlLoading(view, url));
        return shadowActivity.getNextStartedActivity();
    }

    @Test
    public void siteLinksLoadInTheWebViewAndOtherWebLinksOpenOutside() {
        assertNull(route("https://app.wander.example/web/item/7", true));
        assertEquals("https://app.wander.example/web/item/7", shadowOf(view).getLastLoadedUrl());

        Intent outside = route("https://maps.example/place?q=1", true);
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://maps.example/place?q=1", outside.getDataString());

        assertNull(route("about:blank", true));
        assertEquals("about:blank", shadowOf(view).getLastLoadedUrl());
        // An empty URL is the one case here the client does not handle; it returns false.
        assertFalse(client.shouldOverrideUrlLoading(view, ""));
    }

    @Test
    public void paySchemesOpenThePaymentScreenWithTheDecodedOrder() {
        // Everything after the scheme is URL-decoded once: partner%3D%222088%22 becomes
        // partner="2088", and %26 becomes the & between fields.
        Intent alipay = route(AppConstants.alipayScheme + "partner%3D%222088%22%26total_fee%3D%221.00%22", true);
        assertEquals(WXPayEntryActivity.class.getName(), alipay.getComponent().getClassName());
        assertEquals(WebAction.ALIPAY, alipay.getSerializableExtra("action"));
        assertEquals("partner=\"2088\"&total_fee=\"1.00\"", alipay.getStringExtra("KEY_STR"));

        Intent wxpay = route(AppConstants.wxpayScheme + "%7B%22prepayid%22%3A%22wx1%22%7D", true);
        assertEquals(WebAction.WXPAY, wxpay.getSerializableExtra("action"));
        assertEquals("{\"prepayid\":\"wx1\"}", wxpay.getStringExtra("KEY_STR"));
    }

    @Test
    public void telDialsOrToastsWithoutAPhone() {
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // The phone type read by the client picks the branch: GSM dials, while NONE starts nothing
        // and shows a toast.
        shadowOf(tm).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        Intent dial = route("tel:10086", true);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());

        shadowOf(tm).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
        assertNull(route("tel:10086", true));
        assertEquals("你的设备没有电话功能！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void geoMailMarketAndSmsOpenTheirApps() {
        assertEquals("geo:31.2,121.4", route("geo:31.2,121.4", true).getDataString());
        assertEquals("mailto:a@b.example", route("mailto:a@b.example", true).getDataString());
        assertEquals(Intent.ACTION_VIEW, route("market://details?id=x", true).getAction());

        // The number before ? goes to the address extra and the body parameter goes to sms_body.
        // sms:10010, with no query, still yields its address.
        Intent sms = route("sms:10086?body=hello", true);
        assertEquals("10086", sms.getStringExtra("address"));
        assertEquals("hello", sms.getStringExtra("sms_body"));
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertEquals("10010", route("sms:10010", true).getStringExtra("address"));
    }
}
