/*
 * Resolves a latitude and longitude to a city for MainActivity as an RxJava source. When
 * subscribed, it checks connectivity, sends a GET to the location API with the coordinates as a
 * geo parameter, and parses the body with the activity's Gson into a ResponseEntity of CityEntity.
 * A ret of 0 emits the city and then completes. Other outcomes end in onError, with a fixed
 * message or the server's msg.
 */
package com.garnovan.app.android;

import android.text.TextUtils;

import com.garnovan.app.android.entity.CityEntity;
import com.garnovan.app.android.entity.ResponseEntity;
import com.garnovan.app.android.tool.AppConstants;
import com.garnovan.app.android.tool.SystemUtils;

import http.HttpHelper;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

class LocationCityOnSubscribe implements Observable.OnSubscribe<CityEntity> {
    final MainActivity activity;
    final double latitude;
    final double longitude;

    LocationCityOnSubscribe(MainActivity activity, double latitude, double longitude) {
        this.activity = activity;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public void call(Subscriber<? super CityEntity> subscriber) {
        fetchCity(subscriber);
    }

    public void fetchCity(Subscriber<? super CityEntity> subscriber) {
        if (SystemUtils.isNetworkConnected(activity)) {
            try {
                HttpHelper httpClient = new HttpHelper();
                String url = AppConstants.locationApiUrl;
                Map<String, String> data = new HashMap<>();
                // The pair is joined by Java's double-to-string conversion. For example, 31.2 and
                // 121.5 become "31.2,121.5", and 0 and 0 become "0.0,0.0".
                data.put("geo", latitude + "," + longitude);
                String response = httpClient.get(url, data);
                // An empty or null body fails without being parsed.
                if (TextUtils.isEmpty(response)) {
                    subscriber.onError(new Exception("请求异常"));
                } else {
                    ResponseEntity<CityEntity> result = activity.gson.fromJson(response, new LocationCityType(this).getType());
                    if (result.ret == 0) {
                        subscriber.onNext(result.data);
                        subscriber.onCompleted();
                    } else {
                        subscriber.onError(new Exception(result.msg));
                    }
                }
            } catch (Exception e) {
                // Any exception inside the try replaces the original error with a fixed message.
                // This includes one thrown by the parser or by the subscriber's own onNext.
                subscriber.onError(new Exception("数据异常"));
            }
        } else {
            subscriber.onError(new Exception("请检查你的网络"));
        }
    }
}
