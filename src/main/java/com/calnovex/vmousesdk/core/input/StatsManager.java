package com.calnovex.vmousesdk.core.input;

import android.os.SystemClock;

/**
 * Adds up the time SDK activities spend in front and reports each session on ReportManager.
 */
public class StatsManager {
    private static final StatsManager instance = new StatsManager();
    private long resumedAt;
    private long totalMillis;
    private int sessions;

    public static StatsManager getInstance() {
        return instance;
    }

    public void onResume() {
        resumedAt = SystemClock.uptimeMillis();
    }

    public void onPause() {
        long millis = SystemClock.uptimeMillis() - resumedAt;
        totalMillis += millis;
        ReportManager.getInstance().add("session " + ++sessions + ": " + millis + " ms, total " + totalMillis + " ms");
    }
}
