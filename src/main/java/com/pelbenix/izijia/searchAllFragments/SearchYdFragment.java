/*
 * Hosts a FilterFragment child in fg_filter and four YdFilterView headers that sort and filter its
 * results for the keyword t. onCreate reads t from the arguments. onCreateView registers a
 * "SEARCH_SX_MSG" receiver, wires the headers in initView, then creates the child in initData and,
 * if t is non-empty, runs search(t) after 300 ms through handler. Header taps arrive through
 * refresh, which maps the view id to a setFilter or setFilterNearUser call or opens the option
 * popup. The receiver builds a new child for each new keyword. The receiver is registered in
 * onCreateView and unregistered in onDestroy.
 */
package com.pelbenix.izijia.searchAllFragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.dfy.util.CustomToast;
import com.pelbenix.izijia.gbSearch.GBSearchResult;
import com.pelbenix.izijia.yd.fragment.FilterFragment;
import com.pelbenix.izijia.yd.view.YdFilterView;
import com.pelbenix.izijia.yd.view.popView.PopOptionView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchYdFragment extends Fragment implements YdFilterView.OnRefreshListener {

    /**
     * The four headers in yd_1..yd_4 order. Index 0 is re-checked by the child's callback, and
     * index 3 anchors the option popup.
     */
    private List<YdFilterView> list;
    private FilterFragment filterFragment;
    private FrameLayout fg_filter;
    /**
     * Passed to FilterFragment.getInstance. It is set to 0 in initData and left unchanged by the
     * rest of this code.
     */
    private int id;
    private boolean isdown = false;
    /**
     * Index of the last chosen sort header: 0 for yd_1, 1 for yd_2, 2 for yd_3. The child's
     * callback sets it back to 0.
     */
    private int currentFilter;
    String t;
    private String title;
    private SxBroadcastReceiver mReceiver = new SxBroadcastReceiver();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initReceive runs before initView and initData, so the receiver is listening before the
        // first child is placed.
        View view=inflater.inflate(R.layout.search_line_fragment_layout,null,false);
        initReceive();
        initView(view);
        initData();
        return  view;
    }

    private  void initReceive()
    {

        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("SEARCH_SX_MSG");
        getActivity().registerReceiver(mReceiver,intentFilter);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mReceiver);
    }


    /**
     * Used only for postDelayed. handleMessage does nothing.
     */
    public  Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
        }
    };
    protected void initData() {
        id = 0;
        new FilterFragment();
        filterFragment = FilterFragment.getInstance(id);
        // When the child calls a(), the first header is checked again and currentFilter returns to
        // 0.
        FilterFragment.A listener = new FilterFragment.A() {
            @Override
            public void a() {
                currentFilter = 0;
                list.get(0).check();
            }
        };
        filterFragment.setA(listener);
        // Placed through this fragment's child manager into a container inflated by this fragment.
        // commit is asynchronous, so the replace has not happened when this line returns.
        getChildFragmentManager().beginTransaction().replace(R.id.fg_filter, filterFragment).commit();
        // With a null or empty t, only a toast is shown and fg_filter stays hidden, as initView
        // left it.
        if (TextUtils.isEmpty(t)) {
            CustomToast.showToast("请输入搜索条件");
        } else {
            fg_filter.setVisibility(View.VISIBLE);
            // The search is posted 300 ms later rather than called directly, because the commit
            // above has not yet taken effect.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // filterFragment is read when the Runnable runs, so if the receiver has
                    // replaced it in the meantime, the newer instance gets the search.
                    filterFragment.search(t);
                }
            }, 300);

        }

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

    }

    protected void initView(View view) {
        Log.e("SearchActuyity", "onCreate t  " + t);
        fg_filter = (FrameLayout) view.findViewById(R.id.fg_filter);
        // Hidden until a non-empty keyword starts a search, in initData or in the receiver.
        fg_filter.setVisibility(View.GONE);
        YdFilterView y1 = view.findViewById(R.id.yd_1);
        YdFilterView y2 = view.findViewById(R.id.yd_2);
        YdFilterView y3 = view.findViewById(R.id.yd_3);
        YdFilterView y4 = view.findViewById(R.id.yd_4);
        list = new ArrayList<>();
        list.add(y1);
        list.add(y2);
        list.add(y3);
        list.add(y4);
        // Every header receives the same list, including itself.
        y1.setOtherView(list);
        y2.setOtherView(list);
        y3.setOtherView(list);
        y4.setOtherView(list);
        y1.setOnRefreshListener(this);
        y2.setOnRefreshListener(this);
        y3.setOnRefreshListener(this);
        y4.setOnRefreshListener(this);
        // All four headers start unchecked.
        y1.setIsCheck(false);
        y2.setIsCheck(false);
        y3.setIsCheck(false);
        y4.setIsCheck(false);
        /*初始化选项按钮*/
        final YdFilterView finalY = y1;
        // Each header's title listener checks t at tap time. While t is null or empty, only a
        // toast is shown and check() is not called.
        y1.setTitleListener(new YdFilterView.OnTitleListener() {
            @Override
            public void check() {
                if (TextUtils.isEmpty(t)) {
                    CustomToast.showToast("请输入搜索条件");
                    return;
                } else {
                    finalY.check();
                }
            }
        });
        final YdFilterView finalY1 = y2;
        y2.setTitleListener(new YdFilterView.OnTitleListener() {
            @Override
            public void check() {
                if (TextUtils.isEmpty(t)) {
                    CustomToast.showToast("请输入搜索条件");
                    return;
                } else {
                    finalY1.check();
                }
            }
        });
        final YdFilterView finalY2 = y3;
        y3.setTitleListener(new YdFilterView.OnTitleListener() {
            @Override
            public void check() {
                // y3 and y4 copy t into a local first, with the same effect as y1 and y2, which
                // test t directly.
                String keywords = t;
                if (TextUtils.isEmpty(keywords)) {
                    CustomToast.showToast("请输入搜索条件");
                    return;
                } else {
                    finalY2.check();
                }
            }
        });
        final YdFilterView finalY3 = y4;
        y4.setTitleListener(new YdFilterView.OnTitleListener() {
            @Override
            public void check() {
                String keywords = t;
                if (TextUtils.isEmpty(keywords)) {
                    CustomToast.showToast("请输入搜索条件");
                    return;
                } else {
                    finalY3.check();
                }
            }
        });
    }


    @Override
    public void refresh(YdFilterView v, boolean isCheck) {

        // The latest isCheck is stored for every header, including yd_4.
        this.isdown = isCheck;
        switch (v.getId()) {
            case R.id.yd_1:
                this.currentFilter = 0;
                // isCheck?false:true is the negation of isCheck. For example, a checked yd_1 calls
                // setFilter("sort_by", "is_click", false).
                filterFragment.setFilter("sort_by", "is_click", isCheck?false:true);
                break;
            case R.id.yd_2:
                this.currentFilter = 1;
                filterFragment.setFilter("sort_by", "shop_price", isCheck?false:true);
                break;
            case R.id.yd_3:
                this.currentFilter = 2;
               // Distance from the user's last fix; the fixed coordinates stand in until there is one.
               filterFragment.setFilterNearUser(isCheck?false:true);
            // yd_3 uses setFilterNearUser instead of a sort_by key, again with the negated
            // isCheck.
            break;
            case R.id.yd_4:
                // yd_4 leaves currentFilter unchanged and only opens the option popup.
                openFilterOption();
                break;
            default:
                break;
        }
    }

    private void openFilterOption() {
        // The popup is anchored to the fourth header, list.get(3).
        PopOptionView pop = new PopOptionView(getActivity(), list.get(3)) {
            @Override
            public void ok(List<String> ids) {
                Map<String, Object> map = new HashMap<>();
                // Position in ids picks the key: 0→info1, 1→info3, 2→info4, 3→info0. Entries past
                // the fourth are ignored. For example, ["a","b"] gives {info1=a, info3=b}.
                for (int i = 0; i < ids.size(); i++) {
                    if (i == 0) {
                        map.put("info1", ids.get(0));
                    } else if (i == 1) {
                        map.put("info3", ids.get(1));
                    } else if (i == 2) {
                        map.put("info4", ids.get(2));
                    } else if (i == 3) {
                        map.put("info0", ids.get(3));
                    }
                   }
                // An empty ids list passes an empty map.
                filterFragment.setFilter2(map);

            }
        };
        pop.setData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing key gives "", which the empty checks treat the same as no keyword.
            t = arguments.getString(GBSearchResult.SEARCH_CITY, "");
            Log.e("SearchAllFragment", "onCreate: keyword" + t);
        }

    }
    private class SxBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("SEARCH_SX_MSG")) {
                // Replaces t and filterFragment and rewires the same callback. The new instance is
                // placed in fg_filter and searched with the new keyword.
                t=intent.getStringExtra(GBSearchResult.SEARCH_CITY);
                Log.e("222","yd onReceive: "+t );
                new FilterFragment();
                // The same id and the same A callback as in initData, so a rebuilt child behaves
                // like the first one.
                filterFragment = FilterFragment.getInstance(id);

                FilterFragment.A listener = new FilterFragment.A() {
                    @Override
                    public void a() {
                        currentFilter = 0;
                        list.get(0).check();
                    }
                };
                filterFragment.setA(listener);
                // commitAllowingStateLoss lets a broadcast that arrives after the state is saved
                // still replace the child. A plain commit would throw IllegalStateException in
                // that case.
                getChildFragmentManager().beginTransaction().replace(R.id.fg_filter, filterFragment).commitAllowingStateLoss();
                // Unlike initData, an empty keyword here shows no toast and leaves fg_filter as it
                // was.
                if (!TextUtils.isEmpty(t)) {
                    fg_filter.setVisibility(View.VISIBLE);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            filterFragment.search(t);
                        }
                    }, 300);
                }
            }
        }
    }
}
