/*
 * Searches spots by keyword within the first city of the day passed in as "bean" and lists the
 * results. Tapping a row opens the spot's detail screen with an "added" flag. A row's add button
 * turns the spot into a BaseSpotBean, appends it to the local bean and broadcasts it to
 * TimeScheduleSelectSpotListActivity.ACTION and SpotFragment.ADDSPOT. Whether a spot counts as
 * added is decided by title against bean.getSpots(), both for the row button and for the detail
 * flag.
 */
package com.pelbenix.izijia.mainfunction.TimeMade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.constant.iDriveConst;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.ioc.ViewInjectUtils;
import com.pelbenix.izijia.ioc.annotation.ContentView;
import com.pelbenix.izijia.ioc.annotation.ViewInject;
import com.pelbenix.izijia.mainfunction.bean.BaseSpotBean;
import com.pelbenix.izijia.mainfunction.bean.TimeScheduleBean;
import com.pelbenix.izijia.mainfunction.entity.SearchSpotEntity;
import com.pelbenix.izijia.mainfunction.fragment.SpotFragment;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.trs.app.TRSFragmentActivity;
import com.wangxiaobao.realty.wxbnet.OkHttpManager;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 搜索看点并加入当天行程。A picked spot goes back to TimeScheduleSelectSpotListActivity by its
 * "com.izj.change.spot.detail" broadcast, which adds it to the day.
 */
@ContentView(R.layout.activity_spot_search_layout)
public class SpotSearchActivity extends TRSFragmentActivity implements View.OnClickListener {

    @ViewInject(R.id.imv_back_icon)
    private ImageView mBack;

    @ViewInject(R.id.search_edit)
    private EditText mSearchEdit;

    @ViewInject(R.id.search_text_id)
    private TextView mSearchText;

    @ViewInject(R.id.spot_search_list_id)
    private ListView mListView;

    @ViewInject(R.id.loading_view)
    private RelativeLayout mLoadingView;

    @ViewInject(R.id.empty_view)
    private TextView mEmptyView;

    private Context mContext;
    /**
     * The day being edited. A missing extra gives a new empty bean, so the search then runs with
     * an empty city.
     */
    private TimeScheduleBean bean;
    private final ArrayList<SearchSpotEntity.SoptEntity> spots = new ArrayList<SearchSpotEntity.SoptEntity>();
    private SpotAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the @ContentView layout and fills the @ViewInject fields before any of them is used
        // below.
        ViewInjectUtils.inject(this);
        ActivityUtil.allActivity.add(this);
        mContext = this;
        bean = (TimeScheduleBean) getIntent().getSerializableExtra("bean");
        if (bean == null) {
            bean = new TimeScheduleBean();
        }
        adapter = new SpotAdapter();
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchSpotEntity.SoptEntity spot = spots.get(position);
                Intent intent = new Intent(mContext, AroundSpotDetailActivity.class);
                // The detail screen gets the id as a string plus stay time, heat and whether the
                // title is already in the day.
                intent.putExtra(AroundDesImageTextActivity.EXTRA_LID, "" + spot.getMetadataid());
                intent.putExtra(AroundSpotDetailActivity.TIME, spot.getStayTime());
                intent.putExtra(AroundSpotDetailActivity.HEAT, spot.getHeat());
                intent.putExtra("added", isAdded(spot.getFocusName()));
                startActivity(intent);
            }
        });
        mBack.setOnClickListener(this);
        mSearchText.setOnClickListener(this);
        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key runs the same search as the search text view.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imv_back_icon:
                finish();
                break;
            case R.id.search_text_id:
                search();
                break;
            default:
                break;
        }
    }

    private void search() {
        String keyword = mSearchEdit.getText().toString().trim();
        // Surrounding spaces are trimmed; an empty keyword only shows a hint and sends no request.
        if (TextUtils.isEmpty(keyword)) {
            Toast.makeText(this, "请输入看点名称", Toast.LENGTH_SHORT).show();
            return;
        }
        String city = bean.getCitys() != null && bean.getCitys().size() > 0 ? bean.getCitys().get(0) : "";
        String url;
        try {
            // UTF-8 is always supported, so the catch below does not fire in practice; if it did,
            // the search would end silently.
            url = iDriveConst.SearchSort_Url + "focusCity=" + URLEncoder.encode(city, "UTF-8")
                    + "&focusName=" + URLEncoder.encode(keyword, "UTF-8") + "&pageIndex=0";
        } catch (Exception e) {
            return;
        }
        mLoadingView.setVisibility(View.VISIBLE);
        OkHttpManager.get(url, new OkHttpManager.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                mLoadingView.setVisibility(View.GONE);
                // Old results are cleared before parsing. A response that fails to parse therefore
                // leaves an empty list and shows the empty view.
                spots.clear();
                try {
                    spots.addAll(new SearchSpotEntity(new JSONObject(response.toString())).getSpotDatas());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();
                mEmptyView.setVisibility(spots.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(String msg) {
                // On failure the previous results stay listed and only a toast is shown.
                mLoadingView.setVisibility(View.GONE);
                Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_SHORT).show();
            }
        }, "");
    }

    /**
     * Matches by title only, so two different spots with the same name count as the same one.
     */
    private boolean isAdded(String title) {
        for (BaseSpotBean spot : bean.getSpots()) {
            if (spot.getTitle() != null && spot.getTitle().equals(title)) {
                return true;
            }
        }
        return false;
    }

    private void addSpot(SearchSpotEntity.SoptEntity spot) {
        // Guards against adding the same title twice, in case the button is tapped again before
        // the list refreshes.
        if (isAdded(spot.getFocusName())) {
            Toast.makeText(this, "已添加", Toast.LENGTH_SHORT).show();
            return;
        }
        BaseSpotBean baseSpotBean = new BaseSpotBean();
        // The id and description are left empty, and type "1" is set; the detail page address is
        // built from the spot's metadata id.
        baseSpotBean.setId("");
        baseSpotBean.setDesc("");
        baseSpotBean.setImage(spot.getImage());
        baseSpotBean.setLat(spot.getPoint());
        baseSpotBean.setLng(spot.getPoint());
        baseSpotBean.setTitle(spot.getFocusName());
        baseSpotBean.setType("1");
        baseSpotBean.setUrl("http://www.spots.example/kd/201503/t20150325_" + spot.getMetadataid() + ".html");
        // Appending to the local bean lets isAdded see the new spot right away. The
        // notifyDataSetChanged at the end then turns its button into a disabled "已添加".
        bean.getSpots().add(baseSpotBean);

        // Both broadcasts are limited to this app's package; the first carries the whole new spot,
        // the second only its title.
        Intent intent = new Intent(TimeScheduleSelectSpotListActivity.ACTION);
        intent.setPackage(getPackageName());
        intent.putExtra(TimeScheduleSelectSpotListActivity.BEAN, baseSpotBean);
        sendBroadcast(intent);
        Intent added = new Intent(SpotFragment.ADDSPOT);
        added.setPackage(getPackageName());
        added.putExtra("itemTitle", spot.getFocusName());
        sendBroadcast(added);
        Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
        adapter.notifyDataSetChanged();
    }

    private class SpotAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return spots.size();
        }

        @Override
        public SearchSpotEntity.SoptEntity getItem(int position) {
            return spots.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflated without a parent, so root layout params from the row layout are not
            // applied.
            View view = convertView != null ? convertView
                    : View.inflate(mContext, R.layout.item_spot_search_layout, null);
            final SearchSpotEntity.SoptEntity spot = getItem(position);
            ImageView image = (ImageView) view.findViewById(R.id.spot_item_image);
            TextView name = (TextView) view.findViewById(R.id.spot_name);
            TextView time = (TextView) view.findViewById(R.id.spot_time_text_id);
            TextView add = (TextView) view.findViewById(R.id.add_spot_text_id);
            ImageLoader.getInstance().displayImage(spot.getImage(), image, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
            name.setText(spot.getFocusName());
            // A stay time of "2" shows "建议游玩2小时"; an empty one shows nothing.
            time.setText(TextUtils.isEmpty(spot.getStayTime()) ? "" : "建议游玩" + spot.getStayTime() + "小时");
            boolean added = isAdded(spot.getFocusName());
            add.setText(added ? "已添加" : "添加");
            add.setEnabled(!added);
            // The listener is set again on every bind, so a recycled row always adds the spot it
            // now shows.
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addSpot(spot);
                }
            });
            return view;
        }
    }
}
