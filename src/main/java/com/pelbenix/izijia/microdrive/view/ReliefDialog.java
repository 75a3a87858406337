/*
 * Notice dialog with a single OK button that only dismisses it. The layout is inflated once in the
 * constructor and sized through DipPxUtil.dip2px with 250 by 175.
 */
package com.pelbenix.izijia.microdrive.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.util.DipPxUtil;

public class ReliefDialog extends Dialog {
    private TextView textView;

    private Context mContext;

    public ReliefDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        this.mContext = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_relief_layout, null);

        textView = (TextView) view.findViewById(R.id.ok_id);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Not cancelable, so the back key is ignored and the OK button is the only way to close
        // the dialog.
        setCancelable(false);
        setContentView(view, new ViewGroup.LayoutParams(DipPxUtil.dip2px(mContext, 250), DipPxUtil.dip2px(mContext, 175)));
    }

    @Override
    public void show() {
        super.show();
    }
}
