/*
 * Screen that only inflates activity_click_date_num on top of the shared base activity and has no
 * logic of its own.
 */
package com.pelbenix.izijia.iCar.activity;

import android.os.Bundle;

import com.pelbenix.izijia.R;
import com.trs.app.TRSFragmentActivity;

public class ClickDateNumActivity extends TRSFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_click_date_num);
	}

}
