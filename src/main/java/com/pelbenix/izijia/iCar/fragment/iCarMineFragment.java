/*
 * Shows the signed-in user's name and avatar and opens four linked screens. Login state is read
 * fresh from Util.getUserInfo on every check, and showUser runs in onResume, so the header updates
 * after returning from the login screen. Orders and messages require a login and send the user to
 * the login screen otherwise; the date and resource screens open for anyone.
 */
package com.pelbenix.izijia.iCar.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.portal.LoginActivity;
import com.pelbenix.izijia.dfy.util.Util;
import com.pelbenix.izijia.iCar.activity.ClickDateNumActivity;
import com.pelbenix.izijia.iCar.activity.ResChoseActivity;
import com.pelbenix.izijia.iCar.activity.iCarMessageActivity;
import com.pelbenix.izijia.iCar.activity.iCarMyOrderActivity;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.vo.UserVo;

/**
 * 爱车“我的”：头像与昵称（未登录时点按登录），我的订单、消息、出行日期与人数、资源选择
 */
public class iCarMineFragment extends Fragment implements View.OnClickListener {
    private ImageView avatar;
    private TextView name;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.icar_mine_fragment_layout, container, false);
        avatar = (ImageView) view.findViewById(R.id.icar_mine_avatar);
        name = (TextView) view.findViewById(R.id.icar_mine_name);
        name.setOnClickListener(this);
        avatar.setOnClickListener(this);
        view.findViewById(R.id.icar_mine_order).setOnClickListener(this);
        view.findViewById(R.id.icar_mine_msg).setOnClickListener(this);
        view.findViewById(R.id.icar_mine_date).setOnClickListener(this);
        view.findViewById(R.id.icar_mine_res).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        showUser();
    }

    /**
     * Login is judged only by a non-empty uid, not by the token.
     */
    private boolean isLogin() {
        return !TextUtils.isEmpty(Util.getUserInfo().getUid());
    }

    private void showUser() {
        UserVo vo = Util.getUserInfo();
        if (isLogin()) {
            // The name falls back from nickname to user name to uid. Because this branch needs a
            // non-empty uid, some text always shows.
            String nick = !TextUtils.isEmpty(vo.getNickName()) ? vo.getNickName() : vo.getUserName();
            name.setText(TextUtils.isEmpty(nick) ? vo.getUid() : nick);
            // The display options show the default portrait while loading, when the photo address
            // is empty and when loading fails.
            ImageLoader.getInstance().displayImage(vo.getUserPhoto(), avatar,
                    iDriveApplication.buildDisplayOption(R.drawable.icon_portrait));
        } else {
            // Both views are reset because they may still show a previous user's name and image.
            name.setText("点击登录");
            avatar.setImageResource(R.drawable.icon_portrait);
        }
    }

    private void goLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.putExtra("notgotohomepage", true);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the avatar or the name only does something when logged out; when logged in,
            // the tap is ignored.
            case R.id.icar_mine_avatar:
            case R.id.icar_mine_name:
                if (!isLogin()) {
                    goLogin();
                }
                break;
            case R.id.icar_mine_order:
                if (isLogin()) {
                    startActivity(new Intent(getActivity(), iCarMyOrderActivity.class));
                } else {
                    goLogin();
                }
                break;
            case R.id.icar_mine_msg:
                if (isLogin()) {
                    startActivity(new Intent(getActivity(), iCarMessageActivity.class));
                } else {
                    goLogin();
                }
                break;
            // The date and resource screens open without a login check.
            case R.id.icar_mine_date:
                startActivity(new Intent(getActivity(), ClickDateNumActivity.class));
                break;
            case R.id.icar_mine_res:
                startActivity(new Intent(getActivity(), ResChoseActivity.class));
                break;
        }
    }
}
