/*
 * Title bar built entirely in code: a 48dp blue RelativeLayout with a back text on the left and a
 * single-line title in the centre. On the right are a text button and a 48dp icon slot to its
 * left, both hidden until their visibility setters are called. All setters return this, so a
 * screen can chain them after finding the view. A back tap goes to the OtherHandle first, then to
 * the back listener, then finishes the registered Activity; with none of them set, the tap does
 * nothing.
 */
package com.pelbenix.izijia.dfyli.drive.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 标题栏：左侧返回，中间标题，右侧两个按钮（一个图标位、一个文字/图标按钮）。
 * 设置了 OtherHandle 时，返回键先交给它处理，不直接关闭页面
 */
public class ToolTitle extends RelativeLayout {

    private TextView mTvBack;
    private TextView mTvTitle;
    private ImageView mImgRightOne;
    private TextView mTvRightTwo;
    private Activity mActivity;
    private OnClickListener mBackListener;
    private OtherHandle mOtherHandle;

    public interface OtherHandle {
        void otherHandle();
    }

    public ToolTitle(Context context) {
        super(context);
        init(context);
    }

    public ToolTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ToolTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // This runs after the superclass constructor, so the colour replaces any background set in
        // XML.
        setBackgroundColor(0xFF1E88E5);
        setMinimumHeight(dp(48));
        int padding = dp(12);

        mTvBack = new TextView(context);
        mTvBack.setText("返回");
        mTvBack.setTextColor(Color.WHITE);
        mTvBack.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTvBack.setGravity(Gravity.CENTER);
        mTvBack.setPadding(padding, 0, padding, 0);
        LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48));
        backParams.addRule(ALIGN_PARENT_LEFT);
        backParams.addRule(CENTER_VERTICAL);
        addView(mTvBack, backParams);

        mTvTitle = new TextView(context);
        mTvTitle.setTextColor(Color.WHITE);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTvTitle.setGravity(Gravity.CENTER);
        mTvTitle.setSingleLine(true);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48));
        titleParams.addRule(CENTER_IN_PARENT);
        addView(mTvTitle, titleParams);

        mTvRightTwo = new TextView(context);
        // The icon slot is placed with LEFT_OF this id, so the id must exist before oneParams is
        // built below. generateViewId gives an id that does not clash with resource ids.
        mTvRightTwo.setId(View.generateViewId());
        mTvRightTwo.setText("完成");
        mTvRightTwo.setTextColor(Color.WHITE);
        mTvRightTwo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTvRightTwo.setGravity(Gravity.CENTER);
        mTvRightTwo.setPadding(padding, 0, padding, 0);
        mTvRightTwo.setVisibility(GONE);
        LayoutParams twoParams = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48));
        twoParams.addRule(ALIGN_PARENT_RIGHT);
        twoParams.addRule(CENTER_VERTICAL);
        addView(mTvRightTwo, twoParams);

        mImgRightOne = new ImageView(context);
        mImgRightOne.setPadding(padding, padding, padding, padding);
        mImgRightOne.setVisibility(GONE);
        LayoutParams oneParams = new LayoutParams(dp(48), dp(48));
        oneParams.addRule(LEFT_OF, mTvRightTwo.getId());
        oneParams.addRule(CENTER_VERTICAL);
        addView(mImgRightOne, oneParams);

        mTvBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first handler that is set runs. An OtherHandle overrides both
                // setOnListener and setBackListener, so the page stays open unless the handler
                // closes it.
                if (mOtherHandle != null) {
                    mOtherHandle.otherHandle();
                } else if (mBackListener != null) {
                    mBackListener.onClick(v);
                } else if (mActivity != null) {
                    mActivity.finish();
                }
            }
        });
    }

    public ToolTitle setToolTitle(String title) {
        mTvTitle.setText(title);
        return this;
    }

    /**
     * 返回键关闭该页面
     */
    public ToolTitle setBackListener(Activity activity) {
        // The Activity is used only as the last fallback of the back tap chain and is held for as
        // long as this view is.
        this.mActivity = activity;
        return this;
    }

    /**
     * 返回键改为执行该监听
     */
    public ToolTitle setOnListener(OnClickListener listener) {
        this.mBackListener = listener;
        return this;
    }

    /**
     * Passing null brings back the listener or finish fallback.
     */
    public ToolTitle setOtherHandle(OtherHandle otherHandle) {
        this.mOtherHandle = otherHandle;
        return this;
    }

    public ToolTitle setToolRightOneVisiable(boolean visible) {
        mImgRightOne.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public ToolTitle setToolRightTwoVisable(boolean visible) {
        mTvRightTwo.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public ToolTitle setRightTwoText(String text) {
        mTvRightTwo.setText(text);
        return this;
    }

    /**
     * 右侧按钮显示为图标（不再显示文字）
     */
    public ToolTitle setRightTwoDrawable(int drawableId) {
        // The text is cleared so that only the icon shows. The drawable stays attached, so a later
        // setRightTwoText shows the text beside the icon.
        mTvRightTwo.setText("");
        mTvRightTwo.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
        return this;
    }

    public ToolTitle setRightTwoListener(OnClickListener listener) {
        // This replaces any earlier listener. The button is only seen after
        // setToolRightTwoVisable(true).
        mTvRightTwo.setOnClickListener(listener);
        return this;
    }

    private int dp(float value) {
        // Converts dp to whole pixels by truncation. For example, 48dp at density 1.5 gives 72px,
        // and 12dp at density 2.75 gives 33px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
