/*
 * Binds each team row and drives location sharing. Tapping a row opens the team page in edit mode,
 * and toggling the switch posts the new state together with the stored auth and uid. On a
 * successful reply, every team in the list is marked off, the chosen team takes the new state, the
 * team id is saved to or removed from preferences, and a main-thread timer is started or stopped.
 * The timer runnable is held in a static field, so setting up a new one first cancels the previous
 * one across all adapter instances.
 */
package com.pelbenix.izijia.adapter;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.amap.api.location.AMapLocation;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.froyo.commonjar.activity.BaseActivity;
import com.froyo.commonjar.adapter.SimpleAdapter;
import com.froyo.commonjar.network.PostParams;
import com.froyo.commonjar.network.PostRequest;
import com.froyo.commonjar.network.RespListener;
import com.froyo.commonjar.utils.GsonTools;
import com.froyo.commonjar.utils.SpUtil;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.car.NewCarTeamActivity;
import com.pelbenix.izijia.fragment.MapFragment;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.utils.PersonalCenterUtils;
import com.pelbenix.izijia.vo.CarTeamVo;
import com.pelbenix.izijia.vo.ResponseVo;
import com.trs.wcm.LoadWCMJsonTask;

import org.json.JSONObject;

import java.util.List;

/**
 * 我的车队列表：每行显示车队名、进入车队详情与共享位置开关。
 * 打开开关后车队进入位置共享（fleet/app/switch_on），每 5 秒上传一次当前位置（fleet/app/upload_loc），
 * 同时只能打开一个车队。
 */
public class CarTeamAdapter extends SimpleAdapter<CarTeamVo> {
    /** 为 true 时所有开关显示为关闭（主界面启动时重置） */
    public static boolean CART_FLAG = false;

    private static final String SWITCH_URL = "https://member.example/index.php?s=/fleet/app/switch_on";
    private static final String UPLOAD_URL = "https://member.example/index.php?s=/fleet/app/upload_loc";
    /**
     * Delay in milliseconds between location uploads. It is used both for the first post and for
     * each repeat.
     */
    private static final long UPLOAD_INTERVAL = 5000;

    /**
     * This handler is bound to the main looper, so uploads are scheduled on the UI thread.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    /**
     * The one live upload task; it is null until sharing is turned on and again after it is turned
     * off.
     */
    private static Runnable sUploadTask;

    public CarTeamAdapter(List<CarTeamVo> data, BaseActivity activity, int layoutId) {
        super(data, activity, layoutId, ViewHolder.class, R.id.class);
    }

    @Override
    public void doExtra(View convertView, final CarTeamVo item, final int position) {
        final ViewHolder h = (ViewHolder) holder;
        h.tv_title.setText(item.getTeam_title());
        // Rows in edit mode show the detail link and hide the switch; all other rows show only the
        // switch.
        if (item.getIfshowEdit()) {
            h.tv_godetail.setVisibility(View.VISIBLE);
            h.tg_btn.setVisibility(View.GONE);
        } else {
            h.tv_godetail.setVisibility(View.GONE);
            h.tg_btn.setVisibility(View.VISIBLE);
        }
        // The switch is checked only when the server state is "1" and CART_FLAG is false. For
        // example, switch_on "1" with CART_FLAG true still shows as unchecked.
        h.tg_btn.setChecked(!CART_FLAG && "1".equals(item.getSwitch_on()));
        h.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, NewCarTeamActivity.class);
                intent.putExtra(NewCarTeamActivity.NewCarTeamActivityUID, item.getUid());
                intent.putExtra(NewCarTeamActivity.NewCarTeamActivityTeamID, item.getId());
                intent.putExtra(NewCarTeamActivity.NewCarTeamActivityTeamTitle, item.getTeam_title());
                NewCarTeamActivity.ifEditState = true;
                activity.startActivity(intent);
            }
        });
        h.tg_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing CART_FLAG lets server states show again on the next rebind. The
                // ToggleButton has already flipped itself when onClick runs, so isChecked gives
                // the requested new state.
                CART_FLAG = false;
                switchOn(item, ((ToggleButton) v).isChecked());
            }
        });
    }

    /** 打开或关闭车队的位置共享，成功后其它车队都标为关闭 */
    private void switchOn(final CarTeamVo item, final boolean on) {
        activity.showDialog("正在切换车队……");
        final SpUtil sp = new SpUtil(activity);
        // auth and uid are appended to the query string. Only auth is URL-encoded; the uid is used
        // as it is stored.
        String url = SWITCH_URL + "&auth=" + Uri.encode(sp.getStringValue("com.pelbenix.izijia.auth"))
                + "&uid=" + sp.getStringValue("com.pelbenix.izijia.uid");
        PostParams params = new PostParams();
        params.put("team_id", item.getId());
        params.put("is_on", on ? "1" : "0");
        // A separate queue is created for this one request and is stopped in both callbacks once
        // the reply arrives.
        final RequestQueue queue = Volley.newRequestQueue(activity);
        queue.add(new PostRequest(activity, params, url, new RespListener(activity) {
            @Override
            public void getResp(JSONObject obj) {
                queue.stop();
                activity.dismissDialog();
                ResponseVo vo = GsonTools.getVo(obj.toString(), ResponseVo.class);
                if (vo != null && vo.isSucess()) {
                    // Only one team is ever shown as sharing: every row is set to "0" before the
                    // chosen team takes the new state.
                    for (CarTeamVo team : getDataSource()) {
                        team.setSwitch_on("0");
                    }
                    item.setSwitch_on(on ? "1" : "0");
                    if (on) {
                        sp.setValue("car_team_id", item.getId());
                    } else {
                        sp.remove("car_team_id");
                    }
                    // This runs only on success, so a failed switch leaves the upload loop as it
                    // was.
                    setSharing(on);
                } else {
                    activity.toast(vo == null ? "切换失败" : "切换失败：" + vo.getMsg());
                }
                // Rebinding in both outcomes resets each switch to its stored state, which undoes
                // the local toggle after a failure.
                notifyDataSetChanged();
            }

            @Override
            public void doFailed() {
                queue.stop();
                activity.dismissDialog();
                activity.toast("网络异常，切换失败");
                // Rebinding here puts the tapped switch back to its unchanged stored state.
                notifyDataSetChanged();
            }
        }));
        queue.start();
    }

    /** 开始或停止定时上传位置，并通知地图页车队状态 */
    private void setSharing(boolean on) {
        // Any pending run is cancelled first, so a second tap cannot start a second loop.
        if (sUploadTask != null) {
            sHandler.removeCallbacks(sUploadTask);
            sUploadTask = null;
        }
        MapFragment.CAR_STATUS = on ? "TRUE" : "FALSE";
        if (on) {
            // Captures the current activity; the loop keeps uploading with it until sharing is
            // turned off.
            final BaseActivity context = activity;
            sUploadTask = new Runnable() {
                @Override
                public void run() {
                    uploadLocation(context);
                    // A task that has been replaced or cleared stops rescheduling itself, even if
                    // its run was already under way.
                    if (sUploadTask == this) {
                        sHandler.postDelayed(this, UPLOAD_INTERVAL);
                    }
                }
            };
            // The first upload happens after one interval, not at once. For example, turning
            // sharing on at t=0 uploads at 5 s, 10 s, 15 s and so on.
            sHandler.postDelayed(sUploadTask, UPLOAD_INTERVAL);
        }
        // This broadcast is sent for both on and off, after CAR_STATUS has been updated.
        activity.sendBroadcast(new Intent(MapFragment.CAR_TEAM_STATUS_ACTION));
    }

    private static void uploadLocation(BaseActivity context) {
        // With no known location the upload is skipped for this tick, and the loop still
        // reschedules.
        AMapLocation location = iDriveApplication.app().getLocation();
        if (location == null) {
            return;
        }
        // The coordinates are added to the query string and buildUrl is applied to the result.
        // Both the reply and any error are ignored.
        String url = PersonalCenterUtils.buildUrl(context, UPLOAD_URL + "&latitude=" + location.getLatitude()
                + "&longitude=" + location.getLongitude());
        new LoadWCMJsonTask(context) {
            @Override
            public void onDataReceived(String result, boolean isCache) throws Exception {
            }

            @Override
            public void onError(Throwable t) {
            }
        }.startAlwaysRemote(url);
    }

    public static class ViewHolder {
        TextView tv_title;
        TextView tv_godetail;
        ToggleButton tg_btn;
        RelativeLayout rl;
    }
}
