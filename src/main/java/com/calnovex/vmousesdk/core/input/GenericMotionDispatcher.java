package com.calnovex.vmousesdk.core.input;

import android.view.MotionEvent;

/**
 * Routes generic motion events, such as joystick moves, to their listener.
 */
public class GenericMotionDispatcher {
    /**
     * Motion routing keeps no state, so there is nothing to set up.
     */
    public static void prepare() {
    }

    public static boolean dispatch(InputEventListener listener, MotionEvent event) {
        return listener.dispatchVmouseMotionEvent(event);
    }
}
