/*
 * Registers itself in ActivityUtil.allActivity, starts iDriveSplashActivity and finishes at once,
 * so Back never returns to this screen.
 */
package com.pelbenix.izijia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.pelbenix.izijia.utils.ActivityUtil;

public class LogoSplashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtil.allActivity.add(this);
        startActivity(new Intent(LogoSplashActivity.this, iDriveSplashActivity.class));
        finish();
    }
}
