/*
 * An empty Activity subclass that the app's screens, such as PictureViewActivity, extend.
 */
package com.aldenia.animalface.activities;

import android.app.Activity;

public class BaseActivity extends Activity {
}
