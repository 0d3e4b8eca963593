package com.calnovex.vmousesdk.util;

/**
 * Frees what the SDK holds once an activity is destroyed. Cached bitmaps are dropped, not
 * recycled, since a live view may still draw them.
 */
public class ResourceReleaser {
    public static void releaseAll() {
        AssetLoader.clear();
        ActivityRegistry.getInstance().removeFinished();
    }
}
