package com.lorratec.Subfile;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;

import superimpose.levitatecamera.magiclevitation.fly.in.air.bigcamera.Solid_TouchRetouchActivity;

/**
 * File, media store and device helpers for Solid_ImagePicker.
 */
public class Solid_SystemOperations {

    public static void ShowLog(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * The path of a file: uri, else the media store DATA column of a content uri; null when there
     * is none.
     */
    public static String getPathFromUri(Uri uri, Activity activity) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        return queryColumn(uri, activity, MediaStore.Images.ImageColumns.DATA);
    }

    /**
     * The media store orientation in degrees, or null when it is unknown.
     */
    public static String GetOrientationFromUri(Uri uri, Activity activity) {
        return queryColumn(uri, activity, MediaStore.Images.ImageColumns.ORIENTATION);
    }

    public static String getImageOrientation(Uri uri, Activity activity) {
        return GetOrientationFromUri(uri, activity);
    }

    private static String queryColumn(Uri uri, Activity activity, String column) {
        Cursor cursor = activity.getContentResolver().query(uri, new String[]{column}, null, null, null);
        if (cursor == null) {
            return null;
        }
        String value = null;
        if (cursor.moveToFirst() && cursor.getColumnIndex(column) >= 0) {
            value = cursor.getString(cursor.getColumnIndex(column));
        }
        cursor.close();
        return value;
    }

    /**
     * EXIF orientation 6, 3 and 8 give "90", "180" and "270"; any other value keeps orient.
     */
    public static String GetOrientFromExifAttr(String attr, String orient) {
        if ("6".equals(attr)) {
            return "90";
        } else if ("3".equals(attr)) {
            return "180";
        } else if ("8".equals(attr)) {
            return "270";
        }
        return orient;
    }

    /**
     * The temporary folder on external storage, created when missing.
     */
    public static String GetTempFolderPath() {
        File folder = new File(Environment.getExternalStorageDirectory(), Solid_TouchRetouchActivity.TOUCHRETOUCH_FOLDER);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder.getAbsolutePath();
    }

    public static boolean IsHtc() {
        return "HTC".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
