/*
 * A form that collects a person's name, the type of an identity document and that document's
 * number. The type is not typed in but picked from an action sheet. lazyLoad binds the views and
 * wires up the picker. The three getters then read the trimmed text straight from the views, so
 * they are only usable after lazyLoad has run.
 */
package com.pelbenix.izijia.dfyli.drive.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.dfyli.drive.base.BaseFragment;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;

public class YanZhenNameFragment extends BaseFragment {

    private EditText mEtName;
    private TextView mTvType;
    private EditText mEtNumber;

    private String name;
    private String zjCode;
    private String zjType;

    public static YanZhenNameFragment newInstance() {
        return new YanZhenNameFragment();
    }

    @Override
    public int setInflaterView() {
        return R.layout.dfy_fragment_yanzhenname;
    }

    @Override
    public void initView(Bundle bundle) {


    }

    @Override
    protected void lazyLoad() {
        mEtName = (EditText) findViewById(R.id.et_name);
        mTvType = (TextView) findViewById(R.id.tv_type);
        mEtNumber = (EditText) findViewById(R.id.et_number);

        mTvType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActionSheetDialogNoTitle();
            }
        });
    }

    public String getName() {
        return mEtName.getText().toString().trim();
    }

    public String getZjCode() {
        return mEtNumber.getText().toString().trim();
    }

    /**
     * Returns whatever label mTvType shows, which is the layout's own text until the user picks an
     * entry.
     */
    public String getZjType() {
        return mTvType.getText().toString().trim();
    }

    /**
     * Shows the action sheet of four labels without a title; picking one copies that label into
     * mTvType and closes the sheet.
     */
    private void ActionSheetDialogNoTitle() {
        final String[] stringItems = {"身份证", "护照", "军官证", "港澳通行证"};
        final ActionSheetDialog dialog = new ActionSheetDialog(getContext(), stringItems, mTvType);
        dialog.isTitleShow(false).show();



        // The listener is attached after show(), which still works because item clicks can only
        // come from the user later.
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes stringItems directly, so tapping the second row (position 1)
                // writes the second label, which getZjType later returns.
                mTvType.setText(stringItems[position]);
                dialog.dismiss();
            }
        });
    }
}
