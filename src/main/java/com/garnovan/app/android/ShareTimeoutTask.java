/*
 * TimerTask that fires on the Timer's own thread. It hands the finish step to the main looper
 * through ShareFinishRunnable, because that step shows a toast and finishes the activity.
 */
package com.garnovan.app.android;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.TimerTask;

class ShareTimeoutTask extends TimerTask
{
    final ShareActivity activity;

    ShareTimeoutTask(ShareActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        Log.d("ShareActivity", "weixin success broadcast sent.(timeout)");
        new Handler(Looper.getMainLooper()).post(new ShareFinishRunnable(this));
    }
}
