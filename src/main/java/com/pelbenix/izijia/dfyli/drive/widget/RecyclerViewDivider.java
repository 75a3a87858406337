/*
 * Item decoration that reserves a strip of mSize pixels after every laid-out child and paints the
 * given drawable into it. getItemOffsets makes the gap, below each item in the HORIZONTAL (0) mode
 * and to its right otherwise. onDraw paints the line in the same place, so both methods must use
 * the same mSize and the same orientation test.
 */
package com.pelbenix.izijia.dfyli.drive.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分割线。orientation 为 HORIZONTAL(0) 时在每行下方画一条横线（用于竖向列表），
 * VERTICAL 时在每项右侧画竖线；线条用传入的 drawable
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {

    private final int mOrientation;
    private final Drawable mDivider;
    private final int mSize;

    public RecyclerViewDivider(Context context, int orientation, int drawableId) {
        this.mOrientation = orientation;
        this.mDivider = ContextCompat.getDrawable(context, drawableId);
        // Thickness is the drawable's own size across the line. A drawable without one, such as a
        // plain ColorDrawable that reports -1, falls back to 1 px.
        int size = orientation == LinearLayoutManager.HORIZONTAL
                ? mDivider.getIntrinsicHeight() : mDivider.getIntrinsicWidth();
        this.mSize = size > 0 ? size : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.HORIZONTAL) {
            // Every child, the last one included, gets the extra bottom space.
            outRect.set(0, 0, 0, mSize);
        } else {
            outRect.set(0, 0, mSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.HORIZONTAL) {
                // The line starts below the child's bottom edge plus its bottom margin. For
                // example, bottom 200, margin 0 and mSize 2 fill y 200 to 202.
                int top = child.getBottom() + params.bottomMargin;
                mDivider.setBounds(parent.getPaddingLeft(), top,
                        parent.getWidth() - parent.getPaddingRight(), top + mSize);
            } else {
                int left = child.getRight() + params.rightMargin;
                mDivider.setBounds(left, parent.getPaddingTop(), left + mSize,
                        parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(c);
        }
    }
}
