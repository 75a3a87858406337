package com.pelbenix.izijia.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

/**
 * Shares a detail page through the system share sheet: the title as subject, and the title, the
 * text and the page link as the message.
 */
public class ShareUtil {
    private static final String TAG = "ShareUtil";

    /** Shares a spot, a camp or another detail page. id, type and imageUrl may be null. */
    public static void showShare(Context context, String id, String type, String title,
                                 String imageUrl, String url, String text) {
        share(context, "分享到", id, type, title, imageUrl, url, text);
    }

    /** Shares a route (a line made by the user or a preview of one). */
    public static void showShare4Line(Context context, String id, String type, String title,
                                      String imageUrl, String url, String text) {
        share(context, "分享线路", id, type, title, imageUrl, url, text);
    }

    private static void share(Context context, String chooserTitle, String id, String type,
                              String title, String imageUrl, String url, String text) {
        if (context == null) {
            return;
        }
        Log.d(TAG, "share id=" + id + " type=" + type + " url=" + url + " image=" + imageUrl);
        StringBuilder message = new StringBuilder();
        if (!TextUtils.isEmpty(title)) {
            message.append(title);
        }
        if (!TextUtils.isEmpty(text) && !text.equals(title)) {
            if (message.length() > 0) {
                message.append('\n');
            }
            message.append(text);
        }
        if (!TextUtils.isEmpty(url)) {
            if (message.length() > 0) {
                message.append('\n');
            }
            message.append(url);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title == null ? "" : title);
        send.putExtra(Intent.EXTRA_TEXT, message.toString());
        Intent chooser = Intent.createChooser(send, chooserTitle);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "没有可用的分享应用", Toast.LENGTH_SHORT).show();
        }
    }
}
