package com.appsgeyser.sdk;

import android.app.Application;
import android.util.Log;

import com.appsgeyser.sdk.ads.FullScreenBanner;
import com.appsgeyser.sdk.analytics.Analytics;

/**
 * Stand-in for the Appsgeyser ad SDK, which is not served here. It shows no ads: it logs what the
 * app asks of it.
 */
public class AppsgeyserSDK {

    private static Analytics analytics;
    private static FullScreenBanner fullScreenBanner;

    public static void takeOff(Application application, String widgetId) {
        Log.i("AppsgeyserSDK", "takeOff " + widgetId);
        analytics = new Analytics();
        fullScreenBanner = new FullScreenBanner();
    }

    /**
     * Null before takeOff.
     */
    public static Analytics getAnalytics() {
        return analytics;
    }

    public static FullScreenBanner getFullScreenBanner() {
        return fullScreenBanner;
    }
}
