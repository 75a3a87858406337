/*
 * Shows one day of a trip schedule: date, weekday, route of cities, a draggable list of spots, an
 * optional hotel and a note. The schedule bean arrives as an intent extra and is kept in a static
 * field. Each edit (deleting or dragging a spot, changing the note, removing the hotel, closing
 * the screen) writes into that bean and broadcasts it with the "com.izj.change.schedule.list"
 * action. A receiver takes new spot lists from other screens. Distances are fetched from a web
 * distance service and stored on the spots, and the list is rebuilt by replacing the one
 * UniqueItemManager in the outer adapter.
 */
package com.pelbenix.izijia.mainfunction.TimeMade;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.ioc.L;
import com.pelbenix.izijia.ioc.ViewInjectUtils;
import com.pelbenix.izijia.ioc.annotation.ContentView;
import com.pelbenix.izijia.ioc.annotation.ViewInject;
import com.pelbenix.izijia.mainfunction.adapter.TimeScheduleSpotAdapter;
import com.pelbenix.izijia.mainfunction.bean.BaseSpotBean;
import com.pelbenix.izijia.mainfunction.bean.BaseSpotHotel;
import com.pelbenix.izijia.mainfunction.bean.DistanceBean;
import com.pelbenix.izijia.mainfunction.bean.TimeScheduleBean;
import com.pelbenix.izijia.mainfunction.dragUtils.adapter.BaseItemAdapter;
import com.pelbenix.izijia.mainfunction.dragUtils.adapter.BaseViewHolder;
import com.pelbenix.izijia.mainfunction.dragUtils.adapter.BaseViewHolderManager;
import com.pelbenix.izijia.mainfunction.dragUtils.helper.ItemDragHelper;
import com.pelbenix.izijia.mainfunction.dragUtils.helper.SpotDragManager;
import com.pelbenix.izijia.mainfunction.dragUtils.helper.ViewScaleHelper;
import com.pelbenix.izijia.mainfunction.dragUtils.item.UniqueItemManager;
import com.pelbenix.izijia.mainfunction.dragUtils.listener.OnItemDragListener;
import com.pelbenix.izijia.mainfunction.dragUtils.listener.OnItemLongClickListener;
import com.pelbenix.izijia.mainfunction.view.SwipeListLayout;
import com.pelbenix.izijia.util.NumberFormatUtil;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.trs.app.TRSFragmentActivity;
import com.wangxiaobao.realty.wxbnet.OkHttpManager;

import java.util.ArrayList;

/**
 * file name：TimeScheduleDaySpotsListActivity
 * function：每日的行程列表
 */

@ContentView(R.layout.activity_time_schedule_day_spot_list_layout)
@TargetApi(Build.VERSION_CODES.M)
public class TimeScheduleDaySpotsListActivity extends TRSFragmentActivity implements View.OnClickListener, TimeScheduleSpotAdapter.OnDeleteSpotListener, SpotDragManager.OnDeleteSpotListener {
    private String TAG = TimeScheduleDaySpotsListActivity.class.getSimpleName();

    @ViewInject(R.id.item_date_text_id)
    private TextView dateText;

    @ViewInject(R.id.item_week_text_id)
    private TextView weekText;

    @ViewInject(R.id.time_schedule_one_day_city_list_id)
    private RecyclerView recyclerView;

    @ViewInject(R.id.day_text_id)
    private TextView dayText;

    @ViewInject(R.id.city_text_id)
    private TextView cityText;

    @ViewInject(R.id.add_city_spots_id) private LinearLayout addSpotLyout;
    @ViewInject(R.id.add_city_tips_id) private LinearLayout addTips;
    @ViewInject(R.id.tips_text_id) private TextView editText;

    @ViewInject(R.id.go_spot_background_id)
    private ImageView hotelImage;

    @ViewInject(R.id.hotel_name_text_id)
    private TextView hotelText;

    @ViewInject(R.id.hotel_money_text_id)
    private TextView hotelmoney;

    @ViewInject(R.id.hotel_layout_id)
    private LinearLayout hotelLayout;

    @ViewInject(R.id.add_city_hotel_id) private LinearLayout addHotelLayout;
    @ViewInject(R.id.spots_change_hotel_id) private LinearLayout changeHotel;
    @ViewInject(R.id.spots_delete_hotel_id) private LinearLayout deleteHotel;

    @ViewInject(R.id.scroll_id) private ScrollView scrollView;

    @ViewInject(R.id.spots_list_swipe_id)
    private SwipeListLayout swipeListLayout;

    private String date;

    private String weekDay;

    /**
     * City names from the intent; getCity joins them for the header, and they are passed on to the
     * spot and hotel selection screens.
     */
    private ArrayList<String> citys;

    /**
     * Day number from the "day" extra, 1 if absent; it is formatted into dayText, which init then
     * hides.
     */
    private int day;

    @ViewInject(R.id.tips_line)
    private TextView tips_line;//分隔条

    /**
     * The day's spots in display order; index 0 is the start of every distance chain and of the
     * sort. Broadcasts and onCreate replace the whole list, not its items.
     */
    private ArrayList<BaseSpotBean> spots = new ArrayList<BaseSpotBean>();
    /**
     * After each rebuild this holds exactly one manager, because every rebuild clears it and adds
     * a single new one.
     */
    private ArrayList<UniqueItemManager> uniqueItemManagers = new ArrayList<>();

    private BaseItemAdapter adapter;
    private ViewScaleHelper scaleHelper;
    private ItemDragHelper dragHelper;

    public static final String BEAN = "timeScheduleBean";

    private BaseSpotHotel hotelBean;

    public static final String ACTION = "com.izj.change.spot.list";
    public static final String MapACTION = "com.izj.change.Mapspot.list";

    private DaySpotsListListReceive daySpotsListListReceive;
    /**
     * Static, so it is shared by every instance of this activity; each onCreate overwrites it with
     * its own extra.
     */
    private static TimeScheduleBean bean;
    /**
     * Note text; an empty string means the "add note" row is shown instead of the text.
     */
    private String editStr = "";//备注


    /**
     * Set while a pairwise distance chain runs, so order() starts no second chain. The chain end,
     * a failure, a deletion and every received broadcast clear it.
     */
    private boolean isRequestDistance = false;

    /**
     * Working copy the chain consumes from the front. Each new chain puts a new list here, so
     * callbacks holding the old list can tell by reference that they are stale.
     */
    private ArrayList<BaseSpotBean> distances = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first, because init and the rest of onCreate use the injected view
        // fields.
        ViewInjectUtils.inject(this);
        ActivityUtil.allActivity.add(this);

        date = getIntent().getStringExtra("date");

        weekDay = getIntent().getStringExtra("week");
        day = getIntent().getIntExtra("day", 1);

        citys = getIntent().getStringArrayListExtra("citys");
        // The "bean" extra is required: its spots and hotel are read at once, before any view is
        // filled.
        bean = (TimeScheduleBean) getIntent().getSerializableExtra("bean");
        spots = bean.getSpots();
        hotelBean = bean.getHotel();

        // Only a non-null, non-empty note replaces the default "", which decides the note row's
        // visibility in init.
        if (bean.getTips()!=null&&!bean.getTips().isEmpty()) {
            editStr = bean.getTips();
        }
        init();
    }

    /**
     * Builds the distance query with origins and destination taken from the spots' lat strings,
     * asking for a JSON answer.
     */
    private String getUrl(String origins, String destination) {
        return "http://restapi.amap.com/v3/distance?origins=" + origins +
                "&destination=" + destination + "&output=json" + "&key=YOUR_AMAP_KEY";
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void init() {
        // The outer list has a single item whose view holds the inner spot list; see
        // RecyclerViewManager.onCreateViewHolder.
        adapter = new BaseItemAdapter();
        //加入排序的bean同时生成list
        uniqueItemManagers.add(new UniqueItemManager(new RecyclerViewManager(spots)));
        adapter.addDataItems(uniqueItemManagers);

        recyclerView.setLayoutManager(
                new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        //view拖动
        dragHelper = new ItemDragHelper(recyclerView);
        // After a drop the listener rebuilds the list, restarts the distance chain and broadcasts
        // the new order.
        dragHelper.setOnItemDragListener(new OnBaseDragListener());

        //view双击view缩放
        scaleHelper = new ViewScaleHelper();
        scaleHelper.setHorizontalView(recyclerView);
        doubleTapToggleScale();

        dateText.setText(date);
        weekText.setText(weekDay);
        // The day label is filled but hidden; the date and weekday are what the header shows.
        dayText.setText("第" + NumberFormatUtil.formatInteger(day) + "天");
        dayText.setVisibility(View.GONE);
        cityText.setText(getCity(citys));
        addSpotLyout.setOnClickListener(this);
        addTips.setOnClickListener(this);
        editText.setOnClickListener(this);
        // Exactly one of the "add note" row and the note text with its separator is meant to show,
        // depending on editStr.
        if (editStr.isEmpty()){
            addTips.setVisibility(View.VISIBLE);
            editText.setText("");
        }else {
            tips_line.setVisibility(View.VISIBLE);
            addTips.setVisibility(View.GONE);
            editText.setText(editStr);
        }
        changeHotel.setOnClickListener(this);
        deleteHotel.setOnClickListener(this);
        // View.OnScrollChangeListener came with API 23. Below it a class that implements it does
        // not load, so the listener is an object of its own, made only where the API has it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int i, int i1, int i2, int i3) {
                    TimeScheduleDaySpotsListActivity.this.onScrollChange(view, i, i1, i2, i3);
                }
            });
        }
        addHotelLayout.setOnClickListener(this);

        // Registered after the views are set up; the receiver stays active until onDestroy
        // unregisters it.
        register();
    }

    //删除Spot的回调方法
    @Override
    public void onDeleteSpot(String title) {
        //删除列表数据
        L.m("title : " + title);
        for (int i = 0; i < spots.size(); i++) {
            L.m("spots : " + spots.get(i) + "");
        }
        // Removes every spot with that title. The i-- keeps adjacent matches: for titles [A,B,B,C]
        // and B, i=1 removes, drops back to 0, then i=1 sees the second B, leaving [A,C].
        for (int i = 0; i < spots.size(); i++) {
            if (spots.get(i).getTitle().equals(title)) {
                spots.remove(i);
                i--;
            }
        }

        L.m("spots : " + spots.size());

        // Writes the shortened list into the shared bean before both broadcasts carry it out.
        bean.setSpots(spots);

        Intent intent = new Intent();
        intent.setAction("com.izj.change.schedule.list");
        intent.putExtra(BEAN, bean);
        this.sendBroadcast(intent);


        // A second broadcast with the same bean goes to the "Listspot" action as well as the
        // schedule one.
        Intent intent11 = new Intent();
        intent11.setAction("com.izj.change.Listspot.list");
        intent11.putExtra(BEAN, bean);
        this.sendBroadcast(intent11);

        // Rebuilds the outer item so a new inner adapter is made over the current spots.
        uniqueItemManagers.clear();
        uniqueItemManagers.add(new UniqueItemManager(new RecyclerViewManager(spots)));
        adapter.clearAllData();
        adapter.addDataItems(uniqueItemManagers);
        adapter.notifyDataSetChanged();
        // Clearing the flag lets order() start a fresh chain even if one is running; the old
        // chain's callbacks then stop because distances has been replaced.
        isRequestDistance = false;
        L.m("orderorder");
        order();

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The drag helper sees every touch first; when it consumes one, normal dispatch to the
        // views is skipped.
        return dragHelper.onTouch(ev) || super.dispatchTouchEvent(ev);
    }

    //双击缩放
    private void doubleTapToggleScale() {
        // Double tap switches the scale mode of the views registered with scaleHelper.
        final GestureDetector doubleTapGesture = new GestureDetector(this,
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        scaleHelper.toggleScaleModel();
                        return super.onDoubleTap(e);
                    }
                });

        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                doubleTapGesture.onTouchEvent(motionEvent);
                // Returning false lets the RecyclerView still scroll and handle touches; the
                // detector only watches.
                return false;
            }
        });
    }


    /**
     * One receiver handles three actions: spot list updates, map spot updates and the "orderAll"
     * request.
     */
    public void register() {
        daySpotsListListReceive = new DaySpotsListListReceive();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION);
        filter.addAction(MapACTION);
        filter.addAction("orderAll");
        registerReceiver(daySpotsListListReceive, filter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The selection screens get the cities and the whole bean; their results come back
            // through the broadcast receiver, not an activity result.
            case R.id.add_city_spots_id:
                Intent intent = new Intent(this, TimeScheduleSelectSpotListActivity.class);
                intent.putStringArrayListExtra("citys", citys);
                intent.putExtra("bean", bean);
                startActivity(intent);
                break;
            case R.id.add_city_hotel_id:
                Intent intentHotel = new Intent(this, TimeScheduleSelectHotelActivity.class);
                intentHotel.putStringArrayListExtra("citys", citys);
                intentHotel.putExtra("bean", bean);
                startActivity(intentHotel);
                break;

            // The confirm dialog's title text also decides what its confirm button does in
            // showHotelDialog.
            case R.id.spots_change_hotel_id:
                showHotelDialog("确定更改当天入住酒店？");
                break;
            case R.id.spots_delete_hotel_id:
                showHotelDialog("确定删除当天入住该酒店？");
                break;
            // Both the "add note" row and the note text open the editor; request code 0 is not
            // checked in onActivityResult.
            case R.id.add_city_tips_id:
            case R.id.tips_text_id:
                Intent intentTips = new Intent(this, TimeScheduleTipsActivity.class);
                intentTips.putExtra("editStr", editStr);
                startActivityForResult(intentTips, 0);
                break;
        }
    }

    /**
     * 重写回调方法
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned intent carrying "editStr" is accepted, whatever the request or result code;
        // an empty string clears the note.
        if (data != null && data.getStringExtra("editStr") != null) {
            L.m("" + data.getStringExtra("editStr"));
            editStr = data.getStringExtra("editStr");

            // The new note goes into the shared bean and out by broadcast before the views are
            // updated.
            bean.setTips(editStr);

            Intent intent = new Intent();
            intent.setAction("com.izj.change.schedule.list");
            intent.putExtra(BEAN, bean);
            this.sendBroadcast(intent);

            if (!TextUtils.isEmpty(editStr)) {
                Log.e(TAG, "onActivityResult: 1");
                editText.setText(editStr);
                addTips.setVisibility(View.GONE);
                tips_line.setVisibility(View.VISIBLE);
            } else {
                Log.e(TAG, "onActivityResult: 2");
                addTips.setVisibility(View.VISIBLE);
                editText.setText("");
                tips_line.setVisibility(View.GONE);
            }

            Log.e(TAG, "onActivityResult: editStr " + editStr);

        }
    }

    /**
     * Any scroll of the outer ScrollView closes the swipe layout so a row swiped open does not
     * stay open while scrolling.
     */
    public void onScrollChange(View view, int i, int i1, int i2, int i3) {
        swipeListLayout.setStatus(SwipeListLayout.Status.Close, true);
    }

    /**
     * Builds a centered confirm dialog; title must be one of the two texts passed from onClick.
     */
    private void showHotelDialog(final String title) {
        final Dialog dialog = new Dialog(this, R.style.popToCenterDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_time_schedule_day_spot_hotel_layout, null);
        TextView mTitleText = (TextView) view.findViewById(R.id.hotel_text_id);
        mTitleText.setText(title);
        TextView mTxtCancel = (TextView) view.findViewById(R.id.cancel_text);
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
                // Only this exact text leads to choosing a new hotel; any other title removes the
                // hotel.
                if ("确定更改当天入住酒店？".equals(title)) {
                    Intent intenthotel = new Intent(TimeScheduleDaySpotsListActivity.this, TimeScheduleSelectHotelActivity.class);
                    intenthotel.putStringArrayListExtra("citys", citys);
                    intenthotel.putExtra("bean", bean);
                    startActivity(intenthotel);
                } else {
                    Intent intent = new Intent();
                    // Clears the hotel locally and in the bean, broadcasts, and then initHotel
                    // shows the "add hotel" row again.
                    hotelBean = null;
                    bean.setHotel(null);
                    intent.setAction("com.izj.change.schedule.list");
                    intent.putExtra(BEAN, bean);
                    sendBroadcast(intent);
                    initHotel();
                }
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }

    public class DaySpotsListListReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Every received action clears the flag, so the next order() starts a new distance
            // chain.
            isRequestDistance = false;
            // Replaces the spot list; the hotel is replaced only by a non-null one, so this
            // broadcast never clears it. The list is not rebuilt here; onResume does that.
            if (ACTION.equals(action)) {
                TimeScheduleBean timeScheduleBean = (TimeScheduleBean) intent.getSerializableExtra(BEAN);
                spots = timeScheduleBean.getSpots();
                bean.setSpots(spots);
                if (timeScheduleBean.getHotel() != null) {
                    hotelBean = timeScheduleBean.getHotel();
                    bean.setHotel(hotelBean);
                }
            }else if (action.equals("orderAll")){
                orderAll();
            } else if (MapACTION.equals(action)) {
                TimeScheduleBean timeScheduleBean = (TimeScheduleBean) intent.getSerializableExtra(BEAN);
                spots = timeScheduleBean.getSpots();
                bean.setSpots(spots);
                Log.e(TAG, "onReceive: dev map传来的" + spots.size());
            }

        }
    }


    /**
     * Joins city names with "-->": ["A","B","C"] gives "A-->B-->C"; an empty list gives "".
     */
    private String getCity(ArrayList<String> city) {
        String citys = "";
        for (int i = 0; i < city.size(); i++) {
            if (i == 0) {
                citys = city.get(0);
            } else {
                citys = citys + "-->" + city.get(i);
            }
        }
        return citys;
    }

    @Override
    public void onDeleteSpot(int position) {
    }

    /**
     * Adapter item manager for the outer list's single item; it keeps the spot list it was built
     * with, so each rebuild makes a new manager.
     */
    class RecyclerViewManager extends BaseViewHolderManager<UniqueItemManager> {

        ArrayList<BaseSpotBean> spotBeens;

        RecyclerViewManager(ArrayList<BaseSpotBean> spotBeens) {
            this.spotBeens = spotBeens;

        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.layout_recycler_view_manager;
        }

        @Override
        protected void onCreateViewHolder(@NonNull BaseViewHolder holder) {
            super.onCreateViewHolder(holder);
            View view = holder.itemView;

            // Stretches the inner list's container to the full width of the outer list.
            view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

            //添加view缩放helper
            scaleHelper.addVerticalView(view);

            RecyclerView recyclerView =
                    (RecyclerView) getView(view, R.id.des_made_recycle_id);
            recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));

            BaseItemAdapter adapter = new BaseItemAdapter();

            // SpotDragManager draws each BaseSpotBean row and sends deletions to this activity's
            // onDeleteSpot(String).
            SpotDragManager destinationDragManager = new SpotDragManager();
            destinationDragManager.setOnDeleteSpotListener(TimeScheduleDaySpotsListActivity.this);
            adapter.register(BaseSpotBean.class, destinationDragManager);

            adapter.setDataItems(spotBeens);
            recyclerView.setAdapter(adapter);
            //长按拖拽
            adapter.setOnItemLongClickListener(new OnItemLongClickListener() {
                @Override
                protected void onItemLongClick(BaseViewHolder viewHolder) {
                    //开始拖拽
                    dragHelper.startDrag(viewHolder);
                }
            });
        }

        /**
         * Nothing to bind, because the inner list is fully set up when the view holder is created.
         */
        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, @NonNull UniqueItemManager data) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered before the final broadcast, so that broadcast does not come
        // back to this screen.
        if (daySpotsListListReceive != null) {
            unregisterReceiver(daySpotsListListReceive);
        }
        Intent intent = new Intent();
        // The last spot order is written into the bean and broadcast when the screen closes.
        bean.setSpots(spots);
        intent.setAction("com.izj.change.schedule.list");
        intent.putExtra(BEAN, bean);
        this.sendBroadcast(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rebuilds the list with spots that the receiver may have replaced while another screen
        // was on top, then refreshes the hotel and the distances.
        if (adapter != null) {
            uniqueItemManagers.clear();
            uniqueItemManagers.add(new UniqueItemManager(new RecyclerViewManager(spots)));
            adapter.clearAllData();
            adapter.addDataItems(uniqueItemManagers);
            adapter.notifyDataSetChanged();
        }

        initHotel();

        order();
    }

    private void orderAll() {

        // Spot 0 is the destination and spots 1..n-1 the origins joined by "|": for 3 spots,
        // origins "lat1|lat2", destination "lat0".
        if (spots.size() >= 1) {
            String origins = "";
            String destination = spots.get(0).getLat();
            for (int i = 1; i < spots.size(); i++) {
                if (i == spots.size() - 1) {
                    origins = origins + spots.get(i).getLat();
                } else {
                    origins = origins + spots.get(i).getLat() + "|";
                }
            }

            String url =
                    "http://restapi.amap.com/v3/distance?origins=" + origins +
                            "&destination=" + destination + "&output=json" + "&key=YOUR_AMAP_KEY";
            // A snapshot of the list; the answer is dropped if spots changed in the meantime,
            // compared element by element.
            final ArrayList<BaseSpotBean> requested = new ArrayList<>(spots);

            OkHttpManager.get(url, new OkHttpManager.ResultCallback() {
                @Override
                public void onSuccess(Object response) {
                    Gson gson = new Gson();
                    DistanceBean distance = gson.fromJson(response.toString(), DistanceBean.class);
                    // An error answer (one stop gives no origins, a stop without a place no
                    // point) has no results, and the stops stay as they are.
                    if (!requested.equals(spots) || distance.getResults() == null) {
                        return;
                    }

                    // Result i belongs to spot i+1, since spot 0 is the destination; distance and
                    // duration are parsed as integers and stored back as strings.
                    for (int i = 0; i < distance.getResults().size(); i++) {
                        BaseSpotBean bean = spots.get(i + 1);
                        int dis = Integer.parseInt(distance.getResults().get(i).getDistance());
                        bean.setDistance(dis + "");

                        int duration = Integer.parseInt(distance.getResults().get(i).getDuration());
                        bean.setDuration(duration + "");
                        spots.remove(i + 1);
                        spots.add(i + 1, bean);
                    }
                    // Sorting runs through the handler, which belongs to the thread that created
                    // the activity.
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void onFailure(String msg) {
                }
            }, "");
        }
    }

    /**
     * Any message starts sort; orderAll sends the only one.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            sort();

        }
    };

    /**
     * Keeps spot 0 first and orders the rest by distance to it, with "km" removed and the rest
     * parsed as an integer. For distances [start,500,120,300] it gives [start,120,300,500].
     */
    private void sort() {
        BaseSpotBean temp = spots.get(0);
        spots.remove(0);
        int len = spots.size();
        int disk, disJ;
        // Selection sort: k is reset to i each round and moves to the nearest spot in i..len-1.
        for (int i = 0, k = i; i < len; k = ++i) {
            for (int j = i + 1; j < len; j++) {
                L.m(spots.get(k).getDistance());
                L.m(spots.get(j).getDistance());
                disk = Integer.parseInt(spots.get(k).getDistance().replace("km", ""));
                disJ = Integer.parseInt(spots.get(j).getDistance().replace("km", ""));
                if (disk > disJ) {
                    k = j;
                }
            }
            // Exchanges positions i and k, where k is greater than i, by removing and inserting at
            // each index.
            if (i != k) {
                BaseSpotBean bean = spots.get(i);
                BaseSpotBean bean1 = spots.get(k);
                spots.remove(i);
                spots.add(i, bean1);
                spots.remove(k);
                spots.add(k, bean);
            }
        }
        spots.add(0, temp);

        for (int i = 1; i < spots.size(); i++) {
            BaseSpotBean bean = spots.get(i);
            bean.setDistance(spots.get(i).getDistance());
            bean.setDuration(spots.get(i).getDuration());
            spots.remove(i);
            spots.add(i, bean);
        }

        // After the rebuild, order() starts a pairwise chain if none runs, and that chain writes
        // distances between neighbours over the distances to the start.
        if (adapter != null) {
            uniqueItemManagers.clear();
            uniqueItemManagers.add(new UniqueItemManager(new RecyclerViewManager(spots)));
            adapter.clearAllData();
            adapter.addDataItems(uniqueItemManagers);
            adapter.notifyDataSetChanged();
            L.m("orderorder");
            order();
        }
    }

    /**
     * Drag listener for the outer list; it keeps the scale at 1 and rebuilds after each drop.
     */
    class OnBaseDragListener extends OnItemDragListener {

        @Override
        public float getScale() {
            return 1.0f;
        }

        @Override
        public void onDragFinish(RecyclerView recyclerView, int itemRecyclerPos, int itemPos) {
            super.onDragFinish(recyclerView, itemRecyclerPos, itemPos);

            String str = String.format(
                    "拖动起始第%s个列表的第%s项 结束第%s个列表的第%s项 \n\n拖动数据:%s", originalRecyclerPosition - 1, originalItemPosition,
                    itemRecyclerPos - 1, itemPos, dragItemData);

            originalRecyclerPosition -= 1;
            itemRecyclerPos -= 1;

            // Rebuilds from spots in their current order; order() starts a new chain only if none
            // is running, since the flag is not cleared here.
            uniqueItemManagers.clear();
            uniqueItemManagers.add(new UniqueItemManager(new RecyclerViewManager(spots)));
            adapter.clearAllData();
            adapter.addDataItems(uniqueItemManagers);
            adapter.notifyDataSetChanged();
            L.m("orderorder");
            order();

            // The new order goes into the bean and out on both the schedule and the "Listspot"
            // actions.
            bean.setSpots(spots);

            Intent intent = new Intent();
            intent.setAction("com.izj.change.schedule.list");
            intent.putExtra(BEAN, bean);
            sendBroadcast(intent);

            Intent intent11 = new Intent();
            intent11.setAction("com.izj.change.Listspot.list");
            intent11.putExtra(BEAN, bean);
            sendBroadcast(intent11);//悬挂条目广播

            Log.e(TAG, "onEventMainThread: dev list发送" + bean.getSpots().size());
        }
    }

    /**
     * Starts a chain over a copy of spots with at least two entries; [A,B,C] requests A→B, then
     * B→C.
     */
    private void order() {
        if (!isRequestDistance) {
            distances = new ArrayList<>(spots);

            if (distances.size() > 1) {
                isRequestDistance = true;
                orderDistance(distances.get(0), distances.get(1));
            }
        }
    }

    /**
     * Asks the distance from bean1 to bean2 and stores the first result on the spot whose lat
     * equals bean2's.
     */
    private void orderDistance(BaseSpotBean bean1, final BaseSpotBean bean2) {
        String url = getUrl(bean1.getLat(), bean2.getLat());
        // Captures the chain's list so a callback can tell whether a newer chain has replaced it.
        final ArrayList<BaseSpotBean> chain = distances;
        OkHttpManager.get(url, new OkHttpManager.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                Gson gson = new Gson();
                DistanceBean distance = gson.fromJson(response.toString(), DistanceBean.class);
                if (chain != distances) {
                    return;
                }
                // An answer without results still moves the chain on; it just sets no distance.
                boolean hasResult = distance != null && distance.getResults() != null && !distance.getResults().isEmpty();
                for (int i = 0; i < spots.size(); i++) {
                    // Spots are matched by lat string, so every spot with the same lat as bean2
                    // gets this result.
                    if (hasResult && spots.get(i).getLat().equals(bean2.getLat())) {
                        BaseSpotBean bean = spots.get(i);
                        bean.setDistance(distance.getResults().get(0).getDistance());
                        bean.setDuration(distance.getResults().get(0).getDuration());
                        spots.remove(i);
                        spots.add(i, bean);
                        if (adapter != null) {
                            uniqueItemManagers.clear();
            uniqueItemManagers.add(new UniqueItemManager(new RecyclerViewManager(spots)));
                            adapter.clearAllData();
                            adapter.addDataItems(uniqueItemManagers);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                // Drops the head and asks for the next pair: [A,B,C] → [B,C] asks B→C → [C] ends
                // the chain and clears the flag.
                if (distances.size() > 0) {
                    distances.remove(0);
                    if (distances.size() > 1) {
                        orderDistance(distances.get(0), distances.get(1));
                    } else {
                        isRequestDistance = false;
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                // A failure ends only the current chain; the pairs left in it are not requested.
                if (chain == distances) {
                    isRequestDistance = false;
                }
            }
        }, "");
    }

    /**
     * Shows the hotel card when a hotel is set, otherwise the "add hotel" row; hotelLayout itself
     * is not hidden in the else branch.
     */
    private void initHotel() {
        if (hotelBean != null) {
            hotelLayout.setVisibility(View.VISIBLE);
            L.m("initHotel : " + hotelBean.toString());
            // The image is loaded only for a non-empty address; otherwise the ImageView keeps what
            // it showed.
            if (!TextUtils.isEmpty(hotelBean.getImage())){
                ImageLoader.getInstance().displayImage(hotelBean.getImage(), hotelImage, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
            }
            hotelText.setText(hotelBean.getTitle());
            Log.e(TAG, "initHotel: hotelBean.getDesc() "+hotelBean.getDesc() );
            // A missing price or "[]" shows "暂无"; any other desc is shown as "¥desc元".
            if (hotelBean.getDesc()==null) {
                hotelmoney.setText("暂无");
            }else if (hotelBean.getDesc().equals("[]")) {
                hotelmoney.setText("暂无");
            } else {
                hotelmoney.setText("¥" + hotelBean.getDesc() + "元");
            }
            hotelImage.setVisibility(View.VISIBLE);
            hotelText.setVisibility(View.VISIBLE);
            addHotelLayout.setVisibility(View.GONE);
        } else {
            addHotelLayout.setVisibility(View.VISIBLE);
            hotelImage.setVisibility(View.GONE);
            hotelText.setVisibility(View.GONE);
        }
    }
}
