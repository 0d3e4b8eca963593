/*
 * Sends every message to the Android log at debug level under the given tag.
 */
package com.calnovex.vmousesdk.util;

import android.util.Log;

public class ErrorLogger {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
