/*
 * Destination screen that hosts a single AroundFragment in a ViewPager and opens
 * DestinationSearchActivity when the search bar is tapped. It adds itself to
 * ActivityUtil.allActivity when created.
 */
package com.pelbenix.izijia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.adapter.DestinationViewPagerAdapter;
import com.pelbenix.izijia.fragment.AroundFragment;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.trs.app.TRSFragmentActivity;

public class DestinationActivity extends TRSFragmentActivity {
    private AroundFragment aroundFragment;
    private DestinationViewPagerAdapter viewPagerAdapter;
    private ViewPager destinationList;
    private RelativeLayout des_search_rl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_destination);
        ActivityUtil.allActivity.add(this);
        // addFragment sets up the pager and initView wires the search bar; neither step reads
        // state from the other.
        addFragment();
        initView();

    }

    private void initView() {
        des_search_rl = (RelativeLayout) findViewById(R.id.des_search_rl);
        des_search_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new search activity on top of this one.
                Intent intent = new Intent(DestinationActivity.this,DestinationSearchActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Creates the one fragment, adds it to the adapter, and then attaches the adapter to the
     * pager.
     */
    private void addFragment() {
        aroundFragment = new AroundFragment();
        viewPagerAdapter = new DestinationViewPagerAdapter(getSupportFragmentManager());
        destinationList = (ViewPager) findViewById(R.id.destinationList);
        viewPagerAdapter.addFragment(aroundFragment);
        destinationList.setAdapter(viewPagerAdapter);
    }
}
