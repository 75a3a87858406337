/*
 * Parses one route or destination JSON object into typed, Serializable parts through
 * JSONObjectHelper lookups that each take a fallback value. The constructor reads the summary
 * first and patches its lid from the top level. It then fills each list by wrapping every object
 * element of the matching array in its nested class; the five picture-and-text categories share
 * readImageTexts. After construction, only setViewspot and the ViewSpot setters change the data.
 */
package com.pelbenix.izijia.entity;

import net.jalvaria.util.json.JSONObjectHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A route or destination document, as answered by get_line_detail, getrouteinfo_new.do,
 * getdestination.do, gettripdetail_new.do (one day), getHotelAndFocusByRouteId.do and
 * getdestination_new.do (a page of spots). Every part is optional:
 * <pre>
 * {"lid": "...",
 *  "summary": {"lid", "line", "desc", "image", "url", "routeDays", "routeHot": 0-5, "tourId",
 *              "tags": ["...", ...] or "a,b,c"},
 *  "trip": [{"tripid": 1, "tripname"}],
 *  "extras": [{"title", "desc"}],
 *  "viewspot": [{"id", "spotid", "name", "desc", "image", "geo": "lng,lat", "type", "heat": 0-5,
 *                "stay_time"}],
 *  "hotel": [{"hotel_name", "hotel_addr", "hotel_desc", "geo", "images"}],
 *  "food" | "special" | "yule" | "shopping" | "culture": [{"name", "desc", "image"}],
 *  "spots": [{"id", "name", "imageUrl", "visitTime", "address", "background", "others", "geo",
 *             "heat": 0-5}],
 *  "pageCnt": 1}
 * </pre>
 * Missing lists read as empty lists, never null. An element that is not an object is skipped.
 */
public class LinesDetailUploadEntity implements Serializable {

    /**
     * Set once construction succeeds, because the constructor assigns a new Summary even when the
     * document has no summary object.
     */
    private Summary summary;
    /**
     * The lists start empty and are only appended to, so a document without one of these arrays
     * leaves that list empty.
     */
    private ArrayList<Trip> trip = new ArrayList<Trip>();
    private ArrayList<Extra> extras = new ArrayList<Extra>();
    private ArrayList<ViewSpot> viewspot = new ArrayList<ViewSpot>();
    private ArrayList<Hotel> hotel = new ArrayList<Hotel>();
    private ArrayList<ImageText> food = new ArrayList<ImageText>();
    private ArrayList<ImageText> special = new ArrayList<ImageText>();
    private ArrayList<ImageText> yule = new ArrayList<ImageText>();
    private ArrayList<ImageText> shopping = new ArrayList<ImageText>();
    private ArrayList<ImageText> culture = new ArrayList<ImageText>();
    private ArrayList<ViewNewSpot> spots = new ArrayList<ViewNewSpot>();
    /**
     * Number of spot pages; it is 1 when the document has no pageCnt.
     */
    private int pageCnt;

    /**
     * A missing summary reads as an empty one whose lid is the document's top-level "lid".
     * pageCnt defaults to 1.
     */
    public LinesDetailUploadEntity(JSONObject jsonObject) {
        JSONObjectHelper help = new JSONObjectHelper(jsonObject);
        // The summary is built first because the next step reads its lid and may overwrite it.
        this.summary = new Summary(help.getJSONObject("summary", null));
        // A summary that has its own lid keeps it. For example, summary lid "7" with top-level lid
        // "9" stays "7", while a summary without a lid takes "9".
        if (this.summary.lid == null) {
            this.summary.lid = help.getString("lid", null);
        }
        this.pageCnt = help.getInt("pageCnt", 1);
        // Each element becomes one Trip, in array order; objects has already removed the elements
        // that are not objects.
        for (JSONObject item : objects(help.getJSONArray("trip", null))) {
            this.trip.add(new Trip(item));
        }
        for (JSONObject item : objects(help.getJSONArray("extras", null))) {
            this.extras.add(new Extra(item));
        }
        for (JSONObject item : objects(help.getJSONArray("viewspot", null))) {
            this.viewspot.add(new ViewSpot(item));
        }
        for (JSONObject item : objects(help.getJSONArray("hotel", null))) {
            this.hotel.add(new Hotel(item));
        }
        // These calls each fill their own list, so their order does not change the result.
        readImageTexts(help.getJSONArray("food", null), this.food);
        readImageTexts(help.getJSONArray("special", null), this.special);
        readImageTexts(help.getJSONArray("yule", null), this.yule);
        readImageTexts(help.getJSONArray("shopping", null), this.shopping);
        readImageTexts(help.getJSONArray("culture", null), this.culture);
        for (JSONObject item : objects(help.getJSONArray("spots", null))) {
            this.spots.add(new ViewNewSpot(item));
        }
    }

    /**
     * Shared by food, special, yule, shopping and culture, which all have the name, desc and image
     * shape.
     */
    private static void readImageTexts(JSONArray array, ArrayList<ImageText> into) {
        for (JSONObject item : objects(array)) {
            into.add(new ImageText(item));
        }
    }

    /**
     * Collects the object elements of an array in order, and a null array gives an empty list.
     * optJSONObject returns null for strings, numbers and JSON null, which are skipped, so [{...},
     * "x", 3, {...}] yields two objects.
     */
    private static ArrayList<JSONObject> objects(JSONArray array) {
        ArrayList<JSONObject> list = new ArrayList<JSONObject>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    /**
     * Returns the shared Summary itself; its lid may have come from the top level.
     */
    public Summary getSummary() {
        return summary;
    }

    /**
     * This and the other list getters return the live lists, so a caller's changes show up in this
     * entity and in any later serialization.
     */
    public ArrayList<Trip> getTrip() {
        return trip;
    }

    public ArrayList<Extra> getExtras() {
        return extras;
    }

    public ArrayList<ViewSpot> getViewspot() {
        return viewspot;
    }

    /**
     * Replaces the view spots, e.g. with the points a map screen sent back.
     */
    public void setViewspot(ArrayList<ViewSpot> viewspot) {
        // Stores the given list itself, not a copy; a null argument makes getViewspot return null.
        this.viewspot = viewspot;
    }

    public ArrayList<Hotel> getHotel() {
        return hotel;
    }

    public ArrayList<ImageText> getFood() {
        return food;
    }

    public ArrayList<ImageText> getSpecial() {
        return special;
    }

    public ArrayList<ImageText> getYule() {
        return yule;
    }

    public ArrayList<ImageText> getShopping() {
        return shopping;
    }

    public ArrayList<ImageText> getCulture() {
        return culture;
    }

    public ArrayList<ViewNewSpot> getSpots() {
        return spots;
    }

    public int getPageCnt() {
        return pageCnt;
    }

    /**
     * The route's head. tags has at most three entries (the detail screen has three tag views and
     * pairs tag i with extra i); it is never null.
     */
    public static class Summary implements Serializable {
        /**
         * The outer constructor may overwrite this, filling it from the document's top-level lid
         * when this one is null.
         */
        private String lid;
        private String line;
        private String desc;
        private String image;
        private String url;
        private String routeDays;
        private int routeHot;
        private String tourId;
        private String[] tags;

        public Summary(JSONObject jsonObject) {
            JSONObjectHelper help = new JSONObjectHelper(jsonObject);
            this.lid = help.getString("lid", null);
            this.line = help.getString("line", null);
            this.desc = help.getString("desc", null);
            this.image = help.getString("image", null);
            this.url = help.getString("url", null);
            this.routeDays = help.getString("routeDays", null);
            // routeHot falls back to 0, the low end of its 0-5 scale.
            this.routeHot = help.getInt("routeHot", 0);
            this.tourId = help.getString("tourId", null);
            ArrayList<String> list = new ArrayList<String>();
            // Tags arrive either as a JSON array or as one delimited string. The array branch is
            // taken whenever the helper yields an array.
            JSONArray array = help.getJSONArray("tags", null);
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // Each element is converted to text and trimmed, and blank ones are dropped.
                    // For example, [" a ", "", 5] gives "a" and "5".
                    String tag = array.optString(i, "").trim();
                    if (tag.length() > 0) {
                        list.add(tag);
                    }
                }
            } else {
                String text = help.getString("tags", "");
                // Splits on the ASCII comma or the full-width comma, trims each piece and drops
                // blank ones. For example, "a, b，,c,d" gives a, b, c and d, while the "" fallback
                // gives no tags.
                for (String tag : text.split("[,，]")) {
                    if (tag.trim().length() > 0) {
                        list.add(tag.trim());
                    }
                }
            }
            // Keeps the first three tags and drops the rest, so a, b, c, d becomes a, b, c.
            while (list.size() > 3) {
                list.remove(list.size() - 1);
            }
            // An empty list gives a zero-length array.
            this.tags = list.toArray(new String[list.size()]);
        }

        public String getLid() {
            return lid;
        }

        public String getLine() {
            return line;
        }

        public String getDesc() {
            return desc;
        }

        public String getImage() {
            return image;
        }

        public String getUrl() {
            return url;
        }

        public String getRouteDays() {
            return routeDays;
        }

        public int getRouteHot() {
            return routeHot;
        }

        public String getTourId() {
            return tourId;
        }

        public String[] getTags() {
            return tags;
        }
    }

    /**
     * One day of the route.
     */
    public static class Trip implements Serializable {
        private int tripid;
        private String tripname;

        public Trip(JSONObject jsonObject) {
            // An element {} yields tripid 0 and a null tripname through the fallbacks.
            JSONObjectHelper help = new JSONObjectHelper(jsonObject);
            this.tripid = help.getInt("tripid", 0);
            this.tripname = help.getString("tripname", null);
        }

        public int getTripid() {
            return tripid;
        }

        public String getTripname() {
            return tripname;
        }
    }

    /**
     * A titled introduction section.
     */
    public static class Extra implements Serializable {
        private String title;
        private String desc;

        public Extra(JSONObject jsonObject) {
            JSONObjectHelper help = new JSONObjectHelper(jsonObject);
            this.title = help.getString("title", null);
            this.desc = help.getString("desc", null);
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }
    }

    /**
     * A view spot of a route day. type defaults to "1" (a view spot), heat to 0.
     */
    public static class ViewSpot implements Serializable {
        private String id;
        private String spotid;
        private String name;
        private String desc;
        private String image;
        private String geo;
        /**
         * The initializer matters for the no-argument constructor, whose spots get type "1"; the
         * JSON constructor sets type again with the same fallback.
         */
        private String type = "1";
        private int heat;
        private String stay_time;

        /**
         * Starts a spot for code to fill through setName and setGeo; id, spotid, desc, image and
         * stay_time stay null.
         */
        public ViewSpot() {
        }

        public ViewSpot(JSONObject jsonObject) {
            JSONObjectHelper help = new JSONObjectHelper(jsonObject);
            this.id = help.getString("id", null);
            // id is read on the line above because it is the fallback here. A document without
            // spotid gets spotid equal to id, so id "42" gives spotid "42".
            this.spotid = help.getString("spotid", this.id);
            this.name = help.getString("name", null);
            this.desc = help.getString("desc", null);
            this.image = help.getString("image", null);
            this.geo = help.getString("geo", null);
            this.type = help.getString("type", "1");
            this.heat = help.getInt("heat", 0);
            this.stay_time = help.getString("stay_time", null);
        }

        public String getId() {
            return id;
        }

        /**
         * Falls back on the id when the document gives no separate spot id.
         */
        public String getSpotid() {
            return spotid;
        }

        public String getName() {
            return name;
        }

        /**
         * setName and setGeo are this class's only setters, so a spot built in code carries just a
         * name and a geo string beyond its defaults.
         */
        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public String getImagae() {
            return image;
        }

        public String getGeo() {
            return geo;
        }

        public void setGeo(String geo) {
            this.geo = geo;
        }

        public String getType() {
            return type;
        }

        public int getHeat() {
            return heat;
        }

        public String getStay_time() {
            return stay_time;
        }
    }

    /**
     * A food, special, entertainment, shopping or culture entry.
     */
    public static class ImageText implements Serializable {
        private String name;
        private String desc;
        private String image;

        public ImageText(JSONObject jsonObject) {
            // All three fields fall back to null, so an element {} yields an entry with no name,
            // text or picture.
            JSONObjectHelper help = new JSONObjectHelper(jsonObject);
            this.name = help.getString("name", null);
            this.desc = help.getString("desc", null);
            this.image = help.getString("image", null);
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getImage() {
            return image;
        }
    }

    /**
     * A hotel of the route. images is one picture URL; when the document gives a list, the first
     * entry is kept.
     */
    public static class Hotel implements Serializable {
        private String hotel_name;
        private String hotel_addr;
        private String hotel_desc;
        private String geo;
        private String images;

        public Hotel(JSONObject jsonObject) {
            // The text fields fall back to null, and geo is kept as the raw string.
            JSONObjectHelper help = new JSONObjectHelper(jsonObject);
            this.hotel_name = help.getString("hotel_name", null);
            this.hotel_addr = help.getString("hotel_addr", null);
            this.hotel_desc = help.getString("hotel_desc", null);
            this.geo = help.getString("geo", null);
            // images may be a list of objects with an image key, a list of strings, or a plain
            // string; only one URL is kept.
            JSONArray array = help.getJSONArray("images", null);
            if (array != null) {
                JSONObject first = array.optJSONObject(0);
                // An object as the first element gives its image value; otherwise element 0 is
                // read as text. For example, [{"image":"a.jpg"},{"image":"b.jpg"}] gives "a.jpg",
                // ["x.jpg"] gives "x.jpg", and [] gives null through the fallback.
                this.images = first != null ? new JSONObjectHelper(first).getString("image", null)
                        : array.optString(0, null);
            } else {
                this.images = help.getString("images", null);
            }
        }

        public String getHotel_name() {
            return hotel_name;
        }

        public String getHotel_addr() {
            return hotel_addr;
        }

        public String getHotel_desc() {
            return hotel_desc;
        }

        public String getGeo() {
            return geo;
        }

        public String getImages() {
            return images;
        }
    }

    /**
     * A spot of a destination's spot pages. background and others read as "" when missing; heat
     * defaults to 0.
     */
    public static class ViewNewSpot implements Serializable {
        private String id;
        private String name;
        private String imageUrl;
        private String visitTime;
        private String address;
        private String background;
        private String others;
        private String geo;
        private int heat;

        public ViewNewSpot(JSONObject jsonObject) {
            JSONObjectHelper help = new JSONObjectHelper(jsonObject);
            // Text fields other than background and others fall back to null, so callers that show
            // them must handle null.
            this.id = help.getString("id", null);
            this.name = help.getString("name", null);
            this.imageUrl = help.getString("imageUrl", null);
            this.visitTime = help.getString("visitTime", null);
            this.address = help.getString("address", null);
            this.background = help.getString("background", "");
            this.others = help.getString("others", "");
            this.geo = help.getString("geo", null);
            this.heat = help.getInt("heat", 0);
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getVisitTime() {
            return visitTime;
        }

        public String getAddress() {
            return address;
        }

        public String getBackground() {
            return background;
        }

        public String getOthers() {
            return others;
        }

        public String getGeo() {
            return geo;
        }

        public int getHeat() {
            return heat;
        }
    }
}
