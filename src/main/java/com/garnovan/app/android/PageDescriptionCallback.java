/*
 * Stores a received string in activity.pageDescription. When the whole value matches
 * activity.quotePattern, the first capture group replaces it, and a value that does not match is
 * kept as received.
 */
package com.garnovan.app.android;

import android.webkit.ValueCallback;

import java.util.regex.Matcher;

class PageDescriptionCallback implements ValueCallback
{
    final MainActivity activity;

    PageDescriptionCallback(MainActivity activity)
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
        activity.pageDescription = result;
        Matcher matcher = activity.quotePattern.matcher(activity.pageDescription);
        if (matcher.matches())
        {
            activity.pageDescription = matcher.group(1);
        }
    }
}
