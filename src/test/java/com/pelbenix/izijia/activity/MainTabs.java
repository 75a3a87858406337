package com.pelbenix.izijia.activity;

import android.os.Looper;
import android.support.v4.app.Fragment;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** The main screen as the splash starts it, and its bottom tabs as the user taps them. */
public final class MainTabs {

    private MainTabs() {
    }

    public static MainActivity start() {
        TestBackend.start();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the tab's button and returns the fragment of the type that it shows. */
    public static <T extends Fragment> T open(MainActivity main, int button, Class<T> type) {
        main.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment tabs = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isVisible()) return type.cast(f);
        }
        throw new AssertionError("no tab " + type);
    }
}
