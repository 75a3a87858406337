/*
 * Lists travellers with a checkbox that shows name and sex, a line with the ID number, and an edit
 * button registered as a child click. Each checkbox is restored from the item's checked flag when
 * bound, and user toggles write back into that flag. Selections are therefore kept in the data
 * rather than in recycled views.
 */
package com.pelbenix.izijia.dfyli.drive.adapter;

import android.support.annotation.LayoutRes;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.dfyli.drive.bean.chose.PersonChoseBean;
import com.pelbenix.izijia.dfyli.drive.utils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class YouKeItemAdapter extends BaseQuickAdapter<PersonChoseBean.DataBean, BaseViewHolder> {

    public YouKeItemAdapter(@LayoutRes int layoutResId) {
        super(R.layout.dfy_adapter_youkeitem);
    }

    @Override
    protected void convert(BaseViewHolder helper, final PersonChoseBean.DataBean item) {
        // Name and sex are joined with four spaces on the checkbox's own text, so tapping the name
        // also toggles the selection.
        helper.setText(R.id.cb_chose, item.getConsignee()+"    "+item.getSex())       //姓名
                .setText(R.id.tv_codenum,"证件号码："+item.getZjhm())   //证件号码
                .addOnClickListener(R.id.img_edt)//编辑按钮
        ;
        CheckBox cb = helper.getView(R.id.cb_chose);//选中按钮
        // 复用的视图上仍挂着上一项的监听，先移除再设置选中状态
        cb.setOnCheckedChangeListener(null);
        // The visible state is taken from the item on every bind, so a recycled row never shows
        // another traveller's selection.
        cb.setChecked(item.isChecked());
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton,
                                         boolean b) {
                    // The item's flag is set to the new state in both branches, so later reads of
                    // isChecked follow what the user last tapped.
                    if(b){
                        item.setChecked(true);
                        LogUtils.e("选中");
                    }else{
                        item.setChecked(false);
                        LogUtils.e("未选中");
                    }
            }
        });


    }
}
