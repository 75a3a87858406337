/*
 * Shows one banner image as a fragment and, on tap, opens a screen chosen by the entity's channel
 * type. newInstance packs the image path, entity and type into the arguments bundle, and onCreate
 * unpacks them into fields. onCreateView wraps a stretched ImageView in a centred LinearLayout and
 * loads the path into it. Before starting a screen, the click handler writes static fields on
 * WebViewActivity and other activity classes, so those values are set before the activity starts.
 */
package com.pelbenix.izijia.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.AroundLineImageTextActivity;
import com.pelbenix.izijia.activity.LinesDetailImageTextActivity;
import com.pelbenix.izijia.activity.LinesDetailUserUploadActivity;
import com.pelbenix.izijia.activity.WebViewActivity;
import com.pelbenix.izijia.constant.iDriveConst;
import com.pelbenix.izijia.dfy.activity.DetailsActivity;
import com.pelbenix.izijia.entity.HeadPictureEntity;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.yhm.activity.AroundDesDetailActivity.AroundDesActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.trs.util.StringUtil;

public class AutoScrollViewFragment extends Fragment {
	private final static String TAG = "AutoScrollViewFragment";
	/**
	 * Keys are prefixed with TAG so they don't collide with other entries in the same bundle.
	 */
	private final static String KEY_CONTENT = TAG + ":ImagePath";
	private final static String KEY_ENTITY = TAG + ":HeadPictureEntity";
	private final static String KEY_TYPE = TAG + ":Type";

	private String type;

	private HeadPictureEntity headPicture;

	private String mPath = "";

	/**
	 * The framework keeps arguments, so the path, entity and type can be read again in onCreate
	 * after the fragment is recreated; the entity is stored as a Serializable.
	 */
	public static AutoScrollViewFragment newInstance(String imagePath,
			HeadPictureEntity ha, String type) {
		AutoScrollViewFragment fragment = new AutoScrollViewFragment();
		Bundle args = new Bundle();
		args.putString(KEY_CONTENT, imagePath);
		args.putSerializable(KEY_ENTITY, ha);
		args.putString(KEY_TYPE, type);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * onCreate overwrites headPicture from the arguments, so a value set here before onCreate is
	 * replaced.
	 */
	public void setHa(HeadPictureEntity ha) {
		this.headPicture = ha;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assumes the fragment was built through newInstance; with no arguments, getArguments
		// returns null and this line throws.
		Bundle args = getArguments();
		headPicture = (HeadPictureEntity) args.getSerializable(KEY_ENTITY);
		mPath = args.getString(KEY_CONTENT);
		type = args.getString(KEY_TYPE);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ImageView image = new ImageView(getActivity());
		LinearLayout.LayoutParams viewLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		image.setLayoutParams(viewLp);
		// FIT_XY stretches the image to fill both dimensions without keeping its aspect ratio.
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e(TAG, "onClick ha.getChanneltype() "
						+ headPicture.getChanneltype());
				// Channel type 0 opens WebViewActivity; its static title, id, image, type, url and
				// label fields are filled before the start, and the doc link also goes in as the
				// url extra.
				if (getActivity() != null
						&& headPicture.getChanneltype() == 0) {
					Log.e(TAG, "onClick 1");
					WebViewActivity.web_title = headPicture.getTitle();
					WebViewActivity.id = headPicture.getLid() + "";
					WebViewActivity.image = headPicture.getPiclink();
					Intent intent = new Intent(getActivity(),
							WebViewActivity.class);
					WebViewActivity.type = "17";
					WebViewActivity.web_url = headPicture.getDoclink();
					WebViewActivity.TITLE_NAME = "热门";
					WebViewActivity.FLAG = "线路";
					intent.putExtra("url", headPicture.getDoclink());
					getActivity().startActivity(intent);

				} else if (getActivity() != null
						&& headPicture.getChanneltype() == 1) {
					// Within channel type 1, type "1" opens the user-upload line detail and type
					// "2" opens AroundDesActivity, each with the lid extra; any other type starts
					// nothing.
					if (headPicture.getType().equals("1")) {
						Intent intent = new Intent(getActivity(),
								LinesDetailUserUploadActivity.class);
						intent.putExtra(
								LinesDetailUserUploadActivity.EXTRA_ACT_TYPE, 2);
						intent.putExtra(
								LinesDetailUserUploadActivity.EXTRA_MY_TYPE,
								"2");
						Log.e("LinesDetailUserUpload", "onCreate: 点了目的地 =2");
						intent.putExtra(
								LinesDetailUserUploadActivity.EXTRA_LID,
								headPicture.getLid());
						// The static share URL is assigned before the activity is started.
						LinesDetailImageTextActivity.EXTRA_ShareUrl = iDriveConst.Around_des_Share;
						getActivity().startActivity(intent);

					} else if (headPicture.getType().equals("2")) {
						Intent intent = new Intent(getActivity(),
								AroundDesActivity.class);
						intent.putExtra(
								LinesDetailUserUploadActivity.EXTRA_LID,
								headPicture.getLid());
						intent.putExtra(
								AroundDesActivity.EXTRA_ACT_TYPE,
								1);
						intent.putExtra(
								AroundDesActivity.EXTRA_MY_TYPE,
								"1");
						AroundLineImageTextActivity.EXTRA_ShareUrl = iDriveConst.Around_Share;
						getActivity().startActivity(intent);
					}

				} else if (getActivity() != null
						&& headPicture.getChanneltype() == 2) {
					// Channel type 2 opens DetailsActivity only when the lid is non-empty.
					if (!StringUtil.isEmpty(headPicture.getLid())) {
						Intent intent = new Intent(getActivity(),
								DetailsActivity.class);
						intent.putExtra("id", headPicture.getLid());
						startActivity(intent);
					}
				} else if (getActivity() != null
						&& (headPicture.getChanneltype() == 3
								|| headPicture.getChanneltype() == 4)
						&& !StringUtil.isEmpty(headPicture
								.getDoclink())) {
					// Channel types 3 and 4 need a non-empty doc link; any other channel type, or
					// a missing link, leaves the tap without effect.
					Intent intent = new Intent(getActivity(),
							WebViewActivity.class);
					WebViewActivity.web_title = headPicture.getTitle();
					WebViewActivity.web_url = headPicture.getDoclink();
					intent.putExtra("url", headPicture.getDoclink());
					getActivity().startActivity(intent);
				}
			}
		});

		LinearLayout container_data = new LinearLayout(getActivity());
		LinearLayout.LayoutParams containerLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		container_data.setOrientation(LinearLayout.HORIZONTAL);
		container_data.setLayoutParams(containerLp);
		container_data.setGravity(Gravity.CENTER);
		container_data.addView(image);
		// The shared ImageLoader loads the image into the view using options built around the
		// default_img_large drawable.
		ImageLoader.getInstance().displayImage(mPath, image,
				iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
		return container_data;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The path is saved under the same key used in the arguments bundle.
		outState.putString(KEY_CONTENT, mPath);
	}
}
