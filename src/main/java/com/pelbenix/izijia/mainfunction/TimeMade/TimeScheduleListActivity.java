/*
 * Builds an editable day-by-day trip schedule from a start day and day count passed in the
 * launching intent, with one TimeScheduleBean per day shown in a RecyclerView. The list
 * timeScheduleBeens is the shared state. The adapter displays it, the adapter's add and delete
 * callbacks change it, EventBus TimeCityMessage events add or remove cities on a day, and a
 * broadcast on ACTION copies spots, hotel and tips into the day last clicked. A cover image is
 * fetched for the GPS city at start and can be replaced by a camera shot or gallery pick, which is
 * JPEG-compressed, Base64-encoded and uploaded; the cover URL lives in the background view's tag.
 * Preview serializes the list with Gson and passes it on with the dates and cover URL, while
 * leaving through back asks for confirmation first.
 */
package com.pelbenix.izijia.mainfunction.TimeMade;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.entity.MediaEntity;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.ioc.L;
import com.pelbenix.izijia.ioc.ViewInjectUtils;
import com.pelbenix.izijia.ioc.annotation.ContentView;
import com.pelbenix.izijia.ioc.annotation.ViewInject;
import com.pelbenix.izijia.mainfunction.adapter.AppBarStateChangeListener;
import com.pelbenix.izijia.mainfunction.adapter.TimeScheduleRecycleAdapter;
import com.pelbenix.izijia.mainfunction.bean.BaseSpotBean;
import com.pelbenix.izijia.mainfunction.bean.TimeCityMessage;
import com.pelbenix.izijia.mainfunction.bean.TimeScheduleBean;
import com.pelbenix.izijia.util.AppManager;
import com.pelbenix.izijia.util.GDLocationUtil;
import com.pelbenix.izijia.util.HttpPostUtil;
import com.pelbenix.izijia.util.ImageUtil;
import com.pelbenix.izijia.util.Utility;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.froyo.commonjar.utils.AppUtils;
import com.froyo.commonjar.utils.SpUtil;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wangxiaobao.realty.wxbnet.OkHttpManager;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kobjects.base64.Base64;

/**
 * The layout comes from ContentView and the fields from ViewInject; onCreate calls
 * ViewInjectUtils.inject before init, and init relies on these views already being set.
 */
@ContentView(R.layout.activity_time_schedule_detail_layout_1)
public class TimeScheduleListActivity extends AppCompatActivity implements View.OnClickListener, TimeScheduleRecycleAdapter.OnClickPosition, TimeScheduleRecycleAdapter.OnAddOneDayListener, TimeScheduleRecycleAdapter.OnDelOneDayListener {
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;

    @ViewInject(R.id.imv_back_icon)
    private ImageView mBack;

    @ViewInject(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;

    @ViewInject(R.id.appBarLayout)
    AppBarLayout appBarLayout;

    @ViewInject(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbar;

    @ViewInject(R.id.preview)
    private TextView mPreview;

    @ViewInject(R.id.time_schedule_background_id)
    private ImageView backgroudnImg;

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;

    @ViewInject(R.id.change_background_id)
    private TextView changeBackground;

    /**
     * Created together on the first showWindow call and reused afterwards, so the popup's
     * listeners are attached only once.
     */
    private PopupWindow popupWindow;
    private View popupView;

    /**
     * Set just before the camera intent starts and read back in onActivityResult for request code
     * 0, because the camera writes its picture to this Uri instead of returning it in the result
     * intent.
     */
    public Uri photoUri;//用于存放图片的Uri


    /**
     * mStartDayx and mSumday drive the list built in init; mEndDay is only forwarded to the
     * preview screen.
     */
    private Calendar mStartDayx;
    private Calendar mEndDay;
    /**
     * Holds -1 when the intent has no "sumday" extra, and then the loop in init adds no days.
     */
    private int mSumday;
    /**
     * 1000 * 60 * 60 * 24 = 86,400,000 ms; the long type makes products such as i * ONE_DAY_Mill
     * long arithmetic.
     */
    private static final long ONE_DAY_Mill = 1000 * 60 * 60 * 24;

    private Context mContext;
    /**
     * Points to the most recently created instance, assigned in onCreate.
     */
    public static Activity activity;

    /**
     * Single source of truth for the days; the adapter, the event handler, the receiver and the
     * dialogs all read or change this same list.
     */
    private List<TimeScheduleBean> timeScheduleBeens = new ArrayList<>();
    private TimeScheduleRecycleAdapter adapter1;
    /**
     * BEAN is the extra key and ACTION the broadcast action that ScheduleListReceive listens for.
     */
    public static final String BEAN = "timeScheduleBean";
    private ScheduleListReceive scheduleListReceive;
    public static final String ACTION = "com.izj.change.schedule.list";

    /**
     * Index of the last day the adapter reported as clicked; it stays 0 until OnClickPosition is
     * called, and the receiver writes into this day.
     */
    private int position;

    /**
     * Default city given only to the first day when the list is built.
     */
    private String locationCty="北京";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before init, which dereferences the injected views straight away.
        ViewInjectUtils.inject(this);
        ActivityUtil.allActivity.add(this);
        activity = this;
        AppManager.getAppManager().addActivity(this);
        init();
        // Registered after init, so no broadcast can reach the receiver before timeScheduleBeens
        // is filled.
        register();
    }

    private void init() {
        // Must precede loadBackgroundImage, which passes mContext to GDLocationUtil to pick the
        // city.
        mContext = this;
        loadBackgroundImage();
        setSupportActionBar(toolbar);
        // A single space rather than an empty title keeps the collapsing toolbar from showing any
        // text.
        collapsingToolbar.setTitle(" ");

        mStartDayx = (Calendar) getIntent().getSerializableExtra("startDay");
        mEndDay = (Calendar) getIntent().getSerializableExtra("endDay");
        mSumday = getIntent().getIntExtra("sumday", -1);

        // With a start at midnight and mSumday 3, the days get start, start + 86,400,000 and start
        // + 172,800,000 ms.
        for (int i = 0; i < mSumday; i++) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(mStartDayx.getTimeInMillis() + i * ONE_DAY_Mill);

            TimeScheduleBean bean = new TimeScheduleBean();
            bean.setTimeInMillis(mStartDayx.getTimeInMillis() + i * ONE_DAY_Mill);
            // Date.getMonth is zero-based, hence the + 1; getDate is the day of the month.
            bean.setDate(calendar.getTime().getMonth() + 1, calendar.getTime().getDate());
            // Date.getDay gives 0 for Sunday up to 6 for Saturday.
            bean.setWeekDday(calendar.getTime().getDay());
            // Only day one receives a city list here; the other days are created without one.
            if (i == 0) {
                ArrayList<String> citys=new ArrayList<>();
                citys.add(locationCty);
                bean.setCitys(citys);
            }
            timeScheduleBeens.add(bean);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter1 = new TimeScheduleRecycleAdapter(this);
        adapter1.setData(timeScheduleBeens);
        adapter1.setOnAddOneDayListener(this);
        adapter1.setOnDelOneDayListener(this);
        recyclerView.setAdapter(adapter1);
        adapter1.setOnClickPosition(this);

        mBack.setOnClickListener(this);
        mPreview.setOnClickListener(this);
        changeBackground.setOnClickListener(this);

        // The toolbar uses the list color while the header is expanded and has no background when
        // collapsed; other states leave it unchanged.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    toolbar.setBackgroundResource(R.color.schedule_list_toolbar);
                } else if (state == State.COLLAPSED) {
                    toolbar.setBackground(null);
                }
            }
        });

        // EventBus starts delivering TimeCityMessage posts to onEvent from here; the registration
        // is removed in finish, or in onDestroy if it is still active.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imv_back_icon:
                // The back icon goes through the same confirmation dialog as the hardware back key
                // rather than closing directly.
                showPreviewDialog();
                break;
            case R.id.preview:
                Intent intent = new Intent(this, TimeSchedulePreviewActivity.class);
                Gson gson = new Gson();
                // The whole day list, with cities, spots, hotel and tips, is sent as one JSON
                // string.
                intent.putExtra("info", gson.toJson(timeScheduleBeens));
                // The tag holds the cover URL once loadBackgroundImage or an upload has succeeded;
                // before that an empty string is sent.
                intent.putExtra("background", backgroudnImg.getTag() != null ? backgroudnImg.getTag().toString() : "");
                intent.putExtra("startDay", mStartDayx);
                intent.putExtra("endDay", mEndDay);
                intent.putExtra("sumday", mSumday);
                startActivity(intent);
                break;

            case R.id.change_background_id:
                showWindow();
                break;
            default:
                break;
        }
    }

    // 调用回退按钮监听的方法
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for the back key's down event consumes it, so the activity only closes
        // when the dialog's confirm button calls finish.
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            showPreviewDialog();

        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * Reuses the day-deletion dialog layout; hiding the cancel text and its divider leaves confirm
     * as the only button, and confirm finishes the activity.
     */
    private void showPreviewDialog() {
        final Dialog dialog = new Dialog(this, R.style.popToCenterDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_time_schedule_day_spot_hotel_layout, null);
        TextView textView = (TextView) view.findViewById(R.id.hotel_text_id);
        // The text warns that leaving discards the unsaved schedule and points to the preview page
        // for saving.
        textView.setText("退出后数据将不保存，您可取消本次操作，在右上角预览页面中保存您的行程");

        final TextView mTxtCancel = (TextView) view.findViewById(R.id.cancel_text);
        final View lineView = view.findViewById(R.id.line_id);
        lineView.setVisibility(View.GONE);
        mTxtCancel.setVisibility(View.GONE);
        mTxtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        final TextView mTxtCall = (TextView) view.findViewById(R.id.sure_text);
        mTxtCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // One buffer per result; only one branch can run, so the bytes of both pictures never
            // mix.
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            if (requestCode == 0 && resultCode == RESULT_OK) {
                if (photoUri != null) {
                    MediaEntity entity = ImageUtil.getMediaEntityFromMediaStore(this, photoUri);
                    Log.e("TimeSchedule", "onActivityResult1111: entity.getPath() " + entity);
                    File f = new File(entity.getPath());
                    Bitmap photoBmp = null;
                    photoBmp = MediaStore.Images.Media.getBitmap(getContentResolver(), photoUri);
                    photoBmp.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                    byte[] imagebyte = outputStream.toByteArray();
                    String imageStr = Base64.encode(imagebyte);
                    chageBackgroundImage("data:image/jpg;base64," + imageStr);
                }
            } else if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
                // Ensures a DCIM/iDrive folder exists whenever a gallery result arrives.
                File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                File fileNmae = new File(file.getAbsolutePath(), "iDrive");
                if (!fileNmae.exists()) {
                    fileNmae.mkdir();
                }
                Log.e("TimeSchedule", "fileNmae:dddddd " + fileNmae);
                if (data.getData() != null) {
                    Bitmap photoBmp = null;
                    photoBmp = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                    photoBmp.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                    byte[] imagebyte = outputStream.toByteArray();
                    String imageStr = Base64.encode(imagebyte);
                    chageBackgroundImage("data:image/jpg;base64," + imageStr);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "图片处理失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Toggles the photo-source popup. The popup covers the full width and the height from
     * AppUtils.getHeight, and it is anchored at the bottom centre of coordinatorLayout.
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
                    // ACTION_PICK on internal image storage, answered with request code 1.
                    Intent it_photo = new Intent(Intent.ACTION_PICK, null);
                    it_photo.setDataAndType(MediaStore.Images.Media.INTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(it_photo, 1);
                    popupWindow.dismiss();
                }
            });

            tv_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it_camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // A fresh MediaStore entry is created for every capture, replacing any earlier
                    // photoUri.
                    photoUri = ImageUtil.createNewImageToMediaStore(mContext);
                    it_camera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    startActivityForResult(it_camera, 0);
                    popupWindow.dismiss();
                }
            });

            // A tap on the dimmed outer area closes the popup.
            window.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

            // 拦截内容区域的点击，避免关闭弹窗
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        // A second call while the popup is visible closes it instead of showing it again.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAtLocation(coordinatorLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    public View makeView(int resId) {
        return LayoutInflater.from(this).inflate(resId, null);
    }

    @Override
    public void finish() {
        EventBus.getDefault().unregister(this);
        super.finish();
        L.m("onStop : ");
    }

    /**
     * Event "what" 0 adds the city to the day at event.position unless it is already there. Event
     * "what" 1 removes the city from the day at event.position - 1, so the two cases use indices
     * one apart. Other values are ignored. Each case removes the bean and reinserts it at the same
     * index, so list order is unchanged. The screen updates in onResume, not here.
     */
    public void onEvent(TimeCityMessage event) {
        switch (event.what) {
            case 0:
                TimeScheduleBean bean = timeScheduleBeens.get(event.position);
                timeScheduleBeens.remove(event.position);
                ArrayList<String> citys = bean.getCitys();
                if (!citys.contains(event.city)) {
                    citys.add(event.city);
                }
                bean.setCitys(citys);
                timeScheduleBeens.add(event.position, bean);
                break;
            case 1:
                TimeScheduleBean bean1 = timeScheduleBeens.get(event.position - 1);
                timeScheduleBeens.remove(event.position - 1);
                ArrayList<String> citys1 = bean1.getCitys();
                citys1.remove(event.city);
                bean1.setCitys(citys1);
                timeScheduleBeens.add(event.position - 1, bean1);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter1 != null) {
            adapter1.setData(timeScheduleBeens);
            adapter1.notifyDataSetChanged();
        }
    }

    /**
     * 加载背景图片
     **/
    private void loadBackgroundImage() {
        // The city comes from GDLocationUtil; onFailure does nothing, so the default drawable
        // stays.
        OkHttpManager.get("http://data.travel-app.example/app/mobilesearch/getThumbnailByCity.do?city=" + GDLocationUtil.getGDGpsCity(mContext), new OkHttpManager.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // A code of 1 means success for this endpoint, while the upload endpoint in
                    // chageBackgroundImage uses 0.
                    if (jsonObject.getInt("code") == 1) {
                        JSONArray arr = jsonObject.getJSONArray("datas");
                        ArrayList<String> imageStr = new ArrayList<>();
                        for (int i = 0; i < arr.length(); i++) {
                            imageStr.add(arr.getJSONObject(i).getString("imageurl"));
                        }
                        // Only the first URL is used; an empty "datas" array makes get(0) throw,
                        // and the catch below swallows it.
                        ImageLoader.getInstance().displayImage(imageStr.get(0), backgroudnImg, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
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
     * Uploads the data-URI image as the "baseimage" text field to the cover endpoint, with the
     * auth token read from SpUtil appended to the URL after passing through
     * Utility.getUTF8XMLString. The loading view is shown when the upload starts and hidden when
     * it ends, both normally and on a parse error. On code 0 the returned dataUrl becomes the tag
     * that Preview forwards and is displayed.
     */
    private void chageBackgroundImage(String mfile) {
        String auth = new SpUtil(this).getStringValue("com.pelbenix.izijia.auth");
        try {
            HttpPostUtil post = new HttpPostUtil("https://member.travel-app.example/index.php?s=/route/interface/uploadCoverForRoute&token=" + Utility.getUTF8XMLString(auth));
            Log.e("TimeSchedule", "chageBackgroundImage: mfile " + mfile.toString());
            Log.e("TimeSchedule", "chageBackgroundImage: mfile " + mfile);
            post.addTextParameter("baseimage", mfile);
            post.setPostCallback(new HttpPostUtil.PostCallback() {
                @Override
                public void onProgressStart() {
                    findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
                }

                @Override
                public void onProgressUpdate(Integer integer) {
                }

                @Override
                public void onProgressEnd(String s) {
                    try {
                        findViewById(R.id.loading_view).setVisibility(View.GONE);
                        JSONObject obj = new JSONObject(s);
                        Log.e("TimeSchedule", "onProgressEnd: s " + s);
                        if (obj.getInt("code") == 0) {
                            Toast.makeText(mContext, "图片上传成功", Toast.LENGTH_SHORT).show();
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
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    @Override
    public void OnClickPosition(int position) {
        this.position = position;
    }

    @Override
    public void OnAddOneDay() {
        // The new day follows the last one, which is not the start plus the number of days once a
        // middle day has been deleted.
        Calendar calendar = Calendar.getInstance();
        // Needs at least one day in the list; if every day has been deleted, get(-1) throws. With
        // a last day of 5 March, the new day is 6 March.
        calendar.setTimeInMillis(timeScheduleBeens.get(timeScheduleBeens.size() - 1).getTimeInMillis() + ONE_DAY_Mill);

        // Unlike day one in init, an added day gets no default city.
        TimeScheduleBean bean = new TimeScheduleBean();
        bean.setTimeInMillis(calendar.getTimeInMillis());
        bean.setDate(calendar.getTime().getMonth() + 1, calendar.getTime().getDate());
        bean.setWeekDday(calendar.getTime().getDay());

        timeScheduleBeens.add(bean);
        adapter1.setData(timeScheduleBeens);
        adapter1.notifyDataSetChanged();
    }

    @Override
    public void OnDelOneDay(int position) {
        showHotelDialog(position);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check is needed because finish may already have unregistered the activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Pairs with register in onCreate; the null check covers a destroy before the receiver was
        // created.
        if (scheduleListReceive != null) {
            unregisterReceiver(scheduleListReceive);
        }
    }

    /**
     * Copies only spots, hotel and tips from the broadcast bean into the day at the stored
     * position, keeping that day's date and cities. The adapter is not notified here; onResume
     * refreshes it.
     */
    public class ScheduleListReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION.equals(action)) {
                TimeScheduleBean timeScheduleBean = (TimeScheduleBean) intent.getSerializableExtra(BEAN);
                ArrayList<BaseSpotBean> list = timeScheduleBean.getSpots();
                timeScheduleBeens.get(position).setSpots(list);
                timeScheduleBeens.get(position).setHotel(timeScheduleBean.getHotel());
                timeScheduleBeens.get(position).setTips(timeScheduleBean.getTips());
            }
        }
    }

    /**
     * Registered with the activity context for ACTION only, and unregistered in onDestroy.
     */
    public void register() {
        scheduleListReceive = new ScheduleListReceive();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION);
        registerReceiver(scheduleListReceive, filter);
    }

    /**
     * Confirm removes the day at the given index, together with the spots, hotel and tips it
     * holds. Later days keep their stored dates, so removing a middle day leaves a gap, which is
     * why OnAddOneDay counts from the last day.
     */
    private void showHotelDialog(final int position) {
        final Dialog dialog = new Dialog(this, R.style.popToCenterDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_time_schedule_day_spot_hotel_layout, null);
        TextView textView = (TextView) view.findViewById(R.id.hotel_text_id);
        // The text warns that deleting the day also deletes its places to visit.
        textView.setText("删除该天的同时\n也将删除与该天相关的游玩点");

        final TextView mTxtCancel = (TextView) view.findViewById(R.id.cancel_text);
        mTxtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        final TextView mTxtCall = (TextView) view.findViewById(R.id.sure_text);
        mTxtCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timeScheduleBeens.remove(position);
                adapter1.setData(timeScheduleBeens);
                adapter1.notifyDataSetChanged();

                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }
}
