/*
 * Bottom-anchored dialog that wraps a PickTimeView and reports the chosen time as epoch
 * milliseconds. The constructor sets the layout and window size. onCreate finds the views,
 * registers the dialog as click and selection listener, and seeds the picker with the current
 * time. Selection changes are stored in timeMillis. Confirm passes that value, or the current time
 * if none is stored, to the listener and then dismisses; cancel only dismisses.
 */
package com.pelbenix.izijia.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.view.PickTimeView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimeDialog extends Dialog implements View.OnClickListener, PickTimeView.onSelectedChangeListener {

    PickTimeView pickDate;
    TextView tvCancel, tvConfirm;

    private Context context;
    /**
     * Last selected time in milliseconds; 0 means nothing was chosen yet, and confirm then uses
     * the current time.
     */
    long timeMillis;
    onPickTimeSelectedChangeListener onPickTimeSelectedChangeListener;

    public TimeDialog(Context context, int theme, onPickTimeSelectedChangeListener onPickTimeSelectedChangeListener) {
        super(context, theme);
        this.context = context;
        this.onPickTimeSelectedChangeListener = onPickTimeSelectedChangeListener;
        init();
    }

    /**
     * Called from the constructor, so the window is set to full screen width and a fixed 820-pixel
     * height before it is shown.
     */
    private void init() {
        setContentView(R.layout.dialog_visit_time);
        Window window = this.getWindow();
        WindowManager mWm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        window.setGravity(Gravity.BOTTOM);
        Display d = mWm.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = d.getWidth();
        lp.height = 820;
        window.setAttributes(lp);

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pickDate = (PickTimeView) findViewById(R.id.pickDate);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        pickDate.setOnSelectedChangeListener(this);
        pickDate.setViewType(1);
        // Starts the picker at the present moment rather than at the epoch.
        pickDate.setTimeMillis(System.currentTimeMillis());

        initWheels();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                // Covers a confirm before any selection event has arrived.
                if (timeMillis == 0) {
                    timeMillis = System.currentTimeMillis();
                }
                if (onPickTimeSelectedChangeListener != null) {
                    onPickTimeSelectedChangeListener.onSelected(timeMillis);
                }
                dismiss();
                break;
        }
    }

    SimpleDateFormat sdfDate;

    public void initNewData() {
        Calendar.getInstance();

        // Date-only pattern, so a formatted value shows something like 2024-03-05 with no time
        // part.
        sdfDate = new SimpleDateFormat("yyyy-MM-dd");
    }

    private void initWheels() {

    }

    @Override
    public void onSelected(PickTimeView pickTimeView, long timeMillis) {
        this.timeMillis = timeMillis;
        // A zero from the picker is treated as "now", the same rule that confirm applies.
        if (timeMillis == 0) {
            this.timeMillis = System.currentTimeMillis();
        }
        sdfDate.format(this.timeMillis);
    }

    public void setOnSelectedChangeListener(onPickTimeSelectedChangeListener onSelectedChangeListener) {
        this.onPickTimeSelectedChangeListener = onSelectedChangeListener;
    }

    /**
     * Receives the confirmed time in milliseconds; it can be passed to the constructor or replaced
     * later through setOnSelectedChangeListener.
     */
    public interface onPickTimeSelectedChangeListener {
        void onSelected(long timeMillis);
    }
}
