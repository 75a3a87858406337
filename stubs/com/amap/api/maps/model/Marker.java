// Stand-in for AMap 3D map SDK's Marker: a point on the map with its icon, title, snippet, attached object, visibility and info window state, kept by the AMap that made it, written from this project's callers.
package com.amap.api.maps.model;

import java.util.ArrayList;

public final class Marker {
    /** The map that holds the marker: told when it is removed, changes, or shows/hides its info window. */
    public interface Owner {
        void remove(Marker marker);

        void changed(Marker marker);

        void setInfoWindowShown(Marker marker, boolean shown);

        boolean isInfoWindowShown(Marker marker);
    }

    private static int sNextId;

    private final String mId;
    private final Owner mOwner;
    private LatLng mPosition;
    private String mTitle;
    private String mSnippet;
    private BitmapDescriptor mIcon;
    private Object mObject;
    private final float mAnchorU;
    private final float mAnchorV;
    private final boolean mDraggable;
    private boolean mVisible = true;

    public Marker(MarkerOptions options, Owner owner) {
        synchronized (Marker.class) {
            mId = "Marker" + (++sNextId);
        }
        mOwner = owner;
        mPosition = options.getPosition();
        mTitle = options.getTitle();
        mSnippet = options.getSnippet();
        mIcon = options.getIcon() != null ? options.getIcon() : BitmapDescriptorFactory.defaultMarker();
        mAnchorU = options.getAnchorU();
        mAnchorV = options.getAnchorV();
        mDraggable = options.isDraggable();
    }

    public String getId() {
        return mId;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void setPosition(LatLng position) {
        mPosition = position;
        mOwner.changed(this);
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
        mOwner.changed(this);
    }

    public String getSnippet() {
        return mSnippet;
    }

    public void setSnippet(String snippet) {
        mSnippet = snippet;
        mOwner.changed(this);
    }

    public Object getObject() {
        return mObject;
    }

    public void setObject(Object object) {
        mObject = object;
    }

    public void setIcon(BitmapDescriptor icon) {
        if (icon != null) {
            mIcon = icon;
            mOwner.changed(this);
        }
    }

    public ArrayList<BitmapDescriptor> getIcons() {
        ArrayList<BitmapDescriptor> icons = new ArrayList<>();
        icons.add(mIcon);
        return icons;
    }

    public float getAnchorU() {
        return mAnchorU;
    }

    public float getAnchorV() {
        return mAnchorV;
    }

    /**
     * Only reports the option back; nothing in these stubs lets a marker be dragged, whereas the
     * SDK lets the user drag a draggable marker after a long press.
     */
    public boolean isDraggable() {
        return mDraggable;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
        if (!visible) {
            mOwner.setInfoWindowShown(this, false);
        }
        mOwner.changed(this);
    }

    public void showInfoWindow() {
        mOwner.setInfoWindowShown(this, true);
    }

    public void hideInfoWindow() {
        mOwner.setInfoWindowShown(this, false);
    }

    public boolean isInfoWindowShown() {
        return mOwner.isInfoWindowShown(this);
    }

    public void remove() {
        mOwner.remove(this);
    }

    /** Removes the marker and lets go of its attached object. */
    public void destroy() {
        mOwner.remove(this);
        mObject = null;
    }

    @Override
    public String toString() {
        return mId + " " + mPosition + " " + mTitle;
    }
}
