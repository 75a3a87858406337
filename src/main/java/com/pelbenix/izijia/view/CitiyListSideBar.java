/*
 * Draws the letters A to Z down the view, one centred letter per band of height / 26. The letter
 * size is capped at 12sp and shrinks to 80% of a band when the view is short. The width is
 * measured from that cap; the height comes from the layout.
 */
package com.pelbenix.izijia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Index bar of the letters A to Z in 26 equal bands from top to bottom. The city lists set their
 * own touch listener and turn the touched band into a letter.
 */
public class CitiyListSideBar extends View {

    private static final int LETTERS = 26;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Upper bound for the letter size in pixels; it also sets the preferred width.
     */
    private final float maxTextSize;

    public CitiyListSideBar(Context context) {
        this(context, null);
    }

    public CitiyListSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                context.getResources().getDisplayMetrics());
        paint.setColor(0xff666666);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setFakeBoldText(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Twice the largest letter size plus padding: at 12sp with a scale of 3 that is 72px plus
        // padding, then resolveSize keeps it within the width spec.
        int minWidth = (int) (maxTextSize * 2) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(minWidth, widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A 520px tall view gives bands of 20px.
        float band = getHeight() / (float) LETTERS;
        // Before layout the height is 0, and nothing is drawn.
        if (band <= 0) {
            return;
        }
        // With 20px bands the size is min(36, 16) = 16px, so neighbouring letters do not overlap.
        paint.setTextSize(Math.min(maxTextSize, band * 0.8f));
        float x = getWidth() / 2f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative, so this baseline puts the middle of the glyph box at the middle of
        // the band.
        float baseline = (band - fm.ascent - fm.descent) / 2f;
        for (int i = 0; i < LETTERS; i++) {
            canvas.drawText(String.valueOf((char) ('A' + i)), x, band * i + baseline, paint);
        }
    }
}
