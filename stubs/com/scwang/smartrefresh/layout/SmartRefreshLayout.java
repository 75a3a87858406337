// Stand-in for SmartRefreshLayout 1.0's SmartRefreshLayout: a ViewGroup around one content view that refreshes on pull-down and loads more on pull-up or on reaching the end, written from this project's callers.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int STATE_NONE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;

    private TextView mHeader;
    private TextView mFooter;
    private int mTouchSlop;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadmore = true;
    private OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;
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
                    if (atEnd && !mWasAtEnd && mState == STATE_NONE && mDragMode == 0 && canLoadmore()) {
                        startLoadmore();
                    }
                    mWasAtEnd = atEnd;
                }
            };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // This stub uses plain text labels for the header and footer, where the library draws
        // animated ones by default and lets the app set its own.
        mHeader = makeLabel(context, "下拉刷新");
        mFooter = makeLabel(context, "上拉加载更多");
        addView(mHeader);
        addView(mFooter);
    }

    private static TextView makeLabel(Context context, String text) {
        TextView label = new TextView(context);
        label.setText(text);
        label.setTextColor(Color.GRAY);
        label.setGravity(Gravity.CENTER);
        label.setMinHeight((int) (60 * context.getResources().getDisplayMetrics().density));
        return label;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        if (mState == STATE_REFRESHING) {
            // The header retracts at once, so the finished text shows only during the 250 ms slide
            // back. The library's no-argument finishRefresh first waits a short delay and holds
            // the finished header in view.
            mState = STATE_NONE;
            mHeader.setText("刷新完成");
            animateTo(0);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadmore() {
        if (mState == STATE_LOADING) {
            mState = STATE_NONE;
            mFooter.setText("上拉加载更多");
            animateTo(0);
        }
        return this;
    }

    private boolean canLoadmore() {
        return mEnableLoadmore && mLoadmoreListener != null;
    }

    private void startRefresh() {
        mState = STATE_REFRESHING;
        mHeader.setText("正在刷新...");
        animateTo(mHeader.getHeight());
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        } else {
            finishRefresh();
        }
    }

    private void startLoadmore() {
        mState = STATE_LOADING;
        mFooter.setText("正在加载...");
        animateTo(-mFooter.getHeight());
        mLoadmoreListener.onLoadmore(this);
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
                    if (dy > mTouchSlop && mEnableRefresh && !content.canScrollVertically(-1)) {
                        mDragMode = 1;
                    } else if (dy < -mTouchSlop && canLoadmore() && !content.canScrollVertically(1)) {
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
                    // The view moves by half the finger's travel with no upper limit, while the
                    // library damps the pull so it eases off toward a maximum drag height.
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
                    if (mode > 0 && mOffset >= mHeader.getHeight()) {
                        startRefresh();
                    } else if (mode < 0 && -mOffset >= mFooter.getHeight()) {
                        startLoadmore();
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
        if (offset > 0) {
            mHeader.setText(offset >= mHeader.getHeight() ? "释放立即刷新" : "下拉刷新");
        } else if (offset < 0) {
            mFooter.setText(-offset >= mFooter.getHeight() ? "释放立即加载" : "上拉加载更多");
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
