/*
 * Reuses the parent's city search screen, but fills its list from a server request instead of only
 * from a list passed in. onCreate puts the list into the intent before the parent runs, then
 * starts the request. The answer's hot cities and grouped cities are appended to that same list
 * object. Failures show a toast through the overridden showSearchFail.
 */
package com.pelbenix.izijia.microdrive.tourmap;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.pelbenix.izijia.ioc.L;
import com.pelbenix.izijia.microdrive.travelnotes.TravelNoteEditCityActivity;
import com.pelbenix.izijia.utils.ToastUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 添加关联地点: the city search of TravelNoteEditCityActivity over the cities the server lists.
 * Picking a city posts it on "ADD_DES" and closes the screen.
 */
public class IssueDesActivity extends TravelNoteEditCityActivity {

    /**
     * The list the search reads; it is handed to the search screen through the intent and filled
     * once the server answers, so typing before that finds nothing.
     */
    private ArrayList<String> citys;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // A list passed in by the caller is kept, and the server's cities are added to it,
        // skipping any it already holds.
        citys = getIntent().getStringArrayListExtra("city");
        if (citys == null) {
            citys = new ArrayList<>();
            // Stored before super.onCreate, so the intent already holds the list while the
            // parent's onCreate runs.
            getIntent().putStringArrayListExtra("city", citys);
        }
        super.onCreate(savedInstanceState);
        loadCity();
    }

    private void loadCity() {
        PostRequest<String> request = OkGo.<String>post("http://member.example/index.php?s=/Interaction/wzj/citys/&type=1");
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    // Only result 0 is parsed. Any other code shows the server's msg, or the
                    // default text when msg is absent.
                    if (jsonObject.getInt("result") == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONArray hotCitys = data.getJSONArray("hotCitys");
                        for (int i = 0; i < hotCitys.length(); i++) {
                            // A city that appears both among the hot cities and in a group is
                            // added once, through addCity.
                            addCity(hotCitys.getJSONObject(i).getString("cityName"));
                        }
                        JSONArray listCitys = data.getJSONArray("listCitys");
                        for (int i = 0; i < listCitys.length(); i++) {
                            JSONArray group = listCitys.getJSONObject(i).getJSONArray("citys");
                            for (int j = 0; j < group.length(); j++) {
                                addCity(group.getJSONObject(j).getString("cityName"));
                            }
                        }
                        L.m("IssueDesActivity citys : " + citys.size());
                    } else {
                        showSearchFail(jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    // Cities added before the bad entry stay in the list, but the toast still
                    // reports a failure.
                    e.printStackTrace();
                    showSearchFail("");
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                showSearchFail("");
            }
        });
    }

    @Override
    public void showSearchFail(String msg) {
        // An empty or null msg shows the fixed failure text instead.
        ToastUtil.getInstance(this).getShortToast(TextUtils.isEmpty(msg) ? "城市列表加载失败" : msg);
    }

    private void addCity(String city) {
        if (city != null && !citys.contains(city)) {
            citys.add(city);
        }
    }
}
