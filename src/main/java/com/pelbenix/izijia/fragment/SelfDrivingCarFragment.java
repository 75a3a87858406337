/*
 * Shows three paged lists (picture-text items, videos and audio items) under three tab headers,
 * with only one list visible at a time. onCreateView inflates the layout, and initView binds each
 * PullLoadMoreRecyclerView to its adapter, requests the first page of all three lists, then
 * registers the click and pull listeners. Each list keeps its own page index and page count.
 * getUrl builds a request from the current index, and a successful response stores the server's
 * page count and advances the index. Pull-to-refresh resets an index to 1 and reloads; load-more
 * fetches only while the index has not passed the count.
 */
package com.pelbenix.izijia.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.adapter.PicTxtAdapter;
import com.pelbenix.izijia.adapter.SyVideoAdapter;
import com.pelbenix.izijia.adapter.WavsAdapter;
import com.pelbenix.izijia.entity.PicTxtBean;
import com.pelbenix.izijia.entity.SyVideoBean;
import com.pelbenix.izijia.entity.WavsBean;
import com.pelbenix.izijia.yhm.view.PullLoadMoreRecyclerView;
import com.pelbenix.izijia.yhm.view.RoundImageView;
import com.google.gson.Gson;
import com.wangxiaobao.realty.wxbnet.OkHttpManager;

public class SelfDrivingCarFragment extends Fragment implements View.OnClickListener {


    /**
     * The three header layouts act as tab buttons; clicks on any of them go to onClick.
     */
    private RelativeLayout image_txt_ll, video_txt_ll, wavs_txt_ll;
    /**
     * Each tab has two labels: the plain one is shown while the tab is inactive, and the one
     * ending in 2 while it is active.
     */
    private TextView image_txt_tv, video_txt_tv, wavs_txt_tv, image_txt_tv2, video_txt_tv2, wavs_txt_tv2;
    private PicTxtAdapter imgAdapter;
    private SyVideoAdapter videoAdapter;
    private WavsAdapter wavsAdapter;
    private PullLoadMoreRecyclerView mListView;
    private PullLoadMoreRecyclerView mListView1;
    private PullLoadMoreRecyclerView mListView2;
    View view;
    /**
     * The index is the next page to request and starts at 1; it only advances on a successful
     * response. The count is overwritten by the server's page_count after every successful load.
     */
    private int imgPageindex = 1;
    private int imgPagecount = 1;

    private int videoPageindex = 1;
    private int videoPagecount = 1;

    private int wavsPageindex = 1;
    private int wavsPagecount = 1;
    private TextView play;
    MediaPlayer mediaPlayer;
    private boolean isPlaying = false;
    private RoundImageView infoOperatingIV;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is kept in a field because initView looks up every child through it, so it must
        // be assigned before initView runs.
        view = inflater.inflate(R.layout.fragment_self_driving_car_layout, null);
        initView();
        return view;
    }

    private void initView() {
        image_txt_ll = (RelativeLayout) view.findViewById(R.id.image_txt_ll);
        video_txt_ll = (RelativeLayout) view.findViewById(R.id.video_txt_ll);
        wavs_txt_ll = (RelativeLayout) view.findViewById(R.id.wavs_txt_ll);

        image_txt_tv = (TextView) view.findViewById(R.id.image_txt_tv);
        video_txt_tv = (TextView) view.findViewById(R.id.video_txt_tv);
        wavs_txt_tv = (TextView) view.findViewById(R.id.wavs_txt_tv);
        image_txt_tv2 = (TextView) view.findViewById(R.id.image_txt_tv2);
        video_txt_tv2 = (TextView) view.findViewById(R.id.video_txt_tv2);
        wavs_txt_tv2 = (TextView) view.findViewById(R.id.wavs_txt_tv2);
        // Each adapter is attached to its own list below, and each load method feeds only its
        // matching adapter.
        imgAdapter = new PicTxtAdapter(getActivity());
        videoAdapter = new SyVideoAdapter(getActivity());
        wavsAdapter = new WavsAdapter(getActivity());
        mListView = (PullLoadMoreRecyclerView) view.findViewById(R.id.newhot_list_view);
        mListView1 = (PullLoadMoreRecyclerView) view.findViewById(R.id.newhot_list_view1);
        mListView2 = (PullLoadMoreRecyclerView) view.findViewById(R.id.newhot_list_view2);
        mListView.setFooterViewText("正在加载");
        mListView1.setFooterViewText("正在加载");
        mListView2.setFooterViewText("正在加载");
        mListView.setLinearLayout();
        mListView1.setLinearLayout();
        mListView2.setLinearLayout();
        mListView.setAdapter(imgAdapter);
        mListView1.setAdapter(videoAdapter);
        mListView2.setAdapter(wavsAdapter);
        // All three first-page requests are sent at once. Each callback touches only its own list,
        // index and count, so the responses may arrive in any order.
        loadImageData();
        loadVedioData();
        loadWavsData();
        setListener();
    }


    protected void setListener() {
        image_txt_ll.setOnClickListener(this);
        video_txt_ll.setOnClickListener(this);
        wavs_txt_ll.setOnClickListener(this);
        // Pull-to-refresh is turned off only for the audio list; the image and video lists keep
        // it.
        mListView2.setPullRefreshEnable(false);

        mListView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // The adapter is emptied and the index reset before page 1 is fetched again, so
                // the list restarts from the first page.
                imgAdapter.clear();
                imgAdapter.notifyDataSetChanged();
                imgPageindex = 1;
                loadImageData(); //这里写下拉刷新的任务
            }

            @Override
            public void onLoadMore() {
                // Fetch more only while the index is within the server's page count. Otherwise
                // close the footer and tell the user there is nothing more.
                if (imgPageindex <= imgPagecount)
                    loadImageData(); //这里写上拉加载更多的任务
                else {
                    mListView.setPullLoadMoreCompleted();
                    Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();
                }
            }
        });
        mListView1.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Video refresh follows the same reset, using this adapter's own clearing method.
                videoAdapter.claer();
                videoPageindex = 1;
                loadVedioData();//这里写下拉刷新的任务
            }

            @Override
            public void onLoadMore() {
                // Worked case: the index and count both start at 1. The first load gets page 1,
                // the server reports 3 pages, and the index becomes 2. Load-more then fetches
                // pages 2 and 3, and the index reaches 4. Since 4 > 3, the next pull only closes
                // the footer and shows the toast.
                if (videoPageindex <= videoPagecount)
                    loadVedioData(); //这里写上拉加载更多的任务
                else {
                    mListView1.setPullLoadMoreCompleted();
                    Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();
                }
            }
        });
        mListView2.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                wavsAdapter.clear();
                wavsAdapter.notifyDataSetChanged();
                wavsPageindex = 1;
                loadWavsData(); //这里写下拉刷新的任务
            }

            @Override
            public void onLoadMore() {
                // Same bound check as the other lists, using the audio index and count.
                if (wavsPageindex <= wavsPagecount)
                    loadWavsData(); //这里写上拉加载更多的任务
                else {
                    mListView2.setPullLoadMoreCompleted();
                    Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // A tab switch does three things: it marks the clicked header active, resets the other two
        // headers to their inactive labels, and shows only the matching list.
        switch (v.getId()) {
            case R.id.image_txt_ll:
                // The swap runs only while the plain label is showing. Clicking the tab that is
                // already active leaves its labels as they are, but still resets the others and
                // the list visibility.
                if (image_txt_tv.getVisibility() == View.VISIBLE) {
                    image_txt_tv.setVisibility(View.GONE);
                    image_txt_tv2.setVisibility(View.VISIBLE);

                }
                wavs_txt_tv.setVisibility(View.VISIBLE);
                wavs_txt_tv2.setVisibility(View.GONE);
                video_txt_tv.setVisibility(View.VISIBLE);
                video_txt_tv2.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                mListView1.setVisibility(View.GONE);
                mListView2.setVisibility(View.GONE);
                break;
            case R.id.video_txt_ll:
                if (video_txt_tv.getVisibility() == View.VISIBLE) {
                    video_txt_tv.setVisibility(View.GONE);
                    video_txt_tv2.setVisibility(View.VISIBLE);
                }
                image_txt_tv.setVisibility(View.VISIBLE);
                image_txt_tv2.setVisibility(View.GONE);
                wavs_txt_tv.setVisibility(View.VISIBLE);
                wavs_txt_tv2.setVisibility(View.GONE);
                mListView.setVisibility(View.GONE);
                mListView1.setVisibility(View.VISIBLE);
                mListView2.setVisibility(View.GONE);
                break;
            case R.id.wavs_txt_ll:
                Log.e("wavs", "onClick: " + wavs_txt_tv.getVisibility());
                // Same swap as the other tabs; the log calls only record the label's visibility
                // before and after the check.
                if (wavs_txt_tv.getVisibility() == View.VISIBLE) {
                    wavs_txt_tv.setVisibility(View.GONE);
                    wavs_txt_tv2.setVisibility(View.VISIBLE);
                    Log.e("wavs", "onClick: 1");
                }
                image_txt_tv.setVisibility(View.VISIBLE);
                image_txt_tv2.setVisibility(View.GONE);
                video_txt_tv.setVisibility(View.VISIBLE);
                video_txt_tv2.setVisibility(View.GONE);
                mListView.setVisibility(View.GONE);
                mListView1.setVisibility(View.GONE);
                mListView2.setVisibility(View.VISIBLE);
                break;

        }
    }

    private int RlId = R.id.image_txt_ll;

    /**
     * The header id picks both the endpoint and the page index that goes with it. The index is
     * read at call time, so each request asks for whatever page the last success left. An id
     * outside the three cases returns an empty string.
     */
    private String getUrl(int id) {
        String Url = "";
        switch (id) {
            case R.id.image_txt_ll:
                Url = "http://data.example/app/mobilesearch/getImageTextList4App.do?pageIndex=" + imgPageindex;
                break;
            case R.id.video_txt_ll:
                Url = "http://data.example/app/mobilesearch/getZJSCVideoList.do?pageIndex=" + videoPageindex;
                break;
            case R.id.wavs_txt_ll:
                Url = "http://data.example/app/mobilesearch/getAudioList4App.do?pageIndex=" + wavsPageindex;
                break;
        }
        Log.e("wavs", "getUrl: Url " + Url);
        return Url;
    }

    private void loadImageData() {
        // Image requests always use the image header id, so getUrl appends imgPageindex.
        OkHttpManager.get(getUrl(R.id.image_txt_ll), new OkHttpManager.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                Gson gson = new Gson();
                PicTxtBean datas = gson.fromJson(response.toString(), PicTxtBean.class);
                // The page count comes from the response's page_info, so the load-more bound
                // follows what the server last reported.
                imgPagecount = datas.getPage_info().getPage_count();
                // The index advances only here, after parsing. A failed request leaves it
                // unchanged, so the next load-more asks for the same page again.
                imgPageindex++;
                imgAdapter.setDatasList(datas.getDatas());
                // The pull or load state is cleared on both success and failure, so the footer
                // never stays in the loading state after a reply.
                mListView.setPullLoadMoreCompleted();
                imgAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String msg) {
                mListView.setPullLoadMoreCompleted();
                // The reply can arrive after the fragment has left its activity. In that case
                // getActivity returns null and the toast is skipped.
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
            }
        }, "");

    }

    private void loadVedioData() {
        // Video loading mirrors image loading, with its own index, count, list and adapter.
        OkHttpManager.get(getUrl(R.id.video_txt_ll), new OkHttpManager.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                Gson gson = new Gson();
                SyVideoBean datas = gson.fromJson(response.toString(), SyVideoBean.class);
                // Video count and index move together only on success, like the image list.
                videoPagecount = datas.getPage_info().getPage_count();
                videoPageindex++;
                videoAdapter.setDatasList(datas.getDatas());
                mListView1.setPullLoadMoreCompleted();
                videoAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String msg) {
                mListView1.setPullLoadMoreCompleted();
                // Same guard for a reply that arrives once the fragment is no longer attached.
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
            }
        }, "");
    }

    private void loadWavsData() {
        // Audio loading mirrors image loading. Its adapter takes the page through setDatalist.
        OkHttpManager.get(getUrl(R.id.wavs_txt_ll), new OkHttpManager.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                Gson gson = new Gson();
                WavsBean datas = gson.fromJson(response.toString(), WavsBean.class);
                wavsPagecount = datas.getPage_info().getPage_count();
                // The audio index advances only on success, so onLoadMore's bound check compares
                // the next page against the latest count.
                wavsPageindex++;
                wavsAdapter.setDatalist(datas.getDatas());
                mListView2.setPullLoadMoreCompleted();
                wavsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String msg) {
                // On failure the audio footer is closed and the index stays put, so another pull
                // retries the same page.
                mListView2.setPullLoadMoreCompleted();
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
            }
        }, "");
    }


}
