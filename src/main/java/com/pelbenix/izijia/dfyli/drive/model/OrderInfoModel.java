/*
 * Serializable holder for four String values: shop_id, data_id, c_num and e_num. Counts are kept
 * as Strings, so callers must parse them before doing arithmetic. Each setter returns this, so a
 * whole order can be filled in one chained expression.
 */
package com.pelbenix.izijia.dfyli.drive.model;

import java.io.Serializable;

public class OrderInfoModel implements Serializable {

    private String shop_id;
    private String data_id;
    private String c_num;
    private String e_num;

    public String getShop_id() {
        return shop_id;
    }

    public OrderInfoModel setShop_id(String shop_id) {
        this.shop_id = shop_id;
        return this;
    }

    public String getData_id() {
        return data_id;
    }

    public OrderInfoModel setData_id(String data_id) {
        this.data_id = data_id;
        return this;
    }

    public String getC_num() {
        return c_num;
    }

    public OrderInfoModel setC_num(String c_num) {
        this.c_num = c_num;
        return this;
    }

    public String getE_num() {
        return e_num;
    }

    public OrderInfoModel setE_num(String e_num) {
        this.e_num = e_num;
        return this;
    }
}
