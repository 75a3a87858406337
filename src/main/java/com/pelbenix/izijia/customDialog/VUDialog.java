/*
 * Shows a centered new-version dialog with a fixed title prefix plus the version, the content text
 * as its body, an update button and a close image. Clicks on both the button and the image go to
 * the same LeaveMyDialogListener, so the view passed in is the only way to tell which one was
 * clicked.
 */
package com.pelbenix.izijia.customDialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbenix.izijia.R;

/**
 * 新版本Dialog
 */
public class VUDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private LeaveMyDialogListener listener;
    private String version;
    private String content;
    private TextView tv_title;
    private TextView tv_content;
    private Button btn_update;
    private ImageView iv_close;

    public VUDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
    }

    /**
     * Only stores the strings and the listener. They are applied in onCreate on the first show, so
     * they must be set before then.
     */
    public VUDialog(Context context, String version, String content, LeaveMyDialogListener listener) {
        super(context, R.style.dialog);
        this.context = context;
        this.listener = listener;
        this.version = version;
        this.content = content;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setContentView(R.layout.version_update_dialog);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        btn_update = (Button) findViewById(R.id.btn_update);
        iv_close = (ImageView) findViewById(R.id.iv_close);


        tv_title.setText("发现新版本" + version);

        tv_content.setText(content);
        btn_update.setOnClickListener(this);
        // Tapping iv_close only reaches the listener, so the dialog stays open unless the listener
        // dismisses it.
        iv_close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The button and the close image share this handler, and the clicked view is passed
        // through unchanged.
        listener.onClick(v);
    }

    /**
     * 按下后
     */
    public interface LeaveMyDialogListener {
        void onClick(View v);
    }
}
