/*
 * Runs after ShareActivity's layout and builds a progress dialog that cannot be cancelled. Only
 * while the activity is resumed does it show the dialog, register the dialog's dismissal as a
 * destroy callback, and start the share chosen by activity.app.
 */
package com.garnovan.app.android;

import android.support.v7.app.AlertDialog;

class ShareDialogCallback implements AppActivity.LayoutCallback
{
    final ShareActivity activity;

    ShareDialogCallback(ShareActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout()
    {
        activity.progressDialog = new AlertDialog.Builder(activity).setTitle("分享").setMessage("准备分享...").setCancelable(false).create();

        // When the activity is not resumed, the dialog is created but never shown, and no share
        // starts.
        if (activity.resumed)
        {
            activity.progressDialog.show();
            activity.addDestroyCallback(new ShareDialogDismisser(this));

            activity.progressDialog.setCanceledOnTouchOutside(false);
            // The three values are distinct, so at most one branch runs. Any other app value
            // leaves the dialog showing with no share started.
            if (activity.app.equals("weixin_timeline"))
            {
                activity.progressDialog.setTitle("分享到微信朋友圈");
                activity.shareToWeixin("timeline");
            }
            if (activity.app.equals("weixin"))
            {
                activity.progressDialog.setTitle("分享给微信好友");
                activity.shareToWeixin("session");
            }
            if (activity.app.equals("weibo"))
            {
                activity.progressDialog.setTitle("分享到微博");
                activity.prepareShare();
            }
        }
    }
}
