/*
 * Lets the user pick a departure date from a month-by-month calendar, and the number of adults and
 * children, then requests the package options for that choice. initView reads the item detail and
 * an optional preselected date from the intent. It keeps only dates that are still open, and
 * initVp builds one seven-column GridView per distinct month; initData puts those grids into a
 * ViewPager. That adapter needs listGrideView, and the listeners need listTime, so initView has to
 * run before initData and setListener. Tapping a day stores its sid and shows the date, and
 * isChooseMap tracks the single highlighted cell. The confirm button validates the selection
 * before asking ChoseDataPresenter, while the phone button fetches a number through
 * TelInfoPresenter and opens a call popup.
 */
package com.pelbenix.izijia.dfyli.drive.activity.goods;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.portal.LoginActivity;
import com.pelbenix.izijia.dfy.util.DateUtils;
import com.pelbenix.izijia.dfy.util.DensityUtil;
import com.pelbenix.izijia.dfy.util.Util;
import com.pelbenix.izijia.dfyli.drive.base.BaseDemoActivity;
import com.pelbenix.izijia.dfyli.drive.bean.carbean.ItemDetailBean;
import com.pelbenix.izijia.dfyli.drive.bean.chose.ChoseDateBean;
import com.pelbenix.izijia.dfyli.drive.bean.shop.TelBean;
import com.pelbenix.izijia.dfyli.drive.presenter.chose.ChoseDataPresenter;
import com.pelbenix.izijia.dfyli.drive.presenter.shop.TelInfoPresenter;
import com.pelbenix.izijia.dfyli.drive.widget.AddView;
import com.pelbenix.izijia.dfyli.drive.widget.BaseDilog;
import com.pelbenix.izijia.dfyli.drive.widget.ToolTitle;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.pelbenix.izijia.vo.UserVo;
import com.froyo.commonjar.utils.SpUtil;
import com.trs.util.log.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DateChoseActivity extends BaseDemoActivity implements ChoseDataPresenter.IChoseDateView, TelInfoPresenter.ITelInfoView,View.OnClickListener {
    private ToolTitle mToolbar;
    private RelativeLayout mRlTime;
    private TextView tv_time;
    private ImageView mIvNextMonth;
    private LinearLayout mLlWeek;
    private ViewPager mVpDay;
    private TextView mTvDate;
    private AddView mAvAdult;
    private AddView mAvChild;
    private LinearLayout mBottom;
    private TextView mTvBm;
    private TextView mTvTel;
    private TextView mTvCon;
    private ScrollView mTvScroll;
    private TextView mTvTishi;
    private RelativeLayout mRootview;
    private List<GridView> listGrideView;
    /**
     * Maps the currently highlighted day cell to itself, so it holds at most one entry after any
     * selection change. It is cleared when that cell is tapped again, and it is how the previously
     * chosen cell gets reset to normal styling.
     */
    private Map<View, View> isChooseMap = new HashMap<>();
    /**
     * Dates from the item detail whose end time has not yet passed, filtered in initView. initVp
     * groups them into months, and every gvAdapter.getView scans them to draw prices and attach
     * clicks.
     */
    private List<ItemDetailBean.DataBean.CfrqBean> listCyrp = new ArrayList<>();
    private ChoseDataPresenter mDataPresenter;
    UserVo userInfo;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    BaseDilog.Builder mBuilder;
    ArrayList<ItemDetailBean.DataBean.CfrqBean> mCfrq;
    /**
     * Date preselected by the caller under the "oreder_item" extra. A cell whose sid equals its
     * sid is drawn as selected the first time it is rendered.
     */
    ItemDetailBean.DataBean.CfrqBean ChoseCfrqBean;
    private ItemDetailBean mItemDetailBean;
    private TelInfoPresenter mTelInfoPresenter;
    /**
     * Holds "year-month" keys with the month unpadded (7, not 07). Index i matches page i of
     * listGrideView and feeds the header text.
     */
    private List<String> listTime = new ArrayList<>();//有数据的月份时间
    private PopupWindow popCall;
    private View popView;
    private TextView tv_number;
    private TextView tv_phone;
    private TextView tv_Callphone;
    private TextView tv_cancel;
    /**
     * Filled by successView(TelBean) before showCall reads it for the popup and call().
     */
    String mTel;
    /**
     * sid of the selected date. It is null or empty while no date is chosen, and the confirm
     * button refuses to continue in that case.
     */
    private String sid;
    private String money;

    @Override
    protected int getInflaterView() {
        return R.layout.dfy_activity_datechose;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Views must be bound first, because the toolbar setup and the error handling below touch
        // them.
        initAllView();
        mToolbar.setToolTitle("选择出游日期和人数").setToolRightTwoVisable(false).setToolRightOneVisiable(false).setBackListener(this);
        mItemDetailBean = (ItemDetailBean) getIntent().getSerializableExtra("order");
        mCfrq = mItemDetailBean.getData().getCfrq();
        ChoseCfrqBean = (ItemDetailBean.DataBean.CfrqBean) getIntent().getSerializableExtra("oreder_item");
        // Holds the current instant in milliseconds, not the start of today.
        long currenZero = new Date().getTime();
        if (mCfrq!=null&&mCfrq.size()>0){
            for (int i = 0; i < mCfrq.size(); i++) {
                String time;
                // The signup end date jsrq decides whether a date is still open. When it is empty,
                // the departure date cfrq is used instead.
                if (mCfrq.get(i).getJsrq().equals("")) {
                    time = mCfrq.get(i).getCfrq();
                } else {
                    time = mCfrq.get(i).getJsrq();
                }
                try {
                    // The parsed date is midnight at the start of that day, plus 100 ms. A date
                    // whose end is today is therefore dropped as soon as the day has begun,
                    // because currenZero is already past midnight + 100.
                    long endMillionSeconds = sdf.parse(time).getTime()+100;
                    if (currenZero < endMillionSeconds) {
                        listCyrp.add(mCfrq.get(i));
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                    mTvTishi.setVisibility(View.VISIBLE);
                    mTvScroll.setVisibility(View.GONE);
                }
            }
        }else{
            // With no dates at all, only the tip view is shown.
            mTvTishi.setVisibility(View.VISIBLE);
            mTvScroll.setVisibility(View.GONE);
        }

        // Builds the month grids from the filtered list, so expired dates never get a page.
        initVp();
    }

    @Override
    public void initData() {
        // Both presenters take this activity as their view, so their replies arrive in the two
        // successView overloads.
        mDataPresenter = new ChoseDataPresenter(this);
        mTelInfoPresenter = new TelInfoPresenter(this);
        userInfo = Util.getUserInfo();
        mVpDay.setAdapter(new CalenVpAdapter());
    }

    private void initVp() {
        // Keys are "year-month" and serve only to deduplicate. A month gets a grid the first time
        // one of its dates appears, so page order follows listCyrp order. For example, dates in
        // months 5, 5 and 6 give two pages.
        Map<String, String> countMap = new HashMap<>();//去重，有数据的月份时间
        listGrideView = new ArrayList<>();
        int j = 0;
        for (int i = 0; i < listCyrp.size(); i++) {//遍历，返回数据所有月份
            ItemDetailBean.DataBean.CfrqBean cyrp = listCyrp.get(i);
            Log.d("end",mCfrq.get(i).getJsrq());
            Log.d("attr",mCfrq.get(i).getCfrq());
            String attr_value = cyrp.getCfrq();
            // cfrq must be "y-m-d" with numeric parts; Integer.parseInt throws on anything else.
            int firstYear = Integer.parseInt(attr_value.split("-")[0]);
            int firstMonth = Integer.parseInt(attr_value.split("-")[1]);
            int fistDay = Integer.parseInt(attr_value.split("-")[2]);
            if (!countMap.containsKey(firstYear + "-" + firstMonth)) {
                countMap.put(firstYear + "-" + firstMonth, firstYear + "-" + firstMonth);
                listTime.add(j, firstYear + "-" + firstMonth);
                GridView gridView = new GridView(Util.getMyApplication());
                gridView.setNumColumns(7);
                gridView.setVerticalSpacing(1);
                gridView.setHorizontalSpacing(1);
                // Each grid's adapter receives its month key and derives the layout of that month
                // from it.
                gridView.setAdapter(new DateChoseActivity.gvAdapter(firstYear + "-" + firstMonth));
                listGrideView.add(gridView);
                j++;
            }
        }
        // Registers this activity in the shared ActivityUtil.allActivity list.
        ActivityUtil.allActivity.add(this);
    }

    @Override
    public void setListener() {
        mTvTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for the service phone number; the reply arrives in successView(TelBean),
                // which opens the popup.
                mTelInfoPresenter.getData(userInfo.getUid(),userInfo.getAuth());
            }
        });
        mAvAdult.addClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding has no upper bound, while the minus listener below stops at zero.
                int number = mAvAdult.getNumber();
                number++;
                mAvAdult.setNumber(number + "");
            }
        }).jianClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAvAdult.getNumber()> 0) {
                    int number = mAvAdult.getNumber();
                    number--;
                    mAvAdult.setNumber(number + "");
                }
            }
        });
        mAvChild.addClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int number = mAvChild.getNumber();
                number++;
                mAvChild.setNumber(number + "");
            }
        }).jianClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAvChild.getNumber() > 0) {
                    int number = mAvChild.getNumber();
                    number--;
                    mAvChild.setNumber(number + "");
                }
            }
        });
        mTvCon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: an item is present, at least one adult, a date chosen
                // (sid), then a login. Only when all pass is the request sent.
                if (mItemDetailBean!=null){
                    if (mAvAdult.getNumber() > 0) {
                        ItemDetailBean.DataBean.GoodsBean goods = mItemDetailBean.getData().getGoods();
                        ArrayList<ItemDetailBean.DataBean.CfrqBean> cfrq = mItemDetailBean.getData().getCfrq();
                        if (!TextUtils.isEmpty(sid)){
                            SpUtil sp = new SpUtil(DateChoseActivity.this);
                            userInfo = Util.getUserInfo();
                            // Login is judged from the uid stored through SpUtil, not from
                            // userInfo. An empty value sends the user to LoginActivity.
                            if (sp.getStringValue("com.pelbenix.izijia.uid").equals("")){
                                toastLong("请您先登录再预定");
                                Intent intent = new Intent(DateChoseActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }else{
                                // The counts are sent as strings; the reply arrives in
                                // successView(ChoseDateBean).
                                mDataPresenter.getData(goods.getGoods_id(), sid, userInfo.getUid(),mAvAdult.getNumber()+"",mAvChild.getNumber()+"");
                            }

                        }else{
                            toastLong("请选择出发日期!");
                        }
                    }else{
                        toastLong("请至少选择一位成人!");
                    }
                }else{
                    toastLong("请选择商品!");
                }

            }
        });
        mTvBm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new price-detail dialog builder is created on every tap.
                mBuilder = new BaseDilog.Builder(mContext);
                mBuilder.setInflaterView(R.layout.dfy_dialog_pricedetail).setShowMatchLocation().show();
            }
        });
        mVpDay.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The header uses the listTime entry at the same index as the selected page, e.g.
                // "2-7" -> year 2, month 7.
                tv_time.setText(listTime.get(position).split("-")[0] + "年" + listTime.get(position).split("-")[1] + "月");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Setting the limit to the number of months keeps every month's grid attached, so the
        // ViewPager never needs to remove a page.
        mVpDay.setOffscreenPageLimit(listTime.size());
    }
    private void showCall() {
        // A new focusable popup is inflated on each call. Its four text views send clicks to this
        // activity's onClick(View).
        popView = View.inflate(this, R.layout.dfy_tel_tishi, null);
        popCall = new PopupWindow(popView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popCall.setAnimationStyle(R.style.mypopwindow_anim_style);
        tv_number = (TextView) popView.findViewById(R.id.tv_number);
        tv_phone = (TextView) popView.findViewById(R.id.tv_phone);
        tv_Callphone = (TextView) popView.findViewById(R.id.tv_Callphone);
        tv_cancel = (TextView) popView.findViewById(R.id.tv_cancel);

        tv_number.setOnClickListener(this);
        tv_phone.setOnClickListener(this);
        tv_Callphone.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        popCall.showAtLocation(mRootview, Gravity.BOTTOM, 0, 0);
        // The number line is cleared, and the fetched mTel is shown with a hotline label.
        tv_number.setText("");
        tv_phone.setText(mTel+"(咨询热线)");
    }
    private void call() {
        // The popup is dismissed before the call intent starts, so it is not left showing behind
        // the dialer.
        popCall.dismiss();
        // ACTION_CALL dials directly rather than opening the dialer, so the app needs the
        // CALL_PHONE permission. Without that permission the dialer is opened with the number
        // instead.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mTel));
        try {
            startActivity(intent);
        } catch (SecurityException e) {
            startActivity(new Intent(Intent.ACTION_DIAL, intent.getData()));
        }
    }
    /**
     * One page per month, each page being the prebuilt GridView at the same index.
     */
    class CalenVpAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return listGrideView.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object returned by instantiateItem is the view itself, so identity
            // comparison suffices.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(listGrideView.get(position));
            // Page 0 sets the header here because onPageSelected is not fired for the initial
            // page.
            if (position == 0) {
                tv_time.setText(listTime.get(position).split("-")[0] + "年" + listTime.get(position).split("-")[1] + "月");
            }
            return listGrideView.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }
    }

    /**
     * Lays out one month as a seven-column grid: leading blank cells, then the days, with prices
     * and click handling only on open dates.
     */
    class gvAdapter extends BaseAdapter {
        private int year;
        private int month;
        private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        private int fistDayWeek;
        private int maxDay;
        private String value;
        private int height;
        private AbsListView.LayoutParams params;
        private ColorStateList color_333;
        private ColorStateList color_ef8619;
        private ColorStateList color_fff;

        public gvAdapter(String value) {
            this.value = value;
            // Cell height is a seventh of the screen width minus 6, divided by 1.38. A 1080-pixel
            // width gives (154 - 6) / 1.38 ≈ 107, and getView adds 10, giving 117.
            height = (int) ((DensityUtil.getScreenWidth() / 7 - 6) / 1.38);
            year = Integer.parseInt(value.split("-")[0]);
            month = Integer.parseInt(value.split("-")[1]);
            // fistDayWeek is used as the count of blank cells before day 1, and maxDay as the
            // number of days in the month.
            fistDayWeek = DateUtils.returnFirstdayIsWeek(year, month);
            maxDay = DateUtils.maxDayOfMonth(year, month);
        }

        @Override
        public int getCount() {
            // Cells are the leading blanks plus the days, rounded up to whole weeks of 7.
            // For example, 3 blanks and 31 days give 34, so 35 cells.
            return (fistDayWeek + maxDay + 6) / 7 * 7;
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View v = View.inflate(mContext, R.layout.dfy_item_calendar, null);
            // One LayoutParams instance is created lazily and shared by every cell of this month.
            if (params == null) {
                params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height + 10);
            }
            v.setLayoutParams(params);
            TextView tv_time = (TextView) v.findViewById(R.id.tv_time);
            TextView tv_price = (TextView) v.findViewById(R.id.tv_price);
            // Cell i shows day i + 1 - fistDayWeek; with 3 leading blanks, cell 3 is day 1.
            if (fistDayWeek > i) {//展示在第一天之前为""
                tv_time.setText("");
            } else {
                if (i + 1 - fistDayWeek <= maxDay) {
                    final int time = i + 1 - fistDayWeek;
                    // Every open date is compared with this cell. Days without a matching date
                    // still show their number, but get no price, styling or click.
                    for (int j = 0; j < listCyrp.size(); j++) {
                        String attr_value = listCyrp.get(j).getCfrq();
                        int attr_year = Integer.parseInt(attr_value.split("-")[0]);
                        int attr_month = Integer.parseInt(attr_value.split("-")[1]);
                        int attr_day = Integer.parseInt(attr_value.split("-")[2]);
                        if (attr_year == year && attr_month == month && attr_day == time) {//先默认展示有数据的天
                            tv_time.setText("" + time);
                            final ItemDetailBean.DataBean.CfrqBean cyrp = listCyrp.get(j);
                            String price = cyrp.getPrice();
                            // An empty price is shown as ￥0; otherwise the ￥ sign is prefixed.
                            if ("".equals(price)){
                                price="￥0";
                            }else{
                                price="￥"+price;
                            }
                            // Colors are loaded once per adapter on first use and reused for every
                            // cell.
                            if (color_fff == null) {
                                color_fff = Util.getColor(R.color.dfy_fff);
                            }
                            if (color_ef8619 == null) {
                                color_ef8619 = Util.getColor(R.color.dfy_ef8619);
                            }
                            if (color_333 == null) {
                                color_333 = Util.getColor(R.color.dfy_333);
                            }
                            v.setBackgroundResource(R.color.dfy_fff);
                            tv_price.setTextColor(color_ef8619);
                            tv_time.setTextColor(color_333);
                            tv_price.setText(price);
                            tv_time.getPaint().setFakeBoldText(true);//设置加粗
                            // Draws the caller's preselected date as chosen: it records its sid,
                            // shows the date and makes this cell the only entry in isChooseMap.
                            // Any exception here leaves the cell unselected.
                            if (ChoseCfrqBean!=null){
                                try {
                                    if (ChoseCfrqBean.getSid().equals(cyrp.getSid())){
                                        v.setBackgroundResource(R.color.dfy_ef8619);
                                        tv_price.setTextColor(color_fff);
                                        tv_time.setTextColor(color_fff);
                                        mTvDate.setText(year + "-" + month + "-" + time);
                                        tv_time.getPaint().setFakeBoldText(false);//取消加粗
                                        sid = cyrp.getSid();
                                        isChooseMap.clear();
                                        isChooseMap.put(v, v);
                                    }
                                }catch (Exception e){

                                }
                            }
                            v.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The end time is checked again on tap, because the page can
                                    // stay open past it. If parsing fails, the value stays 0 and
                                    // the tap is treated as closed.
                                    long endMillionSeconds = 0;
                                    try {
                                        Log.d("attr",cyrp.getCfrq());
                                        Log.d("end",cyrp.getJsrq());
                                        String endtime = "".equals(cyrp.getJsrq()) ? cyrp.getCfrq() : cyrp.getJsrq();
                                        endMillionSeconds = sdf.parse(endtime).getTime()+100;
                                        Log.d("endtime",endtime);
                                        Log.d("endtime",endMillionSeconds+"");
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    long currenZero = new Date().getTime();
                                    Log.d("endtime",currenZero+"");
                                    if (endMillionSeconds > currenZero) {
                                        // A non-null entry means the tapped cell is the current
                                        // selection, so the tap toggles it off.
                                        View tagView = isChooseMap.get(view);
                                        if (tagView == null) {
                                            // Selecting highlights this cell and records its sid
                                            // and date. It then restores the normal styling of
                                            // whatever cell was chosen before, and makes this cell
                                            // the only entry.
                                            view.setBackgroundResource(R.color.dfy_ef8619);
                                            tv_price.setTextColor(color_fff);
                                            tv_time.setTextColor(color_fff);
                                            // The date text is unpadded, so month 7 day 3 shows as
                                            // "year-7-3".
                                            mTvDate.setText(year + "-" + month + "-" + time);
                                            sid = cyrp.getSid();
                                            TextPaint tp = tv_time.getPaint();
                                            tp.setFakeBoldText(false);//取消加粗
                                            for (View view1 : isChooseMap.keySet()) {
                                                view1.setBackgroundResource(R.color.dfy_fff);
                                                // These locals shadow the outer tv_time and tv_price
                                                // and refer to the previously chosen cell's views.
                                                TextView tv_time = (TextView) view1.findViewById(R.id.tv_time);
                                                TextView tv_price = (TextView) view1.findViewById(R.id.tv_price);
                                                tv_price.setTextColor(color_ef8619);
                                                tv_time.setTextColor(color_333);
                                                tv_time.getPaint().setFakeBoldText(true);//设置加粗
                                            }
                                            isChooseMap.clear();
                                            isChooseMap.put(view, view);
                                        } else {
                                            tagView.setBackgroundResource(R.color.dfy_fff);
                                            tv_price.setTextColor(color_ef8619);
                                            tv_time.setTextColor(color_333);
                                            mTvDate.setText("");
                                            // Deselecting clears sid, so the confirm button will
                                            // ask for a date again.
                                            sid = null;
                                            tv_time.getPaint().setFakeBoldText(true);//设置加粗
                                            isChooseMap.clear();
                                        }
                                    } else {
                                        // Closed dates only show a toast with their end date (or
                                        // departure date when no end is given). The selection is
                                        // left unchanged.
                                        toastLong("报名时间已于:" + ("".equals(cyrp.getJsrq()) ? cyrp.getCfrq() : cyrp.getJsrq()) + "截止");
                                    }
                                }
                            });
                        } else {
                            tv_time.setText("" + time);
                        }
                    }
                } else {
                    // Trailing cells after the last day of the month stay blank.
                    tv_time.setText("");
                }
            }

            return v;
        }
    }

    private void initAllView() {
        // Binds every field to the layout. The methods above assume this has already run.
        mToolbar = (ToolTitle) findViewById(R.id.toolbar);
        mRlTime = (RelativeLayout) findViewById(R.id.rl_time);
        tv_time = (TextView) findViewById(R.id.tv_time);
        mIvNextMonth = (ImageView) findViewById(R.id.iv_next_month);
        mLlWeek = (LinearLayout) findViewById(R.id.ll_week);
        mVpDay = (ViewPager) findViewById(R.id.vp_day);
        mTvDate = (TextView) findViewById(R.id.tv_date);
        mAvAdult = (AddView) findViewById(R.id.av_adult);
        mAvChild = (AddView) findViewById(R.id.av_child);
        mBottom = (LinearLayout) findViewById(R.id.bottom);
        mTvBm = (TextView) findViewById(R.id.tv_bm);
        mTvTel = (TextView) findViewById(R.id.tv_tel);
        mTvCon = (TextView) findViewById(R.id.tv_con);
        mRootview = (RelativeLayout) findViewById(R.id.rootview);
        mTvTishi = (TextView) findViewById(R.id.tv_tishi);
        mTvScroll = (ScrollView) findViewById(R.id.tv_scroll);
    }

    @Override
    public void successView(ChoseDateBean commonBean) {
        // The response is handed to TaoCanChoseActivity as the "order" extra.
        Intent intent = new Intent(mContext, TaoCanChoseActivity.class);
        intent.putExtra("order",commonBean);
        startActivity(intent);
    }

    @Override
    public void successView(TelBean commonBean) {
        // A result of 0 means success; the number is stored before showCall reads it.
        if (commonBean.getResult()==0){
            mTel = commonBean.getData().getTel();
            showCall();
        }else{
            toastLong("获取电话失败!");
        }
    }

    @Override
    public void onClick(View v) {
        // Handles popup clicks. Only cancel and call have cases, so taps on the number lines do
        // nothing.
        switch (v.getId()) {
            case R.id.tv_cancel:
                popCall.dismiss();
                break;
            case R.id.tv_Callphone:
                call();
                break;
        }
    }
}
