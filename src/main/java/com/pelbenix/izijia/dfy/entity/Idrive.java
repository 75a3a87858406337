/*
 * A plain data holder for one tour group, keeping each value as the raw string found under the key
 * of the same name.
 */
package com.pelbenix.izijia.dfy.entity;

/**
 * One self-drive tour group of /tour/api/category.php and /tour/api/search.php ("data" items);
 * goods_id opens its detail.
 */
public class Idrive {

    private String goods_id;
    private String goods_name;
    private String goods_brief;
    private String goods_thumb;
    /**
     * Kept as text, so any number formatting or arithmetic on the price is left to the caller.
     */
    private String shop_price;
    private String cfrq;

    public String getGoods_id() {
        return goods_id;
    }

    /**
     * The only setter, so code that does not write fields directly can change just the id.
     */
    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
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

    public String getShop_price() {
        return shop_price;
    }

    public String getCfrq() {
        return cfrq;
    }
}
