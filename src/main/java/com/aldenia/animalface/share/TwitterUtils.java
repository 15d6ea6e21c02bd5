package com.aldenia.animalface.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class TwitterUtils {

    private static final String TWITTER_PACKAGE = "com.twitter.android";

    /**
     * getApplicationInfo throws NameNotFoundException when the package is absent, which maps to
     * false.
     */
    public static boolean isTwitterInstalled(Context context) {
        try {
            context.getPackageManager().getApplicationInfo(TWITTER_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The intent is bound to the Twitter package, so startActivity finds no handler unless
     * isTwitterInstalled returned true.
     */
    public static void shareTwitterVoila(Activity activity, Uri picture) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, picture);
        intent.setPackage(TWITTER_PACKAGE);
        activity.startActivity(intent);
    }
}
