/*
 * Destroy callback for ShareActivity that calls cancel(true) on its image load task when onRelease
 * runs. A null task is skipped.
 */
package com.garnovan.app.android;

class ShareBitmapTaskCancelCallback implements AppActivity.DestroyCallback
{
    final ShareActivity activity;
    final ShareActivity.ImageLoadTask task;

    ShareBitmapTaskCancelCallback(ShareActivity activity,ShareActivity.ImageLoadTask task)
    {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void onRelease()
    {
        if (task != null)
        {
            task.cancel(true);
        }
    }
}
