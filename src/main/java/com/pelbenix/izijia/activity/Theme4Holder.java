/*
 * Holds the views of one RecyclerView item, found once by id in the constructor so later binding
 * can set texts and images without searching the item view again.
 */
package com.pelbenix.izijia.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbenix.izijia.R;

class Theme4Holder extends RecyclerView.ViewHolder {
    public TextView tltle_tv2;
    public TextView tltle_tv1;
    public ImageView image1;
    public ImageView image2;
    public ImageView image3;
    public ImageView image4;
    public ImageView image;
    public ImageView image5;
    public ImageView image6;
    public ImageView image7;
    public LinearLayout ll1;
    public LinearLayout ll2;
    public LinearLayout ll3;
    public RelativeLayout ItemLayout1;



    public Theme4Holder(View Item) {
        super(Item);
        // Note the pairing: tltle_tv1 is the title view and tltle_tv2 the text view, the reverse
        // of their declared order; findViewById yields null for an id absent from the inflated
        // layout, and the cast then stores null.
        tltle_tv1 = (TextView) Item.findViewById(R.id.camp_feture_title);
        tltle_tv2 = (TextView) Item.findViewById(R.id.camp_feture_txt);
        image1= (ImageView) Item.findViewById(R.id.camp_feture_img1);
        image2= (ImageView) Item.findViewById(R.id.camp_feture_img2);
        image3= (ImageView) Item.findViewById(R.id.camp_feture_img3);
        image4= (ImageView) Item.findViewById(R.id.camp_feture_img4);
        image= (ImageView) Item.findViewById(R.id.camp_feture_img);
        image5= (ImageView) Item.findViewById(R.id.camp_feture_img5);
        image6= (ImageView) Item.findViewById(R.id.camp_feture_img6);

        image7= (ImageView) Item.findViewById(R.id.camp_feture_img7);

        // ll1 is looked up by the plain id ll, not ll1.
        ll1= (LinearLayout) Item.findViewById(R.id.ll);
        ll2= (LinearLayout) Item.findViewById(R.id.ll2);
        ll3 = (LinearLayout) Item.findViewById(R.id.ll3);

    }
}
