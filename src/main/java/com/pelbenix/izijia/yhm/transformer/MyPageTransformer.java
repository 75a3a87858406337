/*
 * Variant of the scaling page transformer with a smaller resting scale. Far-off pages sit at 0.6,
 * pages just left of centre at about 0.63 to 0.7, and the centred page is full size. Every call is
 * logged at error level with its position.
 */
package com.pelbenix.izijia.yhm.transformer;

import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

/**
 * 自定义ViewPage操作
 */
public class MyPageTransformer implements ViewPager.PageTransformer {

    private static float defaultScale = 0.6f;

    @Override
    public void transformPage(View page, float position) {
        // transformPage runs for each attached page on every scroll frame, so this logs many lines
        // per swipe.
        Log.e("transformPage", "transformPage "+position);
        int width = (page.getWidth() - page.getWidth()) / 2;
        float offset;
        float scaleX;
        float scaleY;
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            scaleX = defaultScale;
            scaleY = defaultScale;
            offset = width;
            page.setScaleX(scaleX);
            page.setScaleY(scaleY);
            page.setTranslationX(offset);
        } else if (position < 0) { // [-1,0)
            // Rises from 0.7 - 1/15 (about 0.633) at position -1 toward 0.7 just left of 0; for
            // example, -0.5 gives about 0.667. At position 0 the next branch takes over with scale
            // 1.
            scaleX = 0.7f+position / 15;
            scaleY = 0.7f+position / 15;
            offset = -position * width;
            page.setScaleX(scaleX);
            page.setScaleY(scaleY);
            page.setTranslationX(offset);
        } else if (position <= 1) { // [0,1]
            scaleX = 1 - position / 15;
            scaleY = 1 - position / 15;
            offset = -position * width;
            page.setScaleX(scaleX);
            page.setScaleY(scaleY);
            page.setTranslationX(offset);
        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            scaleX = defaultScale;
            scaleY = defaultScale;
            offset = -width;
            page.setScaleX(scaleX);
            page.setScaleY(scaleY);
            page.setTranslationX(offset);
        }
    }
}
