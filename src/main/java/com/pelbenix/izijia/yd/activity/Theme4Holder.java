/*
 * Caches the child views of one RecyclerView row in public fields, so binding code can reach the
 * two title texts, eight images and four linear layouts without searching the view tree on each
 * bind.
 */
package com.pelbenix.izijia.yd.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbenix.izijia.R;

class Theme4Holder extends RecyclerView.ViewHolder {
    public ImageView image;
    public RelativeLayout ItemLayout1;
    public TextView tltle_tv1, tltle_tv2;
    public ImageView image1, image2, image3, image4, image5, image6, image7;
    public LinearLayout ll1, ll2, ll3, ll4;

    /**
     * Every lookup runs once, here, when the holder is created. Any listed id that is missing from
     * the inflated row layout leaves its field null, so the row passed in must contain all of
     * these ids.
     */
    public Theme4Holder(View Item1) {
        super(Item1);
        tltle_tv1 = (TextView) Item1.findViewById(R.id.camp_feture_title);
        tltle_tv2 = (TextView) Item1.findViewById(R.id.camp_feture_txt);

        image1 = (ImageView) Item1.findViewById(R.id.camp_feture_img1);
        image2 = (ImageView) Item1.findViewById(R.id.camp_feture_img2);
        image3 = (ImageView) Item1.findViewById(R.id.camp_feture_img3);
        image4 = (ImageView) Item1.findViewById(R.id.camp_feture_img4);

        image = (ImageView) Item1.findViewById(R.id.camp_feture_img);
        image5 = (ImageView) Item1.findViewById(R.id.camp_feture_img5);
        image6 = (ImageView) Item1.findViewById(R.id.camp_feture_img6);
        image7 = (ImageView) Item1.findViewById(R.id.camp_feture_img7);

        ll1 = (LinearLayout) Item1.findViewById(R.id.ll);
        ll2 = (LinearLayout) Item1.findViewById(R.id.ll2);
        ll3 = (LinearLayout) Item1.findViewById(R.id.ll3);
        ll4 = (LinearLayout) Item1.findViewById(R.id.ll4);

    }
}
