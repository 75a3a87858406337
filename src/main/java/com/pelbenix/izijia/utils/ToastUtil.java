/*
 * Keeps one app-wide toast with a custom, centered layout and reuses it for each message.
 * getInstance builds it once, the getShortToast overloads replace the text and show it, and
 * cancelShortToast hides it. Because the toast object is reused, a new message replaces the text
 * of the one on screen instead of queuing a second toast.
 */
package com.pelbenix.izijia.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbenix.izijia.R;

public class ToastUtil {

    private Context context = null;
    private TextView message;
    private Toast toast = null;
    private static ToastUtil instance;


    private ToastUtil(Context context) {
        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.layout_toast, null);
        message = (TextView) layout.findViewById(R.id.text_message);


        toast = new Toast(context);
        // The toast is centered, with a y offset of 10 pixels downward.
        toast.setGravity(Gravity.CENTER, 0, 10);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
    }

    public static ToastUtil getInstance(Context context) {
        if (instance == null) {
            // Checked again under the class lock, so two threads racing on the first call
            // construct only one instance.
            synchronized (ToastUtil.class) {
                if (instance == null) {
                    // The application context keeps the singleton from holding on to the Activity
                    // that first asked for it.
                    instance = new ToastUtil(context.getApplicationContext());
                }
            }
        }
        return instance;
    }


    public void getShortToast(int resId) {
        if (message != null) {
            message.setText(context.getText(resId));
        }
        if (toast != null) {
            toast.show();
            // 0 equals Toast.LENGTH_SHORT, the duration already set, so later shows stay short.
            toast.setDuration(0);
        }
    }

    public void getShortToast(String str) {
        if (message != null) {
            message.setText(str);
        }
        if (toast != null) {
            toast.show();
            toast.setDuration(0);
        }
    }

    public void cancelShortToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

}
