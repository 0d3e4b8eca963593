// Stand-in for the TV's external device service (com.yunos.tv.exdeviceservice), a device host that is
// not available here.
package com.yunos.tv.exdeviceservice.client;

import com.yunos.tv.exdeviceservice.exdevice.EXDeviceEvent;

public interface OnEXDeviceListener {
    void onEXDevice(EXDeviceEvent event);
}
