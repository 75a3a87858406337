/*
 * Lets the user pick people from either their following list or their fans list with checkboxes,
 * then hands the picked users to NewCarTeamActivity through its static showSelectUserList field.
 * Two tab labels switch witchID between the following and fans endpoints. pullToRefresh loads page
 * 1 of the active tab into MyAttentiondatasList, and loadMore appends page pageNum to it.
 * FansAndFollowAdapter renders that same list object, keeps each row's check state on the row's
 * user, and pre-checks uids found in the static memberList. Each tab switch saves the currently
 * checked users to a field; commit merges those snapshots with the current selection, drops
 * duplicate uids and closes the screen.
 */
package com.pelbenix.izijia.activity.car;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.componet.TitleBar;
import com.pelbenix.izijia.entity.MyCarTeamMemberEntity;
import com.pelbenix.izijia.entity.MyCarTeamMemberEntity.User;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.pelbenix.izijia.utils.PersonalCenterUtils;
import com.pelbenix.izijia.vo.MyAttentionVo;
import com.froyo.commonjar.activity.BaseActivity;
import com.froyo.commonjar.network.PostParams;
import com.froyo.commonjar.network.PostRequest;
import com.froyo.commonjar.network.RespListener;
import com.froyo.commonjar.utils.GsonTools;
import com.froyo.commonjar.utils.SpUtil;
import com.froyo.commonjar.utils.Utils;
import com.froyo.commonjar.view.CircleImageView;
import com.froyo.commonjar.view.CustomListView;
import com.froyo.commonjar.xutils.view.annotation.ViewInject;
import com.froyo.commonjar.xutils.view.annotation.event.OnChildClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.trs.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CarTeamAddActivity extends BaseActivity {
    private static String TAG = "CarTeamAddActivity";
    public static String MEMBERDATALIST = "memberList";
    /**
     * Uids that getView marks as checked whenever it binds a row with a matching uid; it is
     * static, so every instance shares its contents, and this class only reads it.
     */
    public static ArrayList<String> memberList = new ArrayList<String>();
    @ViewInject(R.id.carteamadd_list)
    private CustomListView listView;
    @ViewInject(R.id.iv_myfollow_carteamadd)
    private TextView myfollow;
    @ViewInject(R.id.iv_followme_carteamadd)
    private TextView followme;
    /**
     * Resource id of the active tab, either following or fans; it starts on following, picks the
     * endpoint in pullToRefresh and loadMore, and turns a repeat tap on the active tab into a
     * no-op.
     */
    private int witchID = R.id.iv_myfollow_carteamadd;
    @ViewInject(R.id.commit_carteamadd)
    private TextView commit;
    private FansAndFollowAdapter myAdapter;
    /**
     * The one list the adapter renders: the adapter keeps this exact object, so every load clears
     * or appends here and then calls notifyDataSetChanged.
     */
    List<MyAttentionVo> MyAttentiondatasList = new ArrayList<MyAttentionVo>();
    private boolean ifshowFans = false;
    /**
     * Snapshot of the users checked on the following tab, saved by follomeOnClick when the user
     * switches to fans.
     */
    private List<User> fansselectList = new ArrayList<User>();
    /**
     * Snapshot of the users checked on the fans tab, saved by myfollowOnClick when the user
     * switches to following; CommitOnClick also uses it as the target list for the merged result.
     */
    private List<User> followmeelectList = new ArrayList<User>();
    /**
     * Next page loadMore asks for; pullToRefresh sets it to 2 when the server reports two or more
     * pages, and each non-empty load-more page advances it by one.
     */
    private int pageNum = 1;
    /**
     * Created on the first request, reused afterwards and stopped in onDestroy.
     */
    private RequestQueue mQueue;

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_carteamadd;
    }

    /**
     * Binds the adapter to the shared list, sends pull-down to pullToRefresh and scrolling past
     * the end to loadMore; item clicks do nothing because selection happens through each row's
     * checkbox.
     */
    private void initViews() {
        commit.setVisibility(View.VISIBLE);
        myAdapter = new FansAndFollowAdapter(MyAttentiondatasList);
        listView.setAdapter(myAdapter);
        listView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            public void onRefresh() {

                pullToRefresh();
            }
        });

        //载入更多监听器
        listView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
            public void onLoadMore() {
                loadMore();
            }
        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {

            }
        });
    }

    /**
     * Builds the result from three sources: the checked rows of the tab now shown, plus the two
     * snapshots taken on earlier tab switches. followmeelectList may already hold the fans
     * snapshot, so appending into it joins everything in one list.
     */
    @OnChildClick(R.id.commit_carteamadd)
    public void CommitOnClick(View v) {
        followmeelectList.addAll(myAdapter.getSelectList());
        followmeelectList.addAll(fansselectList);

        // Drops later entries whose uid matches an earlier one, keeping first occurrences in
        // order; j-- makes the inner loop recheck the index the next element slides into. Example:
        // uids [A, B, A, A] at i=0 remove both later A's, leaving [A, B].
        for (int i = 0; i < followmeelectList.size(); i++) {
            User u = followmeelectList.get(i);
            for (int j = i + 1; j < followmeelectList.size(); j++) {
                if (u.getUid().equals(followmeelectList.get(j).getUid())) {
                    followmeelectList.remove(j--);
                }
            }
        }

        // The list reaches NewCarTeamActivity through this static field; finishActivity is called
        // with that activity's request code before finish closes this screen.
        NewCarTeamActivity.showSelectUserList = followmeelectList;
        finishActivity(NewCarTeamActivity.ResquestCode);
        finish();
    }

    /**
     * Switches to the fans tab; the early return keeps a second tap on the active tab from
     * re-saving the snapshot and reloading.
     */
    @OnChildClick(R.id.iv_followme_carteamadd)
    public void follomeOnClick(View v) {
        if (witchID == R.id.iv_followme_carteamadd) {
            return;
        }
        witchID = R.id.iv_followme_carteamadd;
        ifshowFans = false;
        // Runs while the adapter still shows following rows, so the snapshot captures
        // following-tab picks before pullToRefresh replaces the rows.
        fansselectList = selectMyFansDatas(fansselectList);
        // The text shadow marks the active tab; the other label's shadow is cleared with a zero
        // radius and colour.
        followme.setShadowLayer(2, 2.5f, 1, Color.BLACK);
        myfollow.setShadowLayer(0, 0, 0, 0);
        pullToRefresh();
    }

    @OnChildClick(R.id.iv_myfollow_carteamadd)
    public void myfollowOnClick(View v) {
        if (witchID == R.id.iv_myfollow_carteamadd) {
            return;
        }
        witchID = R.id.iv_myfollow_carteamadd;
        ifshowFans = true;
        // Mirror of follomeOnClick: the adapter still shows fans rows here, so the fans-tab picks
        // are saved before the following list is loaded.
        followmeelectList = selectMyFollowDatas(followmeelectList);
        myfollow.setShadowLayer(2, 2.5f, 1, Color.BLACK);
        followme.setShadowLayer(0, 0, 0, 0);
        pullToRefresh();
    }

    /**
     * Clears the list passed in and returns a new list of the adapter's checked users; the caller
     * assigns the result to the same field, so the cleared list object is dropped.
     */
    private List<MyCarTeamMemberEntity.User> selectMyFansDatas(List<User> fansselectList2) {
        fansselectList2.clear();
        return myAdapter.getSelectList();
    }

    /**
     * Same body as selectMyFansDatas, used for the switch back to following.
     */
    private List<MyCarTeamMemberEntity.User> selectMyFollowDatas(List<User> followmeelectList2) {
        followmeelectList2.clear();
        return myAdapter.getSelectList();
    }

    /**
     * Order matters: initViews must attach the adapter and listeners before pullToRefresh binds
     * results, and the dialog shown here is dismissed in that request's response callbacks.
     */
    @Override
    public void doBusiness() {
        super.doBusiness();
        // Registers this activity in ActivityUtil's shared allActivity list.
        ActivityUtil.allActivity.add(this);
        TitleBar bar = new TitleBar(activity);
        bar.showBack();
        getIntent();
        initViews();
        showDialog();
        // Following is the starting tab, matching witchID's initial value, so its label gets the
        // active shadow.
        myfollow.setShadowLayer(2, 2.5f, 1, Color.BLACK);
        pullToRefresh();
    }

    /*
    * 我的关注/粉丝列表
    * */
    private void pullToRefresh() {
        // The Volley queue is built once and reused, and the request only runs once start() is
        // called after add().
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(this);
        }
        // Always asks for page 1, with the uid stored by SpUtil under the com.pelbenix.izijia.uid
        // key as tuid; loadMore sends the same tuid with pageNum instead.
        PostParams params = new PostParams();
        params.put("page", "1");
        params.put("tuid", new SpUtil(activity).getStringValue("com.pelbenix.izijia.uid"));

        // Built with no listener; witchID only ever holds one of the two tab ids in this class, so
        // one of the branches below replaces it.
        PostRequest req = new PostRequest(activity, params,
                PersonalCenterUtils.buildUrl(activity, "https://member.club.example/index.php?s=/ucenter/app/following"), null);

        // Following tab: reads the entries under data.following.
        if (witchID == R.id.iv_myfollow_carteamadd) {
            req = new PostRequest(activity, params,
                    PersonalCenterUtils.buildUrl(activity, "https://member.club.example/index.php?s=/ucenter/app/following"),
                    new RespListener(activity) {

                        @Override
                        public void getResp(JSONObject obj) {
                            dismissDialog();
                            try {
                                // GsonTools maps each entry of the data.following array to a
                                // MyAttentionVo.
                                List<MyAttentionVo> datas = GsonTools.getList(obj.getJSONObject("data").getJSONArray("following"), MyAttentionVo.class);


                                // An empty result leaves the list empty and shows a toast. A
                                // result that cannot be parsed lands in the catch below, which
                                // empties the list too and shows the same toast.
                                MyAttentiondatasList.clear();
                                MyAttentiondatasList.addAll(datas);
                                myAdapter.notifyDataSetChanged();
                                if (Utils.isEmpty(datas)) {
                                    MyAttentiondatasList.clear();
                                    myAdapter.notifyDataSetChanged();
                                    toast("尚未关注任何人");
                                } else {
                                    MyAttentiondatasList.clear();
                                    MyAttentiondatasList.addAll(datas);
                                    myAdapter.notifyDataSetChanged();
                                    // total_page decides paging: below 2 turns load-more off; 2 or
                                    // more sets pageNum to 2 so the first load-more asks for page
                                    // 2, e.g. total_page 3 leads to requests for pages 2 and then
                                    // 3.
                                    int total_page = obj.getJSONObject("data").getInt("total_page");
                                    if (total_page < 2) {
                                        listView.setHasNoMoreData();
                                    } else {
                                        pageNum = 2;
                                        listView.setCanLoadMore(true);
                                    }
                                }
                            } catch (Exception e) {
                                MyAttentiondatasList.clear();
                                myAdapter.notifyDataSetChanged();
                                toast("尚未关注任何人");
                            }
                            // Reached after both the normal and the caught-exception paths, so the
                            // pull-down header is reset either way.
                            listView.onRefreshComplete();
                        }

                        // On a network or server failure the rows already shown stay in place;
                        // only the dialog and the refresh header are cleared.
                        @Override
                        public void doFailed() {
                            dismissDialog();
                            toast("获取数据失败");
                            listView.onRefreshComplete();
                        }
                    });

        } else if (R.id.iv_followme_carteamadd == witchID) {
            // Fans tab: the same flow on the fans endpoint, reading data.fans, with a different
            // toast for the empty case.
            req = new PostRequest(activity, params,
                    PersonalCenterUtils.buildUrl(activity, "https://member.club.example/index.php?s=/ucenter/app/fans"),
                    new RespListener(activity) {

                        @Override
                        public void getResp(JSONObject obj) {
                            dismissDialog();

                            try {
                                List<MyAttentionVo> datas = GsonTools.getList(obj.getJSONObject("data").getJSONArray("fans"), MyAttentionVo.class);
                                // Fans branch: a result that cannot be parsed empties the list
                                // and shows a toast.
                                MyAttentiondatasList.clear();
                                MyAttentiondatasList.addAll(datas);
                                myAdapter.notifyDataSetChanged();
                                if (Utils.isEmpty(datas)) {
                                    MyAttentiondatasList.clear();
                                    myAdapter.notifyDataSetChanged();
                                    toast("尚未有粉丝");
                                } else {
                                    MyAttentiondatasList.clear();
                                    MyAttentiondatasList.addAll(datas);
                                    myAdapter.notifyDataSetChanged();
                                    // Same paging rule as the following branch.
                                    int total_page = obj.getJSONObject("data").getInt("total_page");
                                    if (total_page < 2) {
                                        listView.setHasNoMoreData();
                                    } else {
                                        pageNum = 2;
                                        listView.setCanLoadMore(true);
                                    }
                                }
                            } catch (Exception e) {
                                MyAttentiondatasList.clear();
                                myAdapter.notifyDataSetChanged();
                                toast("尚未有粉丝");
                            }
                            listView.onRefreshComplete();
                        }

                        @Override
                        public void doFailed() {
                            dismissDialog();
                            toast("获取数据失败");
                            listView.onRefreshComplete();
                        }
                    });
        }
        mQueue.add(req);
        mQueue.start();
    }

    /**
     * Appends page pageNum of the active tab and never clears the list. Example with total_page 3:
     * after a refresh pageNum is 2; a non-empty page 2 makes it 3, and 3 < 3 is false so auto-load
     * stays on; page 3 makes it 4, and 3 < 4 marks no more data.
     */
    private void loadMore() {
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(this);
        }
        PostParams params = new PostParams();
        params.put("page", pageNum + "");
        params.put("tuid", new SpUtil(activity).getStringValue("com.pelbenix.izijia.uid"));
        PostRequest req = new PostRequest(activity, params,
                PersonalCenterUtils.buildUrl(activity, "https://member.club.example/index.php?s=/ucenter/app/following"), null);

        if (witchID == R.id.iv_myfollow_carteamadd) {
            req = new PostRequest(activity, params,
                    PersonalCenterUtils.buildUrl(activity, "https://member.club.example/index.php?s=/ucenter/app/following"),
                    new RespListener(activity) {

                        @Override
                        public void getResp(JSONObject obj) {
                            dismissDialog();
                            try {
                                List<MyAttentionVo> datas = GsonTools.getList(obj.getJSONObject("data").getJSONArray("following"), MyAttentionVo.class);
                                Log.e(TAG, "getResp loadMore datas.size() " + witchID + "  " + datas.size());
                                // total_page is read before the empty check, so a response without
                                // it throws to the catch and appends nothing even when the page
                                // has rows.
                                int total_page = obj.getJSONObject("data").getInt("total_page");

                                // An empty page changes nothing: pageNum does not advance and no
                                // rows are added.
                                if (!Utils.isEmpty(datas)) {
                                    pageNum++;
                                    MyAttentiondatasList.addAll(datas);
                                    myAdapter.notifyDataSetChanged();
                                    // pageNum now points at the next page to fetch, so total_page
                                    // < pageNum means the last page has been loaded.
                                    if (total_page < pageNum) {
                                        listView.setHasNoMoreData();
                                    } else {
                                        listView.setAutoLoadMore(true);
                                    }
                                }

                            } catch (JSONException e) {
                                // Only JSON errors are caught here; the rows already shown stay as
                                // they are.
                                e.printStackTrace();
                            }
                            listView.onLoadMoreComplete();
                        }

                        // A failed page turns auto-load off and leaves pageNum unchanged, so the
                        // next load-more asks for the same page again.
                        @Override
                        public void doFailed() {
                            dismissDialog();
                            listView.onLoadMoreComplete();
                            listView.setAutoLoadMore(false);
                        }
                    });

        } else if (R.id.iv_followme_carteamadd == witchID) {
            // Fans-tab counterpart of the branch above, reading data.fans with the same paging
            // rule.
            req = new PostRequest(activity, params,
                    PersonalCenterUtils.buildUrl(activity, "https://member.club.example/index.php?s=/ucenter/app/fans"),
                    new RespListener(activity) {

                        @Override
                        public void getResp(JSONObject obj) {
                            dismissDialog();

                            try {
                                List<MyAttentionVo> datas = GsonTools.getList(obj.getJSONObject("data").getJSONArray("fans"), MyAttentionVo.class);
                                int total_page = obj.getJSONObject("data").getInt("total_page");
                                Log.e(TAG, "getResp loadMore datas.size() " + witchID + "  " + datas.size());
                                if (!Utils.isEmpty(datas)) {
                                    pageNum++;
                                    MyAttentiondatasList.addAll(datas);
                                    myAdapter.notifyDataSetChanged();
                                    if (total_page < pageNum) {
                                        listView.setHasNoMoreData();
                                    } else {
                                        listView.setAutoLoadMore(true);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            listView.onLoadMoreComplete();
                        }

                        @Override
                        public void doFailed() {
                            dismissDialog();
                            listView.onLoadMoreComplete();
                            listView.setAutoLoadMore(false);
                        }
                    });
        }
        mQueue.add(req);
        mQueue.start();
    }

    /**
     * Renders MyAttentionVo rows with avatar, nickname, gender icon, signature and checkbox. Each
     * row's checked state lives on its user object, so it survives view recycling and
     * getSelectList and getSelectIds can read it back.
     */
    class FansAndFollowAdapter extends BaseAdapter {
        List<MyAttentionVo> datasList;

        /**
         * Keeps the caller's list object itself, so changes the activity makes to
         * MyAttentiondatasList appear after notifyDataSetChanged.
         */
        FansAndFollowAdapter(List<MyAttentionVo> datasList) {
            this.datasList = datasList;
        }

        @Override
        public int getCount() {
            return datasList.size();
        }

        @Override
        public Object getItem(int position) {
            return datasList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;

            // On first use it inflates the row and caches the child views in a ViewHolder tag;
            // recycled rows reuse the cached views.
            if (convertView == null) {
                vh = new ViewHolder();

                convertView = LayoutInflater.from(CarTeamAddActivity.this).inflate(R.layout.fansandfollw_item, parent, false);
                vh.image = (CircleImageView) convertView.findViewById(R.id.icon_portrait_fansfollow);
                vh.name = (TextView) convertView.findViewById(R.id.txt_name);
                vh.sex = (ImageView) convertView.findViewById(R.id.icon_gender);
                vh.other = (TextView) convertView.findViewById(R.id.txt_title);
                vh.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            final MyAttentionVo item = datasList.get(position);
            // For rows whose uid is in memberList, the user's check flag is set to true again on
            // every bind of that row.
            for (int i = 0; i < memberList.size(); i++) {
                if (item.getUser().getUid().equals(memberList.get(i))) {
                    item.getUser().setCheck(true);
                    vh.checkBox.isChecked();
                }
            }
            // ImageLoader loads the avatar into the round image view using display options built
            // from default_img_large.
            ImageLoader.getInstance().displayImage(item.getUser().getAvatar(), vh.image, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));

            if (item.getUser().getNickname() != null) {
                vh.name.setText(item.getUser().getNickname());
            }

            if (item.getUser().getSex() != null) {
                // Sex "1" selects the female icon and any other non-null value the male icon; a
                // null sex leaves the icon as it is.
                if ("1".equals(item.getUser().getSex())) {
                    vh.sex.setImageResource(R.drawable.icon_female);
                } else {
                    vh.sex.setImageResource(R.drawable.icon_male);
                }
            }
            // An empty signature shows a fixed placeholder line instead.
            if (!StringUtil.isEmpty(item.getUser().getSignature())) {
                vh.other.setText(item.getUser().getSignature());
            } else {
                vh.other.setText("他很懒，没有写心情");
            }

            // The checkbox state is set from the user's flag on every bind, because a recycled
            // view may still show the previous row's state.
            vh.checkBox.setVisibility(View.VISIBLE);
            if (item.getUser().isCheck()) {
                vh.checkBox.setChecked(true);
            } else {
                vh.checkBox.setChecked(false);
            }
            final ViewHolder holder = vh;
            // A new listener is attached on each bind, so a click updates the flag of the row this
            // recycled view now shows. The box has already toggled when onClick runs, so its
            // isChecked value is copied to the user.
            vh.checkBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    if (!holder.checkBox.isChecked()) {
                        holder.checkBox.setChecked(false);
                        item.getUser().setCheck(false);
                    } else {
                        holder.checkBox.setChecked(true);
                        item.getUser().setCheck(true);
                    }
                }
            });
            return convertView;
        }

        /**
         * Joins the uids of checked rows with commas and strips the final comma: checked uids 5
         * and 9 give "5,9", and no checked rows give "".
         */
        public String getSelectIds() {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < datasList.size(); i++) {
                MyAttentionVo vo = datasList.get(i);
                if (vo.getUser().isCheck()) {
                    sb.append(vo.getUser().getUid() + ",");
                }
            }
            return sb.length() == 0 ? "" : sb.toString().substring(0,
                    sb.toString().length() - 1);
        }

        /**
         * Builds new User objects for checked rows that carry only the nickname (through setUser),
         * avatar and uid; the tab-switch snapshots and CommitOnClick use these.
         */
        public List<MyCarTeamMemberEntity.User> getSelectList() {
            List<MyCarTeamMemberEntity.User> list = new ArrayList<MyCarTeamMemberEntity.User>();
            for (int i = 0; i < datasList.size(); i++) {
                MyAttentionVo vo = datasList.get(i);
                if (vo.getUser().isCheck()) {
                    MyCarTeamMemberEntity.User bespokevo = new MyCarTeamMemberEntity.User();
                    bespokevo.setUser(datasList.get(i).getUser().getNickname());
                    bespokevo.setAvatar(datasList.get(i).getUser().getAvatar());
                    bespokevo.setUid(datasList.get(i).getUser().getUid());
                    list.add(bespokevo);
                }
            }
            return list;
        }

        /**
         * Removes checked rows from the shared list through the iterator, which permits removal
         * during iteration; it does not notify the view.
         */
        public void doDelete() {
            Iterator<MyAttentionVo> it = datasList.iterator();
            while (it.hasNext()) {
                MyAttentionVo value = it.next();
                if (value.getUser().isCheck()) {
                    it.remove();
                }
            }
        }

        /**
         * Sets every row's shown flag and rebuilds the list with the same items in the same order;
         * it does not call notifyDataSetChanged, so the caller must.
         */
        public void showAll() {
            List<MyAttentionVo> tempData = new ArrayList<MyAttentionVo>();
            for (int i = 0; i < datasList.size(); i++) {
                MyAttentionVo vo = datasList.get(i);
                vo.getUser().setShown(true);
                tempData.add(vo);
            }
            datasList.clear();
            datasList.addAll(tempData);
        }

        /**
         * Same as showAll but clears the shown flag.
         */
        public void hideAll() {
            List<MyAttentionVo> tempData = new ArrayList<MyAttentionVo>();
            for (int i = 0; i < datasList.size(); i++) {
                MyAttentionVo vo = datasList.get(i);
                vo.getUser().setShown(false);
                tempData.add(vo);
            }
            datasList.clear();
            datasList.addAll(tempData);
        }

        class ViewHolder {
            CheckBox checkBox;
            TextView name;
            TextView other;
            CircleImageView image;
            ImageView sex;
        }
    }

    /**
     * Empty EventBus event; receiving it reloads page 1 of the active tab.
     */
    public static class ReFreshEvent {
    }

    /**
     * greenrobot EventBus delivers events to onEventMainThread methods on the main thread, so the
     * reload and the list updates it triggers run on the UI thread.
     */
    public void onEventMainThread(ReFreshEvent event) {
        pullToRefresh();
    }

    /**
     * Unregisters from EventBus and stops the request queue if one was created, so no more queued
     * requests are dispatched once the screen is gone.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (mQueue != null) {
            mQueue.stop();
        }
        super.onDestroy();
    }

}
