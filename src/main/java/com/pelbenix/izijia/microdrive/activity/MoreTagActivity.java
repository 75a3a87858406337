/*
 * Shows the tag lists in a screen whose picks are posted on "ADD_TAG". The presenter loads with an
 * empty type, so no tag with a non-empty name starts out highlighted. A tag clicked in the hot
 * rows, or a string posted on TAG_SELECT, goes through selectHotTag. selectHotTag posts it
 * unchanged and closes the screen, and onDestroy drops the TAG_SELECT subscription.
 */
package com.pelbenix.izijia.microdrive.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.microdrive.base.BaseActivity;
import com.pelbenix.izijia.microdrive.utils.RxBus;
import com.pelbenix.izijia.view.XCFlowLayout;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

public class MoreTagActivity extends BaseActivity implements MoreTagContract.View {


    //RxBus标记
    public static final String TAG_SELECT = "TAG_SELECT";

    //返回按钮
    private ImageView backImage;

    private MoreTagContract.Presenter mPresenter;

    //热门标签
    private XCFlowLayout hotXCFlow;

    //全部
    private RecyclerView groupRecyclerView;

    /**
     * Container that MoreTagPresenter clears and refills with rows of hot-tag buttons.
     */
    private LinearLayout hotLayout;

    private Observable<String> mObservable;

    //完成
    private TextView completeText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_tag_layout);
        initView();
        init();
    }

    /**
     * 初始化
     */
    private void initView() {

        backImage=findViewById(R.id.micro_tag_back_id);
        hotXCFlow = findViewById(R.id.hot_tag_xlayout);
        groupRecyclerView = findViewById(R.id.tag_list);
        completeText = findViewById(R.id.complete_tag_id);
        hotLayout=findViewById(R.id.hot_tag_layout);
        completeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 初始化加载数据
     */
    private void init() {
        // mPresenter is still null, so this creates the MoreTagPresenter that loadTag needs on the
        // next line.
        setPresenter(mPresenter);
        // With an empty type, only a tag whose name is empty could be highlighted.
        mPresenter.loadTag(this, hotXCFlow, hotLayout, groupRecyclerView,"");

        mObservable = RxBus.getInstance().register(TAG_SELECT);
        mObservable.subscribe(new Consumer<String>() {
            @Override
            public void accept(String string) throws Exception {
                // Unlike MicroTagActivity, the value is passed on as received, with no "_" suffix.
                selectHotTag(string);
            }
        });

    }

    @Override
    public void showLoadTag() {

    }

    @Override
    public void showLoadFinish() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the registration made in init.
        if (mObservable != null) {
            RxBus.getInstance().unregister(TAG_SELECT, mObservable);
        }
    }

    @Override
    public void setPresenter(MoreTagContract.Presenter presenter) {
        // A presenter is created only when null is passed; a non-null argument leaves mPresenter
        // unchanged.
        if (presenter == null) {
            mPresenter = new MoreTagPresenter(this);
        }
    }

    @Override
    public void selectHotTag(String tag) {
        // Broadcasts the picked tag on "ADD_TAG" and closes the screen; every pick path in this
        // screen ends here.
        RxBus.getInstance().post("ADD_TAG", tag);
        finish();
    }


}
