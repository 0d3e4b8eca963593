/*
 * Robolectric checks of CalnovexBaseActivity. Each case starts the activity with one focused view
 * that records what it receives. It then drives the activity with Android key events, with raw
 * gamepad input sent through EXDeviceManager, or with lifecycle steps. Each case asserts what
 * reached the view, which pages were started, what was logged and how the shared static state
 * moved.
 */
package com.calnovex.vmousesdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.calnovex.vmousesdk.core.SdkConfig;
import com.calnovex.vmousesdk.core.input.InputStateManager;
import com.calnovex.vmousesdk.util.AssetLoader;
import com.yunos.tv.exdeviceservice.client.EXDevice;
import com.yunos.tv.exdeviceservice.client.EXDeviceManager;
import com.yunos.tv.exdeviceservice.keyboard.DKeyEvent;
import com.yunos.tv.exdeviceservice.motion.JMotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalnovexBaseActivityTest {
    /**
     * Every key event the view is offered, in arrival order.
     */
    private final List<KeyEvent> keys = new ArrayList<>();
    /**
     * Copies made with MotionEvent.obtain, so the recorded values outlive the dispatched event.
     */
    private final List<MotionEvent> motions = new ArrayList<>();
    private ActivityController<CalnovexBaseActivity> controller;
    private CalnovexBaseActivity activity;

    @Before
    public void startGame() {
        // finishAll is static and other cases leave it true; while it is set, a created activity
        // that is not task root finishes at once.
        SdkConfig.settings.finishAll = false;
        // Only created here, so the content view is in place before start, resume and visible.
        controller = Robolectric.buildActivity(CalnovexBaseActivity.class).create();
        activity = controller.get();
        // A focused view of the game's, which records the keys and joystick moves it is given.
        View view = new View(activity);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        // add returns true, so the listener returns false and never consumes the key.
        view.setOnKeyListener((v, code, event) -> keys.add(event) && false);
        // Returns add's result, true, so each motion counts as handled.
        view.setOnGenericMotionListener((v, event) -> motions.add(MotionEvent.obtain(event)));
        activity.setContentView(view);
        controller.start().resume().visible();
        assertTrue(view.requestFocus());
    }

    private static KeyEvent key(int action, int code) {
        return new KeyEvent(action, code);
    }

    private void assertTipsPageOpened() {
        // Takes the next started intent off the shadow's queue, so each call sees a different one.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TipsActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void keysReachTheFocusedViewOnlyWhileResumed() {
        assertTrue(activity.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)));
        assertEquals(1, keys.size());
        controller.pause();
        // Paused: the activity still reports the key as handled, yet the view's count stays at
        // one.
        assertTrue(activity.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)));
        assertEquals(1, keys.size());
    }

    @Test
    public void backOpensTheTipsPageWhoseBackFinishesIt() {
        activity.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A down alone starts nothing; the page opens only on the matching up.
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.dispatchKeyEvent(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTipsPageOpened();

        // A separately built tips page: the same BACK press finishes it and starts no further tips
        // page.
        TipsActivity tips = Robolectric.buildActivity(TipsActivity.class).setup().get();
        tips.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        tips.dispatchKeyEvent(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(tips.isFinishing());
        assertNull(shadowOf(tips).getNextStartedActivity());
    }

    @Test
    public void gamepadKeysAndJoystickArriveAsAndroidEvents() {
        EXDeviceManager service = EXDeviceManager.getInstance();
        // Device 7 is attached; input from an id that was never attached is dropped.
        service.attach(new EXDevice(7, "pad", 1));
        // State 0 for this raw code yields no key event.
        service.send(new DKeyEvent(7, new int[]{108}, new int[]{0}));
        assertTrue(keys.isEmpty());
        // State 1 yields a down and an up pair from device 7, and the up opens the tips page as a
        // BACK press would.
        service.send(new DKeyEvent(7, new int[]{108}, new int[]{1}));
        assertEquals(KeyEvent.KEYCODE_BACK, keys.get(0).getKeyCode());
        assertEquals(KeyEvent.ACTION_UP, keys.get(1).getAction());
        assertEquals(7, keys.get(1).getDeviceId());
        assertTipsPageOpened();
        service.send(new DKeyEvent(7, new int[]{109}, new int[]{1}));
        assertEquals(KeyEvent.KEYCODE_BUTTON_START, keys.get(2).getKeyCode());
        assertEquals(KeyEvent.ACTION_DOWN, keys.get(2).getAction());
        assertEquals(KeyEvent.ACTION_UP, keys.get(3).getAction());
        // An Android key code and action pass through as a single event, five in all.
        service.send(new DKeyEvent(7, new int[]{KeyEvent.KEYCODE_BUTTON_A}, new int[]{KeyEvent.ACTION_DOWN}));
        assertEquals(5, keys.size());
        assertEquals(KeyEvent.KEYCODE_BUTTON_A, keys.get(4).getKeyCode());
        // Device 8 was never attached, so neither its key nor its motion arrives.
        service.send(new DKeyEvent(8, new int[]{KeyEvent.KEYCODE_BUTTON_A}, new int[]{KeyEvent.ACTION_DOWN}));
        service.send(new JMotionEvent(8, 0, 1, 2, 3, 4, 5, 6, 7));
        assertEquals(5, keys.size());
        assertTrue(motions.isEmpty());

        // The eight values land on the joystick axes in the order listed below.
        service.send(new JMotionEvent(7, 0.5f, -0.5f, 0.25f, -0.25f, 0.75f, 1f, -1f, 1f));
        MotionEvent move = motions.get(0);
        assertEquals(MotionEvent.ACTION_MOVE, move.getAction());
        assertEquals(InputDevice.SOURCE_JOYSTICK, move.getSource());
        int[] axes = {MotionEvent.AXIS_X, MotionEvent.AXIS_Y, MotionEvent.AXIS_Z, MotionEvent.AXIS_RZ,
                MotionEvent.AXIS_LTRIGGER, MotionEvent.AXIS_RTRIGGER, MotionEvent.AXIS_HAT_X, MotionEvent.AXIS_HAT_Y};
        float[] values = {0.5f, -0.5f, 0.25f, -0.25f, 0.75f, 1f, -1f, 1f};
        for (int i = 0; i < axes.length; i++) assertEquals(values[i], move.getAxisValue(axes[i]), 0f);

        // After pause, device 7's key and motion are both dropped, so the counts stay at 5 and 1.
        controller.pause();
        service.send(new DKeyEvent(7, new int[]{109}, new int[]{1}));
        service.send(new JMotionEvent(7, 0, 1, 2, 3, 4, 5, 6, 7));
        assertEquals(5, keys.size());
        assertEquals(1, motions.size());
    }

    @Test
    public void lifecycleStartsReportsAndReleases() {
        assertTrue(InputStateManager.getInstance().active);
        Bitmap cached = AssetLoader.load(activity, "pics/bg.jpg");
        assertSame(cached, AssetLoader.load(activity, "pics/bg.jpg"));
        // Cleared so that only the pause's log lines are checked.
        ShadowLog.clear();
        controller.pause();
        assertFalse(InputStateManager.getInstance().active);
        // The pause logs a session line under the ReportManager tag and a page session line under
        // a second tag.
        assertTrue(logged("ReportManager", "session "));
        assertTrue(logged("MobclickAgent", CalnovexBaseActivity.class.getName() + " session: "));
        controller.stop().destroy();
        // Destroy cleared the cache, so the same path decodes a fresh bitmap.
        assertNotSame(cached, AssetLoader.load(activity, "pics/bg.jpg"));

        SdkConfig.settings.finishAll = true;
        ActivityController<CalnovexBaseActivity> later = Robolectric.buildActivity(CalnovexBaseActivity.class);
        // Not task root, so startup keeps finishAll true and the new activity finishes straight
        // after create.
        shadowOf(later.get()).setIsTaskRoot(false);
        assertTrue(later.create().start().get().isFinishing());
    }

    static boolean logged(String tag, String text) {
        // True when any log line under the tag contains the text; the native activity case uses it
        // too.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text));
    }
}
