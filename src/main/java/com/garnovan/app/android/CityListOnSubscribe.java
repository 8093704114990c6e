/*
 * Produces the selectable city list for ChangeCityActivity as an RxJava source. When subscribed,
 * it checks connectivity, sends a GET with no parameters to the city API, and parses the body with
 * the activity's Gson into a ResponseEntity of a string array. A ret of 0 emits the data and then
 * completes. Every other outcome ends in onError, with either a fixed message or the server's msg.
 */
package com.garnovan.app.android;

import android.text.TextUtils;

import com.garnovan.app.android.entity.ResponseEntity;
import com.garnovan.app.android.tool.AppConstants;
import com.garnovan.app.android.tool.SystemUtils;

import http.HttpHelper;

import rx.Observable;
import rx.Subscriber;

class CityListOnSubscribe implements Observable.OnSubscribe<String[]>
{
    final ChangeCityActivity activity;

    CityListOnSubscribe(ChangeCityActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void call(Subscriber<? super String[]> subscriber)
    {
        fetchCities(subscriber);
    }

    public void fetchCities(Subscriber<? super String[]> subscriber)
    {
        if (SystemUtils.isNetworkConnected(activity))
        {
            try
            {
                HttpHelper httpClient = new HttpHelper();
                String url = AppConstants.citysApiUrl;
                String response = httpClient.get(url, null);
                // An empty or null body counts as a failed request and is never parsed.
                if (TextUtils.isEmpty(response))
                {
                    subscriber.onError(new Exception("请求异常"));
                } else
                {
                    // CityListType carries the full generic type, because a plain class literal
                    // would lose the String[] argument.
                    ResponseEntity<String[]> result = activity.gson.fromJson(response,
                            new CityListType(this).getType());
                    if (result.ret == 0)
                    {
                        subscriber.onNext(result.data);
                        subscriber.onCompleted();
                    } else
                    {
                        subscriber.onError(new Exception(result.msg));
                    }
                }
            } catch (Exception e)
            {
                // The catch also covers exceptions thrown by the subscriber's own onNext or
                // onCompleted, so onError can follow onNext. The original exception is replaced by
                // a fixed message.
                subscriber.onError(new Exception("数据异常"));
            }
        } else
        {
            subscriber.onError(new Exception("请检查你的网络"));
        }
    }
}
