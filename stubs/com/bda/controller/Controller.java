// Stand-in for the MOGA controller SDK (com.bda.controller), a device not available here.
// The device side (setState, setAxisValue, send) sets what the controller reports and hands its
// events to the listener; with a handler they are posted to it.
package com.bda.controller;

import android.content.Context;
import android.os.Handler;
import android.util.SparseIntArray;

public class Controller {
    public static final int STATE_CONNECTION = 1;
    public static final int STATE_CURRENT_PRODUCT_VERSION = 2;
    public static final int ACTION_VERSION_MOGA = 1;
    public static final int ACTION_VERSION_MOGAPRO = 2;
    private static Controller instance;
    private final SparseIntArray states = new SparseIntArray();
    private final float[] axes = new float[2];
    private ControllerListener listener;
    private Handler handler;

    public static synchronized Controller getInstance(Context context) {
        if (instance == null) instance = new Controller();
        return instance;
    }

    public boolean init() {
        return true;
    }

    public void setListener(ControllerListener listener, Handler handler) {
        this.listener = listener;
        this.handler = handler;
    }

    public float getAxisValue(int axis) {
        return axes[axis];
    }

    public int getState(int state) {
        return states.get(state);
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void setState(int state, int value) {
        states.put(state, value);
    }

    public void setAxisValue(int axis, float value) {
        axes[axis] = value;
    }

    public void send(Object event) {
        Runnable delivery = () -> {
            if (event instanceof KeyEvent) listener.onKeyEvent((KeyEvent) event);
            else if (event instanceof MotionEvent) listener.onMotionEvent((MotionEvent) event);
            else listener.onStateEvent((StateEvent) event);
        };
        if (handler != null) handler.post(delivery);
        else delivery.run();
    }
}
