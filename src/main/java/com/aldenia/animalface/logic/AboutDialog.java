/*
 * A Dialog that shows the about_dialog layout in whatever theme it is given.
 */
package com.aldenia.animalface.logic;

import android.app.Dialog;
import android.content.Context;

import com.aldenia.animalface.R;

public class AboutDialog extends Dialog {

    public AboutDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.about_dialog);
    }
}
