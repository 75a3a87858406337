/*
 * Binds route search results into rows showing a title, an image and an optional theme tag, and a
 * tap on a row opens AroundDesActivity for that route. The constructor keeps the caller's list by
 * reference, so the caller's changes show after a notify call, and clear() empties that same list.
 * ifshowAdd and timeScheduleBean, if set before a tap, are passed on to the detail screen.
 */
package com.pelbenix.izijia.mainfunction.SearchLineSpot;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.AroundLineImageTextActivity;
import com.pelbenix.izijia.constant.iDriveConst;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.mainfunction.bean.TimeScheduleBean;
import com.pelbenix.izijia.mainfunction.entity.SearchLineEntity;
import com.pelbenix.izijia.yhm.activity.AroundDesDetailActivity.AroundDesActivity;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class SearchLine_RecyclerView_Adapter extends RecyclerView.Adapter<SearchLineViewHolder>{

    private Context mContext;
    private ArrayList<SearchLineEntity.LineData> mList;

    private TimeScheduleBean timeScheduleBean;//日程安排数据

    /**
     * Sent to the detail screen to control the add-to-plan button; it stays 1 unless setIfshowAdd
     * changes it.
     */
    private int ifshowAdd = 1;

    public SearchLine_RecyclerView_Adapter(Context mContext, ArrayList<SearchLineEntity.LineData> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    public void setmList(ArrayList<SearchLineEntity.LineData> mList) {
        this.mList = mList;
    }

    /**
     * Empties the shared list itself, so the caller's list is emptied as well; call
     * notifyDataSetChanged afterwards.
     */
    public void clear(){
        mList.clear();
    }

    public ArrayList<SearchLineEntity.LineData> getDataList() {
        return mList;
    }
    public void setIfshowAdd(int ifshow) {
        this.ifshowAdd = ifshow;
    }

    public void setTimeScheduleBean(TimeScheduleBean timeScheduleBean) {
        this.timeScheduleBean = timeScheduleBean;
    }

    @Override
    public SearchLineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.search_line_viewholder_layout,parent,false);
        return new SearchLineViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchLineViewHolder holder, final int position) {
        Log.e("==", "onBindViewHolder: into");
        holder.tvContent.setText(mList.get(position).getTitle());
        // Hides the tag when the theme text is empty, so rows without a theme show no blank label.
        if(mList.get(position).getRoute_themes().isEmpty()){
            holder.tag.setVisibility(View.GONE);
        }else {
            holder.tag.setVisibility(View.VISIBLE);
            holder.tag.setText(mList.get(position).getRoute_themes());
        }

        ImageLoader.getInstance().displayImage(mList.get(position).getImage(),holder.tvImage, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
        // The tap reads the lid from the list at tap time, using the position captured when the
        // row was bound.
        holder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AroundDesActivity.class);
                intent.putExtra(AroundDesActivity.EXTRA_LID,mList.get(position).getLid());// 数据Lid


                intent.putExtra(AroundDesActivity.EXTRA_ACT_TYPE,1);//表明传来的数据为 搜索线路的数据
                intent.putExtra(AroundDesActivity.EXTRA_IF_SHOW_ADD,ifshowAdd);//控制是否显示 加入计划按钮
                Gson gson = new Gson();
                Log.e("tlan ", "" + String.valueOf(timeScheduleBean) );

                // This is null unless setTimeScheduleBean was called before the tap.
                intent.putExtra("timeScheduleBean",timeScheduleBean);
                // EXTRA_ShareUrl is a static field, so the value set here stays in place for any
                // later reader.
                AroundLineImageTextActivity.EXTRA_ShareUrl=iDriveConst.Around_Share;

                mContext.startActivity(intent);

            }
        });
        Log.e("==", "onBindViewHolder: end");
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
