/*
 * Screen for creating a car team or editing an existing one, driven by the static ifEditState flag
 * that doBusiness, initEditCarTeamDatas and CommitCarTeamMemberMsg all read. On start it reads the
 * team extras and snapshots Wi-Fi and mobile state once; in edit mode it loads the current members
 * into carTeamUserList, which the grid adapter shows as the very same list object. Members are
 * added through CarTeamAddActivity via two static lists and removed through per-item delete
 * badges. Commit posts the name and the comma-joined member uids, and the edit button either
 * dismisses or leaves the team depending on ownership. All requests share one lazily created
 * Volley queue that onDestroy stops.
 */
package com.pelbenix.izijia.activity.car;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.componet.TitleBar;
import com.pelbenix.izijia.entity.MyCarTeamMemberEntity;
import com.pelbenix.izijia.entity.MyCarTeamMemberEntity.User;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.pelbenix.izijia.utils.PersonalCenterUtils;
import com.pelbenix.izijia.view.GridViewForScrollView;
import com.froyo.commonjar.activity.BaseActivity;
import com.froyo.commonjar.network.PostParams;
import com.froyo.commonjar.network.PostRequest;
import com.froyo.commonjar.network.RespListener;
import com.froyo.commonjar.utils.SpUtil;
import com.froyo.commonjar.view.CircleImageView;
import com.froyo.commonjar.xutils.view.annotation.ViewInject;
import com.froyo.commonjar.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.trs.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class NewCarTeamActivity extends BaseActivity {

    /**
     * Toggles the per-member delete badges; shown only to the team owner in edit mode.
     */
    @ViewInject(R.id.carteam_minus)
    private ImageView carteam_minus;

    @ViewInject(R.id.carteam_plus)
    private ImageView carteam_plus;

    @ViewInject(R.id.commit)
    private TextView commit;

    /**
     * Shows "dismiss team" for the owner and "leave team" for anyone else; hidden when creating a
     * team.
     */
    @ViewInject(R.id.car_edt)
    private Button edit_btn;

    TitleBar bar;

    private MyCarTeamMemberEntity myMemberEntity;
    private MyMemberAdapter adapter;

    /**
     * Static, so it must be set before this activity starts; true selects edit mode (load members,
     * editTeam URL, owner buttons) and false selects create mode.
     */
    public static boolean ifEditState = false;

    /**
     * Tracks whether the delete badges are shown, so each minus click flips between showAll and
     * hideAll.
     */
    private boolean ifshowDelete;

    /**
     * Uid comes from the intent extra and is compared with the logged-in uid to decide ownership;
     * in create mode no extra is read into it by any shown path that uses it.
     */
    private String Uid = null;
    private String TeamId = null;
    private String TeamTitle = "";

    public static String NewCarTeamActivityUID = "uid";
    public static String NewCarTeamActivityTeamID = "team_id";
    public static String NewCarTeamActivityTeamTitle = "team_title";
    public static int ResquestCode = 111;

    /**
     * Backing list for the grid; the adapter holds this same instance, so edits here show after
     * notifyDataSetChanged.
     */
    private List<MyCarTeamMemberEntity.User> carTeamUserList=new ArrayList<MyCarTeamMemberEntity.User>();

    /**
     * Static hand-off list: onActivityResult appends its contents to the members, then replaces it
     * with an empty list so later returns start clean.
     */
    public static List<MyCarTeamMemberEntity.User> showSelectUserList=new ArrayList<MyCarTeamMemberEntity.User>();

    @ViewInject(R.id.carTeam_name_ed)
    private EditText carTeam_name_ed;

    @ViewInject(R.id.mycarteam_member_gridview)
    private GridViewForScrollView carTeamGridview;

    private static String TAG="NewCarTeamActivity";
    /**
     * Reusable buffer of current member uids, rebuilt on each plus click.
     */
    private ArrayList<String> UidList=new ArrayList<String>();

    /**
     * Connectivity snapshot taken once in initEditCarTeamDatas; every later network action checks
     * these values, not the live state.
     */
    boolean wifi;
    boolean internet;
    private RequestQueue mQueue;

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_newcarteam;
    }


    private void initViews() {
        commit.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves or dismisses the team; the loading dialog is shown first and closed on the no-network
     * path as well as in each response callback.
     */
    @OnClick(R.id.car_edt)
    public void OutCarTeamClick(View view) {
        showDialog();
        if (wifi || internet) {
            OutOFCarteamOrDisbandTeam();
        } else {
            dismissDialog();
            Toast.makeText(getApplicationContext(), "请检查网络！", Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Passes the current member uids to CarTeamAddActivity through its static memberList before
     * opening it, and waits for a result under ResquestCode (111).
     */
    @OnClick(R.id.carteam_plus)
    public void carteamPlusOnClick(View v){
        UidList.clear();
        for (int i=0;i<carTeamUserList.size();i++){
            UidList.add(carTeamUserList.get(i).getUid());
        }
        CarTeamAddActivity.memberList.clear();
        CarTeamAddActivity.memberList.addAll(UidList);
        Intent intent=new Intent(NewCarTeamActivity.this,CarTeamAddActivity.class);
        startActivityForResult(intent, ResquestCode);
    }

    /**
     * Each click flips ifshowDelete: the first shows a delete badge on every member, the next
     * hides them all.
     */
    @OnClick(R.id.carteam_minus)
    public void carteamMinusOnClick(View v) {
        if (!ifshowDelete) {
            ifshowDelete = true;
            adapter.showAll();
            adapter.notifyDataSetChanged();
        } else {
            ifshowDelete = false;
            adapter.hideAll();
            adapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.commit)
    public void CommitOnClick(View v) {

        // Badges are hidden before sending so the grid returns to its normal state while the
        // request runs.
        adapter.hideAll();
        adapter.notifyDataSetChanged();
        CommitCarTeamMemberMsg();
    }

    /**
     * Sends uid, team_id and auth; when the team's uid extra matches the logged-in uid the team is
     * dismissed, otherwise the user leaves it.
     */
    private void OutOFCarteamOrDisbandTeam() {
        SpUtil sp = new SpUtil(this);
        String uid = sp.getStringValue("com.pelbenix.izijia.uid");

        // The queue is created on first use and reused by the other request methods.
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(this);
        }
        final PostParams params = new PostParams();
        params.put("uid", uid);
        params.put("team_id", TeamId);
        params.put("auth", sp.getStringValue("com.pelbenix.izijia.auth"));

        String url = "";
        if (Uid.equals(uid)) {// 解散车队
            url = "https://member.fleet.example/index.php?s=/fleet/app/dismissTeam";
        } else {// 退出车队
            url = "https://member.fleet.example/index.php?s=/fleet/app/cancelTeam";
        }

        PostRequest req = new PostRequest(activity, params, url, new RespListener(
                activity) {
            @Override
            public void getResp(JSONObject obj) {
                // Only result equal to "true" shows the message and closes the screen; any other
                // result leaves the screen open without a toast, and a missing key is caught and
                // printed.
                Log.e(TAG, "OutOFCarteamOrDisbandTeam getResp " + obj.toString());
                dismissDialog();
                try {
                    String result = obj.getString("result");
                    String msg = obj.getString("msg");
                    if (result.equals("true")) {
                        toast(msg);
                        hideInput();
                        adapter.notifyDataSetChanged();
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void doFailed() {
                dismissDialog();
                toast("获取数据失败");
            }
        });

        mQueue.add(req);
        mQueue.start();
    }

    /**
     * 保存并上传选中的车队成员
     */
    private void CommitCarTeamMemberMsg() {
        /* uid、team_member_ids、团名称（team_title）、auth */

        showDialog();
        // The name check runs inside the network branch, so an empty name is reported only while
        // connected.
        if (wifi || internet) {

            SpUtil sp = new SpUtil(this);
            String uid = sp.getStringValue("com.pelbenix.izijia.uid");

            if (mQueue == null) {
                mQueue = Volley.newRequestQueue(this);
            }
            final PostParams params = new PostParams();
            params.put("uid", uid);
            params.put("auth", sp.getStringValue("com.pelbenix.izijia.auth"));
            // An empty team name stops the request and prompts for a name; the dialog is closed
            // because nothing will be sent.
            if (StringUtil.isEmpty(carTeam_name_ed.getText().toString())) {
                dismissDialog();
                Toast.makeText(NewCarTeamActivity.this,
                        "请给您的车队起一个名字吧", Toast.LENGTH_SHORT).show();
            } else {
                params.put("team_title", carTeam_name_ed.getText().toString());
                // Sends the uids of everyone still in the grid, e.g. users 7 and 9 become "7,9".
                params.put("team_member_ids", adapter.getSelectIds());

                String urlPath = "";
                PostRequest req;
                // Edit mode adds team_id and posts to editTeam as given; create mode posts without
                // team_id to a createTeam URL passed through PersonalCenterUtils.buildUrl.
                if (ifEditState) {// 编辑车队成员
                    params.put("team_id", TeamId);
                    urlPath = "https://member.fleet.example/index.php?s=/fleet/app/editTeam";
                    req = new PostRequest(activity, params, urlPath, new RespListener(
                            activity) {
                        @Override
                        public void getResp(JSONObject obj) {
                            Log.e(TAG, "CommitCarTeamMemberMsg getResp " + obj.toString());
                            dismissDialog();
                            try {
                                String result = obj.getString("result");
                                String msg = obj.getString("msg");
                                if (result.equals("true")) {
                                    toast(msg);
                                    hideInput();
                                    adapter.notifyDataSetChanged();
                                    finish();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void doFailed() {
                            dismissDialog();
                            toast("获取数据失败");
                        }
                    });
                } else {// 新建车队成员
                    urlPath = PersonalCenterUtils.buildUrl(activity, "https://member.fleet.example/index.php?s=/fleet/app/createTeam");
                    req = new PostRequest(activity, params, urlPath, new RespListener(
                            activity) {
                        @Override
                        public void getResp(JSONObject obj) {
                            dismissDialog();
                            try {
                                String result = obj.getString("result");
                                String msg = obj.getString("msg");
                                if (result.equals("true")) {
                                    toast(msg);
                                    hideInput();
                                    finish();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void doFailed() {
                            dismissDialog();
                            toast("获取数据失败");
                        }
                    });

                }

                // Either branch leaves req assigned, so this add covers both edit and create.
                mQueue.add(req);
                mQueue.start();
            }
        } else {
            dismissDialog();
            Toast.makeText(getApplicationContext(), "请检查网络！", Toast.LENGTH_LONG)
                    .show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops the shared queue, if one was created, so queued requests are not dispatched after
        // the screen is gone.
        if (mQueue != null) {
            mQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Hides the keyboard opened by the name field before the screen finishes.
     */
    private void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(carTeam_name_ed.getWindowToken(), 0);
    }

    /**
     * Must run after the adapter exists, because loadDatas' response notifies it.
     */
    private void initEditCarTeamDatas() {
        Intent intent = getIntent();

        Uid = intent.getStringExtra(NewCarTeamActivityUID);
        TeamId = intent.getStringExtra(NewCarTeamActivityTeamID);
        TeamTitle = intent.getStringExtra(NewCarTeamActivityTeamTitle);
        // Pre-fills the name field with the passed title so editing starts from the current name.
        carTeam_name_ed.setText(TeamTitle);

        ConnectivityManager con = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        // a device without a radio of the given type reports no network info
        NetworkInfo wifiInfo = con.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        wifi = wifiInfo != null && wifiInfo.isConnectedOrConnecting();
        NetworkInfo mobileInfo = con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        internet = mobileInfo != null && mobileInfo.isConnectedOrConnecting();

        // 1、加载数据
        if (ifEditState) {
            loadDatas();

            String uid = new SpUtil(activity).getStringValue("com.pelbenix.izijia.uid");
            // 2、判断显示哪个按钮
            edit_btn.setVisibility(View.VISIBLE);
            // The team's uid extra equal to the logged-in uid means the user owns the team: the
            // owner may dismiss it and remove members, others may only leave.
            if (Uid.equals(uid)) {
                edit_btn.setText("解散车队");
                carteam_minus.setVisibility(View.VISIBLE);
            } else {
                edit_btn.setText("退出车队");
                carteam_minus.setVisibility(View.GONE);
            }
        } else {
            edit_btn.setVisibility(View.GONE);
        }

    }

    /**
     * Fetches the team's members with the uid and teamID extras; the request uses the key teamID,
     * not the team_id used by the other requests.
     */
    private void loadDatas() {

        showDialog();
        if (wifi || internet) {

            if (mQueue == null) {
                mQueue = Volley.newRequestQueue(this);
            }
            final PostParams params = new PostParams();
            params.put("uid", Uid);
            params.put("teamID", TeamId);
            String urlPath = PersonalCenterUtils.buildUrl(activity, "https://member.fleet.example/index.php?s=/fleet/app/getAllMemberByTeamID");
            PostRequest req = new PostRequest(activity, params, urlPath, new RespListener(
                    activity) {
                @Override
                public void getResp(JSONObject obj) {
                    dismissDialog();
                    try {

                        MyCarTeamMemberEntity entity = new MyCarTeamMemberEntity(obj);
						// Only code "0" replaces the members; the list is cleared and refilled in
						// place so the adapter, which holds the same list, sees the new data.
						if (entity.getCode().equals("0")) {
							myMemberEntity = entity;
                            carTeamUserList.clear();
                            carTeamUserList.addAll(myMemberEntity.getUserList());
							adapter.notifyDataSetChanged();
						}
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void doFailed() {
                    dismissDialog();
                    toast("获取数据失败");
                }
            });

            mQueue.add(req);
            mQueue.start();
        } else {
            dismissDialog();
            Toast.makeText(getApplicationContext(), "请检查网络！", Toast.LENGTH_LONG)
                    .show();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so whatever is in showSelectUserList is merged when the
        // picker returns.
        if (requestCode==ResquestCode){
            carTeamUserList.addAll(showSelectUserList);
            // The picks are taken once: a pick left with back adds nothing.
            showSelectUserList = new ArrayList<MyCarTeamMemberEntity.User>();
            // Removes later entries whose uid matches an earlier one, e.g. [A, B, A] becomes [A,
            // B] when i=0 reaches j=2.
            for (int i=0;i<carTeamUserList.size();i++) {
                MyCarTeamMemberEntity.User u=carTeamUserList.get(i);
                for (int j=i+1;j<carTeamUserList.size();j++){
                    if (u.getUid().equals(carTeamUserList.get(j).getUid())){
                        carTeamUserList.remove(j);
                    }
                }
            }
                adapter.notifyDataSetChanged();
        }
    }

    /**
     * Registers the activity in ActivityUtil.allActivity, sets the title from ifEditState, and
     * attaches the adapter before initEditCarTeamDatas can start a load that notifies it.
     */
    @Override
    public void doBusiness() {
        super.doBusiness();
        ActivityUtil.allActivity.add(this);
        bar = new TitleBar(activity);
        bar.showBack();

        if (ifEditState) {
            bar.setTitle("编辑车队");
        } else {
            bar.setTitle("新建车队");
        }
        adapter = new MyMemberAdapter(carTeamUserList);
        carTeamGridview.setAdapter(adapter);
        initEditCarTeamDatas();
        initViews();
    }

    /**
     * Grid adapter over the activity's member list; it also records removed users in deleteList
     * and flips each user's shown flag to show or hide the delete badges.
     */
    class MyMemberAdapter extends BaseAdapter {

        private List<User> datasList;
        private List<User> deleteList = new ArrayList<User>();
        public MyMemberAdapter(List<User> datasList) {
            super();
            this.datasList = datasList;
        }

        @Override
        public int getCount() {
            return datasList.size();
        }

        @Override
        public Object getItem(int i) {
            return datasList.get(i);
        }

        @Override
        public long getItemId(int i) {

            return i;
        }

        /**
         * Recycles item views through a ViewHolder tag, loads each avatar with a default
         * placeholder, and shows a delete badge only when the user's shown flag is set.
         */
        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {

            ViewHolder viewHolder;
            if (view == null) {
                view = LayoutInflater.from(NewCarTeamActivity.this).inflate(
                        R.layout.carteam_gridview_item, viewGroup, false);
                viewHolder = new ViewHolder();
                viewHolder.image = (CircleImageView) view
                        .findViewById(R.id.icon_portrait_carteam);
                viewHolder.delete = (ImageView) view
                        .findViewById(R.id.delete_carteam_icon);

                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            final User item = datasList.get(i);
            ImageLoader.getInstance()
                    .displayImage(
                            item.getAvatar(),
                            viewHolder.image,
                            iDriveApplication
                                    .buildDisplayOption(R.drawable.default_img_large));

            if (item.isShown()) {
                viewHolder.delete.setVisibility(View.VISIBLE);
                // A fresh listener is set on every bind so a recycled badge always removes the
                // user at its current position, not a user it showed before.
                viewHolder.delete.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // datasList and carTeamUserList are the same list, so the user is removed
                        // once and the refresh goes through the handler.
                        deleteList.add(item);
                        datasList.remove(item);
                        carTeamUserList.remove(item);
                        handler.sendEmptyMessage(1);
                    }
                });
            } else {
                viewHolder.delete.setVisibility(View.GONE);
            }

            return view;
        }

        /**
         * Returns the users removed with the delete badges during this screen's life.
         */
        public List<User> getSelectList() {
            return deleteList;
        }

        /**
         * Joins member uids with commas and cuts the trailing comma, e.g. "7," "9," gives "7,9";
         * an empty list gives "".
         */
        public String getSelectIds() {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < datasList.size(); i++) {
                User vo = datasList.get(i);
                sb.append(vo.getUid() + ",");
            }
            return sb.length() == 0 ? "" : sb.toString().substring(0,
                    sb.toString().length() - 1);
        }

        /**
         * Same joining as getSelectIds, but over the removed users in deleteList.
         */
        public String getSelectDelectIds() {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < deleteList.size(); i++) {
                User vo = deleteList.get(i);
                sb.append(vo.getUid() + ",");
            }
            return sb.length() == 0 ? "" : sb.toString().substring(0,
                    sb.toString().length() - 1);
        }

        /**
         * Removes, through the iterator, every user whose check flag is set, so no index shifts
         * are skipped.
         */
        public void doDelete() {
            Iterator<User> it = datasList.iterator();
            while (it.hasNext()) {
                User value = it.next();
                if (value.isCheck()) {
                    it.remove();
                }
            }
        }

        class ViewHolder {
            CircleImageView image;
            ImageView delete;
        }

        /**
         * Marks every user as shown and refills the list with the same objects in the same order,
         * so only the flag changes.
         */
        public void showAll() {
            List<User> tempData = new ArrayList<User>();
            for (int i = 0; i < datasList.size(); i++) {
                User vo = datasList.get(i);
                vo.setShown(true);
                tempData.add(vo);
            }
            datasList.clear();
            datasList.addAll(tempData);
        }

        /**
         * Inverse of showAll: clears the shown flag on every user, keeping the order.
         */
        public void hideAll() {
            List<User> tempData = new ArrayList<User>();
            for (int i = 0; i < datasList.size(); i++) {
                User vo = datasList.get(i);
                vo.setShown(false);
                tempData.add(vo);
            }
            datasList.clear();
            datasList.addAll(tempData);
        }

    }

    /**
     * Message 1, posted by a delete badge click, refreshes the grid; other codes are ignored.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:

                    adapter.notifyDataSetChanged();

                    break;

                default:
                    break;
            }
        }
    };
}
