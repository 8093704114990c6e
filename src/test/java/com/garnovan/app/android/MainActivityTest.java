/*
 * Robolectric tests of MainActivity's web shell: the URL loaded at start, per tab and per search,
 * how WebView callbacks drive the progress bar, title bar, tabs and error page, how the JS bridge
 * sets page meta, back navigation, and applying a city picked in ChangeCityActivity. launch builds
 * a fresh activity for each test, start tears down any earlier controller before building another,
 * and close destroys the last one.
 */
package com.garnovan.app.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.garnovan.app.android.tool.AppConstants;
import com.garnovan.app.android.tool.JsInterface;
import com.garnovan.app.android.tool.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * Shadow of the current activity's WebView, reassigned by start, so checks after a restart
     * read the new one.
     */
    private ShadowWebView web;

    @Before
    public void launch() {
        start(new Intent());
    }

    private void start(Intent intent) {
        if (controller != null) {
            // The earlier activity is taken down first, so two MainActivity instances never
            // coexist in one test.
            controller.pause().stop().destroy();
        }
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        web = shadowOf(activity.webView);
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling runs whatever the click posted to the main looper before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int iconOf(ImageView image) {
        // The resource id the background was created from, so a tab's highlight is checked by
        // resource.
        return shadowOf(image.getBackground()).getCreatedFromResId();
    }

    @Test
    public void startsOnTheHomeTabOrTheUrlGiven() {
        assertEquals(AppConstants.webUrl, web.getLastLoadedUrl());
        assertEquals(R.mipmap.tab_home_select, iconOf(activity.img1));
        // With no extras the home URL loads, tab 1 is highlighted and mixed content is never
        // allowed.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, activity.webView.getSettings().getMixedContentMode());

        // A KEY_STR extra replaces the start URL.
        start(new Intent().putExtra("KEY_STR", "https://app.wander.example/web/item/7"));
        assertEquals("https://app.wander.example/web/item/7", web.getLastLoadedUrl());
    }

    @Test
    public void tabsLoadTheirPagesAndHighlightTheirIcon() {
        // Each tab click loads its page, highlights its icon and resets the previously selected
        // one; going back to tab 1 resets tab 4.
        click(R.id.tab2);
        assertEquals(AppConstants.webListUrl, web.getLastLoadedUrl());
        assertEquals(R.mipmap.tab_cp_select, iconOf(activity.img2));
        assertEquals(R.mipmap.tab_home, iconOf(activity.img1));
        click(R.id.tab3);
        assertEquals(AppConstants.webBlogUrl, web.getLastLoadedUrl());
        assertEquals(R.mipmap.tab_gl_select, iconOf(activity.img3));
        assertEquals(R.mipmap.tab_cp, iconOf(activity.img2));
        click(R.id.tab4);
        assertEquals(AppConstants.webUserUrl, web.getLastLoadedUrl());
        assertEquals(R.mipmap.tab_user_select, iconOf(activity.img4));
        click(R.id.tab1);
        assertEquals(AppConstants.webUrl, web.getLastLoadedUrl());
        assertEquals(R.mipmap.tab_user, iconOf(activity.img4));
    }

    @Test
    public void searchLoadsTheEncodedKeywordAndABlankOneToasts() {
        activity.mInput.setText("上海 美食");
        activity.mInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The keyword is form-encoded in UTF-8, with spaces as '+', and appended after keyword=;
        // 上海 becomes %E4%B8%8A%E6%B5%B7.
        assertEquals(AppConstants.siteUrl + "/web/search?keyword=%E4%B8%8A%E6%B5%B7+%E7%BE%8E%E9%A3%9F",
                web.getLastLoadedUrl());

        // Whitespace-only input counts as blank and gets a toast.
        activity.mInput.setText("  ");
        activity.mInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("必须输入内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void progressLeadsToLoadDoneWhichReadsThePageMeta() {
        web.getWebChromeClient().onProgressChanged(activity.webView, 40);
        assertEquals(View.VISIBLE, activity.mProgressBar.getVisibility());
        assertEquals(40, activity.mProgressBar.getProgress());

        // At 100 the bar stays up for at least 400 ms and is gone by 500 ms; then script asking
        // for the 'description' meta runs.
        web.getWebChromeClient().onProgressChanged(activity.webView, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.VISIBLE, activity.mProgressBar.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.GONE, activity.mProgressBar.getVisibility());
        assertTrue(web.getLastEvaluatedJavascript().contains("'description'"));
        // The callback receives a JSON-encoded string, and pageDescription keeps it without the
        // quotes.
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("\"A city guide\"");
        assertEquals("A city guide", activity.pageDescription);
    }

    @Test
    public void shareButtonShowsOnlyForEnable() {
        // Only a value of "enable" shows the share button; "disable" hides it.
        new ShareStateCallback(activity).onReceiveValue("\"enable\"");
        assertEquals(View.VISIBLE, activity.mShare.getVisibility());
        new ShareStateCallback(activity).onReceiveValue("\"disable\"");
        assertEquals(View.GONE, activity.mShare.getVisibility());
    }

    @Test
    public void bridgeSettersPostPageMetaAndIgnoreEmptyValues() {
        // The bridge is registered as androidjs; an empty value passed to setShare leaves the
        // button as it was.
        JsInterface bridge = (JsInterface) web.getJavascriptInterface("androidjs");
        bridge.setShare("enable");
        assertEquals(View.VISIBLE, activity.mShare.getVisibility());
        bridge.setShare("");
        assertEquals(View.VISIBLE, activity.mShare.getVisibility());
        bridge.setAppleTouchIcon("https://app.wander.example/touch.png");
        bridge.setIcon("https://app.wander.example/icon.png");
        bridge.setDesc("Guide");
        // Empty or null values are ignored, so the earlier description and icon survive.
        bridge.setDesc("");
        bridge.setIcon(null);
        assertEquals("https://app.wander.example/touch.png", activity.appleTouchIconUrl);
        assertEquals("https://app.wander.example/icon.png", activity.iconUrl);
        assertEquals("Guide", activity.pageDescription);
    }

    @Test
    public void pageStartSetsTheMainHomeAndMenuFlags() {
        WebViewClient client = web.getWebViewClient();
        activity.mInput.setText("museum");
        // A search URL keeps the typed keyword and shows the home title.
        client.onPageStarted(activity.webView, AppConstants.siteUrl + "/web/search?keyword=museum", null);
        assertEquals("museum", activity.mInput.getText().toString());
        assertEquals(View.VISIBLE, activity.mTitleHome.getVisibility());

        // _navtab=0 hides the home title and the tabs and shows the title icon instead.
        client.onPageStarted(activity.webView, AppConstants.siteUrl + "/web/item/7?_navtab=0", null);
        assertEquals(View.GONE, activity.mTitleHome.getVisibility());
        assertEquals(View.VISIBLE, activity.mTitleIcon.getVisibility());
        assertEquals(View.GONE, activity.mTab.getVisibility());

        // A main tab page brings the tabs back and clears the search box.
        client.onPageStarted(activity.webView, AppConstants.webListUrl, null);
        assertEquals(View.VISIBLE, activity.mTitleHome.getVisibility());
        assertEquals(View.VISIBLE, activity.mTab.getVisibility());
        assertEquals("", activity.mInput.getText().toString());
    }

    @Test
    public void anErrorOnTheCurrentUrlShowsTheErrorPage() {
        String url = AppConstants.siteUrl + "/web/item/7";
        activity.webView.loadUrl(url);
        WebViewClient client = web.getWebViewClient();
        client.onPageStarted(activity.webView, url, null);
        // An error for a URL other than the current one is ignored and loads no error page.
        client.onReceivedError(activity.webView, -2, "offline", AppConstants.siteUrl + "/other");
        assertNull(web.getLastLoadDataWithBaseURL());

        // For the current URL the error page loads with that URL as its base and a 刷新 link back to
        // it.
        client.onReceivedError(activity.webView, -2, "offline", url);
        ShadowWebView.LoadDataWithBaseURL page = web.getLastLoadDataWithBaseURL();
        assertEquals(url, page.baseUrl);
        assertTrue(page.data.contains("<a href=\"" + url + "\">刷新</a>"));
    }

    @Test
    public void backFinishesOnAMainPageElseGoesBackInHistory() {
        WebViewClient client = web.getWebViewClient();
        client.onPageStarted(activity.webView, AppConstants.siteUrl + "/web/item/7", null);
        // On a page that isn't a main tab, back walks history while possible and finishes only
        // when there is none.
        web.setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        web.setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOnAMainPageFinishes() {
        // On a main tab page, back finishes without going back, even with history.
        web.getWebViewClient().onPageStarted(activity.webView, AppConstants.webBlogUrl, null);
        web.setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(0, web.getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aChosenCityIsSavedShownAndReloaded() {
        click(R.id.title_city);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChangeCityActivity.class.getName(), open.getComponent().getClassName());

        // A 200 result with KEY_STR saves the city as the first location entry, shows it, reloads
        // the page once and sets a city cookie for the site.
        shadowOf(activity).receiveResult(open, 200, new Intent().putExtra("KEY_STR", "杭州"));
        assertEquals("杭州", UserPrefs.getLocation()[0]);
        assertEquals("杭州", activity.mCity.getText().toString());
        assertEquals(1, web.getReloadInvocations());
        assertTrue(android.webkit.CookieManager.getInstance().getCookie("https://app.wander.example/").contains("city=杭州"));
    }
}
