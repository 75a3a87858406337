/*
 * Holds a list of store entries, each with an id, title, area, phone, time text, a coordinate
 * string and a selection flag. setData replaces the whole list, and setIs_car changes the flag on
 * one entry.
 */
package com.pelbenix.izijia.dfyli.drive.bean.chose;

import com.pelbenix.izijia.dfyli.networklibrary.net.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 取车门店列表（change_carline.php）：data 为门店，is_car 为当前选中的门店
 */
public class CarAddressChoseBean extends BaseBean implements Serializable {

    /**
     * Stays null until something sets or fills it, so callers check getData() for null before
     * iterating.
     */
    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    public void setData(ArrayList<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private String mid;
        private String title;
        private String area;
        private String tel;
        private String time;
        private String zuobiao;
        private boolean is_car;

        public String getMid() {
            return mid;
        }

        public String getTitle() {
            return title;
        }

        public String getArea() {
            return area;
        }

        public String getTel() {
            return tel;
        }

        public String getTime() {
            return time;
        }

        public String getZuobiao() {
            return zuobiao;
        }

        public boolean is_car() {
            return is_car;
        }

        /**
         * Returns the same entry, so a flag change can be chained with further calls on it.
         */
        public DataBean setIs_car(boolean is_car) {
            this.is_car = is_car;
            return this;
        }
    }
}
