/*
 * Main screen with four bottom tabs, each tied to one fragment shown in icar_content_frame.
 * onCreate injects the annotated views and builds the four fragments in fixed order 0 to 3. On a
 * fresh start it adds the first fragment; on recreation it swaps in the fragments the manager
 * restored. Tapping a tab goes through onBtnRlClick, which hides the current fragment, shows or
 * adds the chosen one and recolours the icons. tabIndex and the fragment tags survive recreation
 * through the saved-state Bundle.
 */
package com.pelbenix.izijia.iCar.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.iCar.fragment.iCarFragment;
import com.pelbenix.izijia.iCar.fragment.iCarMineFragment;
import com.pelbenix.izijia.iCar.fragment.productFragment;
import com.pelbenix.izijia.iCar.fragment.tripFragment;
import com.pelbenix.izijia.ioc.ViewInjectUtils;
import com.pelbenix.izijia.ioc.annotation.ContentView;
import com.pelbenix.izijia.ioc.annotation.ViewInject;
import com.pelbenix.izijia.util.AppManager;
import com.trs.app.TRSFragmentActivity;

import java.util.ArrayList;

@ContentView(R.layout.activity_i_car_main)
public class iCarMainActivity extends TRSFragmentActivity implements View.OnClickListener {
	@ViewInject(R.id.icar_rl)
	private RelativeLayout icar_rl;
	@ViewInject(R.id.notes_rl)
	private RelativeLayout notes_rl;
	@ViewInject(R.id.product_rl)
	private RelativeLayout product_rl;
	@ViewInject(R.id.mine_rl)
	private RelativeLayout mine_rl;

	private Fragment iCarFragment, tripFragment, productFragment, mimeFragment;
	private FragmentManager mFragmentManager;
	private ArrayList<Fragment> fragmetList = new ArrayList<>();
	/**
	 * Index 0-3 of the tab on screen. switchFragment reads it as the fragment to hide, so it must
	 * still hold the old tab when switchFragment runs.
	 */
	private int tabIndex = 0;
	private static final String KEY_TAB_INDEX = "tabIndex";
	private static final String KEY_FRAGMENT_TAGS = "fragmentTags";

	@ViewInject(R.id.icar_icon)
	private TextView iCarImg;
	@ViewInject(R.id.notes_icon)
	private TextView notesImg;
	@ViewInject(R.id.product_icon)
	private TextView productImg;
	@ViewInject(R.id.mine_icon)
	private TextView mineImg;
	@ViewInject(R.id.icar_txt)
	private TextView iCarText;
	@ViewInject(R.id.notes_txt)
	private TextView notesText;
	@ViewInject(R.id.product_txt)
	private TextView productText;
	@ViewInject(R.id.mine_txt)
	private TextView mineText;

	private ArrayList<TextView> iconList;
	private ArrayList<TextView> iconTextList;
	private ArrayList<Drawable> WDrawableImg;
	private ArrayList<Drawable> BDrawableImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		// Fills the @ViewInject fields. This must run before initBottom, which copies those views
		// into iconList and iconTextList.
		ViewInjectUtils.inject(this);
		mFragmentManager = getSupportFragmentManager();
		// Fragments are built on every onCreate, including recreation, so fragmetList always has
		// four entries for restoreTabs to overwrite.
		initFragment();
		if (savedInstanceState == null) {
			initTab();
		} else {
			restoreTabs(savedInstanceState);
		}
		initBottom();
		// After recreation tabIndex already equals the restored tab, so switchFragment inside
		// onBtnRlClick does nothing and only the icon colours are repainted. This view array must
		// keep the same order as fragmetList.
		if (savedInstanceState != null) {
			onBtnRlClick(new View[]{icar_rl, notes_rl, product_rl, mine_rl}[tabIndex]);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(KEY_TAB_INDEX, tabIndex);
		// A fragment that was never added has a null tag, so the list may hold nulls; for example,
		// [tag0, null, tag2, null] when only tabs 0 and 2 were opened.
		ArrayList<String> tags = new ArrayList<>();
		for (Fragment f : fragmetList) {
			tags.add(f.getTag());
		}
		outState.putStringArrayList(KEY_FRAGMENT_TAGS, tags);
	}

	/**
	 * Replaces the new fragment instances, matched by tag, with those the fragment manager
	 * re-attached. Without this, isAdded() would be false for the new instance and switchFragment
	 * would add a second copy of a tab. With no saved tag list it falls back to a fresh first tab.
	 */
	private void restoreTabs(Bundle savedInstanceState) {
		ArrayList<String> tags = savedInstanceState.getStringArrayList(KEY_FRAGMENT_TAGS);
		if (tags == null) {
			initTab();
			return;
		}
		for (int i = 0; i < tags.size() && i < fragmetList.size(); i++) {
			Fragment restored = tags.get(i) == null ? null : mFragmentManager.findFragmentByTag(tags.get(i));
			if (restored != null) {
				fragmetList.set(i, restored);
			}
		}
		tabIndex = savedInstanceState.getInt(KEY_TAB_INDEX, 0);
	}

	private void initFragment() {
		iCarFragment = new iCarFragment();
		tripFragment = new tripFragment();
		productFragment = new productFragment();
		mimeFragment = new iCarMineFragment();

		fragmetList.add(iCarFragment);
		fragmetList.add(tripFragment);
		fragmetList.add(productFragment);
		fragmetList.add(mimeFragment);
	}

	/**
	 * Does nothing when index equals tabIndex. Otherwise the current fragment is hidden rather
	 * than removed, so its state survives. The target is added the first time with its toString()
	 * as tag and only shown after that.
	 */
	private void switchFragment(int index) {
		if (index != tabIndex) {
			FragmentTransaction transaction = mFragmentManager.beginTransaction();
			Fragment from = fragmetList.get(tabIndex);
			Fragment to = fragmetList.get(index);
			if (!to.isAdded()) {
				transaction.hide(from).add(R.id.icar_content_frame, to, to.toString());
				transaction.commit();
			} else {
				transaction.hide(from).show(to);
				transaction.commit();
			}
		}
	}

	/**
	 * OnClick事件
	 */
	@Override
	public void onClick(View v) {

	}

	private void init() {

	}

	@Override
	public void onBtnBackClick(View view) {
	}

	private void initTab() {
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		transaction.add(R.id.icar_content_frame, iCarFragment, iCarFragment.toString());
		transaction.commit();
	}

	public void onMsgClick(View view) {
		Intent intent = new Intent(iCarMainActivity.this, iCarMessageActivity.class);
		startActivity(intent);
	}

	/**
	 * Maps the tapped bottom view to a tab index. In each case switchFragment runs before tabIndex
	 * changes, and the tapped icon gets its blue drawable and blue text while the other three get
	 * white drawables and grey text; for notes_rl, index 1 turns blue and 0, 2 and 3 turn grey.
	 * Any other ID is ignored.
	 */
	public void onBtnRlClick(View v) {
		switch (v.getId()) {
			case R.id.icar_rl:
				switchFragment(0);
				tabIndex = 0;
				iconList.get(0).setBackground(BDrawableImg.get(0));
				iconTextList.get(0).setTextColor(getResources().getColor(R.color.icar_bottom_txt_blue));
				for (int i = 1; i < 4; i++) {
					iconList.get(i).setBackground(WDrawableImg.get(i));
					iconTextList.get(i).setTextColor(getResources().getColor(R.color.video_tag_grey));
				}
				break;
			case R.id.notes_rl:
				switchFragment(1);
				tabIndex = 1;
				iconList.get(1).setBackground(BDrawableImg.get(1));
				iconTextList.get(1).setTextColor(getResources().getColor(R.color.icar_bottom_txt_blue));
				for (int i = 0; i < 4; i++) {
					if (i != 1) {
						iconList.get(i).setBackground(WDrawableImg.get(i));
						iconTextList.get(i).setTextColor(getResources().getColor(R.color.video_tag_grey));
					}
				}

				break;
			case R.id.product_rl:
				switchFragment(2);
				tabIndex = 2;
				iconList.get(2).setBackground(BDrawableImg.get(2));
				iconTextList.get(2).setTextColor(getResources().getColor(R.color.icar_bottom_txt_blue));
				for (int i = 0; i < 4; i++) {
					if (i != 2) {
						iconList.get(i).setBackground(WDrawableImg.get(i));
						iconTextList.get(i).setTextColor(getResources().getColor(R.color.video_tag_grey));
					}
				}
				break;
			case R.id.mine_rl:
				switchFragment(3);
				tabIndex = 3;
				iconList.get(3).setBackground(BDrawableImg.get(3));
				iconTextList.get(3).setTextColor(getResources().getColor(R.color.icar_bottom_txt_blue));
				for (int i = 0; i < 4; i++) {
					if (i != 3) {
						iconList.get(i).setBackground(WDrawableImg.get(i));
						iconTextList.get(i).setTextColor(getResources().getColor(R.color.video_tag_grey));
					}
				}
				break;
		}
	}

	/**
	 * The four lists are parallel and share the tab order 0-3 (icar, notes, product, mine), and
	 * onBtnRlClick indexes all of them with the same number.
	 */
	private void initBottom() {
		iconList = new ArrayList<>();
		iconTextList = new ArrayList<>();
		WDrawableImg = new ArrayList<>();
		BDrawableImg = new ArrayList<>();
		iconList.add(iCarImg);
		iconList.add(notesImg);
		iconList.add(productImg);
		iconList.add(mineImg);
		iconTextList.add(iCarText);
		iconTextList.add(notesText);
		iconTextList.add(productText);
		iconTextList.add(mineText);
		WDrawableImg.add(getDrawable(R.drawable.icar_white_icon));
		WDrawableImg.add(getDrawable(R.drawable.notes_white_icon));
		WDrawableImg.add(getDrawable(R.drawable.product_white_icon));
		WDrawableImg.add(getDrawable(R.drawable.mine_white_icon));
		BDrawableImg.add(getDrawable(R.drawable.icar_blue_icon));
		BDrawableImg.add(getDrawable(R.drawable.notes_blue_icon));
		BDrawableImg.add(getDrawable(R.drawable.product_blue_icon));
		BDrawableImg.add(getDrawable(R.drawable.mine_blue_icon));
	}
}
