/*
 * Trip setup form with four tappable rows: start city, destination city, departure date and return
 * date. Each city row starts CityChoseActivity with a plain startActivity, so no choice comes back
 * to this screen. Each date row opens a DatePickerDialog in mode 1 and writes the picked date into
 * a text view.
 */
package com.pelbenix.izijia.iCar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.mainfunction.view.DatePickerDialog;
import com.trs.app.TRSFragmentActivity;

public class iCarPersonMadActivity extends TRSFragmentActivity implements View.OnClickListener {

    private RelativeLayout startCity;
    private RelativeLayout desCity;
    private RelativeLayout outDate;
    private RelativeLayout backDate;
    private TextView icar_p_descity;
    private TextView icar_p_startcity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_i_car_person_mad);
        initView();
        initData();
    }

    private void initView() {
        startCity = (RelativeLayout) findViewById(R.id.icar_p_startcity_rl);
        desCity = (RelativeLayout) findViewById(R.id.icar_p_descity_rl);
        icar_p_descity = (TextView) findViewById(R.id.icar_p_descity);
        icar_p_startcity = (TextView) findViewById(R.id.icar_p_startcity);
        outDate = (RelativeLayout) findViewById(R.id.icar_p_startdate_rl);
        backDate = (RelativeLayout) findViewById(R.id.icar_p_desdate_rl);
        desCity.setOnClickListener(this);
        startCity.setOnClickListener(this);
        outDate.setOnClickListener(this);
        backDate.setOnClickListener(this);
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {
        // A new dialog is built on every click, including city-row clicks that never show it, so
        // each date tap gets its own dialog and listener.
        DatePickerDialog mChangeBirthDialog = new DatePickerDialog(this);
        mChangeBirthDialog.setDialogMode(1);//设置模式
        switch (v.getId()) {
            case R.id.icar_p_startcity_rl:
                Intent intent = new Intent(iCarPersonMadActivity.this, CityChoseActivity.class);
                startActivity(intent);
                break;
            case R.id.icar_p_descity_rl:
                Intent i_intent = new Intent(iCarPersonMadActivity.this, CityChoseActivity.class);
                startActivity(i_intent);
                break;
            case R.id.icar_p_startdate_rl:
                mChangeBirthDialog.show();
                // The listener is attached right after show(), before the user can pick. A pick
                // shows the date with dashes in a toast and writes it with slashes; parts Y, M and
                // D give Y-M-D and Y/M/D. The departure date is written into icar_p_startcity.
                mChangeBirthDialog.setDatePickListener(new DatePickerDialog.OnDatePickListener() {
                    @Override

                    public void onClick(String year, String month, String day) {
                        Toast.makeText(iCarPersonMadActivity.this, year + "-" + month + "-" + day, Toast.LENGTH_LONG).show();
                        icar_p_startcity.setText(year + "/" + month + "/" + day);
                    }

                });
                break;
            case R.id.icar_p_desdate_rl:
                mChangeBirthDialog.show();
                // Works like the departure row, but the return date is written into
                // icar_p_descity.
                mChangeBirthDialog.setDatePickListener(new DatePickerDialog.OnDatePickListener() {
                    @Override

                    public void onClick(String year, String month, String day) {
                        Toast.makeText(iCarPersonMadActivity.this, year + "-" + month + "-" + day, Toast.LENGTH_LONG).show();
                        icar_p_descity.setText(year + "/" + month + "/" + day);
                    }

                });
                break;
        }
    }
}
