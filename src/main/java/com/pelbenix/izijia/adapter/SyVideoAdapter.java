/*
 * Lists self-drive travel videos (驾游视频) in a RecyclerView. Each row shows the title, creation
 * time, duration, comment count, like count and a cover image. Tapping a row opens
 * VideoWebViewActivity with the item's id, title and image plus a page address. Callers append
 * data with setDatasList and empty it with claer. Neither method notifies the RecyclerView.
 */
package com.pelbenix.izijia.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.VideoWebViewActivity;
import com.pelbenix.izijia.entity.SyVideoBean;
import com.pelbenix.izijia.iDriveApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾游视频适配器
 */
public class SyVideoAdapter extends RecyclerView.Adapter<SyVideoAdapter.videoViewHolder> {
    /**
     * Owned by the adapter and only ever appended to or fully cleared.
     */
    private List<SyVideoBean.Datas> datasList = new ArrayList<SyVideoBean.Datas>();
    private Context mContext;

    public SyVideoAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setDatasList(List<SyVideoBean.Datas> datasList) {
        // Copies the given elements into the adapter's list. A null argument throws.
        this.datasList.addAll(datasList);
    }

    public void claer() {
        // Clears every row without notifying, so the caller must trigger a refresh.
        datasList.clear();
    }

    @Override
    public videoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_item_layout, parent, false);
        return new videoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(videoViewHolder holder, int position) {
        final SyVideoBean.Datas item = datasList.get(position);
        holder.title.setText(item.getTITLE());
        // The view named tag shows the item's creation time.
        holder.tag.setText(item.getCRTIME());
        holder.time.setText(item.getDURATION());
        // Prefixing "" sends text to setText. If the getter returns an int, passing it directly
        // would select the setText overload that takes a string resource id.
        holder.message.setText("" + item.getCOMMENT_CNT());
        holder.great.setText("" + item.getZANNUM());
        ImageLoader.getInstance().displayImage(item.getIMAGE(), holder.background, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));

        holder.video_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, VideoWebViewActivity.class);
                // The id is sent as a String extra, separately from the url extra.
                intent.putExtra("id", "" + item.getID());
                intent.putExtra("title", item.getTITLE());
                intent.putExtra("img", item.getIMAGE());
                // The url extra is the same fixed page address for every item. Only the log line
                // below joins it with the item's id.
                intent.putExtra("url", "http://m.video-portal.example/video/wapvideoforAndroid.html?&videoid=");
                // Logs at error level under the tag "camp" each time a video row is tapped.
                Log.e("camp", "webView: url http://m.video-portal.example/video/wapvideoforAndroid.html?&videoid=" + item.getID());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datasList.size();
    }


    /**
     * video_ll is held as a plain View, so the click target can be any layout type in the XML.
     */
    public class videoViewHolder extends RecyclerView.ViewHolder {
        private TextView title, tag, time, message, great;
        private ImageView background;
        private View video_ll;

        public videoViewHolder(View convertView) {
            super(convertView);

            title = (TextView) convertView.findViewById(R.id.video_title_tv);
            tag = (TextView) convertView.findViewById(R.id.video_tag_tv);
            time = (TextView) convertView.findViewById(R.id.vodeo_time_tv);
            message = (TextView) convertView.findViewById(R.id.video_msg_tv);
            great = (TextView) convertView.findViewById(R.id.video_great_tv);
            background = (ImageView) convertView.findViewById(R.id.video_image);
            video_ll = convertView.findViewById(R.id.video_ll);

        }
    }
}
