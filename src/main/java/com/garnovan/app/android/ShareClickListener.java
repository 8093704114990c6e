/*
 * Click listener that calls MainActivity.share() for each click the butterknife debouncing base
 * class passes on.
 */
package com.garnovan.app.android;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ShareClickListener extends DebouncingOnClickListener
{
    final MainActivity$$ViewBinder binder;
    final MainActivity activity;

    ShareClickListener(MainActivity$$ViewBinder binder,MainActivity activity)
    {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view)
    {
        activity.share();
    }
}
