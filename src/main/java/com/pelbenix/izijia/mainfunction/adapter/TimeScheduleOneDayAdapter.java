/*
 * Lists the city names of one schedule day as swipeable rows, each with a delete action. setData
 * keeps the given list by reference. Tapping delete opens a centered confirm dialog. Confirming
 * passes the city name to the delCityListener set through setDelCityListener, which must be set
 * before any confirm, and either button dismisses the dialog. The adapter itself never removes the
 * city from its list; that is left to the listener and a later refresh.
 */
package com.pelbenix.izijia.mainfunction.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.mainfunction.view.SwipeListLayout;

import java.util.ArrayList;
import java.util.List;

public class TimeScheduleOneDayAdapter extends BaseAdapter {
    private List<String> beans = new ArrayList<>();

    private Activity activity;

    /**
     * Receives confirmed deletions; null until setDelCityListener is called.
     */
    private delCityListener delCityListener;


    public TimeScheduleOneDayAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setData(List<String> beans) {
        this.beans = beans;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(activity, R.layout.item_time_schedule_one_day_layout, null);
            viewHolder.city = (TextView) view.findViewById(R.id.item_one_day_city_id);
            viewHolder.swipeListLayout = (SwipeListLayout) view.findViewById(R.id.sll_main);
            viewHolder.swipeListLayout.setOnSwipeStatusListener(new MyOnSlipStatusListener(viewHolder.swipeListLayout));
            viewHolder.deleteCity = (LinearLayout) view.findViewById(R.id.delete_city_id);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The delete listener is replaced on each bind and captures this name, so a recycled row
        // deletes the city it currently shows.
        final String bean = beans.get(i);
        viewHolder.city.setText(bean);

        viewHolder.deleteCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showdeleteCityDialog(activity, bean);

            }
        });


        return view;
    }

    public class ViewHolder {
        TextView city;

        SwipeListLayout swipeListLayout;
        LinearLayout deleteCity;
    }


    /**
     * All swipe callbacks have empty bodies, so opening or closing a row triggers nothing in this
     * adapter.
     */
    class MyOnSlipStatusListener implements SwipeListLayout.OnSwipeStatusListener {

        private SwipeListLayout slipListLayout;

        public MyOnSlipStatusListener(SwipeListLayout slipListLayout) {
            this.slipListLayout = slipListLayout;
        }

        @Override
        public void onStatusChanged(SwipeListLayout.Status status) {

        }

        @Override
        public void onStartCloseAnimation() {


        }

        @Override
        public void onStartOpenAnimation() {

        }

    }

    /**
     * Builds a fresh dialog from its own layout on each tap; the context passed in is the
     * adapter's activity.
     */
    private void showdeleteCityDialog(Context context, final String city) {
        final Dialog dialog = new Dialog(context, R.style.popToCenterDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_time_schedule_day_city_delete_layout, null);
        //声明并初始化 弹窗布局的控件
        TextView mTxtCancel = (TextView) view.findViewById(R.id.cancel_text);
        //设置弹窗控件的相关监听事件
        mTxtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //解散弹窗
                dialog.dismiss();
            }
        });

        TextView mTxtCall = (TextView) view.findViewById(R.id.sure_text);
        mTxtCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the name is passed, so two rows with the same city name cannot be told
                // apart by the listener.
                delCityListener.delCitys(city);

                //解散弹窗
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    public void setDelCityListener(TimeScheduleOneDayAdapter.delCityListener delCityListener) {
        this.delCityListener = delCityListener;
    }

    public interface delCityListener {
        void delCitys(String name);
    }
}
