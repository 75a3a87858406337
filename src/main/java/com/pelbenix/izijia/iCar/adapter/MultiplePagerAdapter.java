/*
 * Supplies ViewPager pages for a list of headline items, each 0.8 of the pager's width so part of
 * the next page shows. instantiateItem inflates a new view per position, fills it, adds it to the
 * container and returns the view itself as the page key. isViewFromObject matches that key by
 * identity, and destroyItem removes the same view. setmList swaps the list reference without
 * notifying, so the caller must call notifyDataSetChanged.
 */
package com.pelbenix.izijia.iCar.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.iCar.iCarBean.tripBean;
import com.pelbenix.izijia.iDriveApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.List;

public class MultiplePagerAdapter extends PagerAdapter {
    private List<tripBean.Toutiao> mList;
    private LayoutInflater layoutInflater;

    public void setmList(List<tripBean.Toutiao> mList) {
        this.mList = mList;
    }

    public MultiplePagerAdapter(Context context, List<tripBean.Toutiao> list) {
        mList = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The list given to the constructor or to setmList must be non-null.
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
    @Override
    public float getPageWidth(int position) {
        //设置ViewPager的宽度，返回0.~1
        return 0.8f;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        ViewPager vp = (ViewPager) container;
        vp.removeView(view);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View convertView = layoutInflater.inflate(R.layout.tirptop_layout, null);
        ImageView image = (ImageView) convertView.findViewById(R.id.tirp_top_image);
        TextView title = (TextView) convertView.findViewById(R.id.tirp_top_title);
        TextView date = (TextView) convertView.findViewById(R.id.tirp_top_date);
        TextView read = (TextView) convertView.findViewById(R.id.tirp_top_read);
        TextView great = (TextView) convertView.findViewById(R.id.tirp_top_great);
        // Only the first picture URL is shown, and an item with an empty pic list would make
        // get(0) throw.
        ImageLoader.getInstance().displayImage(mList.get(position).getPic().get(0), image, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
        title.setText(mList.get(position).getTitle());
        // SimpleDateFormat.format accepts a Date or a Number of milliseconds, so add_time must be
        // one of these. The trailing space in the pattern ends up in the shown text.
        String dateStr = new SimpleDateFormat("yyyy-MM-dd ").format(mList.get(position).getAdd_time());
        date.setText(dateStr);
        read.setText("浏览 " + mList.get(position).getHits());
        great.setText("点赞 " + mList.get(position).getZan());
        container.addView(convertView);
        return convertView;
    }
}
