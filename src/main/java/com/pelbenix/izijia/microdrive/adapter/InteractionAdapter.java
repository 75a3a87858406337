/*
 * Turns notification messages into list rows, where the category id picks the heading text, the
 * icon and what tapping the content does. For the like, comment and question categories, the
 * content is built as HTML with the quoted content underlined and tinted. Tapping it opens a
 * detail screen chosen by the message's pid, passing its find_id as "itemId". Each listed branch
 * sets its own click listener or clears it, because holders are reused and a listener left from an
 * earlier message would otherwise fire for this one.
 */
package com.pelbenix.izijia.microdrive.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.microdrive.avtivities.ActivitiesDetailActivity;
import com.pelbenix.izijia.microdrive.base.ListBaseAdapter;
import com.pelbenix.izijia.microdrive.bean.MessageBO;
import com.pelbenix.izijia.microdrive.questans.QuestionDetailActivity;
import com.pelbenix.izijia.microdrive.travelnotes.TravelNoteDetailActivity;

public class InteractionAdapter extends ListBaseAdapter<MessageBO> {

    /**
     * Used to load the icons and to start the detail activities when content is tapped.
     */
    private Context context;

    public InteractionAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = getLayoutInflater(parent.getContext()).inflate(R.layout.item_interaction_message_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MessageBO messageBO = getItem(position);
       final ViewHolder viewHolder = (ViewHolder) holder;
        // Plain content is set first; the categories below that build HTML replace it.
        viewHolder.contentText.setText(messageBO.getContent());
        // Category "3" is a follow notice with nothing to open, so any listener from a previous
        // binding is removed.
        if ("3".equals(messageBO.getCatid())) {
            viewHolder.title.setText("关注通知");
            viewHolder.imageView.setBackground(context.getResources().getDrawable(R.drawable.notification_add_fans));
            viewHolder.contentText.setOnClickListener(null);
        } else if ("1".equals(messageBO.getCatid())) {
            viewHolder.title.setText("点赞通知");
            viewHolder.imageView.setBackground(context.getResources().getDrawable(R.drawable.mirco_tour_map_dian_zan));
            // With title "A" and content "B", the parsed text shows A followed by "B" in quotes,
            // underlined and colored #55bbd9.
            String tempStr = messageBO.getTitle() + "<font color='#55bbd9'><u>\"" + messageBO.getContent() + "\"</u> </font>";
            Spanned result;
            // From Android N the one-argument fromHtml is deprecated; FROM_HTML_MODE_LEGACY keeps
            // the same parsing as the older call.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                result = Html.fromHtml(tempStr,Html.FROM_HTML_MODE_LEGACY);
            } else {
                result = Html.fromHtml(tempStr);
            }
            // Only pid "1" and "2" keep the styled text; any other pid shows the same words
            // without markup, as the title plus the quoted content.
            if ("1".equals(messageBO.getPid())) {
                viewHolder.contentText.setText(result);
            } else if ("2".equals(messageBO.getPid())) {
                viewHolder.contentText.setText(result);
            } else {
                viewHolder.contentText.setText(messageBO.getTitle() + "\"" + messageBO.getContent() + "\"");
            }
            // The listener uses the messageBO captured at bind time, so it acts on this row's
            // message.
            viewHolder.contentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // pid "1" opens a travel note with viewDetail "2", and pid "2" opens an
                    // activity with viewDetail "1"; other pids do nothing on tap in this category.
                    if ("1".equals(messageBO.getPid())) {
                        Intent intent = new Intent(context, TravelNoteDetailActivity.class);
                        intent.putExtra("itemId", messageBO.getFind_id());
                        intent.putExtra("viewDetail", "2");
                        context.startActivity(intent);
                    } else if ("2".equals(messageBO.getPid())) {
                        Intent intent = new Intent(context, ActivitiesDetailActivity.class);
                        intent.putExtra("itemId", messageBO.getFind_id());
                        intent.putExtra("viewDetail", "1");
                        context.startActivity(intent);
                    }
                }
            });


        } else if ("2".equals(messageBO.getCatid())) {
            viewHolder.title.setText("评论通知");
            viewHolder.imageView.setBackground(context.getResources().getDrawable(R.drawable.notification_ping_lun));
            String tempStr = messageBO.getTitle() + "<font color='#55bbd9'><u>\"" + messageBO.getContent() + "\"</u> </font>";
            Spanned result;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                result = Html.fromHtml(tempStr,Html.FROM_HTML_MODE_LEGACY);
            } else {
                result = Html.fromHtml(tempStr);
            }
            viewHolder.contentText.setText(result);

            // The styled text just set is kept for pid "1" or "2" and replaced by the plain form
            // for any other pid.
            String pid = messageBO.getPid();
            if ("1".equals(pid)) {
                viewHolder.contentText.setText(result);
            } else if ("2".equals(pid)) {
                viewHolder.contentText.setText(result);
            } else {
                viewHolder.contentText.setText(messageBO.getTitle() + "\"" + messageBO.getContent() + "\"");
            }

            viewHolder.contentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("1".equals(messageBO.getPid())) {
                        Intent intent = new Intent(context, TravelNoteDetailActivity.class);
                        intent.putExtra("itemId", messageBO.getFind_id());
                        intent.putExtra("viewDetail", "2");
                        context.startActivity(intent);
                    } else if ("2".equals(messageBO.getPid())) {
                        Intent intent = new Intent(context, ActivitiesDetailActivity.class);
                        intent.putExtra("itemId", messageBO.getFind_id());
                        intent.putExtra("viewDetail", "1");
                        context.startActivity(intent);
                    } else if ("4".equals(messageBO.getPid())) {
                        Intent intent = new Intent(context, QuestionDetailActivity.class);
                        intent.putExtra("itemId", messageBO.getFind_id());
                        context.startActivity(intent);
                    }
                }
            });

        } else if ("4".equals(messageBO.getCatid())) {
            viewHolder.title.setText("问答通知");
            viewHolder.imageView.setBackground(context.getResources().getDrawable(R.drawable.notification_wen_da));

            String tempStr = messageBO.getTitle() + "<font color='#55bbd9'><u>\"" + messageBO.getContent() + "\"</u> </font>";
            Spanned result;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                result = Html.fromHtml(tempStr,Html.FROM_HTML_MODE_LEGACY);
            } else {
                result = Html.fromHtml(tempStr);
            }
            viewHolder.contentText.setText(result);

            viewHolder.contentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("1".equals(messageBO.getPid())) {
                        Intent intent = new Intent(context, TravelNoteDetailActivity.class);
                        intent.putExtra("itemId", messageBO.getFind_id());
                        intent.putExtra("viewDetail", "2");
                        context.startActivity(intent);
                    } else if ("2".equals(messageBO.getPid())) {
                        Intent intent = new Intent(context, ActivitiesDetailActivity.class);
                        intent.putExtra("itemId", messageBO.getFind_id());
                        intent.putExtra("viewDetail", "1");
                        context.startActivity(intent);
                    } else if ("4".equals(messageBO.getPid())) {
                        Intent intent = new Intent(context, QuestionDetailActivity.class);
                        intent.putExtra("itemId", messageBO.getFind_id());
                        context.startActivity(intent);
                    }
                }
            });
        }
    }


    /**
     * Holds the heading, icon and content views, looked up once per inflated row.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView imageView;
        TextView contentText;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title_id);
            imageView = itemView.findViewById(R.id.iamge_view_id);
            contentText = itemView.findViewById(R.id.content_text_id);
        }
    }
}
