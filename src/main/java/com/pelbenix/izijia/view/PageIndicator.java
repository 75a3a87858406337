package com.pelbenix.izijia.view;

import android.support.v4.view.ViewPager;

/**
 * Indicator bound to a ViewPager that is itself its page change listener. Another listener can
 * receive forwarded events, and notifyDataSetChanged must follow fragment list changes.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
	/**
	 * Bind the indicator to a ViewPager.
	 * 
	 * @param view
	 */
	public void setViewPager(ViewPager view);

	/**
	 * Bind the indicator to a ViewPager.
	 * 
	 * @param view
	 * @param initialPosition
	 *            set the current item in ViewPager
	 */
	public void setViewPager(ViewPager view, int initialPosition);

	/**
	 * <p>
	 * Set a page change listener which will receive forwarded events.
	 * </p>
	 * 
	 * @param listener
	 *            listener to set
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	/**
	 * <p>
	 * Notify the indicator that the fragment list has changed.
	 * </p>
	 */
	public void notifyDataSetChanged();

	/**
	 * Selects the given page position.
	 */
	public void setCurrentItem(int item);
}
