/*
 * Lets the user set up a simple trip search from three choices (a start city, a theme and a
 * distance band) and then opens EasyMadeSecondActivtiy with a route-line URL built from them. The
 * start city defaults to the located city. It can be replaced by tapping the hot-city grid, or by
 * the city-list screen through the static StartCity and StartCityCode, which onResume reads back.
 * Themes and hot cities come from two asynchronous JSON loads started in doBusiness. The distance
 * band travels as a Distance object kept in the tag of distanceText. A bottom wheel dialog serves
 * both the theme and the distance choice, staging the highlighted item in currentTrip until OK is
 * pressed.
 */
package com.pelbenix.izijia.yhm.CustomMadeactivity;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.constant.iDriveConst;
import com.pelbenix.izijia.entity.CityEntity;
import com.pelbenix.izijia.util.LocationUtil;
import com.pelbenix.izijia.view.GridViewForScrollView;
import com.pelbenix.izijia.view.WheelView;
import com.froyo.commonjar.activity.BaseActivity;
import com.froyo.commonjar.xutils.view.annotation.ViewInject;
import com.froyo.commonjar.xutils.view.annotation.event.OnClick;
import com.trs.wcm.LoadWCMJsonTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EasyCustomMadeActivity extends BaseActivity {
    public static String TAG = EasyCustomMadeActivity.class.getSimpleName();
    @ViewInject(R.id.yhm_tv_title)
    private TextView TitleText;
    @ViewInject(R.id.easy_theme_tv)
    private TextView themeText;
    @ViewInject(R.id.easy_distance_tv)
    private TextView distanceText;
    /**
     * Static, so the value outlives this instance and is shared with other screens. onResume shows
     * it whenever it is non-empty, and a hot-city tap sets it.
     */
    public static String StartCity = "";
    /**
     * An empty code means no start city is known, and EasyNextClick then refuses to continue.
     * doBusiness fills it from the location, and a hot-city tap overwrites it.
     */
    public static String StartCityCode = "";
    @ViewInject(R.id.easy_StarCity_tv)
    private TextView startText;
    @ViewInject(R.id.easy_StarCity_tv2)
    private TextView startText2;
    @ViewInject(R.id.yhm_iv_back)
    private ImageView goBackImageView;
    @ViewInject(R.id.easy_hot)
    private GridViewForScrollView HotStartGridView;
    private Dialog popChooseDialog;
    private HotStartAdapter mAdapter;
    private ArrayList<CityEntity> HotStartDatasList;
    private ArrayList<String> ThemeStringList;
    /**
     * Order matters: index 2 selects the EasyMade2 URL format, and Distance.setDis maps each label
     * to its type and kilometre bounds by exact string comparison against these entries.
     */
    private String DistanceStringList[];
    /**
     * Item currently highlighted in the wheel dialog. It is null when the dialog had nothing to
     * offer, so OK then changes nothing.
     */
    private String currentTrip;

    /**
     * The lists exist before doBusiness runs. The adapter keeps a reference to HotStartDatasList
     * itself, so cities appended later show up after notifyDataSetChanged.
     */
    public EasyCustomMadeActivity() {
        popChooseDialog = null;
        HotStartDatasList = new ArrayList<CityEntity>();
        ThemeStringList = new ArrayList<String>();
        DistanceStringList = (new String[]{"100公里以内（短途）", "100公里-300公里（中途）", "300公里以上（长途）"});
    }




    @OnClick({R.id.yhm_iv_back})
    public void GoBackClick(View v) {
        finish();
    }


    /**
     * Opens the province list with a city pick required and nearby entries off. It also sets the
     * static isEasy flag on the target class before starting it.
     */
    @OnClick({R.id.easy_StarCity_tv})
    public void EasyStartSelectClick(View v) {
        Intent intent = new Intent(this, GDLocationListforCustomMadeActivity.class);
        intent.putExtra("IsProvinceList", true);
        intent.putExtra("IsNeedChooseCity", true);
        intent.putExtra("NEARBY_NEEDED", false);
        GDLocationListforCustomMadeActivity.isEasy = true;
        startActivity(intent);
    }

    /**
     * Builds the result URL from the start city's display text (not its code), the theme label,
     * and the distance type and bounds. For example, the band "300公里以上（长途）" uses EasyMade2 with
     * "2", "300" and "". The other two bands use EasyMade1.
     */
    @OnClick({R.id.easy_next})
    public void EasyNextClick(View view) {
        if (StartCityCode.equals("")) {
            toast("请选择出发地！");
        } else {
            String Url = "";
            String labelName = themeText.getText().toString();
            // The "All" theme is sent as an empty label.
            if (labelName.equals("全部")) {
                labelName = "";
            }
            // The tag is set in doBusiness and replaced on every distance confirm, so it holds a
            // Distance once setup has run.
            Distance d = (Distance) distanceText.getTag();
            if (d.getDis().equals(DistanceStringList[2])) {
                Url = iDriveConst.getRouteLineDatasUrl + String.format(iDriveConst.EasyMade2, new Object[]{
                        startText.getText().toString(), labelName, d.getDisType(), d.getStartDistance(), d.getEndDistance()
                });
            } else {
                Url = iDriveConst.getRouteLineDatasUrl + String.format(iDriveConst.EasyMade1, new Object[]{
                        startText.getText().toString(), labelName, d.getDisType(), d.getStartDistance(), d.getEndDistance()
                });
            }
            Intent intent = new Intent(this, EasyMadeSecondActivtiy.class);
            intent.putExtra(EasyMadeSecondActivtiy.getRouteLineData, Url);
            startActivity(intent);
        }
    }

    /**
     * On return from the city list, the chosen StartCity replaces the shown start city and the
     * second start label is cleared. While StartCity is empty, the located city set in doBusiness
     * stays.
     */
    protected void onResume() {
        super.onResume();
        if (!StartCity.equals("")) {
            startText.setText(StartCity);
            startText2.setText("");
        }
    }

    @OnClick({R.id.easy_theme_select})
    public void EasyThemeSelectClick(View v) {
        showChooseDialog(R.id.easy_theme_select);
    }

    @OnClick({R.id.easy_distance_select})
    public void EasyDistanceSelectClick(View v) {
        showChooseDialog(R.id.easy_distance_select);
    }

    protected int setLayoutResID() {
        return R.layout.yhm_activity_easycustommade_layout;
    }

    /**
     * The adapter is bound before the hot-city load, so results only need notifyDataSetChanged.
     * The progress dialog shown here is dismissed by the theme load's callbacks. The distance
     * starts at band 0 with a matching Distance tag, so Next works without opening the picker.
     */
    public void doBusiness() {
        super.doBusiness();
        TitleText.setText("初级定制");
        goBackImageView.setVisibility(View.VISIBLE);
        mAdapter = new HotStartAdapter();
        mAdapter.setHotStartDataList(HotStartDatasList);
        HotStartGridView.setAdapter(mAdapter);
        CityEntity c = new CityEntity();
        c.setName(LocationUtil.getCity(activity));
        StartCityCode = LocationUtil.getCityCode(activity);
        startText.setText(c.getName());
        loadHotStartCity();
        showDialog();
        loadTab();
        distanceText.setText(DistanceStringList[0]);
        Distance d = new Distance();
        d.setDis(DistanceStringList[0]);
        distanceText.setTag(d);
    }

    /**
     * Appends each "datas" DOCTITLE to ThemeStringList and shows the first one. The progress
     * dialog closes on success and on error. An empty array makes get(0) throw, which is caught
     * and leaves the theme text unchanged.
     */
    private void loadTab() {
        LoadWCMJsonTask task = new LoadWCMJsonTask(this) {
            public void onDataReceived(String result, boolean isCache) throws Exception {
                try {
                    dismissDialog();
                    JSONObject object = new JSONObject(result);
                    JSONArray array = object.getJSONArray("datas");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        ThemeStringList.add(jsonObject.getString("DOCTITLE"));
                    }
                    themeText.setText(ThemeStringList.get(0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onError(Throwable t) {
                dismissDialog();
            }
        };
        task.start(iDriveConst.getLabelForCustomUrl);
    }

    /**
     * Load errors are ignored, so the grid simply stays empty.
     */
    private void loadHotStartCity() {
        LoadWCMJsonTask task = new LoadWCMJsonTask(this) {
            public void onDataReceived(String result, boolean isCache) throws Exception {
                initHotTabCity(result);
                mAdapter.notifyDataSetChanged();
            }

            public void onError(Throwable t) {
            }
        };
        task.start(iDriveConst.getHotCitysUrl);
    }

    /**
     * Appends one CityEntity per "datas" entry, taking the code from "citycode" and the name from
     * "cityname". A bad entry ends parsing there, but cities added before it remain in the list.
     */
    private void initHotTabCity(String result) {
        try {
            JSONObject object = new JSONObject(result);
            JSONArray array = object.getJSONArray("datas");
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                String code = jsonObject.getString("citycode");
                String city = jsonObject.getString("cityname");
                CityEntity entity = new CityEntity();
                entity.setCode(code);
                entity.setName(city);
                HotStartDatasList.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A fresh bottom dialog is built on each call, with width -1 (MATCH_PARENT) and height -2
     * (WRAP_CONTENT). witchID decides whether the wheel lists the loaded themes or the three
     * distance bands.
     */
    private void showChooseDialog(final int witchID) {
        popChooseDialog = null;
        if (null == popChooseDialog) {
            popChooseDialog = new Dialog(this, R.style.popFromBottomdialog);
            LayoutInflater inflater = LayoutInflater.from(this);
            View contentView = inflater.inflate(R.layout.dialog_wheelviewtheme, null);
            popChooseDialog.setContentView(contentView);
            Window dialogWindow = popChooseDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = -1;
            lp.height = -2;
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setAttributes(lp);
            final TextView mTxttitle = (TextView) contentView.findViewById(R.id.title);
            mTxttitle.setText("选择主题");
            TextView mCancel = (TextView) contentView.findViewById(R.id.theme_txt_cancel);
            TextView mOK = (TextView) contentView.findViewById(R.id.theme_txt_confirm);
            final WheelView wheelView = (WheelView) contentView.findViewById(R.id.theme_wheel_view_wv);
            final ArrayList chooseitems = new ArrayList();
            if (witchID == R.id.easy_theme_select) {
                chooseitems.addAll(ThemeStringList);
            } else {
                for (int i = 0; i < DistanceStringList.length; i++)
                    chooseitems.add(DistanceStringList[i]);

            }
            // The theme list is empty until loadTab succeeds. In that case a "check network" toast
            // is shown and currentTrip is set to null.
            if (chooseitems.size() > 0) {
                // The title follows the highlighted item. The first item is staged up front, so
                // pressing OK without scrolling confirms it.
                mTxttitle.setText((CharSequence) chooseitems.get(0));
                currentTrip = (String) chooseitems.get(0);
                wheelView.setOffset(2);
                wheelView.setItems(chooseitems);
                wheelView.setSeletion(0);
                wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    public void onSelected(int selectedIndex, String item) {
                        Log.e("WLH", (new StringBuilder()).append("[Dialog]selectedIndex: ").append(selectedIndex).append(", item: ").append(item).toString());
                        mTxttitle.setText(item);
                        // the wheel index includes the offset of 2
                        currentTrip = (String) chooseitems.get(selectedIndex - 2);
                    }
                });
            } else {
                toast("请检查网络");
                currentTrip = null;
            }
            // Commits only on OK. A distance choice also gets a new Distance tag, so EasyNextClick
            // reads the new type and bounds.
            mOK.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(View view) {
                    popChooseDialog.dismiss();
                    if (currentTrip != null)
                        if (witchID == R.id.easy_theme_select) {
                            themeText.setText(currentTrip);
                        } else {
                            distanceText.setText(currentTrip);
                            Distance d = new Distance();
                            d.setDis(currentTrip);
                            distanceText.setTag(d);
                        }
                }
            });
            mCancel.setOnClickListener(new android.view.View.OnClickListener() {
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


    /**
     * Shows hot start cities in the grid. Tapping a cell makes that city the start city.
     */
    class HotStartAdapter extends BaseAdapter {
        private ArrayList lookspotDataList;

        public void setHotStartDataList(ArrayList list) {
            lookspotDataList = list;
        }

        public int getCount() {
            return lookspotDataList.size();
        }

        public Object getItem(int i) {
            return lookspotDataList.get(i);
        }

        public long getItemId(int i) {
            return (long) i;
        }

        /**
         * Views are recycled through ViewHolder. The click listener is rebound on every call, so a
         * reused cell always refers to its current position i.
         */
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(EasyCustomMadeActivity.this).inflate(R.layout.lookspotitem, viewGroup, false);
                holder = new ViewHolder();
                holder.text = (TextView) view.findViewById(R.id.lookspot_tv);
                holder.text.setTextSize(16F);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.text.setText(((CityEntity) lookspotDataList.get(i)).getName());
            holder.text.setTag(lookspotDataList.get(i));
            final ViewHolder holder1 = holder;
            view.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view) {
                    startText.setText(holder1.text.getText().toString());
                    // The tapped city becomes the start city, as one picked from the city list.
                    StartCity = holder1.text.getText().toString();
                    StartCityCode = ((CityEntity) lookspotDataList.get(i)).getCode();
                    startText2.setText("");
                }
            });
            return view;
        }



        class ViewHolder {

            TextView text;

            ViewHolder() {
            }
        }
    }

    /**
     * Pairs a distance label with the type and kilometre bounds that EasyNextClick puts into the
     * URL.
     */
    class Distance {

        private String dis;
        private String disType;
        private String endDistance;
        private String startDistance;

        public String getDis() {
            return dis;
        }

        public String getDisType() {
            return disType;
        }

        public String getEndDistance() {
            return endDistance;
        }

        public String getStartDistance() {
            return startDistance;
        }

        /**
         * Maps the label: index 0 gives type "0" with bounds 0–100, index 1 gives "1" with
         * 100–300, and any other string gives "2" with start "300" and an empty end.
         */
        public void setDis(String dis) {
            this.dis = dis;
            for (int i = 0; i < DistanceStringList.length; i++)
                if (dis.equals(DistanceStringList[0])) {
                    setDisType("0");
                    setStartDistance("0");
                    setEndDistance("100");
                } else if (dis.equals(DistanceStringList[1])) {
                    setDisType("1");
                    setStartDistance("100");
                    setEndDistance("300");
                } else {
                    setDisType("2");
                    setStartDistance("300");
                    setEndDistance("");
                }

        }

        public void setDisType(String disType) {
            this.disType = disType;
        }

        public void setEndDistance(String endDistance) {
            this.endDistance = endDistance;
        }

        public void setStartDistance(String startDistance) {
            this.startDistance = startDistance;
        }


        Distance() {
        }
    }

}
