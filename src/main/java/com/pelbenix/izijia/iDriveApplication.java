/*
 * Sets up, at startup, the image loader with default display options, xUtils, a Volley request
 * queue and continuous high-accuracy location. A static instance set in onCreate backs the static
 * accessors, so they only work after onCreate has begun. The location listener keeps the last
 * successful fix in a field read through getLocation. stopLocation pauses updates, and destoryNavi
 * tears down navigation and the location client.
 */
package com.pelbenix.izijia;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.trs.app.TRSApplication;

import org.xutils.x;

/**
 * 应用入口：初始化图片加载、网络请求队列与定位
 */
public class iDriveApplication extends TRSApplication {
    private static final String TAG = "iDriveApplication";

    private static iDriveApplication sInstance;
    private RequestQueue mRequestQueue;
    private AMapLocationClient mLocationClient;
    private AMapLocation mLocation;

    @Override
    public void onCreate() {
        super.onCreate();
        // This is set first so the static accessors work for the rest of startup. Before this line
        // runs, getContext and iDriveApplication() would throw a NullPointerException.
        sInstance = this;
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(buildDisplayOption(R.drawable.default_img))
                .build());
        x.Ext.init(this);
        // One queue serves the whole app, reached through the static iDriveApplication() accessor.
        mRequestQueue = Volley.newRequestQueue(this);
        startLocation();
    }

    public static iDriveApplication app() {
        return sInstance;
    }

    public static Context getContext() {
        return sInstance.getApplicationContext();
    }

    /**
     * 全局 Volley 请求队列
     */
    public static RequestQueue iDriveApplication() {
        return sInstance.mRequestQueue;
    }

    /**
     * 图片加载参数：加载中、地址为空和加载失败时显示同一张默认图
     */
    public static DisplayImageOptions buildDisplayOption(int defaultImage) {
        // RGB_565 uses two bytes per pixel instead of four, which halves bitmap memory but drops
        // alpha. Memory and disk caching let a repeated address skip the network.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultImage)
                .showImageForEmptyUri(defaultImage)
                .showImageOnFail(defaultImage)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * 最近一次定位结果，尚未定位成功时为 null
     */
    public AMapLocation getLocation() {
        return mLocation;
    }

    private void startLocation() {
        try {
            mLocationClient = new AMapLocationClient(this);
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // Requests a new fix every 5000 ms, that is every five seconds, while the client runs.
            option.setInterval(5000);
            mLocationClient.setLocationOption(option);
            mLocationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation location) {
                    // Error code 0 marks a successful fix. Failed fixes are ignored, so the last
                    // good location is kept.
                    if (location != null && location.getErrorCode() == 0) {
                        mLocation = location;
                    }
                }
            });
            mLocationClient.startLocation();
        } catch (Exception e) {
            Log.e(TAG, "startLocation: " + e);
        }
    }

    public void stopLocation() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
    }

    /**
     * 退出时释放导航与定位
     */
    public void destoryNavi() {
        com.amap.api.navi.AMapNavi.getInstance(this).destroy();
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
            // Nulling the client makes a later stopLocation or destoryNavi skip it instead of
            // touching a destroyed client.
            mLocationClient = null;
        }
    }
}
