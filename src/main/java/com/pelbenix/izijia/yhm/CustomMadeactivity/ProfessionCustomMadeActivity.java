/*
 * Screen for the advanced custom-made option: doBusiness sets the title and shows the back arrow.
 * The back arrow closes the screen without a result. The style button returns
 * CustomMadeFragment.REQUESTCODE as the result code with an empty intent.
 */
package com.pelbenix.izijia.yhm.CustomMadeactivity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.yhm.fragments.CustomMadeFragment;
import com.froyo.commonjar.activity.BaseActivity;
import com.froyo.commonjar.xutils.view.annotation.ViewInject;
import com.froyo.commonjar.xutils.view.annotation.event.OnClick;

public class ProfessionCustomMadeActivity extends BaseActivity {
    @ViewInject(R.id.yhm_tv_title)
    private TextView TitleText;

    @ViewInject(R.id.yhm_iv_back)
    private ImageView goBackImageView;

    @OnClick(R.id.yhm_iv_back)
    public void GoBackClick(View v) {
        finish();
    }

    @Override
    protected int setLayoutResID() {
        return R.layout.yhm_activity_professioncustommade_layout;
    }
    @OnClick(R.id.yhm_iv_gomystyle)
    public void GoMyStyleClick(View v) {
        Intent intent = new Intent();
        // Only the result code carries information here; the intent has no extras.
        setResult(CustomMadeFragment.REQUESTCODE, intent);
        finish();
    }
    @Override
    public void doBusiness() {
        super.doBusiness();
        TitleText.setText("高级定制");
        goBackImageView.setVisibility(View.VISIBLE);
    }
}
