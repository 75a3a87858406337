/*
 * Builds a fixed-width dialog from one layout and fills in the message and the "look" button text
 * passed in by a subclass. Each button posts the subclass's event name through RxBus with "back"
 * or "look" as the payload, then dismisses. Screens learn which button was tapped only by
 * subscribing to that event name.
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

/**
 * Shared body of the "issued" dialogs: shows the given texts, and both buttons post the given
 * RxBus event with "back" or "look" as the payload, then dismiss; navigation is left to subscribers.
 */
abstract class IssueSuccessDialog extends Dialog {
    private TextView back;
    private TextView look;
    private TextView content;

    private Context mContext;

    /**
     * All setup runs in the constructor, so the dialog is complete once created. The DialogStyle
     * theme is applied through the Dialog constructor.
     */
    IssueSuccessDialog(@NonNull Context context, String event, String contentText, String lookText) {
        super(context, R.style.DialogStyle);
        this.mContext = context;
        initView(event, contentText, lookText);
    }

    private void initView(final String event, String contentText, String lookText) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_issue_travel_note_success_layout, null);

        content = (TextView) view.findViewById(R.id.issue_success_content);
        content.setText(contentText);
        back = (TextView) view.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxBus.getInstance().post(event, "back");
                dismiss();
            }
        });

        look = (TextView) view.findViewById(R.id.look);
        look.setText(lookText);
        look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxBus.getInstance().post(event, "look");
                dismiss();
            }
        });

        // Back presses and outside taps cannot close the dialog. It leaves only through a button,
        // so subscribers always receive one of the two payloads.
        setCancelable(false);
        // The dialog is 300 dp wide on any screen, and its height follows the layout.
        setContentView(view, new ViewGroup.LayoutParams(DipPxUtil.dip2px(mContext, 300), ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
