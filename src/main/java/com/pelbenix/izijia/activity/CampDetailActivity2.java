/*
 * Shows the detail page for one camp: onCreate reads the camp id from the launching intent, asks
 * whether the signed-in user has already favourited it, binds the views and adapters, then
 * requests the camp record. When the record arrives, loadDatas parses it with Gson into bean and
 * spreads it over the header, amenity icons, tags, banner, lists, notices and first comment page.
 * bean is shared state that the share, map and more-comments clicks read, and each of them does
 * nothing until it is set. Later comment pages load on demand, tracked by comment_pageIndex and
 * comment_pagenum.
 */
package com.pelbenix.izijia.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.portal.LoginActivity;
import com.pelbenix.izijia.dfy.callBack.MyCallBack;
import com.pelbenix.izijia.dfy.util.CustomToast;
import com.pelbenix.izijia.dfy.util.NetUtil;
import com.pelbenix.izijia.dfy.util.Util;
import com.pelbenix.izijia.util.ShareUtil;
import com.pelbenix.izijia.util.Utility;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.pelbenix.izijia.utils.PersonalCenterUtils;
import com.pelbenix.izijia.view.DListView;
import com.pelbenix.izijia.view.InsideListView;
import com.pelbenix.izijia.vo.UserVo;
import com.pelbenix.izijia.yd.activity.YDInfoMapActivity;
import com.pelbenix.izijia.yd.entity.CampDetailBean;
import com.pelbenix.izijia.yhm.view.FullyLinearLayoutManager;
import com.pelbenix.izijia.yhm.view.ImageTxtView;
import com.google.gson.Gson;
import com.qf.bannder.Banner;
import com.trs.app.TRSFragmentActivity;
import com.trs.app.ViewDisplayer;
import com.wangxiaobao.realty.wxbnet.OkHttpManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalvaria.util.json.JSONObjectHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CampDetailActivity2 extends TRSFragmentActivity implements View.OnClickListener {
    private TextView location_tv,collect_tv,share_tv;
    private TextView campTitle_tv;
    private TextView campAddress_tv;
    private TextView campCall_tv;
    private TextView campIntr_tv ,more_comment_tv;
    private TextView campAQ_tv,campYD_tv,campTK_tv,campCW_tv,tag1,tag2,tag3,comment_tv;
    /**
     * Parsed camp record, null until the first loadDatas response parses; click handlers check it
     * before reading it.
     */
    private CampDetailBean bean;
    private String TAG="CampDetailActivity";
    private Context mContext;
    /**
     * Camp id from the "id" intent extra; it is used in every request URL, the share call, the
     * login intent and the discount adapter.
     */
    private String campId="";
    private Banner banner;
    private LinearLayout know_ll1,know_ll2,know_ll3,know_ll4;
    private RelativeLayout know_ll5;
    private InsideListView commentListView;

    private ImageTxtView imageTag1;
    private ImageTxtView imageTag2;
    private ImageTxtView imageTag3;
    private ImageTxtView imageTag4;
    private ImageTxtView imageTag5;
    private ImageTxtView imageTag6;
    private TextView Bartitle;
    private LinearLayout LineTagImage1;
    private LinearLayout LineTagImage2;
    private RelativeLayout camp_tag_rl;
    private LinearLayout discount_ll;
    private LinearLayout comment_ll;
    private DListView ThemeListView;
    private DListView LiveListView;
    private DListView CardListView;
    private DListView DiscountListView;
    private ServiceAdapter SAdapter;
    private LiveAdapter LAdapter;
    private DiscountAdapter DAdapter;
    private CardAdapter CAdapter;
    private  CommentAdapter ComAdapter;
    private UserVo vo;
    /**
     * Last comment page requested; 0 means only the comments in the main record are shown, and
     * each more-comments tap raises it by one before loading.
     */
    private int comment_pageIndex=0;
    /**
     * Page total reported by the comment endpoint; it starts at 1 so the first tap can load page 1
     * before any count is known.
     */
    private int comment_pagenum=1;

    //需要设置drawaleftID值的时候需要图片列表数组
    private int [] drawableId={R.drawable.camp_canyin_icon,R.drawable.camp_chongdian_icon,
            R.drawable.camp_gouwu_icon,R.drawable.camp_jiayou_icon,R.drawable.camp_yule_icon,
            R.drawable.camp_weishengji_icon,R.drawable.camp_wifi_icon,R.drawable.camp_xiyu_icon,
            R.drawable.camp_yingjijiuhu_icon,R.drawable.camp_zhusuyingdi_icon};
    /**
     * Six amenity icon slots filled in initViews; slots 0-2 sit in the first row and 3-5 in
     * LineTagImage2, and initTagImage indexes into this array.
     */
    private ImageTxtView[] imageTagViews=new ImageTxtView[6];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps below run in a fixed order: campId and vo must be set before isCollect builds
        // its request, and initViews must bind views and create adapters before loadDatas can fill
        // them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camp_detail);
        ActivityUtil.allActivity.add(CampDetailActivity2.this);
        mContext=this;
        campId=getIntent().getStringExtra("id");
        vo = Util.getUserInfo();
        // Its response callback sets collect_tv, which initViews assigns only after this call
        // returns, so it relies on the response arriving after onCreate has finished.
        isCollect();
        initViews();
        initBanner();
        loadDatas();
    }


    /**
     * Shares the camp using the supplier name and the first picture's thumbnail; it returns
     * quietly if the record or its basic info has not loaded yet.
     */
    private void share() {
        if (bean == null || bean.getData() == null || bean.getData().getBasic_info() == null) {
            return;
        }
        // An empty or null picture list gives an empty thumbnail string instead of indexing into
        // the list.
        String thumb = (bean.getData().getPicture() == null || bean.getData().getPicture().isEmpty()) ? "" : bean.getData().getPicture().get(0).getThumb_url();
        ShareUtil.showShare(this,campId,"26",bean.getData().getBasic_info().getSupplier_name(),thumb,"http://m.camp-app.example/campDetailOut"+campId,null);
    }

    @Override
    public void onClick(View v) {
        // Dispatches the four views that initViews registers with this listener; the phone number
        // has its own listener.
        switch (v.getId()){
            case R.id.more_comment_tv:
                Log.e(TAG, "onClick: more_comment_tv" );
                if (bean == null || bean.getData() == null) {
                    break;
                }
                // The comment count arrives as a string and must be a decimal integer. With a
                // count above 3, paging starts: from pageIndex 0 and pagenum 1 the first tap loads
                // page 1, and if that response reports page_count 3, later taps load pages 2 and 3
                // and then stop.
                if (Integer.parseInt(bean.getData().getBasic_info().getCountNum())>3) {
                    if (comment_pageIndex<comment_pagenum){
                        comment_pageIndex=comment_pageIndex+1;
                        Log.e(TAG, "onClick: comment_pageIndex "+comment_pageIndex );
                        Log.e(TAG, "onClick: comment_pagenum "+comment_pagenum );
                        loadCommentDatas();
                    }


                }else{
                    // A count of 3 or less means the main record already held every comment, so
                    // only the "no more" toast is shown.
                    Toast.makeText(mContext,"没有更多了",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.getItemViewType:
                if (bean == null || bean.getData() == null) {
                    break;
                }
                Intent intent=new Intent(this, YDInfoMapActivity.class);
                // The map screen receives longitude first, then latitude, joined by a comma; lng
                // 116.4 and lat 39.9 give "116.4,39.9".
                intent.putExtra("geo", bean.getData().getBasic_info().getLng()+","+ bean.getData().getBasic_info().getLat());
                intent.putExtra("name",bean.getData().getBasic_info().getSupplier_name());
                startActivity(intent);
                break;
            case R.id.camp_collect_txt:
                collect();
                break;
            case R.id.camp_share_txt:
                share();
                break;
        }
    }
    /**
     * Opens login with the camp id and flags that tell the login screen where it was opened from,
     * using request code 256.
     */
    private void goLogin() {
        Intent intent=new Intent(this,LoginActivity.class);
        intent.putExtra("id",campId);
        intent.putExtra("notgotohomepage", true);
        intent.putExtra("from_dfy", true);
        startActivityForResult(intent, 256);
    }


    /**
     * Becomes true once the server confirms a favourite; isCollect() skips its lookup while it is
     * set, and collect() sets it but does not read it.
     */
    private boolean isCollect = false;
    /**
     * Signed-out users are sent to login. Otherwise the user record is reloaded and a favourite is
     * added with type 24, and the uid and an encoded auth token travel in the query string.
     */
    private void collect() {
        if (!PersonalCenterUtils.isLogin(Util.getMyApplication())){
            goLogin();
        }else {
            vo = Util.getUserInfo();
            Log.e("NetUtil", "collect: url http://member.camp-app.example/index.php?s=/interaction/service/addFav&docid="+campId+"&type=24&uid="+vo.getUid());
            OkHttpManager.get("https://member.camp-app.example/index.php?s=/interaction/service/addFav&docid="+campId+"&type=24&uid="+vo.getUid()+"&token="+Utility.getUTF8XMLString(vo.getAuth()), new OkHttpManager.ResultCallback() {
                @Override
                public void onSuccess(Object response) {
                    try {
                        JSONObject object = new JSONObject(response.toString());
                        int code = object.getInt("code");
                        String message = object.getString("message");
                        // Only code 0 marks the camp favourited and swaps in the grey favourite
                        // icon; any code still shows the server message as a toast.
                        if (code == 0) {
                            isCollect = true;
                            Drawable drawableLeft = getResources().getDrawable(R.drawable.camp_shoucanghuise_icon2);
                            // Compound drawables need bounds; using the drawable's minimum size
                            // draws it at its natural size to the left of the text.
                            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                            collect_tv.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                        }
                        CustomToast.showToast(message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String msg) {

                }
            }, "");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ViewDisplayer.showMainActivity(this);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Looks up favourite status only for a signed-in user not yet marked as favourited, by posting
     * uid, type 24, camp id and auth to the favourite lookup.
     */
    private void isCollect() {
        if (PersonalCenterUtils.isLogin(Util.getMyApplication()) && !isCollect) {
        // An empty auth token means the cached user record is stale, so it is reloaded before the
        // request map is built.
        if (vo.getAuth().equals("")){
            vo = Util.getUserInfo();
        }
            Map<String, Object> map = new HashMap<>();
            map.put("uid",vo.getUid());
            map.put("type","24");
            map.put("id", campId);
            map.put("auth",vo.getAuth());
        NetUtil.Post("https://member.camp-app.example/index.php?s=/Favorite/app/findFav", map, new MyCallBack() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject object = new JSONObject(s);
                    Log.e("NetUtil", "onSuccess:isCollect  s "+s );
                    // The response must hold a msg object whose favorite field is the string "1";
                    // any other value leaves the icon unchanged, and a missing key throws
                    // JSONException, which is only logged.
                    if (object.getJSONObject("msg").getString("favorite").equals("1")) {
                        isCollect = true;
                        Log.e("NetUtil", "onSuccess:isCollect  2 " );
                        Drawable drawableLeft = getResources().getDrawable(R.drawable.camp_shoucanghuise_icon2);
                        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                        collect_tv.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                        Log.e("NetUtil", "onSuccess:isCollect  3 " );
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        }
    }

    /**
     * Binds every view, registers click listeners and creates the adapters that loadDatas later
     * fills; it must run before any network callback touches these fields.
     */
    private void initViews() {
        findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
        location_tv=findViewById(R.id.getItemViewType);
        collect_tv = findViewById(R.id.camp_collect_txt);
        share_tv = findViewById(R.id.camp_share_txt);
        location_tv.setOnClickListener(this);
        collect_tv.setOnClickListener(this);
        share_tv.setOnClickListener(this);
        camp_tag_rl=findViewById(R.id.camp_tag_rl);

        Bartitle=findViewById(R.id.tv_title);
        comment_tv=findViewById(R.id.camp_comment_num);
        campTitle_tv=findViewById(R.id.camp_title_txt);
        campAddress_tv=findViewById(R.id.camp_address_txt);
        campCall_tv=findViewById(R.id.camp_call_txt);
        campCall_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials whatever text the phone field holds at click time, which is the record's
                // tel2 value once loaded; ACTION_DIAL only opens the dialer and does not place the
                // call.
                Uri uri = Uri.parse("tel:" + campCall_tv.getText().toString());
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent);

            }
        });
        campIntr_tv=findViewById(R.id.camp_msg_txt);
        more_comment_tv=findViewById(R.id.more_comment_tv);
        more_comment_tv.setOnClickListener(this);

        campAQ_tv=findViewById(R.id.aq_tv);
        campYD_tv=findViewById(R.id.yd_tv);
        campTK_tv=findViewById(R.id.tk_tv);
        campCW_tv=findViewById(R.id.cw_tv);

        tag1=findViewById(R.id.tag1);
        tag2=findViewById(R.id.tag2);
        tag3=findViewById(R.id.tag3);

        know_ll1=findViewById(R.id.know_ll1);
        know_ll2=findViewById(R.id.know_ll2);
        know_ll3=findViewById(R.id.know_ll3);
        know_ll4=findViewById(R.id.know_ll4);
        know_ll5=findViewById(R.id.know_ll5);
        comment_ll=findViewById(R.id.comment_ll);

        discount_ll=findViewById(R.id.discount_ll);
        DiscountListView=findViewById(R.id.listview_discount);
        ThemeListView=findViewById(R.id.listview_theme);
        LiveListView=findViewById(R.id.listview_live);
        CardListView=findViewById(R.id.listview_card);



        commentListView=findViewById(R.id.camp_comment_list);



        // The discount adapter also gets the camp id here and basic info later in loadDatas,
        // unlike the other adapters, which get list data only.
        DAdapter=new DiscountAdapter(this);
        DAdapter.setCampId(campId);
        LAdapter=new LiveAdapter(mContext);
        SAdapter=new ServiceAdapter(mContext);
        CAdapter=new CardAdapter(mContext);
        ComAdapter=new CommentAdapter(mContext);
        commentListView.setAdapter(ComAdapter);


        // orientation 1 = vertical
        FullyLinearLayoutManager m=new FullyLinearLayoutManager(mContext,1,false);
        FullyLinearLayoutManager m2=new FullyLinearLayoutManager(mContext,1,false);
        FullyLinearLayoutManager m3=new FullyLinearLayoutManager(mContext,1,false);
        FullyLinearLayoutManager m4=new FullyLinearLayoutManager(mContext,1,false);
        DiscountListView.setLayoutManager(m);
        LiveListView.setLayoutManager(m2);
        ThemeListView.setLayoutManager(m3);
        CardListView.setLayoutManager(m4);

        DiscountListView.setAdapter(DAdapter);
        LiveListView.setAdapter(LAdapter);
        ThemeListView.setAdapter(SAdapter);
        CardListView.setAdapter(CAdapter);

        LineTagImage1=findViewById(R.id.tag_image_ll1);
        LineTagImage2=findViewById(R.id.tag_image_ll2);
        imageTag1=findViewById(R.id.image_tag1);
        imageTag2=findViewById(R.id.image_tag2);
        imageTag3=findViewById(R.id.image_tag3);
        imageTag4=findViewById(R.id.image_tag4);
        imageTag5=findViewById(R.id.image_tag5);
        imageTag6=findViewById(R.id.image_tag6);

        // Collecting the six slots in an array lets initTagImage address them by position.
        imageTagViews[0]=imageTag1;
        imageTagViews[1]=imageTag2;
        imageTagViews[2]=imageTag3;
        imageTagViews[3]=imageTag4;
        imageTagViews[4]=imageTag5;
        imageTagViews[5]=imageTag6;


    }
    /**
     * Sets banner style, indicator position and autoplay delay only; images are supplied later in
     * loadDatas.
     */
    private void initBanner(){
        banner=findViewById(R.id.campbanner);
        //设置banner样式
        banner.setBannerStyle(1);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);
        banner.setDelayTime(3000);


    }
    @Override
    public void onBtnBackClick(View view) {
     // Unlike the hardware back key, the title-bar back button just finishes without opening the
     // main activity.
     finish();
    }


    /**
     * Lays out up to six amenity icons in two rows of three. The second row is hidden for three or
     * fewer items. Unused slots in a partly filled row become INVISIBLE so the used slots keep
     * their spacing; for an empty list the first row's slots become GONE. Example: 4 items show
     * the second row with slots 4 and 5 invisible.
     */
    private void initTagImage(List<CampDetailBean.Camps_ss> camps_ss){

        if (camps_ss.size()<=3){
            LineTagImage2.setVisibility(View.GONE);
            if (camps_ss.size()==0){
                imageTagViews[0].setVisibility(View.GONE);
                imageTagViews[1].setVisibility(View.GONE);
                imageTagViews[2].setVisibility(View.GONE);

            }else if (camps_ss.size()==1){
                imageTagViews[1].setVisibility(View.INVISIBLE);
                imageTagViews[2].setVisibility(View.INVISIBLE);
            }else if (camps_ss.size()==2){
                imageTagViews[2].setVisibility(View.INVISIBLE);
            }

        }else{
            LineTagImage2.setVisibility(View.VISIBLE);
            if (camps_ss.size()==4){
                imageTagViews[4].setVisibility(View.INVISIBLE);
                imageTagViews[5].setVisibility(View.INVISIBLE);
            }else if (camps_ss.size()==5){
                imageTagViews[5].setVisibility(View.INVISIBLE);
            }
        }

        // Lists longer than six are cut to the first six because only six slots exist.
        int num=0;
        if (camps_ss.size()>6){
            num=6;
        }else {
            num=camps_ss.size();
        }
        for (int i=0;i<num;i++){
            imageTagViews[i].setTitleContent(camps_ss.get(i).getBrand_name());
            // Each known amenity name picks one of the ten icons in drawableId, and "午餐" and "电冰箱"
            // share icon 0. An unmatched name keeps its title with no icon set here, and a null
            // name makes the String switch throw NullPointerException.
            switch (camps_ss.get(i).getBrand_name()){
                case "午餐":
                    imageTagViews[i].setDrawableID(drawableId[0]);
                    break;
                case "电冰箱":
                    imageTagViews[i].setDrawableID(drawableId[0]);
                    break;
                case "充电":
                    imageTagViews[i].setDrawableID(drawableId[1]);
                    break;
                case "购物":
                    imageTagViews[i].setDrawableID(drawableId[2]);
                    break;
                case "加油":
                    imageTagViews[i].setDrawableID(drawableId[3]);
                    break;
                case "娱乐":
                    imageTagViews[i].setDrawableID(drawableId[4]);
                    break;
                case "卫生间":
                    imageTagViews[i].setDrawableID(drawableId[5]);
                    break;
                case "WIFI":
                    imageTagViews[i].setDrawableID(drawableId[6]);
                    break;
                case "洗浴":
                    imageTagViews[i].setDrawableID(drawableId[7]);
                    break;
                case "应急救护":
                    imageTagViews[i].setDrawableID(drawableId[8]);
                    break;
                case "住宿营地":
                    imageTagViews[i].setDrawableID(drawableId[9]);
                    break;


            }
        }

    }
    /**
     * Hands each list to its adapter and refreshes it, then hides the discount, live and theme
     * sections whose lists are empty. Every list must be non-null because size() is called on it.
     * Card visibility is decided in initBuyKnow.
     */
    private void initDiscount(List<CampDetailBean.Discount> discount, List<CampDetailBean.Camp_live> live, List<CampDetailBean.Camp_feature> features, List<CampDetailBean.Camps_card> card){
        DAdapter.setDatas(discount);
        DAdapter.notifyDataSetChanged();
        LAdapter.setDatas(live);
        LAdapter.notifyDataSetChanged();
        SAdapter.setDatas(features);
        SAdapter.notifyDataSetChanged();
        CAdapter.setDatas(card);
        CAdapter.notifyDataSetChanged();

        if (discount.size()==0){
            discount_ll.setVisibility(View.GONE);
        }
        if (live.size()==0){
            findViewById(R.id.camp_live_ll).setVisibility(View.GONE);
        }
        if (features.size()==0){
        findViewById(R.id.theme_ll).setVisibility(View.GONE);
        }
    }
    /**
     * Each notice section is shown only when its text is non-empty; the four texts must be
     * non-null. The card section is hidden for a null or empty card list.
     */
    private void initBuyKnow(CampDetailBean.Basic_info item){
        if (item.getRzgz().isEmpty()){
            know_ll1.setVisibility(View.GONE);
        }else {
            know_ll1.setVisibility(View.VISIBLE);
            campYD_tv.setText(item.getRzgz());
        }
        if (item.getTksm().isEmpty()){
            know_ll2.setVisibility(View.GONE);
        }else{
            know_ll2.setVisibility(View.VISIBLE);
            campTK_tv.setText(item.getTksm());
        }
        if (item.getAqsm().isEmpty()){
            know_ll3.setVisibility(View.GONE);
        }else {
            know_ll3.setVisibility(View.VISIBLE);
            campAQ_tv.setText(item.getAqsm());
        }
        if (item.getCwsm().isEmpty()){
            know_ll4.setVisibility(View.GONE);
        }else{
            know_ll4.setVisibility(View.VISIBLE);
            campCW_tv.setText(item.getCwsm());
        }
        if (item.getCamps_card()==null){
            know_ll5.setVisibility(View.GONE);
        }else if(item.getCamps_card().size()==0){
            know_ll5.setVisibility(View.GONE);
        }else{
            know_ll5.setVisibility(View.VISIBLE);
        }
        Log.e(TAG, "onSuccess: 入住须知 "+bean.getData().getBasic_info().getRzgz());
        Log.e(TAG, "onSuccess: 退款声明 "+bean.getData().getBasic_info().getTksm());
        Log.e(TAG, "onSuccess: 宠物声明 "+bean.getData().getBasic_info().getCwsm());
        Log.e(TAG, "onSuccess: 安全声明 "+bean.getData().getBasic_info().getAqsm());
        Log.e(TAG, "onSuccess: 卡 "+bean.getData().getBasic_info().getCamps_card());
        // The whole notices block is hidden only when all four texts are empty and there are no
        // cards. It reads the same basic info through bean, so it matches item when called from
        // loadDatas.
        if (bean.getData().getBasic_info().getRzgz().isEmpty()&&(bean.getData().getBasic_info().getCamps_card()==null||bean.getData().getBasic_info().getCamps_card().isEmpty())&&bean.getData().getBasic_info().getAqsm().isEmpty()&&bean.getData().getBasic_info().getCwsm().isEmpty()&&bean.getData().getBasic_info().getTksm().isEmpty()){
            findViewById(R.id.buy_knowll).setVisibility(View.GONE);
        }
    }
    /**
     * Shows the loading overlay, fetches the camp record by supplier id and, on success, fills the
     * page. Any exception in that work lands in the catch, which hides the overlay and leaves
     * later steps undone.
     */
    private void loadDatas(){

        findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
        Log.e(TAG, "loadDatas: Url+campId http://biz.camp-app.example/camp/api/get_camp_info.php?suppId="+campId);
        OkHttpManager.get("http://biz.camp-app.example/camp/api/get_camp_info.php?suppId="+campId, new OkHttpManager.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                try {
                // The overlay is hidden first so it also goes away if parsing below fails.
                findViewById(R.id.loading_view).setVisibility(View.GONE);
                Log.e(TAG, "onSuccess: "+response.toString() );
                Gson gson=new Gson();
                    // Every "<br>" in the raw body becomes a newline before parsing, so text
                    // fields carry real line breaks into the TextViews.
                    String josns = response.toString().replace("<br>", "\n");
                    bean=gson.fromJson(josns,CampDetailBean.class);
                    Bartitle.setText(bean.getData().getBasic_info().getSupplier_name());
                    // The title falls back to the supplier name when supplier_title is null or
                    // empty.
                    if (bean.getData().getBasic_info().getSupplier_title()!=null&&!bean.getData().getBasic_info().getSupplier_title().isEmpty()){
                        campTitle_tv.setText(bean.getData().getBasic_info().getSupplier_title());

                    }else{
                        campTitle_tv.setText(bean.getData().getBasic_info().getSupplier_name());
                    }
                    campAddress_tv.setText(bean.getData().getBasic_info().getAddress());
                    campCall_tv.setText(bean.getData().getBasic_info().getTel2());
                    campIntr_tv.setText(bean.getData().getBasic_info().getSupplier_desc());
                    // A count of "0" hides the comment section; a count of "12" shows it with the
                    // header 评论(12).
                    if (Integer.parseInt(bean.getData().getBasic_info().getCountNum())>0) {
                        comment_ll.setVisibility(View.VISIBLE);
                        comment_tv.setText("评论(" + bean.getData().getBasic_info().getCountNum() + ")");
                    }else{
                        comment_ll.setVisibility(View.GONE);
                    }

                    initTagImage(bean.getData().getBasic_info().getCamps_ss());

                    initDiscount(bean.getData().getDiscount(),bean.getData().getCamp_live(),bean.getData().getCamp_feature(),bean.getData().getBasic_info().getCamps_card());
                    List<String> imagelist=new ArrayList<>();

                    // Collects every picture's thumbnail URL in order for the banner; the picture
                    // list must be non-null here, unlike in share().
                    for (int i=0;i<bean.getData().getPicture().size();i++){
                        imagelist.add(bean.getData().getPicture().get(i).getThumb_url());
                    }

                    banner.setImages(imagelist);
                    initBuyKnow(bean.getData().getBasic_info());
                    if (bean.getData().getBasic_info().getCampbq()!=null&&!bean.getData().getBasic_info().getCampbq().isEmpty()){
                        // Tags are separated by single spaces, and only the first three are shown.
                        // For example "lake forest" shows two tags and hides tag3. A string of
                        // only spaces splits to length 0 and hides all three, and " lake" gives an
                        // empty first element that the checks below hide.
                        String[] ss=bean.getData().getBasic_info().getCampbq().split(" ");
                        Log.e(TAG, "onSuccess: getCampbq "+bean.getData().getBasic_info().getCampbq() );
                        if (ss.length!=0){
                            Log.e(TAG, "onSuccess: "+ss.toString() );
                        }
                        if (ss.length==1){
                            tag1.setText(ss[0]);
                            tag1.setVisibility(View.VISIBLE);
                            tag2.setVisibility(View.GONE);
                            tag3.setVisibility(View.GONE);
                        }else if (ss.length==0){
                            tag2.setVisibility(View.GONE);
                            tag1.setVisibility(View.GONE);
                            tag3.setVisibility(View.GONE);
                        }else if(ss.length==2){
                            tag1.setText(ss[0]);
                            tag2.setText(ss[1]);
                            tag1.setVisibility(View.VISIBLE);
                            tag2.setVisibility(View.VISIBLE);
                            tag3.setVisibility(View.GONE);
                        }else{
                            tag1.setVisibility(View.VISIBLE);
                            tag2.setVisibility(View.VISIBLE);
                            tag3.setVisibility(View.VISIBLE);
                            tag1.setText(ss[0]);
                            tag2.setText(ss[1]);
                            tag3.setText(ss[2]);
                        }
                    }else{
                        Log.e(TAG, "onSuccess: getCampbq " +bean.getData().getBasic_info().getCampbq());
                        camp_tag_rl.setVisibility(View.GONE);
                        tag2.setVisibility(View.GONE);
                        tag1.setVisibility(View.GONE);
                        tag3.setVisibility(View.GONE);

                    }
                // Hides any tag whose text ended up empty, such as the empty element produced by a
                // leading or doubled space.
                if (tag1.getText().toString().isEmpty()){
                    tag1.setVisibility(View.GONE);
                }
                if (tag2.getText().toString().isEmpty()){
                    tag2.setVisibility(View.GONE);
                }
                if (tag3.getText().toString().isEmpty()){
                    tag3.setVisibility(View.GONE);
                }

                    // The comments embedded in the main record fill the comment list first;
                    // loadCommentDatas only runs on later taps.
                    DAdapter.setBasic_info(bean.getData().getBasic_info());
                    ComAdapter.setDatas(bean.getData().getContent());
                    ComAdapter.notifyDataSetChanged();
                }catch (Exception e){
                    findViewById(R.id.loading_view).setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                findViewById(R.id.loading_view).setVisibility(View.GONE);
            }
        },"" );

    }

    /**
     * Fetches one comment page, parses each element of the "data" array with Gson and gives the
     * items to the comment adapter. It also stores the reported page count so onClick knows when
     * to stop asking for pages.
     */
    private void loadCommentDatas() {
        Log.e(TAG, "loadCommentDatas: url "+String.format("http://biz.camp-app.example/camp/api/get_total_content.php?suppId=%s&page_index=%s", campId, "" + comment_pageIndex) );
        OkHttpManager.get(String.format("http://biz.camp-app.example/camp/api/get_total_content.php?suppId=%s&page_index=%s", campId, "" + comment_pageIndex), new OkHttpManager.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                List<CampDetailBean.Content> datas = new ArrayList<>();
                try{
                    Gson gson = new Gson();
                    JSONObjectHelper helper = new JSONObjectHelper(response.toString());
                    Log.e(TAG, "loadCommentDatas: "+response.toString() );
                    // A missing "data" array gives null here, so no items are added and the page
                    // count is still updated.
                    JSONArray array = helper.getJSONArray("data", null);
                    Log.e(TAG, "loadCommentDatas: "+response.toString() );
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            CampDetailBean.Content item = gson.fromJson(array.getString(i), CampDetailBean.Content.class);
                            Log.e(TAG, "loadCommentDatas: array "+item.getAdd_time() );
                            datas.add(item);
                        }
                    }
                    // Page 1 clears the comments that came with the main record, so the embedded
                    // first batch is not listed alongside the fetched ones.
                    if (comment_pageIndex == 1) {
                        ComAdapter.clear();
                    }
                    // page_count defaults to 1 when absent, which stops paging after the page just
                    // loaded.
                    comment_pagenum = helper.getInt("page_count", 1);
                    ComAdapter.setDatas(datas);
                    Log.e(TAG, "onSuccess: count "+ComAdapter.getCount());

                    ComAdapter.notifyDataSetChanged();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String msg) {
            }
        }, "");
    }

}
