package com.aldenia.animalface.util;

import android.app.Activity;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

public class CommonUtils {

    /**
     * Shows the text as an info crouton at the top of the activity.
     */
    public static void Crouton(Activity activity, String text) {
        Crouton.makeText(activity, text, Style.INFO).show();
    }
}
