/*
 * Destroy callback for ShareActivity that calls cancel(true) on its Weixin share task when
 * onRelease runs. A null task is skipped.
 */
package com.garnovan.app.android;

class ShareTaskCancelCallback implements AppActivity.DestroyCallback
{
    final ShareActivity activity;
    final ShareActivity.WeixinShareTask task;

    ShareTaskCancelCallback(ShareActivity activity,ShareActivity.WeixinShareTask task)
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
