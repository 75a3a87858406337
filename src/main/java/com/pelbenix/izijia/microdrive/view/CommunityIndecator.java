package com.pelbenix.izijia.microdrive.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tab strip of the user page and of the questions tabs: a ViewPagerIndicator.
 */
public class CommunityIndecator extends ViewPagerIndicator {

    public CommunityIndecator(Context context) {
        super(context);
    }

    public CommunityIndecator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
