// Stand-in for AMap 3D map SDK's Polyline: a line through points on the map with its width, colour and visibility, kept by the AMap that made it, written from this project's callers.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    /** The map that holds the line: told when it is removed or changes. */
    public interface Owner {
        void remove(Polyline polyline);

        void changed(Polyline polyline);
    }

    private static int sNextId;

    private final String mId;
    private final Owner mOwner;
    private final List<LatLng> mPoints;
    private float mWidth;
    private final int mColor;
    private final boolean mDottedLine;
    private boolean mVisible = true;

    public Polyline(PolylineOptions options, Owner owner) {
        synchronized (Polyline.class) {
            mId = "Polyline" + (++sNextId);
        }
        mOwner = owner;
        mPoints = new ArrayList<>(options.getPoints());
        mWidth = options.getWidth();
        mColor = options.getColor();
        mDottedLine = options.isDottedLine();
    }

    public String getId() {
        return mId;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(mPoints);
    }

    public float getWidth() {
        return mWidth;
    }

    public void setWidth(float width) {
        mWidth = width;
        mOwner.changed(this);
    }

    public int getColor() {
        return mColor;
    }

    public boolean isDottedLine() {
        return mDottedLine;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
        mOwner.changed(this);
    }

    public void remove() {
        mOwner.remove(this);
    }
}
