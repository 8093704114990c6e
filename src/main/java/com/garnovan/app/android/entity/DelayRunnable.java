package com.garnovan.app.android.entity;

import com.garnovan.app.android.tool.WebAction;

import event.BusEvent;

import dz.c_2;

public class DelayRunnable implements Runnable{
    @Override
    public void run() {
        // Each run posts a new BusEvent carrying WebAction.LOAD_DONE.
        c_2.a().e(new BusEvent(WebAction.LOAD_DONE));
    }
}
