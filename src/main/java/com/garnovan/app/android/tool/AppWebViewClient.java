/*
 * Routes each navigation in a WebView and reports page state to the rest of the app over the
 * default EventBus. shouldOverrideUrlLoading keeps site pages in the same view, hands payment URLs
 * to WXPayEntryActivity, and passes phone, SMS, map, mail, market and outside web links to system
 * activities. onPageStarted records the URL and posts the main-page, home and menu flags.
 * onReceivedError checks failures against that recorded URL.
 */
package com.garnovan.app.android.tool;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.garnovan.app.android.wxapi.WXPayEntryActivity;

import de.greenrobot.event.EventBus;
import event.BusEvent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Pattern;

public class AppWebViewClient extends WebViewClient {
	private Pattern webPagePattern = Pattern.compile(AppConstants.webPageRegex);
	private Pattern searchPagePattern = Pattern.compile(AppConstants.searchPageRegex);

	/**
	 * Shared by all branches, and each branch builds a new Intent before starting it.
	 */
	private Intent intent;
	private String currentUrl = "";
	private Context context;

	public AppWebViewClient(Context context) {
		super();
		this.context = context;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true means the URL was dealt with here. False lets the WebView load it itself,
		// which is what happens for an empty URL or a failed payment decode.
		boolean handled = false;
		if (TextUtils.isEmpty(url)) {
			handled = false;
		} else if (isSiteUrl(url)) {
			////////////// 网页 //////////////
			view.loadUrl(url);
			handled = true;
		} else if (url.startsWith(AppConstants.alipayScheme)) {
			////////////// 支付宝 //////////////
			int index = url.indexOf("=");
			try {
				// Example: for the prefix plus 'a%3Db', the first '=' is the one after paystr, so
				// substring gives 'a%3Db' and decoding turns it into 'a=b', which is sent as the
				// KEY_STR extra.
				String alipay = URLDecoder.decode(url.substring(index + 1), AppConstants.charsetUtf8);
				intent = new Intent(context, WXPayEntryActivity.class);
				intent.putExtra(AppConstants.extraAction, WebAction.ALIPAY);
				intent.putExtra(AppConstants.extraKeyStr, alipay);
				context.startActivity(intent);
				handled = true;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else if (url.startsWith(AppConstants.wxpayScheme)) {
			////////////// 微信支付 //////////////
			int index = url.indexOf("=");
			try {
				String wxpay = URLDecoder.decode(url.substring(index + 1), AppConstants.charsetUtf8);
				intent = new Intent(context, WXPayEntryActivity.class);
				intent.putExtra(AppConstants.extraAction, WebAction.WXPAY);
				intent.putExtra(AppConstants.extraKeyStr, wxpay);
				context.startActivity(intent);
				handled = true;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else if (url.startsWith("tel:")) {
			////////////// 拨打电话 //////////////
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Dialing is offered only when a telephony service reports a phone type. Otherwise the
			// toast is shown and true is returned, so the WebView does not try to load the tel
			// URL.
			if (tm != null && tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
				try {
					intent = new Intent(Intent.ACTION_DIAL);
					intent.setData(Uri.parse(url));
					context.startActivity(intent);
					handled = true;
				} catch (android.content.ActivityNotFoundException ex) {
					handled = false;
				}
			} else {
				Toast.makeText(context.getApplicationContext(), "你的设备没有电话功能！", Toast.LENGTH_SHORT).show();
				handled = true;
			}
		} else if (url.startsWith("geo:") || url.startsWith("mailto:") || url.startsWith("market:")) {
			////////////// 地图等等 //////////////
			try {
				handled = false;
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				context.startActivity(intent);
				handled = true;
			} catch (android.content.ActivityNotFoundException ex) {
				handled = false;
			}
		} else if (url.startsWith("sms:")) {
			////////////// 发送短信 //////////////
			try {
				handled = false;
				intent = new Intent(Intent.ACTION_VIEW);
				// Pull off the scheme: segment
				int index = url.indexOf('?');
				String sms;
				if (index == -1) {
					// There is no "query"
					sms = url.substring(4);
				} else {
					sms = url.substring(4, index);
					// Pass on the 'body' parameter if it exists
					Uri uri = Uri.parse(url);
					String query = uri.getQuery();
					if (query != null && query.startsWith("body=")) {
						intent.putExtra("sms_body", query.substring(5));
					}
				}
				intent.setData(Uri.parse("sms:" + sms));
				intent.putExtra("address", sms);
				intent.setType("vnd.android-dir/mms-sms");
				context.startActivity(intent);
				handled = true;
			} catch (android.content.ActivityNotFoundException ex) {
				handled = false;
			}
		} else {
			////////////// 其他 //////////////
			String scheme = Uri.parse(url).getScheme();
			if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
				try {
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					context.startActivity(intent);
				} catch (ActivityNotFoundException ex) {
					ex.printStackTrace();
				}
			} else {
				view.loadUrl(url);
			}
			handled = true;
		}
		return handled;
	}

	private boolean isSiteUrl(String url) {
		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();
		// Only the scheme and host are compared, so any path on the site host, over http or https,
		// stays in the WebView.
		String siteHost = Uri.parse(AppConstants.siteUrl).getHost();
		return ("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme))
				&& siteHost != null && siteHost.equalsIgnoreCase(uri.getHost());
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);

		currentUrl = url;

		// An exact string match, so a main page URL with a query string or an http scheme is not
		// main.
		boolean isMain = AppConstants.webUrl.equals(url) || AppConstants.webListUrl.equals(url) || AppConstants.webBlogUrl.equals(url)
				|| AppConstants.webUserUrl.equals(url);
		EventBus.getDefault().post(new BusEvent(WebAction.IS_MAIN, isMain));

		////////////// 首页 //////////////
		if (webPagePattern.matcher(url).matches()) {
			if (!searchPagePattern.matcher(url).matches()) {
				EventBus.getDefault().post(new BusEvent(WebAction.CLEAR_SEARCH_VALUE));
			}
			EventBus.getDefault().post(new BusEvent(WebAction.IS_HOME, true));
		} else {
			EventBus.getDefault().post(new BusEvent(WebAction.IS_HOME, false));
		}

		///////////// 菜单 //////////////
		if ((url.startsWith(AppConstants.siteUrl) && !url.contains("_navtab=0")) || url.startsWith("wanderapp://")) {
			EventBus.getDefault().post(new BusEvent(WebAction.HAS_MENU, true));
		} else {
			EventBus.getDefault().post(new BusEvent(WebAction.HAS_MENU, false));
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		// Only a failure whose URL equals the one recorded in onPageStarted posts ERROR. Other
		// failing URLs are ignored.
		if (currentUrl.equals(failingUrl)) {
			EventBus.getDefault().post(new BusEvent(WebAction.ERROR));
		}
	}
}
