/*
 * Shows a cancelable dialog built from the protocol layout and sized through DipPxUtil.dip2px with
 * 280 by 400. The layout is inflated and installed once, in the constructor, so show only displays
 * the dialog that already exists.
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

public class IssueProtocolDialog extends Dialog {
    private TextView textView;

    private Context mContext;

    public IssueProtocolDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        this.mContext = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_issue_protocol_layout, null);

        textView = (TextView) view.findViewById(R.id.tv_protocol_id);

        // Cancelable, so the back key closes it; no view in this layout gets a click listener.
        setCancelable(true);
        setContentView(view, new ViewGroup.LayoutParams(DipPxUtil.dip2px(mContext, 280), DipPxUtil.dip2px(mContext, 400)));
    }

    @Override
    public void show() {
        super.show();
    }
}
