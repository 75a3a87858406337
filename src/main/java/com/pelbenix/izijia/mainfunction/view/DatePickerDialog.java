/*
 * Builds its whole layout in code: a bar with two text buttons and a title above three
 * NumberPickers side by side, in a full-width window at the bottom of the screen. Each change of
 * year or month reads the picked date with selectedDate and passes it to applyRanges, which resets
 * all three pickers' ranges and values, so the day never exceeds the month's length and, in
 * MODE_FROM_TODAY, no earlier date stays shown. The constructor starts at today, and setDialogMode
 * reapplies the ranges to the current pick.
 */
package com.pelbenix.izijia.mainfunction.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Bottom dialog with year, month and day pickers and 取消/确定. 确定 passes the date to the
 * listener as strings (month and day with two digits) and closes the dialog. In mode 1 only
 * dates from today on can be picked; in other modes any date.
 */
public class DatePickerDialog extends Dialog implements View.OnClickListener, NumberPicker.OnValueChangeListener {

    /**
     * setDialogMode only compares with MODE_FROM_TODAY, so any other int behaves like
     * MODE_ANY_DATE.
     */
    public static final int MODE_ANY_DATE = 0;
    public static final int MODE_FROM_TODAY = 1;

    public interface OnDatePickListener {
        void onClick(String year, String month, String day);
    }

    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private final TextView okView;
    private final TextView cancelView;
    private int mode = MODE_ANY_DATE;
    private OnDatePickListener onDatePickListener;

    public DatePickerDialog(Context context) {
        super(context);
        // Must come before setContentView below; Android refuses window features once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = dp(context, 16);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        cancelView = barButton(context, "取消", pad);
        TextView title = new TextView(context);
        title.setText("选择日期");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setTextColor(0xff333333);
        title.setGravity(Gravity.CENTER);
        okView = barButton(context, "确定", pad);
        bar.addView(cancelView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Zero width with weight 1 gives the title all the space left between the two buttons,
        // pushing them to the edges.
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        bar.addView(okView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout pickers = new LinearLayout(context);
        pickers.setOrientation(LinearLayout.HORIZONTAL);
        pickers.setGravity(Gravity.CENTER);
        yearPicker = addPicker(context, pickers);
        monthPicker = addPicker(context, pickers);
        dayPicker = addPicker(context, pickers);
        root.addView(pickers, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        cancelView.setOnClickListener(this);
        okView.setOnClickListener(this);
        // Only month and day get this formatter, so the wheels show 03 the same way onClick
        // reports it, while the year stays plain.
        NumberPicker.Formatter twoDigits = new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return twoDigits(value);
            }
        };
        monthPicker.setFormatter(twoDigits);
        dayPicker.setFormatter(twoDigits);
        applyRanges(Calendar.getInstance());

        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // The transparent background drops the default dialog frame, and the width is set
            // after setContentView so the white root spans the screen.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static int dp(Context context, int value) {
        // Converts dp to pixels for this screen: at density 2.0, 16 dp gives 32 px. The cast drops
        // any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    private static String twoDigits(int value) {
        // Pads values below 10 with a zero: 7 gives "07", 12 stays "12".
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    private TextView barButton(Context context, String text, int pad) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setTextColor(0xff0288ce);
        tv.setGravity(Gravity.CENTER);
        // Vertical padding is three quarters of the horizontal: with pad at 32 px, that is 24 px
        // above and below.
        tv.setPadding(pad, pad * 3 / 4, pad, pad * 3 / 4);
        return tv;
    }

    private NumberPicker addPicker(Context context, LinearLayout parent) {
        NumberPicker picker = new NumberPicker(context);
        // Stops the picker's inner text field from taking focus, so tapping a value does not bring
        // up a keyboard.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setOnValueChangedListener(this);
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /**
     * MODE_FROM_TODAY (1): no date before today; any other value: any date.
     */
    public void setDialogMode(int mode) {
        this.mode = mode;
        // Keeps the current pick under the new mode; in MODE_FROM_TODAY a pick before today moves
        // to today.
        applyRanges(selectedDate());
    }

    public void setDatePickListener(OnDatePickListener listener) {
        this.onDatePickListener = listener;
    }

    private Calendar selectedDate() {
        Calendar c = Calendar.getInstance();
        // clear() zeroes the time fields, so only the year, month and day set here count.
        c.clear();
        c.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        // Clamps the day to the month's length, so day 31 with month 2 of a non-leap year gives
        // day 28.
        c.set(Calendar.DAY_OF_MONTH, Math.min(dayPicker.getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return c;
    }

    /**
     * Sets each picker's range for the given date (moved to today if it lies before the minimum)
     * and shows that date.
     */
    private void applyRanges(Calendar date) {
        Calendar today = Calendar.getInstance();
        int thisYear = today.get(Calendar.YEAR);
        int year = date.get(Calendar.YEAR);
        int month = date.get(Calendar.MONTH) + 1;
        int day = date.get(Calendar.DAY_OF_MONTH);
        boolean fromToday = mode == MODE_FROM_TODAY;
        if (fromToday) {
            int tm = today.get(Calendar.MONTH) + 1;
            int td = today.get(Calendar.DAY_OF_MONTH);
            // Moves the date to today if it lies earlier: with today on day 10 of month 5, day 3
            // of month 5, or any day of month 4, in the same year is replaced by today.
            if (year < thisYear || year == thisYear && (month < tm || month == tm && day < td)) {
                year = thisYear;
                month = tm;
                day = td;
            }
        }
        // From today the years run from this year to ten ahead; otherwise from a hundred years
        // back to ten ahead.
        yearPicker.setMinValue(fromToday ? thisYear : thisYear - 100);
        yearPicker.setMaxValue(thisYear + 10);
        yearPicker.setValue(year);

        boolean firstYear = fromToday && year == thisYear;
        // Months before today's are blocked only while the current year is shown in
        // MODE_FROM_TODAY.
        monthPicker.setMinValue(firstYear ? today.get(Calendar.MONTH) + 1 : 1);
        monthPicker.setMaxValue(12);
        monthPicker.setValue(month);

        Calendar c = Calendar.getInstance();
        c.clear();
        // Uses the month the picker actually holds, so the month length below matches what is
        // shown; month 2 of a leap year gives 29 days.
        c.set(year, monthPicker.getValue() - 1, 1);
        boolean firstMonth = firstYear && monthPicker.getValue() == today.get(Calendar.MONTH) + 1;
        dayPicker.setMinValue(firstMonth ? today.get(Calendar.DAY_OF_MONTH) : 1);
        dayPicker.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
        dayPicker.setValue(Math.min(day, dayPicker.getMaxValue()));
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // A day change cannot alter any range, so only year and month changes recompute them.
        if (picker != dayPicker) {
            applyRanges(selectedDate());
        }
    }

    @Override
    public void onClick(View v) {
        // Either button closes the dialog; only the confirm button reports the date, and only when
        // a listener is set.
        if (v == okView && onDatePickListener != null) {
            onDatePickListener.onClick(String.valueOf(yearPicker.getValue()),
                    twoDigits(monthPicker.getValue()), twoDigits(dayPicker.getValue()));
        }
        dismiss();
    }
}
