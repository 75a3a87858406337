package com.pelbenix.izijia.entity;

import net.jalvaria.util.json.JSONObjectHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A view spot's detail from getfocusinfo.do?spotid=: {"message", "name", "background" (the
 * introduction), "addr", "tips", "desc", "geo" ("lng,lat"), "images": [{"image"}]}. The answer
 * for an unknown spot carries message "无看点详情".
 */
public class ViewspotDetailEntity implements Serializable {

    private String message;
    private String name;
    private String background;
    private String addr;
    private String tips;
    private String desc;
    private String geo;
    private ArrayList<Image> images = new ArrayList<Image>();

    /**
     * message and tips read as "" when missing, the other texts as null. An image that fails to
     * parse is skipped.
     */
    public ViewspotDetailEntity(JSONObject jsonObject) {
        JSONObjectHelper help = new JSONObjectHelper(jsonObject);
        this.message = help.getString("message", "");
        this.name = help.getString("name", null);
        this.background = help.getString("background", null);
        this.addr = help.getString("addr", null);
        this.tips = help.getString("tips", "");
        this.desc = help.getString("desc", null);
        this.geo = help.getString("geo", null);
        JSONArray array = help.getJSONArray("images", null);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    this.images.add(new Image(item));
                }
            }
        }
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public String getBackground() {
        return background;
    }

    public String getAddr() {
        return addr;
    }

    public String getTips() {
        return tips;
    }

    public String getDesc() {
        return desc;
    }

    public String getGeo() {
        return geo;
    }

    public ArrayList<Image> getImages() {
        return images;
    }

    public static class Image implements Serializable {
        private String image;

        public Image(JSONObject jsonObject) {
            this.image = new JSONObjectHelper(jsonObject).getString("image", null);
        }

        public String getImage() {
            return image;
        }
    }
}
