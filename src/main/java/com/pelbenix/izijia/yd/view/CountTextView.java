/*
 * Shows a number with a tappable minus zone on the left and plus zone on the right, each as wide
 * as the 32 dp side padding. onDraw paints the two signs centred in those paddings. onTouchEvent
 * maps a finger lift in either zone to the listener's jian() or jia(). The view never changes its
 * own text, so the number shown is whatever the listener sets.
 */
package com.pelbenix.izijia.yd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 数量选择：中间显示数量，左侧“−”右侧“+”，点两侧时询问 OnCountChangeListener
 * （由它改写数量），返回值表示数量是否变了
 */
public class CountTextView extends TextView {

    public interface OnCountChangeListener {
        boolean jia();

        boolean jian();
    }

    private OnCountChangeListener listener;
    private Paint signPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CountTextView(Context context) {
        this(context, null);
    }

    public CountTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
        signPaint.setColor(Color.parseColor("#50BBDB"));
        signPaint.setTextAlign(Paint.Align.CENTER);
        // The side padding both keeps the text clear of the signs and defines the tap zones;
        // density 2 gives 64 px on each side.
        int side = (int) (getResources().getDisplayMetrics().density * 32);
        setPadding(side, getPaddingTop(), side, getPaddingBottom());
    }

    public int getCount() {
        try {
            // Text that is not an integer reads as 0.
            return Integer.parseInt(getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setOnCountChangeListener(OnCountChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        signPaint.setTextSize(getTextSize() * 1.4f);
        // Baseline that centres the glyphs vertically: a height of 100 with ascent -20 and descent
        // 5 gives 50 + 7.5 = 57.5.
        float y = getHeight() / 2f - (signPaint.descent() + signPaint.ascent()) / 2f;
        float side = getPaddingLeft() / 2f;
        canvas.drawText("−", side, y, signPaint);
        canvas.drawText("+", getWidth() - side, y, signPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the lift is checked, and touches between the two zones reach no listener; the
        // boolean results are not used here.
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            if (event.getX() < getPaddingLeft()) {
                listener.jian();
            } else if (event.getX() > getWidth() - getPaddingRight()) {
                listener.jia();
            }
        }
        super.onTouchEvent(event);
        return true;
    }
}
