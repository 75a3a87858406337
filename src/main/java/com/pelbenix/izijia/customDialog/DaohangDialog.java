/*
 * Bottom dialog that lists rows for up to three package names found in the list returned by
 * ActivityUtil.isAvilibleList, or the ll_local row when that list is empty. Every row and the
 * cancel text pass their clicks to the LeaveMyDialogListener. Each call to show first runs the
 * base show, which creates the views, then rebuilds row visibility from a freshly fetched list.
 * Every dismiss resets MapFragment.daohangState to 0.
 */
package com.pelbenix.izijia.customDialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.fragment.MapFragment;
import com.pelbenix.izijia.utils.ActivityUtil;

import java.util.List;

public class DaohangDialog extends Dialog implements View.OnClickListener {


    List<String> installedMapList;
    private Context context;
    private LeaveMyDialogListener listener;
    private LinearLayout ll_baidu;
    private LinearLayout ll_gaode;
    private LinearLayout ll_tengxun;
    private LinearLayout ll_local;
    private TextView tv_cancel;
    private View view_1;
    private View view_2;

    /**
     * Set to 1 when the matching package name appears in the current list. They are reset on every
     * show so that a package missing from a later list does not keep its row or its extra view.
     */
    private int baidu = 0;
    private int tengxun = 0;
    private int gaode = 0;

    public DaohangDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        this.context = context;

    }


    public DaohangDialog(Context context, LeaveMyDialogListener listener) {
        super(context, R.style.dialog);
        this.context = context;
        this.listener = listener;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setContentView(R.layout.daohang_bottom_dialog);

        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        window.setWindowAnimations(R.style.bottomDialog); // 添加动画

        ll_baidu = (LinearLayout) findViewById(R.id.ll_baidu);
        ll_baidu.setOnClickListener(this);
        ll_gaode = (LinearLayout) findViewById(R.id.ll_gaode);
        ll_gaode.setOnClickListener(this);
        ll_tengxun = (LinearLayout) findViewById(R.id.ll_tengxun);
        ll_tengxun.setOnClickListener(this);
        ll_local = (LinearLayout) findViewById(R.id.ll_local);
        ll_local.setOnClickListener(this);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);

        view_1 = findViewById(R.id.view_1);
        view_2 = findViewById(R.id.view_2);
    }

    @Override
    public void onClick(View v) {
        // The listener receives the clicked row or the cancel text unchanged, and this dialog does
        // not dismiss itself on a click.
        listener.onClick(v);
    }

    @Override
    public void show() {
        // super.show() must come first because the base Dialog runs onCreate on the first show;
        // until then the row and view fields are still null.
        super.show();
        // Hides everything and clears the flags so the result depends only on the list fetched
        // below, not on an earlier show.
        ll_local.setVisibility(View.GONE);
        ll_baidu.setVisibility(View.GONE);
        ll_gaode.setVisibility(View.GONE);
        ll_tengxun.setVisibility(View.GONE);
        view_1.setVisibility(View.GONE);
        view_2.setVisibility(View.GONE);
        baidu = 0;
        tengxun = 0;
        gaode = 0;

        installedMapList = ActivityUtil.isAvilibleList(context);
        // With an empty list, no package row is shown and ll_local is the only visible row.
        if (installedMapList.size() == 0) {
            ll_local.setVisibility(View.VISIBLE);
        } else {
            for (String s : installedMapList) {

                // Only these three exact package names are matched. Any other entry is ignored,
                // and a duplicate just sets the same row and flag again.
                if (s.equals("com.baidu.BaiduMap")) {
                    ll_baidu.setVisibility(View.VISIBLE);
                    baidu = 1;
                } else if (s.equals("com.autonavi.minimap")) {
                    ll_gaode.setVisibility(View.VISIBLE);
                    gaode = 1;
                } else if (s.equals("com.tencent.map")) {
                    ll_tengxun.setVisibility(View.VISIBLE);
                    tengxun = 1;
                }
            }

            // view_1 appears when the first package is present together with either of the others,
            // and view_2 when the last two are both present. Example: a list holding only
            // com.baidu.BaiduMap and com.tencent.map shows those two rows and view_1, with view_2
            // left hidden. A single match shows neither view.
            if ((baidu == 1 && gaode == 1) || (baidu == 1 && tengxun == 1)) {
                view_1.setVisibility(View.VISIBLE);
            }
            if (gaode == 1 && tengxun == 1) {
                view_2.setVisibility(View.VISIBLE);
            }
            if (baidu == 1 && gaode == 1 && tengxun == 1) {
                view_1.setVisibility(View.VISIBLE);
                view_2.setVisibility(View.VISIBLE);
            }
        }


    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs on every dismiss, whether it follows a row click, cancel, or any other close, and
        // resets the shared static field in MapFragment.
        MapFragment.daohangState = 0;
    }

    /**
     * 按钮触发接口
     */
    public interface LeaveMyDialogListener {
        void onClick(View v);
    }


}
