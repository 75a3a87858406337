/*
 * Wraps ARouter navigation to fragment routes whose paths come from SkipUrl. goNameFragment casts
 * the navigation result to a support Fragment and returns it; the other methods discard the
 * result.
 */
package com.pelbenix.izijia.dfyli.arouter;

import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;

public class GoSkip {

    public static void goPassWFragment(){
        ARouter.getInstance().build(SkipUrl.URL_FRA_PASSW).navigation();
    }

    public static Fragment goNameFragment(){
        // The cast only holds if the route resolves to a support Fragment, since navigation
        // returns a plain Object.
        return (Fragment) ARouter.getInstance().build(SkipUrl.URL_FRA_NAME).navigation();
    }

    public static void goTelFragment(){
        ARouter.getInstance().build(SkipUrl.URL_FRA_TEL).navigation();
    }

    public static void goChuXuFragment(){ARouter.getInstance().build(SkipUrl.URL_FRA_YZCX).navigation();}

}
