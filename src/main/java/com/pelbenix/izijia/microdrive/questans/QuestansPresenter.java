/*
 * Drives the question list screens: it builds the pager of question tabs and fetches pages of
 * questions into a list adapter. showViewPager picks three tab fragments when no user id is given,
 * or one AllQueFragment carrying the id as its 'from' argument. loadActivitiesData posts a page
 * request with OkGo, parses the JSON reply into QusetionBO items, appends them to the adapter and
 * tells the view whether the last page was reached. pageNum persists between calls on the same
 * instance, so the order of refresh and load-more calls matters.
 */
package com.pelbenix.izijia.microdrive.questans;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;

import com.pelbenix.izijia.microdrive.adapter.QuestionAdapter;
import com.pelbenix.izijia.microdrive.bean.QusetionBO;
import com.pelbenix.izijia.microdrive.utils.JsonUtils;
import com.pelbenix.izijia.microdrive.view.CommunityIndecator;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestansPresenter implements QuestionsContract.Presenter{

    private final List<Fragment> mTabContents = new ArrayList<Fragment>();
    /**
     * Tab titles shown by the indicator, in the same order as the three tab fragments.
     */
    private final List<String> mStrList = Arrays.asList("全部问答", "热门问答", "待回答");
    /**
     * Page last requested. It starts at 1 and is moved by every load call and by failed requests.
     */
    private int pageNum = 1;

    private QuestionsContract.View mView;

    public QuestansPresenter(QuestionsContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void loadActivitiesData(final FragmentActivity activity, final String method, final QuestionAdapter questionAdapter, final RecyclerView recyclerView, final String type, String uid) {

        // 'refresh' restarts at page 1. Any other method string asks for the next page, so the
        // counter advances before the request is sent.
        if("refresh".equals(method)){
            pageNum = 1;
        }else{
            pageNum++;
        }
        String url_look = "http://member.app.example/index.php?s=/Interaction/wzj/question/";
        PostRequest<String> postRequest = OkGo.post(url_look);
        postRequest.params("page", String.valueOf(pageNum))
                .params("type",type)
                .params("uid",uid)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                    }


                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Undoes the advance so the next load-more asks for the same page again.
                        // For example, a failed request for page 3 drops the counter to 2, and the
                        // next call requests 3 again. A failed refresh stays at 1.
                        if (pageNum > 1) {
                            pageNum -= 1;
                        }
                        mView.showFinish(type);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("dev", "okhttp请求成功");
                        String str = response.body().toString();
                        // The view hears that loading ended before the body is parsed, so it
                        // leaves its loading state even when parsing fails.
                        mView.showFinish(type);
                        try {
                            JSONObject jo = new JSONObject(str);

                            // Only result 0 adds rows and reports success; any other code ends
                            // here with nothing added and no showSuccess call.
                            if (jo.getInt("result")==0) {
                                JSONArray result = jo.getJSONArray("data");


                                // A first page replaces the list's contents instead of adding to
                                // them.
                                if (pageNum == 1){
                                    questionAdapter.clear();
                                }

                                List datas = new ArrayList();
                                for (int i = 0; i < result.length(); i++) {
                                    JSONObject object = result.getJSONObject(i);
                                    QusetionBO activitiesBO = JsonUtils.deserialize(object.toString(), QusetionBO.class);
                                    datas.add(activitiesBO);
                                }
                                questionAdapter.addData(datas);
                                int pageCount = jo.getJSONObject("pageinfo").getInt("page_count");
                                // Reaching or passing page_count marks the end: page 2 of 2
                                // reports isLast true, and page 1 of 2 reports false.
                                if (pageNum>=pageCount){
                                    mView.showSuccess(true,type);
                                }else {
                                    mView.showSuccess(false,type);
                                }


                            }

                        } catch (JSONException e) {
                            // A malformed reply is printed and dropped, and the counter keeps its
                            // advanced value.
                            e.printStackTrace();
                        }

                    }

                });

    }

    @Override
    public void showViewPager(Fragment activity, ViewPager viewPager, CommunityIndecator indicator,String uid) {

        // Clearing first stops repeated calls from stacking fragments left over from an earlier
        // pager.
        mTabContents.clear();
        if (TextUtils.isEmpty(uid)) {
            AllQueFragment tourMapFragment = new AllQueFragment();
            mTabContents.add(tourMapFragment);
            HotQueFragment activitiesFragment = new HotQueFragment();
            mTabContents.add(activitiesFragment);
            SoonQueFragment travelNotesFragment = new SoonQueFragment();
            mTabContents.add(travelNotesFragment);


            // getItem returns the prebuilt fragments rather than creating new ones, so getCount
            // and getItem both read mTabContents.
            FragmentPagerAdapter mAdapter = new FragmentPagerAdapter(activity.getChildFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return mTabContents.get(position);
                }

                @Override
                public int getCount() {
                    return mTabContents.size();
                }
            };

            indicator.setTabItemTitles(mStrList);
            viewPager.setAdapter(mAdapter);
            // With three pages and a limit of 3, every tab stays alive, so switching tabs does not
            // rebuild their views.
            viewPager.setOffscreenPageLimit(3);
            indicator.setViewPager(viewPager, 0);

        }else{
            Bundle bundle = new Bundle();
            AllQueFragment tourMapFragment = new AllQueFragment();
            // The user id reaches the single tab as its 'from' argument.
            bundle.putString("from", uid );
            tourMapFragment.setArguments(bundle);
            mTabContents.add(tourMapFragment);

            FragmentPagerAdapter mAdapter = new FragmentPagerAdapter(activity.getChildFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return mTabContents.get(position);
                }

                @Override
                public int getCount() {
                    return mTabContents.size();
                }
            };

            indicator.setTabItemTitles(mStrList);
            viewPager.setAdapter(mAdapter);
            indicator.setViewPager(viewPager, 0);
        }
    }

}
