package com.pelbenix.izijia.mainfunction.dragUtils.helper;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Switches a list of cards between its normal size and a zoomed-out overview. The vertical views
 * (the cards, rows of the horizontal view) shrink to SCALE about their top centre, and a negative
 * bottom margin takes back the space they no longer fill, so the cards stay stacked and more of
 * them fit on the screen. Cards added while zoomed out are shrunk as they come. Views are held
 * weakly, so rows the list throws away are not kept.
 */
public class ViewScaleHelper {

    private static final float SCALE = 0.5f;
    private static final long DURATION = 200;

    private View mHorizontalView;
    /**
     * Each vertical view with its own bottom margin, restored when zooming back in.
     */
    private final Map<View, Integer> mVerticalViews = new WeakHashMap<View, Integer>();
    private boolean mInScaleMode;

    public void setHorizontalView(View horizontalView) {
        mHorizontalView = horizontalView;
    }

    public void addVerticalView(View verticalView) {
        if (verticalView == null || mVerticalViews.containsKey(verticalView)) {
            return;
        }
        ViewGroup.LayoutParams params = verticalView.getLayoutParams();
        int margin = params instanceof ViewGroup.MarginLayoutParams
                ? ((ViewGroup.MarginLayoutParams) params).bottomMargin : 0;
        mVerticalViews.put(verticalView, margin);
        if (mInScaleMode) {
            apply(verticalView, false);
        }
    }

    /**
     * Zooms out when at normal size, back in otherwise.
     */
    public void toggleScaleModel() {
        mInScaleMode = !mInScaleMode;
        for (View view : new ArrayList<View>(mVerticalViews.keySet())) {
            apply(view, true);
        }
        if (mHorizontalView != null) {
            mHorizontalView.requestLayout();
        }
    }

    private void apply(final View view, boolean animate) {
        float scale = mInScaleMode ? SCALE : 1.0f;
        view.setPivotX(view.getWidth() / 2f);
        view.setPivotY(0);
        if (animate) {
            view.animate().scaleX(scale).scaleY(scale).setDuration(DURATION).start();
        } else {
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        Integer margin = mVerticalViews.get(view);
        if (!(params instanceof ViewGroup.MarginLayoutParams) || margin == null) {
            return;
        }
        if (!mInScaleMode) {
            ((ViewGroup.MarginLayoutParams) params).bottomMargin = margin;
            view.setLayoutParams(params);
        } else if (view.getHeight() > 0) {
            ((ViewGroup.MarginLayoutParams) params).bottomMargin =
                    margin - Math.round(view.getHeight() * (1 - SCALE));
            view.setLayoutParams(params);
        } else {
            // Not laid out yet: take the space back once its height is known.
            view.post(new Runnable() {
                @Override
                public void run() {
                    if (mInScaleMode && view.getHeight() > 0) {
                        apply(view, false);
                    }
                }
            });
        }
    }
}
