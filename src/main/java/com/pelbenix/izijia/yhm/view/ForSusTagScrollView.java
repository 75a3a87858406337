/*
 * ScrollView that reports its vertical scroll offset to a listener during touch and after the
 * finger lifts. On release it polls getScrollY through a Handler until two readings match, so a
 * fling keeps being reported until it settles.
 */
package com.pelbenix.izijia.yhm.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ForSusTagScrollView extends ScrollView {
	public interface OnScrollListener {
		public void onScroll(int scrollY);
	}

	private OnScrollListener onScrollListener;
	private int	lastScrollY;
	/**
	 * Bound to the Looper of the thread that builds the view. Each message compares the offset
	 * with lastScrollY and reschedules itself 5 ms later while they differ. It reports the offset
	 * every time, including the final unchanged reading.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int scrollY = ForSusTagScrollView.this.getScrollY();
			if (lastScrollY != scrollY) {
				lastScrollY = scrollY;
				handler.sendMessageDelayed(handler.obtainMessage(), 5);
			}
			if (onScrollListener != null)
				onScrollListener.onScroll(scrollY);
		};
	};

	public ForSusTagScrollView(Context context) {
		super(context, null);
	}

	public ForSusTagScrollView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	public ForSusTagScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	};

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (onScrollListener != null) {
			lastScrollY = getScrollY();
			onScrollListener.onScroll(lastScrollY);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			// Polling starts 20 ms after release and compares against the offset stored on the
			// last touch event while a listener was set.
			handler.sendMessageDelayed(handler.obtainMessage(), 20);
			break;
		}
		return super.onTouchEvent(ev);
	}

}
