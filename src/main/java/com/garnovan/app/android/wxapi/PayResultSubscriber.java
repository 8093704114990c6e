/*
 * Receives the Alipay payment on the main thread. The result string goes to the activity for
 * parsing. An error shows its message, closes the activity and unsubscribes.
 */
package com.garnovan.app.android.wxapi;

import rx.Subscriber;

class PayResultSubscriber extends Subscriber {

	final WXPayEntryActivity activity;

	PayResultSubscriber(WXPayEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNext(Object t) {
		handlePayResult((String)t);
	}

	@Override
	public void onCompleted() {
		unsubscribe();
	}

	@Override
	public void onError(Throwable e) {
		activity.showToast(e.getMessage());
		activity.finish();
		unsubscribe();
	}
	
	public void handlePayResult(String payResult){
		activity.handleAlipayResult(payResult);
	}
	
}
