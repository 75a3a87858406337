/*
 * Checks the typed credentials, posts them through the application-wide request queue, and on a
 * successful reply stores the returned profile fields in shared preferences before leaving. The
 * loading dialog is shown just before the request and is dismissed in both the response and the
 * failure callback. Where the page goes afterwards depends on the caller's "notgotohomepage"
 * extra: it either returns a result or opens the main screen.
 */
package com.pelbenix.izijia.activity.portal;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.froyo.commonjar.activity.BaseActivity;
import com.froyo.commonjar.network.PostParams;
import com.froyo.commonjar.network.PostRequest;
import com.froyo.commonjar.network.RespListener;
import com.froyo.commonjar.utils.SpUtil;
import com.froyo.commonjar.xutils.view.annotation.ViewInject;
import com.froyo.commonjar.xutils.view.annotation.event.OnClick;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.componet.TitleBar;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.vo.ResponseVo;
import com.froyo.commonjar.utils.GsonTools;
import com.trs.app.ViewDisplayer;

import org.json.JSONObject;

/**
 * 用户名密码登录。登录成功后保存 uid、auth、用户名与头像；
 * 带 notgotohomepage 时带着 id 返回调用方（请求码 256），否则进入首页。
 */
public class LoginActivity extends BaseActivity {

    public static final String LOGIN_URL = "https://member.travel-app.example/index.php?s=/ucenter/app/login";

    @ViewInject(R.id.et_login_username)
    private EditText mUserNameView;
    @ViewInject(R.id.et_login_password)
    private EditText mPasswordView;
    @ViewInject(R.id.btn_login)
    private Button mLoginButton;
    @ViewInject(R.id.tv_login_protocol)
    private TextView mProtocolView;

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_login;
    }

    @Override
    public void doBusiness() {
        // TitleBar looks up its views in this activity's layout, so the layout must already be set
        // when it is built.
        TitleBar titleBar = new TitleBar(activity);
        titleBar.showBack();
        titleBar.setTitle("登录");
    }

    @OnClick(R.id.tv_login_protocol)
    public void showProtocol(View v) {
        startActivity(new Intent(this, ProtocolActivity.class));
    }

    @OnClick(R.id.btn_login)
    public void login(View v) {
        // The user name is trimmed, but the password is sent exactly as typed, so spaces in a
        // password are kept.
        final String userName = mUserNameView.getText().toString().trim();
        String password = mPasswordView.getText().toString();
        // Either empty field stops here with a toast, and no request is sent. A name made only of
        // spaces counts as empty after trimming.
        if (TextUtils.isEmpty(userName)) {
            toast("请输入用户名");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            toast("请输入密码");
            return;
        }
        PostParams params = new PostParams();
        params.put("username", userName);
        params.put("password", password);
        // The dialog stays up until one of the two callbacks dismisses it.
        showDialog("正在登录...");
        PostRequest request = new PostRequest(activity, params, LOGIN_URL, new RespListener(activity) {
            @Override
            public void getResp(JSONObject obj) {
                dismissDialog();
                // Login fails when the reply cannot be parsed, is not marked successful, or has no
                // "data" object. The server's message is shown when it is present; otherwise a
                // generic message is shown.
                ResponseVo res = GsonTools.getVo(obj.toString(), ResponseVo.class);
                JSONObject data = obj.optJSONObject("data");
                if (res == null || !res.isSucess() || data == null) {
                    toast(res == null || TextUtils.isEmpty(res.getMsg()) ? "登录失败" : res.getMsg());
                    return;
                }
                saveUser(data, userName);
                toast("登录成功");
                finishLogin();
            }

            @Override
            public void doFailed() {
                dismissDialog();
                toast("网络不给力，请稍后再试");
            }
        });
        // The request runs only once it has been added to the application-wide queue.
        iDriveApplication.iDriveApplication().add(request);
    }

    /**
     * Writes the session fields to shared preferences under fixed keys. Missing fields become
     * empty strings through optString, and a missing username falls back to the name the user
     * typed.
     */
    private void saveUser(JSONObject data, String userName) {
        SpUtil sp = new SpUtil(activity);
        sp.setValue("com.pelbenix.izijia.uid", data.optString("uid"));
        sp.setValue("com.pelbenix.izijia.auth", data.optString("auth"));
        sp.setValue("com.pelbenix.izijia.username", data.optString("username", userName));
        sp.setValue("com.pelbenix.izijia.nickname", data.optString("nickname"));
        sp.setValue("com.pelbenix.izijia.avatar", data.optString("avatar"));
    }

    /**
     * Chooses how the page exits; finish() runs in both cases.
     */
    private void finishLogin() {
        Intent caller = getIntent();
        if (caller.getBooleanExtra("notgotohomepage", false)) {
            // 原样带回调用方放入的 id、from_yd、from_dfy
            setResult(RESULT_OK, new Intent().putExtras(caller));
        } else {
            // Without the flag, the main screen is opened before this page closes.
            ViewDisplayer.showMainActivity(this);
        }
        finish();
    }
}
