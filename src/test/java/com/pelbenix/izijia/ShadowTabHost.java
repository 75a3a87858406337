package com.pelbenix.izijia;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host part (robolectric.properties): Robolectric's own TabHost shadow only records the tabs; this
 * empty one lets the framework's TabHost run, so a tab's content is made and shown.
 */
@Implements(TabHost.class)
public class ShadowTabHost extends ShadowViewGroup {

    /** Lets the framework's TabSpec keep its indicator and content, an Intent among them. */
    @Implements(TabHost.TabSpec.class)
    public static class ShadowTabSpec {
    }
}
