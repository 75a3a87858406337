/*
 * Edits a free-text tip for one schedule time. The incoming editStr fills the field, and time is
 * passed back unchanged. Both the back icon and onKeyDown put the current text and time into a
 * result with code 0, the value of RESULT_CANCELED, so a caller must read the data whatever the
 * result code is.
 */
package com.pelbenix.izijia.mainfunction.TimeMade;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.ioc.L;
import com.pelbenix.izijia.ioc.ViewInjectUtils;
import com.pelbenix.izijia.ioc.annotation.ContentView;
import com.pelbenix.izijia.ioc.annotation.ViewInject;
import com.pelbenix.izijia.util.AppManager;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.trs.app.TRSFragmentActivity;

@ContentView(R.layout.activity_time_schedule_tips_layout)
public class TimeScheduleTipsActivity extends TRSFragmentActivity {

    @ViewInject(R.id.imv_back_icon)
    ImageView back;

    @ViewInject(R.id.edit)
    private EditText editText;

    private String editStr;
    /**
     * Starts empty but is replaced by the extra, which may be null.
     */
    private String time = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewInjectUtils.inject(this);
        ActivityUtil.allActivity.add(this);
        AppManager.getAppManager().addActivity(this);
        time = getIntent().getStringExtra("time");
        editStr = getIntent().getStringExtra("editStr");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editStr = editText.getText().toString();
                Intent intent = new Intent();
                intent.putExtra("editStr", editStr);
                intent.putExtra("time", time);
                L.m("editStr" + editStr);
                setResult(0, intent);
                finish();
            }
        });
        editText.setText(editStr);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        editStr = editText.getText().toString();
        Intent intent = new Intent();
        intent.putExtra("editStr", editStr);
        intent.putExtra("time", time);
        setResult(0, intent);
        return super.onKeyDown(keyCode, event);
    }
}
