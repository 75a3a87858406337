/*
 * Rotates each page about its vertical axis in proportion to its position, and scales it between
 * MIN_SCALE and MAX_SCALE, largest at the centre.
 */
package com.pelbenix.izijia.yhm.transformer;

import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

public class RotateTransformer implements ViewPager.PageTransformer {
    public static final float MAX_SCALE = 1.2f;
    public static final float MIN_SCALE = 0.6f;

    @Override
    public void transformPage(View page, float position) {
        float scale;

        // Uses the unclamped position, so a page at position 2 turns -90 degrees; only the scale
        // is clamped.
        page.setRotationY(-45.0f * position);
        if (position < -1) {
            position = -1;
        } else if (position > 1) {
            position = 1;
        }

        float tempScale = position < 0 ? 1 + position : 1 - position;

        // Linear in distance from centre: position 0 gives 1.2, ±0.5 gives 0.9, and any |position|
        // of 1 or more gives 0.6.
        scale = MIN_SCALE + tempScale * (MAX_SCALE - MIN_SCALE);
        page.setScaleX(scale);
        page.setScaleY(scale);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // on API < 19 the parent needs a new layout pass
            page.getParent().requestLayout();
        }

    }
}
