/*
 * Feeds rows of BespokeVo items to a draggable list, showing each item's name and a fixed spot
 * icon. Tapping a row's selector image removes that row, adds the item's spot id to a
 * comma-separated deleteIds string and stops any drag in progress. It then posts a refresh event
 * to the screen named by the static EBS field.
 */
package com.pelbenix.izijia.adapter;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.line.LineEditActivity;
import com.pelbenix.izijia.activity.mystyle.EditLineActivity;
import com.pelbenix.izijia.mainfunction.TimeMade.TimeScheduleDaySpotMapActivity;
import com.pelbenix.izijia.view.DragListView2;
import com.pelbenix.izijia.vo.BespokeVo;
import com.pelbenix.izijia.yhm.CustomMadeactivity.NormalEditLineActivity;
import com.froyo.commonjar.activity.BaseActivity;
import com.froyo.commonjar.adapter.SimpleAdapter;
import com.froyo.commonjar.utils.Utils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class BespokeEditAdapter3 extends SimpleAdapter<BespokeVo> {
    /**
     * Static, so one value is shared by every instance; it picks which screen's event is posted.
     * The default value matches none of the checked names, so no event is posted until a screen
     * sets it.
     */
    public static String EBS = "EventBus";
    private DragListView2 listView;
    /**
     * Comma-separated ids of removed items. Example: removing items 12 and then 34 gives "12,34".
     */
    private String deleteIds = "";

    public BespokeEditAdapter3(List<BespokeVo> data, BaseActivity activity,
                               int layoutId, DragListView2 listView) {
        super(data, activity, layoutId, ViewHolder.class, R.id.class);
        this.listView = listView;
    }

    @Override
    public void doExtra(View convertView, final BespokeVo item,
                        final int position) {
        ViewHolder h = (ViewHolder) holder;
        h.iv_type.setImageResource(R.drawable.go_spot);
        h.cb_selected.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The first id is stored without a leading comma, so the string never starts with
                // one.
                if (Utils.isEmpty(deleteIds)) {
                    deleteIds = item.getSoptid();
                } else {
                    deleteIds += "," + item.getSoptid();
                }
                // Uses the position captured when the row was bound.
                removeByPos(position);
                listView.stopDrag();
                // The names are distinct, so at most one event is posted per tap.
                if (EBS.equals("EditLineActivity")) {
                    EventBus.getDefault().post(new EditLineActivity.GetAddViewPointsEvent());
                }
                if (EBS.equals("LineEditActivity")) {
                    EventBus.getDefault().post(new LineEditActivity.GetAddViewPointsEvent());
                }
                if (EBS.equals("NormalEditLineActivity")) {
                    EventBus.getDefault().post(new NormalEditLineActivity.GetAddViewPointsEvent());
                }
                if (EBS.equals("TimeScheduleDaySpotMapActivity")) {
                    Log.e("TimeSDaySpotMapActivity", " BespokeEditAdapter3 yhm");

                    EventBus.getDefault().post(new TimeScheduleDaySpotMapActivity.GetAddViewPointsEvent());
                }


            }
        });
        h.tv_title.setText(item.getName());
    }

    public static class ViewHolder {
        ImageView iv_yidong;
        ImageView cb_selected;
        RelativeLayout rl_item;
        ImageView iv_type;
        TextView tv_title;

    }

    /**
     * Returns an empty string if nothing was removed; the value is never reset by this adapter.
     */
    public String getDeleteIds() {
        return deleteIds;
    }
}
