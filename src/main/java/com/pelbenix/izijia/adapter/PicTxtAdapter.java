/*
 * Shows picture-and-text articles (图文) in a RecyclerView. Each row loads the item's image with
 * Universal Image Loader and fills in the title, creation time and up to two tags. Tapping the
 * picture area opens AWebViewActivity with the article's title, image, id and url. Callers append
 * pages with setDatasList and empty the list with clear. Neither method notifies the RecyclerView,
 * so the caller must ask for a refresh after changing the data.
 */
package com.pelbenix.izijia.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.portal.AWebViewActivity;
import com.pelbenix.izijia.entity.PicTxtBean;
import com.pelbenix.izijia.iDriveApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 图文
 */
public class PicTxtAdapter extends RecyclerView.Adapter<PicTxtAdapter.PicTxtHolder> {

    /**
     * The adapter owns this list. setDatasList appends to it instead of replacing it, so
     * successive pages pile up in the order they arrive.
     */
    private List<PicTxtBean.Datas> datasList = new ArrayList<PicTxtBean.Datas>();
    /**
     * Kept so the row click handler can build the Intent and start AWebViewActivity.
     */
    Context mContext;

    public PicTxtAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setDatasList(List<PicTxtBean.Datas> datasList) {
        // Copies the given elements into the adapter's own list, so later changes to the caller's
        // list do not reach the rows. A null argument throws here.
        this.datasList.addAll(datasList);
    }

    public void clear() {
        // Empties the rows without notifying the RecyclerView, so the caller has to call a notify
        // method afterwards.
        datasList.clear();
    }

    @Override
    public PicTxtHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pic_txt_item_layout, parent, false);
        return new PicTxtHolder(view);
    }

    @Override
    public void onBindViewHolder(PicTxtHolder holder, int position) {
        final PicTxtBean.Datas item = datasList.get(position);
        ImageLoader.getInstance().displayImage(item.getIMAGES(), holder.pic, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
        holder.title.setText(item.getDOCTITLE());
        holder.creatTime.setText(item.getCRTIME());
        // TAGS is split on commas, so "a,b,c" gives [a, b, c] and only the first two are shown,
        // while "a" gives [a]. A null TAGS throws here.
        List<String> result = Arrays.asList(item.getTAGS().split(","));
        // With fewer than two tags, tag2 is hidden. The else branch sets it back to VISIBLE
        // because a recycled holder may still carry GONE from an earlier row.
        if (result.size() < 2) {
            holder.tag1.setText(result.get(0));
            holder.tag2.setVisibility(View.GONE);
        } else {
            holder.tag1.setText(result.get(0));
            holder.tag2.setText(result.get(1));
            holder.tag2.setVisibility(View.VISIBLE);
        }

        // item is final so the listener captures this position's data. Each bind installs a new
        // listener that replaces the old one.
        holder.pic_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AWebViewActivity.class);
                intent.putExtra("title", item.getDOCTITLE());
                intent.putExtra("img", item.getIMAGES());
                // Concatenating with "" turns the id into a String, so the receiving activity
                // reads it as a string extra.
                intent.putExtra("id", "" + item.getDOCid());
                intent.putExtra("url", item.getDOCPUBURL());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datasList.size();
    }


    /**
     * Looks up the row's views once per inflated row, so binding does no findViewById calls.
     */
    public class PicTxtHolder extends RecyclerView.ViewHolder {
        private TextView title, tag1, tag2, creatTime;
        private ImageView pic;
        private RelativeLayout pic_rl;

        public PicTxtHolder(View contView) {
            super(contView);
            title = (TextView) contView.findViewById(R.id.pic_txt_tltle_tv);
            tag1 = (TextView) contView.findViewById(R.id.tag1);
            tag2 = (TextView) contView.findViewById(R.id.tag2);
            creatTime = (TextView) contView.findViewById(R.id.pic_txt_creattime_tv);
            pic = (ImageView) contView.findViewById(R.id.pic_txt_iamge);
            pic_rl = (RelativeLayout) contView.findViewById(R.id.pic_rl);
        }
    }
}
