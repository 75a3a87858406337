// Stand-in for AMap 3D map SDK's AMap: the map's state (markers, polylines, camera, info window, listeners) that its MapView shows; marker and info window clicks go to the stored listeners, written from this project's callers.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the map's markers, polylines, camera and info window in memory for its MapView to draw,
 * and turns the taps that the view reports into marker and info window callbacks. Markers and
 * polylines report removals and changes back through the Owner callbacks, and each of these asks
 * the MapView to refresh. Every camera move goes through changeCamera, which applies the update
 * against the view's size and then tells the camera listener of both the change and its finish at
 * once, with no animation in between.
 */
public class AMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private static final String STATE_LAT = "com.amap.api.maps.camera.latitude";
    private static final String STATE_LNG = "com.amap.api.maps.camera.longitude";
    private static final String STATE_ZOOM = "com.amap.api.maps.camera.zoom";

    private final MapView mMapView;
    private final UiSettings mUiSettings = new UiSettings();
    private final List<Marker> mMarkers = new CopyOnWriteArrayList<>();
    private final List<Polyline> mPolylines = new CopyOnWriteArrayList<>();
    private volatile CameraPosition mCamera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);
    private OnMarkerClickListener mMarkerClickListener;
    private OnMapLoadedListener mMapLoadedListener;
    private OnCameraChangeListener mCameraChangeListener;
    private OnInfoWindowClickListener mInfoWindowClickListener;
    private InfoWindowAdapter mInfoWindowAdapter;
    private Marker mInfoMarker;
    private View mInfoView;
    private boolean mMyLocationEnabled;
    private int mMyLocationType = 1;
    private boolean mLoaded;

    private final Marker.Owner mMarkerOwner = new Marker.Owner() {
        @Override
        public void remove(Marker marker) {
            if (marker == mInfoMarker) {
                mInfoMarker = null;
                mInfoView = null;
            }
            mMarkers.remove(marker);
            mMapView.refresh();
        }

        @Override
        public void changed(Marker marker) {
            mMapView.refresh();
        }

        @Override
        public void setInfoWindowShown(Marker marker, boolean shown) {
            if (shown) {
                showInfoWindow(marker);
            } else if (marker == mInfoMarker) {
                mInfoMarker = null;
                mInfoView = null;
                mMapView.refresh();
            }
        }

        @Override
        public boolean isInfoWindowShown(Marker marker) {
            return marker == mInfoMarker;
        }
    };

    private final Polyline.Owner mPolylineOwner = new Polyline.Owner() {
        @Override
        public void remove(Polyline polyline) {
            mPolylines.remove(polyline);
            mMapView.refresh();
        }

        @Override
        public void changed(Polyline polyline) {
            mMapView.refresh();
        }
    };

    AMap(MapView mapView) {
        mMapView = mapView;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, mMarkerOwner);
        mMarkers.add(marker);
        mMapView.refresh();
        return marker;
    }

    /** Adds a marker per option; with moveToCenter the camera then fits them all. */
    public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
        ArrayList<Marker> added = new ArrayList<>();
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        for (MarkerOptions option : options) {
            added.add(addMarker(option));
            if (option.getPosition() != null) {
                bounds.include(option.getPosition());
            }
        }
        if (moveToCenter && !added.isEmpty()) {
            try {
                moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 0));
            } catch (IllegalStateException noPositions) {
                // none of the options had a position: nothing to fit
            }
        }
        return added;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, mPolylineOwner);
        mPolylines.add(polyline);
        mMapView.refresh();
        return polyline;
    }

    /** Removes every marker, line and the info window. */
    public void clear() {
        mMarkers.clear();
        mPolylines.clear();
        mInfoMarker = null;
        mInfoView = null;
        mMapView.refresh();
    }

    /** The visible markers whose position falls inside the map view. */
    public List<Marker> getMapScreenMarkers() {
        List<Marker> onScreen = new ArrayList<>();
        Projection projection = getProjection();
        for (Marker marker : mMarkers) {
            if (!marker.isVisible() || marker.getPosition() == null) {
                continue;
            }
            Point point = projection.toScreenLocation(marker.getPosition());
            if (point.x >= 0 && point.x <= viewWidth() && point.y >= 0 && point.y <= viewHeight()) {
                onScreen.add(marker);
            }
        }
        return onScreen;
    }

    public void moveCamera(CameraUpdate update) {
        changeCamera(update);
    }

    /** Moves the camera at once (no animation) and reports the change like moveCamera. */
    public void animateCamera(CameraUpdate update) {
        changeCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return mCamera;
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    public OnMarkerClickListener getOnMarkerClickListener() {
        return mMarkerClickListener;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mMapLoadedListener = listener;
    }

    public OnMapLoadedListener getOnMapLoadedListener() {
        return mMapLoadedListener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        mCameraChangeListener = listener;
    }

    public OnCameraChangeListener getOnCameraChangeListener() {
        return mCameraChangeListener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        mInfoWindowClickListener = listener;
    }

    public OnInfoWindowClickListener getOnInfoWindowClickListener() {
        return mInfoWindowClickListener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        mInfoWindowAdapter = adapter;
    }

    /**
     * Only stores the flag, unlike AMap, which also shows the my-location layer when it is
     * enabled.
     */
    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return mMyLocationEnabled;
    }

    /**
     * Only stores the type, unlike AMap, which uses it to set how the my-location layer follows
     * the user.
     */
    public void setMyLocationType(int type) {
        mMyLocationType = type;
    }

    public int getMyLocationType() {
        return mMyLocationType;
    }

    // ---- used by MapView ----

    List<Marker> markers() {
        return mMarkers;
    }

    List<Polyline> polylines() {
        return mPolylines;
    }

    Marker infoMarker() {
        return mInfoMarker;
    }

    View infoView() {
        return mInfoView;
    }

    int viewWidth() {
        int width = mMapView.getWidth();
        return width > 0 ? width : Math.max(1, mMapView.getResources().getDisplayMetrics().widthPixels);
    }

    int viewHeight() {
        int height = mMapView.getHeight();
        return height > 0 ? height : Math.max(1, mMapView.getResources().getDisplayMetrics().heightPixels);
    }

    /** A tap on a marker: the listener may consume it, otherwise the marker's info window opens. */
    void clickMarker(Marker marker) {
        if (mMarkerClickListener != null && mMarkerClickListener.onMarkerClick(marker)) {
            return;
        }
        marker.showInfoWindow();
    }

    void clickInfoWindow(Marker marker) {
        if (mInfoWindowClickListener != null) {
            mInfoWindowClickListener.onInfoWindowClick(marker);
        }
    }

    /** Called once after MapView.onCreate: the map counts as loaded from then on. */
    void mapLoaded() {
        if (mLoaded) {
            return;
        }
        mLoaded = true;
        if (mMapLoadedListener != null) {
            mMapLoadedListener.onMapLoaded();
        }
    }

    void saveState(Bundle outState) {
        outState.putDouble(STATE_LAT, mCamera.target.latitude);
        outState.putDouble(STATE_LNG, mCamera.target.longitude);
        outState.putFloat(STATE_ZOOM, mCamera.zoom);
    }

    void restoreState(Bundle savedState) {
        if (savedState != null && savedState.containsKey(STATE_LAT)) {
            mCamera = new CameraPosition(new LatLng(savedState.getDouble(STATE_LAT), savedState.getDouble(STATE_LNG)),
                    savedState.getFloat(STATE_ZOOM), mCamera.tilt, mCamera.bearing);
        }
    }

    void destroy() {
        clear();
        mMarkerClickListener = null;
        mMapLoadedListener = null;
        mCameraChangeListener = null;
        mInfoWindowClickListener = null;
        mInfoWindowAdapter = null;
    }

    private void changeCamera(CameraUpdate update) {
        if (update == null) {
            return;
        }
        mCamera = update.applyTo(mCamera, viewWidth(), viewHeight());
        mMapView.refresh();
        OnCameraChangeListener listener = mCameraChangeListener;
        if (listener != null) {
            listener.onCameraChange(mCamera);
            listener.onCameraChangeFinish(mCamera);
        }
    }

    private void showInfoWindow(Marker marker) {
        if (!mMarkers.contains(marker)) {
            return;
        }
        View view = makeInfoView(marker);
        if (view == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup && view.getParent() != mMapView) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mInfoMarker = marker;
        mInfoView = view;
        mMapView.refresh();
    }

    /** The adapter's window, else its contents in a frame, else a frame with the title and snippet. */
    private View makeInfoView(Marker marker) {
        if (mInfoWindowAdapter != null) {
            View window = mInfoWindowAdapter.getInfoWindow(marker);
            if (window != null) {
                return window;
            }
            View contents = mInfoWindowAdapter.getInfoContents(marker);
            if (contents != null) {
                FrameLayout frame = new FrameLayout(mMapView.getContext());
                frame.setBackground(frameBackground());
                frame.addView(contents);
                return frame;
            }
        }
        if (TextUtils.isEmpty(marker.getTitle()) && TextUtils.isEmpty(marker.getSnippet())) {
            return null;
        }
        Context context = mMapView.getContext();
        int padding = Math.round(8 * context.getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(padding, padding, padding, padding);
        box.setBackground(frameBackground());
        if (!TextUtils.isEmpty(marker.getTitle())) {
            TextView title = new TextView(context);
            title.setText(marker.getTitle());
            title.setTextColor(Color.BLACK);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            box.addView(title);
        }
        if (!TextUtils.isEmpty(marker.getSnippet())) {
            TextView snippet = new TextView(context);
            snippet.setText(marker.getSnippet());
            snippet.setTextColor(Color.DKGRAY);
            box.addView(snippet);
        }
        return box;
    }

    private GradientDrawable frameBackground() {
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setStroke(1, Color.GRAY);
        background.setCornerRadius(6f);
        return background;
    }
}
