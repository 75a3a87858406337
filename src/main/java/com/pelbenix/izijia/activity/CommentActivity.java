/*
 * Posts a user comment for one content item. The send button checks the text and the login state,
 * posts uid, token, document id, type and text, and closes the screen only when the server answers
 * with code 0. The activity is listed in ActivityUtil.allActivity from onCreate until onDestroy.
 */
package com.pelbenix.izijia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.froyo.commonjar.utils.SpUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.portal.LoginActivity;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.pelbenix.izijia.utils.PersonalCenterUtils;
import com.trs.app.TRSFragmentActivity;

import org.json.JSONObject;

/**
 * 评论一条内容：InfoDetailActivity.EXTRA_DOCID 为内容 id，EXTRA_TYPE 为内容类型。
 * 发送到 interaction/service/comment（uid、token、docid、type、content），返回 code 为 0 表示成功。
 */
public class CommentActivity extends TRSFragmentActivity {
    /**
     * Public key for the content type extra; InfoDetailActivity passes its detail type under it.
     */
    public static String EXTRA_TYPE = "type";
    private static final String COMMENT_URL = "https://member.example/index.php?s=/interaction/service/comment";

    private EditText mEditView;
    private TextView mSendView;
    private String mDocId;
    private String mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        ActivityUtil.allActivity.add(this);
        mDocId = getIntent().getStringExtra(InfoDetailActivity.EXTRA_DOCID);
        mType = getIntent().getStringExtra(EXTRA_TYPE);
        ((TextView) findViewById(R.id.title_bar_title)).setText("写评论");
        View back = findViewById(R.id.title_bar_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEditView = (EditText) findViewById(R.id.comment_edit);
        mSendView = (TextView) findViewById(R.id.comment_send);
        mSendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    /**
     * Empty or whitespace-only text is rejected before the login check, and a logged-out user is
     * sent to LoginActivity without sending, leaving the typed text in place.
     */
    private void send() {
        String content = mEditView.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            toast("内容不能为空!");
            return;
        }
        if (!PersonalCenterUtils.isLogin(this)) {
            toast("请先登录");
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        SpUtil sp = new SpUtil(this);
        // The send button stays disabled while the request is in flight so a second tap cannot
        // post the same comment twice; both callbacks enable it again.
        mSendView.setEnabled(false);
        // Credentials come from the SpUtil keys for uid and auth, and a missing document id or
        // type is sent as an empty string rather than left out.
        OkGo.<String>post(COMMENT_URL)
                .tag(this)
                .params("uid", sp.getStringValue("com.pelbenix.izijia.uid"))
                .params("token", sp.getStringValue("com.pelbenix.izijia.auth"))
                .params("docid", mDocId == null ? "" : mDocId)
                .params("type", mType == null ? "" : mType)
                .params("content", content)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        mSendView.setEnabled(true);
                        try {
                            JSONObject obj = new JSONObject(response.body());
                            // A missing code reads as -1, so only an explicit 0 counts as success;
                            // any other code shows the server message, or a default text when that
                            // is empty.
                            if (obj.optInt("code", -1) == 0) {
                                toast("评论成功");
                                finish();
                                return;
                            }
                            toast(TextUtils.isEmpty(obj.optString("message")) ? "评论失败" : obj.optString("message"));
                        } catch (Exception e) {
                            // Reached when the body is not a JSON object; reported the same way as
                            // a rejected comment.
                            toast("评论失败");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        mSendView.setEnabled(true);
                        toast("网络异常，评论失败");
                    }
                });
    }

    @Override
    protected void onDestroy() {
        ActivityUtil.allActivity.remove(this);
        super.onDestroy();
    }
}
