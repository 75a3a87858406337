/*
 * Hosts the micro-drive main screen: it inflates its layout, finds the pager, indicator and two
 * image buttons, creates its presenter and asks it to fill the pager. Both buttons share one click
 * handler that sends users without a stored uid to login and otherwise opens the community page or
 * the issue dialog.
 */
package com.pelbenix.izijia.microdrive.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.portal.LoginActivity;
import com.pelbenix.izijia.microdrive.community.MyCommunityActivity;
import com.pelbenix.izijia.microdrive.view.MicroIssueDialog;
import com.pelbenix.izijia.microdrive.view.ViewPagerIndicator;
import com.froyo.commonjar.utils.SpUtil;
import com.trs.util.StringUtil;

public class MicroDriveFragment extends Fragment implements MicroDriveContract.View, View.OnClickListener {

    private View rootView;
    private ImageView issueImage;
    private ImageView communityImage;
    private ViewPager mViewPager;
    private ViewPagerIndicator mViewPagerIndicator;
    private MicroDriveContract.Presenter mPresenter;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_micro_drive_layout, null, false);
        // initView must run before init, because the presenter is handed mViewPager and
        // mViewPagerIndicator, which are null until found here.
        initView();
        init();
        return rootView;
    }

    private void initView() {
        mViewPager = (ViewPager) rootView.findViewById(R.id.view_pager_id);
        mViewPagerIndicator = (ViewPagerIndicator) rootView.findViewById(R.id.view_pager_indicator_id);

        issueImage = (ImageView) rootView.findViewById(R.id.issue_all_id);
        issueImage.setOnClickListener(this);
        communityImage = (ImageView) rootView.findViewById(R.id.my_ommunity_id);
        communityImage.setOnClickListener(this);
    }

    private void init() {
        // Passing mPresenter, which is null on the first call, makes setPresenter build a
        // MicroDrivePresenter bound to this fragment.
        setPresenter(mPresenter);
        mPresenter.showViewPager(getActivity(), mViewPager, mViewPagerIndicator);
    }

    @Override
    public void setPresenter(MicroDriveContract.Presenter presenter) {
        // A non-null argument leaves mPresenter unchanged; only a null argument creates the
        // presenter.
        if (presenter == null) {
            mPresenter = new MicroDrivePresenter(this);
        }

    }

    @Override
    public void onClick(View view) {
        SpUtil spUtil = new SpUtil(getActivity());
        String uid = spUtil.getStringValue("com.pelbenix.izijia.uid");
        // The login check comes first for both buttons; an empty uid opens LoginActivity with
        // notgotohomepage set to true instead of acting on the click.
        if (StringUtil.isEmpty(uid)){
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("notgotohomepage", true);
            startActivity(intent);
        }else {
            switch (view.getId()) {
                case R.id.my_ommunity_id:

                    Intent intent = new Intent(getActivity(), MyCommunityActivity.class);
                    startActivity(intent);

                    break;
                case R.id.issue_all_id:
                    MicroIssueDialog dialog = new MicroIssueDialog(getActivity());
                    dialog.show();

                    break;
            }
        }

    }

}
