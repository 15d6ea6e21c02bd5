/*
 * An ImageView subclass that adds only the constructor that layout inflation calls.
 */
package com.aldenia.animalface.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ButtonView extends ImageView {

    public ButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
