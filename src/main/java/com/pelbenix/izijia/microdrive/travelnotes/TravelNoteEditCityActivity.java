/*
 * Lets the user pick a city from a list passed in the launching intent. Each edit to the search
 * box, and each non-empty editor action, filters that list by substring or by a single pinyin
 * initial and rebuilds the result rows inside one LinearLayout. Initials come from getFirstLetter,
 * which encodes a character as GBK and maps its adjusted two-byte code to a letter through the
 * secPosValueList and firstLetter tables. Tapping a result row calls selectCity, which moves the
 * city to the front of a comma-separated SharedPreferences history, posts it on RxBus and closes
 * the activity.
 */
package com.pelbenix.izijia.microdrive.travelnotes;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.ioc.L;
import com.pelbenix.izijia.microdrive.tourmap.IssueDesConstract;
import com.pelbenix.izijia.microdrive.utils.RxBus;
import com.trs.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TravelNoteEditCityActivity extends AppCompatActivity implements IssueDesConstract.View {

    /**
     * Subtracted from each GBK byte in convert; because the result is narrowed back to a byte, a
     * stored byte of -80 becomes (byte)(-240) = 16. secPosValueList has one more entry than
     * firstLetter, so entries i and i+1 bound the range for letter i.
     */
    static final int GB_SP_DIFF = 160;
    // 存放国标一级汉字不同读音的起始区位码
    static final int secPosValueList[] = {1601, 1637, 1833, 2078, 2274, 2302,
            2433, 2594, 2787, 3106, 3212, 3472, 3635, 3722, 3730, 3858,
            4027, 4086, 4390, 4558, 4684, 4925, 5249, 5600};
    // 存放国标一级汉字不同读音的起始区位码对应读音
    static final char[] firstLetter = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h',
            'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'w', 'x',
            'y', 'z'};

    private EditText GbSearch_ed;// 输入框
    private TextView GbCancle, historyClean;// 取消，清空
    private TextView historyText;
    private LinearLayout HistoryLayout;// 搜索历史
    private static final String ISSUE_DES_CACHE = "ISSUE_DES_CACHE";
    /**
     * Rebuilt from scratch by initSearchHistory on each call; initHistory reads it right after
     * that call.
     */
    private ArrayList<String> mOriginalValues;
    private RelativeLayout topLayout;
    private boolean wifi, internet;
    private String keyWord = "";
    /**
     * From the "from" extra; when it is non-empty, a chosen city is also posted under
     * "ISSUE_CITY".
     */
    private String from = "";
    /**
     * Candidate cities; replaced in onCreate by the "city" extra and only read afterwards.
     */
    private ArrayList<String> citys = new ArrayList<>();
    /**
     * Current matches; cleared before every search so the rows mirror only the latest text.
     */
    private List<String> searchCity = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_micro_issue_des_layout);
        from = getIntent().getStringExtra("from");
        // The "city" extra is required: if it is absent, citys becomes null and the log call on
        // the next line throws.
        citys = getIntent().getStringArrayListExtra("city");
        L.m("citys: " + citys.toString());
        initView();
        initData();
    }

    private void initData() {

    }

    private void initView() {
        GbSearch_ed = (EditText) findViewById(R.id.gbsearch_ed);
        GbCancle = (TextView) findViewById(R.id.gbsearch_cancle);
        HistoryLayout = (LinearLayout) findViewById(R.id.gbsearch_historyLayout);
        historyClean = (TextView) findViewById(R.id.clear_tv);
        historyText = (TextView) findViewById(R.id.gbsearch_ed);
        topLayout = (RelativeLayout) findViewById(R.id.top_layout_id);
        // Hidden from the start; showSearchSuccess hides it again after a search.
        topLayout.setVisibility(View.GONE);

        historyClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the key makes later reads fall back to the "" default, and commit
                // writes it synchronously before the rows are replaced by the placeholder.
                SharedPreferences sp = getSharedPreferences(ISSUE_DES_CACHE, MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.remove(ISSUE_DES_CACHE);
                editor.commit();
                HistoryLayout.removeAllViews();
                TextView emptytv = new TextView(TravelNoteEditCityActivity.this);
                emptytv.setGravity(Gravity.CENTER);
                emptytv.setText("暂无历史记录");
                LinearLayout.LayoutParams tvParams2 = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tvParams2.setMargins(0, 10, 0, 10);
                emptytv.setTextColor(Color.BLACK);
                emptytv.setTextSize(16);
                emptytv.setLayoutParams(tvParams2);
                HistoryLayout.addView(emptytv);
            }
        });

        GbCancle = (TextView) findViewById(R.id.gbsearch_cancle);
        GbCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        GbSearch_ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The return value tells the framework whether the action was consumed: false for
                // empty input, true after a search.
                boolean flag = false;
                keyWord = GbSearch_ed.getText().toString();
                // Empty input only shows a toast and leaves the current rows as they are.
                if (TextUtils.isEmpty(keyWord)) {
                    Toast.makeText(getApplicationContext(), "请输入搜索结果！",
                            Toast.LENGTH_LONG).show();
                    flag = false;
                } else {
                    ConnectivityManager con = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    wifi = con.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                            .isConnectedOrConnecting();
                    internet = con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null
                            && con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
                            .isConnectedOrConnecting();
                    searchCity.clear();
                    // A non-empty city matches if its trimmed text contains the keyword or its
                    // initial equals the lowercased keyword, e.g. keyword "B" matches a city whose
                    // first character maps to 'b'. The untrimmed entry is what gets added.
                    for (int i = 0; i < citys.size(); i++) {
                        if (!TextUtils.isEmpty(citys.get(i))) {
                            if (citys.get(i).trim()
                                    .contains(keyWord.toString())
                                    || initialMatches(citys.get(i).trim(), keyWord.toString())) {
                                // Duplicate entries in the intent list show up once, because each
                                // candidate is checked against the matches collected so far.
                                if (!searchCity.contains(citys.get(i))) {
                                    searchCity.add(citys.get(i));
                                }
                            }
                        }
                    }
                    L.m("searchCity : " + searchCity.size());
                    // Clearing first keeps rows from earlier searches from stacking under the new
                    // ones.
                    HistoryLayout.removeAllViews();
                    for (int i = 0; i < searchCity.size(); i++) {
                        TextView tv = new TextView(TravelNoteEditCityActivity.this);
                        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        tvParams.setMargins(0, 5, 20, 5);
                        tvParams.gravity = Gravity.LEFT;
                        tv.setText(searchCity.get(i));
                        // The tag carries the city name so the click listener can read it back
                        // from the tapped view.
                        tv.setTag(searchCity.get(i));
                        tv.setTextSize(15);
                        tv.setPadding(35, 20, 10, 20);
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String city = (String) v.getTag();
                                selectCity(city);
                            }
                        });
                        tv.setTextColor(Color.BLACK);
                        tv.setLayoutParams(tvParams);

                        // A 2-pixel-high grey view under each row acts as a separator.
                        TextView tvlines = new TextView(TravelNoteEditCityActivity.this);
                        LinearLayout.LayoutParams tvParams2 = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, 2);
                        tvParams2.setMargins(0, 10, 0, 0);
                        tvlines.setBackgroundColor(getResources().getColor(R.color.history_gry));
                        tvlines.setLayoutParams(tvParams2);
                        HistoryLayout.setBackgroundColor(getResources().getColor(R.color.common_write));
                        HistoryLayout.addView(tv);
                        HistoryLayout.addView(tvlines);
                    }
                    // Called even when nothing matched, unlike the text watcher, which calls it
                    // only for a non-empty result.
                    showSearchSuccess();
                    // Hides the keyboard so the result rows are not covered.
                    InputMethodManager imm = (InputMethodManager) TravelNoteEditCityActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(GbSearch_ed.getWindowToken(), 0);
                    flag = true;
                }
                return flag;
            }
        });
        GbSearch_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit and recomputes the matches from the full list, not from
                // the previous result.
                keyWord = GbSearch_ed.getText().toString();
                ConnectivityManager con = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                wifi = con.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                        .isConnectedOrConnecting();
                internet = con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null
                        && con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting();
                searchCity.clear();
                // Empty text skips the filter, so searchCity stays empty and the removeAllViews
                // below leaves the layout blank.
                if (!TextUtils.isEmpty(s.toString())) {
                    L.m("s.toString()  : " + s.toString());
                    for (int i = 0; i < citys.size(); i++) {
                        if (!TextUtils.isEmpty(citys.get(i))) {
                            if (citys.get(i).trim()
                                    .contains(s.toString())
                                    || initialMatches(citys.get(i).trim(), s.toString())) {
                                if (!searchCity.contains(citys.get(i))) {
                                    searchCity.add(citys.get(i));
                                }
                            }
                        }
                    }
                }
                L.m("searchCity : " + searchCity.size());
                HistoryLayout.removeAllViews();
                for (int i = 0; i < searchCity.size(); i++) {
                    TextView tv = new TextView(TravelNoteEditCityActivity.this);
                    LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    tvParams.setMargins(0, 5, 20, 5);
                    tvParams.gravity = Gravity.LEFT;
                    tv.setText(searchCity.get(i));
                    tv.setTag(searchCity.get(i));
                    tv.setTextSize(15);
                    tv.setPadding(35, 20, 10, 20);
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String city = (String) v.getTag();
                            selectCity(city);
                        }
                    });
                    tv.setTextColor(Color.BLACK);
                    tv.setLayoutParams(tvParams);
                    TextView tvlines = new TextView(TravelNoteEditCityActivity.this);
                    LinearLayout.LayoutParams tvParams2 = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, 2);
                    tvParams2.setMargins(0, 10, 0, 0);
                    tvlines.setBackgroundColor(getResources().getColor(R.color.history_gry));
                    tvlines.setLayoutParams(tvParams2);
                    HistoryLayout.setBackgroundColor(getResources().getColor(R.color.common_write));
                    HistoryLayout.addView(tv);
                    HistoryLayout.addView(tvlines);
                }
                if (searchCity.size() > 0) {
                    showSearchSuccess();
                }
            }
        });
    }

    /**
     * Loads the comma-joined history into a fresh mOriginalValues. The pieces are copied only when
     * the split yields more than one element, so an empty stored string, which splits to [""],
     * leaves the list empty. String.split drops trailing empty pieces, so "a,b," gives [a, b].
     */
    public void initSearchHistory() {
        if (getSharedPreferences(ISSUE_DES_CACHE, Context.MODE_PRIVATE) == null) {
            return;
        } else {
            SharedPreferences sp = getSharedPreferences(ISSUE_DES_CACHE,
                    Context.MODE_PRIVATE);
            String history = sp.getString(ISSUE_DES_CACHE, "");
            String[] hisArrays = history.split(",");
            mOriginalValues = new ArrayList<String>();
            if (hisArrays.length != 1) {
                for (int i = 0; i < hisArrays.length; i++) {
                    mOriginalValues.add(hisArrays[i]);
                }
            }
        }
    }

    /**
     * Shows a grey placeholder when the list is empty or its first entry is empty, and otherwise
     * one row plus separator per entry. Row taps post the city the same way selectCity does but
     * skip saveSearchHistory, so tapping a history row leaves the stored order unchanged.
     */
    private void initHistory() {
        initSearchHistory();
        HistoryLayout.removeAllViews();
        if (mOriginalValues.size() > 0) {
            if (StringUtil.isEmpty(mOriginalValues.get(0))) {
                TextView emptytv = new TextView(TravelNoteEditCityActivity.this);
                emptytv.setGravity(Gravity.CENTER);
                emptytv.setText("暂无历史记录");
                emptytv.setBackgroundColor(TravelNoteEditCityActivity.this.getResources().getColor(R.color.transparent));
                LinearLayout.LayoutParams tvParams2 = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tvParams2.setMargins(0, 10, 0, 10);
                emptytv.setTextColor(getResources().getColor(R.color.idrive_grey));
                emptytv.setTextSize(16);
                emptytv.setLayoutParams(tvParams2);
                HistoryLayout.setBackgroundColor(TravelNoteEditCityActivity.this.getResources().getColor(R.color.transparent));

                HistoryLayout.addView(emptytv);
            } else {
                for (int i = 0; i < mOriginalValues.size(); i++) {
                    TextView tv = new TextView(TravelNoteEditCityActivity.this);
                    LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    tvParams.setMargins(0, 5, 20, 5);
                    tvParams.gravity = Gravity.LEFT;
                    tv.setText(mOriginalValues.get(i));
                    tv.setTag(mOriginalValues.get(i));
                    tv.setTextSize(15);
                    tv.setPadding(35, 20, 10, 20);
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String city = (String) v.getTag();
                            RxBus.getInstance().post("ADD_DES", city);
                            if (!TextUtils.isEmpty(from)) {
                                RxBus.getInstance().post("ISSUE_CITY", city);
                            }
                            finish();
                        }
                    });
                    tv.setTextColor(Color.BLACK);
                    tv.setLayoutParams(tvParams);
                    TextView tvlines = new TextView(TravelNoteEditCityActivity.this);
                    LinearLayout.LayoutParams tvParams2 = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, 2);
                    tvParams2.setMargins(0, 10, 0, 0);
                    tvlines.setBackgroundColor(getResources().getColor(R.color.history_gry));
                    tvlines.setLayoutParams(tvParams2);
                    HistoryLayout.setBackgroundColor(getResources().getColor(R.color.common_write));
                    HistoryLayout.addView(tv);
                    HistoryLayout.addView(tvlines);
                }
            }
        } else {
            TextView emptytv = new TextView(TravelNoteEditCityActivity.this);
            emptytv.setGravity(Gravity.CENTER);
            emptytv.setText("暂无历史记录");
            LinearLayout.LayoutParams tvParams2 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The empty-list placeholder uses different margins from the one in the
            // empty-first-entry branch above.
            tvParams2.setMargins(20, 20, 10, 20);
            emptytv.setTextColor(getResources().getColor(R.color.idrive_grey));
            emptytv.setTextSize(16);
            emptytv.setLayoutParams(tvParams2);
            HistoryLayout.setBackgroundColor(TravelNoteEditCityActivity.this.getResources().getColor(R.color.transparent));
            HistoryLayout.addView(emptytv);
        }
    }

    /**
     * Moves city to the front of the stored list, keeping each name once. Example: stored "b,c,"
     * splits to [b, c]; saving "c" gives [c, b] and stores "c,b,". From an empty store, [""]
     * becomes [city, ""], stored as "city,,", which later splits back to [city].
     */
    private void saveSearchHistory(String city) {
        // An empty name returns without touching the stored history.
        if (city.length() < 1) {
            return;
        }
        SharedPreferences sp = getSharedPreferences(ISSUE_DES_CACHE, Context.MODE_PRIVATE);
        String history = sp.getString(ISSUE_DES_CACHE, "");
        String tmpHistory[] = history.split(",");
        ArrayList<String> history_arrayList = new ArrayList<String>(
                Arrays.asList(tmpHistory));
        // Only one entry is dropped from the end: seven stored entries become six, and adding a
        // new city brings the list back to seven.
        if (history_arrayList.size() > 6) {
            history_arrayList.remove(history_arrayList.size() - 1);
        }
        if (history_arrayList.size() > 0) {
            for (int i = 0; i < history_arrayList.size(); i++) {
                // Only the first equal entry is removed before the city is reinserted at index 0.
                if (city.equals(history_arrayList.get(i))) {
                    history_arrayList.remove(i);
                    break;
                }
            }
            history_arrayList.add(0, city);
        }
        if (history_arrayList.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < history_arrayList.size(); i++) {
                // Every entry is followed by a comma, so the stored string ends with one; the
                // split on the next read drops it.
                stringBuilder.append(history_arrayList.get(i) + ",");
            }
            sp.edit().putString(ISSUE_DES_CACHE, stringBuilder.toString()).commit();
        } else {
            sp.edit().putString(ISSUE_DES_CACHE, city + ",").commit();
        }
    }

    @Override
    public void setPresenter(IssueDesConstract.Presenter presenter) {
    }

    @Override
    public void selectCity(String city) {
        // The history is written before the city is posted and the activity finishes.
        saveSearchHistory(city);
        // "ADD_DES" is posted for every selection; "ISSUE_CITY" follows only when "from" was
        // supplied.
        RxBus.getInstance().post("ADD_DES", city);
        if (!TextUtils.isEmpty(from)) {
            RxBus.getInstance().post("ISSUE_CITY", city);
        }
        finish();
    }

    @Override
    public void showSearchSuccess() {
        // Hides the top layout, which initView has already hidden.
        topLayout.setVisibility(View.GONE);
    }

    @Override
    public void showSearchFail(String msg) {
    }

    /**
     * Only a one-character key can match, because the initial is a single letter; an empty city
     * returns false before charAt(0) is reached.
     */
    private static boolean initialMatches(String city, String key) {
        if (city.isEmpty()) {
            return false;
        }
        Character initial = getFirstLetter(city.charAt(0));
        return initial != null && initial.toString().equals(key.toLowerCase());
    }

    /**
     * Returns null if GBK encoding fails or if the first encoded byte is positive; otherwise it
     * returns convert's letter, which is '-' when the code lies outside the table.
     */
    public static Character getFirstLetter(char ch) {
        byte[] uniCode = null;
        Character character = null;
        try {
            uniCode = String.valueOf(ch).getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return character;
        }
        // single-byte (ASCII) characters yield null
        if (uniCode[0] >= 128 || uniCode[0] <= 0) {
            char c = convert(uniCode);
            character = c;
        }
        return character;
    }

    /**
     * Works on the passed array in place: every byte is reduced by GB_SP_DIFF before the code is
     * built.
     */
    static char convert(byte[] bytes) {
        char result = '-';
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] -= GB_SP_DIFF;
        }
        // Example: adjusted bytes 16 and 1 give 1601, which lies in the first range [1601, 1637)
        // and yields 'a'. A value below 1601 or at 5600 or above fits no range, so '-' is kept.
        int secPosValue = bytes[0] * 100 + bytes[1];
        // Bound 23 pairs each of the 23 letters with table entries i and i+1, so the 24-entry
        // table is never read past its end.
        for (int i = 0; i < 23; i++) {
            if (secPosValue >= secPosValueList[i]
                    && secPosValue < secPosValueList[i + 1]) {
                result = firstLetter[i];
                break;
            }
        }
        return result;
    }
}
