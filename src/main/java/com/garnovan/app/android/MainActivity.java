/*
 * Hosts the app's web content in a WebView and mirrors page state into the native title, tab and
 * share controls. onCreate binds the views, starts a location request, registers a broadcast
 * receiver, and loads either a URL from the intent or the first tab. While the activity is
 * started, BusEvent messages from EventBus drive the progress bar, title mode, tab bar and share
 * button, and store page metadata. readPageMeta runs on LOAD_DONE and queries the page for that
 * metadata. share packs the stored values into an intent, and a changed city comes back through
 * onActivityResult.
 */
package com.garnovan.app.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garnovan.app.android.entity.DelayRunnable;
import com.garnovan.app.android.tool.AppConstants;
import com.garnovan.app.android.tool.JsInterface;
import com.garnovan.app.android.tool.LocationTracker;
import com.garnovan.app.android.tool.UserPrefs;

import de.greenrobot.event.EventBus;
import event.BusEvent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Pattern;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainActivity extends AppActivity implements TextView.OnEditorActionListener {
    @Bind(R.id.progressBar)
    ProgressBar mProgressBar;

    @Bind(R.id.webview)
    WebView webView;

    @Bind(R.id.tab)
    LinearLayout mTab;

    @Bind(R.id.title_home)
    LinearLayout mTitleHome;

    @Bind(R.id.title_city)
    TextView mCity;

    @Bind(R.id.title_input)
    EditText mInput;

    @Bind(R.id.title_share)
    ImageView mShare;

    @Bind(R.id.title_icon)
    ImageView mTitleIcon;

    @Bind(R.id.img1)
    ImageView img1;

    @Bind(R.id.img2)
    ImageView img2;

    @Bind(R.id.img3)
    ImageView img3;

    @Bind(R.id.img4)
    ImageView img4;

    /**
     * The handler is created on the thread that constructs the activity, so delayedLoader posts
     * run on that thread's looper. onEvent schedules it 500 ms after progress reaches 100.
     */
    private Handler uiHandler = new Handler();
    private DelayRunnable delayedLoader = new DelayRunnable();
    private boolean isMainPage = true;
    Pattern quotePattern = Pattern.compile("^\"(.*)\"$");
    /**
     * Holds the last SET_ENABLE value; only the exact string enable shows the share button.
     */
    String shareState;
    private String shareTitle;
    /**
     * Page metadata stored from events: the description, the apple-touch-icon link and the icon
     * link. These values persist across page loads until a new event overwrites them, and share
     * reads them.
     */
    String pageDescription;
    String appleTouchIconUrl;
    String iconUrl;
    /**
     * Assigned only when an icon URL is available, so otherwise it keeps the value from an earlier
     * share.
     */
    private String shareImage;
    private String shareUrl;
    /**
     * Registered in onCreate for the BR_LOCATION_NOTIFY action and unregistered in onDestroy.
     */
    BroadcastReceiver locationReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_main);
        // Must run right after setContentView, because every @Bind field is null until then and
        // the lines below use webView and mInput.
        ButterKnife.bind(this);
        LocationTracker.getInstance().requestLocation();
        locationReceiver = new LocationReceiver(this);
        registerReceiver(locationReceiver, new IntentFilter("BR_LOCATION_NOTIFY"));
        configureWebView(webView);
        // The name androidjs is the window.androidjs object that the pre-KitKat scripts in
        // readPageMeta call back into.
        webView.addJavascriptInterface(new JsInterface(), "androidjs");
        mInput.setOnEditorActionListener(this);
        String url = getIntent().getStringExtra("KEY_STR");
        // A missing or empty KEY_STR extra falls back to the first tab, which also highlights
        // img1.
        if (TextUtils.isEmpty(url))
            showTab1();
        else
            webView.loadUrl(url);
    }

    /**
     * Runs LocationCityOnSubscribe on a new thread and delivers its results to
     * LocationCitySubscriber on the main thread, where the subscriber may touch views.
     */
    void requestLocation(final double latitude, final double longitude) {
        Observable
                .create(new LocationCityOnSubscribe(this, latitude, longitude))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LocationCitySubscriber(this, latitude, longitude));
    }


    /**
     * EventBus calls this method by its onEvent name only while the activity is registered,
     * between onStart and onStop. Events posted while the activity is stopped do not arrive here.
     */
    public void onEvent(BusEvent event) {
        switch (event.type) {
            case PROGRESS:
                mProgressBar.setProgress(event.progress);
                // Progress of 100 defers delayedLoader by 500 ms. Any other value hides the share
                // button and shows the bar, so share stays hidden during a load until a SET_ENABLE
                // event carries enable.
                if (event.progress == 100) {
                    uiHandler.postDelayed(delayedLoader, 500);
                } else {
                    mShare.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.VISIBLE);
                }
                break;
            case LOAD_DONE:
                mProgressBar.setVisibility(View.GONE);
                // Metadata is read only after the load finishes, when the DOM holds the meta and
                // link tags.
                readPageMeta();
                break;
            case IS_MAIN:
                // onBackPressed consults this flag; true makes Back close the activity instead of
                // navigating the history.
                isMainPage = event.flag;
                break;
            case IS_HOME:
                // Home mode shows the home title and hides the icon and share button. Leaving home
                // mode shows the icon but does not re-show share, which is left to SET_ENABLE.
                if (event.flag) {
                    mTitleHome.setVisibility(View.VISIBLE);
                    mTitleIcon.setVisibility(View.GONE);
                    mShare.setVisibility(View.GONE);
                } else {
                    mTitleHome.setVisibility(View.GONE);
                    mTitleIcon.setVisibility(View.VISIBLE);
                }
                break;
            case PAY_SUCC:
                webView.loadUrl(event.value);
                break;
            case HAS_MENU:
                if (event.flag)
                    mTab.setVisibility(View.VISIBLE);
                else
                    mTab.setVisibility(View.GONE);
                break;
            case SET_ENABLE:
                shareState = event.value;
                if ("enable".equals(shareState))
                    mShare.setVisibility(View.VISIBLE);
                else
                    mShare.setVisibility(View.GONE);
                break;
            case SET_APPLE_TOUCH_ICON:
                appleTouchIconUrl = event.value;
                break;
            case SET_ICON:
                iconUrl = event.value;
                break;
            case SET_DESC:
                pageDescription = event.value;
                break;
            case ERROR:
                String currentUrl = webView.getUrl();
                // The current URL serves as the base URL and as the href of the page's single
                // link, so tapping the link reloads the page that failed. The last argument keeps
                // that URL as the history entry.
                webView.loadDataWithBaseURL(currentUrl, String.format("<!DOCTYPE html><html lang=\"zh-CN\"><head><meta charset=\"utf-8\" /><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0\" /><meta name=\"format-detection\" content=\"telephone=no\" /><title>\u7f51\u7edc\u5f02\u5e38</title><style>body {text-align:center;padding-top:100px;color:#777;}h1 {font-size:16px;}.btn {padding-top:50px;}.btn a {color:#777;display:inline-block;text-decoration:none;padding:10px 20px;border:1px solid #777;border-radius:5px;}</style></head><body>  <h1>\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\uff01</h1>  <p class=\"btn\">    <a href=\"%s\">\u5237\u65b0</a>  </p></body></html>", currentUrl), "text/html", "UTF-8", currentUrl);
                break;
            case CLEAR_SEARCH_VALUE:
                mInput.setText(null);
                break;
        }
    }

    private void readPageMeta() {
        // On API 19 and later, evaluateJavascript hands each result to a callback as JSON text, so
        // a string arrives wrapped in quotes and a missing tag arrives as null. Older versions run
        // the script as a javascript: URL, which reports a found value through window.androidjs
        // and reports nothing when the tag is absent. Each script uses the first matching tag.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript("(function(){var metas= document.getElementsByTagName('meta');for(var i=0;i<metas.length;i++){if(metas[i].getAttribute('name') == 'zizaiapp-share'){return metas[i].getAttribute('content');}}return null;})();", new ShareStateCallback(this));
        } else {
            webView.loadUrl("javascript:(function(){var metas= document.getElementsByTagName('meta');for(var i=0;i<metas.length;i++){if(metas[i].getAttribute('name') == 'zizaiapp-share'){window.androidjs.setShare(metas[i].getAttribute('content'));break;}}})();");
        }
        // Same pattern for the apple-touch-icon link, returning its resolved absolute href. The
        // next two blocks do the same for the icon link and the description meta tag.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript("(function(){var links = document.getElementsByTagName(\"link\");for(var i=0;i<links.length;i++){if(links[i].getAttribute(\"rel\") == \"apple-touch-icon\"){return links[i].href;}}return null;})();", new AppleTouchIconCallback(this));
        } else {
            webView.loadUrl("javascript:(function(){var links = document.getElementsByTagName(\"link\");for(var i=0;i<links.length;i++){if(links[i].getAttribute(\"rel\") == \"apple-touch-icon\"){window.androidjs.setAppleTouchIcon(links[i].href);break;}}})();");
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript("(function(){var links = document.getElementsByTagName(\"link\");for(var i=0;i<links.length;i++){if(links[i].getAttribute(\"rel\") == \"icon\"){return links[i].href;}}return null;})();", new IconUrlCallback(this));
        } else {
            webView.loadUrl("javascript:(function(){var links = document.getElementsByTagName(\"link\");for(var i=0;i<links.length;i++){if(links[i].getAttribute(\"rel\") == \"icon\"){window.androidjs.setIcon(links[i].href);break;}}})();");
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript("(function(){var metas= document.getElementsByTagName('meta');for(var i=0;i<metas.length;i++){if(metas[i].getAttribute('name') == 'description'){return metas[i].getAttribute('content');}}return null;})();", new PageDescriptionCallback(this));
        } else {
            webView.loadUrl("javascript:(function(){var metas= document.getElementsByTagName('meta');for(var i=0;i<metas.length;i++){if(metas[i].getAttribute('name') == 'description'){window.androidjs.setDesc(metas[i].getAttribute('content'));break;}}})();");
        }
    }

    @OnClick({R.id.title_show_city, R.id.title_city})
    void selectCity() {
        Intent activityIntent = new Intent(this, ChangeCityActivity.class);
        // Starts the city picker with request code 200; onActivityResult acts when the child
        // returns result code 200.
        startActivityForResult(activityIntent, 200);
    }

    @OnClick(R.id.tab1)
    void showTab1() {
        // Each tab highlights its image first and then loads its AppConstants URL.
        highlightTab(R.id.img1);
        webView.loadUrl(AppConstants.webUrl);
    }

    @OnClick(R.id.tab2)
    void showTab2() {
        highlightTab(R.id.img2);
        webView.loadUrl(AppConstants.webListUrl);
    }

    @OnClick(R.id.tab3)
    void showTab3() {
        highlightTab(R.id.img3);
        webView.loadUrl(AppConstants.webBlogUrl);
    }

    @OnClick(R.id.tab4)
    void showTab4() {
        highlightTab(R.id.img4);
        webView.loadUrl(AppConstants.webUserUrl);
    }

    @OnClick(R.id.title_share)
    void share() {
        // The title and URL come from the page shown now, while the description and icons are
        // whatever events last stored.
        shareTitle = webView.getTitle();
        shareUrl = webView.getUrl();
        // An empty value or the literal text null counts as no description. For example, a page
        // titled Home shares Home as its summary.
        if (TextUtils.isEmpty(pageDescription) || pageDescription.equals("null")) {
            pageDescription = shareTitle;
        }
        // The apple-touch-icon wins over the icon when both are set.
        if (!TextUtils.isEmpty(appleTouchIconUrl)) {
            shareImage = appleTouchIconUrl;
        } else if (!TextUtils.isEmpty(iconUrl)) {
            shareImage = iconUrl;
        }
        final Intent intent = new Intent(this, SharePopActivity.class);
        intent.putExtra("shareSummary", pageDescription);
        intent.putExtra("shareTitle", shareTitle);
        intent.putExtra("sharePicUrlWx", shareImage);
        intent.putExtra("shareUrl", shareUrl);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs result code 200 and a non-empty KEY_STR city. The city is saved and shown, and
        // cookies are synced before the reload so the reloaded page is requested after the sync.
        if (resultCode == 200) {
            String cityName = data.getStringExtra("KEY_STR");
            if (!TextUtils.isEmpty(cityName)) {
                UserPrefs.saveLocation("city", cityName);
                mCity.setText(cityName);
                syncCookies();
                webView.reload();
            }
        }
    }

    private void highlightTab(int tab) {
        // All four images are reset first so that exactly one tab shows its selected image. An id
        // other than img1 to img4 leaves none selected.
        img1.setBackgroundResource(R.mipmap.tab_home);
        img2.setBackgroundResource(R.mipmap.tab_cp);
        img3.setBackgroundResource(R.mipmap.tab_gl);
        img4.setBackgroundResource(R.mipmap.tab_user);
        switch (tab) {
            case R.id.img1:
                img1.setBackgroundResource(R.mipmap.tab_home_select);
                break;
            case R.id.img2:
                img2.setBackgroundResource(R.mipmap.tab_cp_select);
                break;
            case R.id.img3:
                img3.setBackgroundResource(R.mipmap.tab_gl_select);
                break;
            case R.id.img4:
                img4.setBackgroundResource(R.mipmap.tab_user_select);
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
        // Only the search action is handled, but true is returned for every action, so the editor
        // never runs its default handling for any of them.
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden before the page load begins.
                imm.hideSoftInputFromWindow(mInput.getWindowToken(), 0);
                try {
                    search();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
        }
        return true;
    }

    private void search() throws UnsupportedEncodingException {
        // Input that is blank after trim shows a toast. Otherwise the untrimmed text is UTF-8
        // form-encoded into searchUrlFormat; for example, a b becomes a+b.
        String keyword = mInput.getText().toString();
        if (TextUtils.isEmpty(keyword.trim())) {
            showToast("必须输入内容");
        } else {
            webView.loadUrl(String.format(AppConstants.searchUrlFormat, URLEncoder.encode(keyword, "utf-8")));
        }
    }

    @Override
    public void onBackPressed() {
        AppConstants.checkNotEmpty(webView.getUrl());
        // Back closes the activity on a main page or on about:blank. Otherwise it steps back
        // through the WebView history when possible, and closes the activity when there is no
        // history.
        if (isMainPage || "about:blank".equals(webView.getUrl()))
            finish();
        else if (webView.canGoBack())
            webView.goBack();
        else
            finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onStop, so onEvent only touches views while the activity is started.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        // 尚未收到定位广播时，接收器仍在注册中
        if (locationReceiver != null)
            unregisterReceiver(locationReceiver);
        super.onDestroy();
    }
}
