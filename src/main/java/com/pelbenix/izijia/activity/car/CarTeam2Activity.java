/*
 * Shows the fleets the user belongs to. On start it checks Wi-Fi and mobile connectivity, sends
 * one POST through a Volley queue it creates, and appends the parsed "data" array to an adapter
 * that starts out empty. One label toggles an edit flag on every row. Another opens the fleet
 * creation screen in non-edit mode. The queue exists only when a network was found, and it is
 * stopped on destroy.
 */
package com.pelbenix.izijia.activity.car;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.adapter.CarTeamAdapter;
import com.pelbenix.izijia.componet.TitleBar;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.pelbenix.izijia.utils.PersonalCenterUtils;
import com.pelbenix.izijia.vo.CarTeamVo;
import com.froyo.commonjar.activity.BaseActivity;
import com.froyo.commonjar.network.PostParams;
import com.froyo.commonjar.network.PostRequest;
import com.froyo.commonjar.network.RespListener;
import com.froyo.commonjar.utils.GsonTools;
import com.froyo.commonjar.utils.Utils;
import com.froyo.commonjar.xutils.view.annotation.ViewInject;
import com.froyo.commonjar.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 *
 * 我的车队
 */
public class CarTeam2Activity extends BaseActivity {
    @ViewInject(R.id.lv_list)
    private ListView listView;
    @ViewInject(R.id.make_new)
    private TextView makeNew;
    @ViewInject(R.id.cartem_edit)
    private TextView carTeam;

    /**
     * Connectivity flags are read once in doBusiness and are not refreshed afterwards.
     */
    boolean wifi;
    boolean internet;
    private CarTeamAdapter adapter;
    private RequestQueue mQueue;

    @Override
    public void doBusiness() {
        ActivityUtil.allActivity.add(this);
        TitleBar titleBar = new TitleBar(activity);
        titleBar.setTitle("我的车队");
        titleBar.showBack();
        // The adapter starts with an empty list so the list view can be bound before the response
        // arrives; rows come later through addItems.
        adapter=new CarTeamAdapter(new ArrayList<CarTeamVo>(),activity,R.layout.item_car_team);
       listView.setAdapter(adapter);

        ConnectivityManager con = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        wifi = con.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
        // getNetworkInfo returns null for a network type the device does not support, so the
        // mobile entry is null-checked before use.
        internet = con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting();
        // The dialog is shown before the branch, so the no-network branch has to dismiss it
        // immediately.
        showDialog();
        if (!wifi && !internet) {
            dismissDialog();
            Toast.makeText(getApplicationContext(), "请检查网络！", Toast.LENGTH_LONG).show();
        } else {
            mQueue = Volley.newRequestQueue(this);
            PostParams params=new PostParams();
            String url = "https://member.example/index.php?s=/fleet/app/all_team";
            PostRequest request=new PostRequest(activity,params, PersonalCenterUtils.buildUrl(activity, url), new RespListener(activity) {
                @Override
                public void getResp(JSONObject o) {
                    CarTeam2Activity.this.dismissDialog();
                    try {
                        // A missing "data" array or a parse error throws and is caught below,
                        // leaving the list unchanged; the dialog is already dismissed at that
                        // point.
                        List<CarTeamVo> list= GsonTools.getList(o.getJSONArray("data"),CarTeamVo.class);
                        if (Utils.isEmpty(list)){
                            CarTeam2Activity.this.toast("尚未加入任何车队");
                        }else {
                            // addItems appends to the current rows rather than replacing them.
                            adapter.addItems(list);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void doFailed() {
                    CarTeam2Activity.this.dismissDialog();
                    CarTeam2Activity.this.toast("获取数据失败");
                }
            });

            mQueue.add(request);
            mQueue.start();

        }
    }

    @OnClick(R.id.make_new)
    public void makeNewClick(View v) {
        // NewCarTeamActivity reads this static flag, so it must be set before startActivity for
        // the new screen to open in create mode.
        NewCarTeamActivity.ifEditState = false;
        startActivity(new Intent(activity, NewCarTeamActivity.class));
    }

    @OnClick(R.id.cartem_edit)
    public void editClick(View v) {
        // The label text holds the state. "编辑" means editing is off, so a click turns editing on
        // and changes the label to "完成"; a second click reverses both.
        boolean edit = "编辑".equals(carTeam.getText().toString());
        carTeam.setText(edit ? "完成" : "编辑");
        for (CarTeamVo vo : adapter.getDataSource()) {
            vo.setIfshowEdit(edit);
        }
        // Only the items' flags changed, not the list itself, so the adapter must be told to
        // redraw.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_car;
    }

    @Override
    protected void onDestroy() {
        // mQueue stays null when no network was found at start, hence the check.
        if (mQueue != null) {
            mQueue.stop();
        }
        super.onDestroy();
    }

}
