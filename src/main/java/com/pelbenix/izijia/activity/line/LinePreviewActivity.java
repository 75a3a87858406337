/*
 * Maps the generic "0" extra to the "id" extra read by the preview page, before that page's
 * onCreate runs.
 */
package com.pelbenix.izijia.activity.line;

import android.os.Bundle;

import java.io.Serializable;

/**
 * 我的线路预览。由 BaseActivity.skip(LinePreviewActivity.class, id) 打开时线路 id 在附加数据 "0" 中，
 * 这里转为预览页读取的 "id"。
 */
public class LinePreviewActivity extends com.pelbenix.izijia.mainfunction.TimeMade.LinePreviewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // An existing "id" extra is left as it is.
        if (getIntent().getStringExtra("id") == null) {
            Serializable id = getIntent().getSerializableExtra("0");
            if (id != null) {
                // The value is stored as a string, so an Integer 42 becomes "42".
                getIntent().putExtra("id", id.toString());
            }
        }
        super.onCreate(savedInstanceState);
    }
}
