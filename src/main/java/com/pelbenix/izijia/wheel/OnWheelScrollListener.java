package com.pelbenix.izijia.wheel;

/**
 * 滚动事件监听
 */
public interface OnWheelScrollListener {

	/**
	 *滚动开始时调用的回调方法
	 */
	void onScrollingStarted(WheelView wheel);

	/**
	 * 滚动完成时调用的回调方法
	 */
	void onScrollingFinished(WheelView wheel);
}
