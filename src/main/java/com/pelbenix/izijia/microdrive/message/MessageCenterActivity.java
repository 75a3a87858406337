/*
 * Hosts the message center: a ViewPager with a MessageIndicator, and a back image that finishes
 * the activity. onCreate sets the layout, and initView finds the views and reads uid and token
 * through SpUtil. init then creates the presenter, hands it those credentials, and has it build
 * the pager and load the message count into the indicator. Its showSuccess and showFinish
 * callbacks do nothing.
 */
package com.pelbenix.izijia.microdrive.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.microdrive.view.MessageIndicator;
import com.froyo.commonjar.utils.SpUtil;

public class MessageCenterActivity extends AppCompatActivity implements MessageContract.View {

    private ImageView backImage;
    private ViewPager mViewPager;
    private MessageIndicator mViewPagerIndicator;
    /**
     * Stay empty until initView reads the stored values, and are then passed to the presenter in
     * init.
     */
    private String uid = "";
    private String token = "";

    private MessagePresenter mMessagePresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center_layout);
        initView();
        init();
    }

    public void initView() {
        mViewPager = (ViewPager) findViewById(R.id.view_pager_id);
        mViewPagerIndicator = (MessageIndicator) findViewById(R.id.view_pager_indicator_id);
        backImage = (ImageView) findViewById(R.id.micro_tag_back_id);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        SpUtil sp = new SpUtil(MessageCenterActivity.this);
        uid = sp.getStringValue("com.pelbenix.izijia.uid");
        token = sp.getStringValue("com.pelbenix.izijia.auth");
    }

    public void init() {
        // Must come first: the calls below dereference mMessagePresenter, which is null until
        // setPresenter creates it.
        setPresenter(mMessagePresenter);
        // The credentials are handed over before the pager and the count are requested.
        mMessagePresenter.setInfo(uid, token);
        mMessagePresenter.showViewPager(MessageCenterActivity.this, mViewPager, mViewPagerIndicator);
        mMessagePresenter.loadMegCount(uid, token, mViewPagerIndicator);
    }
    @Override
    public void setPresenter(MessageContract.Presenter presenter) {
        // Unlike the fragments, this checks the field, not the argument, so the presenter is
        // created once and the argument is ignored.
        if (mMessagePresenter == null) {
            mMessagePresenter = new MessagePresenter(this);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void showSuccess(String type, boolean isLast) {

    }

    @Override
    public void showFinish(String type) {

    }
}
