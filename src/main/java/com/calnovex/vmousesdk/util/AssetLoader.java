package com.calnovex.vmousesdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Decodes images from the app's assets and keeps them by path until ResourceReleaser clears them.
 */
public class AssetLoader {
    private static final Map<String, Bitmap> cache = new HashMap<>();

    /**
     * Returns null, after logging, when the asset cannot be read.
     */
    public static synchronized Bitmap load(Context context, String path) {
        Bitmap bitmap = cache.get(path);
        if (bitmap != null) return bitmap;
        try (InputStream in = context.getAssets().open(path)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            ErrorLogger.log("AssetLoader", "cannot read " + path + ": " + e);
            return null;
        }
        if (bitmap != null) cache.put(path, bitmap);
        return bitmap;
    }

    static synchronized void clear() {
        cache.clear();
    }
}
