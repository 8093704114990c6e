/*
 * Observable source that runs the Alipay payment for the activity's orderInfo. It emits the SDK's
 * raw result string once and then completes. Exceptions become onError with a fixed retry message.
 */
package com.garnovan.app.android.wxapi;

import com.alipay.sdk.app.PayTask;

import rx.Observable;
import rx.Subscriber;

class AlipayPayOnSubscribe implements Observable.OnSubscribe{
	final WXPayEntryActivity activity;

	AlipayPayOnSubscribe(WXPayEntryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void call(Object t) {
		Subscriber<? super String> subscriber = (Subscriber<? super String>)t;
		pay(subscriber);
	}
	
	public void pay(Subscriber<? super String> subscriber){
		try {
			PayTask task = new PayTask(activity);
			// Runs synchronously on the subscription thread, which payWithAlipay sets to a new
			// thread, and reads orderInfo from the activity at that moment.
			String result = task.pay(activity.orderInfo, true);
			subscriber.onNext(result);
			subscriber.onCompleted();
		} catch (Exception e) {
			subscriber.onError(new Exception("支付时出现问题，请重试"));
		}
	}
}
