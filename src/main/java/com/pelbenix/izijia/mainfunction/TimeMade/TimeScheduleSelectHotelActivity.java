/*
 * Hosts a hotel picker as an ActivityGroup whose TabHost embeds a list activity and a map
 * activity. Each is started with the shown city as "nowCity" and the serialized "bean" extra. The
 * map and list icons swap which tab is displayed and which icon is visible. After the tabs start,
 * every city or keyword change goes out as a broadcast with action HotelCityChage through
 * sendIntentMsg: at setup, on the search key, on the clear icon and on a row of the city popup.
 * The popup dims the window while open, and onDismiss undoes that.
 */
package com.pelbenix.izijia.mainfunction.TimeMade;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.ioc.ViewInjectUtils;
import com.pelbenix.izijia.ioc.annotation.ContentView;
import com.pelbenix.izijia.ioc.annotation.ViewInject;
import com.pelbenix.izijia.mainfunction.bean.TimeScheduleBean;
import com.pelbenix.izijia.util.AppManager;
import com.pelbenix.izijia.utils.ActivityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.activity_time_schedule_select_hotel)
public class TimeScheduleSelectHotelActivity extends ActivityGroup implements View.OnClickListener, PopupWindow.OnDismissListener
{
    @ViewInject(R.id.tabhost)
    private TabHost mTabHost;
    @ViewInject(R.id.time_schedule_city_select_text_id)
    TextView locationText;
    @ViewInject(R.id.image_map_id)
    private ImageView mapImg;
    @ViewInject(R.id.image_list_id)
    private ImageView listImg;
    @ViewInject(R.id.search_txt)
    EditText editText;
    @ViewInject(R.id.back_id)
    TextView back;
    @ViewInject(R.id.edit_delect)
    private ImageView edit_delect;

    @ViewInject(R.id.arrow_down_search)
    private ImageView downImage;

    /**
     * Broadcast action set on every intent from sendIntentMsg; a receiver must filter on this
     * exact string to get the "nowCity" and "keyword" extras.
     */
    public static String HotelCityChage = "TimeScheduleSelectHotel.chagecity";

    private String locationStr = "北京";
    /**
     * City names for the popup, in list order; init replaces this empty list with the launching
     * intent's "citys" extra.
     */
    private ArrayList<String> citys = new ArrayList<String>();
    private Context mContext;
    private TimeScheduleBean bean;
    /**
     * The popup currently shown, kept so a row click in Adapter.getView can dismiss it; each
     * showPop call replaces it.
     */
    private PopupWindow pop;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ViewInjectUtils.inject(this);
        ActivityUtil.allActivity.add(this);
        AppManager.getAppManager().addActivity(this);
        mContext  = this;
        init();
    }

    private void init()
    {
        // Passed unchanged to both tab activities below as the "bean" extra.
        bean = (TimeScheduleBean) getIntent().getSerializableExtra("bean");

        citys = getIntent().getStringArrayListExtra("citys");
        // A non-empty list makes its first entry the shown city, e.g. [A, B] shows A. An empty
        // list falls back to the city of the application's current location, or "北京" when there is
        // no location.
        if (citys.size() != 0)
        {
            locationText.setText(citys.get(0));
        } else
        {
            String s = iDriveApplication.app().getLocation() == null ? "北京"
                    : iDriveApplication.app().getLocation().getCity();
            locationText.setText(s);
        }

        // Setup with the LocalActivityManager must precede addTab, because tabs whose content is
        // an Intent are started as embedded activities through that manager.
        mTabHost.setup(this.getLocalActivityManager());
        Intent intent = new Intent();
        // The text is read after the if/else above, so both tabs receive the city chosen there;
        // they read it only once, at creation.
        intent.putExtra("nowCity", locationText.getText().toString());
        intent.putExtra("bean", bean);
        intent.setClass(this, TimeScheduleHotelListActivity.class);
        mTabHost.addTab(buildTabSpec("tab_1", intent));
        Intent intent2 = new Intent();
        intent2.putExtra("nowCity", locationText.getText().toString());
        intent2.putExtra("bean", bean);
        intent2.setClass(this, TimeScheduleHotelMapActivity.class);
        mTabHost.addTab(buildTabSpec("tab_2", intent2));
        // Initial broadcast, sent after both tabs are added, carrying the shown city as the
        // location and also as the keyword.
        sendIntentMsg(locationText.getText().toString(),
                locationText.getText().toString());

        mapImg.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only one of the two icons is visible at a time: showing the map tab reveals the
                // list icon so the user can switch back.
                mapImg.setVisibility(View.GONE);
                listImg.setVisibility(View.VISIBLE);
                Log.e("yhm", "onClick: rd_image_text" );
                mTabHost.setCurrentTabByTag("tab_2");

            }
        });

        listImg.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mapImg.setVisibility(View.VISIBLE);
                listImg.setVisibility(View.GONE);
                Log.e("yhm", "onClick: rd_image_text" );
                mTabHost.setCurrentTabByTag("tab_1");

            }
        });

        locationText.setOnClickListener(this);
        back.setOnClickListener(this);
        // Searches with the current city and the typed text as keyword; the clear icon and the
        // popup rows send the same kind of broadcast for their changes.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event)
            {
                // A search action without a KeyEvent, or the key-down of a key event, triggers a
                // search. Returning false keeps the default editor handling.
                if (actionId == EditorInfo.IME_NULL
                        || actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN)
                    {

                        Log.e("yhm", "onEditorAction: 编辑框改变" );
                        sendIntentMsg(locationText.getText().toString(), editText
                                .getText().toString());
                    }
                }
                return false;
            }
        });
        editText.addTextChangedListener(thisTWatcher);
        edit_delect.setOnClickListener(this);
    }

    /**
     * Created as a field initializer, so it already exists when init attaches it. It reads
     * editText only when the text changes, after injection has filled that field.
     */
    private TextWatcher thisTWatcher =
            new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
                @Override
                public void afterTextChanged(Editable s) {
                    Log.e("yhm", "afterTextChanged: "+ editText.getText().toString().isEmpty() );
                    // Shows the clear icon only while there is text. Clearing the field through
                    // that icon also passes through here and hides it.
                    if(editText.getText().toString().isEmpty())
                    {
                        Log.e("afterTextChanged", "afterTextChanged: 1" );
                        edit_delect.setVisibility(View.GONE);
                    }
                    else
                    {
                        Log.e("afterTextChanged", "afterTextChanged: 2" );
                        edit_delect.setVisibility(View.VISIBLE);

                    }

                }
            };

    /**
     * The tag doubles as the indicator label, and the intent becomes the tab content that the
     * TabHost starts.
     */
    private TabHost.TabSpec buildTabSpec(String tag, Intent view)
    {

        return mTabHost.newTabSpec(tag).setIndicator(tag).setContent(view);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.imv_back_icon:
                this.finish();
                break;
            case R.id.back_id:
                this.finish();
                break;
            // Opens the city popup built from the cities of the launching intent.
            case R.id.time_schedule_city_select_text_id:
                showPop(new RightAdapter(citys));
                break;
            case R.id.edit_delect:
                // Setting empty text fires thisTWatcher, which hides this icon; the empty keyword
                // is then broadcast with the shown city.
                editText.setText("");
                sendIntentMsg(locationText.getText().toString(),"");
                break;
            default:
                break;
        }

    }

    private void showPop(Adapter adapter)
    {
        // The arrow points up and the window is dimmed to half opacity while the popup is open;
        // onDismiss reverts both.
        downImage.setImageDrawable(getResources().getDrawable(R.drawable.arrow_up_search));
        backgroundAlpha(0.5f);

        View view = View.inflate(mContext, R.layout.dfy_item_pop_listview, null);
        ListView listView = (ListView) view.findViewById(R.id.lv_content);
        // Choices are made through the click listener each row sets in Adapter.getView, not
        // through the ListView itself.
        listView.setEnabled(false);
        listView.setAdapter(adapter);

        // A focusable popup with a background drawable is dismissed by a touch outside it or by
        // back, and each dismissal runs onDismiss.
        pop = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        pop.setOnDismissListener(this);
        pop.setBackgroundDrawable(new ColorDrawable());
        pop.showAsDropDown(locationText);

    }

    @Override
    public void onDismiss()
    {
        backgroundAlpha(1f);
        downImage.setImageDrawable(getResources().getDrawable(R.drawable.arrow_down_search));

    }

    /**
     * Sets the alpha of this activity's window: 0.5 dims it behind the popup, and 1 restores full
     * opacity.
     */
    public void backgroundAlpha(float bgAlpha)
    {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }
    /**
     * Base adapter for the popup: it shows each string as a row, forwards a row click to OnClick
     * with the row's position, then dismisses the popup.
     */
    abstract class Adapter extends BaseAdapter
    {

        public List<String> list;

        public Adapter(List<String> list)
        {
            this.list = list;
        }

        @Override
        public int getCount()
        {
            return list.size();
        }

        @Override
        public Object getItem(int i)
        {
            return null;
        }

        @Override
        public long getItemId(int i)
        {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup)
        {

            // A new row is inflated on every call; the recycled view argument is not reused.
            View v = View.inflate(mContext, R.layout.dfy_item_order_pop, null);
            TextView tv = (TextView) v.findViewById(R.id.tv_content);
            tv.setText(list.get(i));
            v.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {

                    Map<String, String> map = new HashMap<String, String>();
                    map.clear();
                    // The subclass acts on the choice before the popup closes, and dismissing then
                    // runs onDismiss to undo the dimming. The map passed here is always new and
                    // empty.
                    OnClick(i, map);
                    pop.dismiss();
                }
            });
            return v;
        }

        abstract void OnClick(int i, Map<String, String> params);
    }
    class RightAdapter extends Adapter
    {

        public RightAdapter(List<String> list)
        {
            super(list);
        }

        /**
         * Shows the chosen city and broadcasts it with the current search text, so a keyword typed
         * earlier is kept when the city changes.
         */
        @Override
        void OnClick(int i, Map<String, String> map)
        {
            locationText.setText(list.get(i));
            sendIntentMsg(list.get(i), editText.getText().toString());
        }
    }
    /**
     * Broadcasts action HotelCityChage with extras "nowCity" and "keyword". For example, choosing
     * city A while the field holds "spa" sends nowCity=A and keyword=spa.
     */
    private void sendIntentMsg(String location, String edittext)
    {
        Intent intent = new Intent();
        intent.setAction(HotelCityChage);
        intent.putExtra("nowCity", location);
        intent.putExtra("keyword", edittext);
        sendBroadcast(intent);
    }
}
