/*
 * Feeds a RecyclerView with hot-content entries, picking one of four row layouts per entry and
 * opening a detail screen when a row is tapped. Each entry's type string, parsed as an int,
 * becomes the view type, and onCreateViewHolder maps it to a layout and holder class.
 * onBindViewHolder then splits the entry's comma-separated tags and image URLs, fills the holder's
 * title, author, up to two tags and its images through ImageLoader, and installs a click listener.
 * That listener hands the entry to click, which switches on the entry's channel string to build an
 * Intent and start an activity from the stored context.
 */
package com.pelbenix.izijia.fragment;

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
     * Used both to build and to start every Intent in click.
     */
    private Context mContext;
    /**
     * Backing list owned by the adapter; getData returns this same list object, so changes made
     * through it change what the adapter shows.
     */
    private ArrayList<hotEntity.hotContentEntity> datas=new ArrayList<>();

    public NewAdapter2(Context mContext) {
        super();
        this.mContext=mContext;
    }
    /**
     * Empties the list without notifying the RecyclerView; the caller must call a notify method
     * afterwards so the view does not ask to bind rows that no longer exist.
     */
    public void clear() {
        datas.clear();
    }
    public ArrayList<hotEntity.hotContentEntity> getData(){
        return datas;
    }
    /**
     * Appends to the current entries rather than replacing them, so a full refresh needs clear
     * first; like clear, it sends no change notification.
     */
    public void setDatas(ArrayList<hotEntity.hotContentEntity> data) {
        this.datas.addAll(data);
    }

    /**
     * Holder for view type 0. Every holder class declares the same fields, but this constructor
     * looks up only ItemLayout1, tltle_tv1, comefrom_tv, tag1, tag2 and image1, and the rest stay
     * null; onBindViewHolder touches only these.
     */
    public class NewHotViewHolder1 extends RecyclerView.ViewHolder{
        private RelativeLayout ItemLayout1;
        private RelativeLayout ItemLayout2;
        private RelativeLayout ItemLayout3;
        private RelativeLayout ItemLayout4;
        private TextView tltle_tv1;
        private ImageView image1;
        private TextView tag1;
        private TextView tag2;
        private TextView tltle_tv2;
        private ImageView image2;
        private TextView tltle_tv3;
        private ImageView image3_1;
        private ImageView image3_2;
        private ImageView image3_3;
        private TextView tltle_tv4;
        private ImageView image4;
        private TextView comefrom_tv;
        public NewHotViewHolder1(View Item){
            super(Item);
            ItemLayout1=(RelativeLayout)Item.findViewById(R.id.item_type0);
            tltle_tv1=(TextView)Item.findViewById(R.id.item_type0_title);
            comefrom_tv=(TextView)Item.findViewById(R.id.comefrom_tv);
            tag1=(TextView)Item.findViewById(R.id.tag1);
            tag2=(TextView)Item.findViewById(R.id.tag2);
            image1=(ImageView)Item.findViewById(R.id.item_type0_img);
        }
    }
    /**
     * Holder for view type 1; only ItemLayout2, tltle_tv2, comefrom_tv, tag1, tag2 and image2 are
     * looked up.
     */
    public class NewHotViewHolder2 extends RecyclerView.ViewHolder{
        private RelativeLayout ItemLayout1;
        private RelativeLayout ItemLayout2;
        private RelativeLayout ItemLayout3;
        private RelativeLayout ItemLayout4;
        private TextView tltle_tv1;
        private ImageView image1;
        private TextView tag1;
        private TextView tag2;
        private TextView tltle_tv2;
        private ImageView image2;
        private TextView tltle_tv3;
        private ImageView image3_1;
        private ImageView image3_2;
        private ImageView image3_3;
        private TextView tltle_tv4;
        private ImageView image4;
        private TextView comefrom_tv;
        public NewHotViewHolder2(View Item){
            super(Item);
            ItemLayout2=(RelativeLayout)Item.findViewById(R.id.item_type1);
            tltle_tv2=(TextView)Item.findViewById(R.id.item_type1_title);
            comefrom_tv=(TextView)Item.findViewById(R.id.comefrom_tv);
            tag1=(TextView)Item.findViewById(R.id.tag1);
            tag2=(TextView)Item.findViewById(R.id.tag2);
            image2=(ImageView)Item.findViewById(R.id.item_type1_img);
        }
    }
    /**
     * Holder for view type 2, the only one with three image views; the tag and author ids are
     * shared with the other layouts.
     */
    public class NewHotViewHolder3 extends RecyclerView.ViewHolder{
        private RelativeLayout ItemLayout1;
        private RelativeLayout ItemLayout2;
        private RelativeLayout ItemLayout3;
        private RelativeLayout ItemLayout4;
        private TextView tltle_tv1;
        private ImageView image1;
        private TextView tag1;
        private TextView tag2;
        private TextView tltle_tv2;
        private ImageView image2;
        private TextView tltle_tv3;
        private ImageView image3_1;
        private ImageView image3_2;
        private ImageView image3_3;
        private TextView tltle_tv4;
        private ImageView image4;
        private TextView comefrom_tv;
        public NewHotViewHolder3(View Item){
            super(Item);
            ItemLayout3=(RelativeLayout) Item.findViewById(R.id.item_type2);
            tltle_tv3=(TextView) Item.findViewById(R.id.item_type2_title);
            comefrom_tv=(TextView)Item.findViewById(R.id.comefrom_tv);
            tag1=(TextView)Item.findViewById(R.id.tag1);
            tag2=(TextView)Item.findViewById(R.id.tag2);
            image3_1=(ImageView) Item.findViewById(R.id.item_type2_imag1);
            image3_2=(ImageView) Item.findViewById(R.id.item_type2_imag2);
            image3_3=(ImageView) Item.findViewById(R.id.item_type2_imag3);
        }
    }
    /**
     * Holder for view type 3; only ItemLayout4, tltle_tv4, comefrom_tv, tag1, tag2 and image4 are
     * looked up.
     */
    public class NewHotViewHolder4 extends RecyclerView.ViewHolder{
        private RelativeLayout ItemLayout1;
        private RelativeLayout ItemLayout2;
        private RelativeLayout ItemLayout3;
        private RelativeLayout ItemLayout4;
        private TextView tltle_tv1;
        private ImageView image1;
        private TextView tag1;
        private TextView tag2;
        private TextView tltle_tv2;
        private ImageView image2;
        private TextView tltle_tv3;
        private ImageView image3_1;
        private ImageView image3_2;
        private ImageView image3_3;
        private TextView tltle_tv4;
        private ImageView image4;
        private TextView comefrom_tv;
        public NewHotViewHolder4(View Item){
            super(Item);
            ItemLayout4=(RelativeLayout)Item.findViewById(R.id.item_type3);
            tltle_tv4=(TextView)Item.findViewById(R.id.item_type3_title);
            comefrom_tv=(TextView)Item.findViewById(R.id.comefrom_tv);
            tag1=(TextView)Item.findViewById(R.id.tag1);
            tag2=(TextView)Item.findViewById(R.id.tag2);
            image4=(ImageView)Item.findViewById(R.id.item_type3_img);
        }
    }
    /**
     * Opens the screen for an entry by parsing its channel string as an integer. Channels 0 and 1
     * open two kinds of destination detail, 2 opens DetailsActivity, 3 the camp detail and 10 a
     * web page. Any other channel starts nothing, and a non-numeric channel throws
     * NumberFormatException. The view is read only for channel 3.
     */
    private void click(hotEntity.hotContentEntity hotContentEntity, View v){
        final  hotEntity.hotContentEntity item=hotContentEntity;
        switch (Integer.valueOf(item.getChannel())){
            case 0://目的地
                Intent intent0=new Intent(mContext,LinesDetailUserUploadActivity.class);
                intent0.putExtra(LinesDetailUserUploadActivity.EXTRA_ACT_TYPE,2);
                intent0.putExtra(LinesDetailUserUploadActivity.EXTRA_MY_TYPE,"2");
                Log.e("LinesDetailUserUpload", "onCreate: 点了目的地 =2");
                intent0.putExtra(LinesDetailUserUploadActivity.EXTRA_LID, item.getId());
                // Assigns a static field on LinesDetailImageTextActivity instead of an Intent
                // extra, so the value stays for that class until something reassigns it.
                LinesDetailImageTextActivity.EXTRA_ShareUrl = iDriveConst.Around_des_Share;
                mContext.startActivity(intent0);
                break;
            case 1:
                Intent intent1=new Intent(mContext,AroundDesActivity.class);
                intent1.putExtra(LinesDetailUserUploadActivity.EXTRA_LID, item.getId());
                intent1.putExtra(AroundDesActivity.EXTRA_ACT_TYPE,1);
                intent1.putExtra(AroundDesActivity.EXTRA_MY_TYPE,"1");
                // Same static-field pattern, here on AroundLineImageTextActivity.
                AroundLineImageTextActivity.EXTRA_ShareUrl = iDriveConst.Around_Share;
                mContext.startActivity(intent1);
                break;
            case 2:
                Intent intent2=new Intent(mContext, DetailsActivity.class);
                intent2.putExtra("id",item.getId());
                mContext.startActivity(intent2);
                break;
            case 3:
                Intent intent3=new Intent(mContext, CampDetailActivity.class);
                intent3.putExtra("id",item.getId());
                intent3.putExtra("title",item.getTitle());
                // The image extra is read from the clicked view's tag. Only the type-2 row
                // listener sets that tag before calling click; otherwise the item's first image
                // URL is used.
                intent3.putExtra("img",v.getTag()!=null?v.getTag().toString():item.getImages().split(",")[0]);
                mContext.startActivity(intent3);
                break;
            case 10://WebView
                Intent intent10=new Intent(mContext, WebViewActivity.class);
                intent10.putExtra("url",item.getPuburl());
                intent10.putExtra("title",item.getTitle());
                // Unlike the other cases, the whole comma-separated images string is passed, not
                // just its first URL.
                intent10.putExtra("img", item.getImages());
                mContext.startActivity(intent10);
                break;
        }
    };

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Captured as final so each click listener below keeps the entry bound at this position;
        // the listener is replaced on the next bind.
        final hotEntity.hotContentEntity item=datas.get(position);
        // Tags and images arrive as comma-separated strings; for example, tags "a,b,c" split into
        // three strings, of which only the first two can be shown.
        final String[] strAry=item.getTags().split(",");
        final String[] strAry2=item.getImages().split(",");
        // These four checks are separate ifs, but a holder is an instance of just one of the
        // classes, so only one branch runs.
        if(holder instanceof NewHotViewHolder1){
            ((NewHotViewHolder1) holder).tltle_tv1.setText(item.getTitle());
            ((NewHotViewHolder1) holder).comefrom_tv.setText(item.getAuthor());
            ArrayList<TextView> tagList=new ArrayList<>();
            tagList.add(((NewHotViewHolder1) holder).tag1);
            tagList.add(((NewHotViewHolder1) holder).tag2);
            Log.e("bq", "onBindViewHolder: cd "+strAry.length);
            // Caps the shown tags at the two tag views: "a,b,c" gives cd 2 and shows both, while
            // "a" gives cd 1, shows tag1 and leaves tag2 to the hiding loop.
            int cd=strAry.length>2?2:strAry.length;
            for(int i=0;i<cd;i++){
                tagList.get(i).setText(strAry[i]);
                tagList.get(i).setVisibility(View.VISIBLE);
            }
            // Hiding the unused tag views is needed because holders are recycled; a tag shown for
            // an earlier entry would otherwise stay visible with its old text.
            for(int i=cd;i<tagList.size();i++){
                tagList.get(i).setVisibility(View.GONE);
            }
            // This layout shows only the first image URL.
            ImageLoader.getInstance().displayImage(strAry2[0], ((NewHotViewHolder1) holder).image1,
                    iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
            ((NewHotViewHolder1) holder).ItemLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    click(item,view);
                }
            });
        }

        if(holder instanceof NewHotViewHolder2){
            ((NewHotViewHolder2) holder).tltle_tv2.setText(item.getTitle());
            ((NewHotViewHolder2) holder).comefrom_tv.setText(item.getAuthor());
            ArrayList<TextView> tagList=new ArrayList<>();
            tagList.add(((NewHotViewHolder2) holder).tag1);
            tagList.add(((NewHotViewHolder2) holder).tag2);
            int cd=strAry.length>2?2:strAry.length;
            for(int i=0;i<cd;i++){
                tagList.get(i).setText(strAry[i]);
                tagList.get(i).setVisibility(View.VISIBLE);
            }
            for(int i=cd;i<tagList.size();i++){
                tagList.get(i).setVisibility(View.GONE);
            }
            ImageLoader.getInstance().displayImage(strAry2[0], ((NewHotViewHolder2) holder).image2,
                    iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
            ((NewHotViewHolder2) holder).ItemLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    click(item,view);
                }
            });
        }

        // Type-2 rows show up to three images instead of one, and their click also passes an image
        // URL.
        if(holder instanceof NewHotViewHolder3){
            ((NewHotViewHolder3) holder).tltle_tv3.setText(item.getTitle());
            ((NewHotViewHolder3) holder).comefrom_tv.setText(item.getAuthor());
            ArrayList<TextView> tagList=new ArrayList<TextView>();
            ArrayList<ImageView> imgList=new ArrayList<ImageView>();
            imgList.add(((NewHotViewHolder3) holder).image3_1);
            imgList.add(((NewHotViewHolder3) holder).image3_2);
            imgList.add(((NewHotViewHolder3) holder).image3_3);
            tagList.add(((NewHotViewHolder3) holder).tag1);
            tagList.add(((NewHotViewHolder3) holder).tag2);
            Log.e("rm", "onBindViewHolder: "+item.getTitle());
            int cd=strAry.length>2?2:strAry.length;
            for(int i=0;i<cd;i++){
                tagList.get(i).setText(strAry[i]);
                tagList.get(i).setVisibility(View.VISIBLE);
            }
            for(int i=cd;i<tagList.size();i++){
                tagList.get(i).setVisibility(View.GONE);
            }
            Log.e("rm", "onBindViewHolder: strAry2[i] "+strAry2.length );
            Log.e("rm", "onBindViewHolder: imageviews size "+imgList.size() );
            // The loop indexes strAry2 by image-view position (0..2); an image view with no
            // matching URL is given a null URI so it does not keep an earlier image.
            for(int i=0;i<imgList.size();i++){
                // For example, images "u1,u2" load u1 and u2 into the first two views, and the
                // third gets null.
                ImageLoader.getInstance().displayImage(i<strAry2.length?strAry2[i]:null, imgList.get(i),
                        iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
            }
            ((NewHotViewHolder3) holder).ItemLayout3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Puts the first image URL on the clicked view's tag so that click, for
                    // channel 3, sends it as the image extra.
                    view.setTag(strAry2[0]);
                    click(item,view);
                }
            });
        }
        if(holder instanceof NewHotViewHolder4){
            ((NewHotViewHolder4) holder).tltle_tv4.setText(item.getTitle());
            ((NewHotViewHolder4) holder).comefrom_tv.setText(item.getAuthor());
            ArrayList<TextView> tagList=new ArrayList<>();
            tagList.add(((NewHotViewHolder4) holder).tag1);
            tagList.add(((NewHotViewHolder4) holder).tag2);
            int cd=strAry.length>2?2:strAry.length;
            for(int i=0;i<cd;i++){
                tagList.get(i).setText(strAry[i]);
                tagList.get(i).setVisibility(View.VISIBLE);
            }
            for(int i=cd;i<tagList.size();i++){
                tagList.get(i).setVisibility(View.GONE);
            }
            ImageLoader.getInstance().displayImage(strAry2[0], ((NewHotViewHolder4) holder).image4,
                    iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
            ((NewHotViewHolder4) holder).ItemLayout4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    click(item,view);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only view types 0 to 3 get a holder; any other value leaves this null.
        RecyclerView.ViewHolder mViewHolder=null;
        if(viewType==0){
            View rootView=LayoutInflater.from(parent.getContext()).inflate(R.layout.hot_new_item_layout1,parent,false);
            mViewHolder=new NewHotViewHolder1(rootView);
        }else if(viewType==1){
            View rootView=LayoutInflater.from(parent.getContext()).inflate(R.layout.hot_new_item_layout2,parent,false);
            mViewHolder=new NewHotViewHolder2(rootView);
        }else if(viewType==2){
            View rootView=LayoutInflater.from(parent.getContext()).inflate(R.layout.hot_new_item_layout3,parent,false);
            mViewHolder=new NewHotViewHolder3(rootView);
        }else if(viewType==3){
            View rootView=LayoutInflater.from(parent.getContext()).inflate(R.layout.hot_new_item_layout4,parent,false);
            mViewHolder=new NewHotViewHolder4(rootView);
        }
        return mViewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Parses the entry's type string, so "2" selects hot_new_item_layout3 and
        // NewHotViewHolder3; a non-numeric type throws NumberFormatException.
        return Integer.valueOf(datas.get(position).getType()) ;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
