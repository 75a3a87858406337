/*
 * Parses one page of a JSON feed into paging numbers and a list of content items. The constructor
 * reads page_index and page_count, lets a nested "page_info" object override them, and then builds
 * one hotContentEntity for each element of the "datas" array. Every content field is kept as a
 * String. Parse errors are printed and swallowed, so a partly malformed object still yields an
 * entity with whatever was read before the error.
 */
package com.pelbenix.izijia.fragment;

import java.util.ArrayList;

import net.jalvaria.util.json.JSONObjectHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class hotEntity {

    private ArrayList<hotContentEntity> contentList = new ArrayList<hotContentEntity>();
    public  hotEntity(JSONObject obj) {
        JSONObjectHelper helper = new JSONObjectHelper(obj);
        // Top-level paging values are read first, with 0 passed as the fallback.
        setPage_index(helper.getInt("page_index",0));
        setPage_count(helper.getInt("page_count", 0));
        try {
            // paging info nested under "page_info" overrides the top-level values
            if (obj.has("page_info")) {
                JSONObject summary = obj.getJSONObject("page_info");
                JSONObjectHelper summaryHelper = new JSONObjectHelper(summary);
                // Inside page_info the fallback is 1, not 0. A page_info object that lacks these
                // keys therefore replaces the top-level values with 1 rather than keeping them.
                setPage_index(summaryHelper.getInt("page_index", 1));
                setPage_count(summaryHelper.getInt("page_count", 1));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if(obj.has("datas"))
        {
            try {
                // If an element fails to parse, the loop stops there. Items already added are
                // kept, and later ones are dropped.
                JSONArray hotContentArray = obj.getJSONArray("datas");
                    for (int i = 0; i < hotContentArray.length(); i++) {
                        hotContentEntity topic = new hotContentEntity(hotContentArray.getJSONObject(i));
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
     * Replaces the list reference itself, so the caller's list becomes this entity's list.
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

    private int page_count;

    public int getPage_index() {
        return page_index;
    }

    public void setPage_index(int page_index) {
        this.page_index = page_index;
    }

    private int page_index;

    /**
     * One feed item. Each field is read as a string with null as the fallback, so a field missing
     * from the JSON stays null.
     */
    class hotContentEntity {
        private String author;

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

        private String channel;
        private String duration;
        private String id;
        private String images;
        private String puburl;
        private String summary;
        private String tags;
        private String title;
        private String type;




        /**
         * Reads all ten string fields from one element of the "datas" array.
         */
        public hotContentEntity(JSONObject obj)
        {
            JSONObjectHelper helper = new JSONObjectHelper(obj);
            setAuthor(helper.getString("author",null));
            setChannel(helper.getString("channel",null));
            setDuration(helper.getString("duration",null));
            setId(helper.getString("id",null));
            setImages(helper.getString("images",null));
            setPuburl(helper.getString("puburl", null));
            setTitle(helper.getString("title",null));
            setType(helper.getString("type",null));
            setTags(helper.getString("tags",null));
            setSummary(helper.getString("summary",null));

        }

        /**
         * Declares date and time part fields but has no constructor, accessors or parsing, and
         * nothing in this class creates it.
         */
        class crtime{
            private String date;
            private String day;
            private String hours;
            private String minutes;

            private String month;
            private String seconds;
            private String time;

            private String year;

        }
    }

}
