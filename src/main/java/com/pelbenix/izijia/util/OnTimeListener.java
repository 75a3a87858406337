package com.pelbenix.izijia.util;

/**
 * 用于返回用户选择的日期时间的回调接口
 */
public interface OnTimeListener {

	/**
	 * 用于返回用户选择的日期时间
	 *
	 * @param year
	 * @param month
	 * @param day
	 * @param hour
	 * @param minuter
	 */
	public void onTimeChoose(int year, int month, int day, int hour, int minuter);

}
