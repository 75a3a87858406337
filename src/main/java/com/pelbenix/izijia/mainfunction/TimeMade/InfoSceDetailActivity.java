/*
 * Shows one scenic spot's details using only values passed in the starting Intent. onCreate reads
 * the title, time, address, image URL and geo string into fields before calling init, because
 * init's views and click listeners all use those fields. The add button builds a BaseSpotBean and
 * sends two broadcasts. The address line opens InfoMapActivity when a geo string is present. The
 * photo-navigation view opens PhotoNaviActivity with a one-spot list.
 */
package com.pelbenix.izijia.mainfunction.TimeMade;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbenix.izijia.Constant;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.InfoMapActivity;
import com.pelbenix.izijia.activity.LinesDetailMapActivity;
import com.pelbenix.izijia.entity.InfoDetailEntity;
import com.pelbenix.izijia.entity.LinesDetailUploadEntity;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.mainfunction.bean.BaseSpotBean;
import com.pelbenix.izijia.mainfunction.fragment.SceneryFragment;
import com.pelbenix.izijia.util.DetailStatusUtil;
import com.pelbenix.izijia.util.ScreenUtil;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.pelbenix.izijia.yhm.PhotoNaviActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.trs.app.TRSFragmentActivity;
import com.trs.util.StringUtil;

import java.util.ArrayList;

/**
 * 景点内容详情
 */
public class InfoSceDetailActivity extends TRSFragmentActivity {

    /**
     * Keys for the Intent extras. The value read under detailtype replaces the default in
     * detailType, and is null if the caller did not pass that extra.
     */
    public static String EXTRA_DOCID = "docid";
    public static String EXTRA_DETAIL_TYPE = "detailtype";
    public static String EXTRA_URL = "url";
    private Dialog popDialog = null;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 222) {

            }


        }
    };

    private ImageView mImage;
    private String imageUrl;
    /**
     * Starts from the added extra (false if absent) and is set true on the first tap of the add
     * button, so each opening of the screen broadcasts the spot at most once.
     */
    private boolean isAdded;
    private String docid;
    private InfoDetailEntity entity;
    private String geo;
    private String address,time,tilte;
    private TextView mTitle;
    private TextView mT;
    private TextView mTxtDate;
    private TextView mTxtdes;
    private TextView mNavTextView;
    private TextView addSce;
    /**
     * onCreate appends docid to this base once; for example, docid 42 gives the same string ending
     * in docid=42.
     */
    private String URL = "http://portal.travel.example/index.php?s=/interaction/index/get_video_pic_detail&docid=";
    DetailStatusUtil statusUtil = new DetailStatusUtil(InfoSceDetailActivity.this);
    private String detailType = Constant.DETAIL_TYPE_IMAGES;
    /**
     * Shows or hides the add-spot button; it is true when the caller passes no ifshow extra.
     */
    private boolean ifshow = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sceinfo_detail);
        // Registers this instance in the shared ActivityUtil.allActivity list.
        ActivityUtil.allActivity.add(this);
        docid = getIntent().getStringExtra(EXTRA_DOCID);
        detailType = getIntent().getStringExtra(EXTRA_DETAIL_TYPE);
        imageUrl = getIntent().getStringExtra("imageUrl");
        geo = getIntent().getStringExtra("geo");
        address = getIntent().getStringExtra("address");
        time = getIntent().getStringExtra("time");
        tilte=getIntent().getStringExtra("tilte");
        isAdded=getIntent().getBooleanExtra("added",false);
        ifshow = getIntent().getBooleanExtra("ifshow",true);
        URL = URL + docid;
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void init() {
        TextView tvTitle = (TextView) findViewById(R.id.title);
        tvTitle.setText("内容详情");
        addSce=(TextView)findViewById(R.id.addsce);

        mImage = (ImageView) findViewById(R.id.image_view);
        // Loads the image through Universal Image Loader, using display options built by the
        // application class with default_img_large.
        ImageLoader.getInstance().displayImage(imageUrl, mImage, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
        /*
         * 计算图片大小
		 */
        float padding = getResources().getDimension(R.dimen.size8) * 2;
        int imageWidth = (int) (ScreenUtil.getScreenWidth(InfoSceDetailActivity.this) - padding);
        mTitle = (TextView) findViewById(R.id.title_tv);
        mT=(TextView)findViewById(R.id.title);
        mTxtDate=(TextView)findViewById(R.id.time);
        mNavTextView=(TextView)findViewById(R.id.address_sec);
        findViewById(R.id.photo_navi_tv).setOnClickListener(onNavClick);
        mTxtdes=(TextView)findViewById(R.id.des);
        // mT is the same R.id.title view as tvTitle, so the fixed heading set earlier in init is
        // replaced here by the spot title.
        mTitle.setText(tilte);
        mT.setText(tilte);
        mTxtDate.setText(time);
        // The description area shows the address extra, which is also stored as the spot's desc
        // when the spot is added.
        mTxtdes.setText(address);
        if(ifshow){
            addSce.setVisibility(View.VISIBLE);
        }else{
            addSce.setVisibility(View.GONE);
        }
        /**
         * 添加景点
         */
        addSce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before any broadcast goes out, so a repeated tap always lands in
                // the toast branch.
                if(isAdded){
                    Toast.makeText(InfoSceDetailActivity.this,"已经添加过了",Toast.LENGTH_SHORT).show();
                }else{
                    isAdded=true;
                    BaseSpotBean baseSpotBean=new BaseSpotBean();
                    Intent intent1=new Intent();
                    baseSpotBean.setId(docid);
                    baseSpotBean.setDesc(address);
                    baseSpotBean.setImage(imageUrl);
                    baseSpotBean.setLat(geo);
                    baseSpotBean.setUrl(imageUrl);
                    baseSpotBean.setLng(geo);
                    baseSpotBean.setTitle(tilte);
                    baseSpotBean.setType("3");
                    // This broadcast carries the whole spot bean on a custom action. The second
                    // broadcast sends only the title and docid on SceneryFragment.ADDSPOT, so
                    // receivers of either one get the same spot identity.
                    intent1.setAction("com.izj.change.spot.detail");
                    intent1.putExtra("baseSpotBean",baseSpotBean);
                    Toast.makeText(InfoSceDetailActivity.this,"添加成功",Toast.LENGTH_SHORT).show();
                    sendBroadcast(intent1);
                    Intent intent=new Intent();
                    intent.setAction(SceneryFragment.ADDSPOT);
                    intent.putExtra("itemTitle",tilte);
                    intent.putExtra("itemid",docid);
                    sendBroadcast(intent);

                }
            }
        });
        mNavTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 带上详情
                if (StringUtil.isEmpty(geo)) {

                } else {
                    Intent it = new Intent(InfoSceDetailActivity.this,
                            InfoMapActivity.class);
                    it.putExtra("name", tilte);
                    it.putExtra("addr", address);
                    it.putExtra("geo", geo);
                    it.putExtra("HASLIENS", false);
                    startActivity(it);
                }
            }
        });
    }

    public void OnBtnMoreClick(View view) {
    }

    /**
     * Opens PhotoNaviActivity at zoom level 15 with a list holding one ViewSpot built from this
     * spot's title and geo, passed under LinesDetailMapActivity.EXTRA_VIEWPOTS.
     */
    View.OnClickListener onNavClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ArrayList<LinesDetailUploadEntity.ViewSpot> array = new ArrayList<>();
            LinesDetailUploadEntity.ViewSpot spot1 = new LinesDetailUploadEntity.ViewSpot();
            LinesDetailUploadEntity.ViewSpot spot2 = new LinesDetailUploadEntity.ViewSpot();
            spot2.setName(tilte);
            spot2.setGeo(geo);
            array.add(spot2);
            Intent intent = new Intent(
                    InfoSceDetailActivity.this,
                    PhotoNaviActivity.class);
            intent.putExtra("zoomLevel", 15f);
            intent.putExtra(
                    LinesDetailMapActivity.EXTRA_VIEWPOTS, array);
            startActivity(intent);
        }
    };
}
