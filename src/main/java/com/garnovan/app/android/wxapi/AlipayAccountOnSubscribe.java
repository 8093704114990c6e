/*
 * Observable source that asks the Alipay SDK whether an account exists on the device. It emits
 * that Boolean once and then completes. Any exception becomes one onError with a fixed user-facing
 * message. WXPayEntryActivity subscribes to it on a new thread, and AlipayAccountSubscriber
 * receives the result.
 */
package com.garnovan.app.android.wxapi;

import com.alipay.sdk.app.PayTask;

import rx.Observable;
import rx.Subscriber;

class AlipayAccountOnSubscribe implements Observable.OnSubscribe{
	final WXPayEntryActivity activity;

	AlipayAccountOnSubscribe(WXPayEntryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void call(Object t) {
		Subscriber<? super Object> subscriber = (Subscriber<? super Object>) t;
		checkAccount(subscriber);
	}
	
	public void checkAccount(Subscriber<? super Boolean> subscriber) {
		try {
			PayTask payTask = new PayTask(activity);
			Boolean isExistAccount = payTask.checkAccountIfExist();
			subscriber.onNext(isExistAccount);
			subscriber.onCompleted();
		} catch (Exception e) {
			subscriber.onError(new Exception("检测支付宝客户端时出错，请重试"));
		}
	}

}
