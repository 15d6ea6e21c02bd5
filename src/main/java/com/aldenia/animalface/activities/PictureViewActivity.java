/*
 * Decodes the picture behind the starting intent's data Uri into a bitmap and shows it. The next
 * button hands that bitmap to App and starts VoilaActivity. A picture that cannot be opened or
 * decoded ends the screen with a toast instead.
 */
package com.aldenia.animalface.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.aldenia.animalface.R;
import com.aldenia.animalface.app.App;
import com.aldenia.animalface.util.LogUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Picture screen. It shows the picture of the Uri it was started with and goes on to
 * VoilaActivity with it.
 */
public class PictureViewActivity extends BaseActivity {

    /**
     * Set to the most recently created instance in onCreate; nothing here clears it.
     */
    public static Activity Image_Activity;
    private Bitmap picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Image_Activity = this;
        setContentView(R.layout.picture_view_activity);
        // An IOException from opening or closing is only logged; bytes that are not an image make
        // decodeStream return null, which leaves picture null for the check below.
        try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
            picture = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            LogUtils.i("Picture can't be read: " + e);
        }
        // The return after finish keeps the view setup and the click listener from running with no
        // bitmap.
        if (picture == null) {
            Toast.makeText(getApplicationContext(), "Image Can't be loaded, please select any other image", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.picture)).setImageBitmap(picture);
        findViewById(R.id.next_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Handed over only now: StartupActivity clears App 4 s after it resumes.
                App.setPicture(picture);
                startActivity(new Intent(PictureViewActivity.this, VoilaActivity.class));
            }
        });
    }
}
