package com.calnovex.vmousesdk.core.input;

import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Receives the key and motion events that KeyDispatcher and GenericMotionDispatcher hand on.
 */
public interface InputEventListener {
    boolean dispatchVmouseKeyEvent(KeyEvent event);

    boolean dispatchVmouseMotionEvent(MotionEvent event);
}
