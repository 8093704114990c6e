/*
 * Result callback for an XG push operation. On success or failure it builds a message from the
 * outcome and the stored tag, such as "XG success:" followed by the tag, and passes it to
 * AppConstants.checkNotEmpty.
 */
package com.garnovan.app.android;

import com.tencent.android.tpush.XGIOperateCallback;
import com.garnovan.app.android.tool.AppConstants;

class XgPushCallback implements XGIOperateCallback {
    final App app;
    final String tag;

    XgPushCallback(App app, final String tag) {
        this.app = app;
        this.tag = tag;
    }

    @Override
    public void onSuccess(Object o, int i) {
        AppConstants.checkNotEmpty("XG success:" + this.tag);
    }

    @Override
    public void onFail(Object o, int i, String s) {
        AppConstants.checkNotEmpty("XG fail:" + this.tag);
    }
}
