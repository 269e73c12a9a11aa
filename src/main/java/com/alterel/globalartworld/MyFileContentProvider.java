/*
 * Hands the camera a writable file through a content address and lets the app read it back from
 * the same place: openFile ignores both the uri and the mode it is given, and opens
 * getFilesDir()/image_name for reading and writing, creating the file if it is absent. getType
 * always answers JPEG. query, insert, delete and update change nothing and return null or 0.
 */
package com.alterel.globalartworld;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Lets the camera write its photo into this app's files folder: CONTENT_URI opens
 * getFilesDir()/image_name for writing, and c_class_photo reads the file back by the same name.
 */
public class MyFileContentProvider extends ContentProvider {
    /**
     * This field is public and not final, so changing it moves the file that openFile opens, while
     * CONTENT_URI keeps the name it had when the class loaded.
     */
    public static String image_name = "camera_image.jpg";
    public static final Uri CONTENT_URI = Uri.parse("content://com.alterel.globalartworld.files/" + image_name);

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File out = new File(getContext().getFilesDir(), image_name);
        // Opening with MODE_CREATE means a first open succeeds even before any photo exists.
        return ParcelFileDescriptor.open(out, ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE);
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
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
