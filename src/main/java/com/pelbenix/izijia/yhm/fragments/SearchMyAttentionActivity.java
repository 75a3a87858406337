package com.pelbenix.izijia.yhm.fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.mystyle.InfoActivity;
import com.pelbenix.izijia.componet.TitleBar;
import com.pelbenix.izijia.entity.FriendslistEntity;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.utils.PersonalCenterUtils;
import com.froyo.commonjar.activity.BaseActivity;
import com.froyo.commonjar.utils.Utils;
import com.froyo.commonjar.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.trs.util.StringUtil;
import com.trs.util.log.Log;
import com.trs.wcm.LoadWCMJsonTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows user search results. If the launching intent carries a non-empty "keywords" extra,
 * doBusiness has loadData fetch matches with the keyword URL-encoded into the request. When data
 * arrives, the loading view is hidden and mFriendsList is rebuilt from the "datas" array; an empty
 * array shows the empty TextView instead. FriendsListAdapter renders each entry as name,
 * signature, sex icon and avatar, and a tap opens InfoActivity for that member's mid. mFriendsList
 * is the shared state: the task writes it and the adapter reads it.
 */
public class SearchMyAttentionActivity extends BaseActivity {

    @ViewInject(R.id.searchfriends_list)
    private ListView mFriendsListView;// 好友列表
    @ViewInject(R.id.empty)
    private TextView empty;

    /**
     * Created up front so getCount returns 0, rather than failing, before any data arrives.
     */
    private ArrayList<FriendslistEntity> mFriendsList = new ArrayList<FriendslistEntity>();
    private FriendsListAdapter mFriendsListAdapter;
    private RelativeLayout loading_view;
    /**
     * Overwritten in getView with the values of the row bound most recently.
     */
    private String imgurl;
    private String name;
    private View view;
    private int mid;
    private static String TAG = "SearchMyAttentionActivity";

    @Override
    protected int setLayoutResID() {
        return R.layout.fragment_searchmyattention_layout;
    }

    @Override
    public void doBusiness() {
        super.doBusiness();
        TitleBar title = new TitleBar(activity);
        title.setTitle("搜索结果");
        title.showBack();
        mFriendsListAdapter = new FriendsListAdapter();
        mFriendsListView.setAdapter(mFriendsListAdapter);
        // Looked up by id because this view has no injection annotation.
        loading_view = (RelativeLayout) findViewById(R.id.loading_view);
        if (getIntent() != null) {
            String searchkeyword = getIntent().getStringExtra("keywords");
            // With no keyword, no request is made and the list stays empty.
            if (!StringUtil.isEmpty(searchkeyword)) {
                loadData(searchkeyword);

            }
        }
    }


    private void loadData(String searchkeyword) {
        // Uri.encode escapes the keyword so spaces, ampersands or non-ASCII text can't break the
        // query string; for example, "a b" becomes "a%20b".
        String url = PersonalCenterUtils.buildUrlMy(getActivity(), "https://api.example/index.php?s=/interaction/service/searchUser&keyword=" + Uri.encode(searchkeyword));
        LoadWCMJsonTask task = new LoadWCMJsonTask(getActivity()) {
            @Override
            public void onDataReceived(String data, boolean isCache) throws Exception {
                Log.e("LoadWCMJsonTask", "onDataReceived SearchMyAttentionActivity result" + data);
                loading_view.setVisibility(View.GONE);
                // Clearing first means each delivery replaces the list rather than appending to
                // it.
                mFriendsList.clear();
                // getJSONArray throws when "datas" is missing, and onDataReceived declares throws
                // Exception, so the error propagates to the task.
                JSONArray jarr = new JSONObject(data).getJSONArray("datas");// 获取到数据对应的JSON数组
                if (jarr.length() == 0) {
                    // The ListView displays this TextView whenever the adapter's count is 0.
                    mFriendsListView.setEmptyView(empty);
                } else {
                    // 遍历json，将数据加入ArrayList
                    for (int i = 0; i < jarr.length(); i++) {

                        JSONObject jobj_i = jarr.getJSONObject(i);// 获取第i个位置上的json对象
                        FriendslistEntity friendslistEntity = new FriendslistEntity();

                        // getString and getInt throw on a missing key, so a record without mname,
                        // mid, mimage or sex ends the loop; signature uses optString, which gives
                        // an empty string instead.
                        friendslistEntity.setName(jobj_i.getString("mname"));
                        friendslistEntity.setMid(jobj_i.getInt("mid"));
                        friendslistEntity.setImgurl(jobj_i.getString("mimage"));
                        friendslistEntity.setSex(jobj_i.getString("sex"));
                        friendslistEntity.setSignature(jobj_i.optString("signature"));
                        mFriendsList.add(friendslistEntity);
                        // Called after each add, so the list refreshes once per entry.
                        mFriendsListAdapter.notifyDataSetChanged();
                    }

                }

            }

            @Override
            public void onError(Throwable ex) {
                loading_view.setVisibility(View.GONE);
            }

        };
        task.start(url);

    }

    private class FriendsListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mFriendsList.size();
        }

        @Override
        public Object getItem(int position) {
            return mFriendsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every child view is rebound below for each position, keeping
            // reused rows from showing old content.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_my_attention, null);
            }
            TextView mFriendsName = (TextView) convertView.findViewById(R.id.tv_title);
            ImageView ivSex = (ImageView) convertView.findViewById(R.id.iv_sex);
            TextView mFriendsSignature = (TextView) convertView.findViewById(R.id.tv_content);

            imgurl = mFriendsList.get(position).getImgurl();
            name = mFriendsList.get(position).getName();
            mid = mFriendsList.get(position).getMid();
            mFriendsName.setText(mFriendsList.get(position).getName());
            Log.e("mid", "" + mFriendsList.get(position).getMid());


            ImageView mFriendsImg = (ImageView) convertView.findViewById(R.id.iv_header);
            // An empty or missing signature shows the placeholder 未填写.
            mFriendsSignature.setText(Utils.isEmpty(mFriendsList.get(position).getSignature()) ? "未填写" : mFriendsList.get(position).getSignature());
            Log.e(TAG, "getView SearchMyAttentionActivity " + "mFriendsList.get(position).getSex()" + position + " " + mFriendsList.get(position).getSex());
            // Only the string "1" selects the male icon; any other value, including null, shows
            // the female icon.
            if ("1".equals(mFriendsList.get(position).getSex())) {
                ivSex.setImageResource(R.drawable.icon_male);
            } else {
                ivSex.setImageResource(R.drawable.icon_female);
            }
            ImageLoader.getInstance().displayImage(mFriendsList.get(position).getImgurl(), mFriendsImg, iDriveApplication.buildDisplayOption(R.drawable.default_img_small));

            // A new listener is set on each bind so it captures the current position rather than
            // the one the recycled view last showed.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // TUID is set to the mid string and then used as the extra key, so for mid 42
                    // the intent carries the key "42" with the value "42".
                    InfoActivity.TUID = String.valueOf(mFriendsList.get(position).getMid());
                    Intent intent = new Intent(getActivity(), InfoActivity.class);
                    intent.putExtra(InfoActivity.TUID, String.valueOf(mFriendsList.get(position).getMid()));
                    getActivity().startActivity(intent);
                }
            });

            return convertView;
        }
    }


}
