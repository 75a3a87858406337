/*
 * Loads tag data for the add-tag screen and draws it into the caller's views. loadTag renders any
 * JSON cached under "micro_tag", then posts a request with OkGo. On success it stores the body
 * under that key before rendering, so later loads in either tag screen can start from it. showTag
 * parses hot tags and grouped tags and hands them to initHotTag and to a GroupTagAdapter.
 * initHotTag builds rows of five buttons that report clicks through selectHotTag.
 */
package com.pelbenix.izijia.microdrive.activity;

import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.microdrive.adapter.GroupTagAdapter;
import com.pelbenix.izijia.microdrive.bean.TagBO;
import com.pelbenix.izijia.view.XCFlowLayout;
import com.froyo.commonjar.utils.SpUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreTagPresenter implements MoreTagContract.Presenter {

    private MoreTagContract.View mView;

    public MoreTagPresenter(MoreTagContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void loadTag( final AppCompatActivity activity, final XCFlowLayout hotXCFlow, final LinearLayout hotLayout,final RecyclerView groupRecyclerView, final String type) {
        // Declared final because the callback below writes the fresh response through it.
        final SpUtil spUtil=new SpUtil(activity);
        String content=spUtil.getStringValue("micro_tag");
        // The cached data is drawn at once, and a successful response redraws over it.
        if(!TextUtils.isEmpty(content)){
            showTag(content,activity,hotXCFlow,hotLayout,groupRecyclerView,type);
        }
        PostRequest<String> postRequest = OkGo.post("http://member.app-backend.example/index.php?s=/Interaction/wzj/tags/");
        // execute is asynchronous, so loadTag returns before onSuccess saves or draws anything.
        postRequest.execute(new StringCallback() {

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);

            }

            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body().toString();
                // The body is saved before it is drawn, so the cache changes even if the body then
                // fails to parse or carries a result other than 0.
                spUtil.setValue("micro_tag",body);
                showTag(body,activity,hotXCFlow,hotLayout,groupRecyclerView,type);
            }

        });
    }

    /**
     * Expects {result, data:{hotlist:[{itemid,name}], grouplist:[{groupname,
     * list:[{itemid,name}]}]}}. A missing key throws JSONException, which is caught and logged.
     * Nothing is drawn in that pass, because drawing starts only after both lists are parsed.
     */
    private void showTag(String body, AppCompatActivity activity, XCFlowLayout hotXCFlow, LinearLayout hotLayout, RecyclerView groupRecyclerView, String type) {
        try {
            JSONObject responseJson = new JSONObject(body.toString());
            if (responseJson.getInt("result") == 0) {
                JSONObject dataObject = responseJson.getJSONObject("data");
                JSONArray hotlist = dataObject.getJSONArray("hotlist");


                List<TagBO> hotTags = new ArrayList<>();
                // Each hotlist entry must have itemid and name; if either is missing, getString
                // throws and the render stops.
                for (int i = 0; i < hotlist.length(); i++) {
                    JSONObject jsonObject = hotlist.getJSONObject(i);
                    TagBO tagBO = new TagBO();
                    tagBO.setItemid(jsonObject.getString("itemid"));
                    tagBO.setName(jsonObject.getString("name"));
                    hotTags.add(tagBO);
                }



                JSONArray grouplist = dataObject.getJSONArray("grouplist");


                List<String> groupnames = new ArrayList<>();

                List<List<TagBO>> groupList = new ArrayList<>();

                // Each group becomes one inner list whose tags carry the group name as their
                // title. Example: two groups with 3 and 0 tags give groupList sizes [3, 0].
                for (int i = 0; i < grouplist.length(); i++) {
                    JSONObject jsonObject = grouplist.getJSONObject(i);
                    String groupname = jsonObject.getString("groupname");
                    groupnames.add(groupname);
                    List<TagBO> listTags = new ArrayList<>();
                    JSONArray list = jsonObject.getJSONArray("list");
                    for (int J = 0; J < list.length(); J++) {
                        JSONObject listJSONObject = list.getJSONObject(J);
                        TagBO tagBO = new TagBO();
                        tagBO.setItemid(listJSONObject.getString("itemid"));
                        tagBO.setName(listJSONObject.getString("name"));
                        tagBO.setTitle(groupname);
                        listTags.add(tagBO);
                    }
                    groupList.add(listTags);
                }


                // An empty hotlist leaves hotLayout as it was, including rows from an earlier
                // render.
                if (hotTags.size() > 0) {
                    initHotTag(hotTags, hotXCFlow, hotLayout, activity, type);
                }


                //使用线性布局
                LinearLayoutManager layoutManage1 = new LinearLayoutManager(activity);
                groupRecyclerView.setLayoutManager(layoutManage1);
                GroupTagAdapter groupAdaoter = new GroupTagAdapter(activity);
                groupAdaoter.setType(type);
                // The adapter is attached only when at least one group exists; otherwise any
                // earlier adapter stays in place.
                if (groupList.size() > 0) {
                    groupAdaoter.addData(groupList);
                    groupRecyclerView.setAdapter(groupAdaoter);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            JSONObject responseJson = new JSONObject(body.toString());
            if (responseJson.getInt("result") == 0) {
                JSONObject dataObject = responseJson.getJSONObject("data");
                JSONArray hotlist = dataObject.getJSONArray("hotlist");


                List<TagBO> hotTags = new ArrayList<>();
                for (int i = 0; i < hotlist.length(); i++) {
                    JSONObject jsonObject = hotlist.getJSONObject(i);
                    TagBO tagBO = new TagBO();
                    tagBO.setItemid(jsonObject.getString("itemid"));
                    tagBO.setName(jsonObject.getString("name"));
                    hotTags.add(tagBO);
                }



                JSONArray grouplist = dataObject.getJSONArray("grouplist");


                List<String> groupnames = new ArrayList<>();

                List<List<TagBO>> groupList = new ArrayList<>();

                for (int i = 0; i < grouplist.length(); i++) {
                    JSONObject jsonObject = grouplist.getJSONObject(i);
                    String groupname = jsonObject.getString("groupname");
                    groupnames.add(groupname);
                    List<TagBO> listTags = new ArrayList<>();
                    JSONArray list = jsonObject.getJSONArray("list");
                    for (int J = 0; J < list.length(); J++) {
                        JSONObject listJSONObject = list.getJSONObject(J);
                        TagBO tagBO = new TagBO();
                        tagBO.setItemid(listJSONObject.getString("itemid"));
                        tagBO.setName(listJSONObject.getString("name"));
                        tagBO.setTitle(groupname);
                        listTags.add(tagBO);
                    }
                    groupList.add(listTags);
                }


                // initHotTag clears hotLayout before it builds, so calling it again rebuilds the
                // rows instead of adding to them.
                if (hotTags.size() > 0) {
                    initHotTag(hotTags, hotXCFlow, hotLayout, activity, type);
                }


                //使用线性布局
                LinearLayoutManager layoutManage1 = new LinearLayoutManager(activity);
                groupRecyclerView.setLayoutManager(layoutManage1);
                GroupTagAdapter groupAdaoter = new GroupTagAdapter(activity);
                groupAdaoter.setType(type);
                if (groupList.size() > 0) {
                    groupAdaoter.addData(groupList);
                    // setAdapter replaces whatever adapter the RecyclerView held.
                    groupRecyclerView.setAdapter(groupAdaoter);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Unlike MicroTagPresenter, tagType is used as given; no "_" check resets it.
     */
    private void initHotTag(List<TagBO> tag, XCFlowLayout hotXCFlow, LinearLayout ll_intent_list, AppCompatActivity context, String tagType) {
        ll_intent_list.removeAllViews();
        ll_intent_list.setGravity(Gravity.LEFT);
        LinearLayout ll = new LinearLayout(context);
        ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setHorizontalGravity(Gravity.LEFT);
        ll_intent_list.addView(ll);
        final int size = tag.size();
        // i counts from 1, and a new row opens when i-1 is a multiple of 5 after the first tag.
        // With 7 tags, row one holds i=1..5 and i=6 opens row two, which holds 6 and 7.
        for (int i = 1; i <= size; i++) {
            final TagBO menu = tag.get(i - 1);
            if (i > 1 && (i - 1) % 5 == 0) {
                ll = new LinearLayout(context);
                ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                ll.setOrientation(LinearLayout.HORIZONTAL);
                ll_intent_list.addView(ll);
            }

            final View view = LayoutInflater.from(context).inflate(R.layout.item_micro_issue_tour_add_tag_layout, null);
            RadioButton rb_value = (RadioButton) view.findViewById(R.id.rb_value);
            String description = menu.getName();
            rb_value.setText(description);

            // With the empty type that MoreTagActivity passes, only a tag with an empty name would
            // be drawn as selected.
            if(description.equals(tagType)){
                rb_value.setTextColor(context.getResources().getColor(R.color.base_color));
                rb_value.setBackground(context.getResources().getDrawable(R.drawable.shape_micro_tag_select));
            }else{
                rb_value.setBackground(context.getResources().getDrawable(R.drawable.shape_micro_tag_normal));
                rb_value.setTextColor(Color.DKGRAY);
            }

            // Names longer than five characters are cut to five plus "...", so "Riverside" shows
            // as "River...". The comparison above already used the full name.
            if (!TextUtils.isEmpty(description) && description.length() > 5) {
                description = description.substring(0, 5) + "...";
                rb_value.setText(description);
            }
            // The view tag stores the shortened text, while the click below sends the full name.
            rb_value.setTag(description);
            rb_value.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String city = menu.getName();
                    // Calls back into the view given to the constructor, passing the untruncated
                    // tag name.
                    mView.selectHotTag(city);
                }
            });

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.weight = 1.0f;
            if (null != ll) {
                ll.addView(view, lp);
            }

        }
    }
}
