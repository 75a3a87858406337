/*
 * Shows a centered dialog announcing a new version, titled with a fixed prefix followed by the
 * given version and showing the given content as its body. The update button is the only view
 * given a click handler here, and each click is passed unchanged to the caller's
 * LeaveMyDialogListener.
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
import android.widget.TextView;

import com.pelbenix.izijia.R;

/**
 * 强制更新的版本Dialog
 */
public class CoerceVUDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private LeaveMyDialogListener listener;
    private String version;
    private String content;
    private TextView tv_title;
    private TextView tv_content;
    private Button btn_update;

    public CoerceVUDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
    }

    /**
     * Only stores the strings and the listener. The views are looked up later in onCreate, which
     * runs on the first show, so these values must be set before the dialog is shown.
     */
    public CoerceVUDialog(Context context, String version, String content, LeaveMyDialogListener listener) {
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
        window.setContentView(R.layout.coerce_version_update_dialog);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        btn_update = (Button) findViewById(R.id.btn_update);

        tv_title.setText("发现新版本" + version);
        tv_content.setText(content);
        btn_update.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dialog does not dismiss itself here. Whatever the click should do, including
        // closing, is left to the listener, which receives the button view.
        listener.onClick(v);
    }

    /**
     * 按下后
     */
    public interface LeaveMyDialogListener {
        void onClick(View v);
    }
}
