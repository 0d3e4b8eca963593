package com.calnovex.vmousesdk.startup;

import android.app.Activity;

import com.calnovex.vmousesdk.core.SdkConfig;
import com.calnovex.vmousesdk.util.ActivityRegistry;

/**
 * Runs when a base activity is created: registers it and, on a new launch (the task's root),
 * clears finishAll so a game ended earlier in this process can start again.
 */
public class StartupInitializer {
    private final Activity activity;

    public StartupInitializer(Activity activity) {
        this.activity = activity;
    }

    public void run() {
        ActivityRegistry.getInstance().register(activity);
        if (activity.isTaskRoot()) SdkConfig.settings.finishAll = false;
    }
}
