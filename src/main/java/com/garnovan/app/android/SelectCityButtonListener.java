/*
 * Click listener that calls MainActivity.selectCity() for each click the butterknife debouncing
 * base class passes on.
 */
package com.garnovan.app.android;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SelectCityButtonListener extends DebouncingOnClickListener
{
    final MainActivity$$ViewBinder binder;
    final MainActivity activity;

    SelectCityButtonListener(MainActivity$$ViewBinder binder,MainActivity activity)
    {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view)
    {
        activity.selectCity();
    }
}
