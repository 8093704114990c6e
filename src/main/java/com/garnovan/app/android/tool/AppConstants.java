/*
 * Constants for the app's web shell: broadcast action names, intent extra keys, custom payment URL
 * prefixes, page and API URLs built on one base URL, page-matching regexes, share keys and an
 * offline error page template. AppWebViewClient reads the payment prefixes, page URLs and regexes
 * to route navigation and to report page state.
 */
package com.garnovan.app.android.tool;

import android.text.TextUtils;

public class AppConstants {

	public static final String charsetUtf8 = "UTF-8";
	/**
	 * Starts with a space and takes three integer arguments, and the last two are printed back to
	 * back with no separator.
	 */
	public static final String userAgentFormat = " WanderMobile/build.%d/feature.%d%d";
	public static final String currentLocationAction = "BR_CURRENT_LOCATION_NOTIFY";
	public static final String locationAction = "BR_LOCATION_NOTIFY";
	public static final String userLocationChangedAction = "BR_USER_LOCATION_CHANGED";
	public static final String extraKeyStr = "KEY_STR";
	public static final String extraAction = "action";
	/**
	 * Each payment prefix ends just after its first '=', so AppWebViewClient takes everything
	 * after that first '=' as the encoded payload.
	 */
	public static final String alipayScheme = "wanderapp://alipay/?paystr=";
	public static final String wxpayScheme = "wanderapp://wxpay/?payparams=";
	public static final String siteUrl = "https://app.wander.example";
	public static final String webUrl = siteUrl + "/web/";
	public static final String webListUrl = siteUrl + "/web/list";
	public static final String webBlogUrl = siteUrl + "/web/blog";
	public static final String webUserUrl = siteUrl + "/web/user";
	public static final String locationApiUrl = siteUrl + "/api/v1/get-location";
	public static final String citysApiUrl = siteUrl + "/api/v1/get-citys";
	public static final String searchUrlFormat = siteUrl + "/web/search?keyword=%s";
	public static final String alipayReturnUrl = siteUrl + "/web/trade/alipay-return?payresult=";
	public static final String weixinReturnUrl = siteUrl + "/web/trade/weixin-return?prepay_id=";

	/**
	 * Matches the /web/ root, list and search pages, each with an optional query string, over http
	 * or https. The blog and user pages are not matched.
	 */
	public static final String webPageRegex = "^https?://app\\.wander\\.example(/web/|/web/list|/web/search)(\\?.*)?$";
	public static final String searchPageRegex = "^https?://app\\.wander\\.example/web/search(\\?.*)?$";

	public static final String keyShareTitle = "shareTitle";
	public static final String keyShareSummary = "shareSummary";
	public static final String keyShareUrl = "shareUrl";
	public static final String keySharePicUrlWx = "sharePicUrlWx";

	/**
	 * A complete HTML page with one %s placeholder, which is the href of its only link.
	 */
	public static final String errorPageHtml = "<!DOCTYPE html><html lang=\"zh-CN\"><head><meta charset=\"utf-8\" /><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0\" /><meta name=\"format-detection\" content=\"telephone=no\" /><title>网络异常</title><style>body {text-align:center;padding-top:100px;color:#777;}h1 {font-size:16px;}.btn {padding-top:50px;}.btn a {color:#777;display:inline-block;text-decoration:none;padding:10px 20px;border:1px solid #777;border-radius:5px;}</style></head><body>  <h1>网络异常，请检查网络！</h1>  <p class=\"btn\">    <a href=\"%s\">刷新</a>  </p></body></html>";

	public static void checkNotEmpty(String key) {
		if (TextUtils.isEmpty(key)) {
		}
	}
}
