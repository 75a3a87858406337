/*
 * Stores and reads posts in the sendMsgdb table. toadd flattens lists into comma-separated strings
 * and inserts one row. query reads every row back into PostMsgEntity objects, whose setters split
 * those strings into lists again. Each method opens the database itself and closes it before
 * returning.
 */
package com.pelbenix.izijia.yhm.PostDataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.amap.api.services.core.LatLonPoint;
import com.pelbenix.izijia.entity.MediaEntity;

import java.util.ArrayList;

public class PostDataDBManager {
    private PostDBHelper helper;

    public PostDataDBManager(Context context) {
        helper = new PostDBHelper(context);
    }

    /**
     * Holds the last cursor opened by query or delete; both methods close it before returning.
     */
    public Cursor cursor;


    /**
     * Reads all rows; an empty table gives an empty list. Setting the image and photo strings on
     * each entity also fills that entity's lists.
     */
    public ArrayList<PostMsgEntity> query() {
        ArrayList<PostMsgEntity> postMsgEntities = new ArrayList<>();
        SQLiteDatabase db = helper.getWritableDatabase();
        cursor = db.rawQuery("select * from sendMsgdb", null);

        while (cursor.moveToNext()) {
            Log.e("MainActivity", " cursor into  ");
            PostMsgEntity bean = new PostMsgEntity();
            bean.setImageStr(cursor.getString(cursor.getColumnIndex("mImageList")));
            bean.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            bean.setPhotoStr(cursor.getString(cursor.getColumnIndex("photoUriList")));
            bean.setMsg(cursor.getString(cursor.getColumnIndex("msg")));
            bean.setTag(cursor.getString(cursor.getColumnIndex("tag")));
            bean.setGeoStr(cursor.getString(cursor.getColumnIndex("LatLonList")));
            bean.setCityStr(cursor.getString(cursor.getColumnIndex("city")));
            bean.setTimeStr(cursor.getString(cursor.getColumnIndex("time")));
            bean.setLocationStr(cursor.getString(cursor.getColumnIndex("Location")));
            Log.e("MainActivity", "LatLonList getGeoStr.size  " + bean.getGeoStr());
            Log.e("MainActivity", "LatLonList getPhotoList.size  " + bean.getPhotoList());
            postMsgEntities.add(bean);
            Log.e("MainActivity", "LatLonList 1 medBeans.size  " + postMsgEntities.size());
        }

        cursor.close();
        db.close();
        Log.e("MainActivity", "LatLonList medBeans.size  " + postMsgEntities.size());
        return postMsgEntities;
    }

    /**
     * Gets the row count by loading every row through query.
     */
    public int ifHaveDatas() {
        return query().size();
    }

    //确认发送做存储
    public boolean toadd(ArrayList<String> photoList, ArrayList<MediaEntity> mImageList, ArrayList<LatLonPoint> LatLonList,
                         String Msg, String tag, String city, String time, String Location) {
        // Flattens the lists and inserts one row. photoList and mImageList are read with the same
        // index, so mImageList needs at least as many entries as photoList. Example: photos p1 and
        // p2 become "p1,p2,", and points (39.9,116.4) and (31.2,121.5) become
        // "39.9|116.4,31.2|121.5,", which PostMsgEntity.getLatLonList parses back. The method
        // returns true whenever it returns normally.
        SQLiteDatabase db = helper.getWritableDatabase();
        boolean exit = false;
       if (exit == false ) {
            ContentValues cv = new ContentValues();
            String a = "";
            String c = "";
            Log.e("", "onClick " + photoList.size());
            for (int i = 0; i < photoList.size(); i++) {
                a += photoList.get(i) + ",";
                Log.e("onProgressEnd", "toadd t " + a);
                c += mImageList.get(i).getPath() + ",";
            }
            cv.put("photoUriList", a);
            cv.put("mImageList", c);
            cv.put("msg", Msg);
            cv.put("tag", tag);
            String b = "";
            for (int i = 0; i < LatLonList.size(); i++) {
                b += LatLonList.get(i).getLatitude() + "|" +
                        String.valueOf(LatLonList.get(i).getLongitude()) + ",";
            }
            cv.put("LatLonList", b);
            cv.put("city", city);
            cv.put("time", time);
            cv.put("Location", Location);
            Log.e("MainActivity", "onClick t" + a);
            Log.e("MainActivity", "LatLonList m  " + b);
            db.insert("sendMsgdb", null, cv);
        }
        db.close();
        return !exit;
    }

    //删除信息
    public boolean delete(int id) {
        // Deletes row id, then queries that id again. The result is true only if a row with that
        // id still exists afterwards, so false means the row is gone.
        SQLiteDatabase db = helper.getWritableDatabase();
        if (!db.isOpen()) {

        }
        String sql = "delete from sendMsgdb where _id='" + id + "'";
        db.execSQL(sql);
        cursor = db.rawQuery("select * from sendMsgdb where _id = '" + id + "'", null);
        boolean has = cursor.moveToFirst();
        cursor.close();
        db.close();
        return has;
    }

    public void tochage(int id, int chage) {

        // Writes chage into the ifhadsend column of row id; chage is bound as an argument, while
        // the id is placed in the SQL text.
        SQLiteDatabase db = helper.getWritableDatabase();
        String sql = "UPDATE sendMsgdb SET ifhadsend=? WHERE _id = '" + id + "'";
        db.execSQL(sql, new Object[]{chage});
        db.close();
    }

    //删除所有信息
    public void deleteAll() {
        // Empties the table but keeps the table and the file.
        SQLiteDatabase db = helper.getWritableDatabase();
        String sql = "delete from sendMsgdb";
        db.execSQL(sql);
        db.close();
    }


}
