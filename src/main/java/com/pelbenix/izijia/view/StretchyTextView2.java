/*
 * A collapsible text block built from an inflated layout. The same content goes into a short
 * TextView and a full one, and tapping the bottom label swaps which of the two is visible and
 * changes the label text. The constructor finds the four child views by id and wires the click
 * listener. setContent fills both views and resets the label. An inner runnable holds a second,
 * state-driven toggle that changes the short view's line limit instead of swapping views.
 */
package com.pelbenix.izijia.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbenix.izijia.R;

public class StretchyTextView2 extends LinearLayout implements View.OnClickListener {
    private TextView contentText, moreContentText, operateText;
    private static final int DEFAULT_MAX_LINE_COUNT = 3;
    private int maxLineCount;
    private String shrinkup, spread;
    private boolean flag;
    private CharSequence charSequence;
    private static final int SPREADTEXT_STATE_NONE = 0;
    private static final int SPREADTEXT_STATE_RETRACT = 1;
    private static final int SPREADTEXT_STATE_SPREAD = 2;
    /**
     * Toggle state that InnerRunnable reads and writes; it starts at 0, the NONE value, for which
     * run does nothing.
     */
    private int mState;
    private InnerRunnable runable;
    private RelativeLayout bottomTextLayout;

    public StretchyTextView2(Context context) {
        this(context, null);
    }

    public StretchyTextView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        flag = false;
        maxLineCount = DEFAULT_MAX_LINE_COUNT;
        shrinkup = context.getString(R.string.retract);
        spread = context.getString(R.string.spread);
        View rootView = inflate(context, R.layout.stretchy_text_layout2, this);
        // inflate with this view as root returns this view itself, so the padding and the lookups
        // below apply to this layout; the top padding of -1 shifts the content up by one pixel.
        rootView.setPadding(0, -1, 0, 0);
        contentText = (TextView) rootView.findViewById(R.id.content_textview);
        moreContentText = (TextView) rootView
                .findViewById(R.id.content_textview_more);
        operateText = (TextView) rootView.findViewById(R.id.bottom_textview);
        bottomTextLayout = (RelativeLayout) rootView
                .findViewById(R.id.bottom_text_layout);
        // Left gravity is only the starting value; callers can change it later through
        // setBottomTextGravity.
        setBottomTextGravity(Gravity.LEFT);
        operateText.setOnClickListener(this);
        runable = new InnerRunnable();
    }

    @Override
    public void onClick(View v) {
        // Resets flag and requests a new layout pass so this view is re-measured around whichever
        // text view is shown next.
        flag = false;
        requestLayout();
        // Toggle between the short text view and the full text view
        if (contentText.getVisibility() == contentText.VISIBLE) {
            contentText.setVisibility(View.GONE);
            operateText.setText("收起");
            moreContentText.setVisibility(View.VISIBLE);
        } else {
            contentText.setVisibility(View.VISIBLE);
            moreContentText.setVisibility(View.GONE);
            operateText.setText("阅读更多");
        }
    }

    /**
     * Both views receive the same text, so toggling changes only which one is visible, not the
     * content; the label is reset to the text onClick uses for the collapsed state, while the
     * current visibility is left as it is.
     */
    public final void setContent(CharSequence charSequence) {
        this.charSequence = charSequence;
        contentText.setText(charSequence, TextView.BufferType.NORMAL);
        moreContentText.setText(charSequence, TextView.BufferType.NORMAL);
        operateText.setText("阅读更多");
        requestLayout();
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public void setMaxLineCount(int maxLineCount) {
        this.maxLineCount = maxLineCount;
    }

    /**
     * Styling setters touch only contentText, the collapsed view; moreContentText is not changed.
     */
    public void setContentTextColor(int color) {
        contentText.setTextColor(color);
    }

    public void setContentTextSize(float size) {
        contentText.setTextSize(size);
    }

    /**
     * Fake bold thickens the stroke through the view's Paint instead of switching typeface.
     */
    public void setContentTextBold() {
        contentText.getPaint().setFakeBoldText(true);
    }

    public void setBottomTextGravity(int g) {
        bottomTextLayout.setGravity(g);
    }

    /**
     * Flips mState between SPREAD and RETRACT: from SPREAD it caps contentText at
     * DEFAULT_MAX_LINE_COUNT (3) lines, from RETRACT it lifts the cap to Integer.MAX_VALUE. Both
     * branches make the label visible and set its text.
     */
    class InnerRunnable implements Runnable {

        @Override
        public void run() {
            if (mState == SPREADTEXT_STATE_SPREAD) {
                Log.e("contentText", "contentText.getLineCount() 1111111111111  " + maxLineCount);
                contentText.setMaxLines(DEFAULT_MAX_LINE_COUNT);
                operateText.setVisibility(View.VISIBLE);
                Log.e("maixin", "maixin26  ---> 4");
                operateText.setText("阅读更多");
                mState = SPREADTEXT_STATE_RETRACT;
            } else if (mState == SPREADTEXT_STATE_RETRACT) {
                Log.e("contentText", "contentText.getLineCount() 222222222222222  ");
                contentText.setMaxLines(Integer.MAX_VALUE);
                // Setting the text again after lifting the line limit makes the TextView lay out
                // the full content anew.
                contentText.setText(charSequence, TextView.BufferType.NORMAL);
                operateText.setVisibility(View.VISIBLE);
                Log.e("maixin", "maixin26  ---> 5");
                operateText.setText("收起");
                mState = SPREADTEXT_STATE_SPREAD;
            }
        }

    }
}
