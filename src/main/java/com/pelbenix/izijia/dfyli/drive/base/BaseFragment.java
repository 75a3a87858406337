/*
 * Base for lazily loaded fragments whose first visible content is simply the subclass layout from
 * setInflaterView. It also adds helpers that start an activity from a ready Intent or from a
 * target class.
 */
package com.pelbenix.izijia.dfyli.drive.base;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

public abstract class BaseFragment extends FragmentLazyLoad {

    public void loadSuccess() {

    }

    public void beginActivity(Intent mIntent) {
        startActivity(mIntent);
    }

    public void beginActivity(Class clazz) {
        Intent mIntent = new Intent(getContext(), clazz);
        startActivity(mIntent);
    }

    @Override
    public View getLayoutInfater() {
        // Inflating with a null parent drops the layout_ params of the layout's root before
        // FragmentLazyLoad adds it to the root FrameLayout.
        return LayoutInflater.from(getContext()).inflate(setInflaterView(),null);
    }
}
