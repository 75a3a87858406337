/*
 * Holds the views of one route search result row, looked up once when the row is inflated so the
 * adapter can fill in the title, image and theme tag, and attach the tap handler, without
 * searching the layout on each bind.
 */
package com.pelbenix.izijia.mainfunction.SearchLineSpot;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbenix.izijia.R;

public class SearchLineViewHolder extends RecyclerView.ViewHolder{

    public TextView tvContent,tag;
    public ImageView tvImage;
    public RelativeLayout rl;


    public SearchLineViewHolder(View itemView) {
        super(itemView);

        tvContent = (TextView) itemView.findViewById(R.id.line_title);
        tvImage = (ImageView) itemView.findViewById(R.id.line_image);
        rl = (RelativeLayout) itemView.findViewById(R.id.lines_rl);
        tag = (TextView) itemView.findViewById(R.id.tag);
    }
}
