/*
 * Shows search results for one keyword as tabbed pages: a ViewPager of six child fragments, each
 * given the keyword in its arguments, linked to a TabLayout. onCreate reads the keyword from this
 * fragment's arguments, then onCreateView inflates the layout and initView builds the pages and
 * adapter. set rebuilds the same pages for a new keyword, and it may run only after the view
 * exists, because it looks up the tab layout and pager inside it.
 */
package com.pelbenix.izijia.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.constant.iDriveConst;
import com.pelbenix.izijia.gbSearch.GBSearchResult;
import com.pelbenix.izijia.gbSearch.GBSearchResultFragment;
import com.pelbenix.izijia.searchAllFragments.SearchHotNewFragment;
import com.pelbenix.izijia.searchAllFragments.SearchSelfDriveFragment;
import com.pelbenix.izijia.searchAllFragments.SearchVideoFragment;
import com.pelbenix.izijia.searchAllFragments.SearchYdFragment;
import com.pelbenix.izijia.searchAllFragments.SearchZjtFragment;
import com.pelbenix.izijia.yhm.fragments.MyFragmentPageAdapter2;

import java.util.ArrayList;
import java.util.List;

public class SearchAllFragment extends Fragment implements View.OnClickListener{
    private View v ;
    private SearchHotNewFragment fragment1;
    private GBSearchResultFragment fragment3;
    SearchZjtFragment fragment4;

    private  MyFragmentPageAdapter2 pageadapter;
    /**
     * Tab titles handed to the page adapter, matched to pages by position.
     */
    private   String[] labname = new String[]{"热门","线路 · 目的地","自驾团","驿站营地","自驾说车","视频","电波"};
    private  TabLayout  lmd_tl_tablayout;//tab布局
    private   ViewPager lmd_nsp_viewpager;//viewpager
   private List<Fragment> fragmentList = new ArrayList <Fragment>();
    private SearchYdFragment fragment5 ;
    private SearchSelfDriveFragment fragment6 ;
    private SearchVideoFragment fragment7 ;
    /**
     * Starts empty, so without arguments the pages are built for an empty keyword.
     */
    private String keywords ="";
    private String TAG = "SearchAllFragment";
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Read under the SEARCH_CITY key, the same key used to pass the keyword on to every
            // child page.
            keywords = bundle.getString(GBSearchResult.SEARCH_CITY, "");
            Log.e(TAG, "onCreate: TAG "+keywords );
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.search_all_fragment_layout, container,false);
        initView(v);
        return v;
    }
    /**
     * Maps a request id to a search URL constant; ids other than 0 to 3 return an empty string.
     */
    private String getSearchURL(int RequestID)
    {
        String URL = "";
        switch (RequestID) {
            case 0:
                URL = iDriveConst.SearchHotUrl;
                break;
            case 1:
                URL = iDriveConst.SearchAroundUrl;
                break;
            case 2:
                URL = iDriveConst.SearchZJTUrl;
                break;
            case 3:
                URL = iDriveConst.SearchJxUrl;
                break;
        }
        Log.e(TAG, "getSearchURL: url "+URL );
        return URL;
    }

    /**
     * Rebuilds all pages with new fragment instances and a new adapter. It uses only the
     * parameter, so the keywords field keeps the value read in onCreate, and a later initView
     * builds pages for that older keyword.
     */
    public void set(String keywords){
        fragmentList.clear();
        fragment1 = new SearchHotNewFragment();
        fragment3 = new GBSearchResultFragment();
        fragment4 = new SearchZjtFragment();
        fragment5 = new SearchYdFragment();
        fragment6 = new SearchSelfDriveFragment();
        fragment7 = new SearchVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString(GBSearchResult.SEARCH_CITY,keywords);
        Bundle b1 = new Bundle();
        b1.putInt(GBSearchResultFragment.MRID, 1);
        b1.putString(GBSearchResult.SEARCH_CITY, keywords);
        // The result page's URL is the around-search URL with the keyword appended directly;
        // keyword "x" gives SearchAroundUrl followed by "x".
        b1.putString(GBSearchResultFragment.SearchUrl, getSearchURL(1) + keywords);
        Log.e("SearchAllFragment", "onCreate:maixin3333 keyword");
        fragment4.setArguments(bundle);
        fragment1.setArguments(bundle);
        fragment3.setArguments(b1);
        fragment5.setArguments(bundle);
        fragment6.setArguments(bundle);
        fragment7.setArguments(bundle);
        fragmentList.add(fragment1);
        fragmentList.add(fragment3);
        fragmentList.add(fragment4);
        fragmentList.add(fragment5);
        fragmentList.add(fragment6);
        fragmentList.add(fragment7);
        lmd_tl_tablayout = (TabLayout) v.findViewById(R.id.lmd_tl_tablayout);
        lmd_nsp_viewpager = (ViewPager) v.findViewById(R.id.home_tab_viewpager);
        // With six pages, a limit of 8 means no page is ever beyond the limit, so every page is
        // created and kept alive rather than destroyed when scrolled away.
        lmd_nsp_viewpager.setOffscreenPageLimit(8);
        // Uses the child fragment manager because the pages are nested inside this fragment.
        pageadapter = new MyFragmentPageAdapter2(getChildFragmentManager(),fragmentList);
        pageadapter.setTitles(labname);
        lmd_nsp_viewpager.setAdapter(pageadapter);
        // setupWithViewPager creates one tab per adapter page and keeps tab selection and page
        // swipes in step.
        lmd_tl_tablayout.setupWithViewPager(lmd_nsp_viewpager);
        pageadapter.notifyDataSetChanged();
    }
    /**
     * Called from onCreateView, so it builds the pages for the keyword read in onCreate.
     */
    private void initView(View v) {
        fragmentList.clear();
        fragment1 = new SearchHotNewFragment();
        fragment3 = new GBSearchResultFragment();
        fragment4 = new SearchZjtFragment();
        fragment5 = new SearchYdFragment();
        fragment6 = new SearchSelfDriveFragment();
        fragment7 = new SearchVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString(GBSearchResult.SEARCH_CITY,keywords);
        Bundle b = new Bundle();
        b.putInt(GBSearchResultFragment.MRID, 0);
        b.putString(GBSearchResult.SEARCH_CITY, keywords);
        b.putString(GBSearchResultFragment.SearchUrl, getSearchURL(0) + keywords);
        Bundle b1 = new Bundle();
        b1.putInt(GBSearchResultFragment.MRID, 1);
        b1.putString(GBSearchResult.SEARCH_CITY, keywords);
        b1.putString(GBSearchResultFragment.SearchUrl, getSearchURL(1) + keywords);
        Log.e("SearchAllFragment", "onCreate:maixin3333 keyword");
        fragment4.setArguments(bundle);
        fragment1.setArguments(bundle);
        fragment3.setArguments(b1);
        fragment5.setArguments(bundle);
        fragment6.setArguments(bundle);
        fragment7.setArguments(bundle);
        fragmentList.add(fragment1);
        fragmentList.add(fragment3);
        fragmentList.add(fragment4);
        fragmentList.add(fragment5);
        fragmentList.add(fragment6);
        fragmentList.add(fragment7);
        lmd_tl_tablayout = (TabLayout) v.findViewById(R.id.lmd_tl_tablayout);
        lmd_nsp_viewpager = (ViewPager) v.findViewById(R.id.home_tab_viewpager);
        lmd_nsp_viewpager.setOffscreenPageLimit(8);
        pageadapter= new MyFragmentPageAdapter2(getChildFragmentManager(),fragmentList);
        pageadapter.setTitles(labname);
        lmd_nsp_viewpager.setAdapter(pageadapter);
        lmd_tl_tablayout.setupWithViewPager(lmd_nsp_viewpager);
        pageadapter.notifyDataSetChanged();
        Log.e(TAG, "initView: fragmentList.size() "+fragmentList.size() );
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Depends on initView having created the adapter, which holds because onCreateView runs
        // before onResume.
        pageadapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
