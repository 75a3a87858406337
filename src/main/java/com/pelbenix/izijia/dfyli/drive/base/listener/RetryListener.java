/*
 * Declares one no-argument void method, so implementations carry their own state.
 */
package com.pelbenix.izijia.dfyli.drive.base.listener;

//点击屏幕文字刷新的监听
public interface RetryListener {
    void setRetryListener();
}
