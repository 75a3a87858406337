/*
 * Shows three customization entry points: easy and normal open their activities directly, and
 * professional chooses between ProfessionCustomMadeActivity, opened for a result, and
 * MystyleActivity. That choice depends on two flags that two GET requests on a Volley queue fill
 * in asynchronously. The requests are sent from doExtra and again from every onResume. Each flag
 * becomes true when its response succeeds with a non-empty "data" array. doExtra also registers a
 * receiver for the Receiver action that jumps to MystyleActivity, and onDestroy unregisters it and
 * stops the queue.
 */
package com.pelbenix.izijia.yhm.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.mystyle.MystyleActivity;
import com.pelbenix.izijia.fragment.BaseFragment;
import com.pelbenix.izijia.utils.PersonalCenterUtils;
import com.pelbenix.izijia.vo.BespokeVo;
import com.pelbenix.izijia.vo.ResponseVo;
import com.pelbenix.izijia.vo.StyleLineVo;
import com.pelbenix.izijia.yhm.CustomMadeactivity.EasyCustomMadeActivity;
import com.pelbenix.izijia.yhm.CustomMadeactivity.NormalCustomMadeActvity2;
import com.pelbenix.izijia.yhm.CustomMadeactivity.ProfessionCustomMadeActivity;
import com.froyo.commonjar.network.GetRequest;
import com.froyo.commonjar.network.RespListener;
import com.froyo.commonjar.utils.GsonTools;
import com.froyo.commonjar.xutils.view.annotation.ViewInject;
import com.froyo.commonjar.xutils.view.annotation.event.OnClick;
import com.trs.util.log.Log;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客制化
 *
 */
public class CustomMadeFragment extends BaseFragment {

    @ViewInject(R.id.yhm_tv_title)
    private TextView title;
    private RequestQueue mQueue;
    /**
     * Request code passed with the ProfessionCustomMadeActivity launch.
     */
    public static int REQUESTCODE = 12112;
    /**
     * Set by the focus-list and route-list responses respectively; both start false until a
     * response says otherwise.
     */
    boolean iftoMyStyle1 = false;
    boolean iftoMyStyle2 = false;

    @Override
    protected int setLayoutResID() {
        return R.layout.yhm_fragment_custommade;
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void doExtra() {
        super.doExtra();
        title.setText("定制");
        // Both lookup methods call mQueue.add, so the queue must exist before either of them runs;
        // the null check creates it only once.
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(activity);
        }
        // This registration is paired with the unregisterReceiver call in onDestroy.
        activity.registerReceiver(mJumpReceiver, new IntentFilter(Receiver));
        // Building these log messages calls both lookup methods, so the requests are also sent
        // here, not only in onResume.
        Log.e("CustomMadeFragment", "doExtra getLookspaceLength() " + getLookspaceLength());
        Log.e("CustomMadeFragment", "doExtra getLineLength() " + getLineLength());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-queries on each resume so the flags reflect any styles or routes added while the
        // fragment was hidden.
        getLookspaceLength();
        getLineLength();
    }

    @OnClick(R.id.yhm_ll_easymade)
    public void OnEasyClick(View view) {
        activity.skip(EasyCustomMadeActivity.class);
    }

    @OnClick(R.id.yhm_ll_normal)
    public void OnNormalClick(View view) {
        activity.skip(NormalCustomMadeActvity2.class);
    }

    @OnClick(R.id.yhm_ll_professional)
    public void OnProfessionClick(View view) {
        // For example, if the focus list returned 2 items, iftoMyStyle1 is true and the tap opens
        // MystyleActivity; only when both lists are empty, or not yet loaded, does the
        // professional flow open.
        if (iftoMyStyle1 == false && iftoMyStyle2 == false) {

            Intent intent = new Intent(getActivity(), ProfessionCustomMadeActivity.class);
            startActivityForResult(intent, REQUESTCODE);
        } else {
            activity.skip(MystyleActivity.class);
        }
    }

    /**
     * 跳转判断
     */
    public static String Receiver = "CustomJumpReceiver";

    /** MainActivity broadcasts Receiver when ProfessionCustomMadeActivity's 我的定制风格 is tapped. */
    private BroadcastReceiver mJumpReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            activity.skip(MystyleActivity.class);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this call the receiver registered in doExtra would stay registered with the
        // activity after the fragment is gone.
        activity.unregisterReceiver(mJumpReceiver);
        if (mQueue != null) {
            mQueue.stop();
        }
    }

    private boolean getLookspaceLength() {
        GetRequest req = new GetRequest(activity, PersonalCenterUtils.buildUrl(activity, "https://api.example/index.php?s=/route/app/getFocusList"), new RespListener(
                activity) {

            @Override
            public void getResp(JSONObject obj) {
                Log.e("MystyleActivity", "getResp obj" + obj.toString());
                ResponseVo res = GsonTools.getVo(obj.toString(), ResponseVo.class);
                // A failed response leaves the flag at its previous value.
                if (res.isSucess()) {
                    try {
                        List<BespokeVo> lookspaceList = GsonTools.getList(obj.getJSONArray("data"), BespokeVo.class);
                        if (lookspaceList.size() == 0) {
                            iftoMyStyle1 = false;
                        } else {
                            iftoMyStyle1 = true;

                        }
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                }
            }
        });

        mQueue.add(req);
        mQueue.start();
        // This returns the flag as it stands when the request is queued; the callback above
        // updates the field later.
        return iftoMyStyle1;
    }

    private boolean getLineLength() {
        GetRequest req = new GetRequest(activity, PersonalCenterUtils.buildUrl(activity, "https://api.example/index.php?s=/route/app/getRouteList"), new RespListener(activity) {

            @Override
            public void getResp(JSONObject obj) {
                ResponseVo res = GsonTools.getVo(obj.toString(), ResponseVo.class);
                Log.e("initLine:::", obj.toString());
                if (res.isSucess()) {
                    try {
                        List<StyleLineVo> lineList = GsonTools.getList(obj.getJSONArray("data"), StyleLineVo.class);
                        Log.e("data: ", obj.getJSONArray("data").toString());
                        // Same rule as the focus list: zero routes clears iftoMyStyle2, and one or
                        // more sets it.
                        if (lineList.size() == 0) {
                            iftoMyStyle2 = false;
                        } else {
                            iftoMyStyle2 = true;
                        }
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                }
            }
        });

        mQueue.add(req);
        mQueue.start();
        return iftoMyStyle2;
    }
}
