/*
 * Screen that only inflates activity_res_chose as a standard AppCompat activity and adds no
 * behaviour.
 */
package com.pelbenix.izijia.iCar.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.pelbenix.izijia.R;

public class ResChoseActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_res_chose);
	}

}
