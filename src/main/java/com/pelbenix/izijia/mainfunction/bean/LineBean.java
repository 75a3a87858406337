/*
 * Parses a paged list response into a result code, a message, paging data and a list of
 * LineListBean items. Each piece is read through JSONObjectHelper getters with explicit defaults.
 * The outer constructor drives everything: it reads code and message, builds a Page from the
 * "page" value, then builds one LineListBean per element of "data". Page and LineListBean are
 * non-static inner classes, so each one holds its enclosing LineBean, and serializing one of them
 * serializes that LineBean too.
 */
package com.pelbenix.izijia.mainfunction.bean;

import java.io.Serializable;
import java.util.ArrayList;

import net.jalvaria.util.json.JSONObjectHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class LineBean implements Serializable{

    /**
     * code : 0
     * message : 获取完成
     * page : {"page":1,"count":15,"pageCount":2}
     * data : [...]
     */
    private int code;
    private String message;
    private Page page;
    /**
     * Created at declaration, so the list is empty rather than null when "data" is missing or
     * parsing stops early.
     */
    private ArrayList<LineListBean> lineListBeen=new ArrayList<>();

    /**
     * code and message are read first, outside the try, with defaults 0 and null. The page value
     * is fetched as a string and parsed again into a JSONObject. Page and data share one try, so a
     * failure building the page leaves page null and skips the data list entirely.
     */
    public LineBean(JSONObject object) {
        JSONObjectHelper helper=new JSONObjectHelper(object);
        this.setCode(helper.getInt("code",0));
        this.setMessage(helper.getString("message",null));
        try {
            JSONObject object2 = new JSONObject(helper.getString("page",null));
            this.setPage(new Page(object2));
            // Items are built only when the raw object has "data" and the helper returns a
            // non-null array. If one element fails, the loop stops there, and the items added
            // before it stay in the list.
            if(object.has("data")) {
                JSONArray array = helper.getJSONArray("data", null);
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        LineListBean item = new LineListBean(array.getJSONObject(i));
                        lineListBeen.add(item);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ArrayList<LineListBean> getLineListBeen() {
        return lineListBeen;
    }

    public int getCode() {
        return code;
    }

    public Page getPage() {
        return page;
    }

    public String getMessage() {
        return message;
    }

    public void setLineListBeen(ArrayList<LineListBean> lineListBeen) {
        this.lineListBeen = lineListBeen;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    /**
     * One line of the list. Every field is a String, and it is left null when its key is missing,
     * because null is passed as the default.
     */
    public class LineListBean implements Serializable{

        private String create_time;
        private String day;
        private String destination_address;
        private String end_address;
        private String end_time;
        private String id;
        private String image;
        private String name;
        private String remarkd;
        private String order_id;
        private String start_address;
        private String start_time;
        private String status;
        private String type;
        private String update_time;
        private String user_id;

        /**
         * Each key is read independently with a null default, so the order of these setter calls
         * does not matter.
         */
        public LineListBean(JSONObject object) {
            JSONObjectHelper helper=new JSONObjectHelper(object);
            this.setCreate_time(helper.getString("create_time",null));
            this.setDay(helper.getString("day",null));
            this.setType(helper.getString("type",null));
            this.setDestination_address(helper.getString("destination_address",null));
            this.setEnd_address(helper.getString("end_address",null));
            this.setEnd_time(helper.getString("end_time",null));
            this.setId(helper.getString("id",null));
            this.setImage(helper.getString("image",null));
            this.setName(helper.getString("name",null));
            this.setOrder_id(helper.getString("order_id",null));
            this.setRemarkd(helper.getString("remarkd",null));
            this.setStart_address(helper.getString("start_address",null));
            this.setStart_time(helper.getString("start_time",null));
            this.setStatus(helper.getString("status",null));
            this.setUpdate_time(helper.getString("update_time",null));
            this.setUser_id(helper.getString("user_id",null));
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public void setDestination_address(String destination_address) {
            this.destination_address = destination_address;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getDay() {
            return day;
        }

        public String getDestination_address() {
            return destination_address;
        }

        public String getEnd_address() {
            return end_address;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getRemarkd() {
            return remarkd;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getStart_address() {
            return start_address;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getStatus() {
            return status;
        }

        public String getType() {
            return type;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setRemarkd(String remarkd) {
            this.remarkd = remarkd;
        }

        public void setEnd_address(String end_address) {
            this.end_address = end_address;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public void setStart_address(String start_address) {
            this.start_address = start_address;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }
    }

   /**
    * Paging data for the response: the current page, the count and the page count, e.g. page 1,
    * count 15, pageCount 2 as in the outer doc comment.
    */
   public class Page implements Serializable{
        /**
         * page : 1
         * count : 15
         * pageCount : 2
         */

        private int page;
        private int count;
        private int pageCount;

        /**
         * A missing key leaves its value at 0, as passed to getInt.
         */
        public Page(JSONObject object) {
            JSONObjectHelper helper=new JSONObjectHelper(object);
            this.setCount(helper.getInt("count",0));
            this.setPage(helper.getInt("page",0));
            this.setPageCount(helper.getInt("pageCount",0));
        }

        public int getCount() {
            return count;
        }

        public int getPage() {
            return page;
        }

        public int getPageCount() {
            return pageCount;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }
    }
}
