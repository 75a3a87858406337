/*
 * Screen where the user types feedback and posts it, together with the stored uid and auth, to the
 * member feedback endpoint. The back icon closes the screen. The OK text sends the request, and
 * success shows a toast and closes the screen.
 */
package com.pelbenix.izijia.microdrive.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.microdrive.base.BaseActivity;
import com.pelbenix.izijia.utils.ToastUtil;
import com.froyo.commonjar.utils.SpUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

/**
*用于反馈意见
*/

public class FeedBackActivity extends BaseActivity {

    private EditText editText;
    private ImageView backImage;
    private TextView okText;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back_layout);
        editText = (EditText) findViewById(R.id.edit_text_id);
        backImage = (ImageView) findViewById(R.id.micro_tag_back_id);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        okText = (TextView) findViewById(R.id.ok_text_id);
        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedback();
            }
        });
    }

    /**
     * Reads uid and auth from SpUtil under the app's keys and sends the text exactly as typed.
     */
    private void feedback(){
        SpUtil spUtil = new SpUtil(FeedBackActivity.this);
        String uid = spUtil.getStringValue("com.pelbenix.izijia.uid");
        String auth = spUtil.getStringValue("com.pelbenix.izijia.auth");
        PostRequest<String> stringPostRequest = OkGo.<String>post("https://member.travel-site.example/index.php?s=/ucenter/app/feedback");
        stringPostRequest.params("uid",uid);
        stringPostRequest.params("auth",auth);
        stringPostRequest.params("content",editText.getText().toString());
        // The request runs asynchronously. Only onSuccess is overridden, so only success shows a
        // toast and finishes the screen; any other outcome leaves the screen and the text in
        // place.
        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<String> response) {
                response.body().toString();
                ToastUtil.getInstance(FeedBackActivity.this).getShortToast("意见反馈成功");
                finish();
            }
        });


    }
}
