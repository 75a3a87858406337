/*
 * Binds car team rows for a RecyclerView: each row shows a title and, depending on the item's edit
 * flag, either a link to the team editor or an on/off toggle. Tapping a toggle checks GPS, starts
 * or stops a shared Handler loop that uploads the device location every 5 seconds, and posts the
 * team's new on/off state to the server. The static status string ("bbb" running, "aaa" stopped)
 * and MapFragment.CAR_STATUS carry this state to other code. SpUtil's "car_team_id" records the
 * team currently switched on. The Handler and Runnable are created in the first bind, which comes
 * before any toggle tap.
 */
package com.pelbenix.izijia.fragment;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.car.NewCarTeamActivity;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.utils.PersonalCenterUtils;
import com.pelbenix.izijia.vo.CarTeamVo;
import com.pelbenix.izijia.vo.ResponseVo;
import com.froyo.commonjar.activity.BaseActivity;
import com.froyo.commonjar.network.PostParams;
import com.froyo.commonjar.network.PostRequest;
import com.froyo.commonjar.network.RespListener;
import com.froyo.commonjar.utils.GsonTools;
import com.froyo.commonjar.utils.SpUtil;
import com.froyo.commonjar.utils.Utils;
import com.trs.wcm.LoadWCMJsonTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 名称：车队列表的<br>
 */
public class CarTeamAdapter2 extends RecyclerView.Adapter<CarTeamAdapter2.CarTeamViewHolder> {
    private ArrayList<CarTeamVo> data;
    private BaseActivity mContext;
    /**
     * While true, every bound toggle is drawn unchecked whatever the item's switch_on says; any
     * toggle tap resets it to false.
     */
    public static boolean CART_FLAG = false;//控制在开启上传车队状态时关闭一个车队
    private LocationManager lm;

    public static int temp = 0;
    /**
     * Only "bbb" keeps the upload loop rescheduling itself; any other value makes the next tick
     * stop it.
     */
    public static String status = "aaa";

    /**
     * Upload endpoint. Latitude and longitude are appended as & parameters, and the result passes
     * through PersonalCenterUtils.buildUrl.
     */
    private String CARTEAMURL = "https://member.tripapp.example/index.php?s=/fleet/app/upload_loc";

    /**
     * One Handler and Runnable serve all rows. Every start removes pending callbacks first, so at
     * most one upload tick is queued at a time.
     */
    private Handler handler;
    private Runnable runnable;
    /**
     * Created on the first switchOn call and reused for later ones.
     */
    private RequestQueue mQueue;

    /**
     * The list is stored by reference, not copied, so addAll, clear and reload also change the
     * caller's list.
     */
    public CarTeamAdapter2(ArrayList<CarTeamVo> data, BaseActivity mContext) {
        this.data = data;
        this.mContext = mContext;
    }

    public ArrayList<CarTeamVo> getAllDatas() {
        return data;
    }

    /**
     * addAll, clear and reload do not call notifyDataSetChanged; the caller must refresh the view.
     */
    public void addAll(ArrayList<CarTeamVo> datas) {
        data.addAll(datas);
    }

    public void clear() {
        data.clear();
    }

    /**
     * Only prompts the user: when GPS is off it shows a toast and opens location settings with
     * request code 0. The toggle logic carries on without waiting.
     */
    private void initGPS() {
        lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

            Toast.makeText(mContext.getBaseContext(), "GPS没有打开,请打开GPS!", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            mContext.startActivityForResult(intent, 0);
        }
    }

    @Override
    public void onBindViewHolder(final CarTeamViewHolder h, final int position) {
        final CarTeamVo item = data.get(position);

        h.tv_title.setText(item.getTeam_title());
        //是否显示编辑
        if (item.getIfshowEdit()) {
            h.tv_godetail.setVisibility(View.VISIBLE);
            h.tg_btn.setVisibility(View.GONE);
        } else {
            h.tv_godetail.setVisibility(View.GONE);
            h.tg_btn.setVisibility(View.VISIBLE);
        }
        //判断是否正在打开
        if (CART_FLAG) {
            h.tg_btn.setChecked(false);
        } else {
            // Binding an item whose switch_on is "1" also writes its id as car_team_id, so simply
            // binding that row updates the stored active team.
            SpUtil sp = new SpUtil(
                    mContext);
            //如果开启车队的话
            if ("1".equals(item.getSwitch_on())) {
                h.tg_btn.setChecked(true);
                sp.setValue("car_team_id", item.getId());
            } else {
                h.tg_btn.setChecked(false);
            }
        }

        // Opens NewCarTeamActivity with the team's uid, id and title, after setting its static
        // ifEditState to true.
        h.rl.setOnClickListener(new View.OnClickListener()

                                {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(mContext, NewCarTeamActivity.class);
                                        intent.putExtra(NewCarTeamActivity.NewCarTeamActivityUID, item.getUid());
                                        intent.putExtra(NewCarTeamActivity.NewCarTeamActivityTeamID, item.getId());
                                        intent.putExtra(NewCarTeamActivity.NewCarTeamActivityTeamTitle, item.getTeam_title());
                                        NewCarTeamActivity.ifEditState = true;
                                        mContext.startActivity(intent);
                                    }
                                }

        );

        h.tg_btn.setOnClickListener(new View.OnClickListener()

                                    {
                                        @Override
                                        public void onClick(View arg0) {

                                            CART_FLAG = false;    //用于控制在开启车队状态的时候关闭一个车队
                                            initGPS();
                                            // isChecked already shows the new state here, because
                                            // a ToggleButton flips itself before its click
                                            // listener runs.
                                            if (h.tg_btn.isChecked()) {

                                                // Removing first keeps a single pending callback;
                                                // the first upload runs 5 seconds after the tap.
                                                handler.removeCallbacks(runnable);
                                                handler.postDelayed(runnable, 5000);
                                                MapFragment.CAR_STATUS = "TRUE";
                                                status = "bbb";
                                            } else {
                                                handler.removeCallbacks(runnable);
                                                status = "aaa";
                                                MapFragment.CAR_STATUS = "FALSE";

                                                // Sent only when switching off, after the loop has
                                                // been stopped and both status flags set to off.
                                                Intent intent = new Intent();
                                                intent.setAction("com.pelbenix.izijia.MapFragment.CaeTeamStatusAction");
                                                mContext.sendBroadcast(intent);

                                            }

                                            // Called for both directions; switchOn picks is_on
                                            // from the stored car_team_id and the new toggle
                                            // state.
                                            switchOn(item.getId(), h, item, position);
                                        }
                                    }

        );

        // Created once, on the first bind; later binds reuse the same loop.
        if (handler == null) {
        handler = new Handler();

        runnable = new Runnable() {// 定位请求
            @Override
            public void run() {
                if (status.equals("bbb")) {

                    // 定时上传车的位置信息
                    handler.removeCallbacks(runnable);
                    // The next tick is queued before the upload call, giving one upload every 5000
                    // ms while status stays "bbb".
                    handler.postDelayed(this, 5000);
                    updateCartLocation();

                } else {
                    // No new post is made, so ticks end until a toggle tap posts the runnable
                    // again.
                    handler.removeCallbacks(runnable);

                }
            }
        };
        }
    }

    /**
     * 显示所有的编辑状态
     */
    public void showAll() {
        // Sets the edit flag on the same item objects and reloads them from a new list. A new list
        // is needed because reload clears data before copying.
        List<CarTeamVo> tempData = new ArrayList<>();
        for (int i = 0; i < getAllDatas().size(); i++) {
            CarTeamVo vo = getAllDatas().get(i);
            vo.setIfshowEdit(true);
            tempData.add(vo);
        }
        reload((ArrayList<CarTeamVo>) tempData);
    }

    /**
     * 隐藏所有的编辑状态
     */
    public void hideAll() {
        List<CarTeamVo> tempData = new ArrayList<>();
        for (int i = 0; i < getAllDatas().size(); i++) {
            CarTeamVo vo = getAllDatas().get(i);
            vo.setIfshowEdit(false);
            tempData.add(vo);
        }
        reload((ArrayList<CarTeamVo>) tempData);
    }

    /**
     * position must be a valid index, or remove throws. Unlike reload, this redraws the list, but
     * nothing happens when Utils.isEmpty reports the list empty.
     */
    public void replace(CarTeamVo e, int position) {
        if (!Utils.isEmpty(data)) {
            data.remove(position);
            data.add(position, e);
            notifyDataSetChanged();
        }
    }


    //返回列表条目的数量
    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public CarTeamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated against the parent without attaching, so the RecyclerView adds it itself and
        // the parent's layout params apply.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_car_team, parent, false);

        return new CarTeamViewHolder(view);
    }

    /**
     * Clears first, so newData must be a different list object from data; passing getAllDatas()
     * itself would leave the adapter empty.
     */
    public void reload(ArrayList<CarTeamVo> newData) {
        data.clear();
        addAll(newData);
    }

    /**
     * Looks up the four row views of item_car_team once per holder, so later binds reuse them.
     */
    public class CarTeamViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title,//标题
                tv_godetail;//前往车队详情页面
        ToggleButton tg_btn;
        RelativeLayout rl;

        public CarTeamViewHolder(View Iteam) {
            super(Iteam);
            tv_title = (TextView) Iteam.findViewById(R.id.tv_title);
            tv_godetail = (TextView) Iteam.findViewById(R.id.tv_godetail);
            tg_btn = (ToggleButton) Iteam.findViewById(R.id.tg_btn);
            rl = (RelativeLayout) Iteam.findViewById(R.id.rl);
        }
    }

    /**
     * 打开这个地方隐藏以前车队开启的状态
     */
    private void switchOn(final String carId, final CarTeamViewHolder h, final CarTeamVo item, final int position) {
        // The dialog is dismissed in getResp when a response arrives.
        mContext.showDialog("正在切换车队……");
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(mContext);
        }
        final SpUtil sp = new SpUtil(
                mContext);
        // auth is URI-encoded; uid is appended as stored.
        String url = "https://member.tripapp.example/" +
                "index.php?s=" +
                "/fleet/app/switch_on" +
                "&auth=" + Uri.encode(sp.getStringValue("com.pelbenix.izijia.auth")) +
                "&uid=" + sp.getStringValue("com.pelbenix.izijia.uid");
        PostParams params = new PostParams();
        params.put("team_id", carId);
        // previousId is the team recorded as on, and isClose is true when the tapped team is that
        // one.
        String previousId = sp.getStringValue("car_team_id");
        final boolean isClose = previousId.equals(carId);        //判断这个team是否已经被打开
        // is_on is "0" only when the tapped team is the recorded one and its toggle is now off.
        // For example, with stored "7", tapping "7" to off sends 0, while tapping "9" sends 1 and
        // sets status to "bbb".
        if (isClose && (h.tg_btn.isChecked() == false)) {
            params.put("is_on", "0");
            status = "aaa";
        } else {
            params.put("is_on", "1");
            MapFragment.CAR_STATUS = "TRUE";
            status = "bbb";
        }
        PostRequest req = new PostRequest(mContext, params, url, new RespListener(mContext) {
            @Override
            public void getResp(JSONObject obj) {
                mContext.dismissDialog();
                ResponseVo vo = GsonTools.getVo(obj.toString(), ResponseVo.class);
                // Only on success: every item's switch_on is reset to "0" through a fresh list,
                // because reload clears data first.
                if (vo.isSucess()) {
                    List<CarTeamVo> tempData = getAllDatas();
                    List<CarTeamVo> newData = new ArrayList<>();
                    for (int i = 0; i < tempData.size(); i++) {
                        CarTeamVo CarTeamVo1 = tempData.get(i);
                        CarTeamVo1.setSwitch_on("0");
                        newData.add(CarTeamVo1);
                    }
                    reload((ArrayList<CarTeamVo>) newData);

                    // Drops the stored id when the tapped team was the recorded active one.
                    if (isClose) {
                        sp.remove("car_team_id");
                    }
                    //判断关闭状态
                    if (h.tg_btn.isChecked()) {
                        item.setSwitch_on("1");
                        replace(item, position);
                        sp.setValue("car_team_id", item.getId());
                    } else {
                        item.setSwitch_on("0");
                        replace(item, position);
                        sp.remove("car_team_id");
                    }
                }
            }
        });
        mQueue.add(req);
        mQueue.start();
    }

    /**
     * 上传车的位置信息
     */
    private void updateCartLocation() {

        // Both callbacks are empty, so upload results and errors are not acted on here.
        LoadWCMJsonTask task = new LoadWCMJsonTask(mContext) {
            @Override
            public void onDataReceived(String result, boolean isCache) throws Exception {

            }

            @Override
            public void onError(Throwable t) {

            }
        };
        // Coordinates come from the location held by iDriveApplication. For example, 31.2 and
        // 121.5 give CARTEAMURL&latitude=31.2&longitude=121.5 before buildUrl.
        String lati = String.valueOf(iDriveApplication.app().getLocation().getLatitude());
        String lonti = String.valueOf(iDriveApplication.app().getLocation().getLongitude());

        String url = PersonalCenterUtils.buildUrl
                (mContext, CARTEAMURL + "&latitude=" + lati + "&longitude=" + lonti);
        task.start(url);
    }
}
