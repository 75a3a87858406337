// Stand-in for the TRS app framework's TRSFragmentActivity: the support FragmentActivity base of the app's screens, written from this project's callers.
package com.trs.app;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

public class TRSFragmentActivity extends FragmentActivity {

    /** Target of the title bars' back buttons (android:onClick="onBtnBackClick"). */
    public void onBtnBackClick(View view) {
        finish();
    }

    public void toast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
