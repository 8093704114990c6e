/*
 * Handles the Weixin share result broadcast for ShareActivity. An exact "OK" result forwards a
 * success broadcast. Any result then cancels the activity's timer and finishes the activity.
 */
package com.garnovan.app.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

class ShareResultReceiver extends BroadcastReceiver
{
    final ShareActivity activity;

    ShareResultReceiver(ShareActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String result = intent.getStringExtra("result");
        Log.d("ShareActivity", "weixin share result broadcast received.");

        // TextUtils.isEmpty also covers a missing extra, which arrives as null.
        if (!TextUtils.isEmpty(result) && result.equals("OK"))
        {
            activity.sendShareResultBroadcast();
            Log.d("ShareActivity", "weixin success broadcast sent.");
        }

        // Cancelling the timer before finishing stops any scheduled task on it from running later.
        activity.timer.cancel();
        activity.finish();
    }
}
