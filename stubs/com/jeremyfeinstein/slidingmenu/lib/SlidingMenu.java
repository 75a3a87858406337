// Stand-in for SlidingMenu's SlidingMenu: a view that holds a menu behind the activity's content and slides the content aside to show it, written from this project's callers.
package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class SlidingMenu extends ViewGroup {
    public static final int LEFT = 0;
    public static final int TOUCHMODE_NONE = 2;
    public static final int SLIDING_CONTENT = 1;

    private View mContent;
    private View mMenu;
    private Drawable mShadow;
    private int mShadowWidth;
    private int mBehindOffset;
    private float mFadeDegree;
    private int mMode = LEFT;
    private int mTouchModeAbove = TOUCHMODE_NONE;
    /** 0 = content covers the menu, 1 = menu fully shown. */
    private float mOpen;
    private boolean mShowing;
    private ValueAnimator mAnimator;

    public SlidingMenu(Context context) {
        super(context);
    }

    /**
     * Only stored and never read, so the menu is always placed and opened on the left; SlidingMenu
     * itself also offers RIGHT and LEFT_RIGHT menus.
     */
    public void setMode(int mode) {
        mMode = mode;
    }

    /**
     * Only stored: the menu here never opens by a swipe, whatever the mode, while SlidingMenu lets
     * TOUCHMODE_MARGIN and TOUCHMODE_FULLSCREEN drag the content aside.
     */
    public void setTouchModeAbove(int mode) {
        mTouchModeAbove = mode;
    }

    public void setShadowDrawable(int resId) {
        mShadow = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    public void setShadowWidthRes(int resId) {
        mShadowWidth = getResources().getDimensionPixelSize(resId);
        invalidate();
    }

    /** The part of the screen (in px) that the content still covers while the menu is open. */
    public void setBehindOffset(int offset) {
        mBehindOffset = offset;
        requestLayout();
    }

    public void setFadeDegree(float degree) {
        mFadeDegree = degree;
        applyOpen();
    }

    /** Moves the activity's content view into this menu and puts the menu in its place. */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
        View content = parent.getChildCount() > 0 ? parent.getChildAt(0) : null;
        if (content != null) {
            parent.removeView(content);
            setContent(content);
        }
        parent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutResId) {
        setMenu(LayoutInflater.from(getContext()).inflate(layoutResId, this, false));
    }

    private void setMenu(View menu) {
        if (mMenu != null) {
            removeView(mMenu);
        }
        mMenu = menu;
        addView(mMenu, 0);
        applyOpen();
    }

    private void setContent(View content) {
        if (mContent != null) {
            removeView(mContent);
        }
        mContent = content;
        addView(mContent);
        applyOpen();
    }

    public boolean isMenuShowing() {
        return mShowing;
    }

    public void toggle() {
        toggle(true);
    }

    public void toggle(boolean animate) {
        if (mShowing) {
            showContent(animate);
        } else {
            showMenu(animate);
        }
    }

    private void showMenu(boolean animate) {
        mShowing = true;
        slideTo(1f, animate);
    }

    private void showContent(boolean animate) {
        mShowing = false;
        slideTo(0f, animate);
    }

    private void slideTo(float target, boolean animate) {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        if (!animate || getWidth() == 0) {
            mOpen = target;
            applyOpen();
            return;
        }
        mAnimator = ValueAnimator.ofFloat(mOpen, target);
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mOpen = (Float) animation.getAnimatedValue();
                applyOpen();
            }
        });
        mAnimator.start();
    }

    private int menuWidth() {
        return Math.max(0, getWidth() - mBehindOffset);
    }

    private void applyOpen() {
        if (mContent != null) {
            mContent.setTranslationX(mOpen * menuWidth());
        }
        if (mMenu != null) {
            // Kept in the hierarchy (so fragments can be put into it) but not drawn while closed.
            mMenu.setVisibility(mOpen > 0f ? VISIBLE : INVISIBLE);
            // The fade here lowers the menu's own alpha, while SlidingMenu draws a black layer
            // over the menu instead.
            mMenu.setAlpha(1f - mFadeDegree * (1f - mOpen));
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int exactHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        if (mContent != null) {
            mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), exactHeight);
        }
        if (mMenu != null) {
            int menuWidth = Math.max(0, width - mBehindOffset);
            mMenu.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY), exactHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        if (mMenu != null) {
            mMenu.layout(0, 0, mMenu.getMeasuredWidth(), height);
        }
        if (mContent != null) {
            mContent.layout(0, 0, r - l, height);
        }
        applyOpen();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mShadow != null && mShadowWidth > 0 && mContent != null && mOpen > 0f) {
            int left = (int) (mContent.getLeft() + mContent.getTranslationX());
            mShadow.setBounds(left - mShadowWidth, 0, left, getHeight());
            mShadow.draw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the menu is open a tap on the uncovered content closes it.
        return mShowing && mContent != null && ev.getX() >= mContent.getLeft() + mContent.getTranslationX();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mShowing) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                showContent(true);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
