/*
 * Provides one shared SQLiteOpenHelper for the database file dbhelper.db, built on the first
 * getInstance call and returned to every later caller. It opens at version sVersion, which starts
 * at 1. loadVersion and saveVersion read and write a version as one four-byte int in a file named
 * by VERSION_FILE_NAME, and close releases their streams while tolerating null.
 */
package net.jalvaria.dbhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class DBHelper extends SQLiteOpenHelper {

    public static final String NAME = "dbhelper.db";

    public static final String VERSION_FILE_NAME = "database.version";

    private static DBHelper sInstance;

    private static int sVersion = 1;

    /**
     * Only the first call's context builds the helper; later contexts are ignored.
     */
    public static DBHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DBHelper(context);
        }
        return sInstance;
    }

    private DBHelper(Context context) {
        super(context, NAME, null, sVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    private static int loadVersion() {
        File file = new File(VERSION_FILE_NAME);
        // Stays 1 when the file is missing or readInt fails, such as on a file shorter than four
        // bytes.
        int version = 1;
        if (file.exists()) {
            DataInputStream input = null;
            try {
                input = new DataInputStream(new FileInputStream(file));
                version = input.readInt();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                close(input);
            }
        }
        return version;
    }

    private void saveVersion(int version) {
        File file = new File(VERSION_FILE_NAME);
        if (file.exists()) file.delete();
        DataOutputStream output = null;
        try {
            file.createNewFile();
            output = new DataOutputStream(new FileOutputStream(file));
            output.writeInt(version);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(output);
        }
    }

    private static void close(Closeable c) {
        // Null is accepted so the finally blocks can call this even when opening the stream
        // failed.
        if (c == null) return;
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
