/*
 * Holds a list of car model entries, each with an id, name, brief text, thumbnail string, numeric
 * price and selection flag. setData swaps the list, and setIs_car flips the flag on one entry.
 */
package com.pelbenix.izijia.dfyli.drive.bean.chose;

import com.pelbenix.izijia.dfyli.networklibrary.net.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 可换车型列表（change_car.php）：data 为车型，is_car 为当前选中的车型
 */
public class CarTypeChoseBean extends BaseBean implements Serializable {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private String gid;
        private String goods_name;
        private String goods_brief;
        private String goods_thumb;
        /**
         * A primitive double, so an entry whose price was never set reports 0.0 rather than null.
         */
        private double shop_price;
        private boolean is_car;

        public String getGid() {
            return gid;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_brief() {
            return goods_brief;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public double getShop_price() {
            return shop_price;
        }

        public boolean isIs_car() {
            return is_car;
        }

        /**
         * Returns this entry, so a caller can set or clear the flag and keep working on the same
         * object in one expression.
         */
        public DataBean setIs_car(boolean is_car) {
            this.is_car = is_car;
            return this;
        }
    }
}
