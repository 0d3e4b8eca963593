// Stand-in for the Unity Ads SDK (an ad service, not served as a jar).
// After initialize every placement is ready unless the service side (setReady) says otherwise; an ad
// that is shown starts and finishes COMPLETED at once.
package com.unity3d.ads;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

public class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, SHOW_ERROR }

    private static final Set<String> notReady = new HashSet<>();
    private static IUnityAdsListener listener;
    private static int initializations;

    public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener, boolean testMode) {
        listener = adsListener;
        initializations++;
    }

    public static int getInitializations() {
        return initializations;
    }

    public static void setReady(String placementId, boolean ready) {
        if (ready) notReady.remove(placementId);
        else notReady.add(placementId);
    }

    public static boolean isReady(String placementId) {
        return listener != null && !notReady.contains(placementId);
    }

    public static void show(Activity activity, String placementId) {
        if (!isReady(placementId)) {
            if (listener != null) listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, placementId + " is not ready");
            return;
        }
        listener.onUnityAdsStart(placementId);
        listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
    }
}
