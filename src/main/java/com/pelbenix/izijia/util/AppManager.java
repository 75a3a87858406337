/*
 * Holds a process-wide singleton list of activities added by callers, ordered by when each was
 * last added. The first add registers a single ActivityLifecycleCallbacks on the application,
 * whose onActivityDestroyed removes the activity from the list. finishActivity picks entries by
 * exact class, removes them, and finishes them after leaving the lock. Every read and write of the
 * list happens while holding this instance's monitor.
 */
package com.pelbenix.izijia.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities of a multi-screen flow so that one of them can be closed from
 * elsewhere. Destroyed activities leave the stack on their own.
 */
public class AppManager {
    private static AppManager instance;
    private final List<Activity> activityStack = new ArrayList<Activity>();
    private boolean watching;

    private AppManager() {
    }

    /**
     * Created lazily under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * A null activity is ignored. Adding an activity again moves it to the end instead of
     * duplicating it.
     */
    public synchronized void addActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        // Only the first call with a non-null application registers the lifecycle callbacks.
        watch(activity.getApplication());
        activityStack.remove(activity);
        activityStack.add(activity);
    }

    /** Finishes every open activity of the given class. */
    public void finishActivity(Class<?> cls) {
        // Matches are collected and removed under the lock. finish is called after the lock is
        // released.
        List<Activity> matches = new ArrayList<Activity>();
        synchronized (this) {
            for (Activity activity : activityStack) {
                // Compares exact classes, so subclasses of cls are not finished.
                if (activity.getClass().equals(cls)) {
                    matches.add(activity);
                }
            }
            activityStack.removeAll(matches);
        }
        for (Activity activity : matches) {
            // Activities already finishing are skipped.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    private void watch(Application application) {
        // The watching flag keeps the callbacks from being registered twice. It is read and set
        // only from addActivity, which holds the lock.
        if (watching || application == null) {
            return;
        }
        watching = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (AppManager.this) {
                    activityStack.remove(activity);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }
}
