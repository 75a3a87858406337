/*
 * Declares a visibility value that an item exposes through a getter and a setter.
 */
package com.pelbenix.izijia.mainfunction.dragUtils.item;

public interface ItemData {
    /**
     * 获得该类的可视性
     */
    int getVisibility();

    /**
     * 设置该类的可视性
     */
    void setVisibility(int visibility);
}
