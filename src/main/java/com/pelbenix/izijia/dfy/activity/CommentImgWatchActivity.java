/*
 * Full-screen viewer that pages through one or more image URLs passed in a single intent string
 * separated by '|'. onCreate parses that string into imageUrlLis before building the pager,
 * because the adapter's page count and the off-screen page limit both read that array. Each page
 * is a zoomable PhotoView inside a centering RelativeLayout, loaded through Universal Image
 * Loader. A circle indicator follows the pager, and the back image simply finishes the activity.
 */
package com.pelbenix.izijia.dfy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.photoview.PhotoView;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.pelbenix.izijia.view.FixedViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.trs.app.TRSFragmentActivity;
import com.viewpagerindicator.CirclePageIndicator;

public class CommentImgWatchActivity extends TRSFragmentActivity{

	private static String TAG = "CommentImgWatch";
	public static String CommentImgWatch_IMAGEENTITY= "CommentImgWatchImageUrl";
	public static String CommentImgWatch_PAGERINDEX = "CommentImgWatchPageIndex";

	private FixedViewPager mPagerImg;
	private CirclePageIndicator pageIndicator;
	/**
	 * Static and never changed in this class, so the pager always opens on the first image.
	 */
	private static int currentPageIndex = 0;//从头部进入相册默认设置index = 0,
	private ImageView back;
	private MyInteractImageWatcherAdapter mAdapter;
	private Context mContext;
	/**
	 * Starts with one slot so a single URL can be stored directly. A split replaces the array with
	 * one sized to the number of parts.
	 */
	private String[] imageUrlLis = new String[1];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_img_watch);
		ActivityUtil.allActivity.add(this);
		mContext = this;
		initDatas();
		initViews();
	}

	/**
	 * 初始化数据
	 */
	private void initDatas(){
		Intent intent = getIntent();
		if(intent != null){
			String imageurl = intent.getStringExtra(CommentImgWatch_IMAGEENTITY);
			// '|' is wrapped in a character class because a bare | in a regex is an empty
			// alternation and would split between every character. Example: "a.jpg|b.jpg" gives
			// two pages. String.split drops trailing empty parts, so "a.jpg|" gives one page.
			if(imageurl.contains("|")){
				String regex = "[|]";
				imageUrlLis = imageurl.split(regex);
			}else{
				imageUrlLis[0] = imageurl;
			}
		}
	}


	/**
	 * 初始化界面控件
	 */
	private void initViews(){

		back = (ImageView) findViewById(R.id.image_back);
		mPagerImg = (FixedViewPager) findViewById(R.id.imagewatcher_pager);
		pageIndicator = (CirclePageIndicator) findViewById(R.id.imagewatcher_pager_indicator);

		mAdapter= new MyInteractImageWatcherAdapter();
		mPagerImg.setAdapter(mAdapter);
		pageIndicator.setViewPager(mPagerImg);
		mPagerImg.setCurrentItem(currentPageIndex);//设置viewpager的现实界面为 currentPageIndex
		// The limit equals the image count, so once every page has been created none is torn down,
		// and swiping back does not reload an image.
		mPagerImg.setOffscreenPageLimit(imageUrlLis.length);

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//模拟返回键
				finish();
			}
		});
	}

	class MyInteractImageWatcherAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return  imageUrlLis != null && imageUrlLis.length != 0 ?imageUrlLis.length : 0;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and recreate every page whenever
			// notifyDataSetChanged is called.
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The key returned by instantiateItem is the page view itself, so an identity
			// comparison is enough.
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {

			((ViewGroup) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(final ViewGroup container, int position) {
			// The RelativeLayout wrapper centers a full-size PhotoView. The wrapper is added to
			// the container and also returned as the key that destroyItem later removes.
			RelativeLayout rl = new RelativeLayout(mContext);
			rl.setGravity(Gravity.CENTER);

			final PhotoView imgView = new PhotoView(mContext);
			imgView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			rl.addView(imgView);

			// A null entry leaves the page blank. Otherwise the image loader fetches the URL into
			// the view, using display options built from default_img_small.
			if(imageUrlLis[position]!= null ){
				Log.e(TAG, "instantiateItem: dev imageUrlLis[position]"+imageUrlLis[position] );
				ImageLoader.getInstance().displayImage(
						imageUrlLis[position],
						imgView, iDriveApplication.buildDisplayOption(R.drawable.default_img_small));

			}
			container.addView(rl);
			return rl;

		}
	}
}
