package com.appsgeyser.sdk.analytics;

import android.util.Log;

/**
 * Stand-in for the Appsgeyser SDK's analytics: it logs the events it is told of.
 */
public class Analytics {

    public void ActivityStarted() {
        Log.i("Analytics", "ActivityStarted");
    }
}
