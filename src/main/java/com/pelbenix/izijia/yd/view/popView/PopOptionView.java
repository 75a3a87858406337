/*
 * Fetches filter groups for camps and shows them as a dropdown below a filter-bar tab, each group
 * as a title followed by rows of four equal-width chips. setData() requests OPTION_URL; on a
 * parsed reply it replaces groups and calls show(). show() rebuilds the whole popup and a fresh
 * selected array with one entry per group. Chip clicks toggle the single selection within a group,
 * and the reset button clears every group. The confirm button dismisses the popup and passes the
 * selections, in group order, to the subclass's ok().
 */
package com.pelbenix.izijia.yd.view.popView;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.dfy.util.CustomToast;
import com.pelbenix.izijia.yd.entity.Option;
import com.pelbenix.izijia.yd.entity.options;
import com.pelbenix.izijia.yd.view.YdFilterView;
import com.wangxiaobao.realty.wxbnet.OkHttpManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 营地“筛选”弹窗：从服务端取筛选分组（每组若干选项），显示在筛选条下方，每组单选，
 * 确定时按分组顺序把选中的 brand_id（未选为 ""）交给 ok()
 */
public abstract class PopOptionView {
    private static final String TAG = "PopOptionView";
    public static final String OPTION_URL = "http://api.camp-stores.example/camp/api/stores_option.php";
    private static final int COLOR_SELECTED = Color.parseColor("#50BBDB");
    private static final int COLOR_NORMAL = Color.parseColor("#F2F2F2");
    private static final int COLUMNS = 4;

    private Activity activity;
    private YdFilterView anchor;
    private PopupWindow popupWindow;
    /**
     * Replaced on each successful fetch; its order fixes the order of the ids handed to ok().
     */
    private List<Option.Data> groups = new ArrayList<>();
    /**
     * One brand_id per group, or "" when nothing is chosen; rebuilt by every show() call.
     */
    private String[] selected;

    public PopOptionView(Activity activity, YdFilterView anchor) {
        this.activity = activity;
        this.anchor = anchor;
    }

    /**
     * 点“确定”时调用，ids 与分组一一对应
     */
    public abstract void ok(List<String> ids);

    /**
     * 取筛选项并弹出
     */
    public void setData() {
        OkHttpManager.get(OPTION_URL, new OkHttpManager.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                try {
                    // Parsing errors and errors thrown while building the popup land in the same
                    // catch, and both show the load-failure toast.
                    Option option = new Gson().fromJson(response.toString(), Option.class);
                    groups.clear();
                    if (option != null && option.data != null) {
                        groups.addAll(option.data);
                    }
                    show();
                } catch (Exception e) {
                    Log.e(TAG, "onSuccess: ", e);
                    CustomToast.showToast("筛选条件加载失败");
                }
            }

            @Override
            public void onFailure(String msg) {
                CustomToast.showToast("筛选条件加载失败");
            }
        }, "");
    }

    private void show() {
        // A reply can arrive after the screen has started closing; in that case no popup is shown.
        if (activity.isFinishing()) {
            return;
        }
        View contentView = LayoutInflater.from(activity).inflate(R.layout.yd_pop_option, null);
        LinearLayout container = (LinearLayout) contentView.findViewById(R.id.pop_option_content);
        selected = new String[groups.size()];
        final List<List<TextView>> chips = new ArrayList<>();
        for (int g = 0; g < groups.size(); g++) {
            selected[g] = "";
            Option.Data group = groups.get(g);
            TextView title = new TextView(activity);
            title.setText(group.name);
            title.setTextColor(Color.parseColor("#333333"));
            title.setTextSize(14);
            title.setPadding(20, 20, 20, 10);
            container.addView(title);
            List<TextView> groupChips = new ArrayList<>();
            chips.add(groupChips);
            LinearLayout row = null;
            // A group without an option list gets only its title.
            List<options> items = group.option == null ? new ArrayList<options>() : group.option;
            for (int i = 0; i < items.size(); i++) {
                // A new row starts every COLUMNS chips: items 0-3 go to the first row and items
                // 4-7 to the second.
                if (i % COLUMNS == 0) {
                    row = new LinearLayout(activity);
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    row.setPadding(10, 0, 10, 0);
                    container.addView(row);
                }
                final options item = items.get(i);
                final int groupIndex = g;
                final TextView chip = new TextView(activity);
                chip.setText(item.brand_name);
                chip.setTextSize(13);
                chip.setGravity(Gravity.CENTER);
                chip.setSingleLine(true);
                chip.setPadding(6, 16, 6, 16);
                chip.setBackgroundColor(COLOR_NORMAL);
                chip.setTextColor(Color.parseColor("#333333"));
                // Zero width with weight 1 gives every chip in a row an equal share of the width.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                lp.setMargins(10, 10, 10, 10);
                row.addView(chip, lp);
                groupChips.add(chip);
                chip.setTag(item.brand_id);
                chip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String id = item.brand_id == null ? "" : item.brand_id;
                        // Clicking the chip already chosen clears the group to "", and clicking
                        // another chip replaces the choice. A chip whose brand_id is null never
                        // appears selected, because its id is the empty string.
                        selected[groupIndex] = id.equals(selected[groupIndex]) ? "" : id;
                        for (TextView other : chips.get(groupIndex)) {
                            // Every chip in the group is repainted and only the clicked one is
                            // highlighted, so at most one chip per group shows as selected.
                            boolean on = other == chip && !selected[groupIndex].isEmpty();
                            other.setBackgroundColor(on ? COLOR_SELECTED : COLOR_NORMAL);
                            other.setTextColor(on ? Color.WHITE : Color.parseColor("#333333"));
                        }
                    }
                });
            }
            if (row != null) {
                // Pads the last row with invisible fillers so its chips match the widths of full
                // rows. 6 items leave 6 % 4 = 2, so fillers are added at i = 2 and 3; 8 items
                // leave 0 and the loop does not run.
                for (int i = items.size() % COLUMNS; i > 0 && i < COLUMNS; i++) {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, 1, 1);
                    lp.setMargins(10, 10, 10, 10);
                    row.addView(new View(activity), lp);
                }
            }
        }
        contentView.findViewById(R.id.pop_option_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the selections and colours but leaves the popup open.
                for (int g = 0; g < chips.size(); g++) {
                    selected[g] = "";
                    for (TextView chip : chips.get(g)) {
                        chip.setBackgroundColor(COLOR_NORMAL);
                        chip.setTextColor(Color.parseColor("#333333"));
                    }
                }
            }
        });
        contentView.findViewById(R.id.pop_option_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ids is a new list built from selected, one entry per group, including "" for
                // groups with nothing chosen.
                List<String> ids = new ArrayList<>();
                for (String id : selected) {
                    ids.add(id);
                }
                popupWindow.dismiss();
                ok(ids);
            }
        });
        // The popup is focusable and has a background and outside touch enabled, so a touch
        // outside closes it without running ok().
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(anchor);
    }
}
