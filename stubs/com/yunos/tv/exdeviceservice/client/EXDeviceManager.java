// Stand-in for the TV's external device service (com.yunos.tv.exdeviceservice), a device host that is
// not available here.
// Devices are attached by the device side (attach), whose events reach the listeners set here only
// while the manager is initialised.
package com.yunos.tv.exdeviceservice.client;

import android.content.Context;
import android.util.SparseArray;

import com.yunos.tv.exdeviceservice.keyboard.DKeyEvent;
import com.yunos.tv.exdeviceservice.motion.JMotionEvent;

public class EXDeviceManager {
    private static final EXDeviceManager instance = new EXDeviceManager();
    private final SparseArray<EXDevice> devices = new SparseArray<>();
    private boolean initialised;
    private OnDKeyListener dKeyListener;
    private OnJMotionListener jMotionListener;

    public interface InitListener {
        void onSuccess();

        void onFailed();
    }

    public static EXDeviceManager getInstance() {
        return instance;
    }

    public void init(Context context, InitListener listener) {
        initialised = true;
        listener.onSuccess();
    }

    public void deinit() {
        initialised = false;
        dKeyListener = null;
        jMotionListener = null;
    }

    public void setEnableSysEventMode(boolean enable) {
    }

    public void setExpectedDeviceProperty(boolean exclusive, long types, boolean notify) {
    }

    public void setOnDKeyListener(OnDKeyListener listener) {
        dKeyListener = listener;
    }

    public void setOnJMotionListener(OnJMotionListener listener) {
        jMotionListener = listener;
    }

    public EXDevice getDevice(int deviceId) {
        return devices.get(deviceId);
    }

    public void attach(EXDevice device) {
        devices.put(device.getDeviceId(), device);
    }

    public void send(DKeyEvent event) {
        if (initialised && dKeyListener != null) dKeyListener.onDKey(event);
    }

    public void send(JMotionEvent event) {
        if (initialised && jMotionListener != null) jMotionListener.onJMotion(event);
    }
}
