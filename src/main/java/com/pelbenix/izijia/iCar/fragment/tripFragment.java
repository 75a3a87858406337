/*
 * Shows a travel feed. One request fetches a JSON document whose data part feeds two lists: a
 * pager of headline items and a vertical list of story cards. onCreateView builds the views, then
 * loadData fetches once and hands both lists to their adapters. The inner adapter picks one of
 * four card layouts per row from the item's css_type. It fills the title, author, up to two tags
 * and images, and opens a web view with the item's itemid when a card is tapped. The refresh and
 * load-more callbacks are empty, so all content comes from that first request.
 */
package com.pelbenix.izijia.iCar.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.WebViewActivity;
import com.pelbenix.izijia.iCar.adapter.MultiplePagerAdapter;
import com.pelbenix.izijia.iCar.iCarBean.tripBean;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.yhm.view.PullLoadMoreRecyclerView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wangxiaobao.realty.wxbnet.OkHttpManager;

import java.util.ArrayList;
import java.util.List;

public class tripFragment extends Fragment implements PullLoadMoreRecyclerView.PullLoadMoreListener {
    private View view;
    /**
     * This is the card list adapter, created in initView before any data arrives.
     */
    private tripAdapter mAdapter;
    private PullLoadMoreRecyclerView recycler_view;
    /**
     * This holds the last parsed response and is replaced on every successful load.
     */
    private tripBean mBean;
    private ViewPager pager;
    /**
     * This pager adapter starts with an empty headline list and is filled by loadData.
     */
    private MultiplePagerAdapter muAdapter;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Passing the container with attachToRoot false lets the root's layout params be resolved
        // against the parent while the fragment manager does the attaching.
        view = inflater.inflate( R.layout.fragment_trip_fragment_layout,container,false);
        initView(view);
        loadData();
        return view;
    }
    private void initView(View view) {
        recycler_view = (PullLoadMoreRecyclerView)view.findViewById( R.id.triprecycler_view );
        recycler_view.setLinearLayout();
        // The footer text is set once here, because the list never actually loads more pages.
        recycler_view.setFooterViewText("正在加载");
        mAdapter = new tripAdapter(getActivity());
        recycler_view.setAdapter(mAdapter);
        // The fragment is its own listener, although both of its callbacks do nothing.
        recycler_view.setOnPullLoadMoreListener(this);
        // The refresh gesture is switched off, leaving load-more as the only gesture routed to
        // this listener.
        recycler_view.setPullRefreshEnable(false);


        pager = (ViewPager)view.findViewById( R.id.tirp_viewpager);
        // The pager gets an empty list here and receives its real items only after loadData
        // succeeds.
        List<tripBean.Toutiao> m = new ArrayList<>();
        muAdapter = new MultiplePagerAdapter(getActivity(),m);
        pager.setAdapter(muAdapter);

    }
    /**
     * Nothing happens on refresh, so the list shows only what the first request returned.
     */
    @Override
    public void onRefresh() {
    }

    /**
     * Nothing happens on load-more either, because the travel endpoint is requested without a page
     * parameter.
     */
    @Override
    public void onLoadMore() {
    }

    /**
     * Requests the fixed travel endpoint once and has no paging state or retry.
     */
    private void loadData() {
        OkHttpManager.get("http://biz.app.example/iche/api/travels.php", new OkHttpManager.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                Gson gson = new Gson();
                // The response must contain a data object, because both lists are read straight
                // from it below.
                mBean = gson.fromJson(response.toString(),tripBean.class);
                // setDatas appends rather than replaces, so a second successful load would add
                // every row again.
                mAdapter.setDatas(mBean.getData().getHuigu());
                mAdapter.notifyDataSetChanged();
                // The headline list goes to the pager adapter, which is then told to redraw.
                muAdapter.setmList(mBean.getData().getToutiao());
                muAdapter.notifyDataSetChanged();

            }

            // A failed request leaves both lists as they are, which means empty on the first load,
            // and nothing tries again.
            @Override
            public void onFailure(String msg) {

            }
        },"");
    }

    /**
     * Builds the card rows from datas. Each row's css_type chooses the holder class and layout,
     * and each bind fills only the views that holder found.
     */
    class tripAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        private Context mContext;
        /**
         * These rows start empty, grow through setDatas and are emptied only by clear.
         */
        private ArrayList<tripBean.Huigu> datas = new ArrayList<>();

        public tripAdapter(Context mContext) {
            this.mContext = mContext;
        }

        /**
         * Empties the rows without notifying, so the caller must call notifyDataSetChanged
         * afterwards.
         */
        public void clear() {
            datas.clear();
        }

        /**
         * Returns the live list itself, so a caller's changes affect the adapter directly.
         */
        public ArrayList<tripBean.Huigu> getData() {
            return datas;
        }

        /**
         * Appends all given rows, and a null argument makes addAll throw NullPointerException.
         */
        public void setDatas(List<tripBean.Huigu> data) {
            datas.addAll(data);
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Types 0 to 3 map to layouts 1 to 4 and holders 1 to 4. Any other type leaves holder
            // null, so every item's css_type must be one of those four values.
            RecyclerView.ViewHolder holder = null;
            if(viewType==0){
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hot_new_item_layout1, parent, false);
                holder = new NewHotViewHolder1(view);
            }else if(viewType ==1){
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hot_new_item_layout2, parent, false);
                holder = new NewHotViewHolder2(view);
            }else if(viewType==2){
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hot_new_item_layout3, parent, false);
                holder = new NewHotViewHolder3(view);
            }else if(viewType==3){
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hot_new_item_layout4, parent, false);
                holder = new NewHotViewHolder4(view);
            }
            return holder;
        }

        /**
         * The css_type is turned into the view type with Integer.valueOf. For example, a css_type
         * of 2 gives type 2, which onCreateViewHolder turns into NewHotViewHolder3 with three
         * images.
         */
        @Override
        public int getItemViewType(int position) {
            //根据数据源对象类型判断  第一种,第二种,第三种,第四种
            return Integer.valueOf(datas.get(position).getCss_type());
        }

        /**
         * Opens the web view screen with the item's itemid passed under the key url. The view
         * argument is not read.
         */
        private void click(tripBean.Huigu item,View v){
            Intent intent = new Intent( mContext, WebViewActivity.class );
            intent.putExtra( "url",item.getItemid() );
            mContext.startActivity( intent );

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // item is final so that the click listeners created below capture this row's data.
            final tripBean.Huigu item = datas.get(position);
            // Tags are flattened by taking the string form and removing brackets, then split on
            // commas. A form of [a, b] gives "a" and " b", keeping the space after the comma. An
            // empty list gives one empty string, so tag1 is shown blank.
            String str = item.getTags().toString().replace("[", "").replace("]", "");
            String regex = ",";
            String[] strAry = str.split(regex);
            // The four checks are separate, but only one can match because each holder is a
            // distinct class.
            if (holder instanceof NewHotViewHolder1) {
                ((NewHotViewHolder1) holder).tltle_tv1.setText(item.getTitle());
                ((NewHotViewHolder1) holder).comefrom_tv.setText(item.getAuthor());

                // The two tag views are collected so that the loops below can fill up to two of
                // them and hide the rest.
                ArrayList<TextView> views = new ArrayList<TextView>();
                views.add(((NewHotViewHolder1) holder).tag1);
                views.add(((NewHotViewHolder1) holder).tag2);

                Log.e("bq", "onBindViewHolder: cd "+strAry.length);
                int num;
                // num caps the shown tags at two. Three tags show the first two, while one tag
                // fills tag1 and hides tag2.
                if (strAry.length > 2) {
                    num = 2;
                }else{
                    num = strAry.length;
                }

                for(int i=0;i<num;i++){

                    views.get(i).setText(strAry[i]);
                    views.get(i).setVisibility(View.VISIBLE);
                }
                // Unused tag views are hidden because holders are recycled and could still show an
                // earlier row's tag.
                for(int i=num;i<views.size();i++){
                    views.get(i).setVisibility(View.GONE);
                }
                // Only the first picture is shown, and get(0) throws if the item has no picture
                // URLs.
                ImageLoader.getInstance().displayImage(item.getPic().get(0),((NewHotViewHolder1) holder).image1, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
                ((NewHotViewHolder1) holder).ItemLayout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        click(item,v);
                    }
                });
            }
            //第二种
            if (holder instanceof NewHotViewHolder2) {
                ((NewHotViewHolder2) holder).tltle_tv2.setText(item.getTitle());
                ((NewHotViewHolder2) holder).comefrom_tv.setText(item.getAuthor());

                // The second card type handles tags the same way as the first, using its own tag1
                // and tag2.
                ArrayList<TextView> views = new ArrayList<TextView>();
                views.add(((NewHotViewHolder2) holder).tag1);
                views.add(((NewHotViewHolder2) holder).tag2);

                int num;
                if (strAry.length > 2) {
                    num = 2;
                }else{
                    num = strAry.length;
                }

                for(int i=0;i<num;i++){

                    views.get(i).setText(strAry[i]);
                    views.get(i).setVisibility(View.VISIBLE);

                }
                for(int i=num;i<views.size();i++){
                    views.get(i).setVisibility(View.GONE);
                }
                // As with the first type, one picture is loaded, so the pic list must not be
                // empty.
                ImageLoader.getInstance().displayImage(item.getPic().get(0),((NewHotViewHolder2) holder).image2, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
                ((NewHotViewHolder2) holder).ItemLayout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        click(item,v);
                    }
                });
            }
            //第三种
            if (holder instanceof NewHotViewHolder3) {
                ((NewHotViewHolder3) holder).tltle_tv3.setText(item.getTitle());
                ((NewHotViewHolder3) holder).comefrom_tv.setText(item.getAuthor());
                // The three image slots are listed in order so that slot i takes picture URL i.
                ArrayList<TextView> views = new ArrayList<TextView>();
                ArrayList<ImageView> imageviews = new ArrayList<ImageView>();
                imageviews.add(((NewHotViewHolder3) holder).image3_1);
                imageviews.add(((NewHotViewHolder3) holder).image3_2);
                imageviews.add(((NewHotViewHolder3) holder).image3_3);
                views.add(((NewHotViewHolder3) holder).tag1);
                views.add(((NewHotViewHolder3) holder).tag2);
                Log.e("rm", "onBindViewHolder: "+item.getTitle() );

                int num;
                if (strAry.length > 2) {
                    num = 2;
                }else{
                    num = strAry.length;
                }
                for(int i=0;i<num;i++){
                    views.get(i).setText(strAry[i]);
                    views.get(i).setVisibility(View.VISIBLE);
                }
                for(int i=num;i<views.size();i++){
                    views.get(i).setVisibility(View.GONE);
                }

                Log.e("rm", "onBindViewHolder: imageviews size "+imageviews.size());
                // All three image slots are loaded only when at least three URLs exist. With
                // fewer, all three slots are cleared.
                if(item.getPic().size() >= 3) {
                    for (int i = 0; i < imageviews.size(); i++) {
                        ImageLoader.getInstance().displayImage(item.getPic().get(i), imageviews.get(i), iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
                    }
                } else {
                    // For example, an item with two pictures shows neither of them, and a null URI
                    // goes to the loader for every slot so a recycled row drops its old images.
                    for (int i = 0; i < imageviews.size(); i++) {
                        ImageLoader.getInstance().displayImage(null, imageviews.get(i), iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
                    }
                }
                ((NewHotViewHolder3) holder).ItemLayout3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The first picture URL is stored as the view's tag, which throws on an
                        // empty pic list. click reads only the item.
                        v.setTag(item.getPic().get(0));
                        click(item,v);
                    }
                });
            }
            //第四种
            if (holder instanceof NewHotViewHolder4) {
                ((NewHotViewHolder4) holder).tltle_tv4.setText(item.getTitle());
                ((NewHotViewHolder4) holder).comefrom_tv.setText(item.getAuthor());
                // The fourth card type repeats the tag handling with its own two tag views.
                ArrayList<TextView> views = new ArrayList<TextView>();
                views.add(((NewHotViewHolder4) holder).tag1);
                views.add(((NewHotViewHolder4) holder).tag2);
                int num;
                if (strAry.length > 2) {
                    num = 2;
                }else{
                    num = strAry.length;
                }
                for(int i=0;i<num;i++){
                    views.get(i).setText(strAry[i]);
                    views.get(i).setVisibility(View.VISIBLE);
                }
                for(int i=num;i<views.size();i++){
                    views.get(i).setVisibility(View.GONE);
                }
                // One picture goes into image4, so at least one URL is required here as well.
                ImageLoader.getInstance().displayImage(item.getPic().get(0),((NewHotViewHolder4) holder).image4, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
                ((NewHotViewHolder4) holder).ItemLayout4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        click(item,v);
                    }
                });
            }


        }

        /**
         * The row count is simply the size of datas, so clear without a notify leaves the list out
         * of step.
         */
        @Override
        public int getItemCount() {
            return datas.size();
        }

        //第四种样式ViewHolder
        public class NewHotViewHolder4 extends RecyclerView.ViewHolder {
            /**
             * Fields for all four card types are declared, but the constructor assigns only its
             * own, and the rest stay null.
             */
            private RelativeLayout ItemLayout1;
            private TextView tltle_tv1;
            private RelativeLayout ItemLayout2;
            private TextView tltle_tv2;
            private RelativeLayout ItemLayout3;
            private TextView tltle_tv3;
            private RelativeLayout ItemLayout4;
            private TextView tltle_tv4;
            private TextView comefrom_tv;
            private TextView tag1;
            private TextView tag2;
            private ImageView image1;
            private ImageView image2;
            private ImageView image3_1;
            private ImageView image3_2;
            private ImageView image3_3;
            private ImageView image4;


            public NewHotViewHolder4(View Item) {
                super(Item);
                // View type 3 reads ids with the type3 suffix from hot_new_item_layout4, so the
                // holder number and id number differ by one.
                ItemLayout4 = (RelativeLayout)Item.findViewById( R.id.item_type3 );
                tltle_tv4 = (TextView)Item.findViewById( R.id.item_type3_title );
                comefrom_tv = (TextView)Item.findViewById( R.id.comefrom_tv );
                tag1 = (TextView)Item.findViewById( R.id.tag1 );
                tag2 = (TextView)Item.findViewById( R.id.tag2 );
                image4 = (ImageView)Item.findViewById( R.id.item_type3_img );
            }
        }

        //第三种样式ViewHolder
        public class NewHotViewHolder3 extends RecyclerView.ViewHolder {
            /**
             * Only ItemLayout3, tltle_tv3, comefrom_tv, the tags and the three image3 slots are
             * assigned, and these are the fields bound for type 2.
             */
            private RelativeLayout ItemLayout1;
            private TextView tltle_tv1;
            private RelativeLayout ItemLayout2;
            private TextView tltle_tv2;
            private RelativeLayout ItemLayout4;
            private TextView tltle_tv4;
            private RelativeLayout ItemLayout3;
            private TextView tltle_tv3;
            private TextView comefrom_tv;
            private TextView tag1;
            private TextView tag2;
            private ImageView image1;
            private ImageView image2;
            private ImageView image3_1;
            private ImageView image3_2;
            private ImageView image3_3;
            private ImageView image4;


            public NewHotViewHolder3(View Item) {
                super(Item);

                // View type 2 reads the type2 ids from hot_new_item_layout3, including three image
                // ids in slot order.
                ItemLayout3 = (RelativeLayout)Item.findViewById( R.id.item_type2 );
                tltle_tv3 = (TextView)Item.findViewById( R.id.item_type2_title );
                comefrom_tv = (TextView)Item.findViewById( R.id.comefrom_tv );
                tag1 = (TextView)Item.findViewById( R.id.tag1 );
                tag2 = (TextView)Item.findViewById( R.id.tag2 );

                image3_1 = (ImageView)Item.findViewById( R.id.item_type2_imag1 );
                image3_2 = (ImageView)Item.findViewById( R.id.item_type2_imag2 );
                image3_3 = (ImageView)Item.findViewById( R.id.item_type2_imag3 );
            }
        }

        //第二种样式ViewHolder
        public class NewHotViewHolder2 extends RecyclerView.ViewHolder {
            /**
             * Only the type 1 fields, the shared text views and image2 are assigned, and these are
             * what onBindViewHolder uses.
             */
            private RelativeLayout ItemLayout1;
            private TextView tltle_tv1;
            private RelativeLayout ItemLayout2;
            private TextView tltle_tv2;
            private RelativeLayout ItemLayout3;
            private TextView tltle_tv3;
            private RelativeLayout ItemLayout4;
            private TextView tltle_tv4;
            private TextView comefrom_tv;
            private TextView tag1;
            private TextView tag2;
            private ImageView image1;
            private ImageView image2;
            private ImageView image3_1;
            private ImageView image3_2;
            private ImageView image3_3;
            private ImageView image4;



            public NewHotViewHolder2(View Item) {
                super(Item);


                // View type 1 reads the type1 ids from hot_new_item_layout2.
                ItemLayout2 = (RelativeLayout)Item.findViewById( R.id.item_type1 );
                tltle_tv2 = (TextView)Item.findViewById( R.id.item_type1_title );
                comefrom_tv = (TextView)Item.findViewById( R.id.comefrom_tv );
                tag1 = (TextView)Item.findViewById( R.id.tag1 );
                tag2 = (TextView)Item.findViewById( R.id.tag2 );
                image2 = (ImageView)Item.findViewById( R.id.item_type1_img );
            }
        }

        //第一种样式ViewHolder
        public class NewHotViewHolder1 extends RecyclerView.ViewHolder {
            /**
             * Only ItemLayout1, tltle_tv1, comefrom_tv, the tags and image1 are assigned, matching
             * the first bind branch.
             */
            private RelativeLayout ItemLayout1;
            private TextView tltle_tv1;
            private RelativeLayout ItemLayout2;
            private TextView tltle_tv2;
            private RelativeLayout ItemLayout3;
            private TextView tltle_tv3;
            private RelativeLayout ItemLayout4;
            private TextView tltle_tv4;
            private TextView comefrom_tv;
            private TextView tag1;
            private TextView tag2;
            private ImageView image1;
            private ImageView image2;
            private ImageView image3_1;
            private ImageView image3_2;
            private ImageView image3_3;
            private ImageView image4;



            public NewHotViewHolder1(View Item) {
                super(Item);
                // View type 0 reads the type0 ids from hot_new_item_layout1. The shared ids
                // comefrom_tv, tag1 and tag2 are looked up the same way in every layout.
                ItemLayout1 = (RelativeLayout)Item.findViewById( R.id.item_type0 );
                tltle_tv1 = (TextView)Item.findViewById( R.id.item_type0_title );
                comefrom_tv = (TextView)Item.findViewById( R.id.comefrom_tv );
                tag1 = (TextView)Item.findViewById( R.id.tag1 );
                tag2 = (TextView)Item.findViewById( R.id.tag2 );
                image1 = (ImageView)Item.findViewById( R.id.item_type0_img );
            }
        }

    }
}
