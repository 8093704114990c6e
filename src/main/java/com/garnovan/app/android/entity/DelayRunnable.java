/*
 * When run, posts a BusEvent carrying WebAction.LOAD_DONE to the default EventBus, so every
 * subscriber to that event receives it.
 */
package com.garnovan.app.android.entity;

import com.garnovan.app.android.tool.WebAction;

import event.BusEvent;

import de.greenrobot.event.EventBus;

public class DelayRunnable implements Runnable{
    @Override
    public void run() {
        EventBus.getDefault().post(new BusEvent(WebAction.LOAD_DONE));
    }
}
