// Stand-in for the GameAnalytics SDK (an analytics service, not served as a jar): it keeps what it
// is given instead of sending it.
package com.gameanalytics.sdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class GameAnalytics {
    public static String build;
    public static String gameKey;
    public static final List<String> events = new ArrayList<>();

    public static void configureBuild(String version) {
        build = version;
    }

    public static void initializeWithGameKey(Activity activity, String key, String secret) {
        gameKey = key;
    }

    public static void addBusinessEventWithCurrency(String currency, int amount, String itemType, String itemId,
            String cartType, String storeName, String receipt, String googleKey) {
        events.add("business " + String.join(" ", currency, String.valueOf(amount), itemType, itemId, cartType,
                storeName, receipt, googleKey));
    }

    public static void addDesignEventWithEventId(String eventId) {
        events.add("design " + eventId);
    }
}
