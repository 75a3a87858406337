package com.pelbenix.izijia.dfy.entity;

/**
 * One self-drive tour group of /tour/api/category.php ("data" items); goods_id opens its detail.
 */
public class Idrive {

    private String goods_id;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }
}
