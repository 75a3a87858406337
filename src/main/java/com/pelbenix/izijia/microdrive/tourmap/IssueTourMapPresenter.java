/*
 * Drives the screen for publishing a photo set: it fetches the tag lists, uploads single images
 * and submits the finished set through OkGo POST requests, then reports each outcome to the view
 * passed to the constructor. Tags are drawn first from the copy saved under "micro_tag" in SpUtil.
 * They are drawn again when the network answer arrives, and that answer also overwrites the saved
 * copy. Tag rows are built by hand as horizontal LinearLayouts of inflated radio buttons. Taps are
 * not handled here: they are posted on RxBus as "ADD_TAG" or "ISSUE_DEL_TAG" events for a
 * subscriber to act on.
 */
package com.pelbenix.izijia.microdrive.tourmap;

import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.ioc.L;
import com.pelbenix.izijia.microdrive.adapter.IssueTourMapAdapter;
import com.pelbenix.izijia.microdrive.bean.ResponseTourMapBody;
import com.pelbenix.izijia.microdrive.bean.TagBO;
import com.pelbenix.izijia.microdrive.bean.UploadImageBO;
import com.pelbenix.izijia.microdrive.utils.JsonUtils;
import com.pelbenix.izijia.microdrive.utils.RxBus;
import com.pelbenix.izijia.view.XCFlowLayout;
import com.froyo.commonjar.utils.SpUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布图集 Presenter
 */

public class IssueTourMapPresenter implements IssueTourMapConstract.Presenter {
    /**
     * Receives the upload and publish results from inside the OkGo callbacks, so it must stay
     * valid for as long as a request can still answer.
     */
    IssueTourMapConstract.View mView;

    public IssueTourMapPresenter(IssueTourMapConstract.View view) {
        this.mView = view;
    }

    @Override
    public void loadIssueImage(AppCompatActivity activity, IssueTourMapAdapter mAdapter, List<String> adapterList) {

    }

    @Override
    public void loadTag(AppCompatActivity activity, XCFlowLayout hotXCFlow, LinearLayout hot_tag_layout) {
        // Kept final so the success callback can write the fresh response back into the same
        // preferences.
        final SpUtil spUtil = new SpUtil(activity);
        String content = spUtil.getStringValue("micro_tag");
        // The cached copy is drawn at once so tags show up without waiting for the network; when
        // there is no cached copy nothing is drawn until the response arrives.
        if (!TextUtils.isEmpty(content)) {
            showTag(content, activity, hotXCFlow, hot_tag_layout);
        }
        PostRequest<String> postRequest = OkGo.post("http://member.example/index.php?s=/Interaction/wzj/tags/");
        // Only onSuccess does any work, so when the request fails the cached tags stay on screen
        // and the cache is left untouched.
        postRequest.execute(new StringCallback() {
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            public void onSuccess(Response<String> response) {
                String content = response.body().toString();
                // The raw body is cached before it is parsed, so the stored copy is exactly what
                // the server sent and is parsed again from the cache on the next call.
                spUtil.setValue("micro_tag", content);
                showTag(content, activity, hotXCFlow, hot_tag_layout);
            }

        });
    }

    /**
     * Parses a tag response and draws only the hot tags, and only when "result" is 0. The expected
     * shape is data.hotlist, an array of {itemid, name}, and data.grouplist, an array of
     * {groupname, list: [{itemid, name}]}. A missing key or a wrong type throws JSONException
     * before initHotTag runs, so the layout keeps whatever it showed before.
     */
    private void showTag(String content, AppCompatActivity activity, XCFlowLayout hotXCFlow, LinearLayout hot_tag_layout) {
        JSONObject responseJson;
        try {
            responseJson = new JSONObject(content);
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
                    for (int j = 0; j < list.length(); j++) {
                        JSONObject listJSONObject = list.getJSONObject(j);
                        TagBO tagBO = new TagBO();
                        tagBO.setItemid(listJSONObject.getString("itemid"));
                        tagBO.setName(listJSONObject.getString("name"));
                        // Each grouped tag also carries the name of its group as its title.
                        tagBO.setTitle(groupname);
                        listTags.add(tagBO);
                    }
                    groupList.add(listTags);
                }
                initHotTag(hotTags, hotXCFlow, activity, hot_tag_layout);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传图片
     */
    @Override
    public void uploadImage(AppCompatActivity activity, String uid, String token, String path) {
        // Uploads one local image for the given uid and token, and passes the path back to the
        // view on success and on every failure so the view can tell which image the result belongs
        // to.
        PostRequest<String> postRequest = OkGo.post("https://img.example/appupload.php");
        postRequest.params("token", token);
        postRequest.params("uid", uid);
        // Passing a File makes OkGo send the form as a multipart upload with the file contents.
        postRequest.params("file", new File(path));
        L.m("uploadImage  : path  " + path);
        postRequest.execute(new StringCallback() {

            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            public void onSuccess(Response<String> response) {
                String result = response.body().toString();

                L.m("response.body().toString()  : " + result);

                try {
                    JSONObject obj = new JSONObject(result);
                    // This endpoint signals success with "errorcode" equal to 0, whereas the
                    // publish endpoint below checks "result".
                    int error_code = obj.getInt("errorcode");
                    if (error_code == 0) {
                        JSONObject data = obj.getJSONObject("data");
                        UploadImageBO uploadImageBO = JsonUtils.deserialize(data.toString(), UploadImageBO.class);
                        // The parsed server data is tagged with the local path, which links the
                        // upload result to the image the user picked.
                        uploadImageBO.setName(path);
                        mView.showUploadFileSuccess(uploadImageBO);
                    } else {
                        // The message passed to the view is never null: it stays empty when the
                        // server sends no "errormsg".
                        String message = "";
                        if (obj.has("errormsg")) {
                            message = obj.getString("errormsg");
                        }
                        if (message == null) {
                            message = "";
                        }
                        mView.showUploadFileFail(message, path);
                    }
                } catch (Exception e) {
                    // Any parse failure, such as a missing "errorcode" or "data" or a failed
                    // deserialize, is reported as an upload failure with an empty message.
                    e.printStackTrace();
                    mView.showUploadFileFail("", path);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Network and HTTP errors reach the view the same way as a bad response, with an
                // empty message.
                mView.showUploadFileFail("", path);
            }
        });
    }

    /**
     * 发布自驾图集
     */
    @Override
    public void uploadTourMap(AppCompatActivity activity, List<ResponseTourMapBody> listTourMapBos) {
        // Unlike uploadImage, which takes the credentials as arguments, this method reads uid and
        // token from the saved preferences.
        SpUtil sp = new SpUtil(activity);
        String uid = sp.getStringValue("com.pelbenix.izijia.uid");
        String token = sp.getStringValue("com.pelbenix.izijia.auth");
        PostRequest<String> postRequest = OkGo.post("https://member.example/index.php?s=/Interaction/wzj/tourmap_add/");
        postRequest.params("token", token);
        postRequest.params("uid", uid);
        // The whole list of entries is serialized into one JSON string and sent in the single
        // "data" field.
        postRequest.params("data", JsonUtils.serialize(listTourMapBos));
        postRequest.execute(new StringCallback() {
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            public void onSuccess(Response<String> response) {
                Log.e("developer", "okhttp请求成功");
                String content = response.body().toString();
                try {
                    JSONObject obj = new JSONObject(content);
                    // Success means "result" equals 0. Any other value, a body that fails to
                    // parse, or a transport error all end in showIssueTourMapFail with no detail.
                    int result = obj.getInt("result");

                    if (result == 0) {
                        mView.showIssueTourMapSuccess();
                    } else {
                        mView.showIssueTourMapFail();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mView.showIssueTourMapFail();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                mView.showIssueTourMapFail();
            }
        });
    }

    /**
     * Redraws the chosen tags into ll_intent_list. The first row holds the first two tags, and
     * because a new row is started only when i is 2, the second row holds all the rest; for
     * example, 5 tags give rows of 2 and 3.
     */
    @Override
    public void showMoreTag(final AppCompatActivity context, final XCFlowLayout hotXCFlow, List<String> tag, LinearLayout ll_intent_list) {
        ll_intent_list.removeAllViews();
        ll_intent_list.setGravity(Gravity.LEFT);
        LinearLayout ll = new LinearLayout(context);
        ll.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setHorizontalGravity(Gravity.LEFT);
        ll_intent_list.addView(ll);
        final int size = tag.size();
        String description = "";
        for (int i = 0; i < size; i++) {
            final String menu = tag.get(i);
            if (i == 2) {
                ll = new LinearLayout(context);
                ll.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                ll.setOrientation(LinearLayout.HORIZONTAL);
                ll_intent_list.addView(ll);
            }
            // The view is inflated with no parent, so it takes the LayoutParams given when it is
            // added to the row.
            View view = LayoutInflater.from(context).inflate(R.layout.item_micro_issue_tour_add_tag_layout, null);
            RadioButton rb_value = view.findViewById(R.id.rb_value);
            description = menu;
            // Labels longer than 6 characters are cut to 6 plus "...", so "ABCDEFGH" shows as
            // "ABCDEF...", while the view tag keeps the full text.
            if (!TextUtils.isEmpty(description) && description.length() > 6) {
                description = description.substring(0, 6) + "...";
            }
            rb_value.setText(description);
            rb_value.setTextColor(context.getResources().getColor(R.color.base_color));
            rb_value.setBackground(context.getResources().getDrawable(R.drawable.shape_micro_tag_select));
            rb_value.setTag(menu);
            // A tap posts the full tag text as "ISSUE_DEL_TAG" and leaves the actual removal to
            // whoever subscribes.
            rb_value.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String tag = (String) view.getTag();
                    RxBus.getInstance().post("ISSUE_DEL_TAG", tag);
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A weight of 1 lets the buttons in one row share any spare width.
            lp.weight = 1;
            if (null != ll) {
                ll.addView(view, lp);
            }
        }
    }

    /**
     * Lays out the hot tags five per row. i counts from 1, and a new row starts when i - 1 is a
     * positive multiple of 5, so 12 tags open rows at i = 6 and i = 11 and end up as rows of 5, 5
     * and 2.
     */
    private void initHotTag(List<TagBO> tag, XCFlowLayout hotXCFlow, final AppCompatActivity context, LinearLayout ll_intent_list) {
        ll_intent_list.removeAllViews();
        ll_intent_list.setGravity(Gravity.LEFT);
        LinearLayout ll = new LinearLayout(context);
        ll.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setHorizontalGravity(Gravity.LEFT);
        ll_intent_list.addView(ll);
        final int size = tag.size();
        String description = "";
        for (int i = 1; i <= size; i++) {
            final TagBO menu = tag.get(i - 1);
            if (i > 1 && (i - 1) % 5 == 0) {
                ll = new LinearLayout(context);
                ll.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                ll.setOrientation(LinearLayout.HORIZONTAL);
                ll_intent_list.addView(ll);
            }
            View view = LayoutInflater.from(context).inflate(R.layout.item_micro_issue_tour_add_tag_layout, null);
            RadioButton rb_value = view.findViewById(R.id.rb_value);
            description = menu.getName();
            rb_value.setText(description);
            rb_value.setBackground(context.getResources().getDrawable(R.drawable.shape_micro_tag_normal));
            rb_value.setTextColor(Color.DKGRAY);
            // Names longer than 5 characters are cut to 5 plus "...". The view tag then holds this
            // shortened label, while the click handler reads the full name from the TagBO.
            if (!TextUtils.isEmpty(description) && description.length() > 5) {
                description = description.substring(0, 5) + "...";
                rb_value.setText(description);
            }
            rb_value.setTag(description);
            rb_value.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String city = menu.getName();
                    // The full tag name, not the shortened label, is posted as "ADD_TAG" for the
                    // subscriber to add.
                    RxBus.getInstance().post("ADD_TAG", city);
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.weight = 1;
            if (null != ll) {
                ll.addView(view, lp);
            }
        }
    }
}
