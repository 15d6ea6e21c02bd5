/*
 * Thin wrappers over android.util.Log; the one-argument forms always log under the AnimalFace tag.
 */
package com.aldenia.animalface.util;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "AnimalFace";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
