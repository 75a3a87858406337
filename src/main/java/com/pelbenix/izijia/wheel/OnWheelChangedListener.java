package com.pelbenix.izijia.wheel;

/**
 * 滚轮变化事件的通知程序。当滚轮的当前项目改变时调用。
 */
public interface OnWheelChangedListener {
	/**
	 * 当新的项目被选择时调用
	 * 
	 * @param wheel
	 *            滚轮视图
	 * @param oldValue
	 *            旧值
	 * @param newValue
	 *            新值
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
