/*
 * Click listener that calls MainActivity.showTab1() for each click the butterknife debouncing base
 * class passes on.
 */
package com.garnovan.app.android;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class Tab1ClickListener extends DebouncingOnClickListener
{
    final MainActivity$$ViewBinder binder;
    final MainActivity activity;

    Tab1ClickListener(MainActivity$$ViewBinder binder,MainActivity activity)
    {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view)
    {
        activity.showTab1();
    }
}
