/*
 * Shows each group of tags as one list row: the group's title comes from its first tag, and its
 * tags appear as radio buttons laid out five to a horizontal row. setType stores a cleaned name,
 * and initHotTab compares each tag name with it to choose the selected style. So setType must be
 * called before rows are bound, or be followed by a refresh, to take effect. Clicking a button
 * does not change the adapter; it posts the tag text on RxBus under "TAG_SELECT" for whatever
 * listens there.
 */
package com.pelbenix.izijia.microdrive.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.microdrive.base.ListBaseAdapter;
import com.pelbenix.izijia.microdrive.bean.TagBO;
import com.pelbenix.izijia.microdrive.utils.RxBus;
import com.pelbenix.izijia.view.XCFlowLayout;

import java.util.List;

public class GroupTagAdapter extends ListBaseAdapter<List<TagBO>> {

    /**
     * Used to build the row layouts and inflate each tag button, and passed to initHotTab for
     * colors and drawables.
     */
    private Context context;

    /**
     * Name that a tag must equal to be drawn selected; starts as the empty string.
     */
    private String type = "";

    public GroupTagAdapter(Context context) {
        this.context = context;
    }

    public void setType(String type) {
        // Every underscore is stripped, so "a_b_c" becomes "abc"; a value without any underscore
        // resets the field to the empty string instead of being kept.
        if (type.contains("_")) {
            this.type = type.replace("_", "");
        } else {
            this.type = "";
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = getLayoutInflater(parent.getContext()).inflate(R.layout.item_micro_group_tag_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        List<TagBO> tagBOs = getItem(position);
        // An empty group leaves the title text untouched but still goes through initHotTab, which
        // clears the tag container.
        if (tagBOs.size() > 0) {
            viewHolder.textView.setText(tagBOs.get(0).getTitle());
        }
        initHotTab(tagBOs,viewHolder.xcFlowLayout,context,viewHolder.tagLayout);
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        LinearLayout tagLayout;
        XCFlowLayout xcFlowLayout;

        ViewHolder(View itemView) {
            super(itemView);
            xcFlowLayout = itemView.findViewById(R.id.group_tag_recycle);
            textView = itemView.findViewById(R.id.title_id);
            tagLayout = itemView.findViewById(R.id.group_tag_layout);
        }
    }

    // Lays the tags out as rows of radio buttons; the tag matching the current type is highlighted
    private void initHotTab(List<TagBO> tag, XCFlowLayout GBTABFlowLayout, Context activity, LinearLayout ll_intent_list) {
        // Bound holders are reused, so the previous group's rows are removed before new ones are
        // added.
        ll_intent_list.removeAllViews();
        ll_intent_list.setGravity(Gravity.LEFT);

        // This row is added before the loop, but the loop opens its own row at the first tag, so
        // buttons go only into rows created inside the loop.
        LinearLayout ll = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ll.setLayoutParams(params);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setHorizontalGravity(Gravity.LEFT);
        ll_intent_list.addView(ll);
        int size = tag.size();
        // i counts from 1, and a new row opens at i == 1 and after every 5 tags. Rows
        // therefore hold tags 1–5, then 6–10, then 11–15, and so on.
        for (int i = 1; i <= size; i++) {
            final TagBO menu = tag.get(i - 1);
            if ((i - 1) % 5 == 0) {
                ll = new LinearLayout(context);
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                ll.setLayoutParams(p);
                ll.setOrientation(LinearLayout.HORIZONTAL);
                ll_intent_list.addView(ll);
            }
            // Inflated with no parent, so the layout's root params are not applied; lp1 below
            // supplies a wrap-content size instead.
            View view = LayoutInflater.from(context).inflate(R.layout.item_micro_issue_tour_add_tag_layout, null);
            RadioButton rb_value = view.findViewById(R.id.rb_value);
            String description = menu.getName();
            rb_value.setText(description);
            // The full name is compared, before any shortening, against the cleaned type from
            // setType.
            if (description.equals(type)) {
                rb_value.setTextColor(activity.getResources().getColor(R.color.base_color));
                rb_value.setBackground(activity.getResources().getDrawable(R.drawable.shape_micro_tag_select));
            } else {
                rb_value.setBackground(activity.getResources().getDrawable(R.drawable.shape_micro_tag_normal));
                rb_value.setTextColor(Color.DKGRAY);
            }

            // Names longer than 6 characters become their first 6 plus "..."; for example
            // "ABCDEFG" gives "ABCDEF...". The button still shows the full name, and only the tag
            // posted on click is shortened.
            if (!TextUtils.isEmpty(description) && description.length() > 6) {
                description = description.substring(0, 6)+"...";
            }
            // The view's tag carries the text that onClick reads back and posts.
            rb_value.setTag(description);
            rb_value.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tag = (String) v.getTag();
                    RxBus.getInstance().post("TAG_SELECT", tag);

                }
            });

            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Weight 1 gives each button in a row an equal share of any spare width.
            lp1.weight = 1;
            if (ll != null) {
                ll.addView(view, lp1);
            }
        }

    }

}
