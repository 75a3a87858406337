package com.pelbenix.izijia.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.pelbenix.izijia.entity.MediaEntity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Camera photos in the media store: an empty entry is made before the camera starts, read back
 * when it returns, and removed when the shot is cancelled.
 */
public class ImageUtil {
    private static final String TAG = "ImageUtil";

    /** A new image entry for the camera to write to, or null when the media store refuses it. */
    public static Uri createNewImageToMediaStore(Context context) {
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.TITLE, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        try {
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            Log.e(TAG, "createNewImageToMediaStore: " + e);
            return null;
        }
    }

    /**
     * The file path, name, type and time taken of the image behind uri (a media store or file uri), or null when
     * uri is null or names nothing.
     */
    public static MediaEntity getMediaEntityFromMediaStore(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return entity(uri.getPath(), uri.getLastPathSegment(), "image/jpeg", new File(uri.getPath()).lastModified());
        }
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_TAKEN};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
            String type = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE));
            long taken = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN));
            if (path == null) {
                return null;
            }
            return entity(path, name != null ? name : new File(path).getName(),
                    type != null ? type : "image/jpeg", taken);
        } catch (RuntimeException e) {
            Log.e(TAG, "getMediaEntityFromMediaStore: " + e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** Removes the image entry with this file path and its file; returns the entries removed. */
    public static int deleteNewImageFromMediaStore(Context context, String path) {
        if (path == null) {
            return 0;
        }
        int rows = 0;
        try {
            rows = context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Images.Media.DATA + "=?", new String[]{path});
        } catch (RuntimeException e) {
            Log.e(TAG, "deleteNewImageFromMediaStore: " + e);
        }
        File file = new File(path);
        if (file.exists() && !file.delete()) {
            Log.e(TAG, "deleteNewImageFromMediaStore: could not delete " + path);
        }
        return rows;
    }

    private static MediaEntity entity(String path, String name, String contentType, long createTime) {
        MediaEntity entity = new MediaEntity();
        entity.setPath(path);
        entity.setName(name);
        entity.setContenttype(contentType);
        entity.setCreatetime(createTime);
        return entity;
    }
}
