/*
 * Shows a list of image addresses one per page in a ViewPager, with a "current/total" counter
 * above it. Callers fill the public static list before starting the page. onCreate copies it into
 * mPhotos, and both the adapter and the counter read only that copy. The adapter builds a
 * full-size ImageView for each page and removes it when the pager lets that page go.
 */
package com.pelbenix.izijia.activity.line;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.trs.app.TRSFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 逐张浏览一天行程的照片。调用方打开前把图片地址放入静态字段 list。
 */
public class ListPhotoActivity extends TRSFragmentActivity {
    /**
     * Public and static, so whatever a caller left here remains until it is replaced.
     */
    public static List<String> list = new ArrayList<String>();

    private TextView mIndexView;
    private List<String> mPhotos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_photo);
        ActivityUtil.allActivity.add(this);
        // The copy fixes the photo count for this page; later changes to list do not change what
        // the pager shows, and a null list gives an empty pager.
        mPhotos = list == null ? new ArrayList<String>() : new ArrayList<String>(list);
        mIndexView = (TextView) findViewById(R.id.list_photo_index);
        findViewById(R.id.list_photo_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ViewPager pager = (ViewPager) findViewById(R.id.list_photo_pager);
        pager.setAdapter(new PhotoAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // The pager does not call onPageSelected for the first page, so the counter is set here.
        showIndex(0);
    }

    private void showIndex(int position) {
        // Turns the 0-based position into a 1-based counter: position 2 of 5 shows "3/5"; with no
        // photos it shows "暂无照片".
        mIndexView.setText(mPhotos.isEmpty() ? "暂无照片" : (position + 1) + "/" + mPhotos.size());
    }

    @Override
    protected void onDestroy() {
        ActivityUtil.allActivity.remove(this);
        super.onDestroy();
    }

    private class PhotoAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mPhotos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so a page matches its
            // key by identity.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(ListPhotoActivity.this);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Each address is passed to ImageLoader as it is, with default_img_large shown as the
            // placeholder.
            ImageLoader.getInstance().displayImage(mPhotos.get(position), image,
                    iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that the pager has let go, so only the pages it keeps stay
            // attached.
            container.removeView((View) object);
        }
    }
}
