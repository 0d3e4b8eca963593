package com.calnovex.vmousesdk.core.input;

import android.view.KeyEvent;

/**
 * Consumes key events while no SDK activity is active, so a paused activity gets no keys.
 */
public class KeyEventFilter {
    private static final KeyEventFilter instance = new KeyEventFilter();

    public static KeyEventFilter getInstance() {
        return instance;
    }

    /**
     * Returns true when the event is consumed here.
     */
    public boolean filter(KeyEvent event) {
        return !InputStateManager.getInstance().active;
    }
}
