/*
 * Hosts the question-and-answer pager: it finds the pager, tab indicator and left header, reads
 * the saved uid and auth token, and hands the pager to QuestansPresenter to fill. A non-empty
 * 'from' argument is taken as a user id. That hides the left header and makes the presenter build
 * a single tab for that user instead of the three general tabs.
 */
package com.pelbenix.izijia.microdrive.questans;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.microdrive.view.CommunityIndecator;
import com.froyo.commonjar.utils.SpUtil;

public class QuestansFragment extends Fragment implements QuestionsContract.View {

    private ViewPager mViewPager;
    private CommunityIndecator mViewPagerIndicator;
    private QuestansPresenter questansPresenter;
    private View rootView;
    private String from = "";
    private String uid = "";
    private String uuid= "" ;
    private String token;
    private SpUtil sp;
    private LinearLayout constraint_left_id;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_questans_layout, null, false);
        // initView must run first, because init uses constraint_left_id and the pager.
        initView();
        init();
        return rootView;
    }

    private void initView() {
        mViewPager = (ViewPager) rootView.findViewById(R.id.view_pager_id);
        mViewPagerIndicator = (CommunityIndecator) rootView.findViewById(R.id.view_pager_indicator_id);
        constraint_left_id = (LinearLayout)rootView.findViewById(R.id.constraint_left_id);

    }

    private void init(){
        // The field is still null here, so setPresenter creates the presenter that showViewPager
        // needs at the end of this method.
        setPresenter(questansPresenter);
        sp = new SpUtil(getActivity());
        uuid = sp.getStringValue("com.pelbenix.izijia.uid");
        token = sp.getStringValue("com.pelbenix.izijia.auth");
        Bundle b =getArguments();
        if(null != b){
            from = b.getString("from","");
            // An empty or absent 'from' leaves uid empty, which selects the three-tab layout in
            // the presenter.
            if(!TextUtils.isEmpty(from)){
                uid = from;
                constraint_left_id.setVisibility(View.GONE);
            }
        }
        questansPresenter.showViewPager(this,mViewPager,mViewPagerIndicator,uid);
    }

    @Override
    public void showSuccess(boolean isLast,String type) {

    }

    @Override
    public void showFinish(String type) {

    }

    @Override
    public void setPresenter(QuestionsContract.Presenter presenter) {
        // Creates a presenter only when the argument is null; a non-null argument is not stored.
        if (presenter == null){
            questansPresenter = new QuestansPresenter(this);
        }

    }
}
