/*
 * Date or date-and-time picker made of five NumberPickers feeding one Calendar. The constructor
 * sets the fixed ranges and two-digit formats and shows the current time with seconds and
 * milliseconds zeroed. showCalendar copies the Calendar into the pickers, setting the day range
 * before the day. onValueChange works the other way: it rebuilds the Calendar from every picker
 * and reports the result. Hidden hour and minute pickers still hold values, and those values go
 * into every reported time.
 */
package com.pelbenix.izijia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * Date or date-and-time picker made of number pickers (year, month, day, and hour and minute for
 * TYPE_PICK_TIME). Every change made by the user is reported with the picked time in
 * milliseconds; setTimeMillis and setViewType report nothing.
 */
public class PickTimeView extends LinearLayout implements NumberPicker.OnValueChangeListener {

    public static final int TYPE_PICK_DATE = 1;
    public static final int TYPE_PICK_TIME = 2;

    public interface onSelectedChangeListener {
        void onSelected(PickTimeView view, long timeMillis);
    }

    /**
     * Years offered on either side of both the picked year and the current year.
     */
    private static final int YEAR_RANGE = 10;

    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;
    /**
     * The picked time, kept to whole minutes; showCalendar reads it and onValueChange writes it.
     */
    private final Calendar calendar = Calendar.getInstance();
    private onSelectedChangeListener onSelectedChangeListener;

    public PickTimeView(Context context) {
        this(context, null);
    }

    public PickTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Added in this order, so they appear left to right as year, month, day, hour, minute.
        yearPicker = addPicker(context);
        monthPicker = addPicker(context);
        dayPicker = addPicker(context);
        hourPicker = addPicker(context);
        minutePicker = addPicker(context);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        // Pads single digits, so 5 shows as "05"; years are not formatted.
        NumberPicker.Formatter twoDigits = new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return value < 10 ? "0" + value : String.valueOf(value);
            }
        };
        monthPicker.setFormatter(twoDigits);
        dayPicker.setFormatter(twoDigits);
        hourPicker.setFormatter(twoDigits);
        minutePicker.setFormatter(twoDigits);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Date only by default; the hour and minute pickers exist either way.
        setViewType(TYPE_PICK_DATE);
        showCalendar();
    }

    private NumberPicker addPicker(Context context) {
        NumberPicker picker = new NumberPicker(context);
        // Blocks focus on the pickers' text fields, so they are changed only by scrolling.
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        picker.setOnValueChangedListener(this);
        // Width 0 with weight 1 splits the row evenly among the visible pickers, since GONE ones
        // take no space.
        LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        addView(picker, lp);
        return picker;
    }

    /**
     * TYPE_PICK_DATE shows year, month and day; TYPE_PICK_TIME adds hour and minute.
     */
    public void setViewType(int type) {
        // Any type other than TYPE_PICK_TIME hides hour and minute.
        int visibility = type == TYPE_PICK_TIME ? VISIBLE : GONE;
        hourPicker.setVisibility(visibility);
        minutePicker.setVisibility(visibility);
    }

    public void setTimeMillis(long timeMillis) {
        calendar.setTimeInMillis(timeMillis);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        showCalendar();
    }

    public void setOnSelectedChangeListener(onSelectedChangeListener listener) {
        this.onSelectedChangeListener = listener;
    }

    private void showCalendar() {
        int year = calendar.get(Calendar.YEAR);
        // For a current year N and a picked year N + 3, the range is N - 10 to N + 13, so both
        // years can be reached.
        yearPicker.setMinValue(Math.min(year, Calendar.getInstance().get(Calendar.YEAR)) - YEAR_RANGE);
        yearPicker.setMaxValue(Math.max(year, Calendar.getInstance().get(Calendar.YEAR)) + YEAR_RANGE);
        yearPicker.setValue(year);
        monthPicker.setValue(calendar.get(Calendar.MONTH) + 1);
        // The day range must follow the year and month before the day is set, so the day value
        // fits the month's days.
        updateDayRange();
        dayPicker.setValue(calendar.get(Calendar.DAY_OF_MONTH));
        hourPicker.setValue(calendar.get(Calendar.HOUR_OF_DAY));
        minutePicker.setValue(calendar.get(Calendar.MINUTE));
    }

    private void updateDayRange() {
        Calendar c = Calendar.getInstance();
        c.clear();
        // clear() removes the time fields, and day 1 gives a valid date for reading the month's
        // length: February of a leap year gives 29.
        c.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayPicker.setMinValue(1);
        dayPicker.setMaxValue(max);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Only year and month change the month's length; setMaxValue lowers a day above the new
        // maximum, so moving from day 31 to month 4 gives day 30 before the Calendar is rebuilt.
        if (picker == yearPicker || picker == monthPicker) {
            updateDayRange();
        }
        // Calendar months start at 0 while the picker shows 1 to 12.
        calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, dayPicker.getValue(),
                hourPicker.getValue(), minutePicker.getValue(), 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (onSelectedChangeListener != null) {
            onSelectedChangeListener.onSelected(this, calendar.getTimeInMillis());
        }
    }
}
