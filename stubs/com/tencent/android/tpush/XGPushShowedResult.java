package com.tencent.android.tpush;

/** Stand-in for the XG push SDK, which is not served: a notification that was shown. */
public class XGPushShowedResult {
}
