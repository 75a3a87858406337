/*
 * Draws five filled stars side by side and lets the user set the rating by touch. mStarNum counts
 * the lit stars from the left, starts at 5 and always stays between 1 and 5. Touch input updates
 * it, and onDraw reads it to color each star. onMeasure asks for 28dp per star plus padding.
 */
package com.pelbenix.izijia.mainfunction.PersonalTailor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Five stars in a row; tapping or sliding over them sets how many are lit (1 to 5, 5 at first).
 */
public class RatingImageView extends View {

    private static final int STAR_COUNT = 5;
    private static final int COLOR_ON = 0xffffb300;
    private static final int COLOR_OFF = 0xffdddddd;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStar = new Path();
    /**
     * Read by onDraw; changed only by onTouchEvent, which also triggers the redraw.
     */
    private int mStarNum = STAR_COUNT;

    public RatingImageView(Context context) {
        this(context, null);
    }

    public RatingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public int getStarNum() {
        return mStarNum;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At density 2.0 each star cell is 56 px, so the wanted size is 280 px wide and 56 px tall
        // plus padding; resolveSize then fits these to the parent's limits.
        int size = (int) (28 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size * STAR_COUNT + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) STAR_COUNT;
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Taking 0.45 of the smaller of cell width and height keeps each star inside its cell,
        // with a small gap between stars.
        float radius = Math.min(cell, h) * 0.45f;
        float cy = getPaddingTop() + h / 2;
        for (int i = 0; i < STAR_COUNT; i++) {
            float cx = getPaddingLeft() + cell * i + cell / 2;
            buildStar(cx, cy, radius);
            mPaint.setColor(i < mStarNum ? COLOR_ON : COLOR_OFF);
            canvas.drawPath(mStar, mPaint);
        }
    }

    private void buildStar(float cx, float cy, float radius) {
        mStar.reset();
        // Ten points, alternating between the outer radius and 0.4 of it, 36° apart, starting
        // straight up. Screen y grows downward, so the sine is subtracted.
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 2 + i * Math.PI / 5;
            float r = i % 2 == 0 ? radius : radius * 0.4f;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy - (float) (r * Math.sin(angle));
            if (i == 0) {
                mStar.moveTo(x, y);
            } else {
                mStar.lineTo(x, y);
            }
        }
        mStar.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float cell = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) STAR_COUNT;
            // Turns x into a 1-based star number. With a 56 px cell and no padding, x = 120 gives
            // 2 + 1 = 3. A touch just left of the padding truncates toward zero and still gives 1.
            // Before layout, cell is 0 and the rating is kept.
            int num = cell > 0 ? (int) ((event.getX() - getPaddingLeft()) / cell) + 1 : mStarNum;
            num = Math.max(1, Math.min(STAR_COUNT, num));
            // Redraws only when the number changes, so sliding within one star costs nothing.
            if (num != mStarNum) {
                mStarNum = num;
                invalidate();
            }
            // Consuming ACTION_DOWN is what makes the view receive the following MOVE and UP
            // events.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
