/*
 * Lets subclasses get their layout, view fields and click handlers wired by annotation rather than
 * by hand. onAttach wraps the host activity in Host, and onCreateView inflates setLayoutResID().
 * It then runs inject, which walks the subclass chain to fill @ViewInject fields and bind @OnClick
 * methods to their views. onActivityCreated then calls setListener() and doExtra() on the ready
 * views, so injected fields are usable only after onCreateView has returned.
 */
package com.pelbenix.izijia.fragment;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.froyo.commonjar.xutils.view.annotation.ViewInject;
import com.froyo.commonjar.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Fragment in the froyo style of the app's BaseActivity screens: inflates setLayoutResID(), fills
 * the @ViewInject fields and binds the @OnClick methods from that layout, then calls
 * setListener() and doExtra() once the host activity exists. activity is the host, whatever its
 * class, with the froyo BaseActivity's skip(...).
 */
public abstract class BaseFragment extends Fragment {
    private static final String TAG = "BaseFragment";

    /**
     * Null until onAttach and rebuilt on each attach, so it always wraps the activity currently
     * hosting this fragment.
     */
    public Host activity;

    /** The host activity as a Context that starts a screen as the froyo BaseActivity's skip does. */
    public static class Host extends ContextWrapper {
        Host(Activity host) {
            super(host);
        }

        /**
         * Delegates to the wrapped activity, so the screen starts in the current task without
         * extra intent flags.
         */
        public void skip(Class<? extends Activity> cls) {
            startActivity(new Intent(this, cls));
        }
    }

    protected abstract int setLayoutResID();

    protected abstract void setListener();

    public void doExtra() {
    }

    @Override
    public void onAttach(Activity host) {
        super.onAttach(host);
        activity = new Host(host);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false: the container only supplies layout parameters, and the fragment
        // manager adds the returned view itself.
        View root = inflater.inflate(setLayoutResID(), container, false);
        inject(root);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has returned, so listeners set here see the injected views.
        setListener();
        doExtra();
    }

    private void inject(View root) {
        // Walks from the concrete class up to, but not including, BaseFragment, so annotated
        // members declared in intermediate subclasses are handled too.
        for (Class<?> c = getClass(); c != null && c != BaseFragment.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                ViewInject vi = f.getAnnotation(ViewInject.class);
                if (vi == null) {
                    continue;
                }
                View v = root.findViewById(vi.value());
                // A missing id only logs a warning and leaves the field unset, so the subclass
                // meets a null view later rather than an error here.
                if (v == null) {
                    Log.w(TAG, "no view for field " + f.getName());
                    continue;
                }
                try {
                    f.setAccessible(true);
                    f.set(this, v);
                } catch (IllegalAccessException e) {
                    Log.e(TAG, "cannot inject " + f.getName(), e);
                }
            }
            for (Method m : c.getDeclaredMethods()) {
                OnClick oc = m.getAnnotation(OnClick.class);
                if (oc != null) {
                    bindClicks(root, m, oc.value());
                }
            }
        }
    }

    /**
     * Each id in the annotation gets its own listener calling the same method, so one method can
     * serve several views.
     */
    private void bindClicks(View root, final Method m, int[] ids) {
        m.setAccessible(true);
        for (int id : ids) {
            View v = root.findViewById(id);
            if (v == null) {
                Log.w(TAG, "no view for click method " + m.getName());
                continue;
            }
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // A method with no parameters is called bare; any other is called with the
                        // clicked view as its one argument.
                        if (m.getParameterTypes().length == 0) {
                            m.invoke(BaseFragment.this);
                        } else {
                            m.invoke(BaseFragment.this, view);
                        }
                    } catch (InvocationTargetException e) {
                        // Unwraps the handler's own exception so it surfaces unchanged; checked
                        // causes are wrapped in RuntimeException because onClick cannot declare
                        // them.
                        Throwable t = e.getCause();
                        if (t instanceof RuntimeException) {
                            throw (RuntimeException) t;
                        }
                        if (t instanceof Error) {
                            throw (Error) t;
                        }
                        throw new RuntimeException(t);
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                }
            });
        }
    }
}
