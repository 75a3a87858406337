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
 * Shown after a question is issued.
 * Both buttons post "ISSUE_QUES_SUCCESS", with "back" or "look" as the payload, and leave navigation to
 * subscribers.
 */
public class IssueQuestionDialog extends Dialog {
    private TextView back;
    private TextView look;
    private TextView content;

    private Context mContext;

    public IssueQuestionDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        this.mContext = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_issue_travel_note_success_layout, null);

        content = (TextView) view.findViewById(R.id.issue_success_content);
        content.setText("您的问题已发布成功");
        back = (TextView) view.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxBus.getInstance().post("ISSUE_QUES_SUCCESS", "back");
                dismiss();
            }
        });

        look = (TextView) view.findViewById(R.id.look);
        look.setText("查看问题详情");
        look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxBus.getInstance().post("ISSUE_QUES_SUCCESS", "look");
                dismiss();
            }
        });

        setCancelable(false);
        setContentView(view, new ViewGroup.LayoutParams(DipPxUtil.dip2px(mContext, 300), ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
