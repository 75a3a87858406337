// Stand-in for the qf banner library's Banner: a ViewPager image carousel that loads its pages with Glide 3, scrolls on its own and reports taps, written from this project's callers.
package com.qf.bannder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.qf.bannder.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    // Values the callers pass to setBannerStyle and setIndicatorGravity.
    private static final int NOT_INDICATOR = 0;
    private static final int CIRCLE_INDICATOR = 1;
    private static final int NUM_INDICATOR = 2;
    private static final int LEFT = 5;
    private static final int CENTER = 6;
    private static final int RIGHT = 7;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Object> mImages = new ArrayList<>();
    private ViewPager mPager;
    private BannerAdapter mAdapter;
    private LinearLayout mDots;
    private TextView mNumber;
    private int mStyle = CIRCLE_INDICATOR;
    private int mGravity = CENTER;
    private int mDelayTime = 2000;
    private boolean mAttached;
    private OnBannerClickListener mListener;

    private final Runnable mAutoScroll = new Runnable() {
        @Override
        public void run() {
            int n = mImages.size();
            if (n > 1) {
                int current = mPager.getCurrentItem();
                if (current >= n + 1) {
                    mPager.setCurrentItem(1, false);
                } else {
                    mPager.setCurrentItem(current + 1, true);
                }
                mHandler.postDelayed(this, mDelayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPager = new ViewPager(context);
        mAdapter = new BannerAdapter();
        mPager.setAdapter(mAdapter);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mDots = new LinearLayout(context);
        mDots.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams dotsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        dotsParams.bottomMargin = dp(8);
        dotsParams.leftMargin = dp(10);
        dotsParams.rightMargin = dp(10);
        addView(mDots, dotsParams);

        mNumber = new TextView(context);
        mNumber.setTextColor(Color.WHITE);
        mNumber.setTextSize(12);
        mNumber.setPadding(dp(8), dp(2), dp(8), dp(2));
        GradientDrawable numberBg = new GradientDrawable();
        numberBg.setColor(0x66000000);
        numberBg.setCornerRadius(dp(10));
        mNumber.setBackgroundDrawable(numberBg);
        LayoutParams numberParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        numberParams.bottomMargin = dp(8);
        numberParams.leftMargin = dp(10);
        numberParams.rightMargin = dp(10);
        addView(mNumber, numberParams);

        mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The first and last pages are copies, so the pager jumps back to the real page.
                int n = mImages.size();
                if (state == ViewPager.SCROLL_STATE_IDLE && n > 1) {
                    int current = mPager.getCurrentItem();
                    if (current == 0) {
                        mPager.setCurrentItem(n, false);
                    } else if (current == n + 1) {
                        mPager.setCurrentItem(1, false);
                    }
                }
            }
        });
        applyGravity();
        buildIndicator();
    }

    public void setBannerStyle(int style) {
        mStyle = style;
        buildIndicator();
    }

    public void setIndicatorGravity(int gravity) {
        mGravity = gravity;
        applyGravity();
    }

    public void setDelayTime(int delayTime) {
        mDelayTime = delayTime;
        startAutoPlay();
    }

    /** Shows one page per entry: an image url (String), a drawable resource id (Integer), or a File / Uri. */
    public void setImages(List<?> images) {
        mImages.clear();
        if (images != null) {
            mImages.addAll(images);
        }
        mAdapter.notifyDataSetChanged();
        mPager.setCurrentItem(mImages.size() > 1 ? 1 : 0, false);
        buildIndicator();
        startAutoPlay();
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        mListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mHandler.removeCallbacks(mAutoScroll);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttached = true;
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        mAttached = false;
        mHandler.removeCallbacks(mAutoScroll);
        super.onDetachedFromWindow();
    }

    private void startAutoPlay() {
        mHandler.removeCallbacks(mAutoScroll);
        if (mAttached && mImages.size() > 1 && mDelayTime > 0) {
            mHandler.postDelayed(mAutoScroll, mDelayTime);
        }
    }

    private int realPosition(int item) {
        int n = mImages.size();
        if (n <= 1) {
            return 0;
        }
        return (item - 1 + n) % n;
    }

    private void applyGravity() {
        int horizontal = Gravity.CENTER_HORIZONTAL;
        if (mGravity == LEFT) {
            horizontal = Gravity.LEFT;
        } else if (mGravity == RIGHT) {
            horizontal = Gravity.RIGHT;
        }
        ((LayoutParams) mDots.getLayoutParams()).gravity = Gravity.BOTTOM | horizontal;
        ((LayoutParams) mNumber.getLayoutParams()).gravity = Gravity.BOTTOM | horizontal;
        mDots.requestLayout();
        mNumber.requestLayout();
    }

    private void buildIndicator() {
        mDots.removeAllViews();
        int n = mImages.size();
        for (int i = 0; i < n; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.leftMargin = dp(3);
            params.rightMargin = dp(3);
            mDots.addView(dot, params);
        }
        mDots.setVisibility(mStyle == CIRCLE_INDICATOR && n > 1 ? VISIBLE : GONE);
        mNumber.setVisibility(mStyle == NUM_INDICATOR && n > 0 ? VISIBLE : GONE);
        updateIndicator();
    }

    private void updateIndicator() {
        int n = mImages.size();
        if (n == 0) {
            return;
        }
        int current = realPosition(mPager.getCurrentItem());
        for (int i = 0; i < mDots.getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == current ? Color.WHITE : 0x88FFFFFF);
            mDots.getChildAt(i).setBackgroundDrawable(shape);
        }
        mNumber.setText((current + 1) + "/" + n);
    }

    private void loadImage(ImageView view, Object model) {
        RequestManager glide = Glide.with(getContext().getApplicationContext());
        if (model instanceof String) {
            glide.load((String) model).centerCrop().into(view);
        } else if (model instanceof Integer) {
            glide.load((Integer) model).centerCrop().into(view);
        } else if (model != null) {
            glide.load(model).centerCrop().into(view);
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            int n = mImages.size();
            return n <= 1 ? n : n + 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final int real = realPosition(position);
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.OnBannerClick(real);
                    }
                }
            });
            container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            loadImage(image, mImages.get(real));
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
