/*
 * Wraps a row type whose itemType is fixed at construction; getItemType lets the multi-item
 * adapter from the com.chad.library adapter library pick each row's layout.
 */
package com.pelbenix.izijia.dfyli.drive.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * 套餐列表的一行：itemType 1 用车，2 酒店，3 保险/导游，4 抵用券
 */
public class TaoCanModel implements Serializable {

    public static class DataBean implements MultiItemEntity, Serializable {
        private int itemType;

        public DataBean(int itemType) {
            this.itemType = itemType;
        }

        @Override
        public int getItemType() {
            return itemType;
        }
    }
}
