/*
 * Builds the editable block list of a travel note, drawing each TravelNoteContentBO row as a text
 * block, an image block, a single "add" button or a pair of add-text and add-image options, chosen
 * by its type string "0" to "3". Taps pass the row's position on to other screens: text rows and
 * add-text open IssueTravelEditActivity, image rows and add-image open
 * IssueTravelChooseImageActivity, and a long press on text or image opens IssueTravelDeleteDialog
 * with that position. Before the chooser opens, the shared static PostEditActivity.showCamera is
 * set to false. The adapter only reads its items and changes no list data itself.
 */
package com.pelbenix.izijia.microdrive.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.MainActivity;
import com.pelbenix.izijia.activity.PostEditActivity;
import com.pelbenix.izijia.ioc.L;
import com.pelbenix.izijia.microdrive.base.ListBaseAdapter;
import com.pelbenix.izijia.microdrive.bean.TravelNoteContentBO;
import com.pelbenix.izijia.microdrive.travelnotes.IssueTravelChooseImageActivity;
import com.pelbenix.izijia.microdrive.travelnotes.IssueTravelEditActivity;
import com.pelbenix.izijia.microdrive.view.IssueTravelDeleteDialog;

import java.io.File;
import java.util.ArrayList;

public class IssueTravelNoteAdapter extends ListBaseAdapter<TravelNoteContentBO> {
    /**
     * The context given to the constructor, not the parent's, is the one used to start screens,
     * load images and build dialogs; startActivity is called here with no new-task flag, so it
     * needs an Activity context.
     */
    private Context mContext;


    public IssueTravelNoteAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View v = getLayoutInflater(parent.getContext()).inflate(R.layout.item_issue_travel_note_content_layout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // position is final and captured by every listener below, so a tap reports the position
        // the row had when it was bound.
        final TravelNoteContentBO travelNoteBO = getItem(position);
        final ViewHolder viewHolder = (ViewHolder) holder;
        // Types are compared as "0".equals(type), so a null type matches no branch; for a null or
        // unknown type no visibility is changed and the row keeps whatever the recycled holder
        // last showed.
        String type = travelNoteBO.getType();
        // A text row shows only the text layout, with both add options hidden.
        if ("0".equals(type)) {// 文字
            viewHolder.addContentView.setVisibility(View.GONE);
            viewHolder.contentImageLayout.setVisibility(View.GONE);
            viewHolder.contentTextLayout.setVisibility(View.VISIBLE);

            viewHolder.addTextLayout.setVisibility(View.GONE);
            viewHolder.addImageLayout.setVisibility(View.GONE);
            viewHolder.contentText.setText(travelNoteBO.getContent());
            viewHolder.contentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentText = new Intent(mContext, IssueTravelEditActivity.class);
                    // The edit screen gets both the position and the current text; the add-text
                    // tap further down sends only "position", without "text".
                    intentText.putExtra("position", position);
                    intentText.putExtra("text", travelNoteBO.getContent());
                    mContext.startActivity(intentText);
                }
            });

            // Returning true consumes the long press, so lifting the finger does not also
            // fire the click listener above.
            viewHolder.contentText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A new dialog is built for each long press, shown, and then given the row
                    // position.
                    IssueTravelDeleteDialog travelDeleteDialog = new IssueTravelDeleteDialog(mContext);
                    travelDeleteDialog.show();
                    travelDeleteDialog.setPosition(position);
                    return true;
                }
            });

        } else if ("1".equals(type)) {// 图片
            viewHolder.addContentView.setVisibility(View.GONE);
            viewHolder.contentImageLayout.setVisibility(View.VISIBLE);
            viewHolder.contentTextLayout.setVisibility(View.GONE);

            viewHolder.addTextLayout.setVisibility(View.GONE);
            viewHolder.addImageLayout.setVisibility(View.GONE);

            // If the path names a file that exists, Glide loads the File; otherwise the same
            // string is handed to Glide as it is, for example a remote address.
            File file = new File(travelNoteBO.getImagePath());
            if (file.exists()) {
                Glide.with(mContext).load(file).into(viewHolder.contentImage);
            } else {
                Glide.with(mContext).load(travelNoteBO.getImagePath()).into(viewHolder.contentImage);
            }
            viewHolder.contentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 相册最大选择数
                    int maxSelectNum = 9;
                    // This static flag is shared with PostEditActivity and is set before each
                    // chooser launch, here and in the add-image tap.
                    PostEditActivity.showCamera = false;
                    int selectSelectModel = 1;
                    L.m("position : " + position);
                    Intent intent = new Intent(mContext,IssueTravelChooseImageActivity.class);
                    intent.putExtra("show_camera", false);
                    intent.putExtra("max_select_count", maxSelectNum);
                    intent.putExtra("select_count_mode", selectSelectModel);
                    intent.putExtra("fromAct", MainActivity.class.toString());
                    intent.putExtra("position", position);
                    // "type" = "replace" is the only extra that sets this launch apart from the
                    // add-image one, which sends the same keys without "type".
                    intent.putExtra("type", "replace");
                    // An empty list is passed as default_list.
                    ArrayList defaultList = new ArrayList<>();
                    intent.putExtra("default_list", defaultList);
                    mContext.startActivity(intent);
                }
            });
            viewHolder.contentImage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    IssueTravelDeleteDialog travelDeleteDialog = new IssueTravelDeleteDialog(mContext);
                    travelDeleteDialog.show();
                    travelDeleteDialog.setPosition(position);
                    return true;
                }
            });
        } else if ("2".equals(type)) {// 增加部分
            viewHolder.addContentView.setVisibility(View.VISIBLE);
            viewHolder.contentImageLayout.setVisibility(View.GONE);
            viewHolder.contentTextLayout.setVisibility(View.GONE);

            viewHolder.addTextLayout.setVisibility(View.GONE);
            viewHolder.addImageLayout.setVisibility(View.GONE);
        } else if ("3".equals(type)) {
            viewHolder.addContentView.setVisibility(View.GONE);
            viewHolder.contentImageLayout.setVisibility(View.GONE);
            viewHolder.contentTextLayout.setVisibility(View.GONE);

            viewHolder.addTextLayout.setVisibility(View.VISIBLE);
            viewHolder.addImageLayout.setVisibility(View.VISIBLE);
        }
        // These three listeners are set on every row whatever its type, but their views are
        // visible only in rows of type "2" or "3".
        viewHolder.addContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This swap changes only this holder's views; the item keeps type "2", so a rebind
                // of the row shows the single add button again.
                viewHolder.addContentView.setVisibility(View.GONE);
                viewHolder.addTextLayout.setVisibility(View.VISIBLE);
                viewHolder.addImageLayout.setVisibility(View.VISIBLE);
            }
        });

        viewHolder.addTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the position is sent, so the edit screen opens with no text.
                Intent intentText = new Intent(mContext, IssueTravelEditActivity.class);
                intentText.putExtra("position", position);
                mContext.startActivity(intentText);
            }
        });
        viewHolder.addImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 相册最大选择数
                int maxSelectNum = 9;
                PostEditActivity.showCamera = false;
                int selectSelectModel = 1;
                // Same extras as the image tap above, minus "type", with max_select_count 9 and
                // select_count_mode 1.
                Intent intent = new Intent(mContext,IssueTravelChooseImageActivity.class);
                intent.putExtra("show_camera", false);
                intent.putExtra("max_select_count", maxSelectNum);
                intent.putExtra("select_count_mode", selectSelectModel);
                intent.putExtra("fromAct", MainActivity.class.toString());
                intent.putExtra("position", position);
                ArrayList defaultList = new ArrayList<>();
                intent.putExtra("default_list", defaultList);
                mContext.startActivity(intent);

            }
        });
    }

    /**
     * Looks up the seven views once when the holder is made, so binding only toggles visibility
     * and fills in content.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView addContentView;
        private ImageView contentImage;
        private TextView contentText;

        private LinearLayout contentTextLayout;
        private LinearLayout contentImageLayout;
        private LinearLayout addTextLayout;
        private LinearLayout addImageLayout;


        ViewHolder(View itemView) {
            super(itemView);
            addContentView = (ImageView) itemView.findViewById(R.id.add_issue_content_layout);
            contentImage = (ImageView) itemView.findViewById(R.id.add_issue_image);
            contentText = (TextView) itemView.findViewById(R.id.add_issue_text);
            contentTextLayout = (LinearLayout) itemView.findViewById(R.id.add_issue_text_layout);
            contentImageLayout = (LinearLayout) itemView.findViewById(R.id.add_issue_image_layout);
            addTextLayout = (LinearLayout) itemView.findViewById(R.id.add_issue_travel_text_layout);
            addImageLayout = (LinearLayout) itemView.findViewById(R.id.add_issue_travel_image_layout);
        }
    }
}
