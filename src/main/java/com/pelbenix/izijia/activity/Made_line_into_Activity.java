/*
 * Shows a scrolling list of routes, fetched page by page from a remote search endpoint, under a
 * fixed header row with three entry buttons. onCreate builds the list and adapter and then calls
 * loadData, which requests page mCurrentIndex. On success the response is parsed into a Page, its
 * count is stored in pageCount, its items are appended to the adapter and mCurrentIndex moves
 * forward. Pull-to-refresh resets the index to 0 so the next success clears the list first, and
 * pulling for more fetches again only while the index is below pageCount. The adapter reserves
 * position 0 for the header and maps each later position p to data item p - 1, and tapping an item
 * opens one of two detail screens chosen by its type.
 */
package com.pelbenix.izijia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.constant.iDriveConst;
import com.pelbenix.izijia.fragment.HomeFragment;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.mainfunction.DestinationMade.DestinationMadeActivity;
import com.pelbenix.izijia.mainfunction.PersonalTailor.PersonalFirstActivity;
import com.pelbenix.izijia.mainfunction.TimeMade.TimeMadeFirstActivity;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.pelbenix.izijia.yhm.activity.AroundDesDetailActivity.AroundDesActivity;
import com.pelbenix.izijia.yhm.view.PullLoadMoreRecyclerView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.trs.app.TRSFragmentActivity;
import com.trs.types.ListItem;
import com.trs.types.Page;
import com.wangxiaobao.realty.wxbnet.OkHttpManager;

import java.util.ArrayList;

import org.json.JSONObject;

public class Made_line_into_Activity extends TRSFragmentActivity {

    private Context mContext;

    private PullLoadMoreRecyclerView mListView;


    private AroundAdapter mAdapter;

    private View headView;

    /**
     * Count of pages reported by the most recent successful response, overwritten on every
     * success. It starts at 1 so that load-more can request page 0 before any response has
     * arrived.
     */
    private int pageCount = 1;
    /**
     * Index of the next page to request, sent as pageIndex. It grows only after a successful
     * parse, so a failed request asks for the same page again on the next pull.
     */
    private int mCurrentIndex = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_made_line_into_);
        ActivityUtil.allActivity.add(this);
        mContext = this;
        initView();
        // First fetch. mCurrentIndex is still 0 here, so this requests page 0 and the success path
        // clears the empty list before filling it.
        loadData();
    }


    private String getUrl() {
        // HomeFragment.CITY_CODE is read on every call, so a city change applies to the next
        // request. The page index goes last, for example mCurrentIndex 2 gives a URL ending in
        // pageIndex=2.
        String url = "http://data.example/app/mobilesearch/" +
                String.format("getchannelcontent.do?channelType=%s&city=%s&pageIndex=", "2", HomeFragment.CITY_CODE) +
                mCurrentIndex;
        Log.e("TimeMade", "getUrl: url " + url);
        return url;
    }

    private void initView() {
        mListView = (PullLoadMoreRecyclerView) findViewById(R.id.newhot_list_view);
        headView = getLayoutInflater().inflate(R.layout.made_line_into_head, null);
        mListView.setFooterViewText("正在加载");
        mListView.setLinearLayout();
        mAdapter = new AroundAdapter(mContext);
        mListView.setAdapter(mAdapter);
        mListView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Setting the index to 0 is what makes the next successful response clear the
                // adapter instead of appending to it.
                mCurrentIndex = 0;
                loadData();
            }

            @Override
            public void onLoadMore() {
                Log.e("---", "onLoadMore: mCurrentIndex " + mCurrentIndex);
                Log.e("---", "onLoadMore: pageCount " + pageCount);
                // More is requested only while mCurrentIndex < pageCount. With pageCount 3,
                // loading stops once mCurrentIndex reaches 3, which happens after pages 0, 1 and 2
                // have loaded.
                if (mCurrentIndex < pageCount) {
                    loadData();
                } else {
                    mListView.setPullLoadMoreCompleted();
                    Toast.makeText(mContext, "没有更多了", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private void loadData() {
        // Only the success path changes state. onFailure just stops the loading indicator and
        // leaves the list, mCurrentIndex and pageCount as they were.
        OkHttpManager.get(this.getUrl(), new OkHttpManager.ResultCallback() {
            @Override
            public void onSuccess(Object s) {
                try {
                    Log.e("----", "onSuccess: s " + s.toString());
                    Page mCurrentPage = new Page(new JSONObject(s.toString()));
                    Log.e("----", "onSuccess: s " + s.toString());
                    pageCount = mCurrentPage.getCount();
                    mAdapter.setType(0);
                    // first page (initial load or refresh) replaces the old list
                    if (mCurrentIndex == 0) {
                        mAdapter.clear();
                    }
                    mAdapter.addAllline(mCurrentPage.getDataList());
                    // The increment must come after the mCurrentIndex == 0 check. If it came
                    // first, a refresh would append page 0 to the old rows instead of replacing
                    // them.
                    mCurrentIndex++;
                    mAdapter.notifyDataSetChanged();
                    // Both this line and the catch block end the pull state, so the indicator
                    // stops whether the parse works or throws.
                    mListView.setPullLoadMoreCompleted();
                    Log.e("----", "onSuccess: count " + mAdapter.getItemCount());
                } catch (Exception e) {
                    // If parsing throws before the increment, mCurrentIndex is unchanged and the
                    // same page is requested next time.
                    e.printStackTrace();
                    mListView.setPullLoadMoreCompleted();
                }
            }

            @Override
            public void onFailure(String e) {

                mListView.setPullLoadMoreCompleted();
            }
        }, "");
    }

    @Override
    public void onBtnBackClick(View v) {
        finish();
    }

    /**
     * Holds the loaded routes in mDatas and shows one extra row at position 0 for the header.
     * Every other position p maps to mDatas index p - 1.
     */
    private class AroundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context mContext;
        private int type = 0;

        private ArrayList<ListItem> mDatas = new ArrayList<ListItem>();

        public AroundAdapter(Context context) {
            mContext = context;
        }

        public void addAllline(ArrayList<ListItem> datas) {
            Log.e("---", "addAllline:datas  " + datas.size());
            mDatas.addAll(datas);
        }

        private void clear() {
            mDatas.clear();
        }

        public ArrayList<ListItem> getmDatas() {
            return this.mDatas;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            if (viewType == 0) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.made_line_into_head, parent, false);
                holder = new HeadViewHolder(view);
            } else if (viewType == 1) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_aroundlines, parent, false);
                holder = new HotViewHolder(view);
            }


            return holder;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            } else {
                return 1;
            }

        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            //列表数据绑定
            if (holder instanceof HeadViewHolder) {
                ((HeadViewHolder) holder).time_img_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, TimeMadeFirstActivity.class);
                        startActivity(intent);
                    }
                });

                ((HeadViewHolder) holder).line_img_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, DestinationMadeActivity.class);
                        startActivity(intent);
                    }
                });

                ((HeadViewHolder) holder).personal_img_rl.findViewById(R.id.personal_img_rl).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, PersonalFirstActivity.class);
                        startActivity(intent);
                    }
                });
            }

            if (holder instanceof HotViewHolder) {
                Log.e("---", "onBindViewHolder: mDatas.size() " + mDatas.size());
                // Subtracting 1 skips the header row, for example adapter position 3 shows mDatas
                // item 2.
                final ListItem item = mDatas.get(position - 1);
                Log.e("---", "onBindViewHolder: position " + (position - 1));

                ImageLoader.getInstance().displayImage(
                        item.getImgUrl(), ((HotViewHolder) holder).idrive_list_img,
                        iDriveApplication.buildDisplayOption(R.drawable.default_img_large));

                Log.e("---", "onBindViewHolder: position 1");

                // route_hot is a string that is parsed with Integer.parseInt and used as the
                // number of stars. When it is null the rating bar keeps whatever star count it had
                // before.
                if (item.getRoute_hot() != null) {
                    ((HotViewHolder) holder).star_view.setNumStars(Integer.parseInt(item.getRoute_hot()));
                }
                Log.e("---", "onBindViewHolder: position 2");

                ((HotViewHolder) holder).tag1.setText("");
                ((HotViewHolder) holder).tag2.setText("");
                ((HotViewHolder) holder).tag1.setVisibility(View.VISIBLE);
                ((HotViewHolder) holder).tag2.setVisibility(View.VISIBLE);
                // Both tags are reset to empty and visible first because holders are reused
                // between rows. The loop then puts theme 0 in tag1 and theme 1 in tag2, and any
                // later themes never appear. A tag that is still empty is hidden, so themes ["a"]
                // show only tag1. When route_themes is null, both tags stay visible with empty
                // text.
                if (item.getRoute_themes() != null) {
                    for (int i = 0; i < item.getRoute_themes().size(); i++) {

                        if (i == 0) {
                            ((HotViewHolder) holder).tag1.setText(item.getRoute_themes().get(0));
                        } else {

                            ((HotViewHolder) holder).tag2.setText(item.getRoute_themes().get(1));
                        }

                    }
                    if (item.getRoute_themes().size() == 1) {
                        ((HotViewHolder) holder).tag2.setVisibility(View.GONE);
                    }
                    if (((HotViewHolder) holder).tag2.getText().toString().isEmpty()) {
                        ((HotViewHolder) holder).tag2.setVisibility(View.GONE);
                    }
                    if (((HotViewHolder) holder).tag1.getText().toString().isEmpty()) {
                        ((HotViewHolder) holder).tag1.setVisibility(View.GONE);
                    }
                }
                Log.e("---", "onBindViewHolder: position 3");

                ((HotViewHolder) holder).title_txt.setText(item.getTitle());

                ((HotViewHolder) holder).rl_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Type "1" opens LinesDetailUserUploadActivity with act type 2 and my type
                        // "2". Type "2" opens AroundDesActivity with act type 1, my type "1" and
                        // no add button. Any other type does nothing when tapped.
                        if (item.getType().equals("1")) {
                            Intent intent = new Intent(
                                    Made_line_into_Activity.this,
                                    LinesDetailUserUploadActivity.class);
                            intent.putExtra(LinesDetailUserUploadActivity.EXTRA_ACT_TYPE, 2);
                            intent.putExtra(LinesDetailUserUploadActivity.EXTRA_MY_TYPE, "2");
                            Log.e("LinesDetailUserUpload", "onCreate: 点了目的地 =2");
                            intent.putExtra(LinesDetailUserUploadActivity.EXTRA_LID, item.getId());
                            // The share URL is written into a static field rather than into the
                            // intent, just before the screen is started.
                            LinesDetailImageTextActivity.EXTRA_ShareUrl = iDriveConst.Around_des_Share;

                            Made_line_into_Activity.this.startActivity(intent);
                        } else if (item.getType().equals("2")) {
                            Intent intent = new Intent(Made_line_into_Activity.this,
                                    AroundDesActivity.class);
                            intent.putExtra(LinesDetailUserUploadActivity.EXTRA_LID, item.getId());
                            intent.putExtra(AroundDesActivity.EXTRA_ACT_TYPE, 1);
                            intent.putExtra(AroundDesActivity.EXTRA_MY_TYPE, "1");
                            intent.putExtra(AroundDesActivity.EXTRA_IF_SHOW_ADD, 0);
                            AroundLineImageTextActivity.EXTRA_ShareUrl = iDriveConst.Around_Share;
                            Made_line_into_Activity.this.startActivity(intent);
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // The extra 1 is the header, so the header still shows when no data has loaded.
            return mDatas.size() + 1;
        }
    }

    /**
     * Finds the header's three tappable areas once per inflation, so onBindViewHolder can attach
     * their click listeners.
     */
    public class HeadViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout time_img_rl;
        private RelativeLayout line_img_rl;
        private RelativeLayout personal_img_rl;


        public HeadViewHolder(View itemView) {
            super(itemView);
            time_img_rl = (RelativeLayout) itemView.findViewById(R.id.time_img_rl);
            line_img_rl = (RelativeLayout) itemView.findViewById(R.id.line_img_rl);
            personal_img_rl = (RelativeLayout) itemView.findViewById(R.id.personal_img_rl);

        }
    }

    /**
     * Caches the row's views, looked up once when the row layout is inflated and reused on each
     * bind.
     */
    public class HotViewHolder extends RecyclerView.ViewHolder {
        public ImageView idrive_list_img;
        public TextView title_txt;
        public TextView tag1;
        public TextView tag2;
        public RatingBar star_view;
        public RelativeLayout rl_view;

        public HotViewHolder(View itemView) {
            super(itemView);
            idrive_list_img = (ImageView) itemView.findViewById(R.id.idrive_list_img);
            title_txt = (TextView) itemView.findViewById(R.id.title);
            star_view = (RatingBar) itemView.findViewById(R.id.custom_rating_bar_id);
            rl_view = (RelativeLayout) itemView.findViewById(R.id.ll_con);

            tag1 = (TextView) itemView.findViewById(R.id.tag1);
            tag2 = (TextView) itemView.findViewById(R.id.tag2);
        }
    }
}
