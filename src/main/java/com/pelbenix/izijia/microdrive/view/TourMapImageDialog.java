/*
 * Bottom-anchored dialog that shows one image loaded by Glide from a URL, with a spinning progress
 * image until the load ends. show starts the spin, and the listener in setImage stops and hides it
 * when the image arrives. On failure the listener also shows a toast and dismisses the dialog. The
 * animation field is shared between these two paths, which is why the listener checks it for null.
 * Tapping the image or pressing the back key closes the dialog.
 */
package com.pelbenix.izijia.microdrive.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.ioc.L;
import com.pelbenix.izijia.utils.ToastUtil;

public class TourMapImageDialog extends Dialog {
    private Animation mRotateAnimation;
    private ImageView imageView;
    private ImageView progressImage;

    private Context mContext;

    public TourMapImageDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        this.mContext = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_tour_map_image_layout, null);

        imageView = (ImageView) view.findViewById(R.id.tout_map_image_id);
        progressImage = (ImageView) view.findViewById(R.id.progress_id);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setCancelable(true);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setImage(String url) {
        L.m("setImage  url : " + url);
        // Loads the url into imageView with DiskCacheStrategy.ALL, so both the source and the
        // resized result are kept on disk for later loads of the same URL.
        Glide.with(mContext)
                .load(url)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        ToastUtil.getInstance(mContext).getShortToast("加载失败...");
                        // Null when the load ends before show has created the animation.
                        if (mRotateAnimation != null) {
                            mRotateAnimation.cancel();
                        }
                        progressImage.setVisibility(View.GONE);
                        dismiss();
                        // Returning false lets Glide carry on with its normal failure handling for
                        // the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        if (mRotateAnimation != null) {
                            mRotateAnimation.cancel();
                        }
                        progressImage.setVisibility(View.GONE);
                        // Returning false lets Glide still set the drawable into imageView;
                        // returning true would leave the view empty.
                        return false;
                    }
                })
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    @Override
    public void show() {
        super.show();

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The window sits at the bottom with full width (-1, MATCH_PARENT) and content height (-2,
        // WRAP_CONTENT). The decor padding is cleared so the image spans edge to edge.
        params.gravity = Gravity.BOTTOM;
        params.width = -1;
        params.height = -2;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);

        progressImage.setVisibility(View.VISIBLE);
        // Two full turns (0 to 720 degrees) every 1000 ms about the image's centre (0.5, 0.5
        // relative to itself), linear and repeated forever. Only a cancel from the Glide listener
        // stops it.
        mRotateAnimation = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setFillAfter(true);
        mRotateAnimation.setInterpolator(new LinearInterpolator());
        mRotateAnimation.setDuration(1000);
        mRotateAnimation.setRepeatCount(Animation.INFINITE);
        mRotateAnimation.setRepeatMode(Animation.RESTART);
        progressImage.setAnimation(mRotateAnimation);
    }
}
