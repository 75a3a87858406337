/*
 * Lists audio items in a RecyclerView and drives one shared player through NetPlayService: a tap
 * on an item's play control sends a start, pause or resume request (MSG 0, 1 or 2) to the service.
 * The adapter tracks the chosen item by its MP3 URL in playID, together with the isPlaying and
 * isPause flags. Progress comes back as broadcasts caught by PlayerReceiver, which writes a
 * percentage into the item at itemPosition and redraws that row. onBindViewHolder reads the same
 * fields to colour the chosen row blue and show its percentage instead of its duration. The
 * receiver is registered at construction, then registered again or dropped as the RecyclerView and
 * its window attach and detach.
 */
package com.pelbenix.izijia.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.entity.WavsBean;
import com.pelbenix.izijia.util.ShareUtil;
import com.pelbenix.izijia.yhm.Service.NetPlayService;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class WavsAdapter extends RecyclerView.Adapter<WavsAdapter.WavsHolder> {
    Context mContext;
    /**
     * Sent to the service as the position extra with each play request; it starts at -1.
     */
    private static int mCurrentPosition = -1;
    /**
     * Adapter position of the row last tapped; PlayerReceiver writes progress into the item at
     * this index, so it must stay a valid index into datalist.
     */
    private int itemPosition = 0;
    private List<WavsBean.Datas> datalist = new ArrayList<>();
    /**
     * The click handler reads this pair to choose an action: pause when playing and not paused,
     * resume when paused and not playing, otherwise a fresh play.
     */
    private boolean isPlaying = false;
    private boolean isPause = false;
    private Boolean flag = true;
    /**
     * MP3 URL of the chosen item; it stays null until the first tap and is compared with each
     * item's URL to find the active row.
     */
    private String playID = null;
    /**
     * Last values reported by a MUSIC_CURRENT broadcast, kept as the service sends them.
     */
    private int currentTime;
    private int duration;
    // 控制器
    public static final String CTL_ACTION = "NET_CTL_ACTION";
    // 进度更新
    public static final String UPDATE_ACTION = "NET_UPDATE_ACTION";
    // 时长
    public static final String MUSIC_DURATION = "NET_MUSIC_DURATION";
    // 播放位置
    public static final String MUSIC_CURRENT = "NET_MUSIC_CURRENT";
    // 进度
    public static final String MUSIC_PERCENT = "NET_MUSIC_PERCENT";

    private PlayerReceiver playerReceiver;

    /**
     * Registers the receiver at once, so progress broadcasts are caught even before the adapter is
     * attached; later register calls do nothing while a receiver is held.
     */
    public WavsAdapter(Context context) {
        this.mContext = context;
        registerPlayerReceiver();

    }

    /**
     * Keeps registration in step with the RecyclerView's window: detaching unregisters the
     * receiver, and reattaching registers a new one.
     */
    private final View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            registerPlayerReceiver();
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            unregisterPlayerReceiver();
        }
    };

    /**
     * The null check means the calls from the constructor, onAttachedToRecyclerView and the attach
     * listener register at most one receiver at a time.
     */
    private void registerPlayerReceiver() {
        if (playerReceiver == null) {
            playerReceiver = new PlayerReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(UPDATE_ACTION);
            filter.addAction(MUSIC_CURRENT);
            filter.addAction(MUSIC_DURATION);
            filter.addAction(MUSIC_PERCENT);
            mContext.registerReceiver(playerReceiver, filter);
        }
    }

    /**
     * Clearing the field after unregistering lets a later registerPlayerReceiver create and
     * register a fresh receiver, and stops a second unregister of the same instance.
     */
    private void unregisterPlayerReceiver() {
        if (playerReceiver != null) {
            mContext.unregisterReceiver(playerReceiver);
            playerReceiver = null;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addOnAttachStateChangeListener(attachListener);
        registerPlayerReceiver();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeOnAttachStateChangeListener(attachListener);
        unregisterPlayerReceiver();
    }

    /**
     * Appends rather than replaces, and notifies no observers, so new rows appear only after a
     * notify call; call clear first to replace the list.
     */
    public void setDatalist(List<WavsBean.Datas> datas) {
        this.datalist.addAll(datas);
    }

    public void clear() {
        this.datalist.clear();
    }

    @Override
    public WavsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.wave_item_layout, parent, false);
        return new WavsHolder(view);
    }


    /**
     * Sends MSG 1 to the service, flips the flags to paused and shows the blue play icon on the
     * given row.
     */
    public void pause(WavsHolder holder) {
        Intent intent = new Intent();
        intent.setClass(mContext, NetPlayService.class);
        intent.setAction("NET_MUSIC_SERVICE");
        intent.putExtra("MSG", 1);
        mContext.startService(intent);
        isPlaying = false;
        isPause = true;
        holder.play_tv.setBackgroundResource(R.drawable.wave_playblue_icon);
    }

    /**
     * Sends MSG 0 with the item's MP3 URL to start playback; the caller updates the icon and the
     * title colours.
     */
    private void play(WavsBean.Datas item) {
        Intent intent = new Intent();
        // 设置Action
        intent.setAction("NET_MUSIC_SERVICE");
        // 设置Class
        intent.setClass(mContext, NetPlayService.class);
        intent.putExtra("url", item.getMP3URL());
        intent.putExtra("position", mCurrentPosition);
        intent.putExtra("MSG", 0);
        mContext.startService(intent);
        Log.e("click", "play: getAction " + item.getMP3URL());
        isPlaying = true;
        isPause = false;
    }

    /**
     * Sends MSG 2 to continue the paused track and switches this row to the playing icon.
     */
    private void resume(WavsHolder holder) {
        Intent intent = new Intent();
        // 设置Action
        intent.setAction("NET_MUSIC_SERVICE");
        // 设置Class
        intent.setClass(mContext, NetPlayService.class);
        intent.putExtra("MSG", 2);
        mContext.startService(intent);
        isPause = false;
        isPlaying = true;
        holder.play_tv.setBackgroundResource(R.drawable.wave_playing_icon);
    }

    @Override
    public void onBindViewHolder(final WavsHolder holder, final int position) {
        final WavsBean.Datas item = datalist.get(position);
        holder.title.setText(item.getMAIN_TITLE());
        holder.tag.setText(item.getSUB_TITLE());
        holder.creatTime.setText(item.getCRTIME());
        // The chosen row shows its progress percentage and blue text, with an icon for the playing
        // or paused state; every other row shows its duration, the plain play icon and black text.
        // When no track has been chosen yet, only the duration text is set.
        if (playID != null) {
            if (item.getMP3URL().equals(playID)) {
                if (isPlaying) {
                    holder.play_tv.setBackgroundResource(R.drawable.wave_playing_icon);
                } else {
                    holder.play_tv.setBackgroundResource(R.drawable.wave_playblue_icon);
                }
                holder.times.setText(item.getPERCENT());
                holder.title.setTextColor(mContext.getResources().getColor(R.color.bottom_bar_blue));
                holder.tag.setTextColor(mContext.getResources().getColor(R.color.bottom_bar_blue));
            } else {
                holder.times.setText(item.getDURATION());
                holder.play_tv.setBackgroundResource(R.drawable.wave_play_icon);
                holder.title.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.tag.setTextColor(mContext.getResources().getColor(R.color.black));
            }
        } else {
            holder.times.setText(item.getDURATION());
        }
        if (isPause) {
        }
        holder.play_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("click", "onClick: isPlaying " + isPlaying);
                Log.e("click", "onClick: isPause " + isPause);
                // Remembers this row so later progress broadcasts update it.
                itemPosition = position;
                // First tap since the adapter was made: with both flags still at their initial
                // false values, this reaches the play branch.
                if (playID == null) {
                    playID = item.getMP3URL();
                    if (isPlaying && !isPause) {
                        pause(holder);
                        holder.play_tv.setBackgroundResource(R.drawable.wave_playblue_icon);
                        Log.e("clickpause", "" + isPlaying + isPause);
                    } else if (isPause && !isPlaying) {
                        resume(holder);
                        Log.e("clickresume", "" + isPlaying + isPause);
                    } else {
                        Log.e("clickplay", "" + isPlaying + isPause);
                        play(item);
                        holder.play_tv.setBackgroundResource(R.drawable.wave_playing_icon);
                        holder.title.setTextColor(mContext.getResources().getColor(R.color.bottom_bar_blue));
                        holder.tag.setTextColor(mContext.getResources().getColor(R.color.bottom_bar_blue));
                    }
                } else {
                    // Tapping the active row again toggles between pause and resume.
                    if (playID.equals(item.getMP3URL())) {
                        if (isPlaying && !isPause) {
                            pause(holder);
                            Log.e("clickpause", "" + isPlaying + isPause);
                        } else if (isPause && !isPlaying) {
                            resume(holder);
                            Log.e("clickresume", "" + isPlaying + isPause);
                        }
                    } else {
                        // Switching to another item: clearing both flags and moving playID before
                        // notifyDataSetChanged makes the old row rebind with its duration and
                        // default styling. With the flags cleared, the checks below fall through
                        // to play, which starts the new URL.
                        isPlaying = false;
                        isPause = false;
                        playID = item.getMP3URL();
                        notifyDataSetChanged();
                        if (isPlaying && !isPause) {
                            pause(holder);
                            Log.e("clickpause", "" + isPlaying + isPause);
                        } else if (isPause && !isPlaying) {
                            resume(holder);
                            Log.e("clickresume", "" + isPlaying + isPause);
                        } else {
                            Log.e("clickplay", "" + isPlaying + isPause);
                            play(item);
                            holder.play_tv.setBackgroundResource(R.drawable.wave_playing_icon);
                            holder.title.setTextColor(mContext.getResources().getColor(R.color.bottom_bar_blue));
                            holder.tag.setTextColor(mContext.getResources().getColor(R.color.bottom_bar_blue));
                        }
                    }

                }
            }
        });
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the item through ShareUtil with its index, title and image, and with a
                // page link built from the index.
                ShareUtil.showShare4Line(mContext, item.getVINDEX(), "", item.getMAIN_TITLE(), item.getIMAGE(), "http://m.video.example/car/scvideo.html?id=" + item.getVINDEX(), null);
            }
        });

    }

    @Override
    public int getItemCount() {
        return datalist.size();
    }

    /**
     * Caches the row's six TextViews; play_tv shows playback state through its background drawable
     * rather than its text.
     */
    public class WavsHolder extends RecyclerView.ViewHolder {
        private TextView play_tv, title, tag, times, creatTime, share;

        public WavsHolder(View contView) {
            super(contView);
            play_tv = (TextView) contView.findViewById(R.id.wave_play_tv);
            title = (TextView) contView.findViewById(R.id.wave_title_tv);
            tag = (TextView) contView.findViewById(R.id.wave_msg_tv);
            times = (TextView) contView.findViewById(R.id.wavs_times_tv);
            creatTime = (TextView) contView.findViewById(R.id.wavs_creattime_tv);
            share = (TextView) contView.findViewById(R.id.wave_share);
        }
    }

    /**
     * 更新UI的广播接收器
     */
    public class PlayerReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(MUSIC_CURRENT)) {
                // Missing extras default to -1 and 1, so a broadcast without them gives a negative
                // percentage rather than a division by zero.
                currentTime = intent.getIntExtra("currentTime", -1);
                duration = intent.getIntExtra("duration", 1);
                // Example: currentTime 45000 and duration 180000 give 25.0, shown as "25.0%".
                float precent = currentTime / (float) duration * 100;
                Log.e("click", "onReceive: precent " + precent);
                DecimalFormat decimalFormat = new DecimalFormat("#.0");
                // String.format uses the default locale, so the decimal separator may not be a
                // dot.
                String result = String.format("%.1f", precent);
                // Values above 99.6 but under 100 are shown as 100% so the last update reads as
                // complete. At 100 or more the track counts as finished and the row is marked
                // paused, so the next tap on it sends a resume request.
                if (precent < 100) {
                    if (precent > 99.6) {
                        datalist.get(itemPosition).setPERCENT("100%");
                    } else {
                        datalist.get(itemPosition).setPERCENT(result + "%");
                    }
                    notifyItemChanged(itemPosition);
                } else {
                    isPlaying = false;
                    isPause = true;
                    notifyItemChanged(itemPosition);
                }

            } else if (action.equals(MUSIC_DURATION)) {
                // Only logged; this local variable shadows the duration field.
                int duration = intent.getIntExtra("duration", -1);
                com.trs.util.log.Log.v("dura", "" + duration);
                Log.e("click", " MUSIC_DURATION " + duration);
            } else if (action.equals(MUSIC_PERCENT)) {
                int percent = intent.getIntExtra("percent", -1);
                Log.e("click", " MUSIC_PERCENT " + percent);
            }
        }
    }
}
