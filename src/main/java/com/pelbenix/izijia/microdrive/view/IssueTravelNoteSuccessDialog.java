/*
 * Result dialog with two buttons. Each posts the ISSUE_TRAVEL_SUCCESS event on RxBus, with the
 * payload "back" or "look", and then dismisses. setStatus can swap the message and the second
 * button's text at any point after construction, since the views exist from the constructor on.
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
import com.pelbenix.izijia.microdrive.utils.RxBus;
import com.pelbenix.izijia.util.DipPxUtil;

public class IssueTravelNoteSuccessDialog extends Dialog {
    private TextView back;
    private TextView look;

    private TextView content;
    /**
     * Only the value 3 changes any text; the default 1 and every other value keep the layout's own
     * text.
     */
    private int status = 1;

    private Context mContext;

    public IssueTravelNoteSuccessDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        this.mContext = context;
        initView();
    }

    public void setStatus(int status) {
        this.status = status;
        // Texts change at once, so this works whether it is called before or after show. A later
        // call with another value does not restore the layout text.
        if (3 == status) {
            content.setText("您的游记已保存成功");
            look.setText("查看我已保存的游记");
        }
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_issue_travel_note_success_layout, null);

        back = (TextView) view.findViewById(R.id.back);
        content = (TextView) view.findViewById(R.id.issue_success_content);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxBus.getInstance().post("ISSUE_TRAVEL_SUCCESS", "back");
                dismiss();
            }
        });

        look = (TextView) view.findViewById(R.id.look);
        look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxBus.getInstance().post("ISSUE_TRAVEL_SUCCESS", "look");
                dismiss();
            }
        });

        // Width comes from DipPxUtil.dip2px with 300; -2 is WRAP_CONTENT, so the height follows
        // the layout.
        setCancelable(false);
        setContentView(view, new ViewGroup.LayoutParams(DipPxUtil.dip2px(mContext, 300), -2));
    }
}
