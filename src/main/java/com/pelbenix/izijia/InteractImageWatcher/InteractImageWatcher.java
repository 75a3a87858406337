/*
 * Shows a full-screen, swipeable gallery of the images in an InfoDetailEntity received through the
 * launching Intent, opening at a chosen page. onCreate reads the entity and start index from the
 * Intent extras, then wires the pager, circle indicator and back button. The inner adapter builds
 * one zoomable PhotoView per media entry and loads its image through ImageLoader. The start index
 * is held in a static field, so it is shared by every instance of this screen.
 */
package com.pelbenix.izijia.InteractImageWatcher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.entity.InfoDetailEntity;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.photoview.PhotoView;
import com.pelbenix.izijia.view.FixedViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.trs.app.TRSFragmentActivity;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * @ClassName: InteractImageWatcher
 * @Description: 互动交流图片查看类
 */
public class InteractImageWatcher extends TRSFragmentActivity {

    private static String TAG = "InteractImageWatcher";

    /** 变量:互动交流的相册 **/
    public static String INTERACT_IMAGEENTITY = "InteractImageEntity";

    /** 变量:点击图片列表的选中图片位置[默认值为0] **/
    public static String INTERACT_PAGERINDEX = "InteractPageIndex";

    /** 控件:返回 **/
    private ImageView back;

    /** 控件:图片页面容器 **/
    private FixedViewPager mPagerImg;

    /** 控件:图片页面适配器 **/
    private MyInteractImageWatcherAdapter mAdapter;

    /** 控件:页码指示器 **/
    private CirclePageIndicator pageIndicator;

    /** 变量:当前上下文环境 **/
    private Context mContext;

    /** 变量:交互实体 **/
    private InfoDetailEntity entity;

    /** 变量:当前页码 **/
    private static int currentPageIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interactimagewatcher);
        mContext = this;
        // initDatas must run before initViews, because initViews reads the media list and the
        // start page that initDatas fills in.
        initDatas();
        initViews();
    }

    private void initDatas() {
        Intent intent = getIntent();
        if (intent != null) {
            entity = (InfoDetailEntity) intent.getSerializableExtra(INTERACT_IMAGEENTITY);
            // A missing index extra falls back to 0, so the gallery opens on the first image.
            currentPageIndex = intent.getIntExtra(INTERACT_PAGERINDEX, 0);
        }
    }

    private void initViews() {
        back = (ImageView) findViewById(R.id.image_back);
        mPagerImg = (FixedViewPager) findViewById(R.id.imagewatcher_pager);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.imagewatcher_pager_indicator);
        mAdapter = new MyInteractImageWatcherAdapter();
        mPagerImg.setAdapter(mAdapter);
        // The indicator is attached after the adapter is set, so it draws one dot per image.
        pageIndicator.setViewPager(mPagerImg);
        // Runs after setAdapter so the index refers to real pages; an index of 2 opens the third
        // image.
        mPagerImg.setCurrentItem(currentPageIndex);
        // The limit equals the image count, so pages stay built once created; with 5 images, up to
        // 5 pages on each side are kept.
        mPagerImg.setOffscreenPageLimit(entity.getMedias().size());

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /** 私有类:互动交流图片滚动适配器 **/
    class MyInteractImageWatcherAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // With no entity or no media list the count is 0 and the pager shows no pages.
            return entity != null && entity.getMedias() != null ? entity.getMedias().size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // 创建布局
            RelativeLayout rl = new RelativeLayout(mContext);
            rl.setGravity(Gravity.CENTER);
            PhotoView imgView = new PhotoView(mContext);
            imgView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // CENTER_INSIDE shrinks large images to fit the page without cropping and leaves
            // smaller ones at their own size.
            imgView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            rl.addView(imgView);

            // 绑定数据
            if (entity.getMedias().get(position) != null) {
                // A null media entry leaves a blank page; otherwise the image URL is loaded with
                // default_img_small passed to buildDisplayOption.
                ImageLoader.getInstance().displayImage(entity.getMedias().get(position).getImage(),
                        imgView, iDriveApplication.buildDisplayOption(R.drawable.default_img_small));
            }
            container.addView(rl);
            // The wrapper layout is returned as the page key, which is why isViewFromObject
            // compares by identity.
            return rl;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged call rebuild all pages instead of
            // reusing them.
            return android.support.v4.view.PagerAdapter.POSITION_NONE;
        }

        /**
         * Removes the same wrapper layout that instantiateItem added and returned for this
         * position.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewGroup) container).removeView((View) object);
        }

    }
}
