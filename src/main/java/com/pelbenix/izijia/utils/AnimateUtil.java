/*
 * Maps a Gravity value to a slide animation resource: Gravity.BOTTOM gives slide-in or slide-out
 * according to isInAnimation, and any other gravity returns -1.
 */
package com.pelbenix.izijia.utils;

import android.view.Gravity;

import com.pelbenix.izijia.R;

public class AnimateUtil {

    private static final int INVALID = -1;

    public static int getAnimationResource(int gravity, boolean isInAnimation) {
        int animId = INVALID;
        switch (gravity) {
            case Gravity.BOTTOM:
                if (isInAnimation) {
                    animId = R.anim.slide_in_bottom;
                } else {
                    animId = R.anim.slide_out_bottom;
                }
                break;
        }
        return animId;
    }

}
