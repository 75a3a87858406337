/*
 * Supplies the array of Animators to play on a given view.
 */
package com.pelbenix.izijia.mainfunction.dragUtils.animotion;

import android.animation.Animator;
import android.view.View;

/**
 * 动画
 */
public interface BaseAnimation {
    public Animator[] getAnimators(View view);
}
