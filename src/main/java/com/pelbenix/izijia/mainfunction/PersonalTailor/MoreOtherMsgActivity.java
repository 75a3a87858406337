/*
 * Lets the user edit a free-text note: the edit box is prefilled from the "data" string extra, and
 * when the done label is tapped the text goes back to the caller under the same key and the screen
 * closes.
 */
package com.pelbenix.izijia.mainfunction.PersonalTailor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.trs.app.TRSFragmentActivity;

public class MoreOtherMsgActivity extends TRSFragmentActivity {

    private TextView title_tv;
    private TextView complete_tv;
    private EditText ed_view;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_other_msg);
        ActivityUtil.allActivity.add(this);
        initViews();
        initDatas();
    }

    private void initDatas() {

        // A missing "data" extra gives null, and setText(null) leaves the edit box empty.
        if(getIntent()!=null){
            String data = getIntent().getStringExtra("data");
            ed_view.setText(data);
        }
    }

    private void initViews() {
        ed_view = (EditText) findViewById(R.id.edit_msg);
        title_tv = (TextView) findViewById(R.id.person_title_tv);
        complete_tv = (TextView) findViewById(R.id.person_next_tv);


        title_tv.setText("其他要求");
        complete_tv.setText("完成");

        complete_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent();
                // 设置结果，并进行传送
                mIntent.putExtra("data", ed_view.getText().toString());
                // The result code is RESULT_CANCELED, not RESULT_OK, so a caller has to read the
                // "data" extra without requiring RESULT_OK.
                setResult(RESULT_CANCELED, mIntent);
                finish();
            }
        });



    }
}
