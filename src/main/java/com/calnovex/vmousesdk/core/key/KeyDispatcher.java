package com.calnovex.vmousesdk.core.key;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.calnovex.vmousesdk.activity.TipsActivity;
import com.calnovex.vmousesdk.core.SdkConfig;
import com.calnovex.vmousesdk.core.input.InputEventListener;

import java.util.HashSet;
import java.util.Set;

/**
 * Routes key events to their listener and handles the keys that reach onKeyDown and onKeyUp.
 */
public class KeyDispatcher {
    // Key codes whose down has been seen and whose up has not.
    private static Set<Integer> pressedKeys;

    public static void prepare() {
        if (pressedKeys == null) pressedKeys = new HashSet<>();
    }

    public static boolean dispatchKeyEvent(InputEventListener listener, KeyEvent event) {
        return listener.dispatchVmouseKeyEvent(event);
    }

    /**
     * A BACK press, down then up, opens the tips page from the current activity, unless that
     * activity is the tips page itself.
     */
    public static void handleKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            pressedKeys.add(event.getKeyCode());
            return;
        }
        boolean pressed = pressedKeys.remove(event.getKeyCode());
        Activity current = SdkConfig.settings.currentActivity;
        if (pressed && event.getKeyCode() == KeyEvent.KEYCODE_BACK && current != null
                && !(current instanceof TipsActivity)) {
            current.startActivity(new Intent(current, TipsActivity.class));
        }
    }
}
