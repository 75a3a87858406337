/*
 * Models a list of entries, each holding room and goods text fields, a String shop_price, an
 * is_hotel boolean, a position string and a list of MapBean area/zuobiao pairs. Every nested class
 * implements Serializable, so a whole response can be written as one object. Every DataBean setter
 * returns this, so an entry can be built in one chain. Nothing is validated, so fields stay null
 * or false until set.
 */
package com.pelbenix.izijia.dfyli.drive.bean.chose;

import com.pelbenix.izijia.dfyli.networklibrary.net.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HotelTypeChoseBean extends BaseBean implements Serializable {

    /**
     * Typed as List while the MapBean lists below are typed as ArrayList; setData accepts any List
     * implementation, and getData returns that same instance.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * A separate class from ChoseDateBean's HotelListBean.MapBean even though both hold area and
     * zuobiao, so moving map data between the two beans means copying each entry.
     */
    public static class MapBean implements Serializable{

        private String area;
        private String zuobiao;

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getZuobiao() {
            return zuobiao;
        }

        public void setZuobiao(String zuobiao) {
            this.zuobiao = zuobiao;
        }
    }

    public static class DataBean implements Serializable {

        private String chi;
        private String content;
        private String day;
        private String fx;
        private String goods_brief;
        private String goods_desc;
        private String goods_name;
        private String hid;
        private String room_thumb;
        /**
         * shop_price is text here, so code moving it into a double field such as
         * HotelListBean.price has to parse it first.
         */
        private String shop_price;
        private String zr;
        private boolean is_hotel;//是否有房间
        private ArrayList<MapBean> map;
        /**
         * Kept as a String, so a check has to compare against the text "1", not an int; null means
         * it was never set.
         */
        private String position;//是否收藏 1为已收藏
        /**
         * zuobiao is one String on the entry, separate from the map list, which can hold several
         * area and zuobiao pairs.
         */
        private String zuobiao;

        public String getGoods_address() {
            return goods_address;
        }

        public DataBean setGoods_address(String goods_address) {
            this.goods_address = goods_address;
            return this;
        }

        private String goods_address;



        public String getRoom_thumb() {
            return room_thumb;
        }

        public DataBean setRoom_thumb(String room_thumb) {
            this.room_thumb = room_thumb;
            return this;
        }

        public String getContent() {
            return content;
        }

        public DataBean setContent(String content) {
            this.content = content;
            return this;
        }

        public String getZuobiao() {
            return zuobiao;
        }

        public DataBean setZuobiao(String zuobiao) {
            this.zuobiao = zuobiao;
            return this;
        }

        public String getPosition() {
            return position;
        }

        public DataBean setPosition(String position) {
            this.position = position;
            return this;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public DataBean setGoods_name(String goods_name) {
            this.goods_name = goods_name;
            return this;
        }

        public String getGoods_brief() {
            return goods_brief;
        }

        public DataBean setGoods_brief(String goods_brief) {
            this.goods_brief = goods_brief;
            return this;
        }

        public String getGoods_desc() {
            return goods_desc;
        }

        public DataBean setGoods_desc(String goods_desc) {
            this.goods_desc = goods_desc;
            return this;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public DataBean setGoods_thumb(String goods_thumb) {
            this.goods_thumb = goods_thumb;
            return this;
        }

        public String getHid() {
            return hid;
        }

        public DataBean setHid(String hid) {
            this.hid = hid;
            return this;
        }

        public String getDay() {
            return day;
        }

        public DataBean setDay(String day) {
            this.day = day;
            return this;
        }

        public String getZr() {
            return zr;
        }

        public DataBean setZr(String zr) {
            this.zr = zr;
            return this;
        }

        public String getFx() {
            return fx;
        }

        public DataBean setFx(String fx) {
            this.fx = fx;
            return this;
        }

        public String getChi() {
            return chi;
        }

        public DataBean setChi(String chi) {
            this.chi = chi;
            return this;
        }

        public String getShop_price() {
            return shop_price;
        }

        public DataBean setShop_price(String shop_price) {
            this.shop_price = shop_price;
            return this;
        }

        /**
         * The accessor is named is_hotel() rather than isIs_hotel(), so JavaBeans introspection
         * doesn't pair it with setIs_hotel; code reading the flag calls it by this exact name.
         */
        public boolean is_hotel() {
            return is_hotel;
        }

        public DataBean setIs_hotel(boolean is_hotel) {
            this.is_hotel = is_hotel;
            return this;
        }

        private String goods_thumb;

        public ArrayList<MapBean> getMap() {
            return map;
        }

        public DataBean setMap(ArrayList<MapBean> map) {
            this.map = map;
            return this;
        }
    }
}
