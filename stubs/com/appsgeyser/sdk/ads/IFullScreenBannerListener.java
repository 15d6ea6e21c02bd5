package com.appsgeyser.sdk.ads;

/**
 * Stand-in for the Appsgeyser SDK's banner listener.
 */
public interface IFullScreenBannerListener {

    void onLoadStarted();

    void onLoadFinished();

    void onAdFailedToLoad();
}
