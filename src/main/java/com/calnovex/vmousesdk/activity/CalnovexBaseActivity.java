/*
 * Routes a TV activity's input through the SDK's dispatchers. Every key and generic motion event
 * the framework delivers goes first to KeyDispatcher or GenericMotionDispatcher, with this
 * activity as the InputEventListener. The dispatchVmouse methods are the way back into the
 * Activity's own dispatch. Button and joystick callbacks from EXDeviceManager are turned into
 * standard KeyEvents and MotionEvents and fed into that same path. The manager is fetched in
 * onCreate, connected and given listeners in onResume, and disconnected in onPause. The lifecycle
 * methods also keep the shared SdkConfig, input state, stats, report and analytics objects in step
 * with the foreground activity.
 */
package com.calnovex.vmousesdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.calnovex.vmousesdk.core.SdkConfig;
import com.calnovex.vmousesdk.core.key.KeyDispatcher;
import com.calnovex.vmousesdk.core.event.KeyEventFactory;
import com.calnovex.vmousesdk.core.input.GenericMotionDispatcher;
import com.calnovex.vmousesdk.core.input.InputEventListener;
import com.calnovex.vmousesdk.core.input.InputStateManager;
import com.calnovex.vmousesdk.core.input.KeyEventFilter;
import com.calnovex.vmousesdk.core.input.ReportManager;
import com.calnovex.vmousesdk.core.input.StatsManager;
import com.calnovex.vmousesdk.util.ErrorLogger;
import com.calnovex.vmousesdk.util.ResourceReleaser;
import com.calnovex.vmousesdk.startup.StartupInitializer;
import com.umeng.analytics.MobclickAgent;
import com.yunos.tv.exdeviceservice.amouse.AMouseEvent;
import com.yunos.tv.exdeviceservice.client.EXDevice;
import com.yunos.tv.exdeviceservice.client.EXDeviceManager;
import com.yunos.tv.exdeviceservice.client.OnAMouseListener;
import com.yunos.tv.exdeviceservice.client.OnDKeyListener;
import com.yunos.tv.exdeviceservice.client.OnEXDeviceListener;
import com.yunos.tv.exdeviceservice.client.OnJMotionListener;
import com.yunos.tv.exdeviceservice.exdevice.EXDeviceEvent;
import com.yunos.tv.exdeviceservice.keyboard.CombKeyEvent;
import com.yunos.tv.exdeviceservice.keyboard.DKeyEvent;
import com.yunos.tv.exdeviceservice.motion.JMotionEvent;

public class CalnovexBaseActivity extends Activity
        implements EXDeviceManager.InitListener, OnAMouseListener, OnDKeyListener, OnEXDeviceListener, OnJMotionListener,
        InputEventListener {
    /**
     * Fetched in onCreate and used by onResume, onPause, onDKey and onJMotion, so none of those
     * may run before onCreate.
     */
    private EXDeviceManager deviceManager;

    public CalnovexBaseActivity() {}

    public CalnovexBaseActivity(int ignored) {}

    @Override
    public final boolean dispatchVmouseKeyEvent(KeyEvent event) {
        boolean consumed = KeyEventFilter.getInstance().filter(event);
        return !consumed ? super.dispatchKeyEvent(event) : consumed;
    }

    @Override
    public final boolean dispatchVmouseMotionEvent(MotionEvent event) {
        super.dispatchGenericMotionEvent(event);
        return false;
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        GenericMotionDispatcher.prepare();
        return GenericMotionDispatcher.dispatch(this, event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        ErrorLogger.log("hsy_dispatchKeyEvent", "event = " + event.toString() + ", class = "
                + this.getClass().getSimpleName());
        KeyDispatcher.prepare();
        return KeyDispatcher.dispatchKeyEvent(this, event);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        ErrorLogger.log("tag_dispatchtouchevent", "[dispatchTouchEvent]ev = " + event.toString());
        super.dispatchTouchEvent(event);
        return false;
    }

    /**
     * 体感遥控器和鼠标监听回调
     *
     * @param event 体感鼠标事件
     */
    @Override
    public void onAMouse(AMouseEvent event) {
        ErrorLogger.log("YunOs", "[onAMouse] event=" + event.toString() + ", The class = " + this.getClass().getSimpleName());
    }

    /**
     * 按键监听
     */
    @Override
    public void onCombKey(CombKeyEvent event) {
        ErrorLogger.log("YunOs", "[onCombKey] event=" + event.toString() + ", The class = " + this.getClass().getSimpleName());
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        SdkConfig.init(this);
        new StartupInitializer(this).run();
        deviceManager = EXDeviceManager.getInstance();
    }

    /**
     * Only devices the manager knows with type 1 are handled; for unknown ids the event is just
     * logged with a null name. Only the first key code and action are read. BUTTON_START becomes
     * a BACK press and BUTTON_SELECT a BUTTON_START press: a down is dropped, and any other action
     * sends a full down-then-up pair. Any other code is forwarded with its own action. All of them
     * go through this class's dispatchKeyEvent, so KeyDispatcher sees them.
     */
    @Override
    public void onDKey(DKeyEvent event) {
        EXDevice device = deviceManager.getDevice(event.getDeviceId());
        ErrorLogger.log("YunOs", "[onDKey] event=" + event.getEventData() + ", The class = " + this.getClass().getSimpleName() +
                "event.getDeviceId() == " + event.getDeviceId() + ", device Name = "
                + (device != null ? device.getProductName() : null));

        if (device != null) {
            if (device.getDevicetType() == 1) {
                if (event.getEventData().mKeyCodes[0] == KeyEvent.KEYCODE_BUTTON_START) {
                    // The remap fires on the non-down action. So a press reported as a down
                    // followed by an up yields one BACK down-up pair, sent when the up arrives.
                    if (event.getEventData().mActions[0] == KeyEvent.ACTION_DOWN) {
                        ErrorLogger.log("YunOs", "keycode=" + event.getEventData().mKeyCodes[0] + ", actions=" + event.getEventData().mActions[0] + ", do not call dispatchKeyEvent");
                    } else {
                        dispatchKeyEvent(KeyEventFactory.create(KeyEvent.KEYCODE_BACK, KeyEvent.ACTION_DOWN, event.getDeviceId()));
                        dispatchKeyEvent(KeyEventFactory.create(KeyEvent.KEYCODE_BACK, KeyEvent.ACTION_UP, event.getDeviceId()));
                    }
                } else if (event.getEventData().mKeyCodes[0] == KeyEvent.KEYCODE_BUTTON_SELECT) {
                    if (event.getEventData().mActions[0] == KeyEvent.ACTION_DOWN) {
                        ErrorLogger.log("YunOs", "keycode=" + event.getEventData().mKeyCodes[0] + ", actions=" + event.getEventData().mActions[0] + ", do not call dispatchKeyEvent");
                    } else {
                        dispatchKeyEvent(KeyEventFactory.create(KeyEvent.KEYCODE_BUTTON_START, KeyEvent.ACTION_DOWN, event.getDeviceId()));
                        dispatchKeyEvent(KeyEventFactory.create(KeyEvent.KEYCODE_BUTTON_START, KeyEvent.ACTION_UP, event.getDeviceId()));
                    }
                } else {
                    dispatchKeyEvent(KeyEventFactory.create(event.getEventData().mKeyCodes[0], event.getEventData().mActions[0], event.getDeviceId()));
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Shared SDK resources are released after the framework's own teardown.
        super.onDestroy();
        ResourceReleaser.releaseAll();
    }

    @Override
    public void onEXDevice(EXDeviceEvent event) {

    }

    @Override
    public void onFailed() {
    }

    @Override
    public void onJMotion(JMotionEvent event) {

        ErrorLogger.log("YunOs", "[onJMotion] event=" + event.toString() + ", The class = " + this.getClass().getSimpleName());
        EXDevice device = deviceManager.getDevice(event.getDeviceId());
        if (device != null) {
            if (device.getDevicetType() == 1) {

                // Down time and event time are both the current uptime, so each sample looks like
                // a fresh, zero-length move.
                long downTime = SystemClock.uptimeMillis();
                long eventTime = SystemClock.uptimeMillis();

                // 生成一个手指Pointer
                MotionEvent.PointerProperties pp = new MotionEvent.PointerProperties();
                pp.id = 0;
                pp.toolType = MotionEvent.TOOL_TYPE_FINGER;
                MotionEvent.PointerProperties[] pointerProperties = new MotionEvent.PointerProperties[1];
                pointerProperties[0] = pp;

                MotionEvent.PointerCoords pc = new MotionEvent.PointerCoords();
                pc.pressure = 0.5f;
                pc.size = 0.0f;
                pc.x = 0f;
                pc.y = 0f;
                // take datas
                final JMotionEvent.JMotionData motionData = event.getEventData();
                // Data slots 0 to 7 map in order to X, Y, Z, RZ, left trigger, right trigger, hat
                // X and hat Y. Setting AXIS_X and AXIS_Y also sets pc.x and pc.y.
                pc.setAxisValue(MotionEvent.AXIS_X, motionData.getValue(0));
                pc.setAxisValue(MotionEvent.AXIS_Y, motionData.getValue(1));
                pc.setAxisValue(MotionEvent.AXIS_Z, motionData.getValue(2));
                pc.setAxisValue(MotionEvent.AXIS_RZ, motionData.getValue(3));
                pc.setAxisValue(MotionEvent.AXIS_LTRIGGER, motionData.getValue(4));
                pc.setAxisValue(MotionEvent.AXIS_RTRIGGER, motionData.getValue(5));

                pc.setAxisValue(MotionEvent.AXIS_HAT_X, motionData.getValue(6));
                pc.setAxisValue(MotionEvent.AXIS_HAT_Y, motionData.getValue(7));
                // 生成一个pointerEventData
                MotionEvent.PointerCoords[] pointerCoords = new MotionEvent.PointerCoords[1];
                pointerCoords[0] = pc;
                // 生成事件
                MotionEvent motionEvent = MotionEvent.obtain(downTime, eventTime,
                        MotionEvent.ACTION_MOVE, 1, pointerProperties, pointerCoords,
                        0, 0, 1, 1, event.getDeviceId(), 0,
                        InputDevice.SOURCE_JOYSTICK, 0);

                dispatchGenericMotionEvent(motionEvent);
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        KeyDispatcher.prepare();
        KeyDispatcher.handleKeyEvent(event);
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        KeyDispatcher.prepare();
        KeyDispatcher.handleKeyEvent(event);
        return true;
    }

    @Override
    protected void onPause() {
        // The device connection is torn down before super.onPause and rebuilt by onResume, so
        // joystick and button callbacks arrive only while the activity is resumed.
        deviceManager.setEnableSysEventMode(false);
        deviceManager.deinit();
        super.onPause();
        // Marks input as inactive and flushes pending reports on every pause.
        InputStateManager.getInstance().active = false;
        StatsManager.getInstance().onPause();
        ReportManager.getInstance().flush();

        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The shared settings point at whichever SDK activity resumed last.
        SdkConfig.settings.currentActivity = this;
        InputStateManager.getInstance().start();
        StatsManager.getInstance().onResume();
        MobclickAgent.onResume(this);
        //初始化连接服务
        deviceManager.setExpectedDeviceProperty(false, 59L, false);
        // Listeners are registered again on each resume because onPause deinitializes the manager.
        deviceManager.init(this.getApplicationContext(), this);
        // 按键监听回调
        deviceManager.setOnDKeyListener(this);
        //摇杆监听回调接口
        deviceManager.setOnJMotionListener(this);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Once finishAll is set, any activity of this type closes itself as soon as it starts.
        if (SdkConfig.settings.finishAll) finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Reports are flushed on stop as well as on pause.
        ReportManager.getInstance().flush();
    }

    @Override
    public void onSuccess() {
    }
}
