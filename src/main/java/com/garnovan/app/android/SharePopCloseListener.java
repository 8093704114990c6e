/*
 * Click listener that calls close() on SharePopActivity for each click the butterknife debouncing
 * base class passes on.
 */
package com.garnovan.app.android;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SharePopCloseListener extends DebouncingOnClickListener
{
    final SharePopActivity$$ViewBinder binder;
    final SharePopActivity activity;

    SharePopCloseListener(SharePopActivity$$ViewBinder binder,SharePopActivity activity)
    {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view)
    {
        activity.close();
    }
}
