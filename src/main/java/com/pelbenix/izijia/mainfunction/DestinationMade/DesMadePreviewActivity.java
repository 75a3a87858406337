/*
 * Lets the user turn a flat list of travel spots, passed in as JSON, into a day-by-day itinerary.
 * Each spot starts unscheduled in list, and picking a date for it moves it into the matching day
 * of destinas, whose parallel calendars list stays in date order. The outer RecyclerView shows a
 * header, one row per day, a row for unscheduled spots and a footer, and changes rebuild these
 * rows from destinas and list. After a change the code chains distance requests between
 * consecutive spots, so each spot records distance and travel time from the one before it, and a
 * per-day sort can reorder a day by distance from its first spot. Drag-and-drop between days,
 * deletion, day tips, a cover image upload and the hand-off to the next preview screen all work on
 * this same shared state.
 */
package com.pelbenix.izijia.mainfunction.DestinationMade;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.entity.MediaEntity;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.ioc.L;
import com.pelbenix.izijia.ioc.ViewInjectUtils;
import com.pelbenix.izijia.ioc.annotation.ContentView;
import com.pelbenix.izijia.ioc.annotation.ViewInject;
import com.pelbenix.izijia.mainfunction.TimeMade.TimeScheduleTipsActivity;
import com.pelbenix.izijia.mainfunction.bean.DesMadePreviewBean;
import com.pelbenix.izijia.mainfunction.bean.DistanceBean;
import com.pelbenix.izijia.mainfunction.dragUtils.adapter.BaseItemAdapter;
import com.pelbenix.izijia.mainfunction.dragUtils.adapter.BaseViewHolder;
import com.pelbenix.izijia.mainfunction.dragUtils.adapter.BaseViewHolderManager;
import com.pelbenix.izijia.mainfunction.dragUtils.helper.DestinationDragManager;
import com.pelbenix.izijia.mainfunction.dragUtils.helper.ItemDragHelper;
import com.pelbenix.izijia.mainfunction.dragUtils.helper.ViewScaleHelper;
import com.pelbenix.izijia.mainfunction.dragUtils.item.UniqueItemManager;
import com.pelbenix.izijia.mainfunction.dragUtils.listener.OnItemDragListener;
import com.pelbenix.izijia.mainfunction.dragUtils.listener.OnItemLongClickListener;
import com.pelbenix.izijia.util.GDLocationUtil;
import com.pelbenix.izijia.util.HttpPostUtil;
import com.pelbenix.izijia.util.ImageUtil;
import com.pelbenix.izijia.util.TimeDialog;
import com.pelbenix.izijia.util.Utility;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.froyo.commonjar.utils.AppUtils;
import com.froyo.commonjar.utils.SpUtil;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wangxiaobao.realty.wxbnet.OkHttpManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kobjects.base64.Base64;

@ContentView(R.layout.activity_des_made_preview_layout)
public class DesMadePreviewActivity extends AppCompatActivity implements DestinationDragManager.OnDestinationAddTimeListener, TimeDialog.onPickTimeSelectedChangeListener, DestinationDragManager.OnDeleteDesMadeListener {

    /**
     * One Calendar per scheduled day, kept in ascending date order and index-aligned with
     * destinas: calendars[i] is the date of destinas[i], so every insert or removal has to be done
     * on both lists together.
     */
    private final ArrayList<Calendar> calendars = new ArrayList<>();
    /**
     * Scheduled spots grouped by day. Day i is shown at outer adapter position i+1 because the
     * header view takes position 0, and days that become empty are removed.
     */
    private final ArrayList<ArrayList<DesMadePreviewBean>> destinas = new ArrayList<>();
    @ViewInject(R.id.imv_back_icon)
    private ImageView mBack;
    @ViewInject(R.id.title_tv)
    TextView titleText;
    @ViewInject(R.id.preview)
    private TextView mPreview;
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    private LinearLayout headView;
    private LinearLayout endView;
    private TextView startCityText;
    private TextView endCityText;
    private TextView changeBackground;
    /**
     * Repointed in initView to the image inside the header view. Its tag holds the URL of the
     * current cover image, which the preview hand-off passes on.
     */
    @ViewInject(R.id.time_schedule_background_id)
    private ImageView backgroudnImg;
    @ViewInject(R.id.top_bar_productdetail)
    RelativeLayout appBarLayout;
    @ViewInject(R.id.coordinatorLayout)
    RelativeLayout coordinatorLayout;
    private ItemDragHelper dragHelper;
    private ViewScaleHelper scaleHelper;
    private BaseItemAdapter adapter;
    /**
     * Spots that have no date yet. They are shown as the last row when non-empty, and the preview
     * button refuses to continue while this list holds anything.
     */
    private ArrayList<DesMadePreviewBean> list = new ArrayList<>();
    TimeDialog dialogVisitTime;
    /**
     * Rows for the outer adapter, rebuilt from destinas and then list after changes.
     */
    private ArrayList<UniqueItemManager> uniqueItemManagers = new ArrayList<>();
    /**
     * Title of the spot whose add-time action opened the TimeDialog; onSelected uses it to find
     * that spot in list.
     */
    private String onClickName;
    /**
     * Working copy of list that the unscheduled distance chain in orderDistance1 consumes from the
     * front.
     */
    private ArrayList<DesMadePreviewBean> tempList = new ArrayList<>();
    /**
     * The day being reordered: orderAll fills it, its callback gives it distances, and sort puts
     * it back into destinas.
     */
    private ArrayList<DesMadePreviewBean> spots;
    private int height = 650;
    /**
     * Pixels the list is nudged down after each smooth scroll to the top.
     */
    private int scrollBack = 1;

    /**
     * Working copies of each day's spots for the distance chain. Heads are removed as each pair is
     * measured, and a day is dropped once fewer than two spots remain.
     */
    private ArrayList<ArrayList<DesMadePreviewBean>> dis = new ArrayList<>();
    private String startCity = "";
    private String endCity = "";
    /**
     * Index into dis of the day being measured. The shown code only ever sets it to 0, so the
     * current day is always the first entry.
     */
    private int disPosition = 0;
    /**
     * While true, each unscheduled distance result scrolls the list back to the top. It is set
     * false when the unscheduled chain finishes and never set back to true.
     */
    private boolean isScrollTop = true;
    /**
     * Created together with the activity on the main thread, so sort runs there. msg.what carries
     * the day index that orderAll measured.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            sort(what);
        }
    };
    /**
     * Static reference to the live instance, cleared in onDestroy only when it still points at
     * this one.
     */
    public static Activity activity;
    /**
     * Media store entry the camera writes to; it is read back in onActivityResult for request code
     * 0.
     */
    public Uri photoUri;
    /**
     * Titles the user deleted; finish returns them under the delete extra every time it runs.
     */
    private ArrayList<String> deletes = new ArrayList<>();
    private View popupView;
    /**
     * Built once in showWindow and reused on later calls.
     */
    private PopupWindow popupWindow;
    private String editStr;
    /**
     * Day tips keyed by the day label, which is getDate followed directly by getWeekDday with no
     * space. Results from the tips screen fill it, and it is sent on with the preview.
     */
    private JSONObject tips = new JSONObject();

    /**
     * Order matters here. Injection must come before initData, which uses the injected title and
     * preview views and creates the adapter that initView attaches. loadBackgroundImage runs last
     * because initView repoints backgroudnImg to the header image.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewInjectUtils.inject(this);
        // Registers in the shared ActivityUtil list; onDestroy removes it again.
        ActivityUtil.allActivity.add(this);
        activity = this;
        initData();
        initView();
        loadBackgroundImage();
    }

    @Override
    protected void onDestroy() {
        ActivityUtil.allActivity.remove(this);
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    /**
     * Fetches cover images for the city GDLocationUtil reports and shows the first one in the
     * header. On a response code of 1 it collects every imageurl in datas, but only the first is
     * used. An empty datas array makes get(0) throw, which the catch absorbs, so the default image
     * stays. Failures are ignored.
     */
    private void loadBackgroundImage() {

        OkHttpManager.get("http://data.travel-app.example/app/mobilesearch/getThumbnailByCity.do?city=" + GDLocationUtil.getGDGpsCity(this), new OkHttpManager.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    if (jsonObject.getInt("code") == 1) {
                        JSONArray arr = jsonObject.getJSONArray("datas");
                        ArrayList<String> imageStr = new ArrayList<>();
                        for (int i = 0; i < arr.length(); i++) {
                            imageStr.add(arr.getJSONObject(i).getString("imageurl"));
                        }

                        ImageLoader.getInstance().displayImage(imageStr.get(0), backgroudnImg, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
                        // The preview hand-off reads the background URL from this tag, not from
                        // the ImageView.
                        backgroudnImg.setTag(imageStr.get(0));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String msg) {
            }
        }, "");
    }

    /**
     * Reads the intent extras: info is a JSON array of spot objects parsed one at a time with
     * Gson, and startCity and endCity form the title. A JSONException stops parsing but keeps the
     * spots read so far, and an empty or missing info leaves list empty. Every spot starts out
     * unscheduled.
     */
    private void initData() {

        String info = getIntent().getStringExtra("info");
        startCity = getIntent().getStringExtra("startCity");
        endCity = getIntent().getStringExtra("endCity");
        L.m("info : " + info);
        titleText.setText(startCity + " > " + endCity);
        if (!TextUtils.isEmpty(info)) {
            Gson gson = new Gson();
            try {
                JSONArray array = new JSONArray(info);
                for (int i = 0; i < array.length(); i++) {
                    DesMadePreviewBean desMadePreviewBean = gson.fromJson(array.getJSONObject(i).toString(), DesMadePreviewBean.class);
                    L.m("DesMadePreviewBean 212121: " + desMadePreviewBean.toString());
                    list.add(desMadePreviewBean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
//按距离排序
        tempList.addAll(list);
        // dis is still empty at this point, so order1 starts the unscheduled chain on tempList,
        // which was just copied from list.
        order1();

        // The adapter has to exist before initView runs, because initView attaches the head, the
        // foot and this adapter to the RecyclerView.
        adapter = new BaseItemAdapter();

        // At first the only row is the unscheduled list.
        uniqueItemManagers.add(new UniqueItemManager(new RecyclerViewManager(list)));
        adapter.addDataItems(uniqueItemManagers);

        mPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A spot still without a date blocks the hand-off and shows a warning dialog
                // instead.
                if (list.size() > 0) {
                    showPreviewDialog("您还有未添加日期的游玩点,请添加日\n期或删除不需要的游玩点");
                } else {
                    Intent intent = new Intent(DesMadePreviewActivity.this, DesMadePreviewActivity1.class);
                    ArrayList<DesMadePreviewBean> lists = new ArrayList<>();
                    // Flattens the days in date order into one array. Each bean already carries
                    // its own date fields.
                    for (int i = 0; i < destinas.size(); i++) {
                        lists.addAll(destinas.get(i));
                    }

                    intent.putExtra("info", new Gson().toJson(lists));
                    intent.putExtra("tips",tips.toString());
                    // An empty string is sent when no cover URL has been set.
                    intent.putExtra("background", backgroudnImg.getTag() == null ? "" : backgroudnImg.getTag().toString());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Confirm-exit dialog built on the shared two-button layout, with the cancel button and
     * divider hidden so only the confirm action shows. The message warns that leaving discards the
     * data, and confirming calls finish, which returns deletes.
     */
    private void showPreviewbackDialog() {

        final Dialog dialog = new Dialog(DesMadePreviewActivity.this, R.style.popToCenterDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_time_schedule_day_spot_hotel_layout, null);
        TextView mTextId=(TextView)view.findViewById(R.id.hotel_text_id);
        mTextId.setText("退出后数据将不保存，您可取消本次操作，在右上角预览页面中保存您的行程");
        TextView mTxtCancel = (TextView) view.findViewById(R.id.cancel_text);
        View lineView = view.findViewById(R.id.line_id);
        lineView.setVisibility(View.GONE);
        mTxtCancel.setVisibility(View.GONE);
        mTxtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        TextView mTxtCall = (TextView) view.findViewById(R.id.sure_text);
        mTxtCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();


            }
        });
        dialog.setContentView(view);
        dialog.show();
    }


    /**
     * Back presses open the exit dialog instead of closing the screen. Returning true consumes the
     * key, so the default handling never runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        /**
         * 监控/拦截/屏蔽返回键
         */
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            showPreviewbackDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Uses the same single-button layout as the exit dialog to show message; confirming only
     * dismisses it.
     */
    private void showPreviewDialog(String message) {

        final Dialog dialog = new Dialog(DesMadePreviewActivity.this, R.style.popToCenterDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_time_schedule_day_spot_hotel_layout, null);
        TextView mTitleText = (TextView) view.findViewById(R.id.hotel_text_id);
        mTitleText.setText(message);
        TextView mTxtCancel = (TextView) view.findViewById(R.id.cancel_text);
        View lineView = view.findViewById(R.id.line_id);
        lineView.setVisibility(View.GONE);
        mTxtCancel.setVisibility(View.GONE);
        mTxtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        TextView mTxtCall = (TextView) view.findViewById(R.id.sure_text);
        mTxtCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
        dialog.setContentView(view);
        dialog.show();
    }


    /**
     * Starts or continues the distance chain. If dis holds days, it measures the first two spots
     * of dis[0], and a first day with fewer than two spots ends the chain there. With no days left
     * it falls back to the unscheduled tempList, again only when two or more spots remain.
     */
    private void order1() {
        if (dis.size() > 0) {
            if (dis.get(0).size() > 1) {
                orderDistance1(dis.get(0).get(0), dis.get(0).get(1));
            }
        } else {
            if (tempList.size() > 1)
                orderDistance1(tempList.get(0), tempList.get(1));
        }
    }

    /**
     * Requests distance and duration from bean1 to bean2 and stores them on bean2, so each spot
     * ends up with the leg from its predecessor. Each success measures the next pair, which forms
     * a chain. For a day A, B, C it measures A to B, drops A from the working list, measures B to
     * C and drops B; with only C left it removes the day and calls order1 for the next one.
     * Failures are ignored and end the chain.
     */
    private void orderDistance1(final DesMadePreviewBean bean1, final DesMadePreviewBean bean2) {

        String url = getUrl(bean1.getGEO(), bean2.getGEO());
        OkHttpManager.get(url, new OkHttpManager.ResultCallback() {
            @Override
            public void onSuccess(Object response) {

                Gson gson = new Gson();
                DistanceBean distance = gson.fromJson(response.toString(), DistanceBean.class);
                // Day mode applies when dis is non-empty and the current day still has a pair;
                // otherwise the result belongs to the unscheduled chain.
                if (dis.size() > 0 && dis.get(disPosition).size() > 1) {
                    for (int i = 0; i < destinas.size(); i++) {
                        for (int j = 0; j < destinas.get(i).size(); j++) {
                            // Spots are matched by GEO string, so every scheduled spot with the
                            // same coordinates as bean2 gets this leg. Only the first entry of the
                            // response results is read.
                            if (destinas.get(i).get(j).getGEO().equals(bean2.getGEO())) {
                                DesMadePreviewBean bean = destinas.get(i).get(j);
                                // parseInt needs the distance and duration strings to be whole
                                // numbers; the values are stored back as strings.
                                int dis = Integer.parseInt(distance.getResults().get(0).getDistance());
                                bean.setDistance("" + dis);
                                int duration = Integer.parseInt(distance.getResults().get(0).getDuration());
                                bean.setDuration("" + duration);
                                L.m("排序返回 ： " + bean.getTITILE() + "     " + bean.getDistance() + "   " + bean.getDuration());
                                destinas.get(i).remove(j);
                                destinas.get(i).add(j, bean);
                            }
                        }
                    }


                    // Drops the first spot of the pair, so the second one becomes the origin of
                    // the next request.
                    dis.get(disPosition).remove(0);

                    if (dis.get(disPosition).size() > 1) {
                        orderDistance1(dis.get(disPosition).get(0), dis.get(disPosition).get(1));

                    } else {
                        // Fewer than two spots are left, so this day is done. Since disPosition is
                        // 0, the removed entry is the current day, and order1 moves on to the next
                        // day or to the unscheduled chain.
                        dis.remove(0);
                        order1();
                    }

                } else {
                    // Unscheduled mode: tempList mirrors list and is consumed from the front in
                    // the same way.
                    if (tempList.size() > 0) {

                        for (int j = 0; j < list.size(); j++) {
                            // Finds the destination in list by GEO, records the leg, and rebuilds
                            // every row so the new distance shows at once.
                            if (list.get(j).getGEO().equals(bean2.getGEO())) {
                                DesMadePreviewBean bean = list.get(j);
                                int dis = Integer.parseInt(distance.getResults().get(0).getDistance());
                                bean.setDistance("" + dis);
                                int duration = Integer.parseInt(distance.getResults().get(0).getDuration());
                                bean.setDuration("" + duration);
                                list.remove(j);
                                list.add(j, bean);
                                uniqueItemManagers.clear();
                                for (int i = 0; i < destinas.size(); i++) {
                                    uniqueItemManagers.add(new UniqueItemManager(new RecyclerViewManager(destinas.get(i))));

                                }
                                if (list.size() > 0) {
                                    uniqueItemManagers.add(new UniqueItemManager(new RecyclerViewManager(list)));
                                }
                                adapter.clearAllData();
                                adapter.addDataItems(uniqueItemManagers);
                                adapter.addHeadView(headView);
                                adapter.addFootView(endView);
                                adapter.notifyDataSetChanged();

                                // Because isScrollTop is never set back to true, only the first
                                // unscheduled chain scrolls to the top on each result.
                                if (isScrollTop) {
                                    recyclerView.smoothScrollToPosition(0);
                                    recyclerView.smoothScrollBy(0, scrollBack);
                                    L.m("scrollBack scrollBack");
                                }
                            }
                        }

                        // Advances the chain. When fewer than two spots remain, it rebuilds the
                        // rows one last time and turns off scrolling to the top.
                        if (tempList.size() > 0) {
                            tempList.remove(0);
                            if (tempList.size() > 1) {
                                orderDistance1(tempList.get(0), tempList.get(1));
                            } else {
                                uniqueItemManagers.clear();
                                for (int i = 0; i < destinas.size(); i++) {
                                    uniqueItemManagers.add(new UniqueItemManager(new RecyclerViewManager(destinas.get(i))));

                                }
                                if (list.size() > 0) {
                                    uniqueItemManagers.add(new UniqueItemManager(new RecyclerViewManager(list)));
                                }
                                adapter.clearAllData();
                                adapter.addDataItems(uniqueItemManagers);
                                adapter.addHeadView(headView);
                                adapter.addFootView(endView);
                                adapter.notifyDataSetChanged();
                                isScrollTop = false;

                                L.m("scrollBack scrollBack");
                            }
                        } else {
                            // tempList is already empty: the rows are rebuilt, per-result
                            // scrolling is turned off, and the list scrolls to the top once.
                            uniqueItemManagers.clear();
                            for (int i = 0; i < destinas.size(); i++) {
                                uniqueItemManagers.add(new UniqueItemManager(new RecyclerViewManager(destinas.get(i))));
                            }
                            if (list.size() > 0) {
                                uniqueItemManagers.add(new UniqueItemManager(new RecyclerViewManager(list)));
                            }

                            for (int i = 0; i < destinas.size(); i++) {
                                for (int j = 0; j < destinas.get(i).size(); j++) {
                                    L.m("destinas : " + destinas.get(j).toString());
                                }
                            }
                            adapter.clearAllData();
                            adapter.addDataItems(uniqueItemManagers);
                            adapter.addHeadView(headView);
                            adapter.addFootView(endView);
                            adapter.notifyDataSetChanged();
                            isScrollTop = false;
                            recyclerView.smoothScrollToPosition(0);
                            recyclerView.smoothScrollBy(0, scrollBack);
                            L.m("scrollBack scrollBack");
                        }
                    }
                }

            }

            @Override
            public void onFailure(String msg) {

            }
        }, "");
    }

    /**
     * Builds a GET request to the distance web service with one origin and one destination, each a
     * GEO string taken from a spot, and asks for JSON output.
     */
    private String getUrl(String origins, String destination) {
        return "http://restapi.amap.com/v3/distance?origins=" + origins + "&destination=" + destination + "&output=json&key=YOUR_AMAP_KEY";
    }

    /**
     * Builds the header (start city, change-cover button, cover image) and a 200-pixel footer (end
     * city), and attaches them and the adapter to a vertical list. It also wires drag, double-tap
     * scaling, the back button and the toolbar colour.
     */
    private void initView() {


        headView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.head_des_made_preview_layout, null);
        endView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.foot_des_made_preview_layout, null);
        startCityText = (TextView) headView.findViewById(R.id.star_city_text);
        startCityText.setText("出发地 : " + startCity);

        endCityText = (TextView) endView.findViewById(R.id.end_city_text);
        endCityText.setText("目的地 : " + endCity);


        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headView.setLayoutParams(params);

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200);
        endView.setLayoutParams(params1);

        // Head and foot are added here and added again after every clearAllData in the rebuild
        // paths.
        adapter.addHeadView(headView);
        adapter.addFootView(endView);
        changeBackground = (TextView) headView.findViewById(R.id.change_background_id);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        changeBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showWindow();
            }
        });
        // From here on backgroudnImg is the header's image, which the cover loading and upload
        // code update.
        backgroudnImg = (ImageView) headView.findViewById(R.id.time_schedule_background_id);

        // This single ItemDragHelper receives every touch through dispatchTouchEvent and is
        // started by long clicks in each day row.
        dragHelper = new ItemDragHelper(recyclerView);
        dragHelper.setOnItemDragListener(new OnBaseDragListener());

        scaleHelper = new ViewScaleHelper();
        // The outer list is the horizontal view for scaling; each row's item view is added as a
        // vertical view when it is created.
        scaleHelper.setHorizontalView(recyclerView);
        doubleTapToggleScale();
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPreviewbackDialog();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Running total of the scroll offset, negated so that scrolling down makes it more
            // negative; only its magnitude is used.
            private int totalDy = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                totalDy -= dy;

                // Switches the toolbar to base_color once the scroll total reaches 300 pixels in
                // either sign, and back to schedule_list_toolbar below that. For example, 350
                // pixels down gives totalDy of -350 and base_color.
                if (Math.abs(totalDy) >= 300) {

                    appBarLayout.setBackgroundColor(getResources().getColor(R.color.base_color));

                } else {

                    appBarLayout.setBackgroundColor(getResources().getColor(R.color.schedule_list_toolbar));

                }


            }
        });

        // Scrolls to the top, then nudges down by scrollBack pixels. The same pair of calls
        // follows each rebuild that scrolls.
        recyclerView.smoothScrollToPosition(0);
        recyclerView.smoothScrollBy(0, scrollBack);
        L.m("scrollBack scrollBack");
    }

    /**
     * 双击列表切换缩放模式
     */
    private void doubleTapToggleScale() {
        final GestureDetector doubleTapGesture = new GestureDetector(this
                , new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                scaleHelper.toggleScaleModel();
                return super.onDoubleTap(e);
            }
        }
        );
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                doubleTapGesture.onTouchEvent(event);
                // Returning false leaves the event unconsumed, so the list still scrolls and its
                // items still get clicks and long clicks.
                return false;
            }
        });
    }

    /**
     * Every touch goes to dragHelper first; when it returns true, the event never reaches the
     * views below.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return dragHelper.onTouch(ev) || super.dispatchTouchEvent(ev);
    }

    /**
     * Called from a spot row's add-time action. The title is kept so onSelected can find that
     * spot.
     */
    @Override
    public void onAddTimeShow(String title) {
        showSelectTimeDialog(title);
    }

    /**
     * Removes every spot with this title from the unscheduled list and from each day. Any day left
     * empty is dropped together with its calendar, keeping both lists aligned. The title is
     * recorded for finish and the rows are rebuilt; the distance chain is not restarted.
     */
    @Override
    public void OnDeleteDesMade(String title) {
        deletes.add(title);
        for (int i = 0; i < list.size(); i++) {
            if (title.equals(list.get(i).getTITILE())) {
                list.remove(i);
            }
        }

        for (int i = 0; i < destinas.size(); i++) {
            for (int j = 0; j < destinas.get(i).size(); j++) {
                if (title.equals(destinas.get(i).get(j).getTITILE())) {
                    destinas.get(i).remove(j);
                }
            }
            if (destinas.get(i).size() == 0) {
                destinas.remove(i);
                calendars.remove(i);
                // Steps back because the removal shifted the next day into index i.
                i--;
            }
        }
        uniqueItemManagers.clear();
        for (int i = 0; i < destinas.size(); i++) {
            uniqueItemManagers.add(new UniqueItemManager(new RecyclerViewManager(destinas.get(i))));
        }
        if (list.size() > 0) {
            uniqueItemManagers.add(new UniqueItemManager(new RecyclerViewManager(list)));
        }
        adapter.clearAllData();
        adapter.addDataItems(uniqueItemManagers);
        adapter.addHeadView(headView);
        adapter.addFootView(endView);
        adapter.notifyDataSetChanged();

    }

    /**
     * One outer row. It holds a reference to a day list or to list itself, not a copy, and shows
     * it in a nested vertical RecyclerView whose spot items are handled by a
     * DestinationDragManager that reports back to this activity.
     */
    class RecyclerViewManager extends BaseViewHolderManager<UniqueItemManager> {

        ArrayList<DesMadePreviewBean> spotBeens;

        RecyclerViewManager(ArrayList<DesMadePreviewBean> spotBeens) {
            this.spotBeens = spotBeens;

        }

        @Override
        protected void onCreateViewHolder(@NonNull BaseViewHolder holder) {
            super.onCreateViewHolder(holder);
            View view = holder.itemView;
            // Rows fill the width of the list.
            view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            scaleHelper.addVerticalView(view);
            RecyclerView recyclerView = (RecyclerView) getView(view, R.id.des_made_recycle_id);
            recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));

            BaseItemAdapter baseItemAdapter = new BaseItemAdapter();
            DestinationDragManager destinationDragManager = new DestinationDragManager();
            destinationDragManager.setOnDestinationAddTimeListener(DesMadePreviewActivity.this);
            destinationDragManager.setOnDeleteDesMadeListener(DesMadePreviewActivity.this);
            baseItemAdapter.register(DesMadePreviewBean.class, destinationDragManager);

            // The nested adapter is given the same list object that destinas or list holds.
            baseItemAdapter.setDataItems(spotBeens);
            recyclerView.setAdapter(baseItemAdapter);
            //长按整项开始拖动，传入被长按项的ViewHolder
            baseItemAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
                @Override
                protected void onItemLongClick(BaseViewHolder viewHolder) {
                    // Long-pressing a spot hands its holder to the shared drag helper, which can
                    // move it across rows.
                    dragHelper.startDrag(viewHolder);
                }

            });

        }

        @Override
        public void onBindViewHolder(@NonNull final BaseViewHolder holder, @NonNull UniqueItemManager data) {
            RelativeLayout top = (RelativeLayout) getView(holder.itemView, R.id.top_layout);
            TextView time = (TextView) getView(holder.itemView, R.id.time);
            TextView city = (TextView) getView(holder.itemView, R.id.city);
            TextView order = (TextView) getView(holder.itemView, R.id.order);
            final TextView tip = (TextView) getView(holder.itemView, R.id.tips_text_id);
            final LinearLayout addTipLayout = (LinearLayout) getView(holder.itemView, R.id.add_city_tips_id);

            if (holder.getAdapterPosition() - 1 == destinas.size()) {
            }

            if (calendars.size() > 0) {
                if (holder.getAdapterPosition() <= calendars.size()) {
                    top.setVisibility(View.VISIBLE);
                    final Date date = calendars.get(holder.getAdapterPosition() - 1).getTime();
                    // getDate takes the zero-based month from Date, so month index 2 and day 5
                    // show as 03.05, followed by the weekday label.
                    time.setText(getDate(date.getMonth(), date.getDate()) + " " + getWeekDday(date.getDay()));

                    // Collects the distinct focus cities in spot order and joins them with ->. For
                    // example, cities X, X, Y give X->Y, and a single city is shown alone.
                    ArrayList<String> citys = new ArrayList<>();
                    for (int i = 0; i < destinas.get(holder.getAdapterPosition() - 1).size(); i++) {
                        if (!citys.contains(destinas.get(holder.getAdapterPosition() - 1).get(i).getFocus_city())) {
                            citys.add(destinas.get(holder.getAdapterPosition() - 1).get(i).getFocus_city());
                        }
                    }
                    String cityStr = "";
                    for (int i = 0; i < citys.size(); i++) {
                        if (citys.size() == 1) {
                            cityStr = citys.get(i);
                        } else {
                            if (TextUtils.isEmpty(cityStr)) {
                                cityStr = citys.get(i);
                            } else {
                                cityStr = cityStr + "->" + citys.get(i);
                            }
                        }

                    }
                    city.setText(cityStr);
                    addTipLayout.setVisibility(View.VISIBLE);


                    // Both the add-tip area and an existing tip open the tips screen with the day
                    // label as key. The result comes back in onActivityResult as time and editStr.
                    addTipLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intentTips = new Intent(DesMadePreviewActivity.this, TimeScheduleTipsActivity.class);
                            intentTips.putExtra("time", getDate(date.getMonth(), date.getDate()) + getWeekDday(date.getDay()));
                            startActivityForResult(intentTips, 0);
                        }
                    });

                    tip.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intentTips = new Intent(DesMadePreviewActivity.this, TimeScheduleTipsActivity.class);
                            intentTips.putExtra("time", getDate(date.getMonth(), date.getDate()) + getWeekDday(date.getDay()));
                            startActivityForResult(intentTips, 0);

                        }
                    });

                    // When a tip is stored for this day label it replaces the add-tip area;
                    // otherwise the add area shows and the tip text is hidden.
                    if (tips.has(getDate(date.getMonth(),date.getDate())+getWeekDday(date.getDay()))) {
                        try {
                            tip.setText(tips.getString(getDate(date.getMonth(),date.getDate())+getWeekDday(date.getDay())));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        addTipLayout.setVisibility(View.GONE);
                        tip.setVisibility(View.VISIBLE);
                    }else {
                        addTipLayout.setVisibility(View.VISIBLE);
                        tip.setVisibility(View.GONE);
                    }

                } else {
                    top.setVisibility(View.GONE);
                    addTipLayout.setVisibility(View.GONE);
                }

            } else {
                top.setVisibility(View.GONE);
                addTipLayout.setVisibility(View.GONE);
            }

            // The sort button passes the adapter position, which showSortDialog turns into a day
            // index.
            order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showSortDialog(holder.getAdapterPosition());
                }
            });
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.item_activity_des_made_preview_layout;
        }

        private boolean isCanDragMove(int index, int length) {
            return index != 0 || length < 10;
        }
    }

    /**
     * Confirming converts the adapter position to a day index (position - 1) and asks orderAll to
     * reorder that day by distance.
     */
    private void showSortDialog(final int position) {
        final Dialog dialog = new Dialog(this, R.style.popToCenterDialog);
        final View view = LayoutInflater.from(DesMadePreviewActivity.this).inflate(R.layout.dialog_time_schedule_day_spots_sort_layout, null);
        final TextView mTxtCancel = (TextView) view.findViewById(R.id.cancel_text);

        mTxtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        TextView mTxtCall = (TextView) view.findViewById(R.id.sure_text);
        mTxtCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                orderAll(position - 1);
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Handles the end of a drag. After fixing up dates on the moved spot, it rebuilds every row,
     * refreshes dis and tempList from the current data, and restarts the distance chain from the
     * first day.
     */
    class OnBaseDragListener extends OnItemDragListener {


        @Override
        public float getScale() {
            // Keeps the dragged view at its normal size.
            return 1.0f;
        }

        @Override
        public void onDragFinish(RecyclerView recyclerView, int itemRecyclerPos, int itemPos) {
            super.onDragFinish(recyclerView, itemRecyclerPos, itemPos);

            String.format("拖动起始第%s个列表的第%s项 结束第%s个列表的第%s项 \n\n拖动数据:%s", originalRecyclerPosition - 1, originalItemPosition, itemRecyclerPos - 1, itemPos, dragItemData);

            // The drag positions count the header, so decrementing both gives indexes into
            // destinas. An index of destinas.size() or more means the unscheduled row.
            originalRecyclerPosition--;
            itemRecyclerPos--;
            if (originalRecyclerPosition == itemRecyclerPos) {
                //同一天内的游玩点拖拽顺序修改
                if (originalRecyclerPosition < destinas.size() && itemRecyclerPos < destinas.size()) {
                    // Drag within one day: the spot at the end position takes the date, weekday
                    // and time of the spot at the start position.
                    DesMadePreviewBean baseSpotBean1 = destinas.get(originalRecyclerPosition).get(originalItemPosition);
                    DesMadePreviewBean baseSpotBean2 = destinas.get(itemRecyclerPos).get(itemPos);
                    L.m("baseSpotBean1 : " + baseSpotBean1.toString());
                    L.m("baseSpotBean2 : " + baseSpotBean2.toString());


                    destinas.get(originalRecyclerPosition).remove(originalItemPosition);
                    destinas.get(originalRecyclerPosition).add(originalItemPosition, baseSpotBean1);

                    destinas.get(itemRecyclerPos).remove(itemPos);


                    baseSpotBean2.setDate(baseSpotBean1.getDate());
                    baseSpotBean2.setWeekDday(baseSpotBean1.getWeek());
                    baseSpotBean2.setTime(baseSpotBean1.getTime());

                    destinas.get(itemRecyclerPos).add(itemPos, baseSpotBean2);


                } else {
                    DesMadePreviewBean baseSpotBean1 = list.get(itemPos);

                    DesMadePreviewBean baseSpotBean2 = list.get(originalItemPosition);

                    list.remove(originalItemPosition);

                    list.add(originalItemPosition, baseSpotBean2);
                    list.remove(itemPos);
                    list.add(itemPos, baseSpotBean1);


                }

            } else {

                //不同的天之间拖动游玩点,和既有天数转移到未安排时间行程的拖动游玩点
                if (originalRecyclerPosition < destinas.size() && itemRecyclerPos < destinas.size()) {

                    // Drag between two days: the spot now at the drop position takes its target
                    // day's date, weekday and time from calendars.
                    L.m("3    " + destinas.size() + "   " + destinas.get(originalRecyclerPosition).size());
                    DesMadePreviewBean baseSpotBean1 = destinas.get(itemRecyclerPos).get(itemPos);
                    Date date = calendars.get(itemRecyclerPos).getTime();
                    baseSpotBean1.setDate(getDate(date.getMonth(), date.getDate()));
                    baseSpotBean1.setWeekDday(getWeekDday(date.getDay()));
                    baseSpotBean1.setTime(calendars.get(itemRecyclerPos).getTimeInMillis());

                    L.m("baseSpotBean1 : " + baseSpotBean1);

                    // A source day left empty is removed with its calendar so the two lists stay
                    // aligned. This happens after the target date is read, because the removal can
                    // shift indexes.
                    if (destinas.get(originalRecyclerPosition).size() == 0) {
                        destinas.remove(originalRecyclerPosition);
                        calendars.remove(originalRecyclerPosition);
                    }


                } else if (originalRecyclerPosition < destinas.size() && itemRecyclerPos >= destinas.size()) {

                    //既有天数转移到未安排时间行程的拖动游玩点
                    L.m("4");

                    // Drag from a day to the unscheduled row: the spot at the drop position loses
                    // its date and weekday, and an emptied source day is removed with its
                    // calendar.
                    if (destinas.get(originalRecyclerPosition).size() == 0) {
                        destinas.remove(originalRecyclerPosition);
                        calendars.remove(originalRecyclerPosition);
                        list.get(itemPos).setDate("");
                        list.get(itemPos).setWeekDday("");

                    } else {
                        list.get(itemPos).setDate("");
                        list.get(itemPos).setWeekDday("");
                    }
                } else if (originalRecyclerPosition >= destinas.size() && itemRecyclerPos < destinas.size()) {

                    //未安排时间行程转移到天数目录中
                    L.m("5");

                    // Drag from the unscheduled row into a day: the dropped spot copies date and
                    // weekday from a neighbour in that day. It uses index 1 when the spot was
                    // dropped first and index 0 otherwise, which needs the day to hold another
                    // spot.
                    DesMadePreviewBean baseSpotBean1 = destinas.get(itemRecyclerPos).get(itemPos);
                    int index = 0;
                    if (itemPos == 0) {
                        index = 1;
                    }

                    DesMadePreviewBean baseSpotBean2 = destinas.get(itemRecyclerPos).get(index);

                    baseSpotBean1.setDate(baseSpotBean2.getDate());
                    baseSpotBean1.setWeekDday(baseSpotBean2.getWeek());
                    L.m("baseSpotBean1 : " + baseSpotBean1);

                }

            }

            uniqueItemManagers.clear();
            for (int i = 0; i < destinas.size(); i++) {
                uniqueItemManagers.add(new UniqueItemManager(new RecyclerViewManager(destinas.get(i))));

            }
            if (list.size() > 0) {
                uniqueItemManagers.add(new UniqueItemManager(new RecyclerViewManager(list)));

            }
            adapter.clearAllData();
            adapter.addDataItems(uniqueItemManagers);
            adapter.addHeadView(headView);
            adapter.addFootView(endView);
            adapter.notifyDataSetChanged();

            // Rebuilds the working copies so order1 measures every day from the start, then the
            // unscheduled spots.
            dis.clear();
            for (int i = 0; i < destinas.size(); i++) {
                ArrayList<DesMadePreviewBean> arrayList = new ArrayList<>();
                for (int j = 0; j < destinas.get(i).size(); j++) {
                    arrayList.add(destinas.get(i).get(j));
                }
                dis.add(arrayList);
            }

            tempList.clear();
            for (int i = 0; i < list.size(); i++) {
                tempList.add(list.get(i));
            }
            disPosition = 0;
            order1();
        }
    }


    /**
     * Measures in one request the distance from each later spot of a day to its first spot. The
     * first spot's GEO is the destination and the rest are joined with | as origins, so A, B, C
     * gives origins B|C and destination A. Result i belongs to spots[i+1]. On success the day
     * index goes to the handler, which calls sort on the main thread; failures and a null or
     * result-less response do nothing.
     */
    private void orderAll(final int position) {
        // spots is a new list that holds the same bean objects as the day.
        spots = new ArrayList<>();
        spots.addAll(destinas.get(position));
        if (spots.size() >= 1) {
            String origins = "";
            String destination = "";
            destination = spots.get(0).getGEO();
            for (int i = 1; i < spots.size(); i++) {
                if (i == spots.size() - 1) {
                    origins = origins + spots.get(i).getGEO();
                } else {
                    origins = origins + spots.get(i).getGEO() + "|";
                }

            }


            String url = "http://restapi.amap.com/v3/distance?origins=" + origins + "&destination=" + destination + "&output=json&key=YOUR_AMAP_KEY";
            OkHttpManager.get(url, new OkHttpManager.ResultCallback() {
                @Override
                public void onSuccess(Object response) {
                    Gson gson = new Gson();
                    DistanceBean distance = gson.fromJson(response.toString(), DistanceBean.class);
                    L.m("distance!=null : " + (distance != null));
                    L.m("distance.getResults()!=null : " + (distance.getResults() != null));
                    if (distance != null && distance.getResults() != null) {
                        for (int i = 0; i < distance.getResults().size(); i++) {
                            DesMadePreviewBean bean = spots.get(i + 1);
                            int dis = Integer.parseInt(distance.getResults().get(i).getDistance());
                            bean.setDistance("" + dis);
                            int duration = Integer.parseInt(distance.getResults().get(i).getDuration());
                            bean.setDuration("" + duration);
                            spots.remove(i + 1);
                            spots.add(i + 1, bean);

                        }
                        Message message = Message.obtain();
                        message.what = position;
                        handler.sendMessage(message);
                    }
                }

                @Override
                public void onFailure(String msg) {

                }
            }, "");

        }
    }


    /**
     * Takes the first spot out as the fixed start and selection-sorts the rest by ascending stored
     * distance, which orderAll set as the distance to that first spot. It then puts the start back
     * in front, swaps this list in for the day, and rebuilds the rows.
     */
    private void sort(int position) {
        DesMadePreviewBean temp = spots.get(0);
        spots.remove(0);
        int len = spots.size();

        // k is the index of the smallest distance found from i onward, and each pass swaps it into
        // position i. For distances 500, 200, 300, pass 0 finds k=1 and gives 200, 500, 300; pass
        // 1 finds k=2 and gives 200, 300, 500.
        for (int i = 0, k = 0; i < len; i++, k = i) {
            for (int j = i + 1; j < len; j++) {
                L.m(spots.get(k).getDistance());
                L.m(spots.get(j).getDistance());
                int disk = Integer.parseInt(spots.get(k).getDistance());
                int disJ = Integer.parseInt(spots.get(j).getDistance());
                if (disk > disJ) {
                    k = j;
                }
            }

            if (i != k) {
                DesMadePreviewBean bean = spots.get(i);
                DesMadePreviewBean bean1 = spots.get(k);
                spots.remove(i);
                spots.add(i, bean1);
                spots.remove(k);
                spots.add(k, bean);
            }
        }

        spots.add(0, temp);
        for (int i = 1; i < spots.size(); i++) {
            DesMadePreviewBean bean = spots.get(i);

            bean.setDistance(spots.get(i).getDistance());
            bean.setDuration(spots.get(i).getDuration());
            spots.remove(i);
            spots.add(i, bean);
        }

        // The sorted list replaces the day object in destinas; dis is not rebuilt here.
        destinas.remove(position);
        destinas.add(position, spots);
        uniqueItemManagers.clear();
        for (int i = 0; i < destinas.size(); i++) {
            uniqueItemManagers.add(new UniqueItemManager(new RecyclerViewManager(destinas.get(i))));
        }
        if (list.size() > 0) {
            uniqueItemManagers.add(new UniqueItemManager(new RecyclerViewManager(list)));
        }
        adapter.clearAllData();
        adapter.addDataItems(uniqueItemManagers);
        adapter.addHeadView(headView);
        adapter.addFootView(endView);
        adapter.notifyDataSetChanged();


    }

    /**
     * Opens a fresh TimeDialog that reports to onSelected, and remembers which spot asked.
     */
    private void showSelectTimeDialog(String title) {
        dialogVisitTime = new TimeDialog(this, R.style.alert_dialog, this);
        dialogVisitTime.initNewData();
        dialogVisitTime.show();
        onClickName = title;
    }


    /**
     * Moves the spot named by onClickName from list into the day of the picked time. A date not
     * yet scheduled gets a new day inserted at its sorted place; an existing date gets the spot
     * appended. Afterwards the rows are rebuilt, dis and tempList are refreshed, and the distance
     * chain restarts.
     */
    @Override
    public void onSelected(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);


        boolean isAdded = false;
        // The same day means the same year, month and day of month; the time of day is ignored.
        for (int i = 0; i < calendars.size(); i++) {
            if (calendars.get(i).getTime().getMonth() == calendar.getTime().getMonth() && calendars.get(i).getTime().getDate() == calendar.getTime().getDate() && calendars.get(i).getTime().getYear() == calendar.getTime().getYear()) {
                isAdded = true;
            }

        }
        int removeindex = -1;


        if (!isAdded) {
            // The calendar is appended first so the sorted millis include it, and is then moved to
            // its sorted index.
            calendars.add(calendar);
            calendars.size();
            DesMadePreviewBean bean = null;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getTITILE().equals(onClickName)) {
                    bean = list.get(i);
                    bean.setDate((calendar.getTime().getMonth()) + 1, calendar.getTime().getDate());
                    bean.setWeekDday(calendar.getTime().getDay());
                    bean.setTime(timeMillis);
                    removeindex = i;
                }
            }

            if (bean != null) {

                ArrayList<DesMadePreviewBean> list1 = new ArrayList<>();
                list1.add(bean);
                ArrayList<Long> millis = new ArrayList<>();
                for (int i = 0; i < calendars.size(); i++) {
                    millis.add(calendars.get(i).getTimeInMillis());
                }
                // Example: with existing days at times t1 and t3 and a new pick at t2 between
                // them, millis sort as t1, t2, t3. indexOf gives 1, so both the calendar and the
                // new one-spot day go to index 1.
                Collections.sort(millis);

                int location = millis.indexOf(calendar.getTimeInMillis());
                calendars.remove(calendar);
                calendars.add(location, calendar);
                destinas.add(location, list1);


            }


        } else {
            int index = 0;
            for (int i = 0; i < calendars.size(); i++) {
                // Finds the existing day by month and day of month; the last match wins.
                if (calendars.get(i).getTime().getMonth() == calendar.getTime().getMonth() && calendars.get(i).getTime().getDate() == calendar.getTime().getDate()) {
                    index = i;
                }

            }
            DesMadePreviewBean bean = null;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getTITILE().equals(onClickName)) {
                    bean = list.get(i);
                    bean.setDate((calendar.getTime().getMonth()) + 1, calendar.getTime().getDate());
                    bean.setWeekDday(calendar.getTime().getDay());
                    bean.setTime(timeMillis);
                    removeindex = i;
                }
            }

            if (bean != null) {
                ArrayList<DesMadePreviewBean> list2 = destinas.get(index);
                list2.add(bean);
                destinas.remove(index);
                destinas.add(index, list2);
            }
        }


        // The spot leaves list only after the search above has found its index.
        if (removeindex >= 0) {
            list.remove(removeindex);
        }
        uniqueItemManagers.clear();
        for (int i = 0; i < destinas.size(); i++) {
            uniqueItemManagers.add(new UniqueItemManager(new RecyclerViewManager(destinas.get(i))));
        }
        if (list.size() > 0) {
            uniqueItemManagers.add(new UniqueItemManager(new RecyclerViewManager(list)));
        }

        adapter.clearAllData();
        adapter.addDataItems(uniqueItemManagers);
        adapter.addHeadView(headView);
        adapter.addFootView(endView);

        adapter.notifyDataSetChanged();

        dis.clear();
        for (int i = 0; i < destinas.size(); i++) {
            ArrayList<DesMadePreviewBean> arrayList = new ArrayList<>();
            for (int j = 0; j < destinas.get(i).size(); j++) {
                arrayList.add(destinas.get(i).get(j));
            }
            dis.add(arrayList);
        }

        tempList.clear();
        for (int i = 0; i < list.size(); i++) {
            tempList.add(list.get(i));
        }
        disPosition = 0;
        order1();
    }

    /**
     * Formats a zero-based month and a day as MM.DD with leading zeros. For example, getDate(2, 5)
     * gives 03.05 and getDate(10, 21) gives 11.21.
     */
    public String getDate(int mouth, int day) {
        String tempDate = "";
        if ((mouth + 1) < 10) {
            tempDate += "0";
            tempDate += (mouth + 1);
        } else {
            tempDate += (mouth + 1);
        }
        if (day < 10) {
            tempDate += ".0" + day;
        } else {
            tempDate += "." + day;
        }
        return tempDate;
    }

    /**
     * Maps 0 to 6, Sunday first as Date.getDay returns them, to Chinese weekday names; any other
     * value gives an empty string.
     */
    public String getWeekDday(int day) {
        String tempWeekDay = "";
        switch (day) {
            case 0:
                tempWeekDay = "星期天";
                break;
            case 1:
                tempWeekDay = "星期一";
                break;
            case 2:
                tempWeekDay = "星期二";
                break;
            case 3:
                tempWeekDay = "星期三";
                break;
            case 4:
                tempWeekDay = "星期四";
                break;
            case 5:
                tempWeekDay = "星期五";
                break;
            case 6:
                tempWeekDay = "星期六";
                break;
            default:
                break;
        }
        return tempWeekDay;
    }

    /**
     * Uploads mfile, a base64 data URI, as the baseimage form field, with the stored auth token
     * passed through Utility.getUTF8XMLString into the query. The loading view shows while the
     * post runs. On code 0 the returned dataUrl becomes the cover tag and image; errors hide the
     * loading view and are swallowed.
     */
    private void chageBackgroundImage(String mfile) {
        String auth = new SpUtil(this).getStringValue("com.pelbenix.izijia.auth");
        try {
            HttpPostUtil post = new HttpPostUtil("https://member.travel-app.example/index.php?s=/route/interface/uploadCoverForRoute&token=" + Utility.getUTF8XMLString(auth));
            post.addTextParameter("baseimage", mfile);
            post.setPostCallback(new HttpPostUtil.PostCallback() {
                @Override
                public void onProgressStart() {
                    findViewById(R.id.loading_view).setVisibility(View.VISIBLE);

                }

                @Override
                public void onProgressUpdate(Integer progress) {

                }

                @Override
                public void onProgressEnd(String result) {
                    try {
                        findViewById(R.id.loading_view).setVisibility(View.GONE);
                        JSONObject obj = new JSONObject(result);
                        Log.e("DesMadePreview", "onProgressEnd: s "+result );
                        // Success here is code 0, unlike the thumbnail lookup in
                        // loadBackgroundImage, which accepts code 1.
                        if (obj.getInt("code") == 0) {
                            Toast.makeText(DesMadePreviewActivity.this, "图片上传成功", Toast.LENGTH_SHORT).show();
                            backgroudnImg.setTag(obj.getString("dataUrl"));
                            ImageLoader.getInstance().displayImage(obj.getString("dataUrl"), backgroudnImg, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));

                        }
                    } catch (Exception e) {
                        findViewById(R.id.loading_view).setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                }
            });
            post.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the photo popup once and reuses it. Each call toggles it: a showing popup is
     * dismissed, otherwise it is shown full width and screen height at the bottom of
     * coordinatorLayout.
     */
    private void showWindow() {
        if (popupView == null) {
            popupView = makeView(R.layout.view_upload_photo_window);
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.getHeight(this));
            LinearLayout window = (LinearLayout) popupView.findViewById(R.id.ll_window);
            LinearLayout content = (LinearLayout) popupView.findViewById(R.id.ll_content);
            TextView tv_cancel = (TextView) popupView.findViewById(R.id.tv_cancel);
            TextView tv_photo = (TextView) popupView.findViewById(R.id.tv_photo);
            TextView tv_select = (TextView) popupView.findViewById(R.id.tv_select);
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            tv_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it_photo = new Intent(Intent.ACTION_PICK, null);
                    it_photo.setDataAndType(MediaStore.Images.Media.INTERNAL_CONTENT_URI, "image/*");
                    // Request code 1 marks a gallery pick in onActivityResult.
                    startActivityForResult(it_photo, 1);
                    popupWindow.dismiss();
                }
            });
            tv_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //调用相机
                    Intent it_camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera writes into a new media store entry; request code 0 marks a
                    // camera result.
                    photoUri = ImageUtil.createNewImageToMediaStore(DesMadePreviewActivity.this);
                    it_camera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);  //图片输出到photoUri
                    startActivityForResult(it_camera, 0);
                    popupWindow.dismiss();
                }
            });
            // Tapping outside the content closes the popup.
            window.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            // The empty listener consumes taps on the content, so they do not fall through to the
            // outer area and close the popup.
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAtLocation(coordinatorLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Inflates without a parent, so the layout params the root declares in XML are not applied.
     */
    public View makeView(int resId) {
        return LayoutInflater.from(this).inflate(resId, null);
    }

    /**
     * Every exit reports RESULT_CANCELED, with the deleted titles carried under delete.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("delete", deletes);
        setResult(RESULT_CANCELED, intent);
        super.finish();
    }

    /**
     * Handles three kinds of result. Camera (code 0, OK) and gallery (code 1) images are encoded
     * as base64 JPEG data URIs and uploaded as the new cover, and any result carrying editStr
     * stores a day tip. The image part runs inside a catch that swallows every exception.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            super.onActivityResult(requestCode, resultCode, data);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // Camera result: the full image is read from photoUri, shrunk by compressImage,
            // re-encoded at quality 90 and uploaded.
            if (requestCode == 0 && resultCode == Activity.RESULT_OK) {     //拍照返回
                if (photoUri != null) {
                    MediaEntity entity = ImageUtil.getMediaEntityFromMediaStore(this, photoUri);
                    Log.e("DesMadePreview", "onActivityResult1111: entity.getPath() " + entity);
                    new File(entity.getPath());
                    Bitmap bmp = MediaStore.Images.Media.getBitmap(getContentResolver(), photoUri);
                    Bitmap photoBmp = compressImage(bmp);
                    photoBmp.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                    byte[] imagebyte = outputStream.toByteArray();
                    String imageStr = Base64.encode(imagebyte);
                    chageBackgroundImage("data:image/jpg;base64," + imageStr);
                }
            } else if (requestCode == 1) {  //相册返回
                // Gallery result, for any resultCode; a null data ends in the catch below, so
                // nothing is uploaded. This line first makes sure a DCIM/iDrive directory exists,
                // and mkdir creates only that last level.
                File fileNmae = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath(), "iDrive");
                if (!fileNmae.exists()) {
                    fileNmae.mkdir();
                }
                if (data.getData() != null) {
                    Bitmap bmp = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                    Bitmap photoBmp = bmp;
                    // Unlike the camera path, the gallery image skips compressImage and is encoded
                    // once at quality 80.
                    photoBmp.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
                    byte[] imagebyte = outputStream.toByteArray();
                    String imageStr = Base64.encode(imagebyte);
                    chageBackgroundImage("data:image/jpg;base64," + imageStr);
                }
            }
        } catch (Exception e) {

        }
        // Tip results carry time, which is the day label key, and editStr. Storing them and
        // notifying the adapter makes the rebind show the tip for that day.
        if (data != null && data.getStringExtra("editStr") != null) {
            editStr = data.getStringExtra("editStr");
            String time = data.getStringExtra("time");
            try {
                tips.put(time, editStr);
                L.m("tips : " + tips.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Re-encodes image as JPEG, lowering the quality by 10 from 90 while the output is over 100 KB
     * in whole kilobytes, then decodes the last output into a new Bitmap. For example, 350 KB at
     * quality 100, then 180 KB at 90, then 95 KB at 80 stops at 80.
     */
    public static Bitmap compressImage(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 90;
        while (baos.toByteArray().length / 1024 > 100) {
            //循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;//每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
        return bitmap;
    }


}
