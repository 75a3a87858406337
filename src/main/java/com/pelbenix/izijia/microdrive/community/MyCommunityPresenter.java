/*
 * Drives a user's community page: it fills a four-tab pager whose fragments all receive the same
 * target user id, fetches that user's profile, and sends follow and unfollow requests. Each
 * network call posts form parameters with OkGo and reports back only through mView from the
 * success callback, so the view must outlive the request. The tab list is shared state read lazily
 * by the pager adapter, and the title list pairs with it by position.
 */
package com.pelbenix.izijia.microdrive.community;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;

import com.pelbenix.izijia.microdrive.avtivities.ActivitiesFragment;
import com.pelbenix.izijia.microdrive.bean.UserInfoBO;
import com.pelbenix.izijia.microdrive.questans.QuestansFragment;
import com.pelbenix.izijia.microdrive.tourmap.TourMapFragment;
import com.pelbenix.izijia.microdrive.travelnotes.TravelNotesFragment;
import com.pelbenix.izijia.microdrive.utils.JsonUtils;
import com.pelbenix.izijia.microdrive.view.CommunityIndecator;
import com.froyo.commonjar.utils.SpUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCommunityPresenter implements MyCommunityContract.Presenter {

    /**
     * Fragments backing the pager, in tab order; the adapter reads this list on every getItem and
     * getCount call rather than copying it.
     */
    private final List<Fragment> mTabContents = new ArrayList<>();
    /**
     * Tab titles, matched to mTabContents by index, so both lists must keep the same length and
     * order.
     */
    private final List<String> mStrList = Arrays.asList("旅图", "活动", "游记", "问答");
    private MyCommunityContract.View mView;

    MyCommunityPresenter(MyCommunityContract.View view) {
        mView = view;
    }

    @Override
    public void showViewPager(FragmentActivity context, ViewPager viewPager, CommunityIndecator communityIndecator, String uid, String tuid) {

        Bundle bundle = new Bundle();
        // One Bundle is shared by all four fragments; "from" is the viewed user when tuid is
        // given, else the logged-in user, e.g. tuid "" and uid "42" gives "42".
        bundle.putString("from", TextUtils.isEmpty(tuid) ? uid : tuid);

        TourMapFragment tourMapFragment = new TourMapFragment();
        tourMapFragment.setArguments(bundle);
        mTabContents.add(tourMapFragment);
        ActivitiesFragment activitiesFragment = new ActivitiesFragment();
        activitiesFragment.setArguments(bundle);
        mTabContents.add(activitiesFragment);
        TravelNotesFragment travelNotesFragment = new TravelNotesFragment();
        travelNotesFragment.setArguments(bundle);
        mTabContents.add(travelNotesFragment);
        QuestansFragment questansFragment = new QuestansFragment();
        questansFragment.setArguments(bundle);
        mTabContents.add(questansFragment);

        FragmentPagerAdapter mAdapter = new FragmentPagerAdapter(context.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mTabContents.get(position);
            }

            @Override
            public int getCount() {
                return mTabContents.size();
            }
        };
        communityIndecator.setTabItemTitles(mStrList);
        viewPager.setAdapter(mAdapter);
        // A limit of 4 covers every other page of the four-tab pager, so tabs once created are
        // kept alive instead of being destroyed when swiping.
        viewPager.setOffscreenPageLimit(4);
        // Binds the indicator once the adapter is set and selects the first tab, position 0.
        communityIndecator.setViewPager(viewPager, 0);
    }

    @Override
    public void loadUserInfo(FragmentActivity context, String loginUid, String tuid) {
        SpUtil spUtil = new SpUtil(context);
        String auth = spUtil.getStringValue("com.pelbenix.izijia.auth");
        String url = "https://member.app.example/index.php?s=/ucenter/app/user_center_info";
        PostRequest<String> stringPostRequest = OkGo.post(url);
        stringPostRequest.params("auth", auth);
        stringPostRequest.params("tuid", tuid);
        stringPostRequest.params("uid", loginUid);
        // Only onSuccess has logic, so network errors produce no view callback; the profile is
        // read from data.user_info, and a missing key or malformed body ends in the catch, where
        // the view is never told.
        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<String> response) {
                Log.e("tlan", "okhttp请求成功");
                String responseStr = response.body().toString();
                try {
                    JSONObject responseJson = new JSONObject(responseStr);
                    JSONObject dataJson = responseJson.getJSONObject("data");
                    JSONObject userJson = dataJson.getJSONObject("user_info");
                    // Reserializes only the nested user_info object so JsonUtils maps its fields
                    // onto UserInfoBO.
                    UserInfoBO userInfoBO = JsonUtils.deserialize(userJson.toString(), UserInfoBO.class);
                    mView.showUserInfo(userInfoBO);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void follow(String uid, String follow_uid, String token) {
        PostRequest<String> stringPostRequest = OkGo.post("https://member.app.example/index.php?s=/ucenter/app/follow");
        stringPostRequest.params("follow_uid", follow_uid);
        stringPostRequest.params("auth", token);
        stringPostRequest.params("uid", uid);

        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<String> response) {

                String responseStr = response.body().toString();
                try {
                    JSONObject responseJson = new JSONObject(responseStr);
                    // getBoolean throws JSONException if "result" is missing or not a boolean,
                    // which is routed to showFollowFail with the exception message.
                    if (responseJson.getBoolean("result")) {
                        mView.showFollowSuccess();
                    } else {

                        // A missing "msg" also throws here and lands in the catch below, so the
                        // view still receives exactly one failure call.
                        mView.showFollowFail(responseJson.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mView.showFollowFail(e.getMessage());
                }
                // Runs after success, failure or a parse error, so the view is told the request
                // finished whenever a response arrives.
                mView.showFinish();
            }
        });

    }

    @Override
    public void unFollow(String uid, String follow_uid, String token) {
        PostRequest<String> stringPostRequest = OkGo.post("https://member.app.example/index.php?s=/ucenter/app/unfollow");
        // The server is sent the target under unfollow_uid here, while follow sends follow_uid.
        stringPostRequest.params("unfollow_uid", follow_uid);
        stringPostRequest.params("auth", token);
        stringPostRequest.params("uid", uid);
        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<String> response) {
                String responseStr = response.body().toString();
                // Unlike follow, showFinish is signalled before the body is parsed, so it precedes
                // the success or failure callback.
                mView.showFinish();
                try {
                    JSONObject responseJson = new JSONObject(responseStr);
                    if (responseJson.getBoolean("result")) {
                        mView.showunFollowSuccess();
                    } else {

                        mView.showunFollowFail(responseJson.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mView.showunFollowFail(e.getMessage());
                }
            }
        });

    }
}
