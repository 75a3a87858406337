/*
 * Shows collected photos as rows with a network image and a selection checkbox, keeping each row's
 * checked and shown state on its CollectVo rather than in the views. Checkbox clicks write to the
 * item; getSelectList, getSelectIds and doDelete then read those flags across the whole list.
 * showAll and hideAll set the shown flag on every item to reveal or hide the checkboxes. The list
 * is the caller's own instance and is changed in place; the adapter never calls
 * notifyDataSetChanged itself, so the rows refresh only when the caller does.
 */
package com.pelbenix.izijia.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.InfoDetailActivity;
import com.pelbenix.izijia.vo.BespokeVo;
import com.pelbenix.izijia.vo.CollectVo;
import com.froyo.commonjar.network.BitmapCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CollectPhotoNewAdapter extends BaseAdapter {
	private Context mContext;
	private List<CollectVo> datas;
	private ImageLoader imageLoader;

	public CollectPhotoNewAdapter(List<CollectVo> dataList, Context mContext) {
		this.datas = dataList;
		this.mContext = mContext;
		// Each adapter gets its own Volley request queue, but decoded bitmaps go into the shared
		// BitmapCache singleton.
		this.imageLoader = new ImageLoader(Volley.newRequestQueue(mContext), BitmapCache.getInstance());
	}

	public static boolean ifshowCheckBox = false;

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled row already carries its ViewHolder in its tag, so the findViewById lookups
		// run only once per inflated row.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_collect_photo, null);
			holder.iv_header = (NetworkImageView) convertView.findViewById(R.id.iv_header);
			holder.cb_selected = (CheckBox) convertView.findViewById(R.id.cb_selected);
			convertView.setTag(holder);
		}
		final CollectVo item = datas.get(position);
		holder.iv_header.setImageUrl(item.getImage(), imageLoader);
		// Visibility and checked state are set on every bind, because a recycled row still shows
		// the previous item's state.
		if (item.isShown()) {
			holder.cb_selected.setVisibility(View.VISIBLE);
		} else {
			holder.cb_selected.setVisibility(View.GONE);
		}
		if (item.isCheck()) {
			holder.cb_selected.setChecked(true);
		} else {
			holder.cb_selected.setChecked(false);
		}
		final ViewHolder selectHolder = holder;
		// The listener is replaced on each bind so that it captures the item now bound to this
		// row, not an earlier one.
		holder.cb_selected.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The CheckBox has already toggled itself when onClick runs, so isChecked() is the
				// new state that gets copied into the item.
				if (!selectHolder.cb_selected.isChecked()) {
					selectHolder.cb_selected.setChecked(false);
					item.setCheck(false);
				} else {
					selectHolder.cb_selected.setChecked(true);
					item.setCheck(true);
				}
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, InfoDetailActivity.class);
				intent.putExtra(InfoDetailActivity.EXTRA_DOCID, item.getGroup_id());
				intent.putExtra(InfoDetailActivity.EXTRA_DETAIL_TYPE, "29");
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	public static class ViewHolder {
		NetworkImageView iv_header;
		CheckBox cb_selected;
	}

	/**
	 * 获得已选择的点
	 */
	public List<BespokeVo> getSelectList() {
		List<BespokeVo> selectList = new ArrayList<BespokeVo>();
		for (int i = 0; i < datas.size(); i++) {
			CollectVo vo = datas.get(i);
			if (vo.isCheck()) {
				BespokeVo bespokevo = new BespokeVo();
				bespokevo.setGeo(vo.getGeo());
				bespokevo.setId(vo.getFid());
				bespokevo.setImage(vo.getImage());
				Log.e("getSelectList", "getSelectList vo.getGeo() " + vo.getGeo());
				// When lat is null, it is cut from geo up to the first comma; geo must then be
				// non-null and contain a comma, or substring throws.
				if (vo.getLat() == null) {
					String s = vo.getGeo();
					s = s.substring(0, s.indexOf(","));
					Log.e("getSelectList", "getSelectList lat=" + s);
					bespokevo.setLat(s);
				} else {
					bespokevo.setLat(vo.getLat());
				}

				if (vo.getLng() == null) {
					String s = vo.getGeo();
					// lng is the text after the comma minus its last character: for geo
					// "12.5,34.6x", lat is "12.5" and lng is "34.6".
					s = s.substring(s.indexOf(",") + 1, s.length() - 1);
					Log.e("getSelectList", "getSelectList lng=" + s);
					bespokevo.setLng(s);
				} else {
					bespokevo.setLng(vo.getLng());
				}
				if (vo.getName() == null) {
					bespokevo.setName(vo.getPic_exif_address());
				} else {
					bespokevo.setName(vo.getName());
				}
				// The same soptid value is written to both setSoptid and setSpotid.
				bespokevo.setSoptid(vo.getSoptid());
				bespokevo.setSpotid(vo.getSoptid());
				bespokevo.setType(29);
				bespokevo.setFrom_fav("1");
				selectList.add(bespokevo);
			}
		}

		return selectList;
	}

	/**
	 * 获得已选择的点的id，以逗号分隔
	 */
	public String getSelectIds() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < datas.size(); i++) {
			CollectVo vo = datas.get(i);
			if (vo.isCheck()) {
				sb.append(vo.getFid() + ",");
			}
		}
		// Removes the trailing comma: fids 3 and 7 build "3,7," and return "3,7". With nothing
		// checked, the result is "".
		return sb.length() == 0 ? "" : sb.toString().substring(0, sb.toString().length() - 1);
	}

	/**
	 * 删除已选择图片
	 */
	public void doDelete() {
		// iterator.remove() deletes items during the loop without a
		// ConcurrentModificationException.
		Iterator<CollectVo> iterator = datas.iterator();
		while (iterator.hasNext()) {
			CollectVo value = iterator.next();
			if (value.isCheck()) {
				iterator.remove();
			}
		}
	}

	public void showAll() {
		// The rebuilt list holds the same objects in the same order. Clearing and refilling keeps
		// the caller's list instance, so the only net change is the shown flag.
		List<CollectVo> tempData = new ArrayList<CollectVo>();
		for (int i = 0; i < datas.size(); i++) {
			CollectVo vo = datas.get(i);
			vo.setShown(true);
			tempData.add(vo);
		}
		datas.clear();
		datas.addAll(tempData);
	}

	public void hideAll() {
		List<CollectVo> tempData = new ArrayList<CollectVo>();
		for (int i = 0; i < datas.size(); i++) {
			CollectVo vo = datas.get(i);
			vo.setShown(false);
			tempData.add(vo);
		}
		datas.clear();
		datas.addAll(tempData);
	}
}
