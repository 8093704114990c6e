/*
 * Forwards each WebView loading progress update, a value from 0 to 100, to EventBus subscribers as
 * a PROGRESS event.
 */
package com.garnovan.app.android.tool;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import de.greenrobot.event.EventBus;
import event.BusEvent;

public class ProgressChromeClient extends WebChromeClient {
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		EventBus.getDefault().post(new BusEvent(WebAction.PROGRESS, newProgress));
	}
}
