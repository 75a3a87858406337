/*
 * Abstract base that gives every subclass the shared yd_activity_fragment layout through getRid.
 */
package com.pelbenix.izijia.yd.activity;

import com.pelbenix.izijia.R;

public abstract class FragmentActivity extends BaseActivity {

    @Override
    protected int getRid() {
        return R.layout.yd_activity_fragment;
    }


}
