// Stand-in for XRefreshView's XRefreshView: a ViewGroup around one content view that refreshes on pull-down and loads more on pull-up or on reaching the end, written from this project's callers.
package com.andview.refreshview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class XRefreshView extends ViewGroup {

    public interface XRefreshViewListener {
        void onRefresh(boolean isPullDown);

        void onLoadMore(boolean isSilence);
    }

    /** Listener with empty callbacks, to override only what is needed. */
    public static class SimpleXRefreshListener implements XRefreshViewListener {
        @Override
        public void onRefresh(boolean isPullDown) {
        }

        @Override
        public void onLoadMore(boolean isSilence) {
        }
    }

    private static final int STATE_NONE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TextView mHeader;
    private TextView mFooter;
    private int mTouchSlop;
    private boolean mPullRefreshEnable = true;
    private boolean mPullLoadEnable;
    private boolean mMoveHeadWhenDisablePullRefresh = true;
    private boolean mAutoRefresh;
    private long mLastRefreshTime = -1;
    private XRefreshViewListener mListener;
    private int mState = STATE_NONE;
    /** Positive while the header shows, negative while the footer shows. */
    private float mOffset;
    private float mDownY;
    private float mDragStartY;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int mDragMode;
    private ValueAnimator mAnimator;
    private boolean mWasAtEnd;

    private final ViewTreeObserver.OnScrollChangedListener mScrollListener =
            new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    View content = getContent();
                    if (content == null) {
                        return;
                    }
                    // Loads once each time the content scrolls into its end.
                    boolean atEnd = content.canScrollVertically(-1) && !content.canScrollVertically(1);
                    if (atEnd && !mWasAtEnd && mState == STATE_NONE && mDragMode == 0 && mPullLoadEnable) {
                        startLoadMore(true);
                    }
                    mWasAtEnd = atEnd;
                }
            };

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The header and footer here are plain text labels with no arrow or progress indicator,
        // unlike the library's default header and footer views.
        mHeader = makeLabel(context);
        mFooter = makeLabel(context);
        mFooter.setText("上拉加载更多");
        addView(mHeader);
        addView(mFooter);
        updateHeaderText("下拉刷新");
    }

    private static TextView makeLabel(Context context) {
        TextView label = new TextView(context);
        label.setTextColor(Color.GRAY);
        label.setGravity(Gravity.CENTER);
        label.setMinHeight((int) (60 * context.getResources().getDisplayMetrics().density));
        return label;
    }

    private void updateHeaderText(String text) {
        if (mLastRefreshTime > 0) {
            String time = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(mLastRefreshTime));
            text = text + "\n上次更新：" + time;
        }
        mHeader.setText(text);
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
    }

    public void setMoveHeadWhenDisablePullRefresh(boolean moveHead) {
        mMoveHeadWhenDisablePullRefresh = moveHead;
    }

    public void restoreLastRefreshTime(long lastRefreshTime) {
        mLastRefreshTime = lastRefreshTime;
        updateHeaderText("下拉刷新");
    }

    public long getLastRefreshTime() {
        return mLastRefreshTime;
    }

    /** With true, a refresh starts by itself once the view is laid out. */
    public void setAutoRefresh(boolean autoRefresh) {
        mAutoRefresh = autoRefresh;
        if (autoRefresh) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mAutoRefresh && mState == STATE_NONE && mPullRefreshEnable) {
                        startRefresh(false);
                    }
                }
            });
        }
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        mListener = listener;
    }

    public void stopRefresh() {
        if (mState == STATE_REFRESHING) {
            mState = STATE_NONE;
            mLastRefreshTime = System.currentTimeMillis();
            updateHeaderText("刷新完成");
            animateTo(0);
        }
    }

    public void stopLoadMore() {
        if (mState == STATE_LOADING) {
            mState = STATE_NONE;
            mFooter.setText("上拉加载更多");
            animateTo(0);
        }
    }

    private void startRefresh(boolean isPullDown) {
        mState = STATE_REFRESHING;
        updateHeaderText("正在刷新...");
        animateTo(mHeader.getHeight());
        if (mListener != null) {
            mListener.onRefresh(isPullDown);
        }
    }

    private void startLoadMore(boolean isSilence) {
        mState = STATE_LOADING;
        mFooter.setText("正在加载...");
        animateTo(-mFooter.getHeight());
        if (mListener != null) {
            mListener.onLoadMore(isSilence);
        }
    }

    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeader && child != mFooter) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = getContent();
        if (content == null || !isEnabled()) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragMode = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                if (mDragMode == 0 && mState == STATE_NONE) {
                    float dy = y - mDownY;
                    boolean canPullDown = mPullRefreshEnable || mMoveHeadWhenDisablePullRefresh;
                    if (dy > mTouchSlop && canPullDown && !content.canScrollVertically(-1)) {
                        mDragMode = 1;
                    } else if (dy < -mTouchSlop && mPullLoadEnable && !content.canScrollVertically(1)) {
                        mDragMode = -1;
                    }
                    if (mDragMode != 0) {
                        if (mAnimator != null) {
                            mAnimator.cancel();
                        }
                        // Carries on from a header or footer still showing on the same side.
                        float from = (mDragMode > 0) == (mOffset > 0) ? mOffset : 0;
                        mDragStartY = y - from * 2;
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (mDragMode != 0) {
                    float offset = (y - mDragStartY) / 2;
                    offset = mDragMode > 0 ? Math.max(0, offset) : Math.min(0, offset);
                    moveTo(offset);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragMode != 0) {
                    int mode = mDragMode;
                    mDragMode = 0;
                    if (mode > 0 && mPullRefreshEnable && mOffset >= mHeader.getHeight()) {
                        startRefresh(true);
                    } else if (mode < 0 && -mOffset >= mFooter.getHeight()) {
                        startLoadMore(false);
                    } else {
                        animateTo(0);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void moveTo(float offset) {
        mOffset = offset;
        if (offset > 0 && mPullRefreshEnable) {
            updateHeaderText(offset >= mHeader.getHeight() ? "松开刷新数据" : "下拉刷新");
        } else if (offset < 0) {
            mFooter.setText(-offset >= mFooter.getHeight() ? "松开载入更多" : "上拉加载更多");
        }
        applyOffset();
    }

    private void animateTo(float target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mOffset = (Float) animation.getAnimatedValue();
                applyOffset();
            }
        });
        mAnimator.start();
    }

    private void applyOffset() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(mOffset);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mScrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollListener);
        mHandler.removeCallbacksAndMessages(null);
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int padW = getPaddingLeft() + getPaddingRight();
        int padH = getPaddingTop() + getPaddingBottom();
        View content = getContent();
        int contentW = 0;
        int contentH = 0;
        if (content != null) {
            LayoutParams lp = content.getLayoutParams();
            content.measure(getChildMeasureSpec(widthMeasureSpec, padW, lp.width),
                    getChildMeasureSpec(heightMeasureSpec, padH, lp.height));
            contentW = content.getMeasuredWidth();
            contentH = content.getMeasuredHeight();
        }
        int width = resolveSize(contentW + padW, widthMeasureSpec);
        int height = resolveSize(contentH + padH, heightMeasureSpec);
        int labelW = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int labelH = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mHeader.measure(labelW, labelH);
        mFooter.measure(labelW, labelH);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int top = getPaddingTop();
        int bottom = b - t - getPaddingBottom();
        View content = getContent();
        if (content != null) {
            content.layout(getPaddingLeft(), top, getPaddingLeft() + content.getMeasuredWidth(),
                    top + content.getMeasuredHeight());
        }
        mHeader.layout(0, top - mHeader.getMeasuredHeight(), width, top);
        mFooter.layout(0, bottom, width, bottom + mFooter.getMeasuredHeight());
        applyOffset();
    }
}
