// Stand-in for AMap 3D map SDK's MapView: a plain FrameLayout (no map tiles) that shows its AMap's polylines, marker icons (clickable) and open info window at their projected places, with the SDK's lifecycle calls, written from this project's callers.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapView extends FrameLayout {
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Map<Marker, ImageView> mMarkerViews = new HashMap<>();
    private final AMap mMap;
    private View mShownInfoView;
    private boolean mResumed;
    private volatile boolean mRefreshPosted;

    private final Runnable mRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            mRefreshPosted = false;
            syncOverlays();
        }
    };

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeJoin(Paint.Join.ROUND);
        mLinePaint.setStrokeCap(Paint.Cap.ROUND);
        mMap = new AMap(this);
    }

    public AMap getMap() {
        return mMap;
    }

    /** Restores the camera saved by onSaveInstanceState; the map reports itself loaded right after. */
    public void onCreate(Bundle savedInstanceState) {
        mMap.restoreState(savedInstanceState);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mMap.mapLoaded();
            }
        });
    }

    /**
     * Only records a flag here, while the SDK's MapView resumes its map rendering on this call.
     */
    public void onResume() {
        mResumed = true;
    }

    /**
     * Only clears the flag here, while the SDK's MapView pauses its map rendering on this call.
     */
    public void onPause() {
        mResumed = false;
    }

    public boolean isResumed() {
        return mResumed;
    }

    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            mMap.saveState(outState);
        }
    }

    public void onDestroy() {
        mMainHandler.removeCallbacksAndMessages(null);
        mRefreshPosted = false;
        mMap.destroy();
        syncOverlays();
    }

    /** Brings the views in line with the map's state, now on the main thread or posted from others. */
    void refresh() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            syncOverlays();
        } else if (!mRefreshPosted) {
            mRefreshPosted = true;
            mMainHandler.post(mRefreshRunnable);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // children can't be moved safely while the layout pass runs
        mRefreshPosted = true;
        mMainHandler.post(mRefreshRunnable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Projection projection = mMap.getProjection();
        for (Polyline polyline : mMap.polylines()) {
            List<LatLng> points = polyline.getPoints();
            if (!polyline.isVisible() || points.size() < 2) {
                continue;
            }
            Path path = new Path();
            for (int i = 0; i < points.size(); i++) {
                Point point = projection.toScreenLocation(points.get(i));
                if (i == 0) {
                    path.moveTo(point.x, point.y);
                } else {
                    path.lineTo(point.x, point.y);
                }
            }
            float width = Math.max(1f, polyline.getWidth());
            mLinePaint.setColor(polyline.getColor());
            mLinePaint.setStrokeWidth(width);
            mLinePaint.setPathEffect(polyline.isDottedLine() ? new DashPathEffect(new float[]{width * 2, width}, 0) : null);
            canvas.drawPath(path, mLinePaint);
        }
    }

    /**
     * Markers here are ordinary ImageView children placed by translation, so they take part in
     * normal view touch handling, unlike the SDK, which draws markers inside its own map
     * rendering.
     */
    private void syncOverlays() {
        Projection projection = mMap.getProjection();
        List<Marker> markers = mMap.markers();
        for (Marker gone : new ArrayList<>(mMarkerViews.keySet())) {
            if (!markers.contains(gone)) {
                removeView(mMarkerViews.remove(gone));
            }
        }
        boolean added = false;
        for (final Marker marker : markers) {
            ImageView view = mMarkerViews.get(marker);
            if (view == null) {
                view = new ImageView(getContext());
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                view.setContentDescription(marker.getTitle());
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMap.clickMarker(marker);
                    }
                });
                mMarkerViews.put(marker, view);
                addView(view, new LayoutParams(1, 1));
                added = true;
            }
            BitmapDescriptor icon = marker.getIcons().get(0);
            if (view.getTag() != icon) {
                view.setTag(icon);
                view.setImageBitmap(icon.getBitmap());
                LayoutParams params = (LayoutParams) view.getLayoutParams();
                if (params.width != icon.getWidth() || params.height != icon.getHeight()) {
                    params.width = icon.getWidth();
                    params.height = icon.getHeight();
                    view.setLayoutParams(params);
                }
            }
            LatLng position = marker.getPosition();
            view.setVisibility(marker.isVisible() && position != null ? VISIBLE : GONE);
            if (position != null) {
                Point point = projection.toScreenLocation(position);
                view.setTranslationX(point.x - marker.getAnchorU() * icon.getWidth());
                view.setTranslationY(point.y - marker.getAnchorV() * icon.getHeight());
            }
        }
        syncInfoWindow(projection, added);
        invalidate();
    }

    /** Shows the map's open info window centred above its marker's icon, on top of the markers. */
    private void syncInfoWindow(Projection projection, boolean markersAdded) {
        Marker marker = mMap.infoMarker();
        View infoView = mMap.infoView();
        if (mShownInfoView != null && mShownInfoView != infoView) {
            removeView(mShownInfoView);
            mShownInfoView = null;
        }
        if (infoView == null || marker == null || marker.getPosition() == null) {
            return;
        }
        if (mShownInfoView == null) {
            infoView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mMap.infoMarker() != null) {
                        mMap.clickInfoWindow(mMap.infoMarker());
                    }
                }
            });
            addView(infoView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            mShownInfoView = infoView;
        } else if (markersAdded) {
            infoView.bringToFront();
        }
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        infoView.measure(unspecified, unspecified);
        BitmapDescriptor icon = marker.getIcons().get(0);
        Point point = projection.toScreenLocation(marker.getPosition());
        infoView.setTranslationX(point.x - infoView.getMeasuredWidth() / 2f);
        infoView.setTranslationY(point.y - marker.getAnchorV() * icon.getHeight() - infoView.getMeasuredHeight());
    }
}
