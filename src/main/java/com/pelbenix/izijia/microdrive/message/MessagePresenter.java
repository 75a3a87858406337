/*
 * Runs the four-tab message center: it builds the pager of interaction, personal letter, activity
 * and notification fragments. For each tab it posts a paged request to the message-center endpoint
 * with a numeric type from 1 to 4 and turns each entry of the reply's data array into a MessageBO
 * for that tab's adapter. The page position lives in each fragment class's static pageNum. A load
 * method sets it to 1 on refresh or advances it on load-more before sending, and steps it back on
 * error. The view always gets showFinish, then showSuccess only when the reply parses with result
 * 0.
 */
package com.pelbenix.izijia.microdrive.message;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.pelbenix.izijia.microdrive.adapter.ActivityMessageAdapter;
import com.pelbenix.izijia.microdrive.adapter.InteractionAdapter;
import com.pelbenix.izijia.microdrive.adapter.NotificationMessageAdapter;
import com.pelbenix.izijia.microdrive.adapter.PersonalMessageAdapter;
import com.pelbenix.izijia.microdrive.bean.MessageBO;
import com.pelbenix.izijia.microdrive.utils.JsonUtils;
import com.pelbenix.izijia.microdrive.view.MessageIndicator;
import com.froyo.commonjar.utils.SpUtil;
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

public class MessagePresenter implements MessageContract.Presenter {
    /**
     * Backing list for the pager, filled by showViewPager; a fragment's index here is its tab
     * position and must line up with the title at the same index in mStrList.
     */
    private final List<Fragment> mTabContents = new ArrayList<>();
    /**
     * Tab titles matched to mTabContents by position and handed to the indicator in showViewPager.
     */
    private final List<String> mStrList = Arrays.asList("互动", "私信", "活动", "通知");
    private MessageContract.View mView;
    /**
     * Overwritten from SpUtil at the start of every load method, so these hold the values read by
     * the most recent call; loadMegCount uses its own parameters instead.
     */
    private String uid = "";
    private String token = "";

    /**
     * Every showFinish and showSuccess callback from all four load methods goes to this one view,
     * tagged with the tab's type string so the view can ignore other tabs.
     */
    public MessagePresenter(MessageContract.View mView) {
        this.mView = mView;
    }

    /**
     * Appends the four fragments without clearing mTabContents, so pager page order is the order
     * of these adds.
     */
    @Override
    public void showViewPager(final FragmentActivity activity, ViewPager viewPager, MessageIndicator indicator) {
        InteractionFragment interactionFragment = new InteractionFragment();
        mTabContents.add(interactionFragment);

        PersonalLetterFragment personalLetterFragment = new PersonalLetterFragment();
        mTabContents.add(personalLetterFragment);

        ActivityMessageFragment activityMessageFragment = new ActivityMessageFragment();
        mTabContents.add(activityMessageFragment);

        NotificationMessageFragment notificationMessageFragment = new NotificationMessageFragment();
        mTabContents.add(notificationMessageFragment);

        // Pages are served straight from mTabContents, so getCount grows with every fragment added
        // to that list.
        FragmentPagerAdapter mAdapter = new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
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
        // With four tabs, any page is at most three away from another, so a limit of 4 keeps every
        // tab's fragment alive once created.
        viewPager.setOffscreenPageLimit(4);
        //设置ViewPager
        indicator.setViewPager(viewPager, 0);
    }

    /**
     * Loads one page of type 1 messages into interactionAdapter; the page number comes from
     * InteractionFragment.pageNum, which this method advances before the request and the callbacks
     * read afterwards.
     */
    @Override
    public void loadInteractionMsg(final FragmentActivity activity, String method, final InteractionAdapter interactionAdapter) {
        SpUtil sp = new SpUtil(activity);
        uid = sp.getStringValue("com.pelbenix.izijia.uid");
        token = sp.getStringValue("com.pelbenix.izijia.auth");
        // Any method value other than "refresh", including null, counts as load-more and
        // increments the page.
        if ("refresh".equals(method)) {
            InteractionFragment.pageNum = 1;
        } else {
            InteractionFragment.pageNum++;
        }

        PostRequest<String> postRequest = OkGo.<String>post("https://member.example/index.php?s=/ucenter/app/messagecenter/");
        postRequest.params("page", String.valueOf(InteractionFragment.pageNum));
        postRequest.params("uid", uid);
        postRequest.params("token", token);
        // Type 1 selects interaction messages; the callbacks report back with the matching string
        // "1".
        postRequest.params("type", 1);
        postRequest.execute(new StringCallback() {

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Undoes the increment made before sending: a failed load-more from page 2 to 3
                // leaves pageNum at 2 again, so the next scroll retries page 3; page 1 is never
                // lowered.
                if (InteractionFragment.pageNum > 1) {
                    InteractionFragment.pageNum -= 1;
                }
                mView.showFinish("1");
            }

            @Override
            public void onSuccess(Response<String> response) {
                Log.e("dev", "okhttp请求成功");
                String body = response.body().toString();

                // Sent before parsing, so the refresh spinner and footer are reset even when
                // result is not 0 or the JSON fails to parse.
                mView.showFinish("1");
                try {

                    JSONObject responseJson = new JSONObject(body);
                    // With a result other than 0 the adapter is untouched and showSuccess is not
                    // sent, so the view keeps its previous last-page flag.
                    if (responseJson.getInt("result") == 0) {
                        JSONArray responseArray = responseJson.getJSONArray("data");
                        // On page 1 the old rows are dropped first, so a refresh replaces the list
                        // while later pages append to it.
                        if (InteractionFragment.pageNum == 1) {
                            interactionAdapter.clear();
                        }
                        List<MessageBO> list = new ArrayList<MessageBO>();
                        for (int i = 0; i < responseArray.length(); i++) {
                            JSONObject dataJson = responseArray.getJSONObject(i);
                            // Each element is turned back into a string and deserialized into a
                            // MessageBO by JsonUtils.
                            MessageBO messageBO = JsonUtils.deserialize(dataJson.toString(), MessageBO.class);
                            messageBO.getCatid();
                            list.add(messageBO);
                        }
                        interactionAdapter.addData(list);

                        // page_count is the server's total pages: with page_count 3, loading page
                        // 3 reports isLast true and pages 1 and 2 report false.
                        int total = responseJson.getJSONObject("pageinfo").getInt("page_count");
                        if (InteractionFragment.pageNum == total) {
                            mView.showSuccess("1", true);
                        } else {
                            mView.showSuccess("1", false);
                        }
                    }

                } catch (JSONException e) {
                    // A failure here after addData, such as a missing pageinfo object, leaves the
                    // new rows in the adapter but skips showSuccess.
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Same flow as loadInteractionMsg with type 2 and PersonalLetterFragment.pageNum; the refresh
     * check uses that fragment's REFRESH constant.
     */
    @Override
    public void loadPersonalMsg(FragmentActivity activity, String method, final PersonalMessageAdapter personalMessageAdapter) {
        SpUtil sp = new SpUtil(activity);
        uid = sp.getStringValue("com.pelbenix.izijia.uid");
        token = sp.getStringValue("com.pelbenix.izijia.auth");
        if (PersonalLetterFragment.REFRESH.equals(method)) {
            PersonalLetterFragment.pageNum = 1;
        } else {
            PersonalLetterFragment.pageNum++;
        }
        PostRequest<String> postRequest = OkGo.<String>post("https://member.example/index.php?s=/ucenter/app/messagecenter/");
        postRequest.params("page", String.valueOf(PersonalLetterFragment.pageNum));
        postRequest.params("uid", uid);
        postRequest.params("token", token);
        postRequest.params("type", 2);
        postRequest.execute(new StringCallback() {

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Rolls back the load-more increment of PersonalLetterFragment.pageNum, keeping it
                // at 1 or more.
                if (PersonalLetterFragment.pageNum > 1) {
                    PersonalLetterFragment.pageNum -= 1;
                }
                mView.showFinish("2");
            }

            @Override
            public void onSuccess(Response<String> response) {
                Log.e("dev", "okhttp请求成功");
                String body = response.body().toString();
                mView.showFinish("2");
                try {

                    JSONObject responseJson = new JSONObject(body);
                    if (responseJson.getInt("result") == 0) {
                        JSONArray responseArray = responseJson.getJSONArray("data");
                        // Page 1 replaces the personal message rows instead of appending.
                        if (PersonalLetterFragment.pageNum == 1) {
                            personalMessageAdapter.clear();
                        }
                        List<MessageBO> list = new ArrayList<MessageBO>();
                        for (int i = 0; i < responseArray.length(); i++) {
                            JSONObject dataJson = responseArray.getJSONObject(i);
                            MessageBO tourMapBO = JsonUtils.deserialize(dataJson.toString(), MessageBO.class);
                            list.add(tourMapBO);
                        }
                        personalMessageAdapter.addData(list);

                        int total = responseJson.getJSONObject("pageinfo").getInt("page_count");
                        // True only when the page just loaded equals page_count, which stops
                        // further load-more in the fragment.
                        if (PersonalLetterFragment.pageNum == total) {
                            mView.showSuccess("2", true);
                        } else {
                            mView.showSuccess("2", false);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Same flow as loadInteractionMsg with type 3 and ActivityMessageFragment.pageNum, but passes
     * the last-page comparison straight to showSuccess.
     */
    @Override
    public void loadActivityMsg(FragmentActivity activity, String method, final ActivityMessageAdapter activityMessageAdapter) {
        SpUtil sp = new SpUtil(activity);
        uid = sp.getStringValue("com.pelbenix.izijia.uid");
        token = sp.getStringValue("com.pelbenix.izijia.auth");
        if ("refresh".equals(method)) {
            ActivityMessageFragment.pageNum = 1;
        } else {
            ActivityMessageFragment.pageNum++;
        }
        PostRequest<String> postRequest = OkGo.<String>post("https://member.example/index.php?s=/ucenter/app/messagecenter/");
        postRequest.params("page", String.valueOf(ActivityMessageFragment.pageNum));
        postRequest.params("uid", uid);
        postRequest.params("token", token);
        postRequest.params("type", 3);
        postRequest.execute(new StringCallback() {

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Rolls back the load-more increment so the failed page is requested again next
                // time.
                if (ActivityMessageFragment.pageNum > 1) {
                    ActivityMessageFragment.pageNum -= 1;
                }
                mView.showFinish("3");
            }

            @Override
            public void onSuccess(Response<String> response) {
                Log.e("dev", "okhttp请求成功");
                String body = response.body().toString();
                mView.showFinish("3");
                try {

                    JSONObject responseJson = new JSONObject(body);
                    if (responseJson.getInt("result") == 0) {
                        JSONArray responseArray = responseJson.getJSONArray("data");
                        if (ActivityMessageFragment.pageNum == 1) {
                            activityMessageAdapter.clear();
                        }
                        List<MessageBO> list = new ArrayList<MessageBO>();
                        for (int i = 0; i < responseArray.length(); i++) {
                            JSONObject dataJson = responseArray.getJSONObject(i);
                            MessageBO tourMapBO = JsonUtils.deserialize(dataJson.toString(), MessageBO.class);
                            list.add(tourMapBO);
                        }
                        activityMessageAdapter.addData(list);

                        int total = responseJson.getJSONObject("pageinfo").getInt("page_count");
                        // For example, pageNum 2 with page_count 2 reports isLast true.
                        mView.showSuccess("3", ActivityMessageFragment.pageNum == total);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Same flow as loadInteractionMsg with type 4 and NotificationMessageFragment.pageNum; the
     * refresh check uses that fragment's REFRESH constant.
     */
    @Override
    public void loadNotificationMsg(FragmentActivity activity, String method, final NotificationMessageAdapter notificationMessageAdapter) {
        SpUtil sp = new SpUtil(activity);
        uid = sp.getStringValue("com.pelbenix.izijia.uid");
        token = sp.getStringValue("com.pelbenix.izijia.auth");
        if (NotificationMessageFragment.REFRESH.equals(method)) {
            NotificationMessageFragment.pageNum = 1;
        } else {
            NotificationMessageFragment.pageNum++;
        }
        PostRequest<String> postRequest = OkGo.<String>post("https://member.example/index.php?s=/ucenter/app/messagecenter/");
        postRequest.params("page", String.valueOf(NotificationMessageFragment.pageNum));
        postRequest.params("uid", uid);
        postRequest.params("token", token);
        postRequest.params("type", 4);
        postRequest.execute(new StringCallback() {

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Rolls back the load-more increment; a failed first-page refresh leaves pageNum
                // at 1.
                if (NotificationMessageFragment.pageNum > 1) {
                    NotificationMessageFragment.pageNum -= 1;
                }
                mView.showFinish("4");
            }

            @Override
            public void onSuccess(Response<String> response) {
                Log.e("dev", "okhttp请求成功");
                String body = response.body().toString();
                mView.showFinish("4");
                try {

                    JSONObject responseJson = new JSONObject(body);
                    if (responseJson.getInt("result") == 0) {
                        JSONArray responseArray = responseJson.getJSONArray("data");
                        // Page 1 replaces the notification rows instead of appending.
                        if (NotificationMessageFragment.pageNum == 1) {
                            notificationMessageAdapter.clear();
                        }
                        List<MessageBO> list = new ArrayList<MessageBO>();
                        for (int i = 0; i < responseArray.length(); i++) {
                            JSONObject dataJson = responseArray.getJSONObject(i);
                            MessageBO tourMapBO = JsonUtils.deserialize(dataJson.toString(), MessageBO.class);
                            list.add(tourMapBO);
                        }
                        notificationMessageAdapter.addData(list);

                        int total = responseJson.getJSONObject("pageinfo").getInt("page_count");
                        // For example, pageNum 1 with page_count 1 reports isLast true, so the
                        // notification fragment shows the end footer on its next scroll to the
                        // bottom.
                        mView.showSuccess("4", NotificationMessageFragment.pageNum == total);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void setInfo(String uid, String token) {
    }

    /**
     * Posts uid and token to the new-message endpoint and passes the reply's data array, read as
     * integers, to the indicator's setHasMsg; the view is not called.
     */
    @Override
    public void loadMegCount(String uid, String token, final MessageIndicator mViewPagerIndicator) {
        PostRequest<String> postRequest = OkGo.<String>post("https://member.example/index.php?s=/ucenter/app/messagenew/");
        postRequest.params("uid", uid);
        postRequest.params("token", token);
        postRequest.execute(new StringCallback() {

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body().toString();
                try {
                    JSONObject responseJson = new JSONObject(body);
                    // Each element is read with getInt; an element that cannot be read as an int
                    // throws JSONException, and then setHasMsg is not called.
                    JSONArray array = responseJson.getJSONArray("data");
                    ArrayList<Integer> integers = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        integers.add(array.getInt(i));
                    }
                    mViewPagerIndicator.setHasMsg(integers);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }


}
