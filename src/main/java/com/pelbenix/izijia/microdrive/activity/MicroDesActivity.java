/*
 * Loads the city list once in onCreate, filters it as the search text changes, and closes as soon
 * as a choice is made. allCitys holds every distinct name from the response, hot cities first.
 * showCitys is the filtered list that the ArrayAdapter wraps, so showCity refills that same list
 * and notifies the adapter rather than building a new one. The incoming desType marks the current
 * choice: an empty value highlights 不限, otherwise the matching city row is checked. Both 不限 and a
 * city tap go through selectDes, which posts on RxBus and finishes.
 */
package com.pelbenix.izijia.microdrive.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.ioc.L;
import com.pelbenix.izijia.microdrive.base.BaseActivity;
import com.pelbenix.izijia.microdrive.utils.RxBus;
import com.pelbenix.izijia.utils.ToastUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 目的地: picks the destination that filters the tour photos. The cities come from the server's
 * city list (hot cities first); "不限" clears the filter. The choice goes out on "DES_TYPE".
 */
public class MicroDesActivity extends BaseActivity {

    //RxBus标记
    public static final String DES_TYPE = "DES_TYPE";

    private ImageView backImage;
    private EditText searchEdit;
    private RelativeLayout noLimitLayout;
    private ImageView selectIcon;
    private ListView cityList;

    private ArrayAdapter<String> cityAdapter;
    //全部城市
    private List<String> allCitys = new ArrayList<>();
    //当前显示的城市
    private List<String> showCitys = new ArrayList<>();

    /**
     * Current destination from the intent; a missing extra becomes empty, which stands for 不限.
     */
    private String desType = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_micro_des_layout);
        desType = getIntent().getStringExtra("desType");
        if (desType == null) {
            desType = "";
        }
        initView();
        loadCity();
    }

    private void initView() {
        backImage = (ImageView) findViewById(R.id.micro_tag_back_id);
        searchEdit = (EditText) findViewById(R.id.gbsearch_ed);
        noLimitLayout = (RelativeLayout) findViewById(R.id.shape_micro_tag_id);
        selectIcon = (ImageView) findViewById(R.id.micro_tag_select_icon);
        cityList = (ListView) findViewById(R.id.des_city_list);

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Sets only the starting look; the row is never redrawn, because any choice closes the
        // screen.
        if (TextUtils.isEmpty(desType)) {
            noLimitLayout.setBackground(getResources().getDrawable(R.drawable.shape_micro_tag_select));
            selectIcon.setVisibility(View.VISIBLE);
        } else {
            noLimitLayout.setBackground(getResources().getDrawable(R.drawable.shape_micro_tag_normal));
            selectIcon.setVisibility(View.GONE);
        }
        noLimitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectDes("");
            }
        });

        // The adapter wraps showCitys itself, so changes reach the list only by changing that list
        // in place.
        cityAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, showCitys);
        // Single-choice mode lets showCity mark the current destination's row as checked.
        cityList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        cityList.setAdapter(cityAdapter);
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectDes(showCitys.get(position));
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit filters again; the keyword is trimmed, so spaces alone show all
                // cities.
                showCity(s.toString().trim());
            }
        });
    }

    /**
     * 城市列表
     */
    private void loadCity() {
        // Dismissed in both onSuccess and onError.
        showProgressDialog("", "正在加载城市列表...");
        PostRequest<String> request = OkGo.<String>post("http://member.example/index.php?s=/Interaction/wzj/citys/&type=1");
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                dismissProgressDialog();
                // A missing key or a wrong type throws JSONException and shows the same failure
                // toast. Cities added before the throw stay in allCitys but are not shown until
                // the search text next changes.
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    // Any result other than 0 shows the failure toast and adds no cities.
                    if (jsonObject.getInt("result") == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONArray hotCitys = data.getJSONArray("hotCitys");
                        for (int i = 0; i < hotCitys.length(); i++) {
                            // Hot cities go in first, so they head the list; the grouped cities
                            // follow in group order.
                            addCity(hotCitys.getJSONObject(i).getString("cityName"));
                        }
                        JSONArray listCitys = data.getJSONArray("listCitys");
                        for (int i = 0; i < listCitys.length(); i++) {
                            JSONArray citys = listCitys.getJSONObject(i).getJSONArray("citys");
                            for (int j = 0; j < citys.length(); j++) {
                                addCity(citys.getJSONObject(j).getString("cityName"));
                            }
                        }
                        L.m("MicroDesActivity citys : " + allCitys.size());
                        // Applies anything typed while the list was loading, so the first display
                        // already matches the search box.
                        showCity(searchEdit.getText().toString().trim());
                    } else {
                        ToastUtil.getInstance(MicroDesActivity.this).getShortToast("城市列表加载失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.getInstance(MicroDesActivity.this).getShortToast("城市列表加载失败");
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                dismissProgressDialog();
                ToastUtil.getInstance(MicroDesActivity.this).getShortToast("城市列表加载失败");
            }
        });
    }

    private void addCity(String city) {
        // Skips empty names and duplicates, so a hot city that also appears in its group is listed
        // once, at its hot position.
        if (!TextUtils.isEmpty(city) && !allCitys.contains(city)) {
            allCitys.add(city);
        }
    }

    /**
     * Shows the cities whose name holds the keyword (all of them for an empty keyword), with the
     * current destination checked.
     */
    private void showCity(String keyword) {
        showCitys.clear();
        for (String city : allCitys) {
            // Case-sensitive substring match: keyword 州 matches both 广州 and 杭州.
            if (TextUtils.isEmpty(keyword) || city.contains(keyword)) {
                showCitys.add(city);
            }
        }
        cityAdapter.notifyDataSetChanged();
        // Row positions shift after filtering, so old choices are cleared. The current destination
        // is checked again at its new position, or no row is checked if it was filtered out.
        cityList.clearChoices();
        // Needs an exact name match with desType.
        int index = showCitys.indexOf(desType);
        if (index >= 0) {
            cityList.setItemChecked(index, true);
        }
    }

    private void selectDes(String des) {
        // An empty string stands for 不限; subscribers to DES_TYPE receive the value as it is.
        RxBus.getInstance().post(DES_TYPE, des);
        finish();
    }
}
