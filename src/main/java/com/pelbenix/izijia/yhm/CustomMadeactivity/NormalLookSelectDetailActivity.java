/*
 * Lets the user pick scenic spots along one trip of a city's route and hand them back to the
 * calling screen. On start it fetches the city's trip categories, shows the first trip's name and
 * then fetches that trip's spots into a NormalImageTextAdapter, which tracks the selection. A
 * bottom wheel dialog switches trips and refetches their spots. The map icon opens a map screen
 * with the same spots, and its result replaces the adapter's selected IDs. Commit turns the
 * selected spots into BespokeVo items, drops repeated names and returns them through skip as the
 * activity result.
 */
package com.pelbenix.izijia.yhm.CustomMadeactivity;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.LinesDetailMapActivity;
import com.pelbenix.izijia.constant.iDriveConst;
import com.pelbenix.izijia.entity.LinesDetailUploadEntity;
import com.pelbenix.izijia.entity.MapLookSpotEntity;
import com.pelbenix.izijia.entity.MapLookSpotResultEntity;
import com.pelbenix.izijia.util.Utility;
import com.pelbenix.izijia.view.InsideListView;
import com.pelbenix.izijia.view.WheelView;
import com.pelbenix.izijia.vo.BespokeVo;
import com.pelbenix.izijia.yhm.adapter.NormalImageTextAdapter;
import com.froyo.commonjar.activity.BaseActivity;
import com.froyo.commonjar.utils.SpUtil;
import com.froyo.commonjar.xutils.view.annotation.ViewInject;
import com.froyo.commonjar.xutils.view.annotation.event.OnClick;
import com.trs.util.StringUtil;
import com.trs.wcm.RemoteDataService;
import com.trs.wcm.callback.BaseDataAsynCallback;

import java.io.Serializable;
import java.util.ArrayList;

import net.jalvaria.util.json.JSONObjectHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 正常路线包含路线景点，看看路线景点 选择
 */
public class NormalLookSelectDetailActivity extends BaseActivity {
    /**
     * Serves as the log tag and also as both key and value of an extra, so the map screen can tell
     * it was opened from here.
     */
    public static String TAG = "NormalLookSelectDetailActivity";

    /**
     * Static, so every instance shares it; loadData appends it directly to the look-spot category
     * URL.
     */
    public static String CityCode = "";
    public static String CityName = "CityName";
    /**
     * Static and passed by skip to setResult as the result code, not as a request code; it stays 0
     * unless set elsewhere.
     */
    public static int requestCode = 0;


    /**
     * Extra key for the selected spot IDs, both in the incoming intent and in the map screen's
     * result.
     */
    public static String SelectSpotID = "SelectSpotID";


    //地图的那个大图标
    @ViewInject(R.id.yhm_iv_map)
    private ImageView MapImageView;
    //返回的按钮
    @ViewInject(R.id.yhm_iv_back)
    private ImageView goBackImageView;
    //标题
    @ViewInject(R.id.yhm_tv_title)
    private TextView TitleText;

    @ViewInject(R.id.listview)
    private InsideListView mLisView;
    @ViewInject(R.id.txt_category)
    private TextView mTxt_category;
    private Dialog popChooseDialog = null;
    private ArrayList<MapLookSpotResultEntity> lookSpotResultList = new ArrayList<MapLookSpotResultEntity>();

    private NormalImageTextAdapter adapter;
    ArrayList<BespokeVo> mList = new ArrayList<BespokeVo>();
    /**
     * Map搜索分类Entity
     */
    private MapLookSpotEntity lookSpotEntity;
    /**
     * 当前的路线景点
     */
    private MapLookSpotEntity.Data currentTrip;

    /**
     * 看看路线选择大弹出框
     *
     * @param view
     */
    @OnClick(R.id.icon3)
    public void ChageTagClick(View view) {
        showChooseDialog();
    }

    private int SelectSpotNums = 0;//选中的看看景点个数
    /**
     * Spots of the trip currently shown; parseData2 clears and refills this same list object, and
     * it is what the map screen receives.
     */
    private ArrayList<LinesDetailUploadEntity.ViewSpot> DesViewSpotList = new ArrayList<LinesDetailUploadEntity.ViewSpot>();

    /**
     * 看看路线跳转地图模式
     *
     * @param v
     */
    @OnClick(R.id.yhm_iv_map)
    public void MapnewImageViewClick(View v) {
        Intent intent1 = new Intent(NormalLookSelectDetailActivity.this, NormalLinesDetailMapActivity.class);
        intent1.putExtra(TAG, TAG);
        intent1.putExtra(NormalLinesDetailMapActivity.EXTRA_VIEWPOTS, DesViewSpotList);
        // Sends the total selection count: the count the caller passed in plus what the adapter
        // has selected here, e.g. 3 + 2 gives 5.
        intent1.putExtra(NormalLookSelect.SelectSoptNumsStr, SelectSpotNums + adapter.getSelect_nums());
        Log.e(TAG, "MapnewImageViewClick SelectSpotNums " + SelectSpotNums);
        Log.e(TAG, "MapnewImageViewClick adapter.getSelect_nums() " + adapter.getSelect_nums());
        Log.e(TAG, "MapnewImageViewClick SelectSpotNums+adapter.getSelect_nums()" + (SelectSpotNums + adapter.getSelect_nums()));
        intent1.putExtra(SelectSpotID, adapter.getSelectSpotID());
        // onActivityResult matches this 7777 to take back the selection made on the map.
        startActivityForResult(intent1, 7777);
    }

    /**
     * 返回按钮
     *
     * @param v
     */
    @OnClick(R.id.yhm_iv_back)
    public void GoBackClick(View v) {
        finish();
    }

    /**
     * 提交选中的景点
     *
     * @param v
     */
    @OnClick(R.id.yhm_btn_commit)
    public void CommitSelectSpot(View v) {

        adapter.getSelectSpotID();
        // Rebuilt on every commit, so earlier commits leave nothing behind.
        result = new ArrayList<BespokeVo>();
        for (int i = 0; i < adapter.getResult().size(); i++) {
            LinesDetailUploadEntity.ViewSpot v1 = adapter.getResult().get(i);
            BespokeVo b = new BespokeVo();
            b.setSpotid(v1.getSpotid());
            b.setGeo(v1.getGeo());
            b.setName(v1.getName());
            b.setImage(v1.getImagae());
            // Spots with an empty geo string are skipped and never returned; a non-empty geo must
            // contain a comma.
            if (v1.getGeo().length() > 0) {
                // Geo is split at the first comma with longitude first, so "a,b" gives lng "a" and
                // lat "b".
                String lng = v1.getGeo().substring(0, v1.getGeo().indexOf(","));
                String lat = v1.getGeo().substring(v1.getGeo().indexOf(",") + 1, v1.getGeo().length());
                b.setLat(lat);
                b.setLng(lng);
                result.add(b);
            }
        }

        // The deduplicated list becomes the first vararg, so the caller finds it under the extra
        // key "0".
        skip(getCityListEliminateDuplicate(result));
    }


    ArrayList<BespokeVo> result;

    /**
     * 数据去重 ,去除每次重复的元素
     *
     * @param result
     * @return
     */
    private ArrayList<BespokeVo> getCityListEliminateDuplicate(ArrayList<BespokeVo> result) {
        // Keeps the first item of each name and removes later ones in place, so the list passed in
        // is changed and also returned.
        for (int i = 0; i < result.size(); i++) {
            BespokeVo c = result.get(i);
            for (int j = i + 1; j < result.size(); j++) {
                if (c.getName().equals(result.get(j).getName())) {
                    result.remove(j);
                    // Stepping back after a removal re-checks the item that shifted into slot j;
                    // names [A,B,A,A] first lose index 2, then the A shifted into index 2, leaving
                    // [A,B].
                    j--;
                }
            }
        }

        return result;
    }

    /**
     * 数据去重 ,去除每次重复的元素
     *
     * @param result
     * @return
     */
    private ArrayList<LinesDetailUploadEntity.ViewSpot> getCityListEliminateDuplicate2(ArrayList<LinesDetailUploadEntity.ViewSpot> result) {
        // Same name-based in-place removal as above, applied to ViewSpot lists.
        for (int i = 0; i < result.size(); i++) {
            LinesDetailUploadEntity.ViewSpot c = result.get(i);
            for (int j = i + 1; j < result.size(); j++) {
                if (c.getName().equals(result.get(j).getName())) {
                    result.remove(j);
                    j--;
                }
            }
        }

        return result;
    }

    ConnectivityManager con;
    boolean wifi;
    boolean internet;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the map screen's request code is handled; a cancelled return without data leaves
        // the selection untouched.
        if (requestCode == 7777) {
            if (data != null) {

                // The map screen's selection replaces the adapter's IDs, and the list is redrawn
                // to show it.
                adapter.setSelectSpotID(data.getStringExtra(SelectSpotID));
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void skip
            (Serializable... serializ

            ) {
        // Read before the extras are built, so the caller receives the adapter's current selection
        // string under "nums".
        String t = adapter.getSelectSpotID();
        Intent intent = new Intent(

        );
        Bundle extras = new Bundle();
        for (int i = 0; i < serializ.length; i++) {
            Serializable s = serializ[i];
            // Each argument is stored under its position as text ("0", "1", …), so the receiver
            // must read them in the same order.
            extras.putSerializable(i + "", s);
        }
        //设置
        intent.putExtra("nums", t);
        intent.putExtras(extras);
        // finish right after setResult delivers the result to the caller as this screen closes.
        setResult(requestCode, intent);
        finish();
    }

    @Override
    protected int setLayoutResID(

    ) {
        return R.layout.yhm_activity_normallookselectdetail_layout;
    }

    @Override
    public void doBusiness(

    ) {
        super.doBusiness();
        //地图手绘图标
        MapImageView.setVisibility(View.VISIBLE);
        //返回按钮
        goBackImageView.setVisibility(View.VISIBLE);
        // The ConnectivityManager must be set before loadData, which reads network state from it.
        con = (ConnectivityManager) getActivity().getSystemService(CONNECTIVITY_SERVICE);
        wifi = con.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
        // The request runs in the background, and its callback fills the adapter created on the
        // next lines.
        loadData();

        adapter = new NormalImageTextAdapter(this);

        // When the caller passes selected IDs, it also passes the previous result list under the
        // key "0", the same key scheme skip writes.
        if (getIntent().getStringExtra(SelectSpotID) != null) {
            adapter.setSelectSpotID(getIntent().getStringExtra(SelectSpotID));
            adapter.setResult((ArrayList<LinesDetailUploadEntity.ViewSpot>) getVo("0"));
        }
        if (getIntent().getStringExtra(CityName) != null) {
            TitleText.setText(getIntent().getStringExtra(CityName));
        }

        if (getIntent() != null) {
            // The caller's count defaults to 0 and goes to the adapter as well as being kept here
            // for the map screen.
            SelectSpotNums = getIntent().getIntExtra(NormalLookSelect.SelectSoptNumsStr, 0);
            adapter.setSelectSpotNums(SelectSpotNums);
        }

        mLisView.setAdapter(adapter);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The adapter is re-attached and refreshed on each resume, so changes made while the
        // screen was away show up.
        mLisView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        con = (ConnectivityManager) getActivity().getSystemService(CONNECTIVITY_SERVICE);
        wifi = con.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
        // The mobile network info is checked for null before use, so a device without a mobile
        // interface counts as having no mobile connection.
        internet = con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting();
    }

    private void loadData() {
        wifi = con.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
        internet = con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting();
        // With neither Wi-Fi nor mobile connected, no request is made and the screen stays without
        // spots.
        if (!wifi && !internet) {
            dismissDialog();
            Toast.makeText(getActivity().getApplicationContext(), "请检查网络！", Toast.LENGTH_LONG).show();
        } else {
            showDialog();
            RemoteDataService rd = new RemoteDataService(this);
            String url = iDriveConst.MapSearchLookSpotUrl + CityCode;
            rd.loadJSON(url, new BaseDataAsynCallback() {

                @Override
                public void onDataLoad(String _result) {
                    if (!StringUtil.isEmpty(_result)) {
                        dismissDialog();
                        // Both the empty-body and the error path close the progress dialog before
                        // showing a toast.
                        parseData(_result);
                    } else {
                        dismissDialog();
                        Toast.makeText(NormalLookSelectDetailActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(String url) {
                    dismissDialog();
                    Toast.makeText(NormalLookSelectDetailActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    private void parseData(String result) {

        try {
            JSONObject object = new JSONObject(result);
            lookSpotEntity = new MapLookSpotEntity(object);
            // The first trip is shown by default; an empty data list throws here and is caught
            // below, so no spots load.
            mTxt_category.setText(lookSpotEntity.getDatas().get(0).getTripName());
            loadLookSpotDatas(lookSpotEntity.getDatas().get(0).getTripid());
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    private void showChooseDialog() {
        popChooseDialog = null;

        if (popChooseDialog == null) {
            // 创建自定义样式dialog
            popChooseDialog = new Dialog(this, R.style.popFromBottomdialog);
            // 设置布局
            View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_wheelview, null);
            popChooseDialog.setContentView(contentView);

            Window dialogWindow = popChooseDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setAttributes(lp);

            final TextView mTxttitle = (TextView) contentView.findViewById(R.id.title);
            mTxttitle.setText("选择分类");
            TextView mCancel = (TextView) contentView.findViewById(R.id.txt_cancel);
            TextView mOK = (TextView) contentView.findViewById(R.id.txt_confirm);
            WheelView wheelView = (WheelView) contentView.findViewById(R.id.wheel_view_wv);
            // Without loaded categories the wheel stays empty, and OK only closes the dialog.
            if (lookSpotEntity != null && lookSpotEntity.getDatas() != null) {
                ArrayList<String> chooseitems = new ArrayList<String>();
                for (int i = 0; i < lookSpotEntity.getDatas().size(); i++) {
                    chooseitems.add(lookSpotEntity.getDatas().get(i).getTripName());
                }
                // The wheel gets an offset of 2, and the listener below subtracts 2 from the
                // reported index to reach the list position.
                wheelView.setOffset(2);
                wheelView.setItems(chooseitems);
                wheelView.setSeletion(0);
                wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onSelected(int selectedIndex, String item) {
                        Log.e("WLH", "[Dialog]selectedIndex: " + selectedIndex + ", item: " + item);
                        mTxttitle.setText(item);
                        // currentTrip changes only when the wheel reports a selection; OK with no
                        // scrolling keeps the previous trip, or does nothing if none was chosen.
                        currentTrip = lookSpotEntity.getDatas().get(selectedIndex - 2);
                    }
                });

            }


            mOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popChooseDialog.dismiss();
                    // A chosen trip updates the category label and refetches spots for its trip
                    // ID.
                    if (currentTrip != null) {
                        mTxt_category.setText(currentTrip.getTripName());
                        loadLookSpotDatas(currentTrip.getTripid());
                    }
                }
            });


            mCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popChooseDialog.dismiss();
                }
            });


        } else if (popChooseDialog.isShowing()) {
            popChooseDialog.dismiss();
            popChooseDialog = null;
            return;
        }

        popChooseDialog.show();

    }


    private void loadLookSpotDatas(String tripID) {
        SpUtil sp = new SpUtil(this);
        // uid and token come from shared preferences, and the token is passed through
        // Utility.getUTF8XMLString before going into the query.
        String uid = sp.getStringValue("com.pelbenix.izijia.uid");
        String token = sp.getStringValue("com.pelbenix.izijia.auth");
        // Needs lookSpotEntity already parsed, since its lid is part of the query.
        String url = "https://data.example/app/mobilesearch/" + String.format("getdestinationpoint.do?lid=%s&tripid=", lookSpotEntity.getLid()) + tripID + "&uid=" + uid + "&token=" + Utility.getUTF8XMLString(token);

        RemoteDataService rd = new RemoteDataService(this);
        rd.alwaysLoadJSON(url, new BaseDataAsynCallback() {

            @Override
            public void onDataLoad(String _result) {
                if (!StringUtil.isEmpty(_result)) {
                    parseData2(_result);
                } else {
                    Toast.makeText(NormalLookSelectDetailActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String url) {
                Toast.makeText(NormalLookSelectDetailActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void parseData2(String _result) {
        try {
            JSONObjectHelper helper = new JSONObjectHelper(_result);
            JSONArray array = helper.getJSONArray("datas", new JSONArray());
            if (array != null) {
                // Clearing happens only after the datas array is read, so a failed parse before
                // this point keeps the previous spots.
                DesViewSpotList.clear();
                for (int i = 0; i < array.length(); i++) {
                    LinesDetailUploadEntity.ViewSpot topic = new LinesDetailUploadEntity.ViewSpot(array.getJSONObject(i));
                    DesViewSpotList.add(topic);
                }
                if (DesViewSpotList != null) {
                    // Puts the adapter in view-spot mode with the value 1 as its collect type,
                    // using the freshly filled list.
                    setImgTxtAdapter(1, true, false, true, DesViewSpotList, null, null);
                    Intent intent = new Intent();
                    // The broadcast action depends on whether the user has picked a trip in the
                    // dialog: there are separate actions for the default first trip and for a
                    // chosen one.
                    if (currentTrip == null) {
                        intent.setAction("com.pelbenix.izijia.activity.LinesDetailMapActivity.mappoint");
                    } else {
                        intent.setAction("com.pelbenix.izijia.LinesDetailMapActivity.mappoints");
                    }
                    //记录选中的景点
                    Log.e(TAG, "覆盖问题" + "adapter.getSelectSpotID()" + adapter.getSelectSpotID());
                    // Listeners receive the same spot list that the map button passes to the map
                    // screen.
                    intent.putExtra(LinesDetailMapActivity.EXTRA_VIEWPOTS, DesViewSpotList);
                    sendBroadcast(intent);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setImgTxtAdapter(int canCollect, boolean isViewSpot, boolean isHotel, boolean canCustom, ArrayList<LinesDetailUploadEntity.ViewSpot> dataViewSpot, ArrayList<LinesDetailUploadEntity.ImageText> dataImageText, ArrayList<LinesDetailUploadEntity.Hotel> dataHotel) {

        adapter.setType(canCollect);

        adapter.setIsViewSport(isViewSpot);
        adapter.setIsHotel(isHotel);
        adapter.setCanCustom(canCustom);
        // Only one data set is applied: view spots take precedence over hotels, and the image-text
        // list is the fallback.
        if (isViewSpot) {
            adapter.setData_Viewport(dataViewSpot);
        } else if (isHotel) {
            adapter.setData_Hotel(dataHotel);
        } else {
            adapter.setData(dataImageText);
        }
        adapter.notifyDataSetChanged();
        mLisView.setAdapter(adapter);
    }

}
