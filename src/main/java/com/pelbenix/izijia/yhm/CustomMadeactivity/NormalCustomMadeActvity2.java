/*
 * Builds a trip from a start city, a destination and an ordered list of via cities, and hands the
 * result to NormalLookSelect. The via list is the public static MyviaPlaceDatasList, rendered by
 * viaPlaceAdapter. The list is kept ending in a "请选择" placeholder entry: picker results remove
 * duplicate names and append a new placeholder while the list has fewer than 13 entries. The map
 * button sends start, via cities and destination, in that order, to NormalMadeMapActivity. Its
 * result can trigger the same hand-off as the next button. Hot cities are fetched as JSON into a
 * grid, and tapping one replaces the destination.
 */
package com.pelbenix.izijia.yhm.CustomMadeactivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.constant.iDriveConst;
import com.pelbenix.izijia.entity.CityEntity;
import com.pelbenix.izijia.util.LocationUtil;
import com.pelbenix.izijia.view.GridViewForScrollView;
import com.pelbenix.izijia.view.ListViewForScrollView;
import com.froyo.commonjar.activity.BaseActivity;
import com.froyo.commonjar.xutils.view.annotation.ViewInject;
import com.froyo.commonjar.xutils.view.annotation.event.OnClick;
import com.trs.wcm.LoadWCMJsonTask;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 中级定制页面
 */
public class NormalCustomMadeActvity2 extends BaseActivity {
    private static String TAG = "NormalCustomMadeActvity2";

    /**
     * onResume shows the entity's name whenever the matching string is non-empty, so a non-empty
     * string needs a non-null entity beside it.
     */
    public static String NormalStartCityString = "", NormalDistanceCityString = "", NormalViaPlace = "";
    public static CityEntity NormalStartCity, NormalDistanceCity;


    /**
     * RequestCode marks via-place picker results and RequestCode2 marks map results; a third code,
     * 6666, marks the NormalLookSelect result.
     */
    public static int RequestCode = 2500;
    public static int RequestCode2 = 2501;

    /**
     * Holds picked via cities in order, normally followed by one placeholder entry named "请选择"
     * that the adapter shows as an empty row.
     */
    public static List<CityEntity> MyviaPlaceDatasList = new ArrayList<CityEntity>(); // 途经地

    @ViewInject(R.id.yhm_iv_back)
    private ImageView goBackImageView;
    @ViewInject(R.id.yhm_tv_title)
    private TextView TitleText;
    @ViewInject(R.id.yhm_iv_map)
    private ImageView MapImageView;

    @ViewInject(R.id.normal_StarCity_tv)
    private TextView normal_startcity_tv; // 出发地

    @ViewInject(R.id.normal_viaplace_tv)
    private TextView normal_viaplace_tv; // 途经地点

    @ViewInject(R.id.normal_distance_tv)
    private TextView normal_distance_tv; // 目的地

    @ViewInject(R.id.normal_StarCity_tv2)
    private TextView normalText2; // 占位

    @ViewInject(R.id.scrollView)
    private ScrollView scrollView;

    @OnClick(R.id.yhm_iv_map)
    public void MapImageViewClick(View v){
        Intent intent = new Intent(this, NormalMadeMapActivity.class);

        // Example: with [A, B, 请选择] in the shared list, the map receives [start, A, B,
        // destination]; a null start or destination is simply left out.
        ArrayList<CityEntity> list = new ArrayList<CityEntity>();
        if (NormalStartCity!=null){
            list.add(NormalStartCity);
        }

        List<CityEntity> mList = new ArrayList<CityEntity>();
        if (MyviaPlaceDatasList.size() == 1 && MyviaPlaceDatasList.get(0).getName().equals("请选择")) {
            mList.clear();
        }else if (MyviaPlaceDatasList.get(MyviaPlaceDatasList.size() - 1).getName().equals("请选择")) {
            mList = MyviaPlaceDatasList;
            mList.remove(mList.size() - 1);
        }else {
            mList = MyviaPlaceDatasList;
        }

        list.addAll(mList);

        if (NormalDistanceCity!=null){
            list.add(NormalDistanceCity);
        }

        // The whole route travels as one serializable ArrayList under the key "0".
        intent.putExtras(getextras(list));
        startActivityForResult(intent, RequestCode2);
    }

    @OnClick(2131757875)
    public void NormalStartCityClick(View v) {
        Intent intent = new Intent(this, LocationListCustomMadeStartDistanceActivity.class);
        intent.putExtra("IsProvinceList", true); // 是否显示省份
        intent.putExtra("IsNeedChooseCity", true); // 是否需要选择城市
        LocationListCustomMadeStartDistanceActivity.isNormalDistance = false;
        LocationListCustomMadeStartDistanceActivity.isNormalStart = true;

        startActivity(intent);
    }

    @OnClick(R.id.normal_viaplace_tv)
    public void NormalViaPlaceClick(View v) {
        if (!normal_distance_tv.getText().toString().equals("请选择")) {
            Intent intent = new Intent(this, LocationListCustomMadeViaPlaceActivity.class);
            intent.putExtra("IsProvinceList", true); // 是否显示省份
            intent.putExtra("IsNeedChooseCity", true); // 是否需要选择城市
            LocationListCustomMadeViaPlaceActivity.isShowViaPlace = true;
            // Points the picker at the last entry, which is the placeholder while one is present.
            LocationListCustomMadeViaPlaceActivity.index = MyviaPlaceDatasList.size() - 1;

            startActivityForResult(intent, RequestCode);
        } else
            toast("请选择出发地和目的地！");
    }

    @OnClick(2131757884)
    public void NormalDistanceClick(View v) {
        Intent intent = new Intent(this, LocationListCustomMadeStartDistanceActivity.class);
        intent.putExtra("IsProvinceList", true); // 是否显示省份
        intent.putExtra("IsNeedChooseCity", true); // 是否需要选择城市
        LocationListCustomMadeStartDistanceActivity.isNormalDistance = true;
        LocationListCustomMadeStartDistanceActivity.isNormalStart = false;

        startActivity(intent);
    }

    @OnClick(R.id.normal_next)
    public void NormalNextClick(View view){
        // The destination label's placeholder text is the test for "nothing chosen yet";
        // doBusiness fills it with the located city.
        if (normal_distance_tv.getText().toString().equals("请选择")){
            toast("请选择出发地和目的地再进行下一步");
        }else {

            com.pelbenix.izijia.yhm.CustomMadeactivity.NormalLookSelect.StartCity = NormalStartCity;
            com.pelbenix.izijia.yhm.CustomMadeactivity.NormalLookSelect.DistanceCity = NormalDistanceCity;
            // A list holding only the placeholder means no via cities, so the target list is
            // emptied rather than replaced.
            if (MyviaPlaceDatasList.size() == 1 && MyviaPlaceDatasList.get(0).getName().equals("请选择")) {
                com.pelbenix.izijia.yhm.CustomMadeactivity.NormalLookSelect.viaPlaceDataList.clear();
            }else {
                // This hands over a copy of the shared list, with its trailing placeholder when it has one.
                com.pelbenix.izijia.yhm.CustomMadeactivity.NormalLookSelect.viaPlaceDataList = new ArrayList<CityEntity>(MyviaPlaceDatasList);
            }


            Intent intent = new Intent(this, NormalLookSelect.class);

            // onActivityResult finishes this screen when this request returns any data intent.
            startActivityForResult(intent, 6666);
        }
    }

    /**
     * Each argument is stored under its position as a string key, "0", "1" and so on, so the
     * reader must know the order of the arguments.
     */
    public Bundle getextras(Serializable... serializ) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < serializ.length; i++) {
            Serializable str = serializ[i];
            bundle.putSerializable("" + i, str);
        }
        return bundle;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 出发地
        if (!NormalStartCityString.equals("")) {
            normal_startcity_tv.setText(NormalStartCity.getName());
            normalText2.setText("");
        }

        // 目的地
        if (!NormalDistanceCityString.equals("")) {
            normal_distance_tv.setText(NormalDistanceCity.getName());
        }
    }

    private ArrayList<CityEntity> HotStartDatasList = new ArrayList<CityEntity>(); // 热门出发地

    /**
     * 加载热门出发城市
     */
    private void loadHotStartCity() {
        // Parsed cities go into HotStartDatasList, which hotAdapter already references, so
        // notifyDataSetChanged alone shows them.
        LoadWCMJsonTask task = new LoadWCMJsonTask(this) {

            @Override
            public void onDataReceived(String jsonData, boolean isPush) throws Exception {
                initHotTabCity(jsonData);
                hotAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable error) {

            }
        };
        task.start(iDriveConst.getHotCitysUrl);
    }

    /**
     * 筛选热门出发城市 Json格式
     */
    private void initHotTabCity(String jsonData) {
        try {
            // Expects an object whose "datas" array holds entries with "citycode" and "cityname".
            // Entries are appended without clearing; a malformed entry stops the loop but keeps
            // those already added.
            JSONObject jsonObject = new JSONObject(jsonData);

            JSONArray jsonObjectJSONArray = jsonObject.getJSONArray("datas");
            for (int i = 0; i < jsonObjectJSONArray.length(); i++) {
                JSONObject object = jsonObjectJSONArray.getJSONObject(i);
                String code = object.getString("citycode");
                String name = object.getString("cityname");

                CityEntity cityEntity = new CityEntity();
                cityEntity.setCode(code);
                cityEntity.setName(name);

                HotStartDatasList.add(cityEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 消除重复选择
     */
    private void getCityListEliminateDuplicate() {
        // Keeps the first entry of each name and removes later ones with the same name. Example:
        // [A, B, A] becomes [A, B]. Two placeholder entries also collapse into one, since they
        // share the name "请选择".
        for (int i = 0; i < MyviaPlaceDatasList.size(); i++) {
            CityEntity cityEntity = MyviaPlaceDatasList.get(i);

            for (int j = i + 1; j < MyviaPlaceDatasList.size(); j++) {
                if (cityEntity.getName().equals(MyviaPlaceDatasList.get(j).getName())) {
                    MyviaPlaceDatasList.remove(j);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Duplicates are removed first, so the placeholder check below sees the list as it will be
        // shown.
        if (requestCode == RequestCode) {
            getCityListEliminateDuplicate();
            Log.e(TAG, "onActivityResult MyviaPlaceDatasList.size() " + MyviaPlaceDatasList.size());
            // A placeholder is appended only while the list has fewer than 13 entries and the last
            // entry is a real city; once a placeholder is last, no second one is added.
            if (MyviaPlaceDatasList.size() < 13 && !MyviaPlaceDatasList.get(MyviaPlaceDatasList.size() - 1).getName().equals("请选择")) {

                CityEntity cityEntity = new CityEntity();
                cityEntity.setName("请选择");

                MyviaPlaceDatasList.add(cityEntity);
                getCityListEliminateDuplicate();

                // 超出三个显示部分的情况
                if (MyviaPlaceDatasList.size() > 6){
                    Log.e(TAG, "onActivityResult scrollTo22");
                    scrollView.scrollTo(0, 2200);
                }else if (MyviaPlaceDatasList.size() > 3){
                    Log.e(TAG, "onActivityResult scrollTo");
                    scrollView.scrollTo(0, 1500);
                }

            } else if (MyviaPlaceDatasList.size() == 13) {
                toast("最多只能选择13个途经城市");
            }
            mAdapter.notifyDataSetChanged();
        }else if (requestCode == RequestCode2){

            // Puts back the placeholder that MapImageViewClick removed from the shared list before
            // opening the map.
            if (MyviaPlaceDatasList.size() < 13 && !MyviaPlaceDatasList.get(MyviaPlaceDatasList.size() - 1).getName().equals("请选择")) {

                CityEntity cityEntity = new CityEntity();
                cityEntity.setName("请选择");

                MyviaPlaceDatasList.add(cityEntity);

            }else if (MyviaPlaceDatasList.size() == 13) {
                toast("最多只能选择13个途经城市");
            }

            if (data!=null) {
                // A NormalNums extra of 2 repeats the next-step hand-off from NormalNextClick; any
                // other value only returns to this screen.
                if (data.getIntExtra(NormalMadeMapActivity.NormalNums, 0) == 2) {
                    if (normal_distance_tv.getText().toString().equals("请选择")){
                        toast("请选择出发地和目的地再进行下一步");
                    }else {

                        com.pelbenix.izijia.yhm.CustomMadeactivity.NormalLookSelect.StartCity = NormalStartCity;
                        com.pelbenix.izijia.yhm.CustomMadeactivity.NormalLookSelect.DistanceCity = NormalDistanceCity;
                        if (MyviaPlaceDatasList.size() == 1 && MyviaPlaceDatasList.get(0).getName().equals("请选择")) {
                            com.pelbenix.izijia.yhm.CustomMadeactivity.NormalLookSelect.viaPlaceDataList.clear();
                        }else {
                            com.pelbenix.izijia.yhm.CustomMadeactivity.NormalLookSelect.viaPlaceDataList = new ArrayList<CityEntity>(MyviaPlaceDatasList);
                        }

                        skip(NormalLookSelect.class);
                    }
                }
            }

        }else if (requestCode == 6666){
            // Finishing depends only on a data intent being present; the result code is not
            // checked.
            if (data!=null) {
                finish();
            }
        }
    }

    private viaPlaceAdapter mAdapter;

    @OnClick(R.id.yhm_iv_back)
    public void GoBackClick(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Start values are reset so a later instance's onResume doesn't show them; doBusiness
        // seeds both entities and the via list again anyway.
        NormalStartCityString = "";
        NormalStartCity = null;
        NormalDistanceCityString = "";
    }

    @Override
    protected int setLayoutResID() {
        return R.layout.yhm_activity_normalcustommade_layout2;
    }

    @Override
    public void doBusiness() {
        super.doBusiness();
        TitleText.setText("中级定制");

        MapImageView.setVisibility(View.VISIBLE);
        goBackImageView.setVisibility(View.VISIBLE);

        String city = LocationUtil.getCity(activity);

        // Start and destination both begin as the located city, each in its own CityEntity, so
        // later changes to one leave the other alone.
        CityEntity startCityEntity = new CityEntity();
        startCityEntity.setName(city);
        startCityEntity.setCode(LocationUtil.getCityCode(activity));

        CityEntity endCityEntity = new CityEntity();
        endCityEntity.setName(city);
        endCityEntity.setCode(LocationUtil.getCityCode(activity));

        normal_startcity_tv.setText(startCityEntity.getName());
        normal_distance_tv.setText(endCityEntity.getName());

        NormalStartCity = startCityEntity;
        NormalDistanceCity = endCityEntity;


        // The static list survives earlier instances, so it is reset to a single placeholder
        // before the adapter reads it.
        MyviaPlaceDatasList.clear();

        CityEntity cityEntity = new CityEntity();
        cityEntity.setName("请选择");

        MyviaPlaceDatasList.add(cityEntity);

        mAdapter = new viaPlaceAdapter();

        viaListView.setAdapter(mAdapter);

        loadHotStartCity(); // 加载热门出发地

        // The adapter is created after the load starts; that works only because the data callback
        // comes back later, once hotAdapter has been assigned.
        hotAdapter = new HotStartAdapter();
        hotAdapter.setHotStartDataList(HotStartDatasList);
        HotStartGridView.setAdapter(hotAdapter);
    }

    @ViewInject(R.id.viaplace_listview)
    private ListViewForScrollView viaListView;

    /**
     * Bound to the looper of the thread that creates the activity; message 250 lets a row's delete
     * listener refresh the via list as a separate step after the click.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 250) {
                mAdapter.notifyDataSetChanged();
            }

        }

    };

    private HotStartAdapter hotAdapter; // 热门出发地

    @ViewInject(R.id.normal_hot_gridview)
    private GridViewForScrollView HotStartGridView;

    /**
     * Renders the hot-city list given by setHotStartDataList, which must be called before the grid
     * asks for a count.
     */
    class HotStartAdapter extends BaseAdapter {

        private ArrayList<CityEntity> lookspotDataList;

        public void setHotStartDataList(ArrayList<CityEntity> lookspotDataList) {
            this.lookspotDataList = lookspotDataList;
        }

        @Override
        public int getCount() {
            return lookspotDataList.size();
        }

        @Override
        public Object getItem(int i) {
            return lookspotDataList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup parent) {

            ViewHolder holder = null;

            if (convertView == null) {
                convertView = LayoutInflater.from(NormalCustomMadeActvity2.this).inflate(R.layout.lookspotitem, parent, false);
                holder = new ViewHolder();
                holder.text = (TextView) convertView.findViewById(R.id.lookspot_tv);
                holder.text.setTextSize(16);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.text.setText(lookspotDataList.get(i).getName());
            // Each cell's text view carries its CityEntity as a tag, and the listener below is set
            // again on every bind so it refers to the current position.
            holder.text.setTag(lookspotDataList.get(i));

            final ViewHolder finalHolder = holder;
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Picking a hot city replaces the destination label, its tag (the city code)
                    // and NormalDistanceCity; NormalDistanceCityString is left unchanged.
                    normal_distance_tv.setText(finalHolder.text.getText().toString());
                    normal_distance_tv.setTag(lookspotDataList.get(i).getCode());

                    NormalDistanceCity = lookspotDataList.get(i);

                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView text;
        }
    }

    /**
     * Reads MyviaPlaceDatasList directly, so every change to that list needs notifyDataSetChanged
     * before the rows match it.
     */
    class viaPlaceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return MyviaPlaceDatasList.size();
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public Object getItem(int i) {
            return MyviaPlaceDatasList.get(i);
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(NormalCustomMadeActvity2.this).inflate(R.layout.addviaplace_layout, parent, false);

                viewHolder.title = (TextView) convertView.findViewById(R.id.normal_viaplace_tv2);
                viewHolder.select = (TextView) convertView.findViewById(R.id.normal_viaplace_select2);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            CityEntity cityEntity = MyviaPlaceDatasList.get(i);

            if (MyviaPlaceDatasList.size() == 0) {
                viewHolder.title.setText("请选择");
            } else {
                viewHolder.title.setText(MyviaPlaceDatasList.get(i).getName());
            }

            // The placeholder row hides its delete control, so only real cities can be removed
            // from here.
            if (viewHolder.title.getText().equals("请选择")) {
                viewHolder.select.setVisibility(View.GONE);
            } else {
                viewHolder.select.setVisibility(View.VISIBLE);
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (!normal_distance_tv.getText().toString().equals("请选择")) {
                        Intent intent = new Intent(NormalCustomMadeActvity2.this, LocationListCustomMadeViaPlaceActivity.class);

                        intent.putExtra("IsProvinceList", true); // 是否显示省份
                        intent.putExtra("IsNeedChooseCity", true); // 是否需要选择城市
                        LocationListCustomMadeViaPlaceActivity.isShowViaPlace = true;
                        // Tells the picker which list position the result belongs to; a row tap
                        // replaces that entry, and the placeholder row is the last position.
                        LocationListCustomMadeViaPlaceActivity.index = i;

                        startActivityForResult(intent, RequestCode);
                    } else
                        toast("请选择出发地和目的地！");
                }
            });

            viewHolder.select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Removes by position and refreshes through the handler; onActivityResult does
                    // not run here, so no placeholder is appended after a deletion.
                    MyviaPlaceDatasList.remove(i);
                    handler.sendEmptyMessage(250);
                }
            });

            return convertView;
        }

        class ViewHolder {
            TextView select;
            TextView title;
        }
    }
}
