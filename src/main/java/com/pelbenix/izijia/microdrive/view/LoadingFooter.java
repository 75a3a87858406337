/*
 * Footer view for a paged list that switches among four looks through setState. The constructor
 * builds one centred row holding a small spinner and a grey label. Each state then only toggles
 * visibility and swaps the label text. The current state is kept so callers can read it back with
 * getState.
 */
package com.pelbenix.izijia.microdrive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Last row of a paged list. Normal shows nothing (zero height), Loading a spinner with
 * "正在加载...", TheEnd "已经到底了", NetWorkError "网络不给力，点击重试".
 */
public class LoadingFooter extends LinearLayout {

    public enum State {
        Normal, TheEnd, Loading, NetWorkError
    }

    private State mState = State.Normal;
    private final LinearLayout mContent;
    private final ProgressBar mProgress;
    private final TextView mText;

    public LoadingFooter(Context context) {
        this(context, null);
    }

    public LoadingFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 12 dp converted to pixels for this screen's density. The label gets half of it as a gap
        // after the spinner.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        mContent = new LinearLayout(context);
        mContent.setOrientation(HORIZONTAL);
        mContent.setGravity(Gravity.CENTER);
        mContent.setPadding(pad, pad, pad, pad);
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mContent.addView(mProgress);
        mText = new TextView(context);
        mText.setTextColor(0xff999999);
        mText.setPadding(pad / 2, 0, 0, 0);
        mContent.addView(mText);
        addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The footer starts hidden, so a freshly created one takes no room until another state is
        // set.
        setState(State.Normal);
    }

    public State getState() {
        return mState;
    }

    public void setState(State state) {
        // The state is stored before the switch, so getState reflects the call even for Normal,
        // which only hides the row.
        mState = state;
        switch (state) {
            case Loading:
                mContent.setVisibility(VISIBLE);
                mProgress.setVisibility(VISIBLE);
                mText.setText("正在加载...");
                break;
            case TheEnd:
                mContent.setVisibility(VISIBLE);
                mProgress.setVisibility(GONE);
                mText.setText("已经到底了");
                break;
            case NetWorkError:
                mContent.setVisibility(VISIBLE);
                mProgress.setVisibility(GONE);
                mText.setText("网络不给力，点击重试");
                break;
            // Normal makes the whole row GONE, so the footer lays out with zero height. The
            // spinner and label keep what they last showed, and every visible state sets both
            // again.
            default:
                mContent.setVisibility(GONE);
                break;
        }
    }
}
