/*
 * Builds the info window that AMap shows for a tapped marker. getInfoWindow passes the marker's
 * title and snippet to buildWindow, which draws a white, round-cornered vertical box with up to
 * two text lines sized in dp and sp. Subclasses can reuse buildWindow and dp with other text.
 */
package com.pelbenix.izijia.mainfunction.DestinationMade;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

/**
 * Info window of the route maps: a white box with the marker's title and, below it, its snippet.
 */
public class CustomInfoWindowAdapter implements AMap.InfoWindowAdapter {

    protected final Context mContext;

    public CustomInfoWindowAdapter(Context context) {
        mContext = context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // buildWindow always returns a view, so AMap uses this whole window and the default frame
        // from getInfoContents is not used.
        return buildWindow(marker.getTitle(), marker.getSnippet());
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * A line is left out when its text is null or empty; with both empty the result is an empty
     * padded box.
     */
    protected View buildWindow(String title, String text) {
        int pad = dp(8);
        LinearLayout box = new LinearLayout(mContext);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(4));
        box.setBackgroundDrawable(bg);
        if (!TextUtils.isEmpty(title)) {
            box.addView(textView(title, 15, 0xff333333));
        }
        if (!TextUtils.isEmpty(text)) {
            box.addView(textView(text, 12, 0xff999999));
        }
        return box;
    }

    private TextView textView(String text, int sp, int color) {
        TextView view = new TextView(mContext);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        // Caps each line at 220dp, so long text wraps instead of widening the window.
        view.setMaxWidth(dp(220));
        return view;
    }

    /**
     * Converts dp to pixels for the current screen, truncating the result; at density 2.0, dp(8)
     * gives 16 px.
     */
    protected int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mContext.getResources().getDisplayMetrics());
    }
}
