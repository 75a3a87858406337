/*
 * Stores and reads text by key as UTF-8 files in json_cache under the app's files directory. Each
 * file is named by the lowercase hex MD5 of its key. A write goes to a .tmp file, which is then
 * renamed over the target. Both public methods are synchronized on the class, so a read and a
 * write never overlap. An I/O failure is logged and ends as a skipped write or a null read.
 */
package com.pelbenix.izijia.dfy.util;

import android.content.Context;
import android.util.Log;

import com.pelbenix.izijia.iDriveApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A small file cache for downloaded JSON, kept under the app's files dir in "json_cache". Each
 * key (usually a request URL) is stored in a file named after the key's MD5.
 */
public class FileUtil {
    private static final String TAG = "FileUtil";
    private static final String CACHE_DIR = "json_cache";

    public static synchronized void setData2Native(String key, String data) {
        File file = fileFor(key);
        // A null key or data, a missing context or a cache dir that cannot be made means nothing
        // is saved.
        if (file == null || data == null) {
            return;
        }
        OutputStream out = null;
        try {
            File tmp = new File(file.getPath() + ".tmp");
            out = new FileOutputStream(tmp);
            out.write(data.getBytes("UTF-8"));
            // Closed before the rename so every byte is on disk first; out is then nulled so
            // finally does not close it twice.
            out.close();
            out = null;
            // On failure the previous file stays as it was and the .tmp file is left behind.
            if (!tmp.renameTo(file)) {
                Log.e(TAG, "setData2Native: rename failed for " + file);
            }
        } catch (IOException e) {
            Log.e(TAG, "setData2Native: " + e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** The stored text, or null when nothing was stored under the key. */
    public static synchronized String getDataFromNative(String key) {
        File file = fileFor(key);
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] bytes = new byte[4096];
            int n;
            while ((n = in.read(bytes)) != -1) {
                buffer.write(bytes, 0, n);
            }
            // Decoded only after all bytes are read, so a multi-byte character split across two
            // 4096-byte reads stays whole.
            return buffer.toString("UTF-8");
        } catch (IOException e) {
            Log.e(TAG, "getDataFromNative: " + e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static File fileFor(String key) {
        Context context = iDriveApplication.getContext();
        if (context == null || key == null) {
            return null;
        }
        File dir = new File(context.getFilesDir(), CACHE_DIR);
        // The directory is made on first use; if that fails, both methods behave as if nothing was
        // stored.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        return new File(dir, md5(key));
    }

    private static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                // Masking gives 0..255, so a byte of -1 prints as "ff"; the 16 digest bytes make a
                // 32-character name.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            // Falls back to the decimal hashCode, which can be negative, e.g. "-123", and can be
            // the same for two different keys.
            return String.valueOf(text.hashCode());
        }
    }
}
