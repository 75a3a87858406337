/*
 * Shows the two chosen cities of a trip when no stops have been picked between them; the cities
 * arrive as the extras "startCity" and "endCity". Both the back icon and the add button only close
 * the screen, which returns to whatever opened it.
 */
package com.pelbenix.izijia.mainfunction.DestinationMade;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.ioc.ViewInjectUtils;
import com.pelbenix.izijia.ioc.annotation.ContentView;
import com.pelbenix.izijia.ioc.annotation.ViewInject;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.trs.app.TRSFragmentActivity;

/**
 * 编辑行程（空）：shown instead of the itinerary while no stop has been picked between the two
 * cities; its button goes back to the map to add some.
 */
@ContentView(R.layout.activity_des_made_edit_empty_layout)
public class DesMadeEditEmptyActivity extends TRSFragmentActivity implements View.OnClickListener {

    @ViewInject(R.id.imv_back_icon)
    private ImageView mBack;

    @ViewInject(R.id.select_start_city_id)
    private TextView mStartCity;

    @ViewInject(R.id.select_end_city_id)
    private TextView mEndCity;

    @ViewInject(R.id.go_add_spot_id)
    private TextView mGoAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the fields below are used: it sets the @ContentView layout and fills
        // them, so any still null here would throw.
        ViewInjectUtils.inject(this);
        ActivityUtil.allActivity.add(this);
        mStartCity.setText(getIntent().getStringExtra("startCity"));
        mEndCity.setText(getIntent().getStringExtra("endCity"));
        mBack.setOnClickListener(this);
        mGoAdd.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both registered views end up here; no view id is checked.
        finish();
    }
}
