/*
 * Contract for views that receive their presenter, typed by T, through setPresenter.
 */
package com.pelbenix.izijia.microdrive.base;

public interface BaseView<T> {

    void setPresenter(T t);//设置P层的实例

}
