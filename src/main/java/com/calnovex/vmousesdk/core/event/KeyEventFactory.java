package com.calnovex.vmousesdk.core.event;

import android.os.SystemClock;
import android.view.KeyEvent;

public class KeyEventFactory {
    /**
     * A key event from the given device, with down and event time now.
     */
    public static KeyEvent create(int keyCode, int action, int deviceId) {
        long now = SystemClock.uptimeMillis();
        return new KeyEvent(now, now, action, keyCode, 0, 0, deviceId, 0);
    }
}
