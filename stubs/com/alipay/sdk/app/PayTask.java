package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK, a payment service that is not served. It reaches no Alipay app or
 * server: by default there is no account and every payment comes back cancelled (6001), unpaid.
 * Only a test's own call sets accountExists or resultStatus.
 */
public class PayTask {
	public static boolean accountExists = false;
	public static String resultStatus = "6001";

	public PayTask(Activity activity) {
	}

	public boolean checkAccountIfExist() {
		return accountExists;
	}

	/** Answers in Alipay's form: resultStatus={...};memo={...};result={...}. */
	public String pay(String orderInfo, boolean showLoading) {
		String result = "9000".equals(resultStatus) ? orderInfo + "&success=\"true\"" : "";
		return "resultStatus={" + resultStatus + "};memo={};result={" + result + "}";
	}
}
