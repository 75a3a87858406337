/*
 * Runs a keyword search screen. The keyword arrives in the launching intent under "search";
 * initView wires up the views, and initData adds a FilterFragment and hands it that keyword. Four
 * YdFilterView controls, kept in one shared list, form the sort and filter bar. Each control
 * reports back through refresh, which turns the tapped control into a sort field, a distance sort
 * or an option popup and forwards the result to the fragment. Pressing Enter in the search box
 * runs the search again with the box's current text. initData reads fields that initView assigns,
 * so initView must run first.
 */
package com.pelbenix.izijia.yd.activity;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.dfy.util.CustomToast;
import com.pelbenix.izijia.yd.fragment.FilterFragment;
import com.pelbenix.izijia.yd.view.YdFilterView;
import com.pelbenix.izijia.yd.view.popView.PopOptionView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YdSearchActivity extends BaseActivity implements YdFilterView.OnRefreshListener {
    private ImageView iv_back;
    private EditText et_search;
    private RelativeLayout rl_top;

    private FrameLayout fg_filter;
    /**
     * Passed to FilterFragment.getInstance. It is set to 0 in initData and nothing else in this
     * class changes it.
     */
    private int id;
    private FilterFragment filterFragment;
    /**
     * Holds the four controls in the order yd_1 to yd_4. The fragment callback and
     * openFilterOption depend on this index order: index 0 is the click sort and index 3 anchors
     * the option popup.
     */
    private List<YdFilterView> list;


    private String title;
    /**
     * Only initData reads this value; later searches started with Enter use the text box instead.
     */
    String searchText;  //输入关键字

    @Override
    protected int getRid() {
        return R.layout.yd_activity_fillter;
    }

    @Override
    protected void initTitleBar() {
        title_bar.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        id = 0;
        filterFragment = new FilterFragment();
        filterFragment = FilterFragment.getInstance(id);
        // The fragment can call this to send the bar back to its first control. It records index 0
        // as current and calls check on yd_1.
        FilterFragment.A a=new FilterFragment.A() {
            @Override
            public void a() {
                currentFilter=0;
                list.get(0).check();
            }
        };
        filterFragment.setA(a);
        // commit schedules the transaction instead of running it at once. For that reason the
        // first search below is posted 300 ms later rather than called straight away on a fragment
        // that may not be ready yet.
        getSupportFragmentManager().beginTransaction().add(R.id.fg_filter, filterFragment).commit();
        // If the intent keyword is null or empty, a prompt toast is shown and the result container
        // stays hidden, as initView left it.
        if (TextUtils.isEmpty(searchText)) {
            CustomToast.showToast("请输入搜索条件");
        } else {
            fg_filter.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    filterFragment.search(searchText);
                }
            },300);
        }

        // Hides the keyboard and moves focus to the back button, so the search box does not keep
        // the focus that initView gave it.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
        }

        iv_back.setFocusable(true);
        iv_back.setFocusableInTouchMode(true);
        iv_back.requestFocus();
        iv_back.requestFocusFromTouch();
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener; left is inherited from
        // BaseActivity.
        if (v == iv_back) {
            left();
        }
    }

    @Override
    protected void initView() {
        // This is null when the intent has no "search" extra; initData handles that case through
        // TextUtils.isEmpty.
        searchText = getIntent().getStringExtra("search");
        Log.e("SearchActuyity", "onCreate t  " + searchText);
        fg_filter = (FrameLayout) getView(R.id.fg_filter);
        fg_filter.setVisibility(View.GONE);
        iv_back = (ImageView) getView(R.id.iv_back);
        iv_back.setOnClickListener(this);
        et_search = (EditText) getView(R.id.et_search);
        et_search.setText(searchText);
        rl_top = (RelativeLayout) getView(R.id.rl_top);
        rl_top.setVisibility(View.VISIBLE);

        final YdFilterView yd_1 = (YdFilterView) findViewById(R.id.yd_1);
        final YdFilterView yd_2 = (YdFilterView) findViewById(R.id.yd_2);
        final YdFilterView yd_3 = (YdFilterView) findViewById(R.id.yd_3);
        final YdFilterView yd_4 = (YdFilterView) findViewById(R.id.yd_4);

        // Every control receives this same list, which includes the control itself.
        list = new ArrayList<>();
        list.add(yd_1);
        list.add(yd_2);
        list.add(yd_3);
        list.add(yd_4);
        yd_1.setOtherView(list);
        yd_2.setOtherView(list);
        yd_3.setOtherView(list);
        yd_4.setOtherView(list);

        yd_1.setOnRefreshListener(this);
        yd_2.setOnRefreshListener(this);
        yd_3.setOnRefreshListener(this);
        yd_4.setOnRefreshListener(this);

        yd_1.setIsCheck(false);
        yd_2.setIsCheck(false);
        yd_3.setIsCheck(false);
        yd_4.setIsCheck(false);

        // Each title listener blocks selection while the search box is empty. It reads the box's
        // current text, not searchText, so clearing the box after a search also disables the bar.
        yd_1.setTitleListener(new YdFilterView.OnTitleListener() {
            @Override
            public void check() {
                String keywords = et_search.getText().toString();
                if (TextUtils.isEmpty(keywords)) {
                    CustomToast.showToast("请输入搜索条件");
                } else {
                    yd_1.check();
                }
            }
        });
        yd_2.setTitleListener(new YdFilterView.OnTitleListener() {
            @Override
            public void check() {
                String keywords = et_search.getText().toString();
                if (TextUtils.isEmpty(keywords)) {
                    CustomToast.showToast("请输入搜索条件");
                } else {
                    yd_2.check();
                }
            }
        });
        yd_3.setTitleListener(new YdFilterView.OnTitleListener() {
            @Override
            public void check() {
                String keywords = et_search.getText().toString();
                if (TextUtils.isEmpty(keywords)) {
                    CustomToast.showToast("请输入搜索条件");
                } else {
                    yd_3.check();
                }
            }
        });
        yd_4.setTitleListener(new YdFilterView.OnTitleListener() {
            @Override
            public void check() {
                String keywords = et_search.getText().toString();
                if (TextUtils.isEmpty(keywords)) {
                    CustomToast.showToast("请输入搜索条件");
                } else {
                    yd_4.check();
                }
            }
        });
        et_search.setFocusable(true);
        et_search.setFocusableInTouchMode(true);
        et_search.requestFocus();
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the ACTION_DOWN of Enter starts a search, and returning true consumes it.
                // The matching ACTION_UP and every other key fall through with false.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    String keywords = et_search.getText().toString();
                    if (TextUtils.isEmpty(keywords)) {
                        CustomToast.showToast("请输入搜索条件");
                    } else {
                        // Shows the result container even when the search from the intent left it
                        // hidden.
                        fg_filter.setVisibility(View.VISIBLE);
                        filterFragment.search(keywords);
                    }
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
                    }
                    iv_back.setFocusable(true);
                    iv_back.setFocusableInTouchMode(true);
                    iv_back.requestFocus();
                    iv_back.requestFocusFromTouch();
                    return true;
                }

                return false;
            }
        });

    }

    /**
     * 标记当前的条件
     */
    private int currentFilter;
    private boolean isdown = false;

    @Override
    public void refresh(YdFilterView view, boolean down) {
        isdown = down;
        // Dispatch goes by view id, so any view whose id matches none of the four cases does
        // nothing.
        switch (view.getId()) {
            case R.id.yd_1:
                currentFilter = 0;
                // down ? false : true is just !down; for example, down true passes false as the
                // third argument.
                filterFragment.setFilter("sort_by", "is_click", down ? false : true);
                break;

            case R.id.yd_2:
                currentFilter = 1;
                filterFragment.setFilter("sort_by", "shop_price", down ? false : true);
                break;
            case R.id.yd_3:
                currentFilter = 2;
                //距离，从用户所在的位置算起；还没有定位时使用固定坐标
                filterFragment.setFilterNearUser(down ? false : true);
                break;

            case R.id.yd_4:
                // The option control leaves currentFilter unchanged, so the previous sort index
                // stays current.
                openFilterOption();
                break;
        }
    }

    private void openFilterOption() {
        // The popup is anchored on list index 3, which is yd_4. Its ok callback receives the
        // chosen values.
        new PopOptionView(YdSearchActivity.this, list.get(3)) {
            @Override
            public void ok(List<String> data) {
                Map<String, Object> map = new HashMap<>();
                // Each position maps to a fixed key: 0 to info1, 1 to info3, 2 to info4 and 3 to
                // info0. A two-item list gives a map holding only info1 and info3, and items past
                // index 3 are dropped.
                for (int i = 0; i < data.size(); i++) {
                    if (i == 0) {
                        map.put("info1", data.get(i));
                    } else if (i == 1) {
                        map.put("info3", data.get(i));
                    } else if (i == 2) {
                        map.put("info4", data.get(i));
                    } else if (i == 3) {
                        map.put("info0", data.get(i));
                    }
                }
                filterFragment.setFilter2(map);
            }
        }.setData();
    }
}
