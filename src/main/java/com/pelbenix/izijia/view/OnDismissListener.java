/*
 * Callback that receives the dismissed object as a plain Object.
 */
package com.pelbenix.izijia.view;

public interface OnDismissListener {
	public void onDismiss(Object object);
}
