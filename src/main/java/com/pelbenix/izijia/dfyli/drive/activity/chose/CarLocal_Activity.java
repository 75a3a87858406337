/*
 * Lets the user pick one car address from a server list and save it. initData creates the
 * presenter and requests addresses using the order id from the "order" extra and the current uid,
 * and successView fills the adapter. Tapping an item child marks only that row as is_car. The
 * toolbar confirm button sends each marked row's mid to the presenter. A save result of 0 returns
 * the chosen row to the caller with result code 1.
 */
package com.pelbenix.izijia.dfyli.drive.activity.chose;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.dfy.util.Util;
import com.pelbenix.izijia.dfyli.drive.adapter.CarLocalAdapter;
import com.pelbenix.izijia.dfyli.drive.base.BaseDemoActivity;
import com.pelbenix.izijia.dfyli.drive.bean.chose.CarAddressChoseBean;
import com.pelbenix.izijia.dfyli.drive.presenter.chose.ChoseCarAddressPresenter;
import com.pelbenix.izijia.dfyli.drive.widget.RecyclerViewDivider;
import com.pelbenix.izijia.dfyli.drive.widget.ToolTitle;
import com.pelbenix.izijia.dfyli.networklibrary.net.BaseBean;
import com.pelbenix.izijia.vo.UserVo;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

public class CarLocal_Activity extends BaseDemoActivity implements ChoseCarAddressPresenter.IChoseCarAddressView {
    private ToolTitle mTool;
    private RecyclerView mRecyItem;
    private CarLocalAdapter mCarLocalAdapter;
/**
 * Created in initData, so the confirm button works only after initData has run.
 */
ChoseCarAddressPresenter mChoseCarAddressPresenter ;
    /**
     * Order id taken from the intent in initView and passed to getData in initData, so it must be
     * set before initData runs.
     */
    private String cid ;
    /**
     * Last row sent for saving; saveCarAdress returns it to the caller, so it must be assigned
     * before that callback arrives.
     */
    private CarAddressChoseBean.DataBean dataBean;
    UserVo userInfo;
    @Override
    public void initView(Bundle view) {
        initAllView();
        mTool.setToolTitle("车辆地址选择").setBackListener(this).setToolRightOneVisiable(false).setToolRightTwoVisable(true).setRightTwoText("确定").setRightTwoListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if(mCarLocalAdapter!=null){
                  ArrayList<CarAddressChoseBean.DataBean> data = (ArrayList<CarAddressChoseBean.DataBean>) mCarLocalAdapter.getData();
                  // Calls saveCarAddress once per row flagged is_car, and sends nothing if no row
                  // is flagged. userInfo is read at click time, so its assignment later in
                  // initView is in place before any tap.
                  for (int i = 0; i < data.size(); i++) {
                      if(data.get(i).is_car()){
                          dataBean = data.get(i);
                          mChoseCarAddressPresenter.saveCarAddress(dataBean.getMid(),userInfo.getUid());
                      }
                  }
              }
            }
        });
        cid = getIntent().getStringExtra("order");
        userInfo = Util.getUserInfo();
        initRecyclerView();
    }

    /**
     * Shares the adapter's own list object, so flag changes made through it are the adapter's
     * data.
     */
    ArrayList<CarAddressChoseBean.DataBean> dataBeans;
    private void initRecyclerView() {
        mRecyItem.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
        mRecyItem.setHasFixedSize(true);
        mRecyItem.addItemDecoration(new RecyclerViewDivider(
                mContext, 0, R.drawable.dfy_divider_recycler));
        mCarLocalAdapter = new CarLocalAdapter(0);
        mRecyItem.setAdapter(mCarLocalAdapter);
        // The empty layout shows while the adapter holds no rows, including before the first
        // response arrives.
        mCarLocalAdapter.setEmptyView(R.layout.dfy_su_view_empty,(ViewGroup) mRecyItem.getParent());
        mCarLocalAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Example: a tap at position 2 in four rows sets is_car false on rows 0, 1 and 3
                // and true on row 2; setNewData then redraws the same list.
                dataBeans = (ArrayList<CarAddressChoseBean.DataBean>) adapter.getData();
                for (int i = 0; i < dataBeans.size(); i++) {
                    if(i!=position){
                        dataBeans.get(i).setIs_car(false);
                    }else{
                        dataBeans.get(i).setIs_car(true);
                    }
                }
                 mCarLocalAdapter.setNewData(dataBeans);
            }
        });
    }
    @Override
    public void initData() {

                // This local shadows the field; the field set in initView is the one the confirm
                // button uses.
                UserVo userInfo = Util.getUserInfo();
                mChoseCarAddressPresenter = new ChoseCarAddressPresenter(this);
                mChoseCarAddressPresenter.getData(cid,userInfo.getUid());
    }


    @Override
    protected int getInflaterView() {
        return R.layout.dfy_activity_carlocal;
    }

    private void initAllView() {
        mTool = (ToolTitle) findViewById(R.id.tool);
        mRecyItem = (RecyclerView) findViewById(R.id.recy_item);
    }

    @Override
    public void successView(CarAddressChoseBean commonBean) {
       // Replaces all rows, and with them any is_car flags set earlier, with the server's list.
       mCarLocalAdapter.setNewData(commonBean.getData());
    }

    @Override
    public void saveCarAdress(BaseBean baseBean) {
        // Result 0 counts as success: the saved row goes back under "order" with result code 1 and
        // the screen closes. Any other result keeps the screen open and shows a toast.
        if(baseBean.getResult()==0){
            Intent intent = new Intent();
            intent.putExtra("order",dataBean);
            setResult(1,intent);
            finish();
        }else{
            toastLong("保存失败!");
        }
    }
}
