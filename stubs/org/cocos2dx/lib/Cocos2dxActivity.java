// Stand-in for Cocos2d-x's activity (the engine is not part of this project): it only keeps whether
// the background music is paused.
package org.cocos2dx.lib;

public class Cocos2dxActivity {
    private static boolean musicPaused;

    public static void pauseBackgroundMusic() {
        musicPaused = true;
    }

    public static void resumeBackgroundMusic() {
        musicPaused = false;
    }

    public static boolean isBackgroundMusicPaused() {
        return musicPaused;
    }
}
