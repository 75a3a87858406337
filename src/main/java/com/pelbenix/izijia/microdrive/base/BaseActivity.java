/*
 * Base activity that other screens extend for one progress dialog, a login check and a
 * storage-permission request. showProgressDialog creates the dialog only when the field is null.
 * dismissProgressDialog hides it and clears the field, so the next show builds a new one. isLogin
 * returns false and opens LoginActivity when the stored uid is empty.
 */
package com.pelbenix.izijia.microdrive.base;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.pelbenix.izijia.activity.portal.LoginActivity;
import com.pelbenix.izijia.microdrive.utils.PermissionManager;
import com.froyo.commonjar.utils.SpUtil;
import com.trs.util.StringUtil;

public class BaseActivity extends AppCompatActivity{
    private ProgressDialog progressDialog;

    String[] allpermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    protected void showProgressDialog(String strTitle, String strMessage) {
        // A second call while a dialog exists keeps the old title and message. A new dialog is
        // indeterminate and cannot be cancelled until setCancelable(true).
        if (progressDialog == null)
            progressDialog = ProgressDialog.show(this, strTitle, strMessage, true, false);
    }

    protected void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    // 是否允许点击返回键取消进度对话框
    protected void setCancelable(boolean cancel) {
        if (progressDialog != null)
            progressDialog.setCancelable(cancel);
    }

    protected boolean isLogin() {
        String string = new SpUtil(this).getStringValue("com.pelbenix.izijia.uid");
        if (StringUtil.isEmpty(string)) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("notgotohomepage", true);
            startActivity(intent);
            return false;
        } else {
            return true;
        }
    }

    public void applypermission() {
        PermissionManager.getInstance(this).
                requestBasePermission(1001);
    }
}
