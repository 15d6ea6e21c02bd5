package com.aldenia.animalface.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class InstagramUtils {

    private static final String INSTAGRAM_PACKAGE = "com.instagram.android";

    /**
     * Any installed package with that name counts; getPackageInfo throws NameNotFoundException
     * when it is absent.
     */
    public static boolean isInstagramAppInstalledOrNot(Context context) {
        try {
            context.getPackageManager().getPackageInfo(INSTAGRAM_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * setPackage lets only Instagram take the intent, so startActivity fails if it is missing;
     * check isInstagramAppInstalledOrNot first.
     */
    public static void shareInstagram(Activity activity, Uri picture) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, picture);
        share.setPackage(INSTAGRAM_PACKAGE);
        activity.startActivity(share);
    }
}
