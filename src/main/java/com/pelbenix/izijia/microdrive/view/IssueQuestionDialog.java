package com.pelbenix.izijia.microdrive.view;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * Shown after a question is issued.
 * Both buttons post "ISSUE_QUES_SUCCESS", with "back" or "look" as the payload, and leave navigation to
 * subscribers.
 */
public class IssueQuestionDialog extends IssueSuccessDialog {
    public IssueQuestionDialog(@NonNull Context context) {
        super(context, "ISSUE_QUES_SUCCESS", "您的问题已发布成功", "查看问题详情");
    }
}
