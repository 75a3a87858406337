/*
 * Builds a date dialog entirely in code through Builder. The setters fill a private Params, and
 * create() lays out a title, three NumberPicker wheels and two buttons. The wheels are kept in
 * Params so updateMonth and updateDay can cap the month and day ranges from the current year and
 * month. Value listeners on the year and month wheels rerun these updates, so each change keeps
 * the shown date valid and no later than the maximum. The result listener is read from Params only
 * when a button is tapped.
 */
package com.pelbenix.izijia.microdrive.view.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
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
 * 日期选择: a dialog with a year, a month and a day wheel. The selection is given as zero-based
 * indices (year index 2017 is the year 2018, month index 0 is January); the maximum is a date
 * (no later day can be picked). 确定 reports {year, month, day} and {month, day}.
 */
public class DatePickerOneLoopDialog extends Dialog {

    /**
     * Number of years the year wheel reaches back from the maximum year.
     */
    private static final int YEAR_SPAN = 100;

    public DatePickerOneLoopDialog(Context context) {
        super(context);
    }

    public interface OnDateSelectedListener {
        void onDateSelected(int[] selYearMonth, int[] selMonthDay);

        void onCancel();
    }

    /**
     * Shared between the Builder and the listeners created in create(). -1 in a select field means
     * today's value is used.
     */
    private static final class Params {
        private int selectYear = -1;
        private int selectMonth = -1;
        private int selectDay = -1;
        private int maxYear;
        /**
         * maxMonth applies only within the maximum year, and maxDay only within the maximum month
         * of that year.
         */
        private int maxMonth = 12;
        private int maxDay = 31;
        private NumberPicker yearPicker;
        private NumberPicker monthPicker;
        private NumberPicker dayPicker;
        private OnDateSelectedListener listener;
    }

    public static class Builder {
        private final Context context;
        private final Params params = new Params();

        public Builder(Context context) {
            this.context = context;
            // By default the maximum is 100 years ahead, so the wheel runs from the current year
            // to 100 years later.
            params.maxYear = Calendar.getInstance().get(Calendar.YEAR) + YEAR_SPAN;
        }

        public Builder setSelectYear(int year) {
            params.selectYear = year;
            return this;
        }

        public Builder setSelectMonth(int month) {
            params.selectMonth = month;
            return this;
        }

        public Builder setSelectDay(int day) {
            params.selectDay = day;
            return this;
        }

        public Builder setMaxYear(int maxYear) {
            params.maxYear = maxYear;
            return this;
        }

        public Builder setMaxMonth(int maxMonth) {
            params.maxMonth = maxMonth;
            return this;
        }

        public Builder setMaxDay(int maxDay) {
            params.maxDay = maxDay;
            return this;
        }

        /** May be set after create(); it is read when a button is tapped. */
        public void setOnDateSelectedListener(OnDateSelectedListener listener) {
            params.listener = listener;
        }

        public DatePickerOneLoopDialog create() {
            final DatePickerOneLoopDialog dialog = new DatePickerOneLoopDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);

            TextView title = text("选择日期", 0xFF333333);
            root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

            LinearLayout wheels = new LinearLayout(context);
            wheels.setOrientation(LinearLayout.HORIZONTAL);
            wheels.setGravity(Gravity.CENTER);
            params.yearPicker = new NumberPicker(context);
            params.monthPicker = new NumberPicker(context);
            params.dayPicker = new NumberPicker(context);
            NumberPicker[] pickers = {params.yearPicker, params.monthPicker, params.dayPicker};
            for (NumberPicker picker : pickers) {
                // Blocks focus on each wheel's inner text field, so values change only by
                // scrolling and no keyboard appears.
                picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                picker.setWrapSelectorWheel(false);
                wheels.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            Calendar today = Calendar.getInstance();
            // Stored selections sit one below the wheel values, so setSelectMonth(0) shows month
            // 1. Unset fields fall back to today.
            int year = params.selectYear >= 0 ? params.selectYear + 1 : today.get(Calendar.YEAR);
            int month = params.selectMonth >= 0 ? params.selectMonth + 1 : today.get(Calendar.MONTH) + 1;
            int day = params.selectDay >= 0 ? params.selectDay + 1 : today.get(Calendar.DAY_OF_MONTH);
            params.yearPicker.setMinValue(params.maxYear - YEAR_SPAN);
            params.yearPicker.setMaxValue(params.maxYear);
            // The year is clamped into [maxYear − 100, maxYear] before month and day are limited,
            // since both updates read the year wheel.
            params.yearPicker.setValue(Math.max(params.maxYear - YEAR_SPAN, Math.min(year, params.maxYear)));
            params.monthPicker.setMinValue(1);
            params.dayPicker.setMinValue(1);
            // The month is set before the day because updateDay reads the month wheel to find the
            // month's length.
            updateMonth(month);
            updateDay(day);
            params.yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // A year change can alter the month cap in the maximum year and the length of
                    // February. Both are rechecked, keeping the current values wherever they are
                    // still in range.
                    updateMonth(params.monthPicker.getValue());
                    updateDay(params.dayPicker.getValue());
                }
            });
            params.monthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    updateDay(params.dayPicker.getValue());
                }
            });

            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            TextView cancel = text("取消", 0xFF999999);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dismiss() does not fire the dialog's OnCancelListener, so onCancel is
                    // reported once here. A back press or outside touch reports it through the
                    // cancel listener below instead.
                    dialog.dismiss();
                    if (params.listener != null) {
                        params.listener.onCancel();
                    }
                }
            });
            TextView ok = text("确定", 0xFF55BBD9);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (params.listener != null) {
                        int y = params.yearPicker.getValue();
                        int m = params.monthPicker.getValue();
                        int d = params.dayPicker.getValue();
                        // These are the wheel values as shown: the year, a month from 1 to 12 and
                        // the day. The second array repeats the month and day.
                        params.listener.onDateSelected(new int[]{y, m, d}, new int[]{m, d});
                    }
                }
            });
            buttons.addView(cancel, new LinearLayout.LayoutParams(0, dp(48), 1));
            buttons.addView(ok, new LinearLayout.LayoutParams(0, dp(48), 1));
            root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            dialog.setContentView(root);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    if (params.listener != null) {
                        params.listener.onCancel();
                    }
                }
            });
            return dialog;
        }

        /** Months run to 12, or to the maximum month in the maximum year. */
        private void updateMonth(int month) {
            // Example: with maxMonth 6 and the year wheel on maxYear, months run 1–6 and a current
            // month of 9 becomes 6.
            int max = params.yearPicker.getValue() == params.maxYear ? params.maxMonth : 12;
            params.monthPicker.setMaxValue(max);
            params.monthPicker.setValue(Math.max(1, Math.min(month, max)));
        }

        /** Days run to the month's length, or to the maximum day in the maximum month. */
        private void updateDay(int day) {
            Calendar calendar = Calendar.getInstance();
            // Cleared so no leftover time fields affect the date. Using day 1 keeps set() from
            // rolling over into the next month.
            calendar.clear();
            calendar.set(params.yearPicker.getValue(), params.monthPicker.getValue() - 1, 1);
            // Length of the shown month, from 28 to 31, such as 29 for February in a leap year.
            int max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            if (params.yearPicker.getValue() == params.maxYear && params.monthPicker.getValue() == params.maxMonth) {
                max = Math.min(max, params.maxDay);
            }
            params.dayPicker.setMaxValue(max);
            // The kept day is clamped to the new length, so 31 becomes 30 when switching to April.
            params.dayPicker.setValue(Math.max(1, Math.min(day, max)));
        }

        private TextView text(String text, int color) {
            TextView view = new TextView(context);
            view.setText(text);
            view.setTextColor(color);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            view.setGravity(Gravity.CENTER);
            return view;
        }

        /**
         * Converts dp to whole pixels, dropping any fraction.
         */
        private int dp(int value) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                    context.getResources().getDisplayMetrics());
        }
    }
}
