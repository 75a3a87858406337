/*
 * Scales ViewPager pages by their position relative to the centre. The page at position 0 is full
 * size, and pages to its right shrink toward 14/15 as they move away. Pages left of centre, and
 * pages beyond one page to the right, are held at defaultScale. Each branch also sets a
 * translation from the half-width term pageWidth.
 */
package com.pelbenix.izijia.yhm.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 自定义ViewPage操作
 */
public class MainFactionPageTransformer implements ViewPager.PageTransformer {

    /**
     * Scale for every page left of the centred one and for pages past position 1.
     */
    private static float defaultScale = 0.9f;

    @Override
    public void transformPage(View page, float position) {
        int pageWidth = (page.getWidth() - page.getWidth()) / 2;
        float offset;
        float scaleX;
        float scaleY;
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            scaleX = defaultScale;
            scaleY = defaultScale;
            offset = pageWidth;
            page.setScaleX(scaleX);
            page.setScaleY(scaleY);
            page.setTranslationX(offset);
        } else if (position < 0) { // [-1,0)
            scaleX = defaultScale;
            scaleY = defaultScale;
            offset = -position * pageWidth;
            page.setScaleX(scaleX);
            page.setScaleY(scaleY);
            page.setTranslationX(offset);
        } else if (position <= 1) { // [0,1]
            // Shrinks linearly from 1 at position 0 to 14/15 (about 0.933) at position 1; for
            // example, position 0.5 gives about 0.967.
            scaleX = 1 - position / 15;
            scaleY = 1 - position / 15;
            offset = -position * pageWidth;
            page.setScaleX(scaleX);
            page.setScaleY(scaleY);
            page.setTranslationX(offset);
        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            scaleX = defaultScale;
            scaleY = defaultScale;
            offset = -pageWidth;
            page.setScaleX(scaleX);
            page.setScaleY(scaleY);
            page.setTranslationX(offset);
        }

    }
}
