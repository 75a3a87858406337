/*
 * Holds one post row as read from sendMsgdb, keeping both the flattened strings and the lists
 * rebuilt from them. setImageStr and setPhotoStr split their comma-joined strings into imageList
 * and photoList as soon as they are set. getLatLonList parses geoStr again on each call. The
 * string formats match what PostDataDBManager.toadd writes.
 */
package com.pelbenix.izijia.yhm.PostDataBase;

import android.util.Log;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;

/**
 * 发送数据的实体
 */
public class PostMsgEntity {
    int id;//主键
    //photoList这个是存储在本地的ArrayList<String>
    ArrayList<String> photoList = new ArrayList<>();
    /**
     * Holds the paths from the mImageList column, filled by setImageStr.
     */
    ArrayList<String> imageList = new ArrayList<>();
    String photoStr;//对应光数据库里面拿出来的String;
    String imageStr;
    String Msg;
    private String tag;
    ArrayList<LatLonPoint> LatLonList = new ArrayList<>();
    String geoStr;
    String timeStr;
    String cityStr;
    String LocationStr;

    public String getLocationStr() {
        return LocationStr;
    }

    public void setLocationStr(String s) {
        this.LocationStr = s;
    }

    public void setGeoStr(String s) {
        this.geoStr = s;
    }

    public String getGeoStr() {

        return geoStr;
    }

    public void setCityStr(String s) {
        this.cityStr = s;
    }

    public void setTimeStr(String s) {
        this.timeStr = s;
    }

    public String getCityStr() {
        return cityStr;
    }

    public String getTimeStr() {
        return timeStr;
    }

    /**
     * Rebuilds the list from geoStr on every call and replaces anything set through setLatLonList.
     * Each piece "lat|lng" is split at its first '|'. For example, "39.9|116.4,31.2|121.5," gives
     * two points, because split drops the trailing empty piece. geoStr must not be null.
     */
    public ArrayList<LatLonPoint> getLatLonList() {
        LatLonList.clear();
        String regex = ",";
        // An empty geoStr splits into one empty element with no '|', and that element is
        // skipped.
        String str[] = getGeoStr().split(regex);
        for (int i = 0; i < str.length; i++) {
            if (str[i].isEmpty()) {
                continue;
            }
            double mlat = Double.parseDouble(str[i].substring(0, str[i].indexOf("|")));
            double mlng = Double.parseDouble(str[i].substring(str[i].indexOf("|") + 1, str[i].length()));
            LatLonPoint bean = new LatLonPoint(mlat, mlng);
            LatLonList.add(bean);
        }
        for (int i = 0; i < LatLonList.size(); i++) {
            Log.e("yhm", "LatLonList[]: " + i + "  " +String.valueOf(LatLonList.get(i)));
        }
        return LatLonList;
    }

    public void setLatLonList(ArrayList<LatLonPoint> l) {
        LatLonList = l;
    }

    public void setIfhadsend(int s) {
        ifhadsend = s;
    }

    public int getIfhadsend() {
        return ifhadsend;
    }

    /**
     * PostDataDBManager.query never sets this field, so it stays 0 unless setIfhadsend is called.
     */
    int ifhadsend;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String string) {
        Msg = string;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setImageStr(String str) {
        this.imageStr = str;
        this.setImageList(str);//调用方法将String返回成ArrayList
    }

    public String getImageStr() {
        return imageStr;
    }

    public void setPhotoStr(String str) {
        this.photoStr = str;
        Log.e("uploadPost", "setPhotoStr " + str);
        this.setPhotoList(str);//调用方法将String返回成ArrayList
    }

    public String getPhotoStr() {
        return photoStr;
    }

    /**
     * Appends to imageList rather than replacing it, so two calls leave both sets of entries.
     * String.split drops trailing empty pieces, so "a,b," gives a and b, while an empty string
     * gives one empty entry.
     */
    public void setImageList(String s) {
        String b[] = s.split(",");
        for (int i = 0; i < b.length; i++) {
            imageList.add(b[i]);
        }
        Log.e("PostMsgEntity", "setImageList this.imageList " + imageList.size());
    }


    /**
     * Splits and appends the same way as setImageList, but into photoList.
     */
    public void setPhotoList(String n) {
        String b[] = n.split(",");
        for (int i = 0; i < b.length; i++) {
            photoList.add(b[i].replace(",", ""));
        }
        Log.e("PostMsgEntity", "setPhotoList this.photoList " + photoList.size());
    }

    public ArrayList<String> getImageList() {
        return imageList;
    }

    public ArrayList<String> getPhotoList() {

        return photoList;
    }


}
