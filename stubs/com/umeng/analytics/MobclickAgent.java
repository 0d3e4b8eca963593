// Stand-in for Umeng's analytics SDK (com.umeng.analytics), which is served only as an AAR: it keeps
// the session's start and logs the session's length instead of sending it to the service.
package com.umeng.analytics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

public class MobclickAgent {
    private static long sessionStart;

    public static void onResume(Context context) {
        sessionStart = SystemClock.uptimeMillis();
    }

    public static void onPause(Context context) {
        Log.i("MobclickAgent", context.getClass().getName() + " session: "
                + (SystemClock.uptimeMillis() - sessionStart) + " ms");
    }
}
