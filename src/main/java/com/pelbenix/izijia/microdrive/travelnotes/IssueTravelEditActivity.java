/*
 * Screen for writing or editing the text of one travel note content item. The item slot comes from
 * the "position" extra, and any existing text comes from the "text" extra. The done button posts a
 * TravelNoteContentBO of type "0" over RxBus and closes the screen. It posts the replace event
 * when the screen was opened with existing text.
 */
package com.pelbenix.izijia.microdrive.travelnotes;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.microdrive.base.BaseActivity;
import com.pelbenix.izijia.microdrive.bean.TravelNoteContentBO;
import com.pelbenix.izijia.microdrive.utils.RxBus;
import com.pelbenix.izijia.utils.ToastUtil;

public class IssueTravelEditActivity extends BaseActivity {
    private ImageView backImage, delImage;
    private TextView doneText;
    private EditText mEdit;
    private int position;
    private String content;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getIntent().getIntExtra("position", 0);
        content = getIntent().getStringExtra("text");
        setContentView(R.layout.activity_issue_travel_note_edit_layout);
        backImage = (ImageView) findViewById(R.id.micro_tag_back_id);
        delImage = (ImageView) findViewById(R.id.issue_travel_right_icon_id);
        // The clear listener reads mEdit when it is clicked, so it works even though mEdit is only
        // assigned further down in onCreate.
        delImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEdit.setText("");
            }
        });
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        doneText = (TextView) findViewById(R.id.issue_travel_right_text_id);
        mEdit = (EditText) findViewById(R.id.edit_content_id);
        // Prefills the editor only when text was passed in. Otherwise the field starts as the
        // layout defines it.
        if (!TextUtils.isEmpty(content)) {
            mEdit.setText(content);
        }
        doneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input posts nothing and keeps the screen open with a toast.
                if (!TextUtils.isEmpty(mEdit.getText().toString())) {
                    TravelNoteContentBO travelNoteContentBO = new TravelNoteContentBO();
                    travelNoteContentBO.setPosition(position);
                    travelNoteContentBO.setType("0");
                    travelNoteContentBO.setContent(mEdit.getText().toString());
                    // The choice depends on the text passed in, not on the current text. Opening
                    // with "abc" and saving "xyz" posts ISSUE_TRAVEL_TEXT_REPLACE. Opening with no
                    // text posts ISSUE_TRAVEL_TEXT.
                    if (TextUtils.isEmpty(content)) {
                        RxBus.getInstance().post("ISSUE_TRAVEL_TEXT", travelNoteContentBO);
                    } else {
                        RxBus.getInstance().post("ISSUE_TRAVEL_TEXT_REPLACE", travelNoteContentBO);
                    }
                    finish();
                } else {
                    ToastUtil.getInstance(IssueTravelEditActivity.this).getShortToast("请填写内容");
                }
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
    }
}
