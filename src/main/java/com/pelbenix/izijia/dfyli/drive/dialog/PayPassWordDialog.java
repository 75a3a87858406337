/*
 * Dialog fragment that asks for a payment password and hands the OK tap to a listener supplied by
 * the caller. It extends the platform android.app.DialogFragment, not the support-library one. The
 * listener receives only the tapped view, so the caller reads the entered text through
 * getPassword. Cancel dismisses the dialog, but OK does not, which leaves closing after OK to the
 * listener. onStart sets the window to 95% of the screen width and lets the height follow its
 * content.
 */
package com.pelbenix.izijia.dfyli.drive.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.pelbenix.izijia.R;

public class PayPassWordDialog extends DialogFragment {
    private EditText mEtPw;
    private TextView mTvCancle;
    private TextView mTvOk;
    private String password;
    private OnClickLis mOnClick;

    /**
     * Callback for the OK button; it is given the clicked view and nothing else.
     */
    public interface OnClickLis {
        void setOnClick(View view);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        lp.width = (int) (dm.widthPixels * 0.95);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    public static PayPassWordDialog newInstance() {
        return new PayPassWordDialog();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.dfy_dialog_password, container);
        initView(inflate);
        return inflate;
    }

    /**
     * Reads the EditText directly, so it only works after onCreateView has run; leading and
     * trailing spaces are removed.
     */
    public String getPassword() {
        return mEtPw.getText().toString().trim();
    }

    public PayPassWordDialog setOnClick(OnClickLis onClick) {
        mOnClick = onClick;
        return this;
    }

    private void initView(View inflate) {
        mEtPw = (EditText) inflate.findViewById(R.id.et_pw);
        mTvCancle = (TextView) inflate.findViewById(R.id.tv_cancle);
        mTvOk = (TextView) inflate.findViewById(R.id.tv_ok);
        mTvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, tapping OK does nothing.
                if(mOnClick != null){
                    mOnClick.setOnClick(view);
                }
            }
        });
        mTvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

}
