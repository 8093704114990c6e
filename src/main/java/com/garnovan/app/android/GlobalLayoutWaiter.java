/*
 * Runs an AppActivity.LayoutCallback after the window's decor view lays out. On a global layout,
 * the waiter unregisters itself and posts LayoutPostRunnable to the main looper, and that runnable
 * calls the callback.
 */
package com.garnovan.app.android;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewTreeObserver;

class GlobalLayoutWaiter implements ViewTreeObserver.OnGlobalLayoutListener
{
    final AppActivity activity;
    final AppActivity.LayoutCallback callback;

    GlobalLayoutWaiter(AppActivity activity, AppActivity.LayoutCallback callback)
    {
        this.activity = activity;
        this.callback = callback;
    }

    @SuppressLint("NewApi")
    @Override
    public void onGlobalLayout()
    {
        ViewTreeObserver viewTreeObserver = activity.getWindow().getDecorView()
                .getViewTreeObserver();
        // If the observer is null or no longer alive, nothing is removed or posted on this pass.
        if (viewTreeObserver != null && viewTreeObserver.isAlive())
        {
            // removeOnGlobalLayoutListener exists only from API 16. Older versions need the
            // deprecated name, and this check is why NewApi is suppressed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                viewTreeObserver.removeOnGlobalLayoutListener(this);
            else
                viewTreeObserver.removeGlobalOnLayoutListener(this);

            new Handler(Looper.getMainLooper()).post(new LayoutPostRunnable(this));
        }
    }
}
