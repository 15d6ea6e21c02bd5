/*
 * A fake media provider registered under MediaStore's authority: call records the path it is
 * given, insert records the values, and both hand back a new row Uri that is also kept in lastRow.
 * Tests compare these records with what the app sent and what it later received.
 */
package com.aldenia.animalface;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's media provider, as far as taking a picture reaches it: it scans the file handed to the
 * camera (which Android does for apps that target SDK 29 or lower) and inserts rows.
 */
public class MediaStoreHost extends ContentProvider {

    /**
     * Kept in call order, so index 0 is the first file the app handed over for scanning.
     */
    final List<String> scanned = new ArrayList<>();
    final List<ContentValues> inserted = new ArrayList<>();
    Uri lastRow;

    static MediaStoreHost install() {
        return Robolectric.setupContentProvider(MediaStoreHost.class, MediaStore.AUTHORITY);
    }

    /**
     * Row ids count the calls so far: after one scan the row is 1, after a scan and an insert it
     * is 2.
     */
    private Uri newRow() {
        lastRow = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                String.valueOf(scanned.size() + inserted.size()));
        return lastRow;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // The arg is taken as the file path; the row Uri goes back under EXTRA_STREAM in the
        // result bundle.
        scanned.add(arg);
        Bundle out = new Bundle();
        out.putParcelable(Intent.EXTRA_STREAM, newRow());
        return out;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        inserted.add(values);
        return newRow();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
