package com.aldenia.animalface.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.aldenia.animalface.util.CommonConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shows the picture and writes it out as a JPEG file.
 */
public class PictureView extends ImageView {

    private Uri outputPictireUri;

    public PictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Writes the shown picture into the folder, named after the current second. A failed write
     * throws UncheckedIOException.
     */
    public void saveImage(Context context, String folder) {
        File dir = new File(folder);
        dir.mkdirs();
        outputPictireUri = write(new File(dir, new SimpleDateFormat("yyyy_MM_dd_HHmmss").format(new Date()) + CommonConstants.PICTURE_FILE_EXT));
    }

    public Uri getOutputPictireUri() {
        return outputPictireUri;
    }

    /**
     * Writes the shown picture into the app's external cache folder for sending to other apps.
     */
    public Uri saveImageForTwitter(Context context) {
        return write(new File(context.getExternalCacheDir(), "share" + CommonConstants.PICTURE_FILE_EXT));
    }

    private Uri write(File file) {
        Bitmap bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return Uri.fromFile(file);
    }
}
