/*
 * Opens the local SQLite file sendMsgdb.db at schema version 2 and creates it on first use with a
 * single table, sendMsgdb. That table stores photo paths, image paths, coordinates, message text,
 * time, city, place and a tag, all as text. PostDataDBManager uses this helper for every read and
 * write.
 */
package com.pelbenix.izijia.yhm.PostDataBase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PostDBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "postMsgdb.db";
    private static final String DB_NAME2 = "sendMsgdb.db";
    private static final int VERSION = 2;
    //创建表
    String sql = "create table postMsgmain " + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,photoUriList varchar,mImageList varchar,LatLonList varchar,msg varchar " +
            ",time varchar,city varchar,Location varchar)";
    /**
     * sql2 is the schema that onCreate executes; photoUriList, mImageList and LatLonList hold
     * comma-joined strings built by PostDataDBManager.toadd.
     */
    String sql2 = "create table sendMsgdb " + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,photoUriList varchar,mImageList varchar,LatLonList varchar,msg varchar " +
            ",time varchar,city varchar,Location varchar,tag varchar)";

    public PostDBHelper(Context context) {
        super(context, DB_NAME2, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(sql2);
    }

    /**
     * There are no migration steps, so a database created at an earlier version is left unchanged
     * when the version rises.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

}
