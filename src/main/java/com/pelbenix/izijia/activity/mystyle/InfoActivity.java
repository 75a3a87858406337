/*
 * Copies a user id into the "uid" extra that the inherited profile page reads.
 */
package com.pelbenix.izijia.activity.mystyle;

import android.os.Bundle;

import com.pelbenix.izijia.microdrive.community.MyCommunityActivity;

/**
 * 用户主页。调用方先把用户 uid 存入 TUID，再以 TUID 为键放入同一个 uid；这里转为主页读取的 "uid"。
 */
public class InfoActivity extends MyCommunityActivity {
    public static String TUID = "tuid";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must run before super.onCreate. An existing "uid" is kept; otherwise the TUID extra
        // is used, and if that is missing too the value of TUID itself is stored.
        if (getIntent().getStringExtra("uid") == null) {
            String uid = getIntent().getStringExtra(TUID);
            getIntent().putExtra("uid", uid != null ? uid : TUID);
        }
        super.onCreate(savedInstanceState);
    }
}
