package com.garnovan.app.android;

import com.garnovan.app.android.entity.CityEntity;
import com.garnovan.app.android.tool.UserPrefs;

import rx.Subscriber;

/**
 * Saves the city from a coordinate lookup. It keeps the coordinates so they can be saved alongside
 * the city.
 */
class LocationCitySubscriber extends Subscriber<CityEntity> {
    final MainActivity activity;
    final double latitude;
    final double longitude;

    LocationCitySubscriber(MainActivity activity, double latitude, double longitude) {
        this.activity = activity;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public void onNext(CityEntity cityEntity) {
        onCityLoaded(cityEntity);
    }

    @Override
    public void onCompleted() {
        unsubscribe();
    }

    @Override
    public void onError(Throwable throwable) {
        unsubscribe();
        // Fall back to Shanghai without coordinates when the lookup fails
        UserPrefs.saveLocation("city", "上海");
        UserPrefs.saveLocation("geo", "");
        activity.mCity.setText("上海");
        // Both paths sync the cookies and reload the page, so the page reads the newly saved
        // location.
        activity.syncCookies();
        activity.webView.reload();
    }

    public void onCityLoaded(CityEntity cityEntity) {
        UserPrefs.saveLocation("city", cityEntity.city);
        // Saved as "lat,lng" from the doubles, the same format as the request's geo value. For
        // example, 31.23 and 121.47 give "31.23,121.47".
        UserPrefs.saveLocation("geo", latitude + "," + longitude);
        activity.mCity.setText(cityEntity.city);
        activity.syncCookies();
        activity.webView.reload();
    }
}
