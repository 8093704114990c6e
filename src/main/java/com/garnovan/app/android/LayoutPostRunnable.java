/*
 * The main-looper step of GlobalLayoutWaiter, which invokes the waiter's LayoutCallback once its
 * post is handled.
 */
package com.garnovan.app.android;

class LayoutPostRunnable implements Runnable
{
    final GlobalLayoutWaiter listener;

    LayoutPostRunnable(GlobalLayoutWaiter listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        listener.callback.onGlobalLayout();
    }
}
