package com.appsgeyser.sdk.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the Appsgeyser SDK's full-screen banner. Loading always succeeds at once, on the
 * main looper, and showing only logs.
 */
public class FullScreenBanner {

    private IFullScreenBannerListener listener;

    public void setListener(IFullScreenBannerListener listener) {
        this.listener = listener;
    }

    /**
     * Tells the listener set by the time the main looper runs that loading started and finished.
     */
    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                if (listener != null) {
                    listener.onLoadStarted();
                    listener.onLoadFinished();
                }
            }
        });
    }

    public void show() {
        Log.i("FullScreenBanner", "shown");
    }
}
