/*
 * Shows the detail of one spot, whose id arrives in the intent under
 * AroundDesImageTextActivity.EXTRA_LID, together with a play time, a heat value and an
 * already-added flag. initData appends the id to a request address and loads JSON through
 * RemoteDataService while the loading view shows. parseData builds a ViewspotDetailEntity and
 * fills the title, background text, address, heat stars, tips, play time and top image. The add
 * button turns the entity into a BaseSpotBean and sends two broadcasts: one carries the bean and
 * one carries the spot name.
 */
package com.pelbenix.izijia.mainfunction.TimeMade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.entity.ViewspotDetailEntity;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.mainfunction.bean.BaseSpotBean;
import com.pelbenix.izijia.mainfunction.fragment.SpotFragment;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.trs.app.TRSFragmentActivity;
import com.trs.util.StringUtil;
import com.trs.wcm.RemoteDataService;
import com.trs.wcm.callback.BaseDataAsynCallback;

import org.json.JSONObject;

public class AroundSpotDetailActivity extends TRSFragmentActivity {
    /**
     * Intent extra key for the play time string, which is shown with an hours suffix.
     */
    public static String TIME = "time";
    /**
     * Intent extra key for the heat value, an int from 0 to 5 that is drawn as stars.
     */
    public static String HEAT = "heat";
    private ImageView TopImage;
    private TextView title;
    private TextView message;
    private TextView address;
    private TextView tourTime;
    private TextView tips;
    private TextView addSpotText;
    private ImageView start1;
    private ImageView start2;
    private ImageView start3;
    private ImageView start4;
    private ImageView start5;
    /**
     * Null until parseData builds it, and set back to null when the response says there is no
     * detail. The add button does nothing while it is null.
     */
    private ViewspotDetailEntity entity;
    private String docid;
    private String time;//游玩时间
    /**
     * Only 0 to 5 change the stars. Any other value leaves the stars as the layout draws them.
     */
    private int heat;//热度
    /**
     * Starts from the "added" extra and defaults to false, so a spot that is already in the trip
     * cannot be added again.
     */
    private boolean isAdded;//是否已经添加过
    /**
     * Base request address. initData appends docid to it, so a second call would append the id
     * again.
     */
    private String Url = "http://data.spotapp.example/app/mobilesearch/getfocusinfo.do?spotid=";
    private Context mContext;
    private View mLoadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_around_spot_detail);
        ActivityUtil.allActivity.add(this);
        mContext = this;
        docid = getIntent().getStringExtra(AroundDesImageTextActivity.EXTRA_LID);
        time = getIntent().getStringExtra(TIME);
        // Defaults to 1, which draws one filled star when the extra is absent.
        heat = getIntent().getIntExtra(HEAT, 1);
        isAdded = getIntent().getBooleanExtra("added", false);
        // initView must run first, because initData uses mLoadingView and parseData fills the
        // views that initView finds.
        initView();
        initData();
    }

    private void initView() {
        TopImage = (ImageView) findViewById(R.id.mtopImage);
        mLoadingView = findViewById(R.id.loading_view);
        title = (TextView) findViewById(R.id.mtitle_tv);
        start1 = (ImageView) findViewById(R.id.heat_start1);
        start2 = (ImageView) findViewById(R.id.heat_start2);
        start3 = (ImageView) findViewById(R.id.heat_start3);
        start4 = (ImageView) findViewById(R.id.heat_start4);
        start5 = (ImageView) findViewById(R.id.heat_start5);
        address = (TextView) findViewById(R.id.maddress);
        tourTime = (TextView) findViewById(R.id.mspot_tour_time);
        message = (TextView) findViewById(R.id.text);
        tips = (TextView) findViewById(R.id.tips);
        addSpotText = (TextView) findViewById(R.id.add_spot_id);
        addSpotText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Within this screen, isAdded allows only one add. Uses entity, which is only set
                // once parseData has run, for a spot with details.
                if (entity == null) return;
                if (isAdded) {
                    Toast.makeText(AroundSpotDetailActivity.this, "已经添加过了", Toast.LENGTH_SHORT).show();
                } else {
                    isAdded = true;
                    BaseSpotBean baseSpotBean = new BaseSpotBean();
                    Intent changeIntent = new Intent();
                    baseSpotBean.setId(docid);
                    baseSpotBean.setDesc(entity.getDesc());
                    // Uses "" when the entity has no images, so an empty list does not throw here.
                    baseSpotBean.setImage(entity.getImages().isEmpty() ? "" : entity.getImages().get(0).getImage());
                    baseSpotBean.setLat(entity.getGeo());
                    baseSpotBean.setLng(entity.getGeo());
                    baseSpotBean.setTitle(entity.getName());
                    // The page address is formed by inserting docid into a fixed pattern.
                    baseSpotBean.setUrl("http://www.spotapp.example/kd/201503/t20150325_" + docid + ".html");
                    baseSpotBean.setType("1");
                    // The bean broadcast is sent first, then a second broadcast with
                    // SpotFragment.ADDSPOT that carries only the spot name.
                    changeIntent.setAction("com.izj.change.spot.detail");
                    changeIntent.putExtra("baseSpotBean", baseSpotBean);
                    Toast.makeText(AroundSpotDetailActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                    sendBroadcast(changeIntent);
                    Intent addIntent = new Intent();
                    addIntent.setAction(SpotFragment.ADDSPOT);
                    addIntent.putExtra("itemTitle", entity.getName());
                    sendBroadcast(addIntent);
                }
            }
        });
    }

    private void initData() {
        // Appends the spot id to the base address. For example, id "123" gives the base followed
        // by 123, and a null docid is appended as the text "null".
        Url = Url + docid;
        Log.e("SpotDetail", "Viewspot url:" + Url);
        // Stays visible until either callback hides it.
        mLoadingView.setVisibility(View.VISIBLE);
        RemoteDataService rd = new RemoteDataService(this);
        rd.loadJSON(Url, new BaseDataAsynCallback() {
            @Override
            public void onDataLoad(String _result) {
                mLoadingView.setVisibility(View.GONE);
                // An empty result counts as a failure. It shows the same toast as onError, and
                // entity stays null.
                if (!StringUtil.isEmpty(_result)) {
                    parseData(_result);
                } else {
                    Toast.makeText(mContext, "数据加载失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String url) {
                mLoadingView.setVisibility(View.GONE);
                Toast.makeText(mContext, "数据加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void parseData(String result) {
        try {
            JSONObject object = new JSONObject(result);
            entity = new ViewspotDetailEntity(object);

            // When the message is "无看点详情", nothing is filled in and the views keep their layout
            // defaults, and there is no spot for 加入行程 to add.
            if (entity.getMessage().equals("无看点详情") || entity == null) {
                entity = null;
            } else {
                title.setText(entity.getName());//标题
                message.setText(entity.getBackground());//内容
                address.setText(entity.getAddr());//地址
                // Heat n fills the first n stars with des_item_heat_start and outlines the rest
                // with des_item_heat_ostart. For example, heat 3 gives stars 1 to 3 filled and
                // stars 4 and 5 outlined.
                switch (heat) {
                    case 0: {
                        start1.setImageResource(R.drawable.des_item_heat_ostart);
                        start2.setImageResource(R.drawable.des_item_heat_ostart);
                        start3.setImageResource(R.drawable.des_item_heat_ostart);
                        start4.setImageResource(R.drawable.des_item_heat_ostart);
                        start5.setImageResource(R.drawable.des_item_heat_ostart);
                    }
                    break;
                    case 1: {
                        start1.setImageResource(R.drawable.des_item_heat_start);
                        start2.setImageResource(R.drawable.des_item_heat_ostart);
                        start3.setImageResource(R.drawable.des_item_heat_ostart);
                        start4.setImageResource(R.drawable.des_item_heat_ostart);
                        start5.setImageResource(R.drawable.des_item_heat_ostart);
                    }
                    break;
                    case 2: {
                        start1.setImageResource(R.drawable.des_item_heat_start);
                        start2.setImageResource(R.drawable.des_item_heat_start);
                        start3.setImageResource(R.drawable.des_item_heat_ostart);
                        start4.setImageResource(R.drawable.des_item_heat_ostart);
                        start5.setImageResource(R.drawable.des_item_heat_ostart);
                    }
                    break;
                    case 3: {
                        start1.setImageResource(R.drawable.des_item_heat_start);
                        start2.setImageResource(R.drawable.des_item_heat_start);
                        start3.setImageResource(R.drawable.des_item_heat_start);
                        start4.setImageResource(R.drawable.des_item_heat_ostart);
                        start5.setImageResource(R.drawable.des_item_heat_ostart);
                    }
                    break;
                    case 4: {
                        start1.setImageResource(R.drawable.des_item_heat_start);
                        start2.setImageResource(R.drawable.des_item_heat_start);
                        start3.setImageResource(R.drawable.des_item_heat_start);
                        start4.setImageResource(R.drawable.des_item_heat_start);
                        start5.setImageResource(R.drawable.des_item_heat_ostart);
                    }
                    break;
                    case 5: {
                        start1.setImageResource(R.drawable.des_item_heat_start);
                        start2.setImageResource(R.drawable.des_item_heat_start);
                        start3.setImageResource(R.drawable.des_item_heat_start);
                        start4.setImageResource(R.drawable.des_item_heat_start);
                        start5.setImageResource(R.drawable.des_item_heat_start);
                    }
                    break;
                }

                // An empty tips string is replaced with the placeholder text.
                if (entity.getTips().isEmpty()) {
                    tips.setText("暂无内容");
                } else {
                    tips.setText(entity.getTips());
                }//小贴士
                // The raw TIME extra is shown as is with the hours suffix, so a missing extra
                // appears as "null" followed by that suffix.
                tourTime.setText(time + "小时");//游玩时间
                // Loads the first image. With an empty image list, get(0) throws into the catch
                // below, which leaves the texts above on screen and entity still set.
                ImageLoader.getInstance().displayImage(entity.getImages().get(0).getImage(), TopImage, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
            }
        } catch (Exception e) {
            // Any parse or view error is only printed. Fields filled before the failure stay
            // visible.
            e.printStackTrace();
        }
    }
}
