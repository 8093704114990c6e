package com.garnovan.app.android;

/**
 * Destroy hook that cancels the pending share task with true. A null task is skipped.
 */
class ShareTaskCancelCallback implements AppActivity.DestroyCallback
{
    final ShareActivity activity;
    final ShareActivity.WeixinShareTask callback;

    ShareTaskCancelCallback(ShareActivity activity,ShareActivity.WeixinShareTask callback)
    {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onRelease()
    {
        if (callback != null)
        {
            callback.cancel(true);
        }
    }
}
