/*
 * Search screen. At start it fetches hot-search tags from HotTabUrl, stores the raw JSON in
 * preferences, and on failure falls back to that stored copy or to a single placeholder; the tags
 * are then laid out in the flow layout. Tapping a tag or a history row, or pressing key code 66 in
 * the edit box, saves the text to a comma-separated history in preferences and mounts a new
 * SearchAllFragment in gbsearch_fl with the text as its argument. The history list is rebuilt from
 * preferences after each search and in onResume. A row of default tabs shows a blue bar under the
 * tab whose index is held in the static MRTAB.
 */
package com.pelbenix.izijia.gbSearch;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.constant.iDriveConst;
import com.pelbenix.izijia.dfy.util.JsonUtil;
import com.pelbenix.izijia.fragment.SearchAllFragment;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.pelbenix.izijia.view.XCFlowLayout;
import com.froyo.commonjar.activity.BaseActivity;
import com.trs.util.StringUtil;
import com.wangxiaobao.realty.wxbnet.OkHttpManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GbSearchActivity extends BaseActivity {

    private static String TAG = "GbSearchActivity";

    private EditText GbSearch_ed;
    private LinearLayout HistoryLayout;

    private ImageView TextCut;
    private TextView GbCancle;

    private XCFlowLayout GBTABFlowLayout;

    /**
     * Serves as both the preferences file name and the key under which the last successful hot-tag
     * response body is stored.
     */
    public static final String SEARCH_HOTTABDATAS = "gbsearch_hottabdatas";
    /**
     * Serves as both the preferences file name and the key for the search history: one string in
     * which each entry is followed by a comma, newest first.
     */
    public static final String SEARCH_HISTORY = "gbsearch_history";
    private String HotTabUrl = iDriveConst.SearchHotTabUrl;

    private Context mContext;
    /**
     * Parsed hot tags. Each request callback clears the list and refills it before handing it to
     * initHotTab.
     */
    private List<GBSearchHotTabEntity> hotTabDatas = new ArrayList<GBSearchHotTabEntity>();
    /**
     * Pairs with Mr_blueRlViews by index. Tab view i carries tag i and owns blue bar i, which is
     * how HotTabSelect matches a click to its bar.
     */
    private List<TextView> hotTabViews = new ArrayList<TextView>();
    private List<RelativeLayout> Mr_blueRlViews = new ArrayList<RelativeLayout>();

    private GBSearchResultFragment ResultFragment;

    private RelativeLayout loading_view;
    private Handler handler = new Handler();

    /**
     * Index of the selected default tab. Because it is static it outlives one activity instance,
     * and initMoRenTab passes it back to HotTabSelect to restore the choice.
     */
    public static int MRTAB = 0;
    private TextView mr_hottab;
    private RelativeLayout mr_hotbluerl;
    private TextView mr_aroundtab;
    private RelativeLayout mr_aroundbluerl;
    private TextView mr_zjttab;
    private RelativeLayout mr_zjtbluerl;
    private TextView mr_ydtab;
    private RelativeLayout mr_ydtbluerl;
    private TextView mr_jxtab;
    private RelativeLayout mr_jxbluerl;

    /**
     * History entries parsed by initSearchHistory. Each call replaces the whole list.
     */
    private ArrayList<SearchAutoData> mOriginalValues;

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_gbsearch;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registers this screen in ActivityUtil's shared activity list before the base class sets
        // up the layout.
        ActivityUtil.allActivity.add(this);
        super.onCreate(savedInstanceState);
        mContext = this;
        // initDatas only starts the request. Its callbacks write into GBTABFlowLayout, which
        // initViews assigns, so they rely on initViews having run by the time they fire.
        initDatas();
        initViews();
    }

    private void initDatas() {
        loading_view = (RelativeLayout) findViewById(R.id.loading_view);
        loading_view.setVisibility(View.VISIBLE);
        // Async GET of the hot-tag list. The callbacks below decide whether live data, the stored
        // copy or the placeholder is shown.
        OkHttpManager.get(HotTabUrl, new OkHttpManager.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                hotTabDatas.clear();
                // The tags are read from the "datas" array of the response.
                hotTabDatas.addAll(JsonUtil.json2List(response.toString(), GBSearchHotTabEntity.class, "datas"));
                SharedPreferences sp = getSharedPreferences(SEARCH_HOTTABDATAS , Context.MODE_PRIVATE);
                String longhistory = sp.getString(SEARCH_HOTTABDATAS ,"");
                // Preferences are rewritten only when the body differs from the stored copy, so an
                // unchanged response causes no write.
                if (longhistory == null || !response.toString().equals(longhistory)) {
                    sp.edit().putString(SEARCH_HOTTABDATAS ,response.toString()).commit();
                }
                initHotTab(hotTabDatas);
                // Hides the loading view 2000 ms later. initHotTab also hides it at its end,
                // except when it returns early for the placeholder.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loading_view.setVisibility(View.GONE);
                    }
                }, 2000);
            }
            @Override
            public void onFailure(String msg) {
                loading_view.setVisibility(View.GONE);
                // Offline fallback. A non-empty stored response is parsed the same way as a live
                // one; otherwise a single placeholder entity is shown.
                String longhistory = mContext.getSharedPreferences(SEARCH_HOTTABDATAS, Context.MODE_PRIVATE).getString(SEARCH_HOTTABDATAS, "");
                hotTabDatas.clear();
                if (!longhistory.equals("")){
                    hotTabDatas.addAll(JsonUtil.json2List(longhistory, GBSearchHotTabEntity.class, "datas"));
                }else {
                    GBSearchHotTabEntity GB = new GBSearchHotTabEntity();
                    GB.setName("暂无标签");
                    hotTabDatas.add(GB);
                }
                initHotTab(hotTabDatas);
            }
        }, "");
    }

    private void initMoRenTab() {

        mr_hottab = (TextView) findViewById(R.id.moren_hottab);
        mr_aroundtab = (TextView) findViewById(R.id.moren_aroundtab);
        mr_zjttab = (TextView) findViewById(R.id.moren_zjttab);
        mr_ydtab = (TextView) findViewById(R.id.moren_ydtab);
        mr_jxtab = (TextView) findViewById(R.id.moren_jxtab);

        // Each tag equals the view's index in hotTabViews as added below (hot 0, around 1, yd 2,
        // zjt 3). MoRenOnClickListener passes this tag straight to HotTabSelect.
        mr_hottab.setTag(0);
        mr_aroundtab.setTag(1);
        mr_zjttab.setTag(3);
        mr_ydtab.setTag(2);
        mr_jxtab.setTag(4);

        // The order here must match the order of Mr_blueRlViews, because HotTabSelect pairs the
        // two lists by position.
        hotTabViews.add(mr_hottab);
        hotTabViews.add(mr_aroundtab);
        hotTabViews.add(mr_ydtab);
        hotTabViews.add(mr_zjttab);
        for (int i = 0; i < hotTabViews.size(); i++) {
            hotTabViews.get(i).setClickable(true);
            hotTabViews.get(i).setOnClickListener(MoRenOnClickListener);
        }

        mr_hotbluerl = (RelativeLayout) findViewById(R.id.moren_hottab_blue);
        mr_aroundbluerl = (RelativeLayout) findViewById(R.id.moren_aroundtab_blue);
        mr_zjtbluerl = (RelativeLayout) findViewById(R.id.moren_zjttab_blue);
        mr_ydtbluerl = (RelativeLayout) findViewById(R.id.moren_ydtab_blue);
        mr_jxbluerl = (RelativeLayout) findViewById(R.id.moren_jxtab_blue);
        Mr_blueRlViews.add(mr_hotbluerl);
        Mr_blueRlViews.add(mr_aroundbluerl);
        Mr_blueRlViews.add(mr_ydtbluerl);
        Mr_blueRlViews.add(mr_zjtbluerl);
        // Restores the tab selected last time, read from the static MRTAB.
        HotTabSelect(MRTAB);

    }

    /**
     * Adds one clickable chip per tag to the flow layout, each with a 6 px margin on every side. A
     * list holding only the placeholder is drawn as one centred, non-clickable line, after which
     * the method returns early.
     */
    private void initHotTab(List<GBSearchHotTabEntity> dataList) {
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = 6;
        lp.rightMargin = 6;
        lp.topMargin = 6;
        lp.bottomMargin = 6;
        for (int i = 0; i < dataList.size(); i++) {
            // only the "no tags" placeholder: show it centered, not clickable
            if (dataList.size() == 1 && dataList.get(0).getName().equals("暂无标签")) {
                ViewGroup.MarginLayoutParams m = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                TextView view = new TextView(this);
                view.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                view.setText(dataList.get(0).getName());
                view.setTextColor(Color.DKGRAY);
                view.setTextSize(12f);
                GBTABFlowLayout.addView(view,m);
                return;
            }
            TextView view = new TextView(this);
            view.setText(dataList.get(i).getName());
            view.setTextColor(Color.DKGRAY);
            // The tag name is stored as the view tag; OnMyHotTabClickListener reads it back as the
            // search text.
            view.setTag(dataList.get(i).getName());
            view.setOnClickListener(OnMyHotTabClickListener);
            view.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_bg));
            GBTABFlowLayout.addView(view, lp);
        }
        LinearLayout.LayoutParams layoutParams
                = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The flow layout gets margins of 15 px left and right and 5 px at the top once the chips
        // are added.
        layoutParams.setMargins(15, 5, 15, 0);
        GBTABFlowLayout.setLayoutParams(layoutParams);
        loading_view.setVisibility(View.GONE);
    }

    /**
     * Maps 0, 1, 2 and 3 to the hot, around, ZJT and Jx search URLs. Any other id yields an empty
     * string.
     */
    private String getSearchURL(int id) {
        String url = "";
        switch (id) {
            case 0:
                url = iDriveConst.SearchHotUrl;
                break;
            case 1:
                url = iDriveConst.SearchAroundUrl;
                break;
            case 2:
                url = iDriveConst.SearchZJTUrl;
                break;
            case 3:
                url = iDriveConst.SearchJxUrl;
                break;
            default:
                break;
        }
        Log.e(TAG, "getSearchURL: url " + url);
        return url;
    }

    /**
     * Shared by hot-tag chips and history rows. It puts the view's tag into the edit box, and when
     * Wi-Fi or mobile data is connected or connecting it saves history, mounts a new result
     * fragment and refreshes the history list. Otherwise it shows a network toast.
     */
    View.OnClickListener OnMyHotTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            GbSearch_ed.setText("");
            GbSearch_ed.setText((String) view.getTag());
            ConnectivityManager con = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            // Sets the shared wifi and internet fields. The mobile network info is null-checked
            // before it is read.
            wifi = con.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
            internet = con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting();
            if (wifi || internet) {
                saveSearchHistory();
                // An existing result fragment is detached and replaced by a new instance, so each
                // search starts with new arguments.
                if (searchAllFragment == null){
                    searchAllFragment = new SearchAllFragment();
                }else {
                    FragmentManager manager = getSupportFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.detach(searchAllFragment);
                    transaction.commit();
                    searchAllFragment = null;
                    searchAllFragment = new SearchAllFragment();
                }
                Bundle b = new Bundle();
                // The typed or tapped text reaches SearchAllFragment under the
                // GBSearchResult.SEARCH_CITY key.
                b.putString(GBSearchResult.SEARCH_CITY, GbSearch_ed.getText().toString());
                searchAllFragment.setArguments(b);
                FragmentManager manager = getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                    // This path adds no back-stack entry, unlike the key-listener search below.
                    transaction.add(R.id.gbsearch_fl, searchAllFragment);
                    transaction.show(searchAllFragment);
                    transaction.commit();
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                // Rebuilds the history list so that the text saved above appears first.
                initHistory();
            } else {
                //无网络连接时提示
                Toast.makeText(getApplicationContext(), "请检查网络！", Toast.LENGTH_LONG).show();
            }

            // Hides the keyboard using the tapped view's window token, whether or not a search
            // ran.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    };

    View.OnClickListener MoRenOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is the tab index set in initMoRenTab.
            HotTabSelect((Integer) view.getTag());
        }
    };

    /**
     * Written by both search listeners on every check; read only right after being set.
     */
    boolean wifi;
    boolean internet;

    SearchAllFragment searchAllFragment;

    /**
     * The delete icon clears the text and detaches any result fragment but keeps the reference, so
     * the next search detaches it again and creates a new one. Cancel finishes the activity.
     */
    View.OnClickListener GBOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.search_keydelete://清除输入内容
                    GbSearch_ed.setText("");
                    if (searchAllFragment != null) {
                        FragmentManager manager = getSupportFragmentManager();
                        FragmentTransaction transaction = manager.beginTransaction();
                        transaction.detach(searchAllFragment);
                        transaction.commit();
                        Log.e(TAG, "onClick: searchAllFragment " + searchAllFragment);
                    }
                    break;
                case R.id.gbsearch_cancle://取消搜索

                    finish();
                    break;
            }
        }
    };

    /**
     * 选中默认标签，只显示对应的蓝色指示条
     */
    private void HotTabSelect(int hotid) {
        // With hotid 2, bar 2 becomes visible, bars 0, 1 and 3 are hidden, and MRTAB becomes 2. A
        // hotid outside 0..3 hides every bar and leaves MRTAB unchanged.
        for (int i = 0; i < hotTabViews.size(); i++) {
            if (i == hotid) {
                Mr_blueRlViews.get(i).setVisibility(View.VISIBLE);
                MRTAB = i;
                Log.e("M",MRTAB + "");
            } else {
                Mr_blueRlViews.get(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rereads history from preferences and redraws the list from scratch: either a placeholder
     * line or one row plus divider per entry.
     */
    private void initHistory() {
        initSearchHistory();
        HistoryLayout.removeAllViews();
        if (mOriginalValues.size() > 0) {
            // An empty first entry is treated as having no history, and the placeholder is shown
            // on a transparent background.
            if (StringUtil.isEmpty(mOriginalValues.get(0).getContent())) {
                TextView emptytv = new TextView(this);
                emptytv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                emptytv.setText("暂无历史记录");
                emptytv.setBackgroundColor(getResources().getColor(R.color.transparent));
                LinearLayout.LayoutParams tvParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                tvParams2.setMargins(0, 10, 0, 10);
                emptytv.setTextColor(getResources().getColor(R.color.idrive_grey));
                emptytv.setTextSize(16f);
                emptytv.setLayoutParams(tvParams2);
                HistoryLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                HistoryLayout.addView(emptytv);
            } else {
                // Each entry becomes a clickable row that repeats the search through
                // OnMyHotTabClickListener, followed by a 2 px divider line.
                for (int i = 0; i < mOriginalValues.size(); i++) {
                    TextView tv = new TextView(this);
                    LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    tvParams.setMargins(0, 5, 20, 5);
                    tvParams.gravity = Gravity.CENTER_VERTICAL;
                    tv.setText(mOriginalValues.get(i).getContent());
                    tv.setTag(mOriginalValues.get(i).getContent());
                    tv.setTextSize(15f);
                    tv.setPadding(35, 20, 10, 20);
                    tv.setOnClickListener(OnMyHotTabClickListener);
                    tv.setTextColor(Color.BLACK);
                    tv.setLayoutParams(tvParams);
                    TextView tvlines = new TextView(this);
                    LinearLayout.LayoutParams tvParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
                    tvParams2.setMargins(0, 10, 0, 0);
                    tvlines.setBackgroundColor(getResources().getColor(R.color.history_gry));
                    tvlines.setLayoutParams(tvParams2);
                    HistoryLayout.setBackgroundColor(getResources().getColor(R.color.common_write));
                    HistoryLayout.addView(tv);
                    HistoryLayout.addView(tvlines);
                }
            }
        } else {
            // This branch covers a split that yielded no entries and draws the same placeholder
            // with different margins.
            TextView emptytv = new TextView(this);
            emptytv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            emptytv.setText("暂无历史记录");
            LinearLayout.LayoutParams tvParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            tvParams2.setMargins(20, 20, 10, 20);
            emptytv.setTextColor(getResources().getColor(R.color.idrive_grey));
            emptytv.setTextSize(16f);
            emptytv.setLayoutParams(tvParams2);
            HistoryLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
            HistoryLayout.addView(emptytv);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws history whenever the screen comes back into view.
        initHistory();
    }

    private void initViews() {
        HistoryLayout = (LinearLayout) findViewById(R.id.gbsearch_historyLayout);
        GbSearch_ed = (EditText) findViewById(R.id.gbsearch_ed);
        TextCut = (ImageView) findViewById(R.id.search_keydelete);
        // Clear-history button: removes the stored key and draws the placeholder directly, without
        // calling initHistory.
        findViewById(R.id.clear_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences sp = getSharedPreferences(SEARCH_HISTORY, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.remove(SEARCH_HISTORY);
                editor.commit();
                HistoryLayout.removeAllViews();
                TextView emptytv = new TextView(GbSearchActivity.this);
                emptytv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                emptytv.setText("暂无历史记录");
                LinearLayout.LayoutParams tvParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                tvParams2.setMargins(0, 10, 0, 10);
                emptytv.setTextColor(Color.BLACK);
                emptytv.setTextSize(16f);
                emptytv.setLayoutParams(tvParams2);
                HistoryLayout.addView(emptytv);
            }
        });
        TextCut.setOnClickListener(GBOnClickListener);
        GbCancle = (TextView) findViewById(R.id.gbsearch_cancle);
        GbCancle.setOnClickListener(GBOnClickListener);
        GBTABFlowLayout = (XCFlowLayout) findViewById(R.id.search_hottab_xlayout);
        // GBTABFlowLayout is assigned before initMoRenTab and initHistory run, and before the
        // hot-tag callbacks can draw into it.
        initMoRenTab();
        initHistory();
        GbSearch_ed.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Network state is checked on every key event, so while offline any key shows the
                // toast and is passed on unhandled.
                ConnectivityManager con = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                wifi = con.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
                internet = con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting();
                if (wifi || internet) {
                    // Only the down event of key code 66 starts a search, and only with non-empty
                    // text. A search returns true to consume the key; every other case returns
                    // false, so the edit box handles the key normally.
                    if (i == 66 && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        if (!StringUtil.isEmpty(GbSearch_ed.getText().toString())) {
                            saveSearchHistory();
                            if (searchAllFragment == null){
                                searchAllFragment = new SearchAllFragment();
                            }else {
                                FragmentManager manager = getSupportFragmentManager();
                                FragmentTransaction transaction = manager.beginTransaction();
                                transaction.detach(searchAllFragment);
                                transaction.commit();
                                searchAllFragment = null;
                                searchAllFragment = new SearchAllFragment();
                            }
                            Bundle b = new Bundle();
                            b.putString(GBSearchResult.SEARCH_CITY, GbSearch_ed.getText().toString());
                            searchAllFragment.setArguments(b);
                            FragmentManager manager = getSupportFragmentManager();
                            FragmentTransaction transaction = manager.beginTransaction();
                            transaction.add(R.id.gbsearch_fl, searchAllFragment);
                            transaction.show(searchAllFragment);
                            // Unlike the tag-click path, this search is put on the back stack, so
                            // Back removes the result fragment first.
                            transaction.addToBackStack("");
                            transaction.commit();
                            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                            initHistory();
                            return true;
                        } else {
                            Toast.makeText(mContext, "请输入搜索内容", Toast.LENGTH_LONG).show();
                        }
                    }
                    return false;
                } else {
                    Toast.makeText(getApplicationContext(), "请检查网络！", Toast.LENGTH_LONG).show();
                    return false;
                }
            }
        });
        // Hides the delete icon while text is changing, then shows it again only if the box is not
        // empty.
        GbSearch_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                TextCut.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                TextCut.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String value = GbSearch_ed.getText().toString();
                if (TextUtils.isEmpty(value)) {
                    TextCut.setVisibility(View.GONE);
                } else {
                    TextCut.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 保存搜索历史，逗号为分隔符
     */
    private void saveSearchHistory() {
        // Text is trimmed first, so input made only of whitespace is never saved.
        String text = GbSearch_ed.getText().toString().trim();
        if (text.length() >= 1) {
            SharedPreferences sp = getSharedPreferences(SEARCH_HISTORY, Context.MODE_PRIVATE);
            String longhistory = sp.getString(SEARCH_HISTORY, "");
            // 使用SharedPerferences保存历史记录。
            String[] tmpHistory = longhistory.split(",");
            ArrayList<String> history = new ArrayList<String>(
                    Arrays.asList(tmpHistory));
            // With seven stored entries the last is dropped, leaving six; adding the new text
            // brings the total back to seven.
            if (history.size() > 6) {
                history.remove(history.size() - 1);
            }
            if (history.size() > 0) {
                // A repeated search is removed from its old position so that it moves to the front
                // instead of appearing twice.
                for (int i = 0; i < history.size(); i++) {
                    if (text.equals(history.get(i))) {
                        history.remove(i);
                        break;
                    }
                }
                history.add(0, text);
            }
            if (history.size() > 0) {
                // Rejoins the entries with a comma after each one, matching the format that
                // initSearchHistory splits on.
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < history.size(); i++) {
                    sb.append(history.get(i) + ",");
                }
                sp.edit().putString(SEARCH_HISTORY, sb.toString()).commit();
            } else {
                // Fallback for a split that yielded nothing: the text alone is stored.
                sp.edit().putString(SEARCH_HISTORY, text + ",").commit();
            }
        }
    }

    /**
     * Rebuilds mOriginalValues from the history string, one SearchAutoData per comma-separated
     * entry, in stored order (newest first). initHistory calls it before each redraw.
     */
    public void initSearchHistory() {
        if (mContext.getSharedPreferences(SEARCH_HISTORY, Context.MODE_PRIVATE) != null) {
            String[] hisArrays = mContext.getSharedPreferences(SEARCH_HISTORY, Context.MODE_PRIVATE).getString(SEARCH_HISTORY, "").split(",");
            mOriginalValues = new ArrayList<SearchAutoData>();
            for (int i = 0; i < hisArrays.length; i++) {
                mOriginalValues.add(new SearchAutoData().setContent(hisArrays[i]));
            }
        }
    }

    /**
     * Holds one history entry. The setters return this so that an entry can be created and filled
     * in one expression, as initSearchHistory does.
     */
    public class SearchAutoData {
        private String id = "";
        private String content = "";

        public String getId() {
            return id;
        }

        public SearchAutoData setId(String id) {
            this.id = id;
            return this;
        }

        public String getContent() {
            return content;
        }

        public SearchAutoData setContent(String content) {
            this.content = content;
            return this;
        }
    }
}
