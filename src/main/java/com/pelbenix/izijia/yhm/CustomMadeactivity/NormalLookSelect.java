/*
 * Lets the user pick sightseeing spots for a start city, any via cities and a destination city,
 * then moves on to a route-editing screen. The three static city fields are filled outside this
 * class and shared across instances; doBusiness copies the via cities into viaPlaceDataList2
 * without placeholder entries, and CityAapter lists that copy. Each header or row opens
 * NormalLookSelectDetailActivity for a result, with request code 3333 for the start city, 3334 for
 * the destination, or the row index for a via city; onActivityResult stores the returned spots on
 * that city and then recomputes the total selected count and whether Next is enabled. Next merges
 * every city's spots, drops name duplicates and opens NormalEditLineActivity with code 5555; when
 * that screen returns data, this one finishes with result 6666.
 */
package com.pelbenix.izijia.yhm.CustomMadeactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.entity.CityEntity;
import com.pelbenix.izijia.view.ListViewForScrollView;
import com.pelbenix.izijia.vo.BespokeVo;
import com.froyo.commonjar.activity.BaseActivity;
import com.froyo.commonjar.xutils.view.annotation.ViewInject;
import com.froyo.commonjar.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NormalLookSelect extends BaseActivity {

    /**
     * Static, so the same objects are seen by other classes and outlive this activity; onDestroy
     * therefore resets their selections instead of dropping them.
     */
    public static CityEntity StartCity;
    public static CityEntity DistanceCity;
    /**
     * May contain placeholder entries; the list on screen uses the filtered copy
     * viaPlaceDataList2.
     */
    public static List<CityEntity> viaPlaceDataList = new ArrayList<>();

    @ViewInject(R.id.normal_next)
    private Button normal_next;

    @ViewInject(R.id.yhm_tv_title)
    private TextView TitleText;
    @ViewInject(R.id.yhm_iv_back)
    private ImageView goBackImageView;

    @ViewInject(R.id.lookspotStart)
    private RelativeLayout LookSpotStart;
    @ViewInject(R.id.startcityname)
    private TextView StartTitle;
    @ViewInject(R.id.startcitylooknums)
    private TextView StartLookNums;

    @ViewInject(R.id.selectlook_listview)
    private ListViewForScrollView selectlook_listview;

    @ViewInject(R.id.lookspotDistance)
    private RelativeLayout LookSpotDistance;
    @ViewInject(R.id.distancecityname)
    private TextView DistanceTitle;
    @ViewInject(R.id.distancecitylooknums)
    private TextView DistanceNums;

    @ViewInject(R.id.viaplace_selectlook_title)
    private TextView ViaPlaceTitle;


    public ArrayList<BespokeVo> result=new ArrayList<>();///传入到个性设计的景点List

    @Override
    protected int setLayoutResID() {
        return R.layout.yhm_activity_normallookselect_layout;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static cities are reused by the next instance, so their spot lists and returned ids
        // are emptied here to start it with no selections.
        StartCity.getDatas().clear();
        DistanceCity.getDatas().clear();
        StartCity.setSelect_spot_id(null);
        DistanceCity.setSelect_spot_id(null);
        for (int i = 0; i < viaPlaceDataList.size(); i++) {
            viaPlaceDataList.get(i).setSelect_spot_id(null);
            // Via cities may have no spot list yet, hence the null check that the start and
            // destination cities do not get.
            if (viaPlaceDataList.get(i).getDatas() != null) {
                viaPlaceDataList.get(i).getDatas().clear();
            }
        }
    }

    @Override
    public void doBusiness() {
        super.doBusiness();
        TitleText.setText("中级定制");
        goBackImageView.setVisibility(View.VISIBLE);
        if (viaPlaceDataList.size() == 0) {
            ViaPlaceTitle.setVisibility(View.GONE);
        }
        if (StartCity != null) {
            StartTitle.setText(StartCity.getName());
        }
        if (DistanceCity != null) {
            DistanceTitle.setText(DistanceCity.getName());
        }

        // Cleared first so a second doBusiness call does not append the via cities twice.
        viaPlaceDataList2.clear();
        viaPlaceDataList2.addAll(viaPlaceDataList);
        for (int i = 0; i < viaPlaceDataList2.size(); i++) {
            // Entries named with the placeholder prompt are removed; i-- keeps the index on the
            // element that shifted into the removed slot, so [X, 请选择, 请选择, Y] ends as [X, Y].
            if (viaPlaceDataList2.get(i).getName().equals("请选择")) {
                viaPlaceDataList2.remove(i);
                i--;
            }
        }
        mAdapter = new CityAapter();
        selectlook_listview.setAdapter(mAdapter);
    }

    @OnClick(R.id.normal_next)
    public void NormalNextClick(View view) {////跳转到中级定制编辑界面
        // Spots are gathered in route order: start, via cities in list order, then destination;
        // duplicate removal keeps the first occurrence, so this order survives.
        result.clear();
        result.addAll(StartCity.getDatas());
        for (int i = 0; i < viaPlaceDataList2.size(); i++) {
            CityEntity city= viaPlaceDataList2.get(i);
            result.addAll(city.getDatas());
        }
        result.addAll(DistanceCity.getDatas());

            result=getCityListEliminateDuplicate(result);

        // ifnext stays false until a detail result has come back with every city holding at least
        // one spot; an empty merged list also blocks the jump.
        if (ifnext == true) {
            if (result.size()!=0){
                NormalEditLineActivity.COME_TYPE = "Mystyle_Bespoke";
                // The list is already free of duplicates, so this second pass returns it
                // unchanged.
                skip(NormalEditLineActivity.class, getCityListEliminateDuplicate(result));
            }

        }
    }

    /**
     * Removes, in place, every later element whose name equals an earlier one and returns the same
     * list; k-- rechecks the element shifted into slot k, so names [A, B, A, C, B] become [A, B,
     * C].
     */
    private ArrayList<BespokeVo> getCityListEliminateDuplicate(ArrayList<BespokeVo> result){
        for (int i=0;i<result.size();i++){
            BespokeVo city=result.get(i);
            for (int k=i+1;k<result.size();k++){
                BespokeVo cityvo=result.get(k);
                if (city.getName().equals(cityvo.getName())) {
                    result.remove(k);
                    k--;
                }
            }
        }
        return result;
    }



    /**
     * Intent extra key for the number of spots already chosen in the other cities.
     */
    public static String SelectSoptNumsStr = "SelectSoptNums";
    @OnClick(R.id.lookspotStart)
    public void StartSelectClick(View view) {
        // The detail screen gets the city code through this static field rather than the intent,
        // so it must be set before the launch.
        NormalLookSelectDetailActivity.CityCode = StartCity.getCode();
        Intent intent = new Intent(this, NormalLookSelectDetailActivity.class);
        // A spot id exists only after an earlier detail result, so the previous selection is sent
        // back only on a second visit.
        if (StartCity.getSelect_spot_id() != null) {
            intent.putExtra(NormalLookSelectDetailActivity.SelectSpotID, StartCity.getSelect_spot_id());
            intent.putExtras(getextras(StartCity.getDatas()));
        }
        intent.putExtra(NormalLookSelectDetailActivity.CityName, StartCity.getName());
        // SelectSpotNums is the total over all cities, so this is the count chosen elsewhere: with
        // start 2, via 1 and destination 3, opening the start city sends 6 - 2 = 4.
        intent.putExtra(SelectSoptNumsStr, SelectSpotNums - StartCity.getSelect_nums());//告诉详情界面最多还剩下几个点可供选中
        startActivityForResult(intent, 3333);
    }

    /**
     * Puts each argument under its index as key, "0", "1" and so on; a city's spot list is passed
     * as one argument, so it lands under "0", the key onActivityResult reads back.
     */
    public Bundle getextras(Serializable... msg) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < msg.length; i++) {
            Serializable value = msg[i];
            bundle.putSerializable(i + "", value);
        }
        return bundle;
    }

    @OnClick(R.id.lookspotDistance)
    public void DistanceSelectClick(View view) {
        NormalLookSelectDetailActivity.CityCode = DistanceCity.getCode();
        Intent intent = new Intent(this, NormalLookSelectDetailActivity.class);
        if (DistanceCity.getSelect_spot_id() != null) {
            intent.putExtra(NormalLookSelectDetailActivity.SelectSpotID, DistanceCity.getSelect_spot_id());
            intent.putExtras(getextras(DistanceCity.getDatas()));
        }
        intent.putExtra(NormalLookSelectDetailActivity.CityName, DistanceCity.getName());
        intent.putExtra(SelectSoptNumsStr, SelectSpotNums - DistanceCity.getSelect_nums());
        startActivityForResult(intent, 3334);
    }

    @OnClick(R.id.yhm_iv_back)
    public void GoBackClick(View view) {
        finish();
    }

    @Override
    public void skip(Class<? extends Activity> activity, Serializable... msg) {
        Intent mIntent = new Intent(getActivity(), activity);

        Bundle bundle = new Bundle();
        for (int i = 0; i < msg.length; i++) {
            Serializable value = msg[i];
            bundle.putSerializable(i + "", value);
        }
        mIntent.putExtras(bundle);
        startActivityForResult(mIntent, 5555);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // With no data nothing is updated, including ifnext and SelectSpotNums.
        if (data != null) {

            if (requestCode == 3333) {
                NormalLookSelectDetailActivity.requestCode = 3333;
                // The "nums" string is kept as the city's selected spot id and sent back as
                // SelectSpotID the next time this city is opened.
                String RetuenSpotNums = data.getStringExtra("nums");
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    // The list under key "0" replaces the city's spots; the count shown below is
                    // then read back from the entity.
                    ArrayList<BespokeVo> selectedlook = (ArrayList) bundle.getSerializable("0");
                    StartCity.setDatas(selectedlook);
                }
                StartCity.setSelect_spot_id(RetuenSpotNums);
                int num = StartCity.getSelect_nums();
                if (num != 0) {
                    StartLookNums.setText("已选择" + num + "个看点");
                } else {
                    StartLookNums.setText("请选择看点");
                }
            } else if (requestCode == 3334) {
                NormalLookSelectDetailActivity.requestCode = 3334;
                String RetuenSpotNums = data.getStringExtra("nums");
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    ArrayList<BespokeVo> selectedlook = (ArrayList) bundle.getSerializable("0");
                    DistanceCity.setDatas(selectedlook);
                }
                DistanceCity.setSelect_spot_id(RetuenSpotNums);
                int num = DistanceCity.getSelect_nums();
                if (num != 0) {
                    DistanceNums.setText("已选择" + num + "个看点");
                } else {
                    DistanceNums.setText("请选择看点");
                }
            } else if (requestCode == 5555) {
                Intent returnIntent = new Intent();
                setResult(6666, returnIntent);
                finish();
            } else {
                // Via cities are launched with their row index as request code, so the matching
                // index identifies the city; the adapter refresh redraws its count text.
                for (int i = 0; i < viaPlaceDataList2.size(); i++) {
                    if (i == requestCode) {
                        String RetuenSpotNums = data.getStringExtra("nums");
                        CityEntity cityEntity = viaPlaceDataList2.get(i);
                        cityEntity.setSelect_spot_id(RetuenSpotNums);
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            ArrayList<BespokeVo> selectedlook = (ArrayList) bundle.getSerializable("0");
                            cityEntity.setDatas(selectedlook);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
            // Recomputed after every result, in the same route order as the Next merge.
            ArrayList<CityEntity> cityList = new ArrayList<>();
            cityList.add(StartCity);
            cityList.addAll(viaPlaceDataList2);
            cityList.add(DistanceCity);
            // Builds a leading-comma list of counts, e.g. counts 2, 0, 1 give ",2,0,1", which
            // ifNext scans for a zero.
            String array = "";
            for (int i = 0; i < cityList.size(); i++) {
                array = array + "," + cityList.get(i).getSelect_nums();
            }
            ifnext = ifNext(array);
            SelectSpotNums = SpotNums(cityList);
        }
    }

    /**
     * Sums selected counts across all cities; e.g. 2 + 1 + 3 = 6.
     */
    private int SpotNums(ArrayList<CityEntity> cityList) {
        int nums = 0;
        for (int i = 0; i < cityList.size(); i++) {
            nums += cityList.get(i).getSelect_nums();
        }
        return nums;
    }

    /**
     * Starts false, so Next does nothing before the first detail result.
     */
    private boolean ifnext = false;

    // Next is only enabled when no city has zero selected spots
    private boolean ifNext(String array) {
        int nums = 0;
        String s = ",0";
        if (array != "") {
            // indexOf always searches from the start, so nums ends as 0 or the string length; only
            // zero versus nonzero matters. ",2,0,1" contains ",0" and disables Next, while ",2,3"
            // does not.
            for (int i = 0; i < array.length(); i++) {
                int index = array.indexOf(s);
                if (index != -1) {
                    ++nums;
                }
            }
        }
        boolean b;
        if (nums == 0) {
            // The blue background marks Next as usable and the gray one as blocked; the click
            // handler checks the returned flag.
            normal_next.setBackgroundResource(R.drawable.dzblueroid_bg);
            b = true;
        } else {
            normal_next.setBackgroundResource(R.drawable.dzblueroid_gray_bg);
            b = false;
        }
        return b;
    }

    /**
     * Filtered copy of the via cities; its indexes double as request codes, so its order must stay
     * fixed while results are pending.
     */
    private List<CityEntity> viaPlaceDataList2 = new ArrayList<>();

    private CityAapter mAdapter;

    /**
     * Total spots chosen across all cities, updated only in onActivityResult.
     */
    private int SelectSpotNums = 0;

    /**
     * Adapter over viaPlaceDataList2 only; the start and destination cities have their own fixed
     * views.
     */
    class CityAapter extends BaseAdapter {

        @Override
        public int getCount() {
            return viaPlaceDataList2.size();
        }

        @Override
        public Object getItem(int position) {
            return viaPlaceDataList2.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row only when there is no recycled view and caches its text views in the
            // tag for reuse.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(activity).inflate(R.layout.yhm_normallookselect_item_layout, parent, false);
                holder.cityName = ((TextView) convertView.findViewById(R.id.cityname));
                holder.lookspotNums = ((TextView) convertView.findViewById(R.id.citylooknums));
                convertView.setTag(holder);
            } else {
                holder = ((ViewHolder) convertView.getTag());
            }
            holder.cityName.setText(viaPlaceDataList2.get(position).getName());
            // A zero count shows the prompt text instead of a count.
            if (viaPlaceDataList2.get(position).getSelect_nums() == 0) {
                holder.lookspotNums.setText("请选择");
            } else {
                holder.lookspotNums.setText("已选择" + viaPlaceDataList2.get(position).getSelect_nums() + "个看点");
            }

            // Captured as final so the click listener uses this row's city even after the view is
            // recycled for another position.
            final CityEntity cityEntity = viaPlaceDataList2.get(position);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NormalLookSelectDetailActivity.CityCode = cityEntity.getCode();
                    Intent intent = new Intent(NormalLookSelect.this, NormalLookSelectDetailActivity.class);
                    if (cityEntity.getSelect_spot_id() != null) {
                        intent.putExtra(NormalLookSelectDetailActivity.SelectSpotID, cityEntity.getSelect_spot_id());//如果下次还进入本界面，就有了已经选中的景点ID
                        intent.putExtras(getextras(cityEntity.getDatas()));
                    }
                    intent.putExtra(NormalLookSelectDetailActivity.CityName, cityEntity.getName());
                    intent.putExtra(SelectSoptNumsStr, SelectSpotNums - cityEntity.getSelect_nums());//剩余可供选中的点
                    // The static request code on the detail screen is set to the row index before
                    // launching, matching the request code passed below.
                    NormalLookSelectDetailActivity.requestCode = position;
                    startActivityForResult(intent, position);/////传index  好区别经过返回后的数据给谁
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView cityName;
            TextView lookspotNums;
        }
    }
}
