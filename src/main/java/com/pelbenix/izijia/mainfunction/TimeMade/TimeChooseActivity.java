/*
 * Lets the user pick a trip's departure and return dates and passes them, with the inclusive day
 * count, to TimeScheduleListActivity. Both dates are held in two Calendar fields kept at midnight.
 * onCreate seeds them with a three-day span, each date row opens a picker through pickDay, and the
 * picker callback replaces a field and calls showDays to redraw the three labels. The next-step
 * tap checks the span against MAX_DAYS before starting the schedule screen.
 */
package com.pelbenix.izijia.mainfunction.TimeMade;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.ioc.ViewInjectUtils;
import com.pelbenix.izijia.ioc.annotation.ContentView;
import com.pelbenix.izijia.ioc.annotation.ViewInject;
import com.pelbenix.izijia.mainfunction.view.DatePickerDialog;
import com.pelbenix.izijia.util.AppManager;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.trs.app.TRSFragmentActivity;

import java.util.Calendar;

/**
 * 选择出发和返回日期，然后按天排行程（TimeScheduleListActivity 收 startDay、endDay、sumday）。
 */
@ContentView(R.layout.activity_time_choose_layout)
public class TimeChooseActivity extends TRSFragmentActivity implements View.OnClickListener {

    /**
     * Points at the most recently created instance; onCreate sets it and nothing here clears it.
     */
    public static Activity activity;

    /**
     * Milliseconds in a 24-hour day; the int product, 86,400,000, fits in an int before it widens
     * to long.
     */
    private static final long ONE_DAY_Mill = 1000 * 60 * 60 * 24;
    /**
     * Upper bound on the inclusive day count, checked only on the next-step tap; the pickers
     * themselves accept longer spans.
     */
    private static final int MAX_DAYS = 30;
    /**
     * Indexed by DAY_OF_WEEK minus one, since Calendar numbers Sunday as 1 and Saturday as 7.
     */
    private static final String[] WEEKS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    @ViewInject(R.id.imv_back_icon)
    private ImageView mBack;

    @ViewInject(R.id.start_day_layout_id)
    private View mStartLayout;

    @ViewInject(R.id.end_day_layout_id)
    private View mEndLayout;

    @ViewInject(R.id.start_day_text_id)
    private TextView mStartText;

    @ViewInject(R.id.end_day_text_id)
    private TextView mEndText;

    @ViewInject(R.id.sum_day_text_id)
    private TextView mSumText;

    @ViewInject(R.id.next_step_id)
    private TextView mNext;

    private Calendar mStartDay;
    private Calendar mEndDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewInjectUtils.inject(this);
        ActivityUtil.allActivity.add(this);
        AppManager.getAppManager().addActivity(this);
        activity = this;
        // The default span runs from today to two days later, so the sum label first reads 3 days.
        mStartDay = today();
        mEndDay = today();
        mEndDay.add(Calendar.DAY_OF_MONTH, 2);
        mBack.setOnClickListener(this);
        mStartLayout.setOnClickListener(this);
        mEndLayout.setOnClickListener(this);
        mNext.setOnClickListener(this);
        showDays();
    }

    /**
     * Clearing the time of day lets dates be compared with before() and subtracted as whole days;
     * pickDay also builds picked dates on it, so they share this midnight form.
     */
    private Calendar today() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    private int sumDay() {
        // Counts days inclusively: rounding absorbs a 23- or 25-hour day at a daylight-saving
        // change, then 1 is added, so the 5th to the 7th gives 2 + 1 = 3 and a same-day trip gives
        // 1.
        return (int) Math.round((mEndDay.getTimeInMillis() - mStartDay.getTimeInMillis()) / (double) ONE_DAY_Mill) + 1;
    }

    private String format(Calendar day) {
        // Calendar.MONTH counts from 0, so 1 is added; a Tuesday 5 March shows as 3月5日 周二.
        return (day.get(Calendar.MONTH) + 1) + "月" + day.get(Calendar.DAY_OF_MONTH) + "日 "
                + WEEKS[day.get(Calendar.DAY_OF_WEEK) - 1];
    }

    private void showDays() {
        mStartText.setText(format(mStartDay));
        mEndText.setText(format(mEndDay));
        mSumText.setText("共" + sumDay() + "天");
    }

    private void pickDay(final boolean start) {
        DatePickerDialog dialog = new DatePickerDialog(this);
        dialog.setDialogMode(DatePickerDialog.MODE_FROM_TODAY);
        dialog.setDatePickListener(new DatePickerDialog.OnDatePickListener() {
            @Override
            public void onClick(String year, String month, String day) {
                Calendar picked = today();
                // The picker's month is 1-based and is converted for Calendar; the time fields
                // stay zero from today().
                picked.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
                if (start) {
                    mStartDay = picked;
                    // 出发日期晚于返回日期时，返回日期跟着改为出发当天
                    if (mEndDay.before(mStartDay)) {
                        mEndDay = (Calendar) mStartDay.clone();
                    }
                } else {
                    // before() is strict, so a return on the departure day is accepted; a rejected
                    // pick leaves both dates unchanged.
                    if (picked.before(mStartDay)) {
                        Toast.makeText(TimeChooseActivity.this, "返回日期不能早于出发日期", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    mEndDay = picked;
                }
                showDays();
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imv_back_icon:
                finish();
                break;
            case R.id.start_day_layout_id:
                pickDay(true);
                break;
            case R.id.end_day_layout_id:
                pickDay(false);
                break;
            case R.id.next_step_id:
                if (sumDay() > MAX_DAYS) {
                    Toast.makeText(this, "行程最多" + MAX_DAYS + "天", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(this, TimeScheduleListActivity.class);
                // Calendar is Serializable, so both dates go in as Serializable extras.
                intent.putExtra("startDay", mStartDay);
                intent.putExtra("endDay", mEndDay);
                intent.putExtra("sumday", sumDay());
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
