/*
 * Checks CalnovexBaseNativeActivity under Robolectric, with NativeActivity's onCreate replaced by
 * a shadow. Key and joystick events reach a focused view while the activity is resumed. After
 * pause, a key is reported handled but not delivered. By the time the page stops, its resumed and
 * paused report lines have been logged.
 */
package com.calnovex.vmousesdk.activity;

import static com.calnovex.vmousesdk.activity.CalnovexBaseActivityTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.NativeActivity;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers the shadow, so creating the activity runs only Activity.onCreate.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CalnovexBaseNativeActivityTest.ShadowNativeActivity.class)
public class CalnovexBaseNativeActivityTest {
    /**
     * NativeActivity.onCreate loads the game's native library, which is the host's part: here only
     * Activity.onCreate runs.
     */
    @Implements(NativeActivity.class)
    public static class ShadowNativeActivity extends ShadowActivity {
        /**
         * The real NativeActivity instance whose onCreate is being replaced.
         */
        @RealObject
        NativeActivity realActivity;

        @Implementation
        protected void onCreate(Bundle savedInstanceState) {
            // Calls Activity.onCreate directly, skipping NativeActivity's own body, so the
            // super.onCreate call the framework requires still reaches Activity.
            reflector(ActivityOnCreate.class, realActivity).onCreate(savedInstanceState);
        }
    }

    @ForType(Activity.class)
    interface ActivityOnCreate {
        @Direct
        void onCreate(Bundle savedInstanceState);
    }

    @Test
    public void routesInputAndReportsPages() {
        ActivityController<CalnovexBaseNativeActivity> controller =
                Robolectric.buildActivity(CalnovexBaseNativeActivity.class).create();
        CalnovexBaseNativeActivity activity = controller.get();
        List<Object> events = new ArrayList<>();
        View view = new View(activity);
        // Focusable in touch mode also makes the view focusable.
        view.setFocusableInTouchMode(true);
        view.setOnKeyListener((v, code, event) -> events.add(event) && false);
        view.setOnGenericMotionListener((v, event) -> events.add(event));
        activity.setContentView(view);
        controller.start().resume().visible();
        view.requestFocus();

        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A)));
        // A move at 0,0 with no meta state; the joystick source set below makes it a generic
        // motion event.
        MotionEvent move = MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 0, 0, 0);
        move.setSource(InputDevice.SOURCE_JOYSTICK);
        activity.dispatchGenericMotionEvent(move);
        // One key and one motion arrived.
        assertEquals(2, events.size());

        controller.pause();
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A)));
        // Paused: the key is still reported handled, but nothing new is delivered.
        assertEquals(2, events.size());
        controller.stop();
        String page = CalnovexBaseNativeActivity.class.getName();
        assertTrue(logged("ReportManager", page + " resumed"));
        assertTrue(logged("ReportManager", page + " paused after "));
    }
}
