/*
 * Click listener that calls close() on ChangeCityActivity for each click the butterknife
 * debouncing base class passes on.
 */
package com.garnovan.app.android;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CityPopCloseListener extends DebouncingOnClickListener
{
    final ChangeCityActivity$$ViewBinder binder;
    final ChangeCityActivity activity;

    CityPopCloseListener(ChangeCityActivity$$ViewBinder binder,ChangeCityActivity activity)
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
