/*
 * Writes one report line per resume and per pause of any activity. The pause line gives the time
 * since the last resume of any activity, because resumedAt is a single static shared by all.
 */
package com.calnovex.vmousesdk.core.event;

import android.app.Activity;
import android.os.SystemClock;

import com.calnovex.vmousesdk.core.input.ReportManager;

/**
 * Queues a page report on ReportManager when an activity is resumed or paused.
 */
public class ActivityTracker {
    private static long resumedAt;

    public static void onResume(Activity activity) {
        resumedAt = SystemClock.uptimeMillis();
        ReportManager.getInstance().add(activity.getClass().getName() + " resumed");
    }

    public static void onPause(Activity activity) {
        ReportManager.getInstance().add(activity.getClass().getName() + " paused after "
                + (SystemClock.uptimeMillis() - resumedAt) + " ms");
    }
}
