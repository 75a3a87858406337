/*
 * Turns a JSON place-search response into a bean holding the top-level status, count, info and
 * infocode strings and a list of Posi entries, one per element of the "pois" array. jsonToBean
 * does all the work: it reads each key only when it is present, so a missing key leaves its field
 * null. For each entry it copies the nested biz_ext values and only the first photo's url. JSON
 * errors are printed and swallowed, so callers always get a bean, but it may be only partly
 * filled.
 */
package com.pelbenix.izijia.mainfunction.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GdHotelBean {

    /**
     * Stays null until jsonToBean reaches setPosis. It is filled from the JSON key "pois", not
     * "posis".
     */
    private List<Posi> posis;
    private String status;
    private String count;
    private String info;
    private String infocode;

    @Override
    public String toString() {
        return "GdHotelBean{" +
                "status='" + status + '\'' +
                ", count='" + count + '\'' +
                ", info='" + info + '\'' +
                ", infocode='" + infocode + '\'' +
                ", posis=" + posis +
                '}';
    }

    public List<Posi> getPosis() {
        return posis;
    }

    public void setPosis(List<Posi> posis) {
        this.posis = posis;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getInfocode() {
        return infocode;
    }

    public void setInfocode(String infocode) {
        this.infocode = infocode;
    }

    /**
     * Never throws JSONException. If the input is not valid JSON, or a value has the wrong type,
     * parsing stops at that point and every later field stays null, including posis. When "pois"
     * is simply absent, posis becomes an empty list instead.
     */
    public static GdHotelBean jsonToBean(String jsonStr) {
        GdHotelBean gdHotelBean = new GdHotelBean();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String key = "status";
            if (jsonObject.has(key)) {
                String value = jsonObject.getString(key);
                gdHotelBean.setStatus(value);
            }
            key = "count";
            if (jsonObject.has(key)) {
                String value = jsonObject.getString(key);
                gdHotelBean.setCount(value);
            }
            key = "info";
            if (jsonObject.has(key)) {
                String value = jsonObject.getString(key);
                gdHotelBean.setInfo(value);
            }
            key = "infocode";
            if (jsonObject.has(key)) {
                String value = jsonObject.getString(key);
                gdHotelBean.setInfocode(value);
            }
            // One key variable is reused for every lookup, including the nested ones. Each lookup
            // assigns it right before its has check, so this order must be kept when adding keys.
            key = "pois";
            // The list is created before the has check, so a response without "pois" yields an
            // empty list rather than null.
            List<Posi> sis = new ArrayList<>();
            if (jsonObject.has(key)) {
                JSONArray poisJsonArray = jsonObject.getJSONArray(key);
                for (int i = 0; i < poisJsonArray.length(); i++) {
                    JSONObject posObject = poisJsonArray.getJSONObject(i);
                    // Posi is a non-static inner class and needs an enclosing instance. A
                    // throwaway GdHotelBean supplies it, so the entries are not tied to
                    // gdHotelBean.
                    Posi SI = new GdHotelBean().new Posi();
                    key = "id";
                    if (posObject.has(key)) {
                        String value = posObject.getString(key);
                        SI.setId(value);
                    }
                    key = "name";
                    if (posObject.has(key)) {
                        String value = posObject.getString(key);
                        SI.setName(value);
                    }
                    key = "type";
                    if (posObject.has(key)) {
                        String value = posObject.getString(key);
                        SI.setType(value);
                    }
                    key = "biz_type";
                    if (posObject.has(key)) {
                        String value = posObject.getString(key);
                        SI.setBiz_type(value);
                    }
                    key = "website";
                    if (posObject.has(key)) {
                        String value = posObject.getString(key);
                        SI.setWebUrl(value);
                    }
                    // The location text is stored unchanged in geo, which per its field comment
                    // holds longitude and latitude separated by a comma.
                    key = "location";
                    if (posObject.has(key)) {
                        String value = posObject.getString(key);
                        SI.setGeo(value);
                    }
                    // biz_ext must be a JSON object. Any other type makes getJSONObject throw,
                    // which skips setPosis, so posis stays null and entries already parsed are
                    // lost.
                    key = "biz_ext";
                    if (posObject.has(key)) {
                        JSONObject biz = posObject.getJSONObject(key);
                        key = "rating";
                        if (biz.has(key)) {
                            String value = biz.getString(key);
                            SI.setRating(value);
                        }
                        key = "star";
                        if (biz.has(key)) {
                            String value = biz.getString(key);
                            SI.setStar(value);
                        }
                        key = "lowest_price";
                        if (biz.has(key)) {
                            String value = biz.getString(key);
                            SI.setLowest_price(value);
                        }
                    }
                    // Only the first photo is used. An empty array, or a first photo without
                    // "url", leaves url null.
                    key = "photos";
                    if (posObject.has(key)) {
                        JSONArray photos = posObject.getJSONArray(key);
                        if (photos.length() > 0) {
                            JSONObject URI = (JSONObject) photos.get(0);
                            key = "url";
                            if (URI.has(key)) {
                                SI.setUrl(URI.getString(key));
                            }
                        }
                    }
                    // The entry is added even when none of its keys were found, so the list may
                    // hold entries whose fields are all null.
                    sis.add(SI);
                }
            }
            gdHotelBean.setPosis(sis);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return gdHotelBean;
    }


    /**
     * One place from the response. Every field is a String copied as read, and any key absent from
     * the JSON leaves its field null.
     */
    public class Posi {
        private String id;
        private String name;
        private String type;
        private String biz_type;
        private String rating;
        private String star;
        private String lowest_price;
        private String url;
        private String geo;//经度,纬度
        private String webUrl;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getBiz_type() {
            return biz_type;
        }

        public void setBiz_type(String biz_type) {
            this.biz_type = biz_type;
        }

        public String getRating() {
            return rating;
        }

        public void setRating(String rating) {
            this.rating = rating;
        }

        public String getStar() {
            return star;
        }

        public void setStar(String star) {
            this.star = star;
        }

        public String getLowest_price() {
            return lowest_price;
        }

        public void setLowest_price(String lowest_price) {
            this.lowest_price = lowest_price;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getGeo() {
            return geo;
        }

        public void setGeo(String geo) {
            this.geo = geo;
        }

        public String getWebUrl() {
            return webUrl;
        }

        public void setWebUrl(String webUrl) {
            this.webUrl = webUrl;
        }

        @Override
        public String toString() {
            return "posi{" +
                    "id=" + id + '\'' +
                    ",name='" + name + '\'' +
                    ", type='" + type + '\'' +
                    ", biz_type='" + biz_type + '\'' +
                    ", rating='" + rating + '\'' +
                    ", star='" + star + '\'' +
                    ", lowest_price='" + lowest_price + '\'' +
                    ", url='" + url + '\'' +
                    ", geo='" + geo + '\'' +
                    ", webUrl'" + webUrl + '\'' +
                    '}';
        }
    }
}
