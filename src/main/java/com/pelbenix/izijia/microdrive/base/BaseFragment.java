package com.pelbenix.izijia.microdrive.base;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;

/**
 * Base of the community list fragments: a progress dialog, as in BaseActivity.
 */
public class BaseFragment extends Fragment {
    private ProgressDialog progressDialog;

    /**
     * Creates a dialog only when none is held, so repeat calls keep the first title and message;
     * it cannot be cancelled.
     */
    protected void showProgressDialog(String strTitle, String strMessage) {
        if (progressDialog == null && getActivity() != null && !getActivity().isFinishing()) {
            progressDialog = ProgressDialog.show(getActivity(), strTitle, strMessage, true, false);
        }
    }

    protected void dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    @Override
    public void onDestroyView() {
        dismissProgressDialog();
        super.onDestroyView();
    }
}
