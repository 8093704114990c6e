/*
 * Receives the account check on the main thread. A true result starts payment through the
 * activity; a false result or an error shows a toast and closes the activity.
 */
package com.garnovan.app.android.wxapi;

import rx.Subscriber;

class AlipayAccountSubscriber extends Subscriber{
	
	final WXPayEntryActivity activity;
	
	AlipayAccountSubscriber(WXPayEntryActivity activity){
		this.activity = activity;
	}

	@Override
	public void onNext(Object t) {
		handleAccountCheck((Boolean)t);
	}

	@Override
	public void onCompleted() {
		// The Subscription returned by subscribe is discarded in checkAlipayAccount, so
		// unsubscribing here is what releases it.
		unsubscribe();
	}

	@Override
	public void onError(Throwable e) {
		activity.showToast(e.getMessage());
		activity.finish();
		unsubscribe();
	}
	
	public void handleAccountCheck(Boolean isExist) {
		if (isExist) {
			activity.payWithAlipay();
		} else {
			activity.showToast("当前设备不存在支付宝认证账户");
			activity.finish();
		}
	}

}
