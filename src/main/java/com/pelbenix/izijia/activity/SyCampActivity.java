package com.pelbenix.izijia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.fragment.CompsiteFragment;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.pelbenix.izijia.yd.activity.CampListActivity;
import com.pelbenix.izijia.yd.activity.YdSearchActivity;
import com.trs.app.TRSFragmentActivity;

/**
 * Search screen for camps. The list comes from CompsiteFragment, the top text view opens
 * YdSearchActivity, and 找营地 opens the camp finder (list and map by city).
 */
public class SyCampActivity extends TRSFragmentActivity {

	private TextView ed_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sy_camp);

		ActivityUtil.allActivity.add(this);

		ed_tv = (TextView) findViewById(R.id.search_view);
		// Create new fragment and transaction
		CompsiteFragment newFragment = new CompsiteFragment();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Replace whatever is in the fragment_container view with this
		// fragment
		transaction.replace(R.id.fragment_container, newFragment);
		transaction.commit();

		ed_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SyCampActivity.this, YdSearchActivity.class);
				// Passes the text currently shown in search_view as the "search" extra.
				intent.putExtra("search", ed_tv.getText().toString());
				startActivity(intent);
			}
		});
		findViewById(R.id.camp_list_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SyCampActivity.this, CampListActivity.class));
			}
		});
	}

	@Override
	public void onBtnBackClick(View v) {
		finish();
	}

}
