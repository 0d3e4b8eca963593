// Stand-in for the MOGA controller SDK (com.bda.controller), a device not available here.
package com.bda.controller;

public class MotionEvent {
    public static final int AXIS_X = 0;
    public static final int AXIS_Y = 1;
    private final float[] axes;

    public MotionEvent(float x, float y) {
        axes = new float[]{x, y};
    }

    public float getAxisValue(int axis) {
        return axes[axis];
    }
}
