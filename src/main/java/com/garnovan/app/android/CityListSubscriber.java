/*
 * Receives the city list from the city source and fills the ChangeCityActivity adapter. It shows a
 * toast instead when the list is null or empty, or the error message when the source fails.
 */
package com.garnovan.app.android;

import rx.Subscriber;

class CityListSubscriber extends Subscriber<String[]>
{
    final ChangeCityActivity activity;

    CityListSubscriber(ChangeCityActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onNext(String[] strings)
    {
        handleCities(strings);
    }

    @Override
    public void onCompleted()
    {
        unsubscribe();
    }

    @Override
    public void onError(Throwable throwable)
    {
        unsubscribe();
        activity.showToast(throwable.getMessage());
    }

    public void handleCities(String[] results)
    {
        // A null or zero-length array shows a fixed toast and leaves the adapter's current items
        // untouched.
        if (results != null && results.length > 0)
        {
            activity.adapter.setItems(results);
        } else
        {
            activity.showToast("当前没有可选城市");
        }
    }
}
