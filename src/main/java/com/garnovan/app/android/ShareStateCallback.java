/*
 * Applies the share state to MainActivity and stores the received string in activity.shareState.
 * When the string fully matches activity.quotePattern, its first capture group replaces the stored
 * value and decides whether the share button is shown.
 */
package com.garnovan.app.android;

import android.view.View;
import android.webkit.ValueCallback;

import com.garnovan.app.android.tool.AppConstants;

import java.util.regex.Matcher;

class ShareStateCallback implements ValueCallback
{
    final MainActivity activity;

    ShareStateCallback(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onReceiveValue(Object o)
    {
        applyShareState((String) o);
    }

    public void applyShareState(String shareState)
    {
        activity.shareState = shareState;
        Matcher matcher = activity.quotePattern.matcher(activity.shareState);
        if (matcher.matches())
        {
            activity.shareState = matcher.group(1);
            AppConstants.checkNotEmpty(activity.shareState);
            // Only the exact text "enable" makes mShare visible, and any other captured value sets
            // it to GONE. A value that does not match the pattern leaves visibility as it was.
            if ("enable".equals(activity.shareState))
            {
                activity.mShare.setVisibility(View.VISIBLE);
            } else
            {
                activity.mShare.setVisibility(View.GONE);
            }
        }
    }
}
