/*
 * Shows a tag picker and sends the picked tag back over RxBus. onCreate reads the current tag from
 * the "tagType" extra and binds the views. init then creates a MicroTagPresenter that fills the
 * hot-tag rows and the grouped list. A pick can arrive three ways: a hot-tag click calls
 * selectHotTag directly, a string posted on TAG_SELECT gets a "_" suffix first, and the no-limit
 * button sends an empty string. Each path posts on "TAG_TYPE" and closes the screen, and onDestroy
 * drops the TAG_SELECT subscription.
 */
package com.pelbenix.izijia.microdrive.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.microdrive.utils.RxBus;
import com.pelbenix.izijia.view.XCFlowLayout;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

public class MicroTagActivity extends AppCompatActivity implements MicroTagContract.View {


    //RxBus标记
    public static final String TAG_SELECT = "TAG_SELECT";

    //返回按钮
    private ImageView backImage;

    private MicroTagContract.Presenter mPresenter;

    //热门标签
    private XCFlowLayout hotXCFlow;

    //全部
    private RecyclerView groupRecyclerView;

    private Observable<String> mObservable;

    /**
     * Current tag given by the caller; an empty value means the no-limit option is the selected
     * one.
     */
    private String tagType = "";

    //无限制按钮
    private RelativeLayout noLimitTypeLayout;

    //标签选中图片
    private ImageView selectIcon;

    //热门标签layout
    private LinearLayout tagLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_micro_tag_layout);
        // This is null when the extra is absent, and TextUtils.isEmpty in init treats null like an
        // empty string.
        tagType = getIntent().getStringExtra("tagType");
        initView();
        // initView must run first because init uses the views it binds.
        init();
    }

    /**
     * 初始化
     */
    private void initView() {

        backImage=findViewById(R.id.micro_tag_back_id);
        hotXCFlow = findViewById(R.id.hot_tag_xlayout);
        groupRecyclerView = findViewById(R.id.tag_list);
        noLimitTypeLayout = findViewById(R.id.shape_micro_tag_id);
        selectIcon = findViewById(R.id.micro_tag_select_icon);
        tagLayout = findViewById(R.id.hot_tag_layout);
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
        // mPresenter is still null here, so setPresenter builds the MicroTagPresenter that loadTag
        // on the next line needs.
        setPresenter(mPresenter);
        mPresenter.loadTag(this, hotXCFlow, tagLayout, groupRecyclerView, tagType);

        mObservable = RxBus.getInstance().register(TAG_SELECT);
        mObservable.subscribe(new Consumer<String>() {
            @Override
            public void accept(String string) throws Exception {
                // The "_" is appended before passing the value on. MicroTagPresenter.initHotTag
                // treats any type containing "_" as matching no hot tag.
                selectHotTag(string + "_");
            }
        });

        // With an empty type, the no-limit button gets the selected background and keeps its check
        // icon visible. Otherwise it is drawn unselected and the icon is hidden.
        if (TextUtils.isEmpty(tagType)) {
            noLimitTypeLayout.setBackground(getResources().getDrawable(R.drawable.shape_micro_tag_select));
        } else {
            noLimitTypeLayout.setBackground(getResources().getDrawable(R.drawable.shape_micro_tag_normal));
            selectIcon.setVisibility(View.GONE);
        }

        noLimitTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts an empty string on TAG_TYPE, the same value that marks this button as
                // selected when it comes in as tagType.
                selectHotTag("");
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the TAG_SELECT registration made in init.
        if (mObservable != null) {
            RxBus.getInstance().unregister(TAG_SELECT, mObservable);
        }
    }

    @Override
    public void setPresenter(MicroTagContract.Presenter presenter) {
        // A presenter is created only when null is passed; a non-null argument is ignored and
        // mPresenter is left unchanged.
        if (presenter == null) {
            mPresenter = new MicroTagPresenter(this);
        }
    }

    @Override
    public void selectHotTag(String tag) {
        // Every selection path ends here: the tag is broadcast first, then the screen closes.
        RxBus.getInstance().post("TAG_TYPE", tag);
        finish();
    }


}
