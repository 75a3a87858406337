/*
 * Lets the user pick one hotel room type for a stay and save it. initView reads a HotelModel from
 * the "order" extra, and initData uses its hid and key with the user's uid to load the room types.
 * Tapping the choose control marks only that row as is_hotel. Tapping the detail control opens a
 * HotelDialog with that row's name, image and content. The toolbar confirm button saves each
 * marked row. On a result of 0 the row, stamped with the model's key as its position, returns to
 * the caller with result code 3.
 */
package com.pelbenix.izijia.dfyli.drive.activity.chose;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.dfy.util.Util;
import com.pelbenix.izijia.dfyli.drive.adapter.HotelTypeAdapter;
import com.pelbenix.izijia.dfyli.drive.base.BaseDemoActivity;
import com.pelbenix.izijia.dfyli.drive.bean.chose.HotelTypeChoseBean;
import com.pelbenix.izijia.dfyli.drive.dialog.HotelDialog;
import com.pelbenix.izijia.dfyli.drive.model.HotelModel;
import com.pelbenix.izijia.dfyli.drive.presenter.chose.HotelTypePresenter;
import com.pelbenix.izijia.dfyli.drive.widget.RecyclerViewDivider;
import com.pelbenix.izijia.dfyli.drive.widget.ToolTitle;
import com.pelbenix.izijia.dfyli.networklibrary.net.BaseBean;
import com.pelbenix.izijia.vo.UserVo;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class HotelTypeActivity extends BaseDemoActivity implements HotelTypePresenter.IHotelTypeView {
    private ToolTitle mTool;
    private RecyclerView mRecy;
    private HotelTypeAdapter mHotelTypeAdapter;
    /**
     * Source of the hid and key for loading, and of the key again for saving; it must be set from
     * the intent before initData runs.
     */
    private HotelModel mHotelModel;
    private HotelTypePresenter mTypePresenter;
    @Override
    public void initView(Bundle view) {
        initAllView();
        mTool.setToolTitle("酒店选择").setBackListener(this).setToolRightTwoVisable(true).setToolRightOneVisiable(false).setRightTwoText("确定").setRightTwoListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mHotelTypeAdapter!=null){
                    ArrayList<HotelTypeChoseBean.DataBean> data = (ArrayList<HotelTypeChoseBean.DataBean>) mHotelTypeAdapter.getData();
                    // Sends one save request per row flagged is_hotel; dataBean ends as the last
                    // flagged row, and saveCarAdress later returns that row.
                    for (int i = 0; i < data.size(); i++) {
                        if(data.get(i).is_hotel()){
                            dataBean = data.get(i);
                            // The model key travels with the save so the server and the caller can
                            // match the choice to the same slot.
                            mTypePresenter.saveCarAddress(dataBean.getHid(),userInfo.getUid() ,mHotelModel.getKey());
                        }

                    }
                }
            }
        });
        userInfo = Util.getUserInfo();
        mHotelModel = (HotelModel) getIntent().getSerializableExtra("order");
        initRecyclerView();
    }
    /**
     * Set in initView and read by initData and by the confirm button, so both depend on initView
     * having run.
     */
    UserVo userInfo ;
    private void initRecyclerView() {
        mRecy.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
        mRecy.addItemDecoration(new RecyclerViewDivider(
                mContext, 0, R.drawable.dfy_divider_recycler));
        mRecy.setHasFixedSize(true);
        mHotelTypeAdapter = new HotelTypeAdapter(0);
        mRecy.setAdapter(mHotelTypeAdapter);
        mHotelTypeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_chose:
                        // Example: choosing position 0 of three rows leaves row 0 true and rows 1
                        // and 2 false. The list is the adapter's own, so setNewData redraws the
                        // same objects.
                        dataBeans = (ArrayList<HotelTypeChoseBean.DataBean>) adapter.getData();
                        for (int i = 0; i < dataBeans.size(); i++) {
                            if(i!=position){
                                dataBeans.get(i).setIs_hotel(false);
                            }else{
                                dataBeans.get(i).setIs_hotel(true);
                            }
                        }
                        mHotelTypeAdapter.setNewData(dataBeans);
                        break;
                    case R.id.tv_detail:
                        // This local shadows the dataBean field, so opening details never changes
                        // which row a save returns.
                        HotelTypeChoseBean.DataBean dataBean = (HotelTypeChoseBean.DataBean) adapter.getItem(position);
                        // The dialog is shown on the support fragment manager under a fixed tag,
                        // so each detail tap adds a dialog under the same tag.
                        HotelDialog.newInstance().setTitle(dataBean.getGoods_name()).setImg(dataBean.getRoom_thumb()).setContent(dataBean.getContent()).show(getSupportFragmentManager(), "sdsd");

                        break;
                    default:
                        break;
                }
            }
        });
    }
 /**
  * Holds the adapter's list after the last choose tap; only the choose branch assigns it.
  */
 List<HotelTypeChoseBean.DataBean> dataBeans;
    @Override
    public void initData() {
        mTypePresenter = new HotelTypePresenter(this);
        mTypePresenter.getData(mHotelModel.getHid(),userInfo.getUid() ,mHotelModel.getKey());
    }

    @Override
    protected int getInflaterView() {
        return R.layout.dfy_activity_hoteltype;
    }

    private void initAllView() {
        mTool = (ToolTitle) findViewById(R.id.tool);
        mRecy = (RecyclerView) findViewById(R.id.recy);
    }

    @Override
    public void successView(HotelTypeChoseBean commonBean) {
        // Replaces all rows and any is_hotel flags with the server's list.
        List<HotelTypeChoseBean.DataBean> data = commonBean.getData();
        mHotelTypeAdapter.setNewData(data);
    }
  /**
   * Set by the confirm loop and read in saveCarAdress, so a save callback must follow a confirm
   * that found a flagged row.
   */
  HotelTypeChoseBean.DataBean dataBean;
    @Override
    public void saveCarAdress(BaseBean baseBean) {
        if (baseBean.getResult() == 0) {
            Intent intent = new Intent();
            // Stamps the returned row with the model key, so the caller can tell which slot this
            // hotel belongs to.
            dataBean.setPosition(mHotelModel.getKey());
            intent.putExtra("order",dataBean);
            setResult(3,intent);
            finish();
        }else{
            toastLong("保存失败!");
        }

    }
}
