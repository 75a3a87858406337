/*
 * Parses a JSON response that holds a message, a list of photo records and paging info. The
 * constructor reads "message", turns each "datas" element into a SceEntity, and wraps page_info in
 * a page object. One catch covers all three steps, so a failure keeps what was read before it and
 * skips the rest. The paging values are kept as strings, unlike the int page_count in the two
 * search entities.
 */
package com.pelbenix.izijia.mainfunction.entity;

import java.io.Serializable;
import java.util.ArrayList;

import net.jalvaria.util.json.JSONObjectHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class TimeSpotEntity implements Serializable{
    private String msg;
    private ArrayList<SceEntity> spotList=new ArrayList<SceEntity>();
    /**
     * Null when page_info is absent or parsing stops before it, and getP returns it as it is.
     */
    private page pageInfo;

    public TimeSpotEntity(JSONObject json) {
        JSONObjectHelper data = new JSONObjectHelper(json);
        try {
            if (json.has("message")) {
                // This reads the JSONObject directly rather than through the helper; has() is
                // checked first, so a missing key leaves msg null.
                msg = json.getString("message");
            }
            if (json.has("datas")) {
                JSONArray datas = data.getJSONArray("datas",null);
                if (datas != null) {
                    for (int i = 0; i < datas.length(); i++) {
                        SceEntity entity = new SceEntity(datas.getJSONObject(i));
                        spotList.add(entity);
                    }
                }
            }
            if (json.has("page_info")) {
                // json.getJSONObject throws if page_info is not an object, and the catch then
                // leaves pageInfo null.
                page  pageB = new page(json.getJSONObject("page_info"));
                pageInfo=pageB;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Holds page_index and page_count as strings, so callers must parse them before doing any
     * arithmetic.
     */
    public class page{
        public page(JSONObject json) {
            JSONObjectHelper data = new JSONObjectHelper(json);
            page_index =data.getString("page_index",null);
            page_count =data.getString("page_count",null);
        }

        private String page_index;
        private String page_count;

        public void setPage_count(String page_count) {
            this.page_count = page_count;
        }

        public void setPage_index(String page_index) {
            this.page_index = page_index;
        }

        public String getPage_count() {
            return page_count;
        }

        public String getPage_index() {
            return page_index;
        }
    }
    /**
     * Seven string fields, each read with null as the fallback; they are exposed through getters
     * only, with no setters.
     */
    public class SceEntity implements Serializable{
        private String image;
        private String group_id;
        private String id;
        private String pic_desc;
        private String geo;
        private String pic_exif_address;
        private String pic_exif_time;

        public SceEntity(JSONObject json) {
            JSONObjectHelper data = new JSONObjectHelper(json);
            group_id = data.getString("group_id",null);
            id = data.getString("id",null);
            image = data.getString("image",null);
            pic_desc =data.getString("pic_desc",null);
            geo = data.getString("geo",null);
            pic_exif_address = data.getString("pic_exif_address",null);
            pic_exif_time =data.getString("pic_exif_time",null);
        }

        public String getImage() {
            return image;
        }

        public String getGeo() {
            return geo;
        }

        public String getGroup_id() {
            return group_id;
        }

        public String getId() {
            return id;
        }

        public String getPic_desc() {
            return pic_desc;
        }

        public String getPic_exif_address() {
            return pic_exif_address;
        }

        public String getPic_exif_time() {
            return pic_exif_time;
        }

        @Override
        public String toString() {
            // Wraps each value in quotes, so a null field prints as 'null', e.g.
            // SceEntity{image='a.jpg', group_id='null', ...}.
            return "SceEntity{" +
                    "image='" + image + '\'' +
                    ", group_id='" + group_id + '\'' +
                    ", id='" + id + '\'' +
                    ", pic_desc='" + pic_desc + '\'' +
                    ", geo='" + geo + '\'' +
                    ", pic_exif_address='" + pic_exif_address + '\'' +
                    ", pic_exif_time='" + pic_exif_time + '\'' +
                    '}';
        }
    }


    public ArrayList<SceEntity> getSpotList() {
        return spotList;
    }

    /**
     * Returns the parsed paging info, or null when none was read.
     */
    public page getP() {
        return pageInfo;
    }

    public String getMsg() {
        return msg;
    }
}
