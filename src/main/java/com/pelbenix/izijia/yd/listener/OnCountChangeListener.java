/*
 * Callback interface with two methods that report a changed count together with a price and an ID;
 * the first also receives an object array.
 */
package com.pelbenix.izijia.yd.listener;

/**
 * @Des ${数量改变加减的接口}
 */
public interface OnCountChangeListener {

    void jia(int count, double Price, String ID, Object[] goodsSpecialFirstSelectedArray);

    void jian(int count, String ID, double Price);
}
