package com.calnovex.vmousesdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import com.calnovex.vmousesdk.util.ErrorLogger;

/**
 * Settings shared by the SDK's activities. Layouts are designed for 1280x720 and scaled to the
 * display.
 */
public class SdkConfig {
    public static final Settings settings = new Settings();

    public static class Settings {
        public Activity currentActivity;
        public boolean finishAll;
        public float scale = 1f;
        public boolean compact;
        public boolean wide;
        public String moreGamesUrl;
    }

    /**
     * A 1920 px wide display gives scale 1.5. Wide means wider than 16:9, compact means less than
     * 720 px high. The application's meta-data more_games_url, if set, is the more-games download.
     */
    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        settings.scale = metrics.widthPixels / 1280f;
        settings.wide = metrics.widthPixels * 9 > metrics.heightPixels * 16;
        settings.compact = metrics.heightPixels < 720;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            settings.moreGamesUrl = info.metaData != null ? info.metaData.getString("more_games_url") : null;
        } catch (PackageManager.NameNotFoundException e) {
            ErrorLogger.log("SdkConfig", "no application info: " + e);
        }
    }
}
