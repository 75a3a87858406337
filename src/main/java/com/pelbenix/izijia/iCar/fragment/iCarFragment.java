/*
 * Builds the car section's home screen: an ad banner, a block of hot topics, a list of hot news
 * rows and a list of products, all filled from one JSON response. onCreateView inflates the
 * layout. initView then looks up every widget, wires the click handlers and creates both list
 * adapters, and only after that does initData start the network load. The load's success callback
 * hands each part of the parsed iCarHomePageBean to its widget and keeps the bean in the entity
 * field. The topic and banner click handlers read entity later to find what was tapped, opening
 * WebViewActivity, while a tap on the person row opens iCarPersonMadActivity.
 */
package com.pelbenix.izijia.iCar.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.WebViewActivity;
import com.pelbenix.izijia.iCar.activity.iCarPersonMadActivity;
import com.pelbenix.izijia.iCar.adapter.HotProductAdapter;
import com.pelbenix.izijia.iCar.iCarBean.iCarHomePageBean;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.yhm.view.ScrollLinearLayoutManager;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qf.bannder.Banner;
import com.qf.bannder.listener.OnBannerClickListener;
import com.wangxiaobao.realty.wxbnet.OkHttpManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the person row and as an app bar offset listener. Topic blocks
 * and tiles use the separate HotClick listener instead, and banner taps go to their own listener.
 */
public class iCarFragment extends Fragment implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener {
    /**
     * Root view inflated in onCreateView and returned to the framework. It is kept as a field, but
     * the lookups in initView use the parameter passed in.
     */
    private View view;
    private RelativeLayout inTrip_rl, outTrip_rl, person_rl;
    /**
     * rd_ll1 to rd_ll6 are alternative topic blocks, where block N holds N tiles, and initHotDoor
     * shows at most one of them at a time. hottdoor_ll wraps the whole topic area and is hidden
     * when there are no topics.
     */
    private LinearLayout rd_ll1, rd_ll2, rd_ll3, rd_ll4, rd_ll5, rd_ll6, hottdoor_ll;
    /**
     * Tile images named llB_imageT, for tile T of block B. Each pairs with the title llB_tvT of
     * the same numbers, and tile T shows topic T-1.
     */
    private ImageView ll1_image1, ll2_image1, ll2_image2, ll3_image1, ll3_image2, ll3_image3, ll4_image1, ll4_image2, ll4_image3, ll4_image4, ll5_image1,
            ll5_image2, ll5_image3, ll5_image4, ll5_image5, ll6_image1, ll6_image2, ll6_image3, ll6_image4, ll6_image5, ll6_image6;
    private TextView ll1_tv1, ll2_tv1, ll2_tv2, ll3_tv1, ll3_tv2, ll3_tv3, ll4_tv1, ll4_tv2, ll4_tv3, ll4_tv4, ll5_tv1, ll5_tv2,
            ll5_tv3, ll5_tv4, ll5_tv5, ll6_tv1, ll6_tv2, ll6_tv3, ll6_tv4, ll6_tv5, ll6_tv6;
    private RecyclerView driveListView, hotGiveListView;
    /**
     * Adapter for the hot news rows. It is created in initView, so it is null until that has run,
     * and the load callback relies on that order.
     */
    private iCarAdapter driveAdapter;
    /**
     * Receives the goods_list part of the response in the load callback.
     */
    private HotProductAdapter hotgiveAdapter;
    private Banner icar_banner;
    ScrollLinearLayoutManager linearLayoutManager;
    ScrollLinearLayoutManager linearLayoutManager2;
    /**
     * Last successfully parsed response, null until a load succeeds. HotClick checks it for null;
     * the banner listener reads it directly.
     */
    private iCarHomePageBean entity;
    private TextView top_txt1,top_txt2;
    private String jsons= "{\"result\":\"0\",\"data\":{\"ad\":[{\"thumb\":\"http:\\/\\/cdn.travel.example\\/data\\/afficheimg\\/1520355882884748560.jpg\",\"title\":\"\\u897f\\u8461\",\"ad_link\":\"\",\"ad_type\":\"1\",\"itemid\":\"466\"},{\"thumb\":\"http:\\/\\/cdn.travel.example\\/data\\/afficheimg\\/1520355897864671477.jpg\",\"title\":\"\\u6469\\u6d1b\\u54e5\",\"ad_link\":\"\",\"ad_type\":\"1\",\"itemid\":\"681\"}],\"toutiao\":[{\"itemid\":\"72\",\"title\":\"\\u4fdd\\u9669\\u8bf4\\u660e\",\"hits\":\"0\",\"add_time\":\"2016-01-28\"},{\"itemid\":\"71\",\"title\":\"\\u9000\\u6539\\u89c4\\u5219\",\"hits\":\"0\",\"add_time\":\"2016-01-28\"}],\"topic\":[{\"title\":\"\\u70ed\\u95e8\\u6d3b\\u52a8\\u4e00\",\"thumb\":\"http:\\/\\/cdn.travel.example\\/data\\/afficheimg\\/20180307odvsga.jpg\",\"topic_id\":\"3\"}],\"hot_news\":[{\"itemid\":\"75\",\"title\":\"\\u9752\\u5c9b\\u559d\\u5564\\u9152\",\"hits\":\"0\",\"author\":\"\\u674e\\u767d\",\"css_type\":1,\"tags\":[\"\\u5564\\u9152\",\"\\u9752\\u5c9b\"],\"add_time\":\"2018-03-07\",\"pic\":[\"http:\\/\\/cdn.travel.example\\/data\\/article\\/1520375846808286449.jpg\"]},{\"itemid\":\"74\",\"title\":\"\\u4e91\\u5357\\u5927\\u7406\\u4e09\\u65e5\\u6e38\",\"hits\":\"0\",\"author\":\"\\u8d70\\u56db\\u65b9\",\"css_type\":\"2\",\"tags\":[\"\\u4e91\\u5357\",\"\\u5927\\u7406\"],\"pic\":[\"http:\\/\\/cdn.travel.example\\/data\\/article\\/1520375888543808895.jpg\",\"http:\\/\\/cdn.travel.example\\/data\\/article\\/1520375888543808895.jpg\"],\"add_time\":\"2018-03-07\"},{\"itemid\":\"73\",\"title\":\"\\u6cb3\\u5317\\u6e38\",\"hits\":\"0\",\"author\":\"\\u5a03\\u54c8\\u54c8\",\"css_type\":0,\"tags\":[\"\\u6cb3\\u5317\",\"\\u5929\\u5c71\"],\"add_time\":\"2018-03-07\",\"pic\":[\"http:\\/\\/cdn.travel.example\\/data\\/article\\/1520375897386163709.jpg\"]}],\"goods_list\":[{\"goods_id\":\"817\",\"goods_name\":\"\\u5883\\u5185\\u65c5\\u6e38\\u57fa\\u672c\\u6d4b\\u8bd5\",\"intro\":\"\\u7279\\u8272\\u7b80\\u4ecb\\u4e0d\\u77e5\\u9053\\u5199\\u5565\\u554a\",\"thumb\":\"http:\\/\\/cdn.travel.example\\/group1\\/M00\\/00\\/01\\/wKjnNFqmM_CAWY5ZAABRs4Wj2N8146.jpg\",\"is_new\":\"0\",\"is_hot\":\"1\",\"is_best\":\"1\",\"shop_price\":\"10.00\"},{\"goods_id\":\"783\",\"goods_name\":\"\\u63a2\\u4e39\\u971e\\u5947\\u89c2 \\u89c2\\u58f6\\u53e3\\u51b0\\u51cc5\\u65e5\\u81ea\\u9a7e\\u4e4b\\u65c5\",\"intro\":\"\",\"thumb\":\"http:\\/\\/cdn.travel.example\\/images\\/201711\\/thumb_img\\/783_thumb_G_1510092126761.jpg\",\"is_new\":\"1\",\"is_hot\":\"0\",\"is_best\":\"1\",\"shop_price\":\"2580.00\"},{\"goods_id\":\"782\",\"goods_name\":\"\\u8d1d\\u52a0\\u5c14\\u6e56\\u9b45\\u529b\\u84dd\\u51b08\\u65e5\\u843d\\u5730\\u81ea\\u9a7e\\u4e4b\\u65c5\",\"intro\":\"\",\"thumb\":\"http:\\/\\/cdn.travel.example\\/images\\/201711\\/thumb_img\\/782_thumb_G_1510082987963.jpg\",\"is_new\":\"1\",\"is_hot\":\"0\",\"is_best\":\"1\",\"shop_price\":\"10800.00\"},{\"goods_id\":\"773\",\"goods_name\":\"\\u632a\\u5a01 \\u745e\\u5178\\u5317\\u6781\\u5708\\u79d8\\u588312\\u65e5\\u81ea\\u9a7e\\u4e4b\\u65c5\",\"intro\":\"\",\"thumb\":\"http:\\/\\/cdn.travel.example\\/images\\/201710\\/thumb_img\\/773_thumb_G_1509391771701.jpg\",\"is_new\":\"1\",\"is_hot\":\"0\",\"is_best\":\"1\",\"shop_price\":\"28800.00\"},{\"goods_id\":\"765\",\"goods_name\":\"\\u67e5\\u5e72\\u6e56\\u51ac\\u6355 \\u96ea\\u8c37\\u7a7f\\u8d8a8\\u65e5\\u81ea\\u9a7e\\u4e4b\\u65c5\",\"intro\":\"\",\"thumb\":\"http:\\/\\/cdn.travel.example\\/images\\/201710\\/thumb_img\\/765_thumb_G_1508800692906.jpg\",\"is_new\":\"1\",\"is_hot\":\"0\",\"is_best\":\"1\",\"shop_price\":\"4380.00\"},{\"goods_id\":\"716\",\"goods_name\":\"\\u5317\\u56fd\\u98ce\\u5149 \\u547c\\u4f26\\u8d1d\\u5c149\\u65e5\\u843d\\u5730\\u81ea\\u9a7e\\u4e4b\\u65c5\",\"intro\":\"\",\"thumb\":\"http:\\/\\/cdn.travel.example\\/images\\/201711\\/thumb_img\\/716_thumb_G_1511739483510.jpg\",\"is_new\":\"0\",\"is_hot\":\"0\",\"is_best\":\"1\",\"shop_price\":\"7800.00\"},{\"goods_id\":\"466\",\"goods_name\":\"\\u897f\\u73ed\\u7259 \\u8461\\u8404\\u7259\\u827a\\u672f\\u4e0e\\u6fc0\\u60c514\\u65e5\\u81ea\\u9a7e\\u4e4b\\u65c5\",\"intro\":\"\",\"thumb\":\"http:\\/\\/cdn.travel.example\\/images\\/201611\\/thumb_img\\/466_thumb_G_1479857889752.jpg\",\"is_new\":\"0\",\"is_hot\":\"0\",\"is_best\":\"1\",\"shop_price\":\"21800.00\"},{\"goods_id\":\"443\",\"goods_name\":\"\\u6fb3\\u6d32\\u5927\\u6d0b\\u8def \\u5927\\u5821\\u790114\\u65e5\\u6df1\\u5ea6\\u81ea\\u9a7e\\u4e4b\\u65c5\",\"intro\":\"\",\"thumb\":\"http:\\/\\/cdn.travel.example\\/images\\/201611\\/thumb_img\\/443_thumb_G_1478199972411.jpg\",\"is_new\":\"0\",\"is_hot\":\"1\",\"is_best\":\"1\",\"shop_price\":\"21800.00\"},{\"goods_id\":\"74\",\"goods_name\":\"\\u53f0\\u6e7e\\u73af\\u5c9b\\u843d\\u5730\\u60a0\\u95f210\\u65e5\\u81ea\\u9a7e\\u4e4b\\u65c5\",\"intro\":\"\",\"thumb\":\"http:\\/\\/cdn.travel.example\\/images\\/201602\\/thumb_img\\/74_thumb_G_1454454625322.jpg\",\"is_new\":\"0\",\"is_hot\":\"1\",\"is_best\":\"1\",\"shop_price\":\"9980.00\"}]},\"msg\":\"\"}";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework adds it to
        // container. Attaching it here as well would add it a second time.
        view = inflater.inflate(R.layout.icar_fragmet_layout, container, false);
        // initView must run before initData, since the load callback writes into the adapters and
        // the banner that initView creates.
        initView(view);
        initData();
        return view;
    }

    private String getUrl(){
        // Fixed endpoint; no query parameters are built or added here.
        String  url= "http://api.travel.example/iche/api/index.php";
        // Logged at error level under the tag hotnew on every call.
        Log.e("hotnew", "getUrl: url "+url );
        return url;
    }

    private void initData() {
        // The only data step. Everything on screen beyond the layout's defaults comes from this
        // one request.
        loadDriveData();

    }

    //功能说明:拉取数据
    private void loadDriveData() {
        String url = getUrl();
        OkHttpManager.get(url, new OkHttpManager.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                // Any exception from parsing or from filling the views lands in the catch below
                // and only prints a stack trace. This covers a response whose data, ad, topic or
                // hot_news part is missing and so comes back null. The screen then keeps whatever
                // it showed before, with no message to the user.
                try {
                    Gson gson = new Gson();
                    Log.e("iCar", "onSuccess: response "+response.toString() );
                    // Gson parses response.toString(), so the callback's Object must print as the
                    // raw JSON text of the body.
                    entity = gson.fromJson(response.toString(), iCarHomePageBean.class);
                    // setDatas appends to the adapter's list rather than replacing it. A second
                    // successful load without clear() would list the earlier rows followed by the
                    // new ones.
                    driveAdapter.setDatas(entity.getData().getHot_news());
                    driveAdapter.notifyDataSetChanged();
                    hotgiveAdapter.setGoods_lists(entity.getData().getGoods_list());
                    hotgiveAdapter.notifyDataSetChanged();
                    // Thumbs are added in the order of the ad list, so banner position p maps back
                    // to ad p in OnBannerClick. An empty ad list gives the banner an empty image
                    // list.
                    List<String> bannerPic = new ArrayList<>();
                    for (int i = 0; i < entity.getData().getAd().size(); i++) {
                        bannerPic.add(entity.getData().getAd().get(i).getThumb());
                    }
                    icar_banner.setImages(bannerPic);
                    // Runs after the lists and the banner are filled, so an exception raised
                    // inside initHotDoor leaves those filled.
                    initHotDoor(entity.getData().getTopic());
                    Log.e("iCar", "loadDriveData: "+entity.getData().getTopic().size() );
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                // A failure that comes after the user has left the car section has no screen to
                // tell.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
                }
            }
        }, "");
    }

    //功能说明:初始化热点
    private void initHotDoor(List<iCarHomePageBean.Topic> topic) {
        // Made visible first, so every count from 1 upward leaves the area shown and only a count
        // of 0 hides it again.
        hottdoor_ll.setVisibility(View.VISIBLE);
        Log.d("iCar", "initHotDoor: topic.size() "+topic.size() );
        // The topic count picks the block. With 3 topics, case 3 shows rd_ll3, hides the other
        // five and writes topics 0, 1 and 2 into ll3 tiles 1, 2 and 3. A count above 6 matches no
        // case, so block visibility and tile contents stay as they were before this call.
        switch (topic.size()) {
            case 0:
                Log.d("iCar", "initHotDoor: 0");
                hottdoor_ll.setVisibility(View.GONE);
                break;
            case 1:
                // Each case sets all six blocks, not only the one it shows, so a later load with a
                // different count switches blocks instead of stacking them.
                hottdoor_ll.setVisibility(View.VISIBLE);
                Log.d("iCar", "initHotDoor: 1");
                rd_ll1.setVisibility(View.VISIBLE);
                rd_ll2.setVisibility(View.GONE);
                rd_ll3.setVisibility(View.GONE);
                rd_ll4.setVisibility(View.GONE);
                rd_ll5.setVisibility(View.GONE);
                rd_ll6.setVisibility(View.GONE);
                ll1_tv1.setText(topic.get(0).getTitle());
                // ImageLoader is a shared singleton and loads asynchronously into the view. The
                // display options are built from default_img_large, the same for every tile.
                ImageLoader.getInstance().displayImage(topic.get(0).getThumb(), ll1_image1, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
                break;
            case 2:
                hottdoor_ll.setVisibility(View.VISIBLE);
                rd_ll1.setVisibility(View.GONE);
                rd_ll2.setVisibility(View.VISIBLE);
                rd_ll3.setVisibility(View.GONE);
                rd_ll4.setVisibility(View.GONE);
                rd_ll5.setVisibility(View.GONE);
                rd_ll6.setVisibility(View.GONE);
                ll2_tv1.setText(topic.get(0).getTitle());
                ImageLoader.getInstance().displayImage(topic.get(0).getThumb(), ll2_image1, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
                ll2_tv2.setText(topic.get(1).getTitle());
                ImageLoader.getInstance().displayImage(topic.get(1).getThumb(), ll2_image2, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
                break;
            case 3:
                hottdoor_ll.setVisibility(View.VISIBLE);
                rd_ll1.setVisibility(View.GONE);
                rd_ll2.setVisibility(View.GONE);
                rd_ll3.setVisibility(View.VISIBLE);
                rd_ll4.setVisibility(View.GONE);
                rd_ll5.setVisibility(View.GONE);
                rd_ll6.setVisibility(View.GONE);
                ll3_tv1.setText(topic.get(0).getTitle());
                ImageLoader.getInstance().displayImage(topic.get(0).getThumb(), ll3_image1, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
                ll3_tv2.setText(topic.get(1).getTitle());
                ImageLoader.getInstance().displayImage(topic.get(1).getThumb(), ll3_image2, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
                ll3_tv3.setText(topic.get(2).getTitle());
                ImageLoader.getInstance().displayImage(topic.get(2).getThumb(), ll3_image3, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
                break;
            case 4:
                hottdoor_ll.setVisibility(View.VISIBLE);
                rd_ll1.setVisibility(View.GONE);
                rd_ll2.setVisibility(View.GONE);
                rd_ll3.setVisibility(View.GONE);
                rd_ll4.setVisibility(View.VISIBLE);
                rd_ll5.setVisibility(View.GONE);
                rd_ll6.setVisibility(View.GONE);
                ll4_tv1.setText(topic.get(0).getTitle());
                ImageLoader.getInstance().displayImage(topic.get(0).getThumb(), ll4_image1, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
                ll4_tv2.setText(topic.get(1).getTitle());
                ImageLoader.getInstance().displayImage(topic.get(1).getThumb(), ll4_image2, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
                ll4_tv3.setText(topic.get(2).getTitle());
                ImageLoader.getInstance().displayImage(topic.get(2).getThumb(), ll4_image3, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
                ll4_tv4.setText(topic.get(3).getTitle());
                ImageLoader.getInstance().displayImage(topic.get(3).getThumb(), ll4_image4, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
                break;
            case 5:
                hottdoor_ll.setVisibility(View.VISIBLE);
                rd_ll1.setVisibility(View.GONE);
                rd_ll2.setVisibility(View.GONE);
                rd_ll3.setVisibility(View.GONE);
                rd_ll4.setVisibility(View.GONE);
                rd_ll5.setVisibility(View.VISIBLE);
                rd_ll6.setVisibility(View.GONE);
                ll5_tv1.setText(topic.get(0).getTitle());
                ImageLoader.getInstance().displayImage(topic.get(0).getThumb(), ll5_image1, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
                ll5_tv2.setText(topic.get(1).getTitle());
                ImageLoader.getInstance().displayImage(topic.get(1).getThumb(), ll5_image2, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
                ll5_tv3.setText(topic.get(2).getTitle());
                ImageLoader.getInstance().displayImage(topic.get(2).getThumb(), ll5_image3, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
                ll5_tv4.setText(topic.get(3).getTitle());
                ImageLoader.getInstance().displayImage(topic.get(3).getThumb(), ll5_image4, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
                ll5_tv5.setText(topic.get(4).getTitle());
                ImageLoader.getInstance().displayImage(topic.get(4).getThumb(), ll5_image5, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
                break;
            case 6:
                hottdoor_ll.setVisibility(View.VISIBLE);
                rd_ll1.setVisibility(View.GONE);
                rd_ll2.setVisibility(View.GONE);
                rd_ll3.setVisibility(View.GONE);
                rd_ll4.setVisibility(View.GONE);
                rd_ll5.setVisibility(View.GONE);
                rd_ll6.setVisibility(View.VISIBLE);
                ll6_tv1.setText(topic.get(0).getTitle());
                ImageLoader.getInstance().displayImage(topic.get(0).getThumb(), ll6_image1, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
                ll6_tv2.setText(topic.get(1).getTitle());
                ImageLoader.getInstance().displayImage(topic.get(1).getThumb(), ll6_image2, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
                ll6_tv3.setText(topic.get(2).getTitle());
                ImageLoader.getInstance().displayImage(topic.get(2).getThumb(), ll6_image3, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
                ll6_tv4.setText(topic.get(3).getTitle());
                ImageLoader.getInstance().displayImage(topic.get(3).getThumb(), ll6_image4, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
                ll6_tv5.setText(topic.get(4).getTitle());
                ImageLoader.getInstance().displayImage(topic.get(4).getThumb(), ll6_image5, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
                ll6_tv6.setText(topic.get(5).getTitle());
                ImageLoader.getInstance().displayImage(topic.get(5).getThumb(), ll6_image6, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
                break;
        }
    }

    //功能说明:热点点击,按标签取对应专题
    private View.OnClickListener HotClick= new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Before the first successful load there are no topics to index, so a tap does
            // nothing.
            if (entity!=null){
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                // The view's tag is turned to text and parsed back to an int, which becomes the
                // index into the topic list. Tapping tile 2 of block 3 gives tag 1, so topic 1's
                // thumb value goes into the extra named url. A block's own tag is N-1 for a block
                // shown with N topics, so it always stays within the list.
                intent.putExtra("url",entity.getData().getTopic().get(Integer.parseInt(v.getTag().toString())).getThumb());
                startActivity(intent);
            }

        }
    };

    //功能说明:识别按钮点击
    @Override
    public void onClick(View v) {
        // Only person_rl registers this fragment as its listener in initView, so it is the only id
        // handled. Any other id falls through the switch without effect.
        switch (v.getId()) {
            case R.id.person_rl:
                Intent intent = new Intent(getActivity(), iCarPersonMadActivity.class);
                startActivity(intent);
                break;
        }
    }

    //功能说明:appbar偏移
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
    }

    //功能说明:初始化控件
    private void initView(View view) {
        // Each id looked up here must exist in icar_fragmet_layout. A missing one yields null, and
        // the calls below on person_rl, the blocks or the banner would then throw.
        person_rl = (RelativeLayout) view.findViewById(R.id.person_rl);
        hottdoor_ll = (LinearLayout) view.findViewById(R.id.hottdoor_ll);
        // Taps on this row go to this fragment's onClick, which opens iCarPersonMadActivity.
        person_rl.setOnClickListener(this);

        rd_ll1 = (LinearLayout) view.findViewById(R.id.icar_hot_ll1);
        rd_ll2 = (LinearLayout) view.findViewById(R.id.icar_hot_ll2);
        rd_ll3 = (LinearLayout) view.findViewById(R.id.icar_hot_ll3);
        rd_ll4 = (LinearLayout) view.findViewById(R.id.icar_hot_ll4);
        rd_ll5 = (LinearLayout) view.findViewById(R.id.icar_hot_ll5);
        rd_ll6 = (LinearLayout) view.findViewById(R.id.icar_hot_ll6);
        // These tags are the indexes HotClick reads back for a tap on a block outside its tiles:
        // block N, shown for N topics, keeps tag N-1, its last topic.
        rd_ll1.setTag(0);
        rd_ll2.setTag(1);
        rd_ll3.setTag(2);
        rd_ll4.setTag(3);
        rd_ll5.setTag(4);
        rd_ll6.setTag(5);
        // One shared listener serves all six blocks and their tiles. It tells them apart only by
        // their tag: a tile's tag is its place in its block, the index of the topic it shows.
        rd_ll1.setOnClickListener(HotClick);
        rd_ll2.setOnClickListener(HotClick);
        rd_ll3.setOnClickListener(HotClick);
        rd_ll4.setOnClickListener(HotClick);
        rd_ll5.setOnClickListener(HotClick);
        rd_ll6.setOnClickListener(HotClick);
        // Tile tags come from child position, so each block's child order must match the tile
        // numbering used in initHotDoor: child 0 is tile 1 and shows topic 0. Setting HotClick on
        // the children lets a tap on a tile report the tile's own tag, not the block's.
        for (LinearLayout block : new LinearLayout[]{rd_ll1, rd_ll2, rd_ll3, rd_ll4, rd_ll5, rd_ll6}) {
            for (int i = 0; i < block.getChildCount(); i++) {
                block.getChildAt(i).setTag(i);
                block.getChildAt(i).setOnClickListener(HotClick);
            }
        }

        // These are the views initHotDoor writes titles and images into, one image and one title
        // per tile.
        ll1_image1 = (ImageView) view.findViewById(R.id.ll1_image);
        ll1_tv1 = (TextView) view.findViewById(R.id.ll1_title);

        ll2_image1 = (ImageView) view.findViewById(R.id.ll2_image1);
        ll2_image2 = (ImageView) view.findViewById(R.id.ll2_image2);
        ll2_tv1 = (TextView) view.findViewById(R.id.ll2_title1);
        ll2_tv2 = (TextView) view.findViewById(R.id.ll2_title2);

        // Block 3's image ids are spelled iamge, and the layout's ids must use that same spelling
        // for these lookups to succeed.
        ll3_image1 = (ImageView) view.findViewById(R.id.ll3_iamge1);
        ll3_image2 = (ImageView) view.findViewById(R.id.ll3_iamge2);
        ll3_image3 = (ImageView) view.findViewById(R.id.ll3_iamge3);
        ll3_tv1 = (TextView) view.findViewById(R.id.ll3_title1);
        ll3_tv2 = (TextView) view.findViewById(R.id.ll3_title2);
        ll3_tv3 = (TextView) view.findViewById(R.id.ll3_title3);

        ll4_image1 = (ImageView) view.findViewById(R.id.ll4_image1);
        ll4_image2 = (ImageView) view.findViewById(R.id.ll4_image2);
        ll4_image3 = (ImageView) view.findViewById(R.id.ll4_image3);
        ll4_image4 = (ImageView) view.findViewById(R.id.ll4_image4);
        ll4_tv1 = (TextView) view.findViewById(R.id.ll4_title1);
        ll4_tv2 = (TextView) view.findViewById(R.id.ll4_title2);
        ll4_tv3 = (TextView) view.findViewById(R.id.ll4_title3);
        ll4_tv4 = (TextView) view.findViewById(R.id.ll4_title4);

        ll5_image1 = (ImageView) view.findViewById(R.id.ll5_image1);
        ll5_image2 = (ImageView) view.findViewById(R.id.ll5_image2);
        ll5_image3 = (ImageView) view.findViewById(R.id.ll5_image3);
        ll5_image4 = (ImageView) view.findViewById(R.id.ll5_image4);
        ll5_image5 = (ImageView) view.findViewById(R.id.ll5_image5);
        ll5_tv1 = (TextView) view.findViewById(R.id.ll5_title1);
        ll5_tv2 = (TextView) view.findViewById(R.id.ll5_title2);
        ll5_tv3 = (TextView) view.findViewById(R.id.ll5_title3);
        ll5_tv4 = (TextView) view.findViewById(R.id.ll5_title4);
        ll5_tv5 = (TextView) view.findViewById(R.id.ll5_title5);

        ll6_image1 = (ImageView) view.findViewById(R.id.ll6_image1);
        ll6_image2 = (ImageView) view.findViewById(R.id.ll6_image2);
        ll6_image3 = (ImageView) view.findViewById(R.id.ll6_image3);
        ll6_image4 = (ImageView) view.findViewById(R.id.ll6_image4);
        ll6_image5 = (ImageView) view.findViewById(R.id.ll6_image5);
        ll6_image6 = (ImageView) view.findViewById(R.id.ll6_image6);
        ll6_tv1 = (TextView) view.findViewById(R.id.ll6_title1);
        ll6_tv2 = (TextView) view.findViewById(R.id.ll6_title2);
        ll6_tv3 = (TextView) view.findViewById(R.id.ll6_title3);
        ll6_tv4 = (TextView) view.findViewById(R.id.ll6_title4);
        ll6_tv5 = (TextView) view.findViewById(R.id.ll6_title5);
        ll6_tv6 = (TextView) view.findViewById(R.id.ll6_title6);

        driveListView = (RecyclerView) view.findViewById(R.id.drivehotevent_list_view);
        hotGiveListView = (RecyclerView) view.findViewById(R.id.hotgiveevent_list_view);
        // The banner is configured here with no images. Its images arrive later from the ad list
        // in loadDriveData.
        icar_banner = (Banner) view.findViewById(R.id.icar_banner);
        icar_banner.setBannerStyle(1);
        icar_banner.setIndicatorGravity(6);
        icar_banner.setDelayTime(3000);
        top_txt1 =(TextView) view.findViewById(R.id.top_txt1);
        top_txt1 =(TextView) view.findViewById(R.id.top_txt2);
        // Two managers are needed because a RecyclerView LayoutManager can be attached to only one
        // RecyclerView at a time.
        linearLayoutManager = new ScrollLinearLayoutManager(getActivity());
        linearLayoutManager2 = new ScrollLinearLayoutManager(getActivity());
        driveListView.setLayoutManager(linearLayoutManager);
        hotGiveListView.setLayoutManager(linearLayoutManager2);
        // Both adapters start empty. loadDriveData fills them and calls notifyDataSetChanged on
        // each, so the lists show nothing until a load succeeds.
        driveAdapter = new iCarAdapter(getActivity());
        driveListView.setAdapter(driveAdapter);
        hotgiveAdapter = new HotProductAdapter(getActivity());
        hotGiveListView.setAdapter(hotgiveAdapter);
        icar_banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                // The position indexes the ad list in the same order the thumbs were added in
                // loadDriveData. The ad at that position gives the title and link for the page.
                iCarHomePageBean.Ad ad = entity.getData().getAd().get(position);
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                // Title and link are written to static fields of WebViewActivity as well as passed
                // in the intent. They stay set for any later start of that activity until
                // something overwrites them.
                WebViewActivity.web_title = ad.getTitle();
                WebViewActivity.web_url = ad.getAd_link();
                intent.putExtra("url", ad.getAd_link());
                // Started through getActivity() here, while HotClick calls the fragment's own
                // startActivity.
                getActivity().startActivity(intent);
            }
        });
    }

    //功能说明:驾驶
    class iCarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Context given by the fragment, used only to build and start intents in click.
         */
        private Context mContext;
        /**
         * Created once and never reassigned, only appended to or cleared. getData hands out this
         * same list, so changes made through it change what the adapter shows.
         */
        private ArrayList<iCarHomePageBean.Hot_news> datas = new ArrayList<>();


        public iCarAdapter(Context mContext) {
            this.mContext = mContext;
        }

        /**
         * Empties the list without notifying; the caller must call notifyDataSetChanged
         * afterwards.
         */
        public void clear() {
            datas.clear();
        }

        public ArrayList<iCarHomePageBean.Hot_news> getData() {
            return datas;
        }

        /**
         * Appends the given items after any already present and does not notify. loadDriveData
         * calls notifyDataSetChanged right after.
         */
        public void setDatas(List<iCarHomePageBean.Hot_news> data) {
            datas.addAll(data);
        }

        private void click(final iCarHomePageBean.Hot_news item, View v) {
            Intent intent = new Intent(mContext, WebViewActivity.class);
            // The extra named url carries the item's itemid value.
            intent.putExtra("url", item.getItemid());
            mContext.startActivity(intent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final iCarHomePageBean.Hot_news item = datas.get(position);
            // For tags that print as [beer, city], the brackets are stripped to give "beer, city",
            // and the split gives "beer" and " city", the second keeping its leading space. A tag
            // that itself contains a comma splits into two. An empty list prints as [], which
            // becomes an empty string, and splitting that yields one empty string, so length is 1.
            String str=item.getTags().toString().replace("[", "").replace("]", "");
            String regex=",";
            String[] strAry = str.split(regex);//目的是要把标签分离出来组成String[]
            // The holder is tested against each of the four types in turn. Since
            // onCreateViewHolder built it for this row's view type, exactly one branch runs.
            if ((holder != null) && (holder instanceof NewHotViewHolder1)) {
                ((NewHotViewHolder1) holder).tltle_tv1.setText(item.getTitle());
                ((NewHotViewHolder1) holder).comefrom_tv.setText(item.getAuthor());
                ArrayList<TextView> views=new ArrayList<>();
                views.add(((NewHotViewHolder1) holder).tag1);
                views.add(((NewHotViewHolder1) holder).tag2);
                Log.e("bq", "onBindViewHolder: cd "+strAry.length);
                int num;
                // num is the smaller of the tag count and 2, the number of tag views. With 3 tags
                // only the first two show; with the empty-list case above, tag1 is shown with
                // empty text.
                if (strAry.length>2){
                    num=2;
                }else{
                    num=strAry.length;
                }
                for (int i = 0; i <num; i++) {
                    views.get(i).setText(strAry[i]);
                    // Tag views are only ever set to VISIBLE in this method. Their starting
                    // visibility comes from the item layout.
                    views.get(i).setVisibility(View.VISIBLE);
                }
                // Only the first picture is shown, so getPic() must hold at least one entry for
                // this row type.
                ImageLoader.getInstance().displayImage(item.getPic().get(0), ((NewHotViewHolder1) holder).image1, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
                ((NewHotViewHolder1) holder).ItemLayout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        click(item, v);
                    }
                });
            }
            if ((holder != null) && (holder instanceof NewHotViewHolder2)) {
                ((NewHotViewHolder2) holder).tltle_tv2.setText(item.getTitle());
                ((NewHotViewHolder2) holder).comefrom_tv.setText(item.getAuthor());
                ArrayList<TextView> views=new ArrayList<>();
                views.add(((NewHotViewHolder2) holder).tag1);
                views.add(((NewHotViewHolder2) holder).tag2);
                int num;
                if (strAry.length>2){
                    num=2;
                }else{
                    num=strAry.length;
                }
                for (int i = 0; i <num; i++) {
                    views.get(i).setText(strAry[i]);
                    views.get(i).setVisibility(View.VISIBLE);
                }
                ImageLoader.getInstance().displayImage(item.getPic().get(0), ((NewHotViewHolder2) holder).image2, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
                ((NewHotViewHolder2) holder).ItemLayout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        click(item, v);
                    }
                });
            }
            if ((holder != null) && (holder instanceof NewHotViewHolder3)) {
                ((NewHotViewHolder3) holder).tltle_tv3.setText(item.getTitle());
                ((NewHotViewHolder3) holder).comefrom_tv.setText(item.getAuthor());
                ArrayList<TextView> views=new ArrayList<>();
                ArrayList<ImageView> imageviews=new ArrayList<>();
                imageviews.add(((NewHotViewHolder3) holder).image3_1);
                imageviews.add(((NewHotViewHolder3) holder).image3_2);
                imageviews.add(((NewHotViewHolder3) holder).image3_3);
                views.add(((NewHotViewHolder3) holder).tag1);
                views.add(((NewHotViewHolder3) holder).tag2);
                Log.e("rm", "onBindViewHolder: "+item.getTitle());
                int num;
                if (strAry.length>2){
                    num=2;
                }else{
                    num=strAry.length;
                }
                for (int i = 0; i <num; i++) {
                    views.get(i).setText(strAry[i]);
                    views.get(i).setVisibility(View.VISIBLE);
                }
                Log.e("rm", "onBindViewHolder: imageviews size "+imageviews.size() );
                // The three picture views load pictures 0, 1 and 2 only when at least three exist.
                // With fewer pictures this row loads none at all.
                if (item.getPic().size()>=3) {
                    for (int i = 0; i < imageviews.size(); i++) {
                        ImageLoader.getInstance().displayImage(item.getPic().get(i), imageviews.get(i), iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
                    }
                }
                ((NewHotViewHolder3) holder).ItemLayout3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stores the first picture's address as the tapped view's tag before
                        // opening. click builds its intent from the item alone.
                        v.setTag(item.getPic().get(0));
                        click(item, v);
                    }
                });
            }
            if ((holder!=null)&&(holder instanceof NewHotViewHolder4)){
                ((NewHotViewHolder4) holder).tltle_tv4.setText(item.getTitle());
                ((NewHotViewHolder4) holder).comefrom_tv.setText(item.getAuthor());
                ArrayList<TextView> views=new ArrayList<>();
                views.add(((NewHotViewHolder4) holder).tag1);
                views.add(((NewHotViewHolder4) holder).tag2);
                int num;
                if (strAry.length>2){
                    num=2;
                }else{
                    num=strAry.length;
                }
                for (int i = 0; i <num; i++) {
                    views.get(i).setText(strAry[i]);
                    views.get(i).setVisibility(View.VISIBLE);
                }
                ImageLoader.getInstance().displayImage(item.getPic().get(0), ((NewHotViewHolder4) holder).image4, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
                ((NewHotViewHolder4) holder).ItemLayout4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        click(item, v);
                    }
                });
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View types 0 to 3 pick one of four item layouts and holder classes, and the class
            // numbers run one ahead of the type: type 0 gets NewHotViewHolder1. Any other type
            // leaves holder null.
            RecyclerView.ViewHolder holder = null;
            if (viewType == 0) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hot_new_item_layout1, parent, false);
                holder = new NewHotViewHolder1(view);
            } else if (viewType == 1) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hot_new_item_layout2, parent, false);
                holder = new NewHotViewHolder2(view);
            } else if (viewType == 2) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hot_new_item_layout3, parent, false);
                holder = new NewHotViewHolder3(view);
            } else if (viewType == 3) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hot_new_item_layout4, parent, false);
                holder = new NewHotViewHolder4(view);
            }
            return holder;
        }

        @Override
        public int getItemViewType(int position) {
            // css_type of each hot news item becomes the view type that onCreateViewHolder
            // switches on. For example, a css_type of 2 gives hot_new_item_layout3 and
            // NewHotViewHolder3.
            return Integer.valueOf(datas.get(position).getCss_type());
        }

        @Override
        public int getItemCount() {
            // Row count is the size of the shared list, so it changes only through setDatas, clear
            // or getData.
            return datas.size();
        }
        /**
         * All four holder classes declare the same field set, but each constructor fills only the
         * fields its own layout has, and the rest stay null. onBindViewHolder reads only the
         * filled ones for the matching type.
         */
        public class NewHotViewHolder1 extends RecyclerView.ViewHolder {
            private RelativeLayout ItemLayout2, ItemLayout3, ItemLayout4, ItemLayout1;
            private TextView tltle_tv2, tltle_tv3, tltle_tv4, tltle_tv1;
            private TextView comefrom_tv, tag1, tag2;
            private ImageView image1, image2, image3_1, image3_2, image3_3, image4;

            public NewHotViewHolder1(View Item) {
                super(Item);
                // Ids use the zero-based type, so holder 1 reads item_type0 views. comefrom_tv,
                // tag1 and tag2 carry the same ids in all four layouts.
                ItemLayout1 = (RelativeLayout) Item.findViewById(R.id.item_type0);
                tltle_tv1 = (TextView) Item.findViewById(R.id.item_type0_title);
                comefrom_tv = (TextView) Item.findViewById(R.id.comefrom_tv);
                tag1 = (TextView) Item.findViewById(R.id.tag1);
                tag2 = (TextView) Item.findViewById(R.id.tag2);
                image1 = (ImageView) Item.findViewById(R.id.item_type0_img);
            }
        }

        public class NewHotViewHolder2 extends RecyclerView.ViewHolder {
            private RelativeLayout ItemLayout2, ItemLayout3, ItemLayout4, ItemLayout1;
            private TextView tltle_tv2, tltle_tv3, tltle_tv4, tltle_tv1;
            private TextView comefrom_tv, tag1, tag2;
            private ImageView image1, image2, image3_1, image3_2, image3_3, image4;

            public NewHotViewHolder2(View Item) {
                super(Item);
                ItemLayout2 = (RelativeLayout) Item.findViewById(R.id.item_type1);
                tltle_tv2 = (TextView) Item.findViewById(R.id.item_type1_title);
                comefrom_tv = (TextView) Item.findViewById(R.id.comefrom_tv);
                tag1 = (TextView) Item.findViewById(R.id.tag1);
                tag2 = (TextView) Item.findViewById(R.id.tag2);
                image2 = (ImageView) Item.findViewById(R.id.item_type1_img);
            }
        }

        public class NewHotViewHolder3 extends RecyclerView.ViewHolder {
            private RelativeLayout ItemLayout2, ItemLayout3, ItemLayout4, ItemLayout1;
            private TextView tltle_tv2, tltle_tv3, tltle_tv4, tltle_tv1;
            private TextView comefrom_tv, tag1, tag2;
            private ImageView image1, image2, image3_1, image3_2, image3_3, image4;

            public NewHotViewHolder3(View Item) {
                super(Item);
                ItemLayout3 = (RelativeLayout) Item.findViewById(R.id.item_type2);
                tltle_tv3 = (TextView) Item.findViewById(R.id.item_type2_title);
                comefrom_tv = (TextView) Item.findViewById(R.id.comefrom_tv);
                tag1 = (TextView) Item.findViewById(R.id.tag1);
                tag2 = (TextView) Item.findViewById(R.id.tag2);
                // These three views, in this order, receive pictures 0, 1 and 2 in
                // onBindViewHolder.
                image3_1 = (ImageView)  Item.findViewById(R.id.item_type2_imag1);
                image3_2 = (ImageView)  Item.findViewById(R.id.item_type2_imag2);
                image3_3 = (ImageView)  Item.findViewById(R.id.item_type2_imag3);
            }
        }

        public class NewHotViewHolder4 extends RecyclerView.ViewHolder {
            private RelativeLayout ItemLayout2, ItemLayout3, ItemLayout4, ItemLayout1;
            private TextView tltle_tv2, tltle_tv3, tltle_tv4, tltle_tv1;
            private TextView comefrom_tv, tag1, tag2;
            private ImageView image1, image2, image3_1, image3_2, image3_3, image4;

            public NewHotViewHolder4(View Item) {
                super(Item);
                // Holder 4 reads item_type3 views, the layout for view type 3.
                ItemLayout4 = (RelativeLayout) Item.findViewById(R.id.item_type3);
                tltle_tv4 = (TextView) Item.findViewById(R.id.item_type3_title);
                comefrom_tv = (TextView) Item.findViewById(R.id.comefrom_tv);
                tag1 = (TextView) Item.findViewById(R.id.tag1);
                tag2 = (TextView) Item.findViewById(R.id.tag2);
                image4 = (ImageView) Item.findViewById(R.id.item_type3_img);
            }
        }
    }
}
