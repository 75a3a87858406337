/*
 * City picker for a travel note. It loads hot cities and indexed city groups from the server into
 * TravelNoteCityAdapter and lets an A–Z side bar jump the list to a letter. The search field opens
 * TravelNoteEditCityActivity with every known city name. onCreate must call initView before
 * initData, because the network callback writes into the adapter created there. The screen closes
 * itself when any string is posted to RxBus under ISSUE_CITY.
 */
package com.pelbenix.izijia.microdrive.travelnotes;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.entity.CityEntity;
import com.pelbenix.izijia.microdrive.adapter.TravelNoteCityAdapter;
import com.pelbenix.izijia.microdrive.base.BaseActivity;
import com.pelbenix.izijia.microdrive.utils.RxBus;
import com.pelbenix.izijia.view.CitiyListSideBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IssueTravelSearchCityActivity extends BaseActivity {
    /**
     * RxBus key whose posts close this screen. The value in the post is ignored.
     */
    public static final String ISSUE_TRAVEL_CITY = "ISSUE_CITY";
    /**
     * Registered in initData and unregistered in onDestroy, so the bus drops its subscription when
     * the screen is destroyed.
     */
    private Observable<String> mCityObservable;
    private ListView recyclerView;
    private CitiyListSideBar citiyListSideBar;
    private TravelNoteCityAdapter travelNoteCityAdapter;
    private TextView searchDes;
    /**
     * The adapter receives this same list instance in initView, so later additions appear once the
     * adapter is told again in getCity.
     */
    private List<CityEntity> cityEntities = new ArrayList<>();
    /**
     * Stays null until the first successful city load. The search click handler checks for that.
     */
    private List<String> hotCitys;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue_travel_search_city_layout);
        initView();
        initSideBar();
        initData();
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that happens before initData has registered.
        if (mCityObservable != null) {
            RxBus.getInstance().unregister(ISSUE_TRAVEL_CITY, mCityObservable);
        }
        super.onDestroy();
    }

    private void initData() {
        getCity();
        // Registration happens after the request is started. The request is asynchronous, so its
        // callback still runs later on.
        mCityObservable = RxBus.getInstance().register(ISSUE_TRAVEL_CITY);
        mCityObservable.subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                finish();
            }
        });
    }

    private void initView() {
        recyclerView = (ListView) findViewById(R.id.recycle_city_id);
        citiyListSideBar = (CitiyListSideBar) findViewById(R.id.sidebar);
        travelNoteCityAdapter = new TravelNoteCityAdapter(this);
        travelNoteCityAdapter.setLocationList(cityEntities);
        recyclerView.setAdapter(travelNoteCityAdapter);
        searchDes = (TextView) findViewById(R.id.gbsearch_ed);
        searchDes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IssueTravelSearchCityActivity.this, TravelNoteEditCityActivity.class);
                // Merges list cities with hot cities, dropping duplicates and keeping first-seen
                // order. For example, list [null, null, A, B] plus hot [B, C] gives [A, B, C]. The
                // null check skips the two leading null entries added in getCity.
                ArrayList<String> citys = new ArrayList<>();
                if (cityEntities != null) {
                    for (int i = 0; i < cityEntities.size(); i++) {
                        if (cityEntities.get(i) != null) {
                            String cityName = cityEntities.get(i).getName();
                            if (!citys.contains(cityName)) {
                                citys.add(cityName);
                            }
                        }
                    }
                }
                if (hotCitys != null) {
                    for (int i = 0; i < hotCitys.size(); i++) {
                        if (hotCitys.get(i) != null) {
                            String cityName = hotCitys.get(i);
                            if (!citys.contains(cityName)) {
                                citys.add(cityName);
                            }
                        }
                    }
                }
                // The "from" extra and the de-duplicated name list are what
                // TravelNoteEditCityActivity receives.
                intent.putExtra("from", "from");
                intent.putExtra("city", citys);
                startActivity(intent);
            }
        });
    }

    public void getCity() {
        // The progress dialog is dismissed in both onError and onSuccess, so it closes whichever
        // way the request ends.
        showProgressDialog("", "正在加载城市列表...");
        PostRequest<String> request = OkGo.<String>post("http://member.example/index.php?s=/Interaction/wzj/citys/&type=1");

        request.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(Response<String> response) {
                dismissProgressDialog();
                String s = response.body().toString();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int result = jsonObject.getInt("result");
                    if (result == 0) {
                        // Two null entries are placed at the start of the list, before any parsed
                        // city. Code that walks cityEntities must therefore skip nulls.
                        cityEntities.add(null);
                        cityEntities.add(null);
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONArray hotCity_json = data.getJSONArray("hotCitys");
                        hotCitys = new ArrayList<>();
                        // Reads data.hotCitys as objects with "cityName" and keeps only the names.
                        for (int i = 0; i < hotCity_json.length(); i++) {
                            JSONObject hotCity = hotCity_json.getJSONObject(i);
                            hotCitys.add(hotCity.getString("cityName"));
                        }
                        JSONArray listCity_Json = data.getJSONArray("listCitys");
                        for (int i = 0; i < listCity_Json.length(); i++) {
                            JSONObject listCityJsonObject = listCity_Json.getJSONObject(i);
                            // Each group in data.listCitys carries an "indexCode". Each city in
                            // its "citys" array takes that code as its sort key, and the side bar
                            // later looks cities up by that key.
                            String code = listCityJsonObject.getString("indexCode");
                            JSONArray citys = listCityJsonObject.getJSONArray("citys");
                            for (int j = 0; j < citys.length(); j++) {
                                CityEntity locationEntity = new CityEntity();
                                locationEntity.setSort_key(code);
                                JSONObject locationJsonObject = citys.getJSONObject(j);
                                locationEntity.setName(locationJsonObject.getString("cityName"));
                                cityEntities.add(locationEntity);
                            }
                        }
                        // Handing over the hot cities and the list again lets the adapter redraw
                        // with the parsed data. A non-zero result leaves the list unchanged.
                        travelNoteCityAdapter.setHostCity(hotCitys);
                        travelNoteCityAdapter.setLocationList(cityEntities);
                    }

                } catch (JSONException e) {
                    // A malformed reply leaves any entries added before the error in the list, and
                    // the adapter is not refreshed.
                    e.printStackTrace();
                }
            }
        });

    }

    private void initSideBar() {
        citiyListSideBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float barHeight = citiyListSideBar.getHeight();
                float y = event.getY();
                // each of the 26 letters takes 1/26 of the bar height
                int sectionIndex = (int) (y / barHeight / 0.03846154f);
                // Touches above or below the bar are clamped to index 0 (A) or 25 (Z).
                if (sectionIndex < 0) {
                    sectionIndex = 0;
                } else if (sectionIndex > 25) {
                    sectionIndex = 25;
                }
                // Adding 65 turns the index into the character code of 'A' to 'Z', which the
                // adapter uses to find the first row for that letter.
                int position = travelNoteCityAdapter.getPositionForSection(sectionIndex + 65);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Down and move both jump the list, so dragging along the bar scrolls as
                        // the finger passes each letter.
                        recyclerView.setSelection(position);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        recyclerView.setSelection(position);
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                // Always consumes the event so the bar keeps receiving move events during a drag.
                return true;
            }
        });
    }

}
