/*
 * Feeds a list of Stores.Data rows into an Android list widget, inflating one row layout per new
 * view and caching its child views in a ViewHolder kept as the view's tag. Both constructors read
 * the screen width once and build one image-loading configuration shared by all rows. Whether a
 * Context was passed decides which of two row styles getView applies. getView fills the text
 * fields from the row's bean, shows a footer only on the final row, and binds the logo URL through
 * xUtils.
 */
package com.pelbenix.izijia.yd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.dfy.util.DensityUtil;
import com.pelbenix.izijia.dfy.util.Util;
import com.pelbenix.izijia.yd.entity.Stores;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class StoresAdapter2 extends BaseAdapter
{
	/**
	 * Held by reference and read on every getCount and getItem call, so it must not be null.
	 */
	private List<Stores.Data> list;
	private LayoutInflater mInflater;
	private int displayWidth;
	private ViewHolder holder;
	/**
	 * Taken from the first inflated row's image view and then set on every row, so all rows share
	 * this one LayoutParams instance.
	 */
	private RelativeLayout.LayoutParams params;
	private boolean type=false;
	private Context ctx;
	private ImageOptions options;
	public StoresAdapter2(List<Stores.Data> list)
	{
		this.list=list;
		displayWidth=DensityUtil.getScreenWidth();
		mInflater =LayoutInflater.from(Util.getMyApplication());
		// Loading and failure both show the same drawable; images are kept in the memory cache and
		// GIFs are not skipped.
		options = new ImageOptions.Builder()  
		        .setLoadingDrawableId(R.drawable.dfy_icon_de_1)
		        .setFailureDrawableId(R.drawable.dfy_icon_de_1)
		        .setUseMemCache(true)  
		        .setIgnoreGif(false)  
		        .build(); 
	}
	public StoresAdapter2(List<Stores.Data> list,Context ctx)
	{
		this(list);
		this.ctx=ctx;
	}
	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Stores.Data getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	class ViewHolder
	{
		@ViewInject(R.id.lv_appimg)			  
		private ImageView iv_appimg;
		@ViewInject(R.id.tv_top)
		private TextView tv_top;
		@ViewInject(R.id.tv_bottom)
		private TextView tv_bottom;
		@ViewInject(R.id.tv_price)  
		private TextView tv_price;
		@ViewInject(R.id.empty_tv)  
		private TextView tv_empty;
		@ViewInject(R.id.left)  
		private TextView tv_left;
		@ViewInject(R.id.right)  
		private TextView tv_right;
		@ViewInject(R.id.iv_type)  
		private ImageView iv_type;
		@ViewInject(R.id.rl_price)  
		private RelativeLayout rl_price;
		@ViewInject(R.id.view_address)  
		private View view_address;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.dfy_item_idrive2, null);
			holder=new ViewHolder();
			x.view().inject(holder, convertView);
			convertView.setTag(holder);
		}
		else
			holder=(ViewHolder) convertView.getTag();
		if (params == null)
		{
			params = (RelativeLayout.LayoutParams) holder.iv_appimg.getLayoutParams();
			// Keeps a 2.8:1 width-to-height ratio, e.g. a 1080 px screen gives 1080 / 2.8 = 385.7,
			// truncated to 385.
			params.height = (int) (displayWidth / (2.80));
			params.width = displayWidth;
		}
		Stores.Data bean=getItem(position);
		// ctx is fixed for the adapter's life, so every row takes the same branch.
		if(ctx!=null){
			holder.tv_price.setTextColor(ctx.getResources().getColor(R.color.dfy_fff));
			holder.tv_left.setTextColor(ctx.getResources().getColor(R.color.dfy_fff));
			holder.tv_right.setTextColor(ctx.getResources().getColor(R.color.dfy_fff));
			holder.view_address.setVisibility(View.VISIBLE);
			holder.tv_bottom.setPadding(70, 0, 0, 0);
			holder.tv_bottom.setText(bean.address);
			holder.rl_price.setBackgroundResource(R.drawable.icon_50bbdb);
		}else{
			holder.tv_bottom.setText(bean.supplier_title);
		}
		// Only the last item shows the empty footer view
		if(position == list.size()-1){
			holder.tv_empty.setVisibility(View.VISIBLE);
		}else{
			// A recycled view that was once the final row would otherwise keep its footer visible.
			holder.tv_empty.setVisibility(View.GONE);
		}
		holder.iv_appimg.setLayoutParams(params);
		holder.tv_top.setText(bean.supplier_name);
		holder.tv_price.setText(bean.shop_price);
		x.image().bind(holder.iv_appimg,bean.logo,options);
		return convertView;
	}
	
}
