/*
 * Drives GameActivity under Robolectric and checks that each bridge class passes calls between the
 * Android side and the game's native code in both directions. The four shadow classes replace the
 * bridges' native methods with recorders that append to the static lists nativeCalls and
 * downloads, and reset() empties those lists before every test. Each test starts the activity with
 * launch(), then acts through the stubbed SDKs or the bridges' static methods. Before reading what
 * was recorded, tests call runQueuedEvents() on the GL view so that the queued work has run.
 */
package com.welnozo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.ViewGroup;

import com.bda.controller.Controller;
import com.bda.controller.KeyEvent;
import com.bda.controller.MotionEvent;
import com.bda.controller.StateEvent;
import com.gameanalytics.sdk.GameAnalytics;
import com.google.android.gms.games.Games;
import com.sun.net.httpserver.HttpServer;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.MetaData;
import com.welnozo.configuration.AppConfig;
import com.welnozo.framework.AppServices;
import com.welnozo.framework.DownloaderTask;
import com.welnozo.framework.Facebook;
import com.welnozo.framework.GameActivity;
import com.welnozo.framework.GameAnalyticsWrapper;
import com.welnozo.framework.GooglePlayServices;
import com.welnozo.framework.MogaController;
import com.welnozo.framework.UnityAdsWrapper;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Listing com.welnozo.framework under instrumentedPackages lets Robolectric apply the shadows
 * below to those non-Android classes; without it they would not take effect on them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.welnozo.framework", shadows = {GameBridgesTest.NativeDownloads.class,
        GameBridgesTest.NativeController.class, GameBridgesTest.NativeAds.class, GameBridgesTest.NativeServices.class})
public class GameBridgesTest {
    // What reaches the game's native code, which is not part of this project.
    static final List<String> nativeCalls = new ArrayList<>();
    // One entry per fileDownloaded call, holding url, path, data, size and classId at indexes 0 to
    // 4; download() takes entries from the front.
    static final List<Object[]> downloads = new ArrayList<>();

    // Extends ShadowPausedAsyncTask so DownloaderTask keeps Robolectric's usual AsyncTask handling
    // under the paused looper, with only fileDownloaded replaced.
    @Implements(DownloaderTask.class)
    public static class NativeDownloads extends ShadowPausedAsyncTask<Void, Void, Long> {
        @Implementation
        protected static boolean fileDownloaded(String url, String path, byte[] data, int size, long classId) {
            // Returns the result of ArrayList.add, which is always true.
            return downloads.add(new Object[]{url, path, data, size, classId});
        }
    }

    @Implements(MogaController.class)
    public static class NativeController {
        @Implementation
        protected static void nativeOnControllerConnectionNotify(int connection, int version) {
            // Recorded as "connection <connection> <version>"; the Moga test expects "connection 1
            // 1" from connection state 1 and ACTION_VERSION_MOGA.
            nativeCalls.add("connection " + connection + " " + version);
        }

        @Implementation
        protected static void nativeOnControllerKeyDown(int keycode) {
            nativeCalls.add("down " + keycode);
        }

        @Implementation
        protected static void nativeOnControllerKeyUp(int keycode) {
            nativeCalls.add("up " + keycode);
        }
    }

    @Implements(UnityAdsWrapper.class)
    public static class NativeAds {
        @Implementation
        protected static void nativeWatchCompleted() {
            nativeCalls.add("watchCompleted");
        }
    }

    @Implements(AppServices.class)
    public static class NativeServices {
        @Implementation
        protected static void willShowInterstitial() {
            nativeCalls.add("willShowInterstitial");
        }
    }

    @Before
    public void reset() {
        // Both lists are static and shared by every test, so they are emptied first to keep one
        // test's calls out of the next one's assertions.
        nativeCalls.clear();
        downloads.clear();
    }

    private static GameActivity launch() {
        // setup() takes the activity through create, start, resume and visible, so the bridges are
        // initialised before the test acts.
        return Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    private static Cocos2dxGLSurfaceView glView(GameActivity game) {
        // The GL view is taken as the first child of the content frame; the cast fails if the
        // activity puts another view there first.
        return (Cocos2dxGLSurfaceView) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void startShowsTheGlViewAndInitialisesEveryBridge() {
        GameActivity game = launch();
        Cocos2dxGLSurfaceView view = glView(game);
        assertTrue(view.isShown());
        for (Class<?> bridge : Arrays.asList(AppServices.class, Facebook.class, GameAnalyticsWrapper.class,
                GooglePlayServices.class, MogaController.class, UnityAdsWrapper.class)) {
            // Each bridge must hold this same view instance in its static mGLView, read by
            // reflection; the class name serves as the failure message.
            assertSame(bridge.getSimpleName(), view, ReflectionHelpers.getStaticField(bridge, "mGLView"));
        }
    }

    // Runs one DownloaderTask with classId 42 to completion and returns the size handed to native
    // code. get() waits for the background work, idling the main looper runs the posted
    // completion, and runQueuedEvents() runs what was queued on the GL view; by then the
    // fileDownloaded call must be recorded, or remove(0) throws.
    private static int download(GameActivity game, String url, String path) throws Exception {
        DownloaderTask task = new DownloaderTask(game, glView(game), url, path, 42);
        task.execute().get();
        shadowOf(Looper.getMainLooper()).idle();
        glView(game).runQueuedEvents();
        Object[] call = downloads.remove(0);
        assertEquals(url, call[0]);
        assertEquals(42L, call[4]);
        // With a path, the bytes go to the file and data must be null; without one, they arrive as
        // data, checked only when size is positive, since a failed download gives size 0.
        if (path != null) assertNull(call[2]);
        else if ((int) call[3] > 0) assertEquals("level data", new String((byte[]) call[2]));
        return (int) call[3];
    }

    @Test
    public void downloaderTaskFillsAFileOrHandsOverTheBytes() throws Exception {
        byte[] body = "level data".getBytes();
        // Port 0 lets the system pick a free port, which is read back below to build the URL; the
        // handler always answers 200 with the bytes of "level data".
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/level", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/level";
        GameActivity game = launch();
        File file = new File(game.getCacheDir(), "level.bin");
        try {
            // The first download goes to a file in the cache dir, whose contents must match the
            // body; the second goes into memory with a null path.
            assertEquals(body.length, download(game, url, file.getPath()));
            assertArrayEquals(body, Files.readAllBytes(file.toPath()));
            assertEquals(body.length, download(game, url, null));
        } finally {
            server.stop(0);
        }
        // After the server has stopped, the connection fails and the task reports size 0.
        assertEquals(0, download(game, url, null));
    }

    @Test
    public void facebookIsEnabledByTheAppIdAndReportsNoLike() {
        // facebookAppID is a static field read at launch; "1234567890" enables Facebook and "0"
        // disables it, so each value needs its own launch.
        AppConfig.facebookAppID = "1234567890";
        launch();
        assertTrue(ReflectionHelpers.<Boolean>getStaticField(Facebook.class, "facebookEnabled"));
        assertFalse(Facebook.checkForWelnozoLike());
        AppConfig.facebookAppID = "0";
        launch();
        assertFalse(ReflectionHelpers.<Boolean>getStaticField(Facebook.class, "facebookEnabled"));
    }

    @Test
    public void analyticsEventsReachGameAnalyticsOnlyAfterInit() {
        // initialized is static and an earlier launch may have set it, so it is reset here to show
        // that an event sent before init is dropped rather than queued.
        ReflectionHelpers.setStaticField(GameAnalyticsWrapper.class, "initialized", false);
        GameAnalytics.events.clear();
        GameAnalyticsWrapper.LogDesignEvent("too early");
        assertTrue(GameAnalytics.events.isEmpty());
        launch();
        // Launch passes build "2.4" and the placeholder game key to the SDK stub.
        assertEquals("2.4", GameAnalytics.build);
        assertEquals("YOUR_GAMEANALYTICS_GAME_KEY", GameAnalytics.gameKey);
        GameAnalyticsWrapper.LogDesignEvent("level:1:start");
        GameAnalyticsWrapper.LogBusinessEventWithCurrency("USD", 99, "gems", "pack1", "shop", "play", "receipt", "key");
        // The business event's arguments reach the SDK in the same order, joined by spaces in the
        // stub's record.
        assertEquals(Arrays.asList("design level:1:start", "business USD 99 gems pack1 shop play receipt key"),
                GameAnalytics.events);
    }

    @Test
    public void playGamesSignsInThenShowsScreensAndKeepsProgress() {
        GameActivity game = launch();
        // Without the Play services package, nothing starts and no sign-in happens.
        GooglePlayServices.showAchievements();
        assertFalse(GooglePlayServices.playServicesAvailable || game.isSignedIn());
        assertNull(shadowOf(game).getNextStartedActivity());

        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        // Installing a package named com.google.android.gms makes the stub's availability check
        // succeed for later launches.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
        Runnable[] screens = {GooglePlayServices::showAchievements, GooglePlayServices::showLeaderboards,
                () -> GooglePlayServices.showLeaderboardWithID("best")};
        // Each screen gets a fresh activity: the first call on a signed-out user only signs in,
        // since the stub's client connects at once, and it starts no screen.
        for (Runnable screen : screens) {
            game = launch();
            assertTrue(GooglePlayServices.playServicesAvailable);
            assertFalse(GooglePlayServices.isGooglePlayUserSignedIn());
            screen.run();
            assertTrue(GooglePlayServices.isGooglePlayUserSignedIn());
            assertNull(shadowOf(game).getNextStartedActivity());
        }
        String[] shown = {Games.ACTION_SHOW_ACHIEVEMENTS, Games.ACTION_SHOW_LEADERBOARDS, Games.ACTION_SHOW_LEADERBOARDS};
        // The last activity is now signed in, so each call starts its screen; both leaderboard
        // calls use the same action and differ only in the extra.
        for (int i = 0; i < screens.length; i++) {
            screens[i].run();
            assertEquals(shown[i], shadowOf(game).getNextStartedActivity().getAction());
        }
        screens[2].run();
        assertEquals("best", shadowOf(game).getNextStartedActivity().getStringExtra(Games.EXTRA_LEADERBOARD_ID));
        // Unlocks and scores are passed to the stubbed Games classes, which keep them in static
        // collections.
        GooglePlayServices.unlockAchievement("first_win");
        GooglePlayServices.submitScore("best", 500);
        assertTrue(Games.Achievements.unlocked.contains("first_win"));
        assertEquals(500L, (long) Games.Leaderboards.scores.get("best"));
    }

    @Test
    public void mogaKeysStickAndConnectionReachNativeCode() {
        Controller pad = Controller.getInstance(RuntimeEnvironment.getApplication());
        // getInstance returns one shared stub instance, so the states set here are what the bridge
        // sees when launch() connects it.
        pad.setState(Controller.STATE_CONNECTION, 1);
        pad.setState(Controller.STATE_CURRENT_PRODUCT_VERSION, Controller.ACTION_VERSION_MOGA);
        GameActivity game = launch();
        // Keys 96 down and up are both reported; 97 down is still reported on a MOGA Pro.
        pad.send(new KeyEvent(KeyEvent.ACTION_DOWN, 96));
        pad.send(new KeyEvent(KeyEvent.ACTION_UP, 96));
        pad.setState(Controller.STATE_CURRENT_PRODUCT_VERSION, Controller.ACTION_VERSION_MOGAPRO);
        pad.send(new KeyEvent(KeyEvent.ACTION_DOWN, 97));
        pad.setState(Controller.STATE_CURRENT_PRODUCT_VERSION, 0);
        // With product version 0, the down of key 98 is not reported.
        pad.send(new KeyEvent(KeyEvent.ACTION_DOWN, 98));
        // Stick x values 0.7, 0.4, -0.7, 0.7 and 0 give down 901, up 901, down 900, then down 901
        // before up 900, then up 901.
        for (float x : new float[]{0.7f, 0.4f, -0.7f, 0.7f, 0f}) pad.send(new MotionEvent(x, 0f));
        // Runs the GL view's queue before the recorded calls are checked.
        glView(game).runQueuedEvents();
        assertEquals(Arrays.asList("connection 1 1", "down 96", "up 96", "down 97", "down 901", "up 901",
                "down 900", "down 901", "up 900", "up 901"), nativeCalls);
        pad.setAxisValue(MotionEvent.AXIS_Y, 0.25f);
        // leftStickY reads the axis value at call time and negates it, so 0.25 gives -0.25.
        assertEquals(-0.25f, MogaController.leftStickY(), 0f);

        pad.setState(Controller.STATE_CONNECTION, 0);
        // A disconnect while the connection state is 0 shows the lost-connection dialog; a second
        // disconnect after dismissal shows no new one, so the latest dialog stays the same
        // instance.
        pad.send(new StateEvent(Controller.STATE_CONNECTION, StateEvent.ACTION_DISCONNECTED));
        AlertDialog lost = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(lost.isShowing());
        assertEquals("Connection to MOGA controller lost", shadowOf(lost).getMessage());
        lost.dismiss();
        pad.send(new StateEvent(Controller.STATE_CONNECTION, StateEvent.ACTION_DISCONNECTED));
        assertSame(lost, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void unityAdsPlayAndReportAfterInitialize() {
        GameActivity game = launch();
        Cocos2dxGLSurfaceView view = glView(game);
        // Start-up calls are run and then cleared, so only the ad calls are checked.
        view.runQueuedEvents();
        nativeCalls.clear();
        assertFalse(UnityAdsWrapper.isVideoAvailable() || UnityAdsWrapper.isInterstitialAvailable(0, 1));
        AppServices.consentGivenAds = true;
        // The second initialize is ignored, so the SDK stub counts one initialization; with
        // consentGivenAds set, both consent keys are committed as true.
        UnityAdsWrapper.unityAdsInitialize();
        UnityAdsWrapper.unityAdsInitialize();
        assertEquals(1, UnityAds.getInitializations());
        assertEquals(true, MetaData.committed.get("gdpr.consent"));
        assertEquals(true, MetaData.committed.get("privacy.consent"));
        // The stub makes every placement ready after initialize, so both checks pass.
        assertTrue(UnityAdsWrapper.isVideoAvailable() && UnityAdsWrapper.isInterstitialAvailable(0, 0));

        UnityAdsWrapper.showVideo();
        view.runQueuedEvents();
        // Showing reports willShowInterstitial first and watchCompleted on the COMPLETED finish,
        // and background music is not left paused.
        assertEquals(Arrays.asList("willShowInterstitial", "watchCompleted"), nativeCalls);
        assertFalse(Cocos2dxActivity.isBackgroundMusicPaused());

        nativeCalls.clear();
        // With the "video" placement not ready, isInterstitialAvailable(0, 0) turns false while
        // (0, 1) stays true; showInterstitial(0, 0) then reports nothing, and (0, 1) still shows
        // and completes.
        UnityAds.setReady("video", false);
        assertFalse(UnityAdsWrapper.isInterstitialAvailable(0, 0));
        assertTrue(UnityAdsWrapper.isInterstitialAvailable(0, 1));
        UnityAdsWrapper.showInterstitial(0, 0);
        view.runQueuedEvents();
        assertTrue(nativeCalls.isEmpty());
        UnityAdsWrapper.showInterstitial(0, 1);
        view.runQueuedEvents();
        assertEquals(Arrays.asList("willShowInterstitial", "watchCompleted"), nativeCalls);

        nativeCalls.clear();
        // Once "video" is ready again, showInterstitial(0, 1) reports only willShowInterstitial,
        // with no watchCompleted.
        UnityAds.setReady("video", true);
        UnityAdsWrapper.showInterstitial(0, 1);
        view.runQueuedEvents();
        assertEquals(Arrays.asList("willShowInterstitial"), nativeCalls);
        assertFalse(Cocos2dxActivity.isBackgroundMusicPaused());
        // isVideoAvailable follows the "rewardedVideo" placement.
        UnityAds.setReady("rewardedVideo", false);
        assertFalse(UnityAdsWrapper.isVideoAvailable());
    }
}
