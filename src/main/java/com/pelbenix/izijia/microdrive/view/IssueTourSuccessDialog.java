package com.pelbenix.izijia.microdrive.view;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * Shown after tour photos are issued.
 * Both buttons post "ISSUE_SUCCESS", with "back" or "look" as the payload, and leave navigation to
 * subscribers.
 */
public class IssueTourSuccessDialog extends IssueSuccessDialog {
    public IssueTourSuccessDialog(@NonNull Context context) {
        super(context, "ISSUE_SUCCESS", "您的旅图已发布成功", "查看我发布的旅图");
    }
}
