/*
 * Main-thread end of the share timeout. It sends a success broadcast and a toast only if
 * shareSucceeded is set, and then always finishes ShareActivity.
 */
package com.garnovan.app.android;

import android.widget.Toast;

class ShareFinishRunnable implements Runnable
{
    final ShareTimeoutTask task;

    ShareFinishRunnable(ShareTimeoutTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        if (task.activity.shareSucceeded)
        {
            task.activity.sendShareResultBroadcast();
            Toast.makeText(task.activity.getApplicationContext(), "分享结束", Toast.LENGTH_SHORT).show();
        }
        task.activity.finish();
    }
}
