package com.pelbenix.izijia.microdrive.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tab strip of the message center: a ViewPagerIndicator whose tabs show unread dots.
 */
public class MessageIndicator extends ViewPagerIndicator {

    public MessageIndicator(Context context) {
        super(context);
    }

    public MessageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
