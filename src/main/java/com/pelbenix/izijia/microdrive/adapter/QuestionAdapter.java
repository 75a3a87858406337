/*
 * Binds questions into RecyclerView rows, each with the asker's avatar and nickname, title, answer
 * info and view and reply counts. Tapping a row opens QuestionDetailActivity and records the row's
 * position and item id in index and indexItemId. The constructor subscribes to the RxBus tag
 * VIEW_NOTIFICATION, and each Integer that arrives is added to the recorded question's reply count
 * before the list is redrawn. The subscription lasts until unregister() is called. An empty "from"
 * gives the main mode, which shows avatar and name; any other value hides them.
 */
package com.pelbenix.izijia.microdrive.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.portal.LoginActivity;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.ioc.L;
import com.pelbenix.izijia.microdrive.base.ListBaseAdapter;
import com.pelbenix.izijia.microdrive.bean.QusetionBO;
import com.pelbenix.izijia.microdrive.community.MyCommunityActivity;
import com.pelbenix.izijia.microdrive.questans.QuestionDetailActivity;
import com.pelbenix.izijia.microdrive.utils.RxBus;
import com.froyo.commonjar.utils.SpUtil;
import com.froyo.commonjar.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.trs.util.StringUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class QuestionAdapter extends ListBaseAdapter<QusetionBO> {

    /**
     * The constructor's register call and unregister() both use this tag, so the two must stay the
     * same string.
     */
    public static final String VIEW_NOTIFICATION = "QUESTION_VIEW_NOTIFICATION";

    private ActivitiesAdapter.OnAdapterClickPositionListener onAdapterClickPositionListener;
    private Context mContext;
    private Observable<Integer> mViewObservable;
    /**
     * -1 means no row has been tapped yet; it is set together with indexItemId on each row tap.
     */
    private int index = -1;
    private String indexItemId;
    /**
     * Fixed once in the constructor from "from" and read on every bind.
     */
    private boolean isMain = true;

    public QuestionAdapter(Context mContext, String from) {
        this.mContext = mContext;
        if (TextUtils.isEmpty(from)) {
            isMain = true;
        } else {
            isMain = false;
        }

        if (mViewObservable == null) {
            // Each adapter instance registers and subscribes on its own, so each one keeps its own
            // subscription.
            mViewObservable = RxBus.getInstance().register(VIEW_NOTIFICATION);
            mViewObservable.subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer integer) throws Exception {

                    // While index is still -1, every event is ignored.
                    if (index >= 0) {
                        List<QusetionBO> activitiesBOS = getAllData();
                        // index is the position at click time. If the list has changed since then,
                        // the event is skipped unless the same question is still there.
                        if (index >= activitiesBOS.size()
                                || !TextUtils.equals(activitiesBOS.get(index).getItemid(), indexItemId)) {
                            return;
                        }
                        QusetionBO activitiesBO = activitiesBOS.get(index);
                        int reply;
                        // A null or non-numeric reply_num ends up in the catch below, and the
                        // event is skipped.
                        try {
                            reply = Integer.parseInt(activitiesBO.getReply_num());
                        } catch (NumberFormatException e) {
                            L.m("count parse failed : " + e.getMessage());
                            return;
                        }
                        L.m("reply  : " + reply + "    " + integer);
                        // For example, reply_num "3" and an event of 2 give "5". A reply_num that
                        // does not parse as an int skips the event.
                        reply = reply + integer;
                        // The item is changed here whatever the total; the check below only
                        // decides whether the rows are redrawn, which happens for a total above
                        // zero.
                        activitiesBO.setReply_num("" + reply);
                        if (reply > 0) {
                            activitiesBOS.set(index, activitiesBO);
                            notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }

    /** Ends the VIEW_NOTIFICATION count updates; the list's screen calls it when its view goes. */
    public void unregister() {
        // Uses the same tag and the same Observable the constructor registered.
        RxBus.getInstance().unregister(VIEW_NOTIFICATION, mViewObservable);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = getLayoutInflater(parent.getContext()).inflate(R.layout.item_micro_question_layout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final QusetionBO activitiesBO = getItem(position);
        // The item id is read once at bind time and captured by the click listeners below.
        final String itemId = activitiesBO.getItemid();
        ViewHolder viewHolder = (ViewHolder) holder;
        // The avatar is loaded through ImageLoader with display options built from
        // default_img_large.
        ImageLoader.getInstance().displayImage(activitiesBO.getUserinfo().getAvatar128(), viewHolder.circleImageView,
                iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
        viewHolder.name.setText(activitiesBO.getUserinfo().getNickname());

        viewHolder.title.setText(activitiesBO.getTitle());
        viewHolder.info.setText(activitiesBO.getInfo());
        // Both counts are shown exactly as the server strings hold them; only the bus event parses
        // reply_num.
        viewHolder.viewNum.setText(activitiesBO.getView_num());
        viewHolder.replyNum.setText(activitiesBO.getReply_num());
        // TextUtils.isEmpty treats null as empty, so a question with no info hides the answer
        // layout.
        if (TextUtils.isEmpty(activitiesBO.getInfo())) {
            viewHolder.ansLayout.setVisibility(View.GONE);
        } else {
            viewHolder.ansLayout.setVisibility(View.VISIBLE);
        }

        // The root row and both nested RecyclerViews each get the same handler: open the detail
        // screen for this itemId, then record position and id so a later VIEW_NOTIFICATION event
        // can find this question.
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, QuestionDetailActivity.class);
                intent.putExtra("itemId", itemId);
                mContext.startActivity(intent);
                index = position;
                indexItemId = itemId;
            }
        });
        viewHolder.qrecyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, QuestionDetailActivity.class);
                intent.putExtra("itemId", itemId);
                mContext.startActivity(intent);
                index = position;
                indexItemId = itemId;
            }
        });
        viewHolder.arecyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, QuestionDetailActivity.class);
                intent.putExtra("itemId", itemId);
                mContext.startActivity(intent);
                index = position;
                indexItemId = itemId;
            }
        });

        viewHolder.circleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored uid under "com.pelbenix.izijia.uid" decides the target: if it is empty,
                // the login screen opens with notgotohomepage set to true; otherwise the asker's
                // community page opens with their uid.
                String id = new SpUtil(mContext).getStringValue("com.pelbenix.izijia.uid");
                if (StringUtil.isEmpty(id)) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.putExtra("notgotohomepage", true);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, MyCommunityActivity.class);
                    intent.putExtra("uid", activitiesBO.getUserinfo().getUid());
                    mContext.startActivity(intent);
                }

            }
        });

        // Both branches set visibility, because a recycled holder would otherwise keep the state
        // from its last bind.
        if (!isMain) {
            viewHolder.circleImageView.setVisibility(View.GONE);
            viewHolder.name.setVisibility(View.GONE);
        } else {
            viewHolder.circleImageView.setVisibility(View.VISIBLE);
            viewHolder.name.setVisibility(View.VISIBLE);
        }
    }

    public void setOnAdapterClickPositionListener(ActivitiesAdapter.OnAdapterClickPositionListener onAdapterClickPositionListener) {
        this.onAdapterClickPositionListener = onAdapterClickPositionListener;
    }

    public interface OnAdapterClickPositionListener {
        void OnAdapterClickPositionListener(int position);
    }

    /**
     * Finds each row view once when the holder is created, so binding only fills in data and sets
     * listeners.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView circleImageView;
        private TextView name;
        private TextView title;
        private TextView info;
        private RecyclerView qrecyclerView;
        private RecyclerView arecyclerView;
        private TextView viewNum;
        private TextView replyNum;
        private LinearLayout queLayout;
        private LinearLayout ansLayout;
        private LinearLayout rootView;

        ViewHolder(View itemView) {
            super(itemView);
            circleImageView = (CircleImageView) itemView.findViewById(R.id.travel_note_avatar);
            name = (TextView) itemView.findViewById(R.id.travel_note_name);
            title = (TextView) itemView.findViewById(R.id.title_id);
            info = (TextView) itemView.findViewById(R.id.info_id);
            qrecyclerView = (RecyclerView) itemView.findViewById(R.id.quest_recycle_id);
            arecyclerView = (RecyclerView) itemView.findViewById(R.id.ans_recycle_id);
            viewNum = (TextView) itemView.findViewById(R.id.travel_note_view_num_text_id);
            replyNum = (TextView) itemView.findViewById(R.id.travel_note_reply_num_text_id);
            queLayout = (LinearLayout) itemView.findViewById(R.id.layout_que);
            ansLayout = (LinearLayout) itemView.findViewById(R.id.layout_ans);
            rootView = (LinearLayout) itemView.findViewById(R.id.root_view);
        }
    }
}
