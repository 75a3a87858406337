/*
 * Drop-down TextView for choosing a trip day. setData copies the titles into the view's own list
 * and shows the first one. A tap opens a ListPopupWindow anchored below the view, built on first
 * use and reused afterwards. Picking an item closes the popup, shows that title and passes its
 * index to the listener. The title shown and the popup's adapter both read the same list, so they
 * stay in step after each setData.
 */
package com.pelbenix.izijia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Drop-down for the day of a trip: shows the chosen title ("全部", "第一天", ...) and, when
 * tapped, a list of all titles. Choosing one shows it and calls onChooseDay with its index.
 */
public class ChooseTripSpinerView extends TextView implements View.OnClickListener {

    public interface OnChooseTripDayListener {
        void onChooseDay(int day);
    }

    /**
     * Owned copy of the titles; later changes to the caller's list show only after another
     * setData, and each popup adapter wraps this list.
     */
    private final ArrayList<String> data = new ArrayList<String>();
    private OnChooseTripDayListener onChooseTripDayListener;
    private ListPopupWindow popup;

    public ChooseTripSpinerView(Context context) {
        this(context, null);
    }

    public ChooseTripSpinerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        // 8dp sideways and 4dp top and bottom; on a density-2 screen pad is 16px and the vertical
        // padding 8px.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                context.getResources().getDisplayMetrics());
        setPadding(pad, pad / 2, pad, pad / 2);
        setOnClickListener(this);
    }

    /**
     * The titles to choose from; the first one is shown.
     */
    public void setData(ArrayList<String> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        // With an empty list this shows "", because index 0 is not below size 0.
        showTitle(0);
    }

    public void setOnChooseTripDayListener(OnChooseTripDayListener onChooseTripDayListener) {
        this.onChooseTripDayListener = onChooseTripDayListener;
    }

    private void showTitle(int index) {
        // An index past the list gives empty text rather than an exception.
        setText(index < data.size() ? data.get(index) + " ▼" : "");
    }

    @Override
    public void onClick(View v) {
        // Nothing to choose from, so no popup is opened.
        if (data.isEmpty()) {
            return;
        }
        // The popup and its click listener are made once; the adapter, anchor and width are set
        // again on every tap so they follow the current data and view size.
        if (popup == null) {
            popup = new ListPopupWindow(getContext());
            popup.setModal(true);
            popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    popup.dismiss();
                    showTitle(position);
                    if (onChooseTripDayListener != null) {
                        // position is the index in data, so 0 is the first title.
                        onChooseTripDayListener.onChooseDay(position);
                    }
                }
            });
        }
        popup.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, data));
        popup.setAnchorView(this);
        // At least 120dp wide: a view 80dp wide still gets a 120dp popup, and a wider view gets
        // its own width.
        popup.setWidth(Math.max(getWidth(), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120,
                getResources().getDisplayMetrics())));
        popup.show();
    }
}
