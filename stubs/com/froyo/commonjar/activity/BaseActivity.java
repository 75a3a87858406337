// Stand-in for froyo commonjar's BaseActivity: sets the layout, injects @ViewInject/@OnClick/@OnChildClick, runs doBusiness(), and offers dialog, toast and skip helpers, written from this project's callers.
package com.froyo.commonjar.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.froyo.commonjar.xutils.view.annotation.ViewInject;
import com.froyo.commonjar.xutils.view.annotation.event.OnChildClick;
import com.froyo.commonjar.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class BaseActivity extends FragmentActivity {
    private static final String TAG = "BaseActivity";

    /** This screen, for anonymous classes and adapters. */
    public BaseActivity activity;

    private ProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        int layout = setLayoutResID();
        if (layout != 0) {
            setContentView(layout);
        }
        inject();
        doBusiness();
    }

    /** The layout shown by this screen. */
    protected abstract int setLayoutResID();

    /** Called at the end of onCreate, once the views are injected. */
    public void doBusiness() {
    }

    public BaseActivity getActivity() {
        return this;
    }

    public void showDialog() {
        showDialog("加载中...");
    }

    public void showDialog(String msg) {
        if (isFinishing()) {
            return;
        }
        if (mDialog == null) {
            mDialog = new ProgressDialog(this);
            mDialog.setCanceledOnTouchOutside(false);
        }
        mDialog.setMessage(msg);
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Starts the screen with each value stored as a Serializable extra under its position:
     * "0", "1", ... The started screen reads them back with getVo("0") etc.
     */
    public void skip(Class<? extends Activity> cls, Serializable... msg) {
        Intent intent = new Intent(this, cls);
        if (msg != null) {
            Bundle bundle = new Bundle();
            for (int i = 0; i < msg.length; i++) {
                bundle.putSerializable(i + "", msg[i]);
            }
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /** The extra that skip stored under this key, or null. */
    public Serializable getVo(String key) {
        Intent intent = getIntent();
        return intent == null ? null : intent.getSerializableExtra(key);
    }

    @Override
    protected void onDestroy() {
        dismissDialog();
        super.onDestroy();
    }

    private void inject() {
        for (Class<?> c = getClass(); c != null && c != BaseActivity.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                ViewInject vi = f.getAnnotation(ViewInject.class);
                if (vi == null) {
                    continue;
                }
                View v = findViewById(vi.value());
                if (v == null) {
                    Log.w(TAG, "no view for field " + f.getName());
                    continue;
                }
                try {
                    f.setAccessible(true);
                    f.set(this, v);
                } catch (Exception e) {
                    Log.e(TAG, "cannot inject " + f.getName(), e);
                }
            }
            for (Method m : c.getDeclaredMethods()) {
                OnClick oc = m.getAnnotation(OnClick.class);
                if (oc != null) {
                    bindClicks(m, oc.value());
                }
                OnChildClick occ = m.getAnnotation(OnChildClick.class);
                if (occ != null) {
                    bindClicks(m, occ.value());
                }
            }
        }
    }

    private void bindClicks(final Method m, int[] ids) {
        m.setAccessible(true);
        for (int id : ids) {
            View v = findViewById(id);
            if (v == null) {
                Log.w(TAG, "no view for click method " + m.getName());
                continue;
            }
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (m.getParameterTypes().length == 0) {
                            m.invoke(BaseActivity.this);
                        } else {
                            m.invoke(BaseActivity.this, view);
                        }
                    } catch (java.lang.reflect.InvocationTargetException e) {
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
