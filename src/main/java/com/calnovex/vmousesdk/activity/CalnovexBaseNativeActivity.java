/*
 * Routes a NativeActivity's keys and generic motion through KeyDispatcher and
 * GenericMotionDispatcher, with the activity as InputEventListener. dispatchVmouseKeyEvent passes
 * keys that KeyEventFilter does not consume on to the framework, and dispatchVmouseMotionEvent
 * hands motion to it. onCreate runs SdkConfig.init before the later lifecycle methods read
 * SdkConfig.settings. onResume and onPause keep the shared input state, stats, reports, activity
 * tracker and analytics in step with the foreground activity.
 */
package com.calnovex.vmousesdk.activity;

import android.app.NativeActivity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.calnovex.vmousesdk.core.SdkConfig;
import com.calnovex.vmousesdk.core.key.KeyDispatcher;
import com.calnovex.vmousesdk.core.event.ActivityTracker;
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

/**
 * NativeActivity counterpart of CalnovexBaseActivity with the same key, motion and lifecycle routing.
 * It has no external device connection and calls ActivityTracker on pause and resume.
 */
public class CalnovexBaseNativeActivity extends NativeActivity implements InputEventListener {
    @Override
    public final boolean dispatchVmouseKeyEvent(KeyEvent event) {
        boolean consumed = KeyEventFilter.getInstance().filter(event);
        return !consumed ? super.dispatchKeyEvent(event) : consumed;
    }

    @Override
    public final boolean dispatchVmouseMotionEvent(MotionEvent event) {
        // The framework's result is dropped, and the method always returns false.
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
        // Unlike the Activity variant, keys are not logged before KeyDispatcher sees them.
        KeyDispatcher.prepare();
        return KeyDispatcher.dispatchKeyEvent(this, event);
    }


    /**
     * Returns the framework's result, unlike CalnovexBaseActivity.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        ErrorLogger.log("tag_dispatchtouchevent", "[dispatchTouchEvent]ev = " + event.toString());
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        SdkConfig.init(this);
        new StartupInitializer(this).run();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ResourceReleaser.releaseAll();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true without calling super, so NativeActivity's own key handling is never
        // reached from here. Key up behaves the same way.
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
        // Input is marked inactive and reports are flushed before ActivityTracker hears of the
        // pause. onResume tells the tracker of the resume.
        super.onPause();
        InputStateManager.getInstance().active = false;
        StatsManager.getInstance().onPause();
        ReportManager.getInstance().flush();
        ActivityTracker.onPause(this);

        //使用MobclickAgent的核心类MobclickAgent.onPause
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SdkConfig.settings.currentActivity = this;
        InputStateManager.getInstance().start();
        StatsManager.getInstance().onResume();
        ActivityTracker.onResume(this);

        //使用MobclickAgent的核心类MobclickAgent.onResume
        MobclickAgent.onResume(this);


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Any start after finishAll is set closes this activity at once.
        if (SdkConfig.settings.finishAll) finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ReportManager.getInstance().flush();
    }
}
