/*
 * Checks TipsActivity under Robolectric on a 1920x1080 mdpi screen, unless a case sets its own. It
 * covers layout and scale, the focus images and the alternating top image, and what the enter-game
 * and end-game buttons finish. It also covers the more-games download served by a local HttpServer
 * and the text of the progress dialog. Images are told apart by the colour of their top-left
 * pixel.
 */
package com.calnovex.vmousesdk.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.calnovex.vmousesdk.core.SdkConfig;
import com.calnovex.vmousesdk.util.AssetLoader;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * mdpi makes one dp one pixel, so the page sees a 1920 px wide display.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class TipsActivityTest {
    /**
     * Top-left pixel colours expected of the page's images: GOLD and GREEN for the two alternating
     * top images, BLUE for a button's normal image and ORANGE for its selected one.
     */
    private static final int GOLD = 0xFFE0B030, GREEN = 0xFF5FB85F, BLUE = 0xFF2B4C7E, ORANGE = 0xFFD9661A;

    @Before
    public void reset() {
        // finishAll is static, and the end-game case leaves it true.
        SdkConfig.settings.finishAll = false;
    }

    private static TipsActivity open(Intent intent) {
        return Robolectric.buildActivity(TipsActivity.class, intent).setup().get();
    }

    private static ViewGroup page(TipsActivity tips) {
        // The page's root layout, the first child of the content frame.
        return (ViewGroup) ((ViewGroup) tips.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static Button button(TipsActivity tips, String text) {
        ViewGroup page = page(tips);
        for (int i = 0; i < page.getChildCount(); i++) {
            View child = page.getChildAt(i);
            if (child instanceof Button && text.contentEquals(((Button) child).getText())) return (Button) child;
        }
        return null;
    }

    private static int color(View view) {
        return ((BitmapDrawable) view.getBackground()).getBitmap().getPixel(0, 0);
    }

    private static int topColor(TipsActivity tips) {
        return ((BitmapDrawable) tips.topImage.getDrawable()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void pageLaysOutItsButtonsOnTheScreenAndAnimates() {
        TipsActivity tips = open(null);
        // 1920 / 1280 = 1.5.
        assertEquals(1.5f, SdkConfig.settings.scale, 0f);
        // 1920 × 9 = 17280 equals 1080 × 16 and is not greater, so not wide; 1080 is not below
        // 720, so not compact.
        assertFalse(SdkConfig.settings.wide || SdkConfig.settings.compact);
        assertTrue((tips.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        Rect screen = new Rect(0, 0, 1920, 1080);
        for (int id : new int[]{6000, 6001, 6002}) {
            View view = tips.findViewById(id);
            assertTrue(id + " on the screen", screen.contains(new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom())));
        }
        // At scale 1.5 enter-game's left edge is at 675; the wide compact layout below puts it at
        // 300.
        assertEquals(675, tips.findViewById(6001).getLeft());
        Button more = button(tips, "更多游戏");
        assertTrue(more.getLeft() > tips.findViewById(6002).getRight() && more.getRight() <= 1920);
        assertEquals(300, more.getWidth());
        assertEquals(4, page(tips).getChildCount());

        View enter = tips.findViewById(6001), end = tips.findViewById(6002);
        // Enter-game starts focused, so it shows its selected image and end-game its normal one;
        // moving focus swaps them.
        assertTrue(enter.hasFocus());
        assertEquals(ORANGE, color(enter));
        assertEquals(BLUE, color(end));
        assertTrue(end.requestFocus());
        assertEquals(BLUE, color(enter));
        assertEquals(ORANGE, color(end));

        assertEquals(GOLD, topColor(tips));
        // After 500 ms the handler shows the second top image, and after another 500 ms the first
        // again.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(GREEN, topColor(tips));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(GOLD, topColor(tips));
    }

    @Test
    @Config(qualifiers = "w1280dp-h540dp-mdpi")
    public void wideCompactPageHasCornerImageAndNoMoreGames() {
        TipsActivity tips = open(null);
        // 1280 × 9 = 11520 exceeds 540 × 16 = 8640, so wide, and 540 is below 720, so compact; the
        // scale is 1280 / 1280 = 1.
        assertEquals(1f, SdkConfig.settings.scale, 0f);
        assertTrue(SdkConfig.settings.wide && SdkConfig.settings.compact);
        assertNull(button(tips, "更多游戏"));
        assertEquals(4, page(tips).getChildCount());
        assertEquals(300, tips.findViewById(6001).getLeft());
    }

    @Test
    public void enterGameFinishesThePage() {
        TipsActivity tips = open(null);
        tips.findViewById(6001).performClick();
        assertTrue(tips.isFinishing());
    }

    @Test
    public void endGameFinishesThePageOrTheWholeGame() {
        CalnovexBaseActivity game = Robolectric.buildActivity(CalnovexBaseActivity.class).setup().get();
        // With key_only_finish_self, only the tips page finishes; the game and finishAll are
        // untouched.
        TipsActivity tips = open(new Intent().putExtra("key_only_finish_self", true));
        tips.findViewById(6002).performClick();
        assertTrue(tips.isFinishing());
        assertFalse(game.isFinishing() || SdkConfig.settings.finishAll);

        tips = open(null);
        // Without the extra, every registered activity finishes, the game included, and finishAll
        // is set.
        tips.findViewById(6002).performClick();
        assertTrue(tips.isFinishing() && game.isFinishing() && SdkConfig.settings.finishAll);
        // A newly created activity that is task root clears finishAll again.
        Robolectric.buildActivity(CalnovexBaseActivity.class).create();
        assertFalse(SdkConfig.settings.finishAll);
    }

    private static void waitForDialogToClose(TipsActivity tips) throws InterruptedException {
        // Polls for up to 20 s, since the worker thread's progress and finished tasks only run
        // when the main looper is idled.
        long end = System.nanoTime() + Duration.ofSeconds(20).toNanos();
        do {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        } while (tips.dialog.isShowing() && System.nanoTime() < end);
        assertFalse(tips.dialog.isShowing());
    }

    @Test
    public void moreGamesDownloadsThePackageForTheInstaller() throws Exception {
        // 1,536,000 bytes, which the progress text shows as 1.5MB.
        byte[] apk = new byte[1_536_000];
        Arrays.fill(apk, (byte) 7);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/game.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        });
        server.start();
        try {
            TipsActivity tips = open(null);
            // onClick reads moreGamesUrl at click time, so setting it after the page opens is
            // enough.
            SdkConfig.settings.moreGamesUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk";
            button(tips, "更多游戏").performClick();
            assertTrue(tips.dialog.isShowing());
            waitForDialogToClose(tips);
            // The last update: 1,536,000 of 1,536,000 bytes, 100%.
            assertEquals("正在下载，1.5MB/1.5MB, 100%", tips.progressText.getText().toString());
            File file = new File(tips.getCacheDir(), "more_games.apk");
            assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
            Intent install = shadowOf(tips).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals(Uri.fromFile(file), install.getData());
            assertEquals("application/vnd.android.package-archive", install.getType());
        } finally {
            server.stop(0);
        }

        // The server is stopped now, so this click ends on the failure path: the dialog still
        // closes and no installer starts.
        TipsActivity tips = open(null);
        button(tips, "更多游戏").performClick();
        waitForDialogToClose(tips);
        assertNull(shadowOf(tips).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "w1280dp-h720dp-mdpi")
    public void progressShowsSizesAndPercent() {
        TipsActivity tips = open(null);
        assertNotNull(TipsActivity.createProgressView(tips, AssetLoader.load(tips, "pics/dialog_bg.jpg"), 960, 300));
        // Sizes use units of 1000 with one decimal: 1,536,000 of 4,096,000 bytes reads
        // 1.5MB/4.1MB, and 37.5% shows as 37%.
        TipsActivity.updateProgress(tips, 4_096_000, 1_536_000);
        assertEquals("正在下载，1.5MB/4.1MB, 37%", tips.progressText.getText().toString());
        // At that fraction, the progress bar's layout width is 327 px.
        assertEquals(327, tips.progressParams.width);
        TipsActivity.updateProgress(tips, 4_096_000, 500_000);
        // 500,000 bytes shows as 500KB, and 12.2% shows as 12%.
        assertEquals("正在下载，500KB/4.1MB, 12%", tips.progressText.getText().toString());
        // A total of 0 leaves the previous text in place.
        TipsActivity.updateProgress(tips, 0, 500);
        assertEquals("正在下载，500KB/4.1MB, 12%", tips.progressText.getText().toString());
    }
}
