/*
 * Fills an Activity from annotations: first it sets the layout named by @ContentView on the
 * Activity's own class, then it sets each @ViewInject field to the view with that id. The order
 * matters, because findViewById only finds views once the layout is set. Fields are gathered from
 * the Activity's class and every superclass below Activity, so annotated fields in a base screen
 * are filled too.
 */
package com.pelbenix.izijia.ioc;

import android.app.Activity;
import android.view.View;

import com.pelbenix.izijia.ioc.annotation.ContentView;
import com.pelbenix.izijia.ioc.annotation.ViewInject;

import java.lang.reflect.Field;

/**
 * 按注解为 Activity 设置布局（@ContentView）并初始化控件（@ViewInject）
 */
public class ViewInjectUtils {

    public static void inject(Activity activity) {
        injectContentView(activity);
        injectViews(activity);
    }

    private static void injectContentView(Activity activity) {
        ContentView contentView = activity.getClass().getAnnotation(ContentView.class);
        if (contentView != null) {
            activity.setContentView(contentView.value());
        }
    }

    private static void injectViews(Activity activity) {
        // Walks up the class chain and stops before Activity, since getDeclaredFields only returns
        // a class's own fields, not inherited ones.
        for (Class<?> c = activity.getClass(); c != null && c != Activity.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject viewInject = field.getAnnotation(ViewInject.class);
                if (viewInject == null) continue;
                // If the id is missing from the layout, view is null and the field is set to null
                // rather than skipped.
                View view = activity.findViewById(viewInject.value());
                // 布局中该 id 的控件类型与字段不符时不注入
                if (view != null && !field.getType().isInstance(view)) continue;
                try {
                    field.setAccessible(true);
                    field.set(activity, view);
                } catch (IllegalAccessException e) {
                    // A field that cannot be written is only logged, and injection continues with
                    // the next field.
                    L.m("ViewInjectUtils: " + e);
                }
            }
        }
    }
}
