/*
 * Receives a string value and stores it in activity.appleTouchIconUrl. When the whole value
 * matches activity.quotePattern, the value is replaced by that pattern's first capture group.
 */
package com.garnovan.app.android;

import android.webkit.ValueCallback;

import java.util.regex.Matcher;

class AppleTouchIconCallback implements ValueCallback
{
    final MainActivity activity;

    AppleTouchIconCallback(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onReceiveValue(Object o)
    {
        applyResult((String) o);
    }

    public void applyResult(String result)
    {
        activity.appleTouchIconUrl = result;
        Matcher matcher = activity.quotePattern.matcher(activity.appleTouchIconUrl);
        // matches() needs the entire string to fit the pattern. A partial match leaves the raw
        // value in place.
        if (matcher.matches())
        {
            activity.appleTouchIconUrl = matcher.group(1);
        }
    }
}
