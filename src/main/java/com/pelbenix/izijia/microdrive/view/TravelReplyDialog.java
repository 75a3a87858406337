/*
 * Reply input dialog whose OK button posts the typed text on RxBus. With no sid set, the text goes
 * alone under REPLY_TRAVEL_CONTENT; when setSid gave one, it goes with the sid under
 * REPLY_TRAVEL_OTHER_CONTENT. Empty input shows a toast and keeps the dialog open, and cancel only
 * dismisses. setSid both picks the reply target and puts a prompt built from hint into the input.
 */
package com.pelbenix.izijia.microdrive.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.microdrive.utils.RxBus;
import com.pelbenix.izijia.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class TravelReplyDialog extends Dialog implements View.OnClickListener {
    private TextView cancelText;
    private TextView okText;
    private EditText replyEdit;

    /**
     * An empty sid means a plain reply; setSid with a non-empty value switches OK to the second
     * event.
     */
    private String sid = "";
    private String hint = "";

    private Context mContext;

    public TravelReplyDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        this.mContext = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_travel_reply_layout, null);

        cancelText = (TextView) view.findViewById(R.id.text_reply_cancel);
        okText = (TextView) view.findViewById(R.id.text_reply_ok);

        replyEdit = (EditText) view.findViewById(R.id.edit_reply_id);

        cancelText.setOnClickListener(this);
        okText.setOnClickListener(this);

        setCancelable(false);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_reply_cancel:
                dismiss();
                break;
            case R.id.text_reply_ok:
                String replyContent = replyEdit.getText().toString().trim();
                // The check uses trimmed text, so "   " counts as empty, but the text posted below
                // is the untrimmed field content.
                if (TextUtils.isEmpty(replyContent)) {
                    ToastUtil.getInstance(mContext).getShortToast("评论内容不能为空!");
                } else {
                    // TextUtils.isEmpty is also true for null, so setSid(null, ...) behaves like
                    // no sid.
                    if (TextUtils.isEmpty(sid)) {
                        RxBus.getInstance().post("REPLY_TRAVEL_CONTENT", replyEdit.getText().toString());
                    } else {
                        // Index 0 holds the reply text and index 1 the sid.
                        List<String> sidList = new ArrayList<>();
                        sidList.add(replyEdit.getText().toString());
                        sidList.add(sid);
                        RxBus.getInstance().post("REPLY_TRAVEL_OTHER_CONTENT", sidList);
                    }
                    dismiss();
                }

                break;
            default:
                dismiss();
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = -2;
        params.height = -2;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

    public void setSid(String sid, String hint) {
        this.sid = sid;
        this.hint = hint;
        // The prompt is a fixed prefix followed by hint; the hint field is otherwise only stored.
        replyEdit.setHint("回复@" + hint);
    }
}
