// Stand-in for AMap 3D map SDK's MarkerOptions: the chained settings a Marker is made from, written from this project's callers.
package com.amap.api.maps.model;

public final class MarkerOptions {
    private LatLng mPosition;
    private String mTitle;
    private String mSnippet;
    private BitmapDescriptor mIcon;
    private float mAnchorU = 0.5f;
    private float mAnchorV = 1.0f;
    private boolean mDraggable;
    private boolean mPerspective;
    private int mPeriod = 20;

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions title(String title) {
        mTitle = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        mSnippet = snippet;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        mIcon = icon;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        mAnchorU = u;
        mAnchorV = v;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        mDraggable = draggable;
        return this;
    }

    /**
     * Only stored; no marker is drawn with perspective here, whereas the SDK scales markers by
     * distance when this is set.
     */
    public MarkerOptions perspective(boolean perspective) {
        mPerspective = perspective;
        return this;
    }

    /** Frames between icon changes for animated icons; values below 1 become 1. */
    public MarkerOptions period(int period) {
        mPeriod = Math.max(1, period);
        return this;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSnippet() {
        return mSnippet;
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }

    public float getAnchorU() {
        return mAnchorU;
    }

    public float getAnchorV() {
        return mAnchorV;
    }

    public boolean isDraggable() {
        return mDraggable;
    }

    public boolean isPerspective() {
        return mPerspective;
    }

    public int getPeriod() {
        return mPeriod;
    }
}
