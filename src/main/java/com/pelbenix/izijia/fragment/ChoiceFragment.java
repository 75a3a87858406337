/*
 * Shows a vertical list that always has two rows, and each row hosts a WebView loading the same
 * fixed page. A full-screen loading overlay stays up until a page finishes or the channel request
 * ends. While its views are built, the fragment also requests a JSON channel list and parses it
 * into iDrivePopupList. Links tapped inside the pages open in WebViewActivity instead. Once the
 * activity exists, a broadcast receiver for five sibling-fragment actions is registered, and it is
 * unregistered in onDestroy.
 */
package com.pelbenix.izijia.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.WebViewActivity;
import com.pelbenix.izijia.entity.TopPopupListEntity;
import com.froyo.commonjar.utils.SpUtil;
import com.trs.main.slidingmenu.AppSetting;
import com.trs.wcm.LoadWCMJsonTask;
import com.trs.widget.WebView;

import java.io.File;
import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

public class ChoiceFragment extends Fragment {

	private String TAG = "ChoiceFragment";
	private RecyclerView mListView;
	private RelativeLayout loading_view;
	private int firstitem = 0;
	/**
	 * Filled only by the channel request's success path, and cleared first so that a later
	 * response replaces the entries instead of appending to them.
	 */
	private ArrayList<TopPopupListEntity> iDrivePopupList = new ArrayList<>();
	/**
	 * Gets one entity with the fixed page URL on every initViews call, so recreating the view adds
	 * one more entry each time.
	 */
	private ArrayList<TopPopupListEntity> iDrivePopupList2 = new ArrayList<>();
	private int markTop = 0;
	private TextView loadview_text;
	/**
	 * Public action name; the filter built in onActivityCreated does not include it.
	 */
	public static String ChoiceReceiver = "ChoiceReceiver";
	private HomeGetChoiceThis HgetChoiceThis;
	BroadcastReceiver mItemViewListClickReceiver;
	private FrameLayout famely;
	private WebView webView;
	private ChoiceAdapter mAdapter;

	/**
	 * Bound to the Looper of the thread that constructs the fragment.
	 */
	private Handler handler = new Handler() {
	};

	public ChoiceFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated with no parent and not attached; the fragment framework adds the returned view
		// to the container itself.
		View view = inflater.inflate(R.layout.fragment_home_list_choice, null,
				false);
		// Runs before the view is returned, so loading_view is set before the request callbacks
		// can touch it.
		initViews(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(AroundFragment.AroundReceiver);
		mFilter.addAction(HotFragment.HotReceiver);
		mFilter.addAction(SelfDrivingFragment.SelfDrivingReceiver);
		mFilter.addAction(InteractFragment.InteractReceiver);
		mFilter.addAction(CompsiteFragment.CompsiteReceiver);
		// If onActivityCreated runs again on the same instance, the old receiver is removed first
		// so it is never registered twice.
		if (mItemViewListClickReceiver != null) {
			getActivity().unregisterReceiver(mItemViewListClickReceiver);
		}
		mItemViewListClickReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				intent.getIntExtra("int", 0);
			}
		};
		getActivity().registerReceiver(mItemViewListClickReceiver, mFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(mItemViewListClickReceiver);
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void initViews(View view) {
		loading_view = (RelativeLayout) view.findViewById(R.id.loading_view);
		loadview_text = (TextView) view.findViewById(R.id.text);
		loadview_text.setTextColor(Color.WHITE);
		loading_view.setBackgroundColor(getResources().getColor(
				R.color.top_lb_re_bg));
		// Must follow the lookup of loading_view, because the request shows the overlay at once.
		loadIDrivePopupListData();
		TopPopupListEntity tp = new TopPopupListEntity();
		tp.setUrl("http://www.portal.example/sjjx/");
		iDrivePopupList2.add(tp);

		mListView = (RecyclerView) view.findViewById(R.id.list_view);
		// Orientation 1 is LinearLayoutManager.VERTICAL, and false keeps items in normal
		// top-to-bottom order.
		LinearLayoutManager mlayoutmanager = new LinearLayoutManager(
				getActivity(), 1, false);
		mListView.setLayoutManager(mlayoutmanager);
		mAdapter = new ChoiceAdapter();
		mListView.setAdapter(mAdapter);

		// The overlay hides on whichever comes first: the first WebView's onPageFinished (GONE) or
		// either request callback (INVISIBLE).
		loading_view.setVisibility(View.VISIBLE);
	}

	public void setHomeGetChoiceThis(HomeGetChoiceThis thiss) {
		HgetChoiceThis = thiss;
	}

	public interface HomeGetChoiceThis {
		public void chageViewfromChoice(float vf);
	}

	private void ChangeMySelfTab(float info) {
	}

	private void loadIDrivePopupListData() {
		new SpUtil(getActivity());

		loading_view.setVisibility(View.VISIBLE);

		// The request is an anonymous LoadWCMJsonTask subclass, started with the channel URL; its
		// two overrides handle the parsed text or the failure.
		new LoadWCMJsonTask(getActivity()) {

			@Override
			public void onDataReceived(String data, boolean isCache)
					throws Exception {
				// If the fragment was detached before the response arrived, all UI work is
				// skipped, because getResources needs an attached fragment.
				if (getActivity() != null) {
					loading_view.setVisibility(View.INVISIBLE);
					iDrivePopupList.clear();

					JSONObject jo = new JSONObject(data);

					// Success requires "code" to be present and to read as "0"; for example
					// {"code":"0","datas":[{"cid":3,"name":"a","url":"b"}]} yields one entity with
					// id 3.
					if (jo.has("code")
							&& jo.getString("code").equals("0")) {

						JSONArray ja = jo.getJSONArray("datas");

						for (int i = 0; i < ja.length(); i++) {
							JSONObject channel = ja.getJSONObject(i);

							TopPopupListEntity entity = new TopPopupListEntity();
							// A row missing cid, name or url makes these getters throw a
							// JSONException, which leaves onDataReceived through its throws clause
							// and stops the parse partway.
							entity.setId(channel.getInt("cid"));
							entity.setName(channel.getString("name"));
							entity.setUrl(channel.getString("url"));

							iDrivePopupList.add(entity);
						}
					} else {
						if (jo.has("message")) {
						}

						// A duration of 0 equals Toast.LENGTH_SHORT.
						Toast.makeText(
								getActivity(),
								getResources().getText(
										R.string.channels_download_fail), 0)
								.show();
					}
				}
			}

			@Override
			public void onError(Throwable e) {
				// The same detach guard as in onDataReceived applies before the overlay and
				// resources are touched.
				if (getActivity() != null) {
					loading_view.setVisibility(View.INVISIBLE);
					Toast.makeText(getActivity(),
							getResources().getText(R.string.channels_download_fail), 0).show();
				}
			}
		}.start("http://data.portal.example/app/mobilesearch/getchannels.do");
	}

	class ChoiceAdapter extends RecyclerView.Adapter<choiceViewHolder> {
		public ChoiceAdapter() {

		}

		@Override
		public int getItemCount() {
			// The count is fixed at two regardless of the channel data, so two holders are
			// created, each with its own WebView.
			return 2;
		}

		@Override
		public choiceViewHolder onCreateViewHolder(ViewGroup parent,
				int viewType) {
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.fragment_choice, null);
			return new choiceViewHolder(view);
		}

		@Override
		public void onBindViewHolder(choiceViewHolder holder, final int position) {
			// The height is 12 tab heights plus 3 tab widths minus 20; for example, with HEIGHT 50
			// and TABWIDTH 100 that is 600 + 300 − 20 = 880 pixels.
			holder.rl.setLayoutParams(new AbsListView.LayoutParams(
					HomeFragment.HOMEFRAGMENT_TABWIDTH,
					HomeFragment.HOMEFRAGMENT_HEIGHT * 12
							+ HomeFragment.HOMEFRAGMENT_TABWIDTH * 3 - 20));

			// Every load goes to the network instead of the HTTP cache.
			holder.mChoiceWebView.getSettings().setCacheMode(
					WebSettings.LOAD_NO_CACHE);

			holder.mChoiceWebView.setBackgroundColor(getResources().getColor(
					R.color.top_lb_re_bg));

			holder.mChoiceWebView.getSettings().setJavaScriptEnabled(true);
			holder.mChoiceWebView.getSettings().setDefaultTextEncodingName(
					"utf-8");

			holder.mChoiceWebView.setSaveEnabled(true);
			holder.mChoiceWebView.getSettings().setAppCacheEnabled(true);
			holder.mChoiceWebView.getSettings().setAppCacheEnabled(false);

			// 设置不用系统的默认保存缓存的文件路径,
			File dir = getActivity().getApplicationContext().getCacheDir();
			// getCacheDir can return null, and in that case no cache path is set.
			if (dir != null) {
				holder.mChoiceWebView.getSettings().setAppCachePath(
						dir.getAbsolutePath());
			}
			holder.mChoiceWebView
					.getSettings()
					.setLayoutAlgorithm(
							WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			// Together with overview mode, the wide viewport scales the page out so that its full
			// width fits the view.
			holder.mChoiceWebView.getSettings().setUseWideViewPort(true);
			holder.mChoiceWebView.getSettings().setLoadWithOverviewMode(true);
			holder.mChoiceWebView.getSettings().setDomStorageEnabled(true);

			int ts = 0;
			WebSettings.TextSize textSize = null;

			AppSetting settings = AppSetting.getInstance(getActivity());

			// Large maps to 150% zoom or TextSize LARGER, Small maps to 75% or SMALLER, and any
			// other value maps to 100% or NORMAL; both values are computed so that either branch
			// below has what it needs.
			switch (settings.getFontSize()) {
			case Large:
				ts = 150;
				textSize = WebSettings.TextSize.LARGER;
				break;

			case Small:
				ts = 75;
				textSize = WebSettings.TextSize.SMALLER;
				break;

			default:
				ts = 100;
				textSize = WebSettings.TextSize.NORMAL;
				break;
			}

			// Versions up to GINGERBREAD_MR1 use the older TextSize enum, and later ones use a
			// percentage zoom; for example, Small becomes setTextZoom(75).
			if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
				holder.mChoiceWebView.getSettings().setTextSize(textSize);
			} else {
				holder.mChoiceWebView.getSettings().setTextZoom(ts);
			}

			holder.mChoiceWebView.setWebViewClient(new WebViewClient() {
				@Override
				public void onReceivedSslError(android.webkit.WebView view,
						SslErrorHandler handler, SslError error) {
					// Cancelling stops any page with a certificate error from loading.
					handler.cancel();
				};

				@Override
				public void onPageFinished(android.webkit.WebView view,
						String url) {
					super.onPageFinished(view, url);
					// Hides the overlay that the fragment shares with the channel request; the
					// first of the two WebViews to finish does this.
					loading_view.setVisibility(View.GONE);
				}

				@SuppressLint("NewApi")
				@Override
				public void onPageStarted(android.webkit.WebView view,
						String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
				}

				@SuppressWarnings("deprecation")
				@Override
				public boolean shouldOverrideUrlLoading(
						android.webkit.WebView view, String url) {
					// Every navigation the page starts is redirected here, and returning true
					// keeps the WebView itself from loading the URL.
					Intent mintent = new Intent(getActivity(),
							WebViewActivity.class);
					mintent.putExtra("url", url);
					// The static title and flag are set before startActivity so that the new
					// activity can read them.
					WebViewActivity.TITLE_NAME = "手机精选";
					WebViewActivity.FLAG = "精选";
					startActivity(mintent);
					return true;
				}

				@Override
				public void onLoadResource(android.webkit.WebView view,
						String url) {
					super.onLoadResource(view, url);
				}
			});

			// Runs on every bind, so a holder that is rebound reloads the page from the network.
			holder.mChoiceWebView.loadUrl("http://www.portal.example/sjjx/");
		}
	}

	public class choiceViewHolder extends RecyclerView.ViewHolder {

		public RelativeLayout rl;
		public WebView mChoiceWebView;

		/**
		 * The inflated layout must contain both ids, or rl and mChoiceWebView stay null and
		 * onBindViewHolder fails.
		 */
		public choiceViewHolder(View itemView) {
			super(itemView);
			mChoiceWebView = (WebView) itemView
					.findViewById(R.id.choice_fragment_webview);
			rl = (RelativeLayout) itemView.findViewById(R.id.choice_webrl);
		}

	}
}
