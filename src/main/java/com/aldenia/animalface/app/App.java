package com.aldenia.animalface.app;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Environment;

import com.aldenia.animalface.activities.VoilaActivity;

import java.io.File;

/**
 * The application. It hands the picture from the picture screen to the result screen.
 */
public class App extends Application {

    public static VoilaActivity voilaViewActivity;
    private static Bitmap picture;

    public static Bitmap getPicture() {
        return picture;
    }

    public static void setPicture(Bitmap bitmap) {
        picture = bitmap;
    }

    public static void clearPicture() {
        picture = null;
    }

    /**
     * The folder saved pictures go to: one named after the app in the public Pictures folder.
     */
    public static String getPath() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "AnimalFace").getPath();
    }
}
