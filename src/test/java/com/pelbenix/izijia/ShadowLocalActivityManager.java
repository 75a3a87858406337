/*
 * Runs LocalActivityManager in Robolectric tests as a map of ActivityControllers keyed by embedded
 * id. startActivity builds each id's activity once, then makes it current and resumes it.
 * dispatchResume pauses the previously resumed one first, so at most one controller is resumed.
 * dispatchStop stops every kept activity, and dispatchDestroy destroys and forgets them all.
 */
package com.pelbenix.izijia;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Host part (robolectric.properties): the activities inside an ActivityGroup's tabs, which
 * Robolectric can't launch. Each is built with Robolectric under its id, its parent the group;
 * like the framework's single-activity mode, only the current one is resumed.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {

    /**
     * The shadowed manager; its private mParent field gives the group activity that hosts the
     * tabs.
     */
    @RealObject
    private LocalActivityManager realObject;

    /**
     * A LinkedHashMap keeps insertion order, so stop and destroy reach the activities in the order
     * their ids were first started.
     */
    private final Map<String, ActivityController<? extends Activity>> mActivities = new LinkedHashMap<>();
    private ActivityController<? extends Activity> mCurrent;
    /**
     * mResumed can lag behind mCurrent: startActivity sets mCurrent first, then dispatchResume
     * brings mResumed up to it.
     */
    private ActivityController<? extends Activity> mResumed;

    /** Created, started and resumed, not made visible: the tab shows its window. */
    @Implementation
    protected Window startActivity(String id, Intent intent) {
        ActivityController<? extends Activity> controller = mActivities.get(id);
        if (controller == null) {
            Activity parent = ReflectionHelpers.getField(realObject, "mParent");
            try {
                controller = Robolectric.buildActivity(parent.getClassLoader()
                        .loadClass(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            // mParent and mEmbeddedID are set on the activity, and the parent also on its shadow,
            // so the child sees the group as its parent and carries its tab id.
            ReflectionHelpers.setField(Activity.class, controller.get(), "mParent", parent);
            ReflectionHelpers.setField(Activity.class, controller.get(), "mEmbeddedID", id);
            shadowOf(controller.get()).setParent(parent);
            mActivities.put(id, controller);
            // This runs only on the first start of an id; a later startActivity with the same id
            // reuses the controller and its first intent and skips create.
            controller.create().start().postCreate(null);
        }
        mCurrent = controller;
        dispatchResume();
        return controller.get().getWindow();
    }

    @Implementation
    protected Activity getActivity(String id) {
        ActivityController<? extends Activity> controller = mActivities.get(id);
        return controller == null ? null : controller.get();
    }

    @Implementation
    protected Activity getCurrentActivity() {
        return mCurrent == null ? null : mCurrent.get();
    }

    @Implementation
    protected void dispatchResume() {
        // A repeated call with the same current activity does nothing, so resume is never
        // dispatched twice in a row.
        if (mCurrent != null && mResumed != mCurrent) {
            dispatchPause(false);
            mCurrent.resume();
            mResumed = mCurrent;
        }
    }

    @Implementation
    protected void dispatchPause(boolean finishing) {
        if (mResumed != null) mResumed.pause();
        mResumed = null;
    }

    @Implementation
    protected void dispatchStop() {
        for (ActivityController<? extends Activity> controller : mActivities.values()) controller.stop();
    }

    /** removeAllActivities comes here too. */
    @Implementation
    protected void dispatchDestroy(boolean finishing) {
        for (ActivityController<? extends Activity> controller : mActivities.values()) controller.destroy();
        mActivities.clear();
        mCurrent = null;
        mResumed = null;
    }
}
