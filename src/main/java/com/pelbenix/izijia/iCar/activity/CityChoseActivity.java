/*
 * Two-pane city picker: a vertical list of regions on the left and a three-column grid of the
 * chosen region's cities on the right. onCreate wires both RecyclerViews to their adapters, starts
 * the region request and registers the left-list click handler. The parsed response is kept in
 * mBean, and both the success callback and the click handler read from it.
 */
package com.pelbenix.izijia.iCar.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.iCar.adapter.cityAdapter;
import com.pelbenix.izijia.iCar.adapter.cityLeftAdapter;
import com.pelbenix.izijia.iCar.iCarBean.CountryCityBean;
import com.google.gson.Gson;
import com.wangxiaobao.realty.wxbnet.OkHttpManager;

import java.util.ArrayList;

public class CityChoseActivity extends FragmentActivity {

    private RecyclerView leftListView;
    private cityLeftAdapter mcAdapter;
    private ArrayList<String> leftlist = new ArrayList<String>();
    private RecyclerView city_recycleview;
    private cityAdapter cAdapter;
    /**
     * Set only in onSuccess. The left-list click handler indexes into it, so it is null until the
     * request answers.
     */
    private CountryCityBean mBean;
    private View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_chose);
        loadingView = this.findViewById(R.id.loading_view);
        // onSuccess or onFailure hides this again. Until the region request answers, the view
        // stays visible.
        loadingView.setVisibility(View.VISIBLE);
        leftListView = (RecyclerView) findViewById(R.id.leftListView);
        city_recycleview = (RecyclerView) findViewById(R.id.city_recycleview);
        leftListView.setLayoutManager(new LinearLayoutManager(this));
        city_recycleview.setLayoutManager(new GridLayoutManager(this, 3));
        mcAdapter = new cityLeftAdapter(this);
        cAdapter = new cityAdapter(this);
        city_recycleview.setAdapter(cAdapter);
        leftListView.setAdapter(mcAdapter);
        loadData();
        initDatas();


    }

    /**
     * Sends a GET for the region list. On success the body is parsed with Gson into
     * CountryCityBean, its data list feeds the left adapter and the first region's cities fill the
     * grid. The loading view is hidden on either outcome, and a failure shows the helper's message
     * as a short toast without loading either list.
     */
    private void loadData() {
        OkHttpManager.get("http://biz.travelapp.example/iche/api/region.php", new OkHttpManager.ResultCallback() {

            @Override
            public void onSuccess(Object response) {
                Gson gson = new Gson();
                mBean = gson.fromJson(response.toString(), CountryCityBean.class);
                mcAdapter.setDatalist(mBean.getData());
                mcAdapter.notifyDataSetChanged();
                initDatascityView(mBean);
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(String msg) {
                loadingView.setVisibility(View.GONE);
                Toast.makeText(CityChoseActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }, "");
    }

    public void initDatas() {
        mcAdapter.setOnItemClickListener(new cityLeftAdapter.OnItemClickListener() {


            @Override
            public void onClick(int position, View v) {
                // Marks the tapped row for highlighting and redraws the left list, then shows that
                // region's cities; for example, position 2 shows the city list of
                // mBean.getData().get(2).
                mcAdapter.setChageColor(position);
                mcAdapter.notifyDataSetChanged();
                cAdapter.setCity_lists(mBean.getData().get(position).getCity_list());
                cAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLongClick(int position) {
                // A long press only shows a toast with the row position.
                Toast.makeText(CityChoseActivity.this, "您长按点击了" + position + "行", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void initDatascityView(CountryCityBean bean) {
        // The grid starts on the first region (index 0) until the user taps another.
        cAdapter.setCity_lists(bean.getData().get(0).getCity_list());
        cAdapter.notifyDataSetChanged();

        cAdapter.setOnItemClickListener(new cityAdapter.OnItemClickListener() {


            @Override
            public void onClick(int position, View v) {
            }

            @Override
            public void onLongClick(int position) {
            }
        });
    }


}
