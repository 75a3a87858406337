package com.pelbenix.izijia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * GridView that reports touches on positions without an item to a listener.
 */
public class MyGridView extends GridView {

	public OnTouchInvalidPositionListener mTouchInvalidPosListener;

	public interface OnTouchInvalidPositionListener {
		/**
		 * 
		 * @param motionEvent
		 * 	masked action of the touch on an invalid position
		 * @return
		 * 返回true表示事件被消耗掉
		 * 返回false表示没被消耗掉--可以进一步向下传递
		 */
		boolean onTouchInvalidPosition(int motionEvent);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context) {
		super(context);
	}

	public void setOnTouchInvalidPositionListener(
			OnTouchInvalidPositionListener listener) {
		mTouchInvalidPosListener = listener;
	}

	/**
	 * Without a listener this behaves like a plain GridView. When enabled with a listener, touches
	 * over an item are handled by GridView as usual.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean performed = true;
		if (mTouchInvalidPosListener == null) {
			performed = super.onTouchEvent(event);
		} else if (!isEnabled()) {
			// A disabled view that is clickable still consumes the touch
			// events, it just doesn't respond to them.
			if (!isClickable() && !isLongClickable()) {
				performed = false;
			}
		} else {
			final int motionPosition = pointToPosition((int) event.getX(),
					(int) event.getY());
			if (motionPosition == INVALID_POSITION) {
				// GridView still sees touches on empty positions, but the listener's result
				// decides whether they count as consumed.
				super.onTouchEvent(event);
				// 处理无效区域的touch事件
				performed = mTouchInvalidPosListener.onTouchInvalidPosition(event.getActionMasked());
			} else {
				performed = super.onTouchEvent(event);
			}
		}
		return performed;
	}
}
