package com.pelbenix.izijia.microdrive.view;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * Shown after an activity is issued.
 * Both buttons post "ISSUE_ACTIVITY_SUCCESS", with "back" or "look" as the payload, and leave navigation to
 * subscribers.
 */
public class IssueActivitySuccessDialog extends IssueSuccessDialog {
    public IssueActivitySuccessDialog(@NonNull Context context) {
        super(context, "ISSUE_ACTIVITY_SUCCESS", "您的活动已发布成功", "查看活动详情");
    }
}
