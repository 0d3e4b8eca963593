/*
 * A process-wide list of activities without duplicates: register adds one and finishAll calls
 * finish on each. removeFinished, run by ResourceReleaser, drops those finishing or destroyed, and
 * is the only way an entry leaves.
 */
package com.calnovex.vmousesdk.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's activities, so that ending the game can finish them all.
 */
public class ActivityRegistry {
    private static final ActivityRegistry instance = new ActivityRegistry();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityRegistry getInstance() {
        return instance;
    }

    public void register(Activity activity) {
        if (!activities.contains(activity)) activities.add(activity);
    }

    public void finishAll() {
        for (Activity activity : new ArrayList<>(activities)) activity.finish();
    }

    void removeFinished() {
        activities.removeIf(activity -> activity.isFinishing() || activity.isDestroyed());
    }
}
