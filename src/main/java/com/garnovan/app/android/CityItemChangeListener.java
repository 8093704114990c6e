/*
 * Click listener for a city list row. For each click that the butterknife debouncing base class
 * passes on, it calls change() on the ViewHolder it was built for.
 */
package com.garnovan.app.android;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CityItemChangeListener extends DebouncingOnClickListener
{
    final ChangeCityActivity$Adapter$ViewHolder$$ViewBinder binder;
    final ChangeCityActivity.Adapter.ViewHolder holder;

    CityItemChangeListener(ChangeCityActivity$Adapter$ViewHolder$$ViewBinder binder,
                           ChangeCityActivity.Adapter.ViewHolder holder)
    {
        this.binder = binder;
        this.holder = holder;
    }

    @Override
    public void doClick(View view)
    {
        holder.change();
    }
}
