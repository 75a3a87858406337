/*
 * Shows a vertical list in one of two modes chosen by the fragment arguments: a paged list of view
 * spots fetched from a remote search endpoint, or a fixed list of image-and-text items passed in
 * through the arguments. In the paged mode, loadDatas builds the request URL from lid, tripid,
 * stored credentials and the current page. parseData then appends each page's spots to XAdapter
 * and records the total page count. The load-more label and setTripid drive further requests
 * through the shared counters desIndex and IndexAll, and callbacks that no longer match the
 * current trip and page are ignored. The second mode only hands its list to X2Adapter and sends no
 * request.
 */
package com.pelbenix.izijia.mainfunction.TimeMade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.LinesDetailImageTextActivity;
import com.pelbenix.izijia.activity.ViewSpotDetailActivity;
import com.pelbenix.izijia.entity.LinesDetailUploadEntity;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.util.Utility;
import com.pelbenix.izijia.view.DListView;
import com.pelbenix.izijia.view.StretchyTextView2;
import com.froyo.commonjar.utils.SpUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.trs.util.StringUtil;
import com.trs.wcm.RemoteDataService;
import com.trs.wcm.callback.BaseDataAsynCallback;

import java.util.ArrayList;

import org.json.JSONObject;

public class AroundDesFragment extends Fragment {
    private DListView mListView;
    private XAdapter mAdapter;
    /**
     * Attached only when the arguments carry a type other than 0; it is built in initViews next to
     * mAdapter so either one can be attached.
     */
    private X2Adapter m2Adapter ;
    private View mLoadingView;
    /**
     * Serves both as the load-more button and as the paging status text.
     */
    private TextView mViewSpotLoadMore;

    /**
     * 1-based number of the page most recently requested. The load-more click raises it, setTripid
     * resets it to 1, and a failed request for a later page lowers it again so the next click
     * retries that page.
     */
    private int desIndex = 1;
    /**
     * Total page count from the last parsed response. It starts at 1, so before any response
     * arrives the load-more click finds no further page.
     */
    private int IndexAll=1;

    private String tripid;
    private String lid;
    private static String TAG = "AroundDesFragment";

    /**
     * Last parsed response, replaced on each successful page, so it holds only the latest page's
     * spots.
     */
    LinesDetailUploadEntity entity2;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching to the container. initViews must run before initDatas,
        // because initDatas uses the list view and both adapters that initViews creates.
        View v = inflater.inflate(R.layout.fragment_arounddes_layout,null,false);
        initViews(v);
        initDatas();
        return v;
    }

    private void initDatas(){
        // A null bundle skips both branches, leaving the empty XAdapter attached and starting no
        // request.
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getInt returns 0 for a missing key, so arguments without a type also take the
            // paged, network-backed branch.
            if (bundle.getInt("type") == 0) {
                Log.e(TAG, "initDatas: type = "+ bundle.getInt("type"));
                lid = bundle.getString("lid");
                tripid = bundle.getString("tripID");
                mListView.setAdapter(mAdapter);
                // XAdapter only appends, so it is emptied before page 1 is loaded.
                mAdapter.clearDatas();
                loadDatas();
            } else {
                Log.e(TAG, "initDatas: list = "+ (ArrayList<LinesDetailUploadEntity.ImageText>) bundle.getSerializable("list"));
                 // Any other type reads a ready-made list under the key "list". The list must be
                 // present, because its size is read right away.
                 ArrayList<LinesDetailUploadEntity.ImageText>  list
                        = (ArrayList<LinesDetailUploadEntity.ImageText>) bundle.getSerializable("list");

                Log.e(TAG, "initDatas: list "+list.size() );
                m2Adapter.setImageTxtList(list);
                mListView.setAdapter(m2Adapter);
            }
        }
    }

    /**
     * Switches to another trip and reloads from page 1. It uses mAdapter, which exists only after
     * onCreateView has run initViews. Resetting desIndex before loadDatas also makes any response
     * still pending for the old trip or page fail the check in the callbacks, so that response is
     * discarded.
     */
    public void setTripid(String tripid) {
        Log.e(TAG, "setTripid: tripid "+tripid );
        this.tripid = tripid;
        desIndex =1 ;
        mAdapter.clearDatas();
        mAdapter.notifyDataSetChanged();
        loadDatas();
    }

    private void initViews(View v){
        mListView = (DListView)v.findViewById(R.id.listview1);
        LinearLayoutManager m = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        mListView.setLayoutManager(m);

        mAdapter =new XAdapter(getActivity());
        m2Adapter = new X2Adapter(getActivity());
        mListView.setAdapter(mAdapter);
        mViewSpotLoadMore = (TextView)v.findViewById(R.id.load_more_datas);
        mLoadingView = v.findViewById(R.id.loading_view);

        // Loads the next page while more pages are available
        mViewSpotLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With IndexAll 3 and desIndex 1, the first click requests page 2 and the second
                // requests page 3. A third click only sets the "已加载完" (all loaded) text.
                if (desIndex<IndexAll){
                    Log.e("onClick", "initData desIndex "+desIndex);
                    desIndex++;
                    mViewSpotLoadMore.setText("正在加载");
                    loadDatas();
                }else {
                    mViewSpotLoadMore.setText("已加载完");
                }

            }
        });
    }

    /**
     * Builds the request for the current state: lid and tripid from the arguments or setTripid,
     * uid and the encoded token from shared preferences, and desIndex as pageNum. Because desIndex
     * is read on every call, the page must already be set when loadDatas runs.
     */
    private String getUrl(){
        SpUtil sp = new SpUtil(getActivity());
        String uid = sp.getStringValue("com.pelbenix.izijia.uid");
        String token = sp.getStringValue("com.pelbenix.izijia.auth");
        final String Url = "https://data.travel.example/app/mobilesearch/" + String.format("getdestination_new.do?lid=%s&tripid=",lid)+tripid+"&uid=" +uid +"&token="+Utility.getUTF8XMLString(token)+ "&pageNum="+desIndex+"&word_idx=";
        Log.e(TAG, "getUrl: lid=" + lid + " tripid=" + tripid + " pageNum=" + desIndex);
        return Url;
    }

    private void loadDatas(){
        if (!StringUtil.isEmpty(getUrl())) {
            mLoadingView.setVisibility(View.VISIBLE);
            RemoteDataService rd = new RemoteDataService(getActivity());
            // Captures the trip and page this request is for, so the callbacks can compare them
            // with the live fields. Example: page 3 of trip A is requested, then setTripid
            // switches to trip B and resets desIndex to 1; the page-3 answer fails both checks and
            // is dropped.
            final String trip = tripid;
            final int page = desIndex;
            rd.alwaysLoadJSON(getUrl(), new BaseDataAsynCallback() {
                @Override
                public void onDataLoad(String _result) {
                    // an answer for a category or page that the user has left since is dropped
                    if (!TextUtils.equals(trip, tripid) || page != desIndex) return;
                    mLoadingView.setVisibility(View.GONE);
                    if (!StringUtil.isEmpty(_result)) {
                        parseData(_result);
                        Log.e("aroundShare", "onDataLoad _result " + _result);
                    } else if (getActivity() != null) {
                        Toast.makeText(getActivity(), "数据加载失败", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onError(String url) {
                    if (!TextUtils.equals(trip, tripid) || page != desIndex) return;
                    mLoadingView.setVisibility(View.GONE);
                    // Steps back one page so the next load-more click requests the failed page
                    // again, and page 1 is never lowered. Example: a click moves desIndex from 2
                    // to 3, the request fails, desIndex returns to 2, and the label offers "加载更多"
                    // (load more) again.
                    if (desIndex > 1) {
                        desIndex--;
                        mViewSpotLoadMore.setText("加载更多");
                    }
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "数据加载失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

    }

    /**
     * Parses one page. The total page count comes from the response, and a non-empty spot list is
     * appended to mAdapter, after which the label says whether pages remain. An empty spot list
     * leaves both the list and the label unchanged.
     */
    private void parseData(String _result){
        mViewSpotLoadMore.setVisibility(View.VISIBLE);

        try {
            JSONObject object = new JSONObject(_result);
            Log.e(TAG, "parseData: _result "+ _result);
            entity2 = new LinesDetailUploadEntity(object);
            // Re-read on every page, so a changed count on the server moves the end of paging.
            IndexAll = entity2.getPageCnt();
            mLoadingView.setVisibility(View.GONE);

            if (entity2.getSpots().size()>0){
                mAdapter.setViewSpotsDataList(entity2.getSpots());
                mAdapter.notifyDataSetChanged();

                // Page 2 of 3 offers "加载更多" (load more); page 3 of 3 shows "已加载完" (all loaded).
                if (desIndex<IndexAll){
                    mViewSpotLoadMore.setText("加载更多");
                }else {
                    mViewSpotLoadMore.setText("已加载完");
                }
                Log.e(TAG, "parseData:getItemCount  "+mAdapter.getItemCount());
            }
        }catch (Exception e){
            e.printStackTrace();
            // A parse or entity failure is handled like a network error: the page counter steps
            // back, never below 1, so the page can be requested again.
            if (desIndex > 1) {
                desIndex--;
                mViewSpotLoadMore.setText("加载更多");
            }
            if (getActivity() != null) {
                Toast.makeText(getActivity(), "数据加载失败", Toast.LENGTH_SHORT).show();
            }
        }



    }

    /**
     * Holds the spots of every page loaded so far, in load order. Pages are appended and never
     * replaced, so a reset needs clearDatas followed by a notify, as setTripid does.
     */
    class XAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private ArrayList<LinesDetailUploadEntity.ViewNewSpot> ViewSpotsDataList = new ArrayList<LinesDetailUploadEntity.ViewNewSpot>();
        private  int type;
        private Context mContext;
        public XAdapter(Context mContext) {
            this.mContext = mContext;
            type = 1;
        }
        /**
         * Keeps the given list itself, not a copy, so clearDatas and later appends also change the
         * caller's list.
         */
        public XAdapter(ArrayList<LinesDetailUploadEntity.ViewNewSpot> ViewSpotsDataList, Context mContext,int mode) {
            this.ViewSpotsDataList = ViewSpotsDataList;
            this.mContext = mContext;
            type = 0;
            Log.e(TAG, "XAdapter: 00000" );
        }
        /**
         * Does not notify the view; callers that need a redraw call notifyDataSetChanged
         * themselves.
         */
        public void clearDatas(){
            ViewSpotsDataList.clear();
        }
        /**
         * Appends the given page after the current spots instead of replacing them, and leaves
         * notifying to the caller.
         */
        public void setViewSpotsDataList(ArrayList<LinesDetailUploadEntity.ViewNewSpot> viewSpotsDataList) {
            ViewSpotsDataList.addAll(viewSpotsDataList);
        }
        public ArrayList<LinesDetailUploadEntity.ViewNewSpot> getViewSpotsDataList() {
            return ViewSpotsDataList;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (ViewSpotsDataList.size() != 0) {
                final LinesDetailUploadEntity.ViewNewSpot item = ViewSpotsDataList.get(position);
                // Heat value 0..5 selects how many stars are filled
                switch (item.getHeat()) {
                    case 0:
                        ((spotHolder) holder).start1.setImageResource(R.drawable.des_item_heat_ostart);
                        ((spotHolder) holder).start2.setImageResource(R.drawable.des_item_heat_ostart);
                        ((spotHolder) holder).start3.setImageResource(R.drawable.des_item_heat_ostart);
                        ((spotHolder) holder).start4.setImageResource(R.drawable.des_item_heat_ostart);
                        ((spotHolder) holder).start5.setImageResource(R.drawable.des_item_heat_ostart);
                        break;
                    case 1:
                        ((spotHolder) holder).start1.setImageResource(R.drawable.des_item_heat_start);
                        ((spotHolder) holder).start2.setImageResource(R.drawable.des_item_heat_ostart);
                        ((spotHolder) holder).start3.setImageResource(R.drawable.des_item_heat_ostart);
                        ((spotHolder) holder).start4.setImageResource(R.drawable.des_item_heat_ostart);
                        ((spotHolder) holder).start5.setImageResource(R.drawable.des_item_heat_ostart);
                        break;
                    case 2:
                        ((spotHolder) holder).start1.setImageResource(R.drawable.des_item_heat_start);
                        ((spotHolder) holder).start2.setImageResource(R.drawable.des_item_heat_start);
                        ((spotHolder) holder).start3.setImageResource(R.drawable.des_item_heat_ostart);
                        ((spotHolder) holder).start4.setImageResource(R.drawable.des_item_heat_ostart);
                        ((spotHolder) holder).start5.setImageResource(R.drawable.des_item_heat_ostart);
                        break;
                    case 3:
                        ((spotHolder) holder).start1.setImageResource(R.drawable.des_item_heat_start);
                        ((spotHolder) holder).start2.setImageResource(R.drawable.des_item_heat_start);
                        ((spotHolder) holder).start3.setImageResource(R.drawable.des_item_heat_start);
                        ((spotHolder) holder).start4.setImageResource(R.drawable.des_item_heat_ostart);
                        ((spotHolder) holder).start5.setImageResource(R.drawable.des_item_heat_ostart);
                        break;
                    case 4:
                        ((spotHolder) holder).start1.setImageResource(R.drawable.des_item_heat_start);
                        ((spotHolder) holder).start2.setImageResource(R.drawable.des_item_heat_start);
                        ((spotHolder) holder).start3.setImageResource(R.drawable.des_item_heat_start);
                        ((spotHolder) holder).start4.setImageResource(R.drawable.des_item_heat_start);
                        ((spotHolder) holder).start5.setImageResource(R.drawable.des_item_heat_ostart);
                        break;
                    case 5:
                        ((spotHolder) holder).start1.setImageResource(R.drawable.des_item_heat_start);
                        ((spotHolder) holder).start2.setImageResource(R.drawable.des_item_heat_start);
                        ((spotHolder) holder).start3.setImageResource(R.drawable.des_item_heat_start);
                        ((spotHolder) holder).start4.setImageResource(R.drawable.des_item_heat_start);
                        ((spotHolder) holder).start5.setImageResource(R.drawable.des_item_heat_start);
                        break;
                }

                ((spotHolder) holder).tv_Title.setText(item.getName());

                // Visit time is shown in hours, with "小时" (hours) appended to the number.
                String strTime = item.getVisitTime() + "小时";
                ((spotHolder) holder).tv_Ttime.setText(strTime);
                ImageLoader.getInstance().displayImage(item.getImageUrl(), ((spotHolder) holder).tvImage, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));

                ((spotHolder) holder).itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ViewSpotDetailActivity.class);
                        // Passes the spot id as a string to ViewSpotDetailActivity, under the key
                        // constant from LinesDetailImageTextActivity.
                        intent.putExtra(LinesDetailImageTextActivity.EXTRA_LID,"" + item.getId());
                        Log.e("eeeee", "onClick: bean.getId() "+item.getId() );
                        mContext.startActivity(intent);
                    }
                });
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row uses the same layout, so every holder is a spotHolder, which the casts in
            // onBindViewHolder depend on.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewspot_item_layout, parent, false);
            spotHolder viewHolder = new spotHolder(view);
            Log.e(TAG, "onCreateViewHolder: 0" );
            return viewHolder;
        }

        @Override
        public int getItemCount() {
            return ViewSpotsDataList.size();
        }
    }

    /**
     * Caches the row views of a spot item so binding does no lookups.
     */
    private class spotHolder extends RecyclerView.ViewHolder {
        public TextView tv_Title;
        public TextView tv_Ttime;
        public ImageView tvImage;
        public ImageView start1;
        public ImageView start2;
        public ImageView start3;
        public ImageView start4;
        public ImageView start5;
        public TextView city;

        private RelativeLayout itemLayout;

        public spotHolder(View convertView) {
            super(convertView);
            tv_Title = (TextView) convertView.findViewById(R.id.viewspot_item_title);
            tvImage = (ImageView) convertView.findViewById(R.id.spot_item_image);
            itemLayout = (RelativeLayout) convertView.findViewById(R.id.viewspot_item);
            tv_Ttime = (TextView) convertView.findViewById(R.id.spot_tour_time);
            start1 = (ImageView) convertView.findViewById(R.id.heat_start1);
            start2 = (ImageView) convertView.findViewById(R.id.heat_start2);
            start3 = (ImageView) convertView.findViewById(R.id.heat_start3);
            start4 = (ImageView) convertView.findViewById(R.id.heat_start4);
            start5 = (ImageView) convertView.findViewById(R.id.heat_start5);
            city = (TextView) convertView.findViewById(R.id.city);
        }
    }

    /**
     * Displays the image-and-text items of the second mode. Unlike XAdapter, its setter notifies
     * the view itself, and because it appends, a second call adds to the first list.
     */
    class X2Adapter extends RecyclerView.Adapter<otherHolder>{

        private ArrayList<LinesDetailUploadEntity.ImageText> imageTxtList = new ArrayList<>();
        private Context mContext;

        public void setImageTxtList(ArrayList<LinesDetailUploadEntity.ImageText> imageTxtList) {
            this.imageTxtList.addAll(imageTxtList);
            this.notifyDataSetChanged();
        }

        public X2Adapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public void onBindViewHolder(otherHolder holder, int position) {
            final LinesDetailUploadEntity.ImageText item2 = imageTxtList.get(position);

            // The description goes to StretchyTextView2 through setContent, while the name is set
            // as plain text.
            holder.content_tv.setContent(item2.getDesc());
            holder.title_tv.setText(item2.getName());
            Log.e("content_tv", "item2.getDesc() : "+item2.getDesc() );
            // A default large image stands in while the item image loads or if it cannot be shown.
            ImageLoader.getInstance().displayImage(item2.getImage(), holder.foodImage,iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
        }

        @Override
        public otherHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.around_food_item, parent, false);
            otherHolder viewHolder = new otherHolder(view2);
            Log.e(TAG, "onCreateViewHolder: 1" );
            return viewHolder;
        }

        @Override
        public int getItemCount() {
            return imageTxtList.size();
        }
    }

    /**
     * Caches the row views of an image-and-text item.
     */
    private class otherHolder extends RecyclerView.ViewHolder{
        private ImageView foodImage;
        private TextView title_tv;
        private StretchyTextView2 content_tv;

        public otherHolder(View convertView) {
            super(convertView);
            title_tv = (TextView) convertView.findViewById(R.id.food_name);
            foodImage = (ImageView) convertView.findViewById(R.id.food_image);
            content_tv = (StretchyTextView2) convertView.findViewById(R.id.stretchy);
        }
    }
}
