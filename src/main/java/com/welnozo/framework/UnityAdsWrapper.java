/*
 * Wraps Unity Ads for native code with two placements: "video" for interstitials and
 * "rewardedVideo" for rewarded ads. init only stores the context and view; the SDK is started once
 * by initialize, usually through unityAdsInitialize, which posts it to the UI thread. Until then
 * the availability checks return false and the show methods do nothing. The listener pauses
 * background music when an ad starts, resumes it after every finish, and calls
 * nativeWatchCompleted when a rewarded ad is completed. Banner methods and lifecycle hooks are
 * empty.
 */
package com.welnozo.framework;

import android.app.Activity;
import android.content.Context;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.MetaData;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class UnityAdsWrapper {


	private static Cocos2dxGLSurfaceView mGLView;
	private static Context mContext;

private static boolean enabled	= false;
private static boolean initialized	= false;
private static boolean testMode	= false;

private static String placementInterstitial = "video";
private static String placementRewarded = "rewardedVideo";

	private static class UnityAdsListener implements IUnityAdsListener {

		@Override
		public void onUnityAdsStart(String placementId) {
			// Fires for either placement; the music pause and the native notice are queued on the
			// GL thread.
			UnityAdsWrapper.mGLView.queueEvent(new Runnable() {
				@Override
				public void run() {
					Cocos2dxActivity.pauseBackgroundMusic();
					AppServices.willShowInterstitial();
				}
			});
		}

		@Override
		public void onUnityAdsReady(String placementId) {

		}

		@Override
		public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
			// Only a COMPLETED rewarded placement reaches native code. Background music, paused
			// when the ad started, resumes after every ad.
			if (placementId != null && placementId.equals(UnityAdsWrapper.placementRewarded)) {
				// Matching is done by placement ID, so a rewarded ad shown as an interstitial
				// fallback also triggers nativeWatchCompleted when completed.
				if (finishState == UnityAds.FinishState.COMPLETED) {
					UnityAdsWrapper.mGLView.queueEvent(new Runnable() {
						@Override
						public void run() {
							nativeWatchCompleted(); // this is an JNI method
						}
					});
				}
			}
			UnityAdsWrapper.mGLView.queueEvent(new Runnable() {
				@Override
				public void run() {
					Cocos2dxActivity.resumeBackgroundMusic();
				}
			});
		}

		@Override
		public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String placementId) {

		}
	}

	public static native void nativeWatchCompleted();

	public static void init(Context context, Cocos2dxGLSurfaceView glview) {
		mContext	= context;
		mGLView		= glview;

		enabled	= true;
	}

	public static void createBanner(String adId) {
	}

	public static void loadBanner(String adId) {
	}

	public static void showBanner(boolean move_down) {
	}

	public static void hideBanner(boolean move_down) {
	}

	public static void destroyBanner() {
	}

	public static void initialize() {
		if (initialized) {
			return;
		}
		// Set before calling the SDK, so later calls return at once even if the SDK never becomes
		// ready.
		initialized	= true;
		IUnityAdsListener listener = new UnityAdsListener();

        MetaData gdprMetaData = new MetaData(UnityAdsWrapper.mContext);

        // Consent metadata is committed before UnityAds.initialize, so the SDK starts with the ad
        // consent value from AppServices.
        gdprMetaData.set("gdpr.consent", AppServices.consentGivenAds);
        gdprMetaData.set("privacy.consent", true);
        gdprMetaData.commit();

		// The context must be an Activity; test mode comes from testMode.
		UnityAds.initialize((Activity)UnityAdsWrapper.mContext, "2294406", listener, UnityAdsWrapper.testMode);
	}

	public static boolean isInterstitialAvailable(final int adType, final int allowVideoFallback) {
		if (initialized) {
			// For example, if the interstitial is not ready but the rewarded placement is, and
			// allowVideoFallback is 1, this returns true; with 0 it returns false.
			return UnityAds.isReady(UnityAdsWrapper.placementInterstitial) || (allowVideoFallback != 0 && UnityAds.isReady(UnityAdsWrapper.placementRewarded));
		}
		return false;
	}
	
	
	
	public static boolean isVideoAvailable() {
		if (initialized) {
			return UnityAds.isReady(UnityAdsWrapper.placementRewarded);
		}
		return false;
	}

	public static void unityAdsInitialize() {
		((Activity)mContext).runOnUiThread(new Runnable() {
			public void run() {
				initialize();
			}});
	}

	public static void showVideo() {
		if (initialized) {
			((Activity) UnityAdsWrapper.mContext).runOnUiThread(new Runnable() {
				public void run() {
					UnityAds.show((Activity) UnityAdsWrapper.mContext, UnityAdsWrapper.placementRewarded);
				}
			});
		}
	}

	public static void showInterstitial(final int adType, final int allowVideoFallback) {
		if (initialized) {
			((Activity) UnityAdsWrapper.mContext).runOnUiThread(new Runnable() {
				public void run() {
					// Tries the interstitial first, then the rewarded placement if fallback is
					// allowed. Otherwise it still requests the interstitial, which matches the
					// check in isInterstitialAvailable.
					if (UnityAds.isReady(UnityAdsWrapper.placementInterstitial)) {
						UnityAds.show((Activity) UnityAdsWrapper.mContext, UnityAdsWrapper.placementInterstitial);
					} else if (allowVideoFallback != 0 && UnityAds.isReady(UnityAdsWrapper.placementRewarded)) {
						UnityAds.show((Activity) UnityAdsWrapper.mContext, UnityAdsWrapper.placementRewarded);
					} else {
						UnityAds.show((Activity) UnityAdsWrapper.mContext, UnityAdsWrapper.placementInterstitial);
					}
				}
			});
		}
	}

	public static void onPause() {

	}

 	public static void onResume() {

	}
}
