/*
 * Lets the user check travellers from a saved list and return the checked ones. Rows whose
 * address_id matches a traveller passed in under "order" start checked. The toolbar button and
 * each row's edit icon open AlertYouKeActivity, and a result code of 2 from it reloads the list.
 * Long-pressing a row asks for confirmation, then deletes that traveller through the presenter and
 * reloads on success. The OK button returns only checked rows with result code 2.
 */
package com.pelbenix.izijia.dfyli.drive.activity.chose;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.dfy.util.Util;
import com.pelbenix.izijia.dfyli.drive.activity.update.AlertYouKeActivity;
import com.pelbenix.izijia.dfyli.drive.adapter.YouKeItemAdapter;
import com.pelbenix.izijia.dfyli.drive.base.BaseDemoActivity;
import com.pelbenix.izijia.dfyli.drive.bean.chose.PersonChoseBean;
import com.pelbenix.izijia.dfyli.drive.presenter.chose.YouKePersonPresenter;
import com.pelbenix.izijia.dfyli.drive.widget.RecyclerViewDivider;
import com.pelbenix.izijia.dfyli.drive.widget.ToolTitle;
import com.pelbenix.izijia.dfyli.networklibrary.net.BaseBean;
import com.pelbenix.izijia.vo.UserVo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;

import java.util.ArrayList;

/**
 * 选择出行人
 */
public class YouKeItemActivity extends BaseDemoActivity implements YouKePersonPresenter.IYouKeView {
    private ToolTitle mTool;
    private RecyclerView mRecyItem;
    private YouKeItemAdapter mYouKeItemAdapter;
    private YouKePersonPresenter mYouKePersonPresenter;
    private UserVo userInfo;
    private TextView mTvOk;

    @Override
    public void initView(Bundle view) {
        initAllView();
        // Tells the user up front that long press is how to delete, since the screen has no
        // visible delete control.
        toastLong("长按删除游客!");
        mTool.setToolTitle("选择出行人").setBackListener(this).setToolRightOneVisiable(false).setToolRightTwoVisable(true).setRightTwoDrawable(R.drawable.dfy_bianji_icon).setRightTwoListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the editor with no "order" extra, unlike the edit icon, which passes the
                // tapped row.
                startActivityForResult(new Intent(mContext, AlertYouKeActivity.class), 1);
            }
        });

        initRecyclerView();
        // Travellers already chosen by the caller; successView reads it to pre-check matching
        // rows, and a null list pre-checks nothing.
        mBeanArrayList = getIntent().getParcelableArrayListExtra("order");
    }

    private void initRecyclerView() {
        mRecyItem.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecyItem.addItemDecoration(new RecyclerViewDivider(
                mContext, 0, R.drawable.dfy_divider_recycler));
        mRecyItem.setHasFixedSize(true);

        mYouKeItemAdapter = new YouKeItemAdapter(0);
        // Empty layout shows while no travellers are loaded or after the last one is deleted.
        mYouKeItemAdapter.setEmptyView(R.layout.dfy_su_view_empty, (ViewGroup) mRecyItem.getParent());
        mRecyItem.setAdapter(mYouKeItemAdapter);
        mYouKeItemAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Returning true consumes the long press, so it is not also handled as a normal
                // click.
                PersonChoseBean.DataBean item = (PersonChoseBean.DataBean) adapter.getItem(position);
                NormalDialogStyleTwo(item.getAddress_id());
                return true;
            }
        });
        mYouKeItemAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.img_edt:
                        Intent intent = new Intent(mContext, AlertYouKeActivity.class);
                        PersonChoseBean.DataBean item = (PersonChoseBean.DataBean) adapter.getItem(position);
                        // Passes the tapped row under "order"; request code 1 and result code 2
                        // bring control back to onActivityResult for a reload.
                        intent.putExtra("order", item);
                        startActivityForResult(intent, 1);
                        break;
                    default:
                        break;
                }
            }
        });
    }


    /**
     * The second button's handler sends the delete, and the first only closes the dialog. id is
     * final so the handler can capture it.
     */
    private void NormalDialogStyleTwo(final String id) {
        final NormalDialog dialog = new NormalDialog(mContext);
        dialog.content("确定删除此出行人!")
                .style(1)
                .titleTextSize(23)
                .show();
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        // Uses uid and auth from userInfo, which initData sets, so a delete needs
                        // initData to have run first.
                        mYouKePersonPresenter.deleteData(userInfo.getUid(), userInfo.getAuth(), id);
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Filled from the intent in initView; it stays null when the caller sent no list.
     */
    ArrayList<PersonChoseBean.DataBean> mBeanArrayList;

    @Override
    public void initData() {
        userInfo = Util.getUserInfo();
        mYouKePersonPresenter = new YouKePersonPresenter(this);
        mYouKePersonPresenter.getData(userInfo.getUid());
    }

    @Override
    public void setListener() {
        // Registers the OK handler on mTvOk, which initAllView assigns, so it needs that view to
        // be bound first.
        mTvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Removes unchecked rows from the adapter's own list in place. i-- keeps the index
                // on the row that shifted down: with [A unchecked, B checked], A is removed at
                // i=0, i becomes -1 then 0, and B is kept.
                ArrayList<PersonChoseBean.DataBean> data = (ArrayList<PersonChoseBean.DataBean>) mYouKeItemAdapter.getData();
                for (int i = 0; i < data.size(); i++) {
                    if (!data.get(i).isChecked()) {
                        data.remove(i);
                        i--;
                    }
                }
                // The filtered list, which may be empty, goes back under "order" with result code
                // 2, the same key the caller used to pass its choices in.
                intent.putParcelableArrayListExtra("order", data);
                setResult(2, intent);
                finish();
            }
        });
    }

    @Override
    protected int getInflaterView() {
        return R.layout.dfy_activity_youkeitem;
    }

    private void initAllView() {
        mTool = (ToolTitle) findViewById(R.id.tool);
        mRecyItem = (RecyclerView) findViewById(R.id.recy_item);
        mTvOk = (TextView) findViewById(R.id.tv_ok);
    }

    /**
     * Pre-checks each loaded row whose address_id equals one from mBeanArrayList by nested scan.
     * For example, 3 passed rows and 10 loaded rows give 30 comparisons. Duplicates just set true
     * again.
     */
    @Override
    public void successView(PersonChoseBean commonBean) {
        ArrayList<PersonChoseBean.DataBean> data = commonBean.getData();
        if (mBeanArrayList != null) {
            for (int i = 0; i < mBeanArrayList.size(); i++) {
                for (int j = 0; j < data.size(); j++) {
                    // Compares address_id with equals on the passed-in row, so every passed
                    // traveller needs a non-null address_id.
                    if (mBeanArrayList.get(i).getAddress_id().equals(data.get(j).getAddress_id())) {
                        data.get(j).setChecked(true);
                    }
                }
            }
        }
        // Replaces all rows, so checks made before a reload are lost except those restored from
        // mBeanArrayList.
        mYouKeItemAdapter.setNewData(data);
    }

    @Override
    public void deleteConstum(BaseBean commonBean) {
        // Result 0 means the delete succeeded, and the list reloads from the server. Otherwise the
        // list is left as is and a toast is shown.
        if (commonBean.getResult() == 0) {
            toastLong("删除成功!");
            mYouKePersonPresenter.getData(userInfo.getUid());
        } else {
            toastLong("删除失败!");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 from the editor triggers a reload; the request code is not checked,
        // so any launched screen returning 2 also reloads.
        if (resultCode == 2) {
            mYouKePersonPresenter.getData(userInfo.getUid());
        }
    }
}
