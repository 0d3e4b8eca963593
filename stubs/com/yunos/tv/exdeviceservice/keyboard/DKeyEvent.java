// Stand-in for the TV's external device service (com.yunos.tv.exdeviceservice), a device host that is
// not available here.
package com.yunos.tv.exdeviceservice.keyboard;

import java.util.Arrays;

public class DKeyEvent {
    private final int deviceId;
    private final DKeyData data = new DKeyData();

    public DKeyEvent(int deviceId, int[] keyCodes, int[] actions) {
        this.deviceId = deviceId;
        data.mKeyCodes = keyCodes;
        data.mActions = actions;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public DKeyData getEventData() {
        return data;
    }

    public static class DKeyData {
        public int[] mKeyCodes;
        public int[] mActions;

        @Override
        public String toString() {
            return "keys " + Arrays.toString(mKeyCodes) + ", actions " + Arrays.toString(mActions);
        }
    }
}
