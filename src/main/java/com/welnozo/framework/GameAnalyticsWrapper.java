/*
 * Forwards analytics events from native code to the GameAnalytics SDK. init stores the context and
 * view and returns early if the game key is null, "0" or empty. Otherwise it configures build
 * "2.4" and initializes the SDK with the key and secret. The initialized flag gates both logging
 * methods, so events sent before init, or after init returned early, are dropped.
 */
package com.welnozo.framework;

import android.app.Activity;
import android.content.Context;

import com.gameanalytics.sdk.GameAnalytics;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class GameAnalyticsWrapper {
	
	private static final String gameAnalyticsKey	= "YOUR_GAMEANALYTICS_GAME_KEY";
	private static final String gameAnalyticsSecret	= "YOUR_GAMEANALYTICS_SECRET_KEY";

	private static Cocos2dxGLSurfaceView mGLView;
	private static Context mContext;
	
	private static boolean initialized	= false;

	public static void init(Context context, Cocos2dxGLSurfaceView glview) {
		mContext	= context;
		mGLView		= glview;
		if (gameAnalyticsKey == null) {
			return;
		}
		if (gameAnalyticsKey.equals("0")) {
			return;
		}
		if (gameAnalyticsKey.equals(""))  {
			return;
		}
		// Repeated init calls configure the SDK only once; the context must be an Activity, or the
		// cast throws.
		if (!initialized) {
			initialized	= true;
	        GameAnalytics.configureBuild("2.4");
	        GameAnalytics.initializeWithGameKey((Activity) mContext, gameAnalyticsKey, gameAnalyticsSecret);
		}
	}

    public static void LogBusinessEventWithCurrency(String currency, int amount,
    		String item_type, String item_id, String cart_type, String store_name,
    		String transaction_receipt, String google_key) {
		if (initialized) {
			// All eight arguments are passed through in the same order, with no validation.
			GameAnalytics.addBusinessEventWithCurrency(currency, amount, item_type, item_id, cart_type, 
					store_name, transaction_receipt, google_key);
		}
	}

    public static void LogDesignEvent(String eventId) {
		if (initialized) {
			GameAnalytics.addDesignEventWithEventId(eventId);
		}
	}
}
