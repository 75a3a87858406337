/*
 * Shows a dialog fragment with a title, body text, an image and a web page loaded from a URL.
 * Callers set the four strings through chained setters before the dialog is shown. On recreation,
 * onCreateView restores them from the saved state, then initView binds them to the inflated views.
 * Setting them after the view exists therefore changes nothing on screen. onSaveInstanceState
 * writes the same four keys that onCreateView reads back, and onStart sizes the window to 95% of
 * the screen width and 75% of its height.
 */
package com.pelbenix.izijia.dfyli.drive.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.dfyli.drive.utils.ImageLoader;
import com.pelbenix.izijia.dfyli.drive.utils.WebViewHelper;

public class DetailDialog extends DialogFragment {

    private TextView mTvName;
    private WebView mWebView;
    private TextView mTvCancel;
    private ImageView mImgShow;
    private TextView mTvContent;
    private WebViewHelper mHelper;
    private String content;
    private String title;
    private String  img;
    private String h5;

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // For example, a 1080x1920 screen gives a 1026x1440 window; the int cast drops any
        // fraction.
        lp.width = (int) (dm.widthPixels * 0.95);
        lp.height = (int) (dm.heightPixels * 0.75);
        window.setAttributes(lp);
    }

    public static DetailDialog newInstance() {
        return new DetailDialog();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // On a first show the bundle is null and the setter values stand; after recreation, the
        // values saved under these keys replace the fields.
        if (savedInstanceState != null) {
            h5 = savedInstanceState.getString("h5");
            title = savedInstanceState.getString("title");
            img = savedInstanceState.getString("img");
            content = savedInstanceState.getString("content");
        }
        View inflate = inflater.inflate(R.layout.dfy_dialog_detail, container);
        initView(inflate);
        return inflate;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("h5", h5);
        outState.putString("title", title);
        outState.putString("img", img);
        outState.putString("content", content);
    }

    /**
     * Each setter returns this, so a caller can chain them after newInstance and before showing
     * the dialog.
     */
    public DetailDialog setH5(String h5) {
        this.h5 = h5;
        return this;
    }

    public DetailDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public DetailDialog setImg(String img) {
        this.img = img;
        return this;
    }

    public DetailDialog setContent(String content) {
        this.content = content;
        return this;
    }

    private void initView(View inflate) {
        mTvName = (TextView) inflate.findViewById(R.id.tv_name);
        mWebView = (WebView) inflate.findViewById(R.id.wv_show);
        mTvCancel = (TextView) inflate.findViewById(R.id.tv_cancel);
        mImgShow = (ImageView) inflate.findViewById(R.id.img_show);
        mTvContent = (TextView) inflate.findViewById(R.id.tv_content);
        // Builds a helper for the WebView of this view.
        mHelper = new WebViewHelper(mWebView);
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        mTvName.setText(title);
        // initWV calls mHelper, so it must run after the helper above is created.
        initWV();
        mTvContent.setText(content);
        ImageLoader.loadImageRec(getContext(), img, mImgShow);
    }

    private void initWV() {
        mHelper.setWebView();
        mWebView.loadUrl(h5);
        // Links tapped inside the page open in this same WebView, because shouldOverrideUrlLoading
        // loads them itself and returns true.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, final int newProgress) {

            }
        });
    }
}
