package com.pelbenix.izijia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** The main screen as the splash screen starts it, and what its side menu and home entries open. */
public final class MainScreen {

    private MainScreen() {
    }

    /** MainActivity started as the splash screen starts it, with its home tab shown. */
    public static MainActivity start() {
        TestBackend.start();
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Taps the side-menu row with this label; returns what it started. */
    public static Intent menu(MainActivity main, String label) {
        ListView list = main.findViewById(R.id.left_menu_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (label.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return shadowOf(main).getNextStartedActivity();
            }
        }
        throw new AssertionError("no menu row " + label);
    }

    /** Taps the view (a home entry or a button of the screen); returns what it started. */
    public static Intent tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Starts the activity of the intent, which must be of the type, as the app started it. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        if (intent == null) throw new AssertionError("nothing started, expected " + type.getName());
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName() + ", expected " + type.getName());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen that the side-menu row opens from a freshly started main screen. */
    public static <T extends Activity> T fromMenu(Class<T> type, String label) {
        return open(type, menu(start(), label));
    }

    /** The screen that the home entry opens from a freshly started main screen. */
    public static <T extends Activity> T fromHome(Class<T> type, int entry) {
        return open(type, tap(start(), entry));
    }

    /** Picks the home pager's tab with this title; returns the page it shows. */
    public static <T extends Fragment> T homeTab(MainActivity main, String title, Class<T> type) {
        RadioGroup tabs = main.findViewById(R.id.home_tab_group);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            if (title.equals(((TextView) tab).getText().toString())) {
                tabs.check(tab.getId());
                shadowOf(Looper.getMainLooper()).idle();
                T page = find(main.getSupportFragmentManager(), type);
                if (page == null) throw new AssertionError("tab " + title + " shows no " + type.getName());
                return page;
            }
        }
        throw new AssertionError("no home tab " + title);
    }

    /** Taps the main tab's button (首页 … 定制); returns the page of the type that the tab shows. */
    public static <T extends Fragment> T tab(MainActivity main, int button, Class<T> type) {
        main.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        T page = find(main.getSupportFragmentManager(), type);
        if (page == null) throw new AssertionError("the tab shows no " + type.getName());
        return page;
    }

    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.getUserVisibleHint()) return type.cast(f);
            T inner = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (inner != null) return inner;
        }
        return null;
    }
}
