/*
 * Follows pay links from MainActivity's web view into WXPayEntryActivity and checks the outcome:
 * the return page loaded into the web view, a toast, or a reload of webUrl. PayTask and
 * WXAPIFactory expose static switches and a record of sent requests. openMain resets these before
 * each test, because statics outlive a test.
 */
package com.garnovan.app.android.wxapi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.sdk.app.PayTask;
import com.garnovan.app.android.MainActivity;
import com.garnovan.app.android.R;
import com.garnovan.app.android.TestSupport;
import com.garnovan.app.android.tool.AppConstants;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    private ActivityController<MainActivity> main;
    private WebView web;

    @Before
    public void openMain() {
        PayTask.accountExists = false;
        PayTask.resultStatus = "6001";
        WXAPIFactory.supportApi = 0;
        WXAPIFactory.sent.clear();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Set per test, so follow and the assertions read the web view that MainActivity built.
        web = main.get().findViewById(R.id.webview);
    }

    @After
    public void closeMain() {
        main.pause().stop().destroy();
    }

    /** Follows a page link as the web view routes it, and opens the payment screen it starts. */
    private ActivityController<WXPayEntryActivity> follow(String link) {
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web, link));
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        return Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup();
    }

    private WXPayEntryActivity alipay() {
        WXPayEntryActivity pay = follow(AppConstants.alipayScheme + "out_trade_no%3D%2242%22").get();
        // The Alipay result arrives off the main thread, so the test idles the looper until the
        // screen finishes itself.
        TestSupport.waitFor(pay::isFinishing);
        return pay;
    }

    @Test
    public void alipayPaysAndTheReturnPageLoads() {
        PayTask.accountExists = true;
        PayTask.resultStatus = "9000";
        alipay();
        // The return URL is the original still-encoded order with %26success%3D%22true%22, that is
        // &success="true", appended.
        assertEquals(AppConstants.alipayReturnUrl + "out_trade_no%3D%2242%22%26success%3D%22true%22",
                shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void alipayWithoutAnAccountOrCancelledToasts() {
        // The defaults from openMain apply: no account gives the first toast. With an account, the
        // status set there gives the cancel toast and reloads webUrl.
        alipay();
        assertEquals("当前设备不存在支付宝认证账户", ShadowToast.getTextOfLatestToast());
        PayTask.accountExists = true;
        alipay();
        assertEquals("你已经取消支付", ShadowToast.getTextOfLatestToast());
        assertEquals(AppConstants.webUrl, shadowOf(web).getLastLoadedUrl());
    }

    private static final String order = "%7B%22appid%22%3A%22wxa%22%2C%22partnerid%22%3A%221900%22%2C%22prepayid%22%3A%22wx42%22"
            + "%2C%22noncestr%22%3A%22n1%22%2C%22timestamp%22%3A%221700000000%22%2C%22package%22%3A%22Sign%3DWXPay%22%2C%22sign%22%3A%22s1%22%7D";

    @Test
    public void wxpaySendsTheOrderAndASuccessLoadsTheReturnPage() {
        // A nonzero supportApi lets the payment go ahead; setting it to 0 later makes the screen
        // finish at once with a toast.
        WXAPIFactory.supportApi = 0x22000001;
        ActivityController<WXPayEntryActivity> pay = follow(AppConstants.wxpayScheme + order);
        // The decoded JSON order maps field by field onto the PayReq; for example, prepayid wx42
        // becomes prepayId.
        PayReq req = (PayReq) WXAPIFactory.sent.get(0);
        assertEquals("wxa", req.appId);
        assertEquals("1900", req.partnerId);
        assertEquals("wx42", req.prepayId);
        assertEquals("n1", req.nonceStr);
        assertEquals("1700000000", req.timeStamp);
        assertEquals("Sign=WXPay", req.packageValue);
        assertEquals("s1", req.sign);
        // Recreating the screen must not send the order a second time.
        pay.recreate();
        assertEquals(1, WXAPIFactory.sent.size());

        // The result comes back as a new intent. Code 0 finishes the screen and loads
        // weixinReturnUrl plus the prepay id, here wx42.
        pay.newIntent(new Intent().putExtra(WXAPIFactory.extraErrCode, 0));
        assertTrue(pay.get().isFinishing());
        assertEquals(AppConstants.weixinReturnUrl + "wx42", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void wxpayCancelErrorAndAnOldClientToast() {
        WXAPIFactory.supportApi = 0x22000001;
        // Code -2 gives the cancel toast and -1 the error toast; both leave webUrl loaded.
        follow(AppConstants.wxpayScheme + order).newIntent(new Intent().putExtra(WXAPIFactory.extraErrCode, -2));
        assertEquals("你已经取消支付", ShadowToast.getTextOfLatestToast());
        follow(AppConstants.wxpayScheme + order).newIntent(new Intent().putExtra(WXAPIFactory.extraErrCode, -1));
        assertEquals("支付出现异常", ShadowToast.getTextOfLatestToast());
        assertEquals(AppConstants.webUrl, shadowOf(web).getLastLoadedUrl());

        WXAPIFactory.supportApi = 0;
        assertTrue(follow(AppConstants.wxpayScheme + order).get().isFinishing());
        assertEquals("你的微信客户端不支持", ShadowToast.getTextOfLatestToast());
    }
}
