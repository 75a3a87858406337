/*
 * Shows a paged list of camp stores fetched as JSON over HTTP. Bottom-sheet wheel pickers switch
 * between category and sort queries, and a city-change broadcast switches to a keyword query. The
 * fields alltype, id and keywords choose the query that getUrl builds, and pageIndex names the
 * next page to fetch. Each filter change resets pageIndex to 1, empties the shared list and calls
 * loadData, whose callback appends the page's rows, reads the page count and advances pageIndex.
 * Load-more keeps fetching while pageIndex stays within that page count, and loadSeq lets only the
 * newest request change the list.
 */
package com.pelbenix.izijia.yd.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.dfy.util.DensityUtil;
import com.pelbenix.izijia.dfy.util.JsonUtil;
import com.pelbenix.izijia.dfy.util.Util;
import com.pelbenix.izijia.mainfunction.SearchLineSpot.GDLocationListSearchActivity;
import com.pelbenix.izijia.mainfunction.SearchLineSpot.GetGPS;
import com.pelbenix.izijia.view.WheelView;
import com.pelbenix.izijia.yd.entity.Stores;
import com.pelbenix.izijia.yd.view.YdFilterView;
import com.pelbenix.izijia.yhm.view.PullLoadMoreRecyclerView;
import com.wangxiaobao.realty.wxbnet.OkHttpManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CampDataListActivity extends BaseActivity implements YdFilterView.OnRefreshListener {
    /**
     * The same list object is handed to the adapter in initData, so rows added here and rows
     * removed through the adapter's clear show in both places. It holds every page fetched so far
     * for the current query.
     */
    protected List<Stores.Data> mlist;
    private int pageNum = 1;
    private PullLoadMoreRecyclerView mListView;
    private CompsiteAdapter mAdapter;
    /**
     * Total pages reported by the last successful response's page_info. It starts at 1 so the
     * first load-more check passes.
     */
    private int pageCount = 1;
    /**
     * Next page to request, counted from 1. It is reset to 1 on each new query and raised by one
     * after each successful load, so after pages 1 and 2 load it holds 3.
     */
    private int pageIndex = 1;
    /**
     * Counts loadData calls. Each request keeps its own number and drops its response if a newer
     * request has started since.
     */
    private int loadSeq = 0;
    private YdFilterView yd_1;
    private YdFilterView yd_2;
    private YdFilterView yd_3;
    /**
     * All three filter views, given to each one through setOtherView.
     */
    private List<YdFilterView> list;
    /**
     * Non-null only while a picker dialog exists. It is set back to null on each dismiss, so the
     * next showSortDialog builds a fresh dialog for its type.
     */
    private Dialog popDialog;
    private TextView tag_value_view;

    private ArrayList<String> categoryList = new ArrayList<>();//分类筛选
    private ArrayList<String> sortList = new ArrayList<>();//排序筛选
    private String sortStr = "";

    private String keywords = "";//关键词筛选
    private String xc = "";
    private String yc = "";
    private int alltype = 1;//类型 1所有数据 2关键字 3分类 4离我最近 5推荐排序
    /**
     * Category id sent when alltype is 3. The OK handler sets 9 for 营地 and 8 for 驿站.
     */
    private int id = 0;//分类id
    public static String city;
    /**
     * Location source read by the nearest-first query. It is created in initData, and its listener
     * is released in onDestroy.
     */
    GetGPS getgps;

    @Override
    protected void initTitleBar() {
    }

    @Override
    protected int getRid() {
        return R.layout.activity_camp_data_list;
    }

    /**
     * Parses the items under the response's data key into Stores.Data rows with JsonUtil. If this
     * returns null, loadData adds nothing.
     */
    protected List<Stores.Data> getList(String json) {
        return JsonUtil.json2List(json, Stores.Data.class, "data");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the city-change receiver, which onDestroy unregisters, so the two stay paired
        // across the activity's life.
        initBroadcastReceiver();
    }

    @Override
    protected void initData() {

        // Fills the picker choices before any dialog can read them.
        initTag();
        getgps = new GetGPS(this);
        mlist = new ArrayList<>();
        mListView = (PullLoadMoreRecyclerView) findViewById(R.id.selfdrivehot_list_view);
        mListView.setFooterViewText("正在加载...");
        mListView.setLinearLayout();
        mListView.setFocusable(false);
        // Passing the context makes onBindViewHolder style the price and tag labels. Without it,
        // that block is skipped.
        mAdapter = new CompsiteAdapter(mlist, this);
        mListView.setAdapter(mAdapter);
        // Pull-to-refresh is turned off, yet onRefresh stays wired and would restart from page 1
        // if it were enabled.
        mListView.setPullRefreshEnable(false);
        mListView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;

                findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
                // The adapter holds the same list object as mlist, so this empties the rows that
                // loadData appends to, and tells the list at once.
                mAdapter.clear();
                loadData();
            }

            @Override
            public void onLoadMore() {
                // More pages are requested while pageIndex is at most the page_count of the
                // last response. Otherwise the footer is closed and the user is told loading is
                // finished.
                if (pageIndex <= pageCount) {
                    // Example: with page_count 3, pageIndex is 4 after pages 1 to 3 have loaded,
                    // so the next pull takes the else branch.
                    loadData();
                } else {
                    mListView.setPullLoadMoreCompleted();
                    Toast.makeText(CampDataListActivity.this, "数据已加载完", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The first load runs with alltype 1 and requests page 1 of all stores while the loading
        // view covers the list.
        findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
        loadData();
    }

    //初始化推荐，分类筛选
    private void initTag() {
        categoryList.add("全部");
        categoryList.add("营地");
        categoryList.add("驿站");

        sortList.add("默认");
        sortList.add("离我最近");
        sortList.add("推荐排序");
    }

    /**
     * 获取数据（根据筛选动态变更参数
     *
     * @return url
     */
    private String getUrl() {
        // Every query adds its page parameter, so pageIndex decides which page of the chosen query
        // is fetched.
        String Url = "http://api.camp-stores.example/camp/api/stores.php";
        // Example: alltype 3 with id 8 and pageIndex 2 appends ?id=8&page=2. A value outside 1 to
        // 5 would append nothing, but the shown code only assigns 1 to 5.
        switch (alltype) {
            case 1:
                Url += "?page=" + pageIndex;
                break;
            case 2:
                // Keywords are appended as they stand. After a city change they hold the city
                // name, or they are empty when the broadcast names 全国.
                Url += "?keywords=" + keywords + "&page=" + pageIndex;
                break;
            case 3:
                Url += "?id=" + id + "&page=" + pageIndex;
                break;
            case 4:
                // Latitude goes in x and longitude in y. Both are read from the GPS helper when
                // the URL is built, so each page uses the position current at that moment.
                Url += "?x=" + getgps.getLatitude() + "&y=" + getgps.getLongitude() + "&sort_order=ASC&page=" + pageIndex;
                break;
            case 5:
                Url += "?sort_by=is_click&page=" + pageIndex;
                break;
        }
        Log.e("data", "getUrl: " + Url);
        return Url;
    }

    private void loadData() {
        // Raising loadSeq first marks every request still in flight as stale.
        final int seq = ++loadSeq;
        OkHttpManager.get(getUrl(), new OkHttpManager.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                // Example: a filter change while page 2 is loading makes loadSeq 3. The page-2
                // reply still carries 2 and returns here, so its rows never join the new query's
                // list.
                if (seq != loadSeq)
                    return;
                findViewById(R.id.loading_view).setVisibility(View.GONE);
                JSONObject object = null;
                try {
                    object = new JSONObject(response.toString());
                    JSONObject pageInfo = object.getJSONObject("page_info");
                    // page_count is read before the rows. If page_info or page_count is absent,
                    // the catch runs and nothing is appended or advanced.
                    pageCount = pageInfo.getInt("page_count");
                    List<Stores.Data> list = getList(response.toString());
                    // A null parse result leaves the list as it was but still counts the page as
                    // loaded.
                    if (list != null)
                        mlist.addAll(list);
                    mAdapter.notifyDataSetChanged();
                    mListView.setPullLoadMoreCompleted();
                    // Advanced only on success, so a failed or unparsable page is requested again
                    // on the next load-more.
                    pageIndex++;
                    // The empty view follows the adapter's total row count, not this page's size,
                    // so it shows only when the whole query returned nothing.
                    if (mAdapter.getItemCount() == 0) {
                        findViewById(R.id.empty_tv).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.empty_tv).setVisibility(View.GONE);
                    }
                    findViewById(R.id.loading_view).setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                    findViewById(R.id.loading_view).setVisibility(View.GONE);
                    mListView.setPullLoadMoreCompleted();
                    Toast.makeText(CampDataListActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String msg) {
                // A failure leaves pageIndex and the rows unchanged. It only closes the footer and
                // the loading view and shows no message.
                if (seq != loadSeq)
                    return;
                findViewById(R.id.loading_view).setVisibility(View.GONE);
                mListView.setPullLoadMoreCompleted();
            }
        }, "");
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void initView() {
        yd_1 = (YdFilterView) findViewById(R.id.yd_1);
        yd_2 = (YdFilterView) findViewById(R.id.yd_2);
        yd_3 = (YdFilterView) findViewById(R.id.yd_3);
        // The tags hold each picker's current choice: showSortDialog opens the wheel on the tag,
        // and OK maps it to a query. They start at 驿站 and 推荐排序 while alltype is still 1, so the
        // first load does not use them.
        yd_2.setTag("驿站");
        yd_3.setTag("推荐排序");
        list = new ArrayList<>();
        list.add(yd_1);
        list.add(yd_2);
        list.add(yd_3);

        // Each view is given the full list of three, itself included.
        yd_1.setOtherView(list);
        yd_2.setOtherView(list);
        yd_3.setOtherView(list);

        yd_1.setOnRefreshListener(this);
        yd_2.setOnRefreshListener(this);
        yd_3.setOnRefreshListener(this);

        yd_1.setIsCheck(false);
        yd_2.setIsCheck(false);
        yd_3.setIsCheck(false);

        // A title tap calls check on the same view whose title was tapped.
        yd_1.setTitleListener(new YdFilterView.OnTitleListener() {
            @Override
            public void check() {
                yd_1.check();
            }
        });

        yd_2.setTitleListener(new YdFilterView.OnTitleListener() {
            @Override
            public void check() {
                yd_2.check();
            }
        });

        yd_3.setTitleListener(new YdFilterView.OnTitleListener() {
            @Override
            public void check() {
                yd_3.check();
            }
        });

    }

    @Override
    public void refresh(YdFilterView ydFilterView, boolean down) {
        // Dispatches on the view id. The first filter opens the location search for a result with
        // request code 7001, the second opens the category wheel and the third opens the sort
        // wheel. The down flag is not read.
        switch (ydFilterView.getId()) {
            case R.id.yd_1:
                Intent intent = new Intent(this, GDLocationListSearchActivity.class);
                intent.putExtra("IsProvinceList", true);
                intent.putExtra("IsNeedChooseCity", true);
                intent.putExtra("NEARBY_NEEDED", false);
                intent.putExtra("LINEORSPOT", 3);
                startActivityForResult(intent, 7001);
                break;
            case R.id.yd_2:
                showSortDialog(1);
                break;
            case R.id.yd_3:
                showSortDialog(2);
                break;
        }
    }

    /**
     * 显示分类、排序筛选框
     *
     * @param type 1分类 2排序
     */
    private void showSortDialog(final int type) {

        // A null dialog means none is open, so a new one is built for this type. A non-null one
        // that is showing is closed instead, so a second tap toggles it shut.
        if (popDialog == null) {
            popDialog = new Dialog(this, R.style.popFromBottomdialog);
            View contentView = LayoutInflater.from(this).inflate(R.layout.popupview_tag, null);
            popDialog.setContentView(contentView);
            Window dialogWindow = popDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;   //宽度
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;  //高度
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setAttributes(lp);

            popDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Clearing the field here also covers dismissals that bypass the OK and Cancel
                    // buttons, such as a back press.
                    popDialog = null;
                }
            });
            TextView mCancel = (TextView) contentView.findViewById(R.id.txt_cancel);
            TextView mOK = (TextView) contentView.findViewById(R.id.txt_confirm);
            WheelView wheelView = (WheelView) contentView.findViewById(R.id.wheel_view_wv);
            // The wheel gets a copy of the chosen list, so the picker cannot alter categoryList or
            // sortList.
            ArrayList<String> chooseitems = new ArrayList<>();
            Log.e("data", "showSortDialog: type " + type);
            if (type == 1) {
                for (int i = 0; i < categoryList.size(); i++) {
                    chooseitems.add(categoryList.get(i));
                }
            } else if (type == 2) {
                for (int i = 0; i < sortList.size(); i++) {
                    chooseitems.add(sortList.get(i));
                }
            }

            wheelView.setOffset(2);
            wheelView.setItems(chooseitems);
            // The wheel opens on the item that OK applies: the one stored in the filter view's tag.
            wheelView.setSeletion(chooseitems.indexOf(String.valueOf((type == 1 ? yd_2 : yd_3).getTag())));
            wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                @Override
                public void onSelected(int selectedIndex, String item) {
                    // The tag follows the wheel as it turns, before OK is pressed. Cancel does not
                    // restore the earlier value, so the wheel next opens on the last item turned
                    // to.
                    if (type == 1)
                        yd_2.setTag(item);
                    else if (type == 2)
                        yd_3.setTag(item);
                }
            });

            mOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pageIndex = 1;
                    // Items are matched by their exact text. An entry renamed in initTag but not
                    // here selects nothing, and alltype keeps its old value.
                    String item = "";
                    if (type == 1)
                        item = yd_2.getTag().toString();
                    else if (type == 2)
                        item = yd_3.getTag().toString();

                    //判断根据何种类型获取数据
                    if (item.equals("全部") || item.equals("默认")) {
                        alltype = 1;
                    } else if (item.equals("营地")) {
                        alltype = 3;
                        id = 9;
                    } else if (item.equals("驿站")) {
                        alltype = 3;
                        id = 8;
                    } else if (item.equals("离我最近")) {
                        alltype = 4;
                    } else if (item.equals("推荐排序")) {
                        alltype = 5;
                    }
                    Log.e("data", "onClick: alltype " + alltype);
                    // Clearing before loading keeps page 1 of the new query from being appended to
                    // the old rows.
                    mAdapter.clear();
                    findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
                    loadData();
                    popDialog.dismiss();
                    popDialog = null;
                }
            });

            mCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popDialog.dismiss();
                    popDialog = null;
                }
            });
        } else {
            if (popDialog.isShowing()) {
                popDialog.dismiss();
                popDialog = null;
                return;
            }
        }
        popDialog.show();
    }

    /**
     * Holds one row's views. Every field is looked up with findViewById in the constructor, next
     * to the ViewInject annotations.
     */
    public class CompsiteViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.lv_appimg)
        ImageView iv_appimg;
        @ViewInject(R.id.tv_top)
        TextView tv_top;
        @ViewInject(R.id.tv_bottom)
        TextView tv_bottom;
        @ViewInject(R.id.tv_price)
        TextView tv_price;
        @ViewInject(R.id.iv_type)
        TextView iv_type;
        @ViewInject(R.id.iv_type2)
        TextView iv_type2;
        @ViewInject(R.id.iv_type3)
        TextView iv_type3;
        @ViewInject(R.id.left)
        TextView tv_left;
        @ViewInject(R.id.right)
        TextView tv_right;
        @ViewInject(R.id.rl_price)
        RelativeLayout rl_price;


        @ViewInject(R.id.empty_tv)
        TextView tv_empty;
        /**
         * The row's clickable container, the yd_item_idrive2 view inside the item layout.
         */
        LinearLayout ll;

        @ViewInject(R.id.view_address)
        View view_address;


        public CompsiteViewHolder(View itemView) {
            super(itemView);
            iv_appimg = (ImageView) itemView.findViewById(R.id.lv_appimg);
            tv_top = (TextView) itemView.findViewById(R.id.tv_top);
            tv_bottom = (TextView) itemView.findViewById(R.id.tv_bottom);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            iv_type = (TextView) itemView.findViewById(R.id.iv_type);
            iv_type2 = (TextView) itemView.findViewById(R.id.iv_type2);
            iv_type3 = (TextView) itemView.findViewById(R.id.iv_type3);
            tv_left = (TextView) itemView.findViewById(R.id.left);
            tv_right = (TextView) itemView.findViewById(R.id.right);
            rl_price = (RelativeLayout) itemView.findViewById(R.id.rl_price);

            tv_empty = (TextView) itemView.findViewById(R.id.empty_tv);

            ll = (LinearLayout) itemView.findViewById(R.id.yd_item_idrive2);
            view_address = itemView.findViewById(R.id.view_address);


        }
    }

    /**
     * Binds Stores.Data rows into the yd_item_idrive2 layout over the list it was given, which is
     * the activity's mlist.
     */
    public class CompsiteAdapter extends RecyclerView.Adapter<CompsiteViewHolder> {
        private List<Stores.Data> list;
        private LayoutInflater mInflater;
        private int displayWidth;
        /**
         * Shared by every row's image once it has been built from the first bound row.
         */
        private RelativeLayout.LayoutParams params;
        private boolean type = false;
        private ImageOptions options;
        private Context ctx;

        /**
         * Used alone, this constructor leaves ctx null, and that skips the label styling in
         * onBindViewHolder.
         */
        public CompsiteAdapter(List<Stores.Data> list) {
            this.list = list;
            displayWidth = DensityUtil.getScreenWidth();
            mInflater = LayoutInflater.from(Util.getMyApplication());
            options = new ImageOptions.Builder()
                    .setLoadingDrawableId(R.drawable.dfy_icon_de_1).setFailureDrawableId(R.drawable.dfy_icon_de_1)
                    .setUseMemCache(true).setIgnoreGif(false).build();
        }

        /**
         * Empties the backing list itself, so the activity's mlist is emptied too. Each caller
         * resets pageIndex to 1 before reloading.
         */
        private void clear() {
            this.list.clear();
            notifyDataSetChanged();
        }

        public CompsiteAdapter(List<Stores.Data> list, Context ctx) {
            this(list);
            this.ctx = ctx;
        }

        @Override
        public void onBindViewHolder(CompsiteViewHolder holder, final int position) {
            // Built once: the first holder's image params are resized to the full screen width and
            // a height of width divided by 2.8, and the same object is then set on every row.
            // Example: a 1080-pixel screen gives 1080 / 2.8 = 385.7, cast to 385.
            if (params == null) {
                params = (RelativeLayout.LayoutParams) holder.iv_appimg.getLayoutParams();
                params.height = (int) (displayWidth / 2.8);
                params.width = displayWidth;
            }
            final Stores.Data data = list.get(position);
            if (ctx != null) {
                holder.tv_price.setTextColor(ctx.getResources().getColor(R.color.dfy_fff));
                holder.tv_left.setTextColor(ctx.getResources().getColor(R.color.dfy_fff));
                holder.tv_right.setTextColor(ctx.getResources().getColor(R.color.dfy_fff));
                holder.rl_price.setBackgroundResource(R.drawable.icon_50bbdb);
                // campbq is a space-separated label list. The first word goes to iv_type3, the
                // second to iv_type2 and the third to iv_type, and words past the third are not
                // shown.
                if (data.campbq == null || data.campbq.isEmpty()) {
                    holder.iv_type.setVisibility(View.GONE);
                    holder.iv_type2.setVisibility(View.GONE);
                    holder.iv_type3.setVisibility(View.GONE);
                } else {
                    // split drops trailing empty strings, so a campbq made only of spaces yields
                    // length 0 and takes the all-hidden branch below.
                    String[] stringArr = data.campbq.split(" ");
                    if (stringArr.length != 0)
                        Log.e("---", "onSuccess: " + stringArr.toString());
                    if (stringArr.length == 1) {
                        holder.iv_type3.setText(stringArr[0]);
                        holder.iv_type3.setVisibility(View.VISIBLE);
                        holder.iv_type2.setVisibility(View.GONE);
                        holder.iv_type.setVisibility(View.GONE);
                    } else if (stringArr.length == 0) {
                        holder.iv_type.setVisibility(View.GONE);
                        holder.iv_type2.setVisibility(View.GONE);
                        holder.iv_type3.setVisibility(View.GONE);
                    } else if (stringArr.length == 2) {
                        holder.iv_type3.setText(stringArr[0]);
                        holder.iv_type2.setText(stringArr[1]);
                        holder.iv_type2.setVisibility(View.VISIBLE);
                        holder.iv_type3.setVisibility(View.VISIBLE);
                        holder.iv_type.setVisibility(View.GONE);
                    } else {
                        holder.iv_type2.setVisibility(View.VISIBLE);
                        holder.iv_type3.setVisibility(View.VISIBLE);
                        holder.iv_type.setVisibility(View.VISIBLE);
                        holder.iv_type3.setText(stringArr[0]);
                        holder.iv_type2.setText(stringArr[1]);
                        holder.iv_type.setText(stringArr[2]);
                    }
                }
                //判断文字是否存在
                if (holder.iv_type2.getText().toString().isEmpty())
                    holder.iv_type2.setVisibility(View.GONE);
                // With the iv_type2 check above, any label whose text is empty is hidden even when
                // its branch showed it. Example: a campbq of "a", two spaces, then "b" splits into
                // a, an empty string and b, so iv_type2 gets empty text and is hidden.
                if (holder.iv_type.getText().toString().isEmpty())
                    holder.iv_type.setVisibility(View.GONE);
                if (holder.iv_type3.getText().toString().isEmpty())
                    holder.iv_type3.setVisibility(View.GONE);
            }
            holder.iv_appimg.setLayoutParams(params);
            holder.tv_top.setText(data.supplier_name);
            holder.tv_bottom.setText(data.address);
            holder.tv_price.setText(data.shop_price);
            // xUtils loads the logo into the image and shows dfy_icon_de_1 while loading and on
            // failure.
            x.image().bind(holder.iv_appimg, data.logo, options);
            // position is fixed when the row is bound. The detail screen gets that row's
            // supplier_id as a string extra named id.
            holder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CampDataListActivity.this, CampDetailActivity.class);
                    intent.putExtra("id", list.get(position).supplier_id + "");
                    startActivity(intent);
                }
            });
        }

        @Override
        public CompsiteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ctx).inflate(R.layout.yd_item_idrive2, parent, false);
            return new CompsiteViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate and releases the location listener created in
        // initData.
        unregisterReceiver(CityChageReceiver);
        getgps.destroyAMapLocationListener();
    }

    /**
     * Created with the activity, so it exists before onCreate registers it.
     */
    CityChageBroadcastReceiver CityChageReceiver = new CityChageBroadcastReceiver();

    private void initBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pelbenix.izijia.SearchLine.CityChangeAction");
        registerReceiver(CityChageReceiver, filter);
    }

    /**
     * Turns a city-change broadcast into a keyword query. The city string becomes the keywords, 全国
     * becomes empty keywords, and the list restarts from page 1 with alltype 2.
     */
    private class CityChageBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.e("mm", "onReceive: action " + action);
            if (action.equals("com.pelbenix.izijia.SearchLine.CityChangeAction")) {
                keywords = intent.getStringExtra("com.pelbenix.izijia.SearchLine.CityChangeCityString");
                Log.e("mm", "onReceive: keywords " + keywords);
                if (keywords.equals("全国"))
                    keywords = "";
                // Same reset as the pickers' OK button: first page, cleared rows, then a fresh
                // load, which also makes any older request stale.
                pageIndex = 1;
                alltype = 2;
                mAdapter.clear();
                loadData();
            }
        }
    }
}
