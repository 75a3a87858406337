/*
 * Lets the user pick one car type from a list and saves the choice. The intent's "order" extra
 * supplies an id that is sent, with the current user's uid, to ChoseCarTypePresenter to load the
 * options into CarTypeAdapter. Tapping a child view inside a row sets that row's is_car flag and
 * clears all the others. The toolbar's confirm button then sends each flagged item's gid to the
 * presenter for saving. When saveCarType reports result 0, the chosen item is returned to the
 * caller under "order" with result code 2 and the screen closes.
 */
package com.pelbenix.izijia.dfyli.drive.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.dfy.util.Util;
import com.pelbenix.izijia.dfyli.drive.adapter.CarTypeAdapter;
import com.pelbenix.izijia.dfyli.drive.base.BaseDemoActivity;
import com.pelbenix.izijia.dfyli.drive.bean.chose.CarTypeChoseBean;
import com.pelbenix.izijia.dfyli.drive.presenter.chose.ChoseCarTypePresenter;
import com.pelbenix.izijia.dfyli.drive.widget.RecyclerViewDivider;
import com.pelbenix.izijia.dfyli.drive.widget.ToolTitle;
import com.pelbenix.izijia.dfyli.networklibrary.net.BaseBean;
import com.pelbenix.izijia.vo.UserVo;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 类型选择
 */
public class CarTypeActivity extends BaseDemoActivity implements ChoseCarTypePresenter.IChoseCarTypeView {

    private RecyclerView mRecy;
    private CarTypeAdapter mCarTypeAdapter;
    private ToolTitle mTool;
    private String cid;

    private ChoseCarTypePresenter mTypePresenter;
    UserVo userInfo;
    /**
     * Last flagged item seen by the confirm loop; saveCarType returns this item to the caller.
     */
    CarTypeChoseBean.DataBean dataBean;
    ArrayList<CarTypeChoseBean.DataBean> dataBeans;
    @Override
    protected int getInflaterView() {
        return R.layout.dfy_adapter_cartype;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initAllView();
        mTool.setToolTitle("车辆选择")
                .setBackListener(this)
                .setToolRightOneVisiable(false)
                .setToolRightTwoVisable(true)
                .setRightTwoText("确定")
                .setRightTwoListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCarTypeAdapter != null) {
                            ArrayList<CarTypeChoseBean.DataBean> data = (ArrayList<CarTypeChoseBean.DataBean>) mCarTypeAdapter.getData();
                            for (int i = 0; i < data.size(); i++) {
                                // A save request is sent for each item whose is_car flag is set,
                                // and dataBean ends up as the last of them. If no item is flagged,
                                // nothing is sent.
                                if (data.get(i).isIs_car()){
                                    dataBean = data.get(i);
                                    //传值给P层
                                    mTypePresenter.saveCarAddress(dataBean.getGid(),userInfo.getUid());
                                }
                            }
                        }

                    }
                });
        // Here the "order" extra is read as a string id for the type query, unlike the DataBean
        // that saveCarType puts under the same key in the result.
        cid = getIntent().getStringExtra("order");
        userInfo = Util.getUserInfo();
        initRecyclerView();
    }

    @Override
    public void initData() {
        mTypePresenter = new ChoseCarTypePresenter(this);
        // Uses the userInfo assigned in initView, so initView must have run before this.
        mTypePresenter.getData(cid,userInfo.getUid());
    }

    private void initRecyclerView() {
        mRecy.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecy.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayoutManager.HORIZONTAL, R.drawable.dfy_divider_recycler));
        mCarTypeAdapter = new CarTypeAdapter(0);
        mRecy.setAdapter(mCarTypeAdapter);
        mCarTypeAdapter.setEmptyView(R.layout.dfy_su_view_empty, (ViewGroup) mRecy.getParent());
        mCarTypeAdapter.setNewData(null);

        mCarTypeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                dataBeans = (ArrayList<CarTypeChoseBean.DataBean>)adapter.getData();
                //单选：点击的item设为true，其他为false。
                for (int i = 0; i< dataBeans.size(); i++){
                    // Example: with three rows and position 1, the flags become false, true,
                    // false.
                    if (i != position){
                        dataBeans.get(i).setIs_car(false);
                    }else{
                        dataBeans.get(i).setIs_car(true);
                    }
                }

                //重新更新一下详情集合
                mCarTypeAdapter.setNewData(dataBeans);
            }
        });

    }

    private void initAllView() {
        mTool = (ToolTitle) findViewById(R.id.tool);
        mRecy = (RecyclerView) findViewById(R.id.recy);

    }

    /**
     * 返回类型信息；
     * @param commonBean
     */
    @Override
    public void successView(CarTypeChoseBean commonBean) {
        List<CarTypeChoseBean.DataBean> data = commonBean.getData();
        // Replaces the empty list set in initRecyclerView with the server's options.
        mCarTypeAdapter.setNewData(data);
    }

    /**
     * 车型保存；
     * @param baseBean
     */
    @Override
    public void saveCarType(BaseBean baseBean) {
        // Any nonzero result counts as failure and keeps the screen open, so the user can confirm
        // again.
        if (baseBean.getResult() != 0){
            toastLong("保存失败!");
        }else{
            Intent intent = new Intent();
            intent.putExtra("order",dataBean);
            // The calling screen receives result code 2 with the chosen DataBean under "order".
            setResult(2,intent);
            finish();
        }
    }
}
