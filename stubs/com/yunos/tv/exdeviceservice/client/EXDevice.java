// Stand-in for the TV's external device service (com.yunos.tv.exdeviceservice), a device host that is
// not available here.
package com.yunos.tv.exdeviceservice.client;

public class EXDevice {
    private final int deviceId;
    private final String productName;
    private final int type;

    public EXDevice(int deviceId, String productName, int type) {
        this.deviceId = deviceId;
        this.productName = productName;
        this.type = type;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public String getProductName() {
        return productName;
    }

    public int getDevicetType() {
        return type;
    }
}
