/*
 * A click shows a progress dialog and stores it in activity.dialog. Given a URL, it then streams
 * that URL on a new thread into a cache file, posting each chunk's running total to
 * TipsActivity.updateProgress on the main thread. Success and every failure both end in finished,
 * which dismisses that same dialog on the main thread. It then either starts the package installer
 * or logs the reason.
 */
package com.calnovex.vmousesdk.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.calnovex.vmousesdk.core.SdkConfig;
import com.calnovex.vmousesdk.util.AssetLoader;
import com.calnovex.vmousesdk.util.ErrorLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * "更多游戏": downloads settings.moreGamesUrl into the cache dir behind a progress dialog, then
 * hands the package to the installer.
 */
class MoreGamesClickListener implements View.OnClickListener {
    private final TipsActivity activity;
    /**
     * Multiplies the dialog background's pixel size, so at scale 1.5 a 640 px wide image gives a
     * 960 px wide dialog.
     */
    private final float scale;

    MoreGamesClickListener(TipsActivity activity, float scale) {
        this.activity = activity;
        this.scale = scale;
    }

    @Override
    public void onClick(View view) {
        Bitmap background = AssetLoader.load(activity, "pics/dialog_bg.jpg");
        View progress = TipsActivity.createProgressView(activity, background,
                (int) (background.getWidth() * scale), (int) (background.getHeight() * scale));
        // Stored before any path can reach finished, which dismisses activity.dialog.
        activity.dialog = new AlertDialog.Builder(activity).setView(progress).show();
        final String url = SdkConfig.settings.moreGamesUrl;
        // Without a URL, the dialog just shown is closed again at once and the reason logged.
        if (url == null) {
            finished(null, "no more_games_url is set");
            return;
        }
        new Thread(() -> download(url)).start();
    }

    private void download(String url) {
        File file = new File(activity.getCacheDir(), "more_games.apk");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Read before the body; it is -1 when the server sends no length, and it is passed
            // unchanged to every progress update.
            final long total = connection.getContentLengthLong();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long downloaded = 0;
                for (int len; (len = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, len);
                    // done is a final copy of the running total for the lambda; one update is
                    // posted per read of up to 8192 bytes.
                    final long done = downloaded += len;
                    activity.runOnUiThread(() -> TipsActivity.updateProgress(activity, total, done));
                }
            }
            // Reached only after try-with-resources has closed the file, so the installer sees the
            // whole package.
            finished(file, null);
        } catch (IOException e) {
            finished(null, "download of " + url + " failed: " + e);
        }
    }

    // On the main thread: closes the dialog, then installs the file or logs the failure.
    private void finished(final File file, final String failure) {
        activity.runOnUiThread(() -> {
            activity.dialog.dismiss();
            if (file == null) {
                ErrorLogger.log("MoreGames", failure);
                return;
            }
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(install);
        });
    }
}
