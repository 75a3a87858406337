package com.pelbenix.izijia.wheel;

/**
 * 滚轮视图项目适配器的接口。
 */
public interface WheelAdapter {
	
	/**
	 * 得到项目个数
	 * 
	 * @return the count of wheel items 个数
	 */
	public int getItemsCount();

	/**
	 * 返回指定索引的滚轮项目
	 * 
	 * @param index 项目索引
	 * @return wheel item 索引
	 */
	public String getItem(int index);

	/**
	 * 返回即将显示在字符串中的最大项目长度。
	 * 
	 * @return Maximum length of based count items 最长的数目
	 */
	public int getMaximumLength();
}
