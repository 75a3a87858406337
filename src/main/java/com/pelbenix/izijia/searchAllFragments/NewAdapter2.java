/*
 * Feeds a RecyclerView with search result items, each drawn by one of four row layouts and opened
 * in a different screen when tapped. Items are added through setDatas and removed through clear.
 * Neither call notifies the view, so the caller must call notifyDataSetChanged afterwards.
 * getItemViewType turns each item's type string into a view type, and onCreateViewHolder inflates
 * the matching layout. onBindViewHolder fills in the title, author, up to two tags and the images,
 * then wires the row's tap to click. click picks a target activity from the item's channel string;
 * holder N serves view type N minus one.
 */
package com.pelbenix.izijia.searchAllFragments;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.AroundLineImageTextActivity;
import com.pelbenix.izijia.activity.LinesDetailImageTextActivity;
import com.pelbenix.izijia.activity.LinesDetailUserUploadActivity;
import com.pelbenix.izijia.activity.WebViewActivity;
import com.pelbenix.izijia.constant.iDriveConst;
import com.pelbenix.izijia.dfy.activity.DetailsActivity;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.yd.activity.CampDetailActivity;
import com.pelbenix.izijia.yhm.activity.AroundDesDetailActivity.AroundDesActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

class NewAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to start every detail activity from click; the fragment passes in its activity.
     */
    private Context mContext;
    /**
     * Holds every item shown. List order is row order, and each page's items are appended in the
     * order the pages arrive.
     */
    private ArrayList<hotEntity.hotContentEntity> datas =new ArrayList<>();

    public NewAdapter2(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Empties the list without notifying the RecyclerView; callers follow it with
     * notifyDataSetChanged, as the fragment does.
     */
    public void clear(){
        datas.clear();
    }

    /**
     * Returns the live list rather than a copy, so changes made through it alter what the adapter
     * shows.
     */
    public ArrayList<hotEntity.hotContentEntity> getData() {
        return datas;
    }

    /**
     * Appends rather than replaces, so successive pages add up; a fresh list needs clear first.
     * Passing null makes ArrayList.addAll throw.
     */
    public void setDatas(ArrayList<hotEntity.hotContentEntity> datas) {
        this.datas.addAll(datas);
    }

    /**
     * Picks the detail screen from the item's channel, parsed as an integer. 0 and 1 open two
     * detail activities with fixed type extras and the item id, and 2 opens DetailsActivity with
     * the id. 3 opens CampDetailActivity with id, title and an image, and 10 opens WebViewActivity
     * on the item's puburl. Any other number matches no case and nothing opens; a non-numeric
     * channel makes Integer.valueOf throw NumberFormatException.
     */
    private void click(final hotEntity.hotContentEntity item,View v) {
        switch (Integer.valueOf(item.getChannel())) {
            case 0:
                // The type is passed twice, as an int and as a string, under two different extra
                // keys.
                Intent intent = new Intent(mContext, LinesDetailUserUploadActivity.class);
                intent.putExtra(LinesDetailUserUploadActivity.EXTRA_ACT_TYPE,2);
                intent.putExtra(LinesDetailUserUploadActivity.EXTRA_MY_TYPE, "2");
                Log.e("LinesDetailUserUpload","onCreate: 点了目的地 =2");
                intent.putExtra(LinesDetailUserUploadActivity.EXTRA_LID, item.getId());
                // Sets a static field on another activity class rather than an intent extra, so
                // the value stays until something assigns that field again.
                LinesDetailImageTextActivity.EXTRA_ShareUrl = iDriveConst.Around_des_Share;
                mContext.startActivity(intent);
                break;
            case 1:
                Intent iposting = new Intent(mContext, AroundDesActivity.class);
                iposting.putExtra(LinesDetailUserUploadActivity.EXTRA_LID, item.getId());
                iposting.putExtra(AroundDesActivity.EXTRA_ACT_TYPE, 1);
                iposting.putExtra(AroundDesActivity.EXTRA_MY_TYPE, "1");
                // Same static-field pattern as channel 0, but on AroundLineImageTextActivity and
                // with the other share constant.
                AroundLineImageTextActivity.EXTRA_ShareUrl = iDriveConst.Around_Share;
                mContext.startActivity(iposting);
                break;
            case 2:
                Intent i1 = new Intent(mContext, DetailsActivity.class);
                i1.putExtra("id", item.getId());
                mContext.startActivity(i1);
                break;
            // Reads the clicked view's tag as the image extra. Only the three-image holder sets
            // that tag, to its first image URL, right before calling click; otherwise the item's
            // first image URL is used.
            case 3:                              //露营
                Intent i2 = new Intent(mContext, CampDetailActivity.class);
                i2.putExtra("id", item.getId());
                i2.putExtra("title", item.getTitle());
                i2.putExtra("img", v.getTag() != null ? v.getTag().toString() : item.getImages().split(",")[0]);
                mContext.startActivity(i2);
                break;
            case 10:
                // Opens the item's published URL in WebViewActivity, passed on as given.
                Intent i9=new Intent(mContext, WebViewActivity.class);
                i9.putExtra("url",item.getPuburl());
                mContext.startActivity(i9);
                break;
        }
    }
    /**
     * Splits tags and images on commas once per bind; e.g. tags "hot,new,camp" gives three entries
     * and images "u1,u2" gives two. Rows are rebound when reused, so each branch resets tag
     * visibility, images and the click listener instead of relying on what the row showed before.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final hotEntity.hotContentEntity item =datas.get(position);
        String[] Tags = item.getTags().split(",");
        final String[] imageArray = item.getImages().split(",");
        // At most one branch matches, since no holder class extends another.
        if(holder instanceof NewHotViewHolder1){

            ((NewHotViewHolder1) holder).tltle_tv1.setText(item.getTitle());
            ((NewHotViewHolder1) holder).comefrom_tv.setText(item.getAuthor());
            ArrayList<TextView> tvlist = new ArrayList<>();
            tvlist.add(((NewHotViewHolder1) holder).tag1);
            tvlist.add(((NewHotViewHolder1) holder).tag2);
            Log.e("bq", "onBindViewHolder: cd " + Tags.length);
            // Shows at most two tags. With "hot,new,camp" count is 2, so tag1 reads hot and tag2
            // reads new; with "hot" count is 1 and the loop below hides tag2.
            int count = Tags.length > 2 ? 2 :Tags.length;
            for (int i = 0; i <count; i++) {
                tvlist.get(i).setText(Tags[i]);
                tvlist.get(i).setVisibility(View.VISIBLE);

            }
            // Hides the tag views beyond count so a reused row does not keep tags from an earlier
            // item.
            for (int i = count; i < tvlist.size(); i++) {
                tvlist.get(i).setVisibility(View.GONE);
            }
            // Shows only the first image URL, with display options built around default_img_large.
            ImageLoader.getInstance().displayImage(imageArray[0], ((NewHotViewHolder1) holder).image1, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
            ((NewHotViewHolder1) holder).ItemLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The listener captures the item from this bind. A later rebind replaces the
                    // listener, so a tap uses the item currently shown.
                    click(item,v);
                }
            });
        }
        // Binds the same way as the first branch, into image2 and ItemLayout2.
        if(holder instanceof NewHotViewHolder2){        //模块2 ，单张图
            ((NewHotViewHolder2) holder).tltle_tv2.setText(item.getTitle());
            ((NewHotViewHolder2) holder).comefrom_tv.setText(item.getAuthor());
            ArrayList<TextView> tvlist = new ArrayList<>();
            tvlist.add(((NewHotViewHolder2) holder).tag1);
            tvlist.add(((NewHotViewHolder2) holder).tag2);
            int count = Tags.length > 2 ? 2 :Tags.length;
            for (int i = 0; i <count; i++) {
                tvlist.get(i).setText(Tags[i]);
                tvlist.get(i).setVisibility(View.VISIBLE);

            }
            for (int i = count; i < tvlist.size(); i++) {
                tvlist.get(i).setVisibility(View.GONE);
            }


            ImageLoader.getInstance().displayImage(imageArray[0], ((NewHotViewHolder2) holder).image2, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
            ((NewHotViewHolder2) holder).ItemLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    click(item,v);
                }
            });
        }
        // Tags are bound as in the other branches, then one image goes into each of the three
        // views.
        if (holder instanceof NewHotViewHolder3){              //模块3 ，三张图
            ((NewHotViewHolder3) holder).tltle_tv3.setText(item.getTitle());
            ((NewHotViewHolder3) holder).comefrom_tv.setText(item.getAuthor());
            ArrayList<TextView> tvlist = new ArrayList<>();
            ArrayList<ImageView> imagelist = new ArrayList<>();
            imagelist.add(((NewHotViewHolder3) holder).image3_1);
            imagelist.add(((NewHotViewHolder3) holder).image3_2);
            imagelist.add(((NewHotViewHolder3) holder).image3_3);
            tvlist.add(((NewHotViewHolder3) holder).tag1);
            tvlist.add(((NewHotViewHolder3) holder).tag2);
            Log.e("rm", "onBindViewHolder: "+item.getTitle());
            int count = Tags.length > 2 ? 2 :Tags.length;
            for (int i = 0; i <count; i++) {
                tvlist.get(i).setText(Tags[i]);
                tvlist.get(i).setVisibility(View.VISIBLE);


            }
            for (int i = count; i < tvlist.size(); i++) {
                tvlist.get(i).setVisibility(View.GONE);
            }
            Log.e("rm", "onBindViewHolder: strAry2[i] "+imageArray.length );
            Log.e("rm", "onBindViewHolder: imageviews size "+imagelist.size() );

                // A view with no matching URL is given a null URI so it does not keep an earlier
                // image.
                    for (int i = 0; i < imagelist.size(); i++) {
                        // With images "u1,u2", view 0 gets u1, view 1 gets u2 and view 2 gets
                        // null. A fourth URL would be ignored, since only three views exist.
                        ImageLoader.getInstance().displayImage(i < imageArray.length ? imageArray[i] : null,imagelist.get(i), iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
                    }



            ((NewHotViewHolder3) holder).ItemLayout3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setTag(imageArray[0]);
                    click(item,v);
                }
            });
        }
        // Binds like the single-image branch, into image4 and ItemLayout4.
        if(holder instanceof  NewHotViewHolder4){        //模块4
            ((NewHotViewHolder4) holder).tltle_tv4.setText(item.getTitle());
            ((NewHotViewHolder4) holder).comefrom_tv.setText(item.getAuthor());
            ArrayList<TextView> tvlist = new ArrayList<>();
            tvlist.add(((NewHotViewHolder4) holder).tag1);
            tvlist.add(((NewHotViewHolder4) holder).tag2);
            int count = Tags.length > 2 ? 2 :Tags.length;
            for (int i = 0; i <count; i++) {
                tvlist.get(i).setText(Tags[i]);
                tvlist.get(i).setVisibility(View.VISIBLE);

            }
            for (int i = count; i < tvlist.size(); i++) {
                tvlist.get(i).setVisibility(View.GONE);
            }
            ImageLoader.getInstance().displayImage(imageArray[0], ((NewHotViewHolder4) holder).image4, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
            ((NewHotViewHolder4) holder).ItemLayout4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    click(item,v);
                }
            });
        }
    }

    /**
     * Maps view types 0 to 3 to the four row layouts and holders. Inflating with attachToRoot
     * false lets the RecyclerView attach the row itself while the parent's layout params still
     * apply.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder mViewholder=null;
        if(viewType==0){
            View v0 = LayoutInflater.from(parent.getContext()).inflate(R.layout.hot_new_item_layout1, parent, false);
            mViewholder =new NewHotViewHolder1(v0);
        }else if(viewType==1){
            View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.hot_new_item_layout2, parent, false);
            mViewholder=new NewHotViewHolder2(v1);
        }else if(viewType==2){
            View v2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.hot_new_item_layout3, parent, false);
            mViewholder=new NewHotViewHolder3(v2);
        }else if(viewType==3){
            View v3 = LayoutInflater.from(parent.getContext()).inflate(R.layout.hot_new_item_layout4, parent, false);
            mViewholder=new NewHotViewHolder4(v3);

        }

        return mViewholder;
    }

    /**
     * Parses the item's type string; type "2" yields 2, which onCreateViewHolder turns into the
     * three-image holder. This value is separate from the channel that click uses.
     */
    @Override
    public int getItemViewType(int position) {

        return Integer.valueOf(datas.get(position).getType())  ;

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
    /**
     * Looks up only the first layout's views, by their item_type0 ids. The shared comefrom_tv,
     * tag1 and tag2 ids are found inside this row, so each holder gets its own views.
     */
    public class NewHotViewHolder1 extends RecyclerView.ViewHolder{        //定义模块1 holder
        private RelativeLayout ItemLayout1;
        private TextView tltle_tv1;
        private TextView comefrom_tv;
        private TextView tag1,tag2;
        private ImageView image1;
        private RelativeLayout ItemLayout2;
        private RelativeLayout ItemLayout3;
        private RelativeLayout ItemLayout4;
        private ImageView image2;
        private  ImageView image3_1,image3_2,image3_3;
        private TextView tltle_tv2;
        private TextView tltle_tv3;
        private TextView tltle_tv4;
        private ImageView image4;

        public NewHotViewHolder1(View itemView) {
            super(itemView);
             ItemLayout1=(RelativeLayout) itemView.findViewById(R.id.item_type0);
            tltle_tv1 = (TextView) itemView.findViewById(R.id.item_type0_title);
            comefrom_tv =(TextView) itemView.findViewById(R.id.comefrom_tv);
            tag1 = (TextView) itemView.findViewById(R.id.tag1);
            tag2 = (TextView) itemView.findViewById(R.id.tag2);
            image1 = (ImageView) itemView.findViewById(R.id.item_type0_img);

        }

    }
    /**
     * Holder for view type 1, reading the item_type1 ids.
     */
    public class NewHotViewHolder2 extends RecyclerView.ViewHolder {        //定义模块 2
        private RelativeLayout ItemLayout2;
        private TextView tltle_tv2;
        private TextView comefrom_tv;
        private TextView tag1,tag2;
        private ImageView image2;
        private RelativeLayout ItemLayout1;
        private RelativeLayout ItemLayout3;
        private RelativeLayout ItemLayout4;
        private  ImageView image3_1,image3_2,image3_3;
        private ImageView image1;
        private TextView tltle_tv1;
        private TextView tltle_tv3;
        private TextView tltle_tv4;
        private ImageView image4;

        public NewHotViewHolder2(View itemView) {
            super(itemView);
            ItemLayout2=(RelativeLayout) itemView.findViewById(R.id.item_type1);
            tltle_tv2 = (TextView) itemView.findViewById(R.id.item_type1_title);
            comefrom_tv =(TextView) itemView.findViewById(R.id.comefrom_tv);
            tag1 = (TextView) itemView.findViewById(R.id.tag1);
            tag2 = (TextView) itemView.findViewById(R.id.tag2);
            image2 = (ImageView) itemView.findViewById(R.id.item_type1_img);
        }
    }
    /**
     * Holder for view type 2. Its three image views come from item_type2_imag1 to imag3, in the
     * order the bind loop fills them.
     */
    public class NewHotViewHolder3 extends RecyclerView.ViewHolder{        //定义模块3
        private RelativeLayout ItemLayout3;
        private TextView tltle_tv3;
        private TextView comefrom_tv;
        private TextView tag1,tag2;
        private  ImageView image3_1,image3_2,image3_3;
        private RelativeLayout ItemLayout1;
        private ImageView image1;
        private TextView tltle_tv1;
        private RelativeLayout ItemLayout2;
        private TextView tltle_tv2;
        private ImageView image2;
        private RelativeLayout ItemLayout4;
        private TextView tltle_tv4;
        private ImageView image4;


        public NewHotViewHolder3(View itemView) {
            super(itemView);
            ItemLayout3=(RelativeLayout) itemView.findViewById(R.id.item_type2);
            tltle_tv3 = (TextView) itemView.findViewById(R.id.item_type2_title);
            comefrom_tv =(TextView) itemView.findViewById(R.id.comefrom_tv);
            tag1 = (TextView) itemView.findViewById(R.id.tag1);
            tag2 = (TextView) itemView.findViewById(R.id.tag2);
            image3_1 = (ImageView) itemView.findViewById(R.id.item_type2_imag1);
            image3_2 = (ImageView) itemView.findViewById(R.id.item_type2_imag2);
            image3_3 = (ImageView) itemView.findViewById(R.id.item_type2_imag3);
        }
    }
    /**
     * Holder for view type 3, reading the item_type3 ids.
     */
    public class NewHotViewHolder4 extends RecyclerView.ViewHolder{      //定义模块4
        private RelativeLayout ItemLayout4;
        private TextView tltle_tv4;
        private TextView comefrom_tv;
        private TextView tag1,tag2;
        private ImageView image4;
        private RelativeLayout ItemLayout1;
        private RelativeLayout ItemLayout2;
        private RelativeLayout ItemLayout3;
        private  ImageView image3_1,image3_2,image3_3;
        private ImageView image1;
        private ImageView image2;
        private TextView tltle_tv1;
        private TextView tltle_tv2;
        private TextView tltle_tv3;


        public NewHotViewHolder4(View itemView) {
            super(itemView);
            ItemLayout4=(RelativeLayout) itemView.findViewById(R.id.item_type3);
            tltle_tv4 = (TextView) itemView.findViewById(R.id.item_type3_title);
            comefrom_tv =(TextView) itemView.findViewById(R.id.comefrom_tv);
            tag1 = (TextView) itemView.findViewById(R.id.tag1);
            tag2 = (TextView) itemView.findViewById(R.id.tag2);
            image4 = (ImageView) itemView.findViewById(R.id.item_type3_img);
        }
    }
}
