// Stand-in for the TRS app framework's ListItem: one row of a WCM list document, written from this project's callers.
package com.trs.types;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One element of a list document's "datas" array (see Page). Keys read, all optional:
 * id (or lid), title, type, url, imgurl (or image), summary, like, comment, share, date,
 * route_hot, route_themes and focus_name (arrays of strings, or one comma-separated string),
 * hudong_id (the interaction's id; defaults to id), user {uid, name, avatar, sex} and
 * images [{pic, geo, addr, pic_exif_address, pic_exif_city, pic_exif_time, pid}].
 */
public class ListItem {
    private String id = "";
    private String title = "";
    private String type = "";
    private String url = "";
    private String imgUrl = "";
    private String summary = "";
    private String like = "";
    private String comment = "";
    private String share = "";
    private String date = "";
    private String routeHot;
    private ArrayList<String> routeThemes = new ArrayList<String>();
    private ArrayList<String> focusName = new ArrayList<String>();
    private String huDongId = "";
    private UserInfoEntity user = new UserInfoEntity();
    private ArrayList<GridImage> imageList = new ArrayList<GridImage>();
    private int iffromBase;

    public ListItem() {
    }

    ListItem(JSONObject json) {
        id = json.has("id") ? json.optString("id") : json.optString("lid");
        title = json.optString("title");
        type = json.optString("type");
        url = json.optString("url");
        imgUrl = json.has("imgurl") ? json.optString("imgurl") : json.optString("image");
        summary = json.optString("summary");
        like = json.optString("like");
        comment = json.optString("comment");
        share = json.optString("share");
        date = json.optString("date");
        routeHot = json.has("route_hot") ? json.optString("route_hot") : null;
        routeThemes = strings(json.opt("route_themes"));
        focusName = strings(json.opt("focus_name"));
        huDongId = json.has("hudong_id") ? json.optString("hudong_id") : id;
        JSONObject userJson = json.optJSONObject("user");
        if (userJson != null) {
            user = new UserInfoEntity(userJson);
        }
        JSONArray images = json.optJSONArray("images");
        if (images != null) {
            for (int i = 0; i < images.length(); i++) {
                JSONObject image = images.optJSONObject(i);
                if (image != null) {
                    imageList.add(new GridImage(image));
                }
            }
        }
    }

    private static ArrayList<String> strings(Object value) {
        ArrayList<String> list = new ArrayList<String>();
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        } else if (value instanceof String && ((String) value).length() > 0) {
            for (String part : ((String) value).split(",")) {
                if (part.trim().length() > 0) {
                    list.add(part.trim());
                }
            }
        }
        return list;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getLike() {
        return like;
    }

    public String getComment() {
        return comment;
    }

    public String getShare() {
        return share;
    }

    public String getDate() {
        return date;
    }

    /** The route's star count as text, or null when the item has none. */
    public String getRoute_hot() {
        return routeHot;
    }

    public ArrayList<String> getRoute_themes() {
        return routeThemes;
    }

    public ArrayList<String> getFocus_name() {
        return focusName;
    }

    public String getsetHuDongIdId() {
        return huDongId;
    }

    public UserInfoEntity getUser() {
        return user;
    }

    public void setUser(UserInfoEntity user) {
        this.user = user;
    }

    public ArrayList<GridImage> getImageList() {
        return imageList;
    }

    public void setImageList(ArrayList<GridImage> imageList) {
        this.imageList = imageList;
    }

    /** 1 for a post still waiting in the local queue, 0 for one from the server. */
    public int getIffromBase() {
        return iffromBase;
    }

    public void setIffromBase(int iffromBase) {
        this.iffromBase = iffromBase;
    }

    /** One picture of a post. */
    public static class GridImage {
        private String pic = "";
        private String geo = "";
        private String addr = "";
        private String pic_exif_address = "";
        private String pic_exif_city = "";
        private String pic_exif_time = "";
        private String pid = "";

        public GridImage() {
        }

        GridImage(JSONObject json) {
            pic = json.optString("pic");
            geo = json.optString("geo");
            addr = json.optString("addr");
            pic_exif_address = json.optString("pic_exif_address");
            pic_exif_city = json.optString("pic_exif_city");
            pic_exif_time = json.optString("pic_exif_time");
            pid = json.optString("pid");
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getGeo() {
            return geo;
        }

        public void setGeo(String geo) {
            this.geo = geo;
        }

        public String getAddr() {
            return addr;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        public String getPic_exif_address() {
            return pic_exif_address;
        }

        public void setPic_exif_address(String pic_exif_address) {
            this.pic_exif_address = pic_exif_address;
        }

        public void setPic_exif_city(String pic_exif_city) {
            this.pic_exif_city = pic_exif_city;
        }

        public void setPic_exif_time(String pic_exif_time) {
            this.pic_exif_time = pic_exif_time;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }
    }
}
