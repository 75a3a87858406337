/*
 * Shows one interaction item either as a web page or as a native view built from JSON. onCreate
 * sends a URL that looks like a page straight to the WebView; any other URL, or the id-based
 * detail address, is fetched by load, which falls back to the WebView when the body is not a JSON
 * object. show fills the header and text and rebuilds one image view per picture, each opening the
 * image viewer on the shared mEntity at its own index. The comment button forwards the id and type
 * to CommentActivity.
 */
package com.pelbenix.izijia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelbenix.izijia.Constant;
import com.pelbenix.izijia.InteractImageWatcher.InteractImageWatcher;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.entity.InfoDetailEntity;
import com.pelbenix.izijia.entity.InfoMediaEntity;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.trs.app.TRSFragmentActivity;
import com.wangxiaobao.realty.wxbnet.OkHttpManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 随行互动图集与视频详情。EXTRA_DOCID 为互动 id，EXTRA_URL 为详情地址（没有时按 id 读取互动详情），
 * EXTRA_DETAIL_TYPE 为详情类型。详情为 JSON 时显示发布人、时间、文字与图片，点击图片进入大图浏览；
 * 为网页时直接显示网页。
 */
public class InfoDetailActivity extends TRSFragmentActivity {
    private static final String TAG = "InfoDetailActivity";
    /**
     * Public extra keys shared with other screens; CommentActivity reads EXTRA_DOCID for its
     * document id.
     */
    public static String EXTRA_DOCID = "docid";
    public static String EXTRA_URL = "url";
    public static String EXTRA_DETAIL_TYPE = "detail_type";

    private static final String DETAIL_URL = "http://member.example/index.php?s=/interaction/index/get_interaction_detail&id=";

    private String mDocId;
    private String mType;
    private View mLoadingView;
    private View mContentView;
    private WebView mWebView;
    private ImageView mAvatarView;
    private TextView mNameView;
    private TextView mTimeView;
    private TextView mTextView;
    private TextView mCountView;
    private LinearLayout mImagesLayout;
    /**
     * One entity is reused: show replaces its media list, and the image click handlers pass it to
     * the viewer.
     */
    private final InfoDetailEntity mEntity = new InfoDetailEntity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_detail);
        ActivityUtil.allActivity.add(this);
        mDocId = getIntent().getStringExtra(EXTRA_DOCID);
        mType = getIntent().getStringExtra(EXTRA_DETAIL_TYPE);
        String url = getIntent().getStringExtra(EXTRA_URL);

        ((TextView) findViewById(R.id.title_bar_title)).setText(
                Constant.DETAIL_TYPE_VIDEO.equals(mType) ? "视频详情" : "图集详情");
        View back = findViewById(R.id.title_bar_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mLoadingView = findViewById(R.id.loading_view);
        mContentView = findViewById(R.id.info_detail_content_layout);
        mWebView = (WebView) findViewById(R.id.info_detail_web);
        mAvatarView = (ImageView) findViewById(R.id.info_detail_avatar);
        mNameView = (TextView) findViewById(R.id.info_detail_name);
        mTimeView = (TextView) findViewById(R.id.info_detail_time);
        mTextView = (TextView) findViewById(R.id.info_detail_text);
        mCountView = (TextView) findViewById(R.id.info_detail_count);
        mImagesLayout = (LinearLayout) findViewById(R.id.info_detail_images);
        findViewById(R.id.info_detail_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InfoDetailActivity.this, CommentActivity.class);
                intent.putExtra(EXTRA_DOCID, mDocId);
                intent.putExtra(CommentActivity.EXTRA_TYPE, mType);
                startActivity(intent);
            }
        });

        // A page-like URL skips the request; an empty URL falls back to the detail address with
        // mDocId appended.
        if (!TextUtils.isEmpty(url) && isWebPage(url)) {
            showWeb(url);
        } else {
            load(TextUtils.isEmpty(url) ? DETAIL_URL + mDocId : url);
        }
    }

    /**
     * Case-insensitive test on the URL text, e.g. "a/B.HTML?x=1" matches through .html?, and
     * .shtml matches anywhere in the string.
     */
    private static boolean isWebPage(String url) {
        String lower = url.toLowerCase();
        return lower.endsWith(".html") || lower.endsWith(".htm") || lower.contains(".html?")
                || lower.contains(".shtml");
    }

    private void showWeb(String url) {
        mContentView.setVisibility(View.GONE);
        mWebView.setVisibility(View.VISIBLE);
        // A plain WebViewClient is set so that links open inside this WebView instead of leaving
        // the app.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(url);
    }

    private void load(final String url) {
        mLoadingView.setVisibility(View.VISIBLE);
        OkHttpManager.get(url, new OkHttpManager.ResultCallback<String>() {
            @Override
            public void onSuccess(Object response) {
                mLoadingView.setVisibility(View.GONE);
                String text = response.toString().trim();
                // A body that is not a JSON object, such as HTML, is shown by loading the same URL
                // in the WebView, which requests it a second time.
                if (!text.startsWith("{")) {
                    showWeb(url);
                    return;
                }
                try {
                    show(new JSONObject(text));
                } catch (Exception e) {
                    Log.e(TAG, "load: " + e);
                    toast("数据加载失败");
                }
            }

            @Override
            public void onFailure(String msg) {
                mLoadingView.setVisibility(View.GONE);
                toast("数据加载失败");
            }
        }, TAG);
    }

    /**
     * 详情：{"data":{"user":{"name"|"nickname","avatar"},"title","content"|"summary","time"|"date",
     * "images":[{"pic"|"image"}]}}，data 也可为 "datas" 数组的第一项或顶层对象本身。
     */
    private void show(JSONObject obj) {
        // Lookup order is data, then the first element of datas, then the top-level object; the
        // second null check covers a datas array whose first element is not an object.
        JSONObject data = obj.optJSONObject("data");
        if (data == null) {
            JSONArray datas = obj.optJSONArray("datas");
            data = datas != null && datas.length() > 0 ? datas.optJSONObject(0) : obj;
        }
        if (data == null) {
            data = obj;
        }
        JSONObject user = data.optJSONObject("user");
        if (user != null) {
            // The fallback key (nickname here, date and summary below) is used only when the first
            // key is absent, not when it is empty; an empty content is then replaced by the title.
            String name = user.optString("name", user.optString("nickname"));
            mNameView.setText(name);
            ImageLoader.getInstance().displayImage(user.optString("avatar"), mAvatarView,
                    iDriveApplication.buildDisplayOption(R.drawable.default_img_small));
        }
        mTimeView.setText(data.optString("time", data.optString("date")));
        String content = data.optString("content", data.optString("summary"));
        if (TextUtils.isEmpty(content)) {
            content = data.optString("title");
        }
        mTextView.setText(content);

        // imageList is read when images is missing.
        JSONArray images = data.optJSONArray("images");
        if (images == null) {
            images = data.optJSONArray("imageList");
        }
        List<InfoMediaEntity> medias = new ArrayList<InfoMediaEntity>();
        for (int i = 0; images != null && i < images.length(); i++) {
            JSONObject item = images.optJSONObject(i);
            // Items may be objects with pic or image, or plain strings, for which optJSONObject
            // returns null and optString reads the value; empty values are dropped.
            String image = item != null ? item.optString("pic", item.optString("image")) : images.optString(i);
            if (!TextUtils.isEmpty(image)) {
                InfoMediaEntity media = new InfoMediaEntity();
                media.setImage(image);
                medias.add(media);
            }
        }
        mEntity.setMedias(medias);
        // The count line is blank with no images; otherwise it reads 共 N 张.
        mCountView.setText(medias.isEmpty() ? "" : "共 " + medias.size() + " 张");
        mImagesLayout.removeAllViews();
        // Each picture is two thirds of the screen width tall, e.g. 720 pixels on a
        // 1080-pixel-wide screen; the top margin of 8 is in pixels.
        int height = getResources().getDisplayMetrics().widthPixels * 2 / 3;
        for (int i = 0; i < medias.size(); i++) {
            // index is copied into a final local so that each click handler opens the viewer at
            // its own picture.
            final int index = i;
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            lp.topMargin = 8;
            mImagesLayout.addView(image, lp);
            ImageLoader.getInstance().displayImage(medias.get(i).getImage(), image,
                    iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(InfoDetailActivity.this, InteractImageWatcher.class);
                    // The whole entity is sent, so the viewer can page through all pictures
                    // starting at index.
                    intent.putExtra(InteractImageWatcher.INTERACT_IMAGEENTITY, mEntity);
                    intent.putExtra(InteractImageWatcher.INTERACT_PAGERINDEX, index);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The WebView follows the activity's resume and pause and is stopped and destroyed on
        // exit, even when the native view was used.
        mWebView.onResume();
    }

    @Override
    protected void onPause() {
        mWebView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        ActivityUtil.allActivity.remove(this);
        mWebView.stopLoading();
        mWebView.destroy();
        super.onDestroy();
    }
}
