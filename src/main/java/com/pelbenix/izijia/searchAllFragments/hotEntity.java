/*
 * Builds a paged result from a JSON object: page_index, page_count and a contentList of
 * hotContentEntity items, one for each element of "datas". The outer constructor first reads
 * top-level page fields with a default of 0. It then overrides them from a "page_info" object,
 * where absent keys give 1, and finally converts the "datas" array. Each hotContentEntity copies
 * ten string keys through JSONObjectHelper with a null fallback. JSON errors are caught and
 * printed rather than thrown, so a partly malformed object still produces an instance.
 */
package com.pelbenix.izijia.searchAllFragments;

import java.util.ArrayList;

import net.jalvaria.util.json.JSONObjectHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class hotEntity {


 class crtime {
  private String date;
  private String day;
  private String hours;
  private String minutes;
  private String month;
  private String seconds;
  private String year;
  private String time;
}

 private int page_index;
 private int  page_count;

 /**
  * Starts as an empty list, so getContentList returns a list even when "datas" is absent.
  */
 private ArrayList<hotContentEntity > contentList=new ArrayList<>();

 /**
  * An inner (non-static) class, so each instance needs an enclosing hotEntity. The outer
  * constructor supplies it when it builds the items.
  */
 class hotContentEntity
 {
  private String  type;
  private String  id;
  private String  author;
  private String  duration;
  private String  channel;
  private String  tags;
  private String  images;
  private String  title;
  private String  puburl;
  private String  summary;

    public String getAuthor() {
        return author;
    }

    public String getChannel() {
        return channel;
    }

    public String getDuration() {
        return duration;
    }

    public String getId() {
        return id;
    }

    public String getImages() {
        return images;
    }

    public String getPuburl() {
        return puburl;
    }

    public String getSummary() {
        return summary;
    }

    public String getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setPuburl(String puburl) {
        this.puburl = puburl;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
    public hotContentEntity(JSONObject obj){
            // Each of the ten keys is read with null as the fallback, so an absent key leaves that
            // field null.
            JSONObjectHelper hotobj=new JSONObjectHelper(obj);
            setAuthor(hotobj.getString("author",null));
            setChannel(hotobj.getString("channel",null));
            setDuration(hotobj.getString("duration",null));
            setId(hotobj.getString("id",null));
            setImages(hotobj.getString("images",null));
            setPuburl(hotobj.getString("puburl",null));
            setTitle(hotobj.getString("title",null));
            setType(hotobj.getString("type",null));
            setTags(hotobj.getString("tags",null));
            setSummary(hotobj.getString("summary",null));
        }
 }

    public hotEntity(JSONObject obj){
        JSONObjectHelper helper=new JSONObjectHelper(obj);
        // Example: {"page_info":{"page_count":5}} first sets 0 and 0 from the top level, then
        // index 1 (the default) and count 5 from page_info.
        setPage_index(helper.getInt("page_index",0));
        setPage_count(helper.getInt("page_count",0));
        try {
            if(obj.has("page_info"))
            {
                // If page_info exists but is not an object, this throws. The catch then leaves the
                // top-level values in place.
                JSONObject page_info = obj.getJSONObject("page_info");
                JSONObjectHelper pagehelper=new JSONObjectHelper(page_info);
                setPage_index(pagehelper.getInt("page_index",1));
                setPage_count(pagehelper.getInt("page_count",1));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(obj.has("datas")) {
            try {
                JSONArray hotContentArray=obj.getJSONArray("datas");
                // An element that is not an object throws and ends the loop. Items added before it
                // stay in contentList.
                for(int i=0;i<hotContentArray.length();i++)
                {
                    JSONObject object=hotContentArray.getJSONObject(i);

                    hotContentEntity topic=new hotContentEntity(object);
                    contentList.add(topic);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public ArrayList<hotContentEntity> getContentList() {
        return contentList;
    }

    /**
     * Stores the given list itself, replacing the one built by the constructor.
     */
    public void setContentList(ArrayList<hotContentEntity> contentList) {
        this.contentList = contentList;
    }

    public int getPage_count() {
        return page_count;
    }

    public void setPage_count(int page_count) {
        this.page_count = page_count;
    }

    public int getPage_index() {
        return page_index;
    }

    public void setPage_index(int page_index) {
        this.page_index = page_index;
    }

}
