package com.calnovex.vmousesdk.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Alternates the tips page's top images every 500 ms while the page is not finishing.
 */
class ExitDelayHandler extends Handler {
    private final TipsActivity activity;

    ExitDelayHandler(TipsActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != activity.exitMessageWhat) return;
        activity.counter++;
        activity.topImage.setImageBitmap(activity.bitmaps[activity.counter % activity.bitmaps.length]);
        if (!activity.isFinishing()) sendEmptyMessageDelayed(activity.exitMessageWhat, 500);
    }
}
