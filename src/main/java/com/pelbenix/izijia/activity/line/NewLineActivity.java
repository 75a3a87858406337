/*
 * Shows the signed-in user's routes in a pull-to-refresh, load-more list that is fetched from a
 * remote interface ten at a time. doBusiness sets up the title bar, list and adapter, then
 * requests page 1. onRefresh empties the list and requests page 1 again, and onLoadMore requests
 * the next page only while pageNum is below the pageCount the server last reported. Each response
 * is parsed into a LineBean and appended to the adapter, whose backing list is the same ArrayList
 * as mList. Tapping a row opens LinePreviewActivity with that route's id.
 */
package com.pelbenix.izijia.activity.line;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.componet.TitleBar;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.mainfunction.bean.LineBean;
import com.pelbenix.izijia.util.Utility;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.pelbenix.izijia.yhm.view.PullLoadMoreRecyclerView;
import com.froyo.commonjar.activity.BaseActivity;
import com.froyo.commonjar.utils.SpUtil;
import com.froyo.commonjar.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wangxiaobao.realty.wxbnet.OkHttpManager;

import java.util.ArrayList;

import org.json.JSONObject;

public class NewLineActivity extends BaseActivity implements PullLoadMoreRecyclerView.PullLoadMoreListener {
    TitleBar bar;
    RequestQueue mQueue;
    NewLineAdapter mAdapter;
    private String TAG = "NewLineActivity";

    //接口给获取的线路
    private ArrayList<LineBean.LineListBean> mList = new ArrayList<>();

    @ViewInject(R.id.list_view)
    private PullLoadMoreRecyclerView listView;

    /**
     * pageNum is the page the next request asks for; pageCount starts at 1, so load more does
     * nothing until a response reports a larger count.
     */
    private int pageNum = 1;
    private int pageCount = 1;

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_line;
    }

     @Override public void doBusiness() {
        super.doBusiness();

        ActivityUtil.allActivity.add(this);
        mQueue = Volley.newRequestQueue(this);
        bar = new TitleBar(activity);
        bar.showBack();
        bar.setTitle("我的线路");

        // 设置底部显示信息  默认值正在加载...
        listView.setFooterViewText("正在加载...");
        listView.setLinearLayout();

        // The adapter keeps mList itself as its data, so clearing or appending through the adapter
        // changes mList too.
        mAdapter = new NewLineAdapter(mList, this);
        listView.setOnPullLoadMoreListener(this);
        listView.setAdapter(mAdapter);
        // The dialog is dismissed in both the success and the failure callback of pullRefresh.
        showDialog();

        pullRefresh();
    }

    @Override public void onRefresh() {
        // Clearing first makes the reloaded page 1 replace the list, because setData only appends.
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
        pageNum = 1;
        pullRefresh();

    }

    @Override public void onLoadMore() {
        // For example, with pageCount 3, the first load more asks for page 2 and the second asks
        // for page 3. A third only shows the toast and stops the footer.
        if (pageNum < pageCount) {
            pageNum++;
            pullRefresh();
        } else {
            Toast.makeText(this, "已加载全部内容", Toast.LENGTH_SHORT).show();
            listView.setPullLoadMoreCompleted();
        }
    }


    @Override
    protected void onDestroy() {
        if (mQueue != null) {
            mQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * The token is read from stored preferences under the auth key and passed through
     * Utility.getUTF8XMLString. The query asks for ten rows per page, ordered by id descending.
     */
    private String getUrl() {
        SpUtil sp = new SpUtil(this);
        String token = Utility.getUTF8XMLString(sp.getStringValue(
                "com.pelbenix.izijia.auth"));
        return "https://member.routes.example/index.php?s=/route/interface/getRouteListByUser" + "&token="
                + token + "&page=" + pageNum + "&size=10&reorder=id desc";
    }

    private void pullRefresh() {
        // the request URL carries the auth token, so only the page is logged
        Log.e(TAG, "pullRefresh: page " + pageNum);
        OkHttpManager.get(getUrl(), new OkHttpManager.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                dismissDialog();

                try {
                    Log.e(TAG, "onSuccess: s" + response.toString());

                    JSONObject object = new JSONObject(response.toString());
                    LineBean lineBean = new LineBean(object);
                    Log.e(TAG, "onSuccess: a list" + lineBean.getLineListBeen().size());
                    // Taking pageCount from every response keeps onLoadMore's upper bound current.
                    pageCount = lineBean.getPage().getPageCount();
                    // The response rows are appended after the rows already shown, which is how
                    // later pages extend the list.
                    mAdapter.setData(lineBean.getLineListBeen());
                    mAdapter.notifyDataSetChanged();
                    listView.setPullLoadMoreCompleted();

                } catch (Exception e) {

                    e.printStackTrace();
                    // Ending the pull state here as well stops the list from staying in its
                    // loading state after a parse error.
                    listView.setPullLoadMoreCompleted();

                }

            }

            @Override
            public void onFailure(String msg) {
                dismissDialog();
                // This undoes the increment from onLoadMore, so the next load more asks for the
                // same page again. For example, if page 3 fails, pageNum returns to 2 and the next
                // attempt asks for 3 once more.
                if (pageNum > 1) {
                    pageNum--;
                }
                listView.setPullLoadMoreCompleted();
            }
        }, "");
    }


    /**
     * Looks up the title, picture and row container once per inflated row, so binding does not
     * search the view tree again.
     */
    public class NewLineAdapterViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_picture;
        TextView tv_title;
        RelativeLayout rl;

        public NewLineAdapterViewHolder(View Iteam) {
            super(Iteam);
            tv_title = (TextView) Iteam.findViewById(R.id.title);
            iv_picture = (ImageView) Iteam.findViewById(R.id.iv_bg);
            rl = (RelativeLayout) Iteam.findViewById(R.id.rl_new_line);

        }
    }

    public class NewLineAdapter extends RecyclerView.Adapter<NewLineAdapterViewHolder> {
        private Context mContext;
        private ArrayList<LineBean.LineListBean> data = new ArrayList<>();

        public NewLineAdapter(ArrayList<LineBean.LineListBean> data, Context mContext) {
            // The constructor's list replaces the empty list from the field initializer.
            this.data = data;
            this.mContext = mContext;
        }

        public void clear() {
            data.clear();
        }

        public void setData(ArrayList<LineBean.LineListBean> data) {
            this.data.addAll(data);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        @Override
        public void onBindViewHolder(NewLineAdapterViewHolder holder, int position) {
            //在这里设置给布局中控件/赋值/以及点击事件
            final LineBean.LineListBean item = data.get(position);
            // Loads the route image asynchronously and shows the default_img_large drawable as its
            // placeholder.
            ImageLoader.getInstance().displayImage(item.getImage(), holder.iv_picture, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
            holder.tv_title.setText(item.getName());
            holder.rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, com.pelbenix.izijia.mainfunction.TimeMade.LinePreviewActivity.class);
                    // LinePreviewActivity receives the route under the "id" extra; the intent is
                    // started through the enclosing activity.
                    intent.putExtra("id", item.getId());
                    startActivity(intent);
                }
            });
        }

        @Override
        public NewLineAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing false keeps the inflated row detached from the parent; the RecyclerView
            // attaches it itself.
            View view = LayoutInflater.from(mContext).inflate(R.layout.new_line_item_layout, parent, false);
            return new NewLineAdapterViewHolder(view);

        }
    }
}
