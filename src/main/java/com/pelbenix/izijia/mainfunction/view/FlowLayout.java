/*
 * Builds one TextView per string as a rounded tag, lets taps toggle it, and reports the checked
 * texts back. addTags must run first, because it rebuilds both the child views and mTags, and
 * every other method walks mTags; before it, setCheck does nothing and getTagText returns an empty
 * string. A tag's checked state lives in its view's selected flag. setChecked is the one place
 * that sets that flag and redraws the border, fill and text color to match. setRadio only affects
 * later taps, not tags that are already checked.
 */
package com.pelbenix.izijia.mainfunction.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.pelbenix.izijia.view.XCFlowLayout;

import java.util.ArrayList;

/**
 * Flowing row of checkable tags. In radio mode one tag at most is checked; otherwise any number.
 * The checked tags are read back as their texts joined by "/".
 */
public class FlowLayout extends XCFlowLayout {

    public interface TagOnClickListener {
        void tagOnClickListener(int index, String str, boolean isChecked);
    }

    private static final int COLOR_CHECKED = 0xffff7043;
    private static final int COLOR_NORMAL = 0xff999999;

    /**
     * Tags in the order given to addTags; a tag's position here is the index passed to the
     * listener and fixes its place in getTagText.
     */
    private final ArrayList<TextView> mTags = new ArrayList<TextView>();
    private boolean mRadio;
    private TagOnClickListener mListener;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addTags(Context context, ArrayList<String> tags) {
        // Clears the old views and tags, so a second call replaces the tags rather than adding to
        // them.
        removeAllViews();
        mTags.clear();
        int pad = dp(8);
        for (int i = 0; i < tags.size(); i++) {
            // Captured per tag so the click listener reports this tag's position in the list
            // passed in.
            final int index = i;
            final TextView tag = new TextView(context);
            tag.setText(tags.get(i));
            tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tag.setGravity(Gravity.CENTER);
            tag.setPadding(pad * 2, pad, pad * 2, pad);
            // Gives every new tag the unchecked background and text color; without it the tag
            // would show plain TextView styling until its first tap.
            setChecked(tag, false);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap toggles. In radio mode, checking first unchecks every tag, this one
                    // included, and then checks it again. Unchecking leaves the others alone, so
                    // radio mode still allows zero checked tags.
                    boolean checked = !isChecked(tag);
                    if (checked && mRadio) {
                        for (TextView other : mTags) {
                            setChecked(other, false);
                        }
                    }
                    setChecked(tag, checked);
                    if (mListener != null) {
                        mListener.tagOnClickListener(index, tag.getText().toString(), checked);
                    }
                }
            });
            MarginLayoutParams lp = new MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT);
            // Every side gets the same pad, so neighbouring tags sit two pads apart.
            lp.setMargins(pad, pad, pad, pad);
            addView(tag, lp);
            mTags.add(tag);
        }
    }

    public void setRadio(boolean radio) {
        mRadio = radio;
    }

    public void setTagOnClickListener(TagOnClickListener listener) {
        mListener = listener;
    }

    /**
     * Checks the tags named in text ("亲子/户外"), and unchecks the others.
     */
    public void setCheck(String text) {
        // Names are trimmed, so "亲子 / 户外" matches the tags "亲子" and "户外", while tag texts are
        // compared exactly; text must not be null.
        ArrayList<String> names = new ArrayList<String>();
        for (String name : text.split("/")) {
            names.add(name.trim());
        }
        for (TextView tag : mTags) {
            setChecked(tag, names.contains(tag.getText().toString()));
        }
    }

    public String getTagText() {
        // Joins in tag order, not tap order: with tags A, B, C and first C then A checked, the
        // result is "A/C".
        StringBuilder sb = new StringBuilder();
        for (TextView tag : mTags) {
            if (isChecked(tag)) {
                if (sb.length() > 0) {
                    sb.append("/");
                }
                sb.append(tag.getText());
            }
        }
        return sb.toString();
    }

    private boolean isChecked(TextView tag) {
        return tag.isSelected();
    }

    private void setChecked(TextView tag, boolean checked) {
        tag.setSelected(checked);
        int color = checked ? COLOR_CHECKED : COLOR_NORMAL;
        // A fresh drawable on each call, so no two tags share one background object.
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dp(15));
        bg.setStroke(dp(1), color);
        bg.setColor(checked ? 0x1aff7043 : Color.WHITE);
        tag.setBackgroundDrawable(bg);
        tag.setTextColor(color);
    }

    private int dp(int value) {
        // Converts dp to pixels for this screen's density and truncates; at density 2.0, dp(8)
        // gives 16 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
