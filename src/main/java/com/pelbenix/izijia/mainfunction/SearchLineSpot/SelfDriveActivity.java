/*
 * Hosts SelfDrivingFragment in the fragment container and sends taps on the search box to
 * SearchActivity, passing the box's current text.
 */
package com.pelbenix.izijia.mainfunction.SearchLineSpot;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.dfy.activity.SearchActivity;
import com.pelbenix.izijia.fragment.SelfDrivingFragment;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.trs.app.TRSFragmentActivity;

public class SelfDriveActivity extends TRSFragmentActivity {
    private TextView ed_tv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_drive);

        ActivityUtil.allActivity.add(this);
        ed_tv = (TextView) findViewById(R.id.search_view);


        SelfDrivingFragment newFragment = new SelfDrivingFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in the container before adding the new one.
        transaction.replace(R.id.fragment_container, newFragment);
        transaction.commit();

        ed_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(SelfDriveActivity.this,SearchActivity.class);
                // The text goes under the "search" extra. An empty box passes an empty string,
                // since getText().toString() never returns null.
                intent.putExtra("search",ed_tv.getText().toString());
                startActivity(intent);
            }
        });

    }

    @Override
    public void onBtnBackClick(View view){
        finish();
    }

}
