/*
 * Dialog fragment that shows a title, body text, an image and an HTML fragment. Callers fill the
 * four strings through chained setters before the dialog is shown, and onViewCreated binds them to
 * the views once, so later setter calls are not displayed. The h5 string is rendered as HTML
 * markup rather than loaded as a URL. The img value is appended to a fixed base address to form
 * the image URL.
 */
package com.pelbenix.izijia.dfyli.drive.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.dfyli.drive.utils.ImageLoader;

public class HotelDialog extends DialogFragment {
    public TextView mTvName;
    public TextView mTvCancel;
    public WebView mWebview;
    private TextView mTvContent;
    private ImageView mImgShow;
    private String content;
    private String title;
    private String img;
    private String h5;

    public static HotelDialog newInstance() {
        return new HotelDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dfy_dialog_hotel, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTvName = (TextView) view.findViewById(R.id.tv_name);
        mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mWebview = (WebView) view.findViewById(R.id.wv_webview);
        mTvContent = (TextView) view.findViewById(R.id.tv_content);
        mImgShow = (ImageView) view.findViewById(R.id.img_show);

        mWebview.getSettings().setJavaScriptEnabled(true);

        // A null base URL with the text/html type renders h5 as UTF-8 markup, with the JavaScript
        // enabled above.
        mWebview.loadDataWithBaseURL(null, h5, "text/html", "utf-8", null);
        mTvContent.setText(content);
        mTvName.setText(title);
        // img is treated as a path below the fixed base, so it should not itself be a full URL;
        // for example, "a.jpg" is loaded from the base address followed by a.jpg.
        ImageLoader.loadImageRec(getContext(), "http://biz.app.example/trip/" + img, mImgShow);
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

    public HotelDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public HotelDialog setH5(String h5) {
        this.h5 = h5;
        return this;
    }

    public HotelDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public HotelDialog setImg(String img) {
        this.img = img;
        return this;
    }
}
