// Stand-in for the TV's external device service (com.yunos.tv.exdeviceservice), a device host that is
// not available here.
package com.yunos.tv.exdeviceservice.motion;

public class JMotionEvent {
    private final int deviceId;
    private final JMotionData data;

    public JMotionEvent(int deviceId, float... values) {
        this.deviceId = deviceId;
        this.data = new JMotionData(values);
    }

    public int getDeviceId() {
        return deviceId;
    }

    public JMotionData getEventData() {
        return data;
    }

    public static class JMotionData {
        private final float[] values;

        JMotionData(float[] values) {
            this.values = values;
        }

        public float getValue(int index) {
            return values[index];
        }
    }
}
