/*
 * Destroy callback that hides ShareActivity's progress dialog if it is showing and then dismisses
 * it. It reaches the activity through the ShareDialogCallback that registered it.
 */
package com.garnovan.app.android;

class ShareDialogDismisser implements AppActivity.DestroyCallback
{
    final ShareDialogCallback parent;

    ShareDialogDismisser(ShareDialogCallback parent)
    {
        this.parent = parent;
    }

    @Override
    public void onRelease()
    {
        if (parent.activity.progressDialog.isShowing())
            parent.activity.progressDialog.hide();
        parent.activity.progressDialog.dismiss();
    }
}
