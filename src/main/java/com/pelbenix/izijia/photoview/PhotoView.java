/*
 * Shows a drawable through three matrices: a base matrix that reproduces the chosen scale type at
 * zoom 1, a supplementary matrix that holds the user's zoom and pan, and their product, which is
 * the only one set as the image matrix. Pinch, scroll and double-tap change only the supplementary
 * matrix and then call applyMatrix, which shifts the image so it stays centred or edge-aligned. A
 * new drawable, a new scale type or a changed frame rebuilds the base matrix and clears the zoom
 * through updateBaseMatrix. The real ImageView scale type is forced to MATRIX, while the requested
 * type is kept in scaleType and reported by getScaleType.
 */
package com.pelbenix.izijia.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that zooms with two fingers and with a double tap, and pans a zoomed image. The
 * scale type set on it (FIT_CENTER, CENTER_INSIDE, ...) decides how the image fits at scale 1.
 */
public class PhotoView extends ImageView {

    /**
     * Zoom bounds relative to the fitted image. Scale 1 means exactly the base matrix's fit,
     * because getScale reads only suppMatrix.
     */
    private static final float MIN_SCALE = 1f;
    /**
     * Double tap steps through these three values: 1 to 2, 2 to 3, then 3 back to 1.
     */
    private static final float MID_SCALE = 2f;
    private static final float MAX_SCALE = 3f;

    /**
     * baseMatrix holds only the scale-type fit and suppMatrix holds only the user's zoom and pan.
     * drawMatrix is scratch space that getDisplayRect and applyMatrix refill on each call with
     * base followed by supp.
     */
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    /**
     * Scratch array that getScale fills from suppMatrix.
     */
    private final float[] values = new float[9];
    /**
     * The scale type the caller asked for; the view itself always runs in MATRIX.
     */
    private ScaleType scaleType;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The ImageView constructor can call the overridden setScaleType from XML attributes,
        // which sets scaleType before this line runs. The null check keeps that choice and falls
        // back to FIT_CENTER only when nothing was set.
        if (scaleType == null) {
            scaleType = ScaleType.FIT_CENTER;
        }
        // Calls super directly, because the override ignores MATRIX.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = detector.getScaleFactor();
                // A NaN or infinite factor is dropped, so the matrix is never scaled by an
                // unusable number.
                if (Float.isNaN(factor) || Float.isInfinite(factor)) {
                    return false;
                }
                // The product is clamped to the zoom bounds. For example, at scale 2.5 with a
                // factor of 1.6, the wish of 4.0 becomes 3, and the matrix is scaled by 3 / 2.5 =
                // 1.2 about the focus point.
                float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
                suppMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector go on to deliver the scroll and tap
                // events that follow.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Panning is skipped while a pinch runs, so two-finger motion does not count as
                // both a zoom and a drag.
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                // dx and dy are the distance scrolled since the last event, with the opposite sign
                // to the finger's movement, hence the negation.
                suppMatrix.postTranslate(-dx, -dy);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // The 0.01 tolerance absorbs float drift. Scale 1 goes to 2, 1.995 goes to 3 (it
                // is not below 1.99), and 2.995 goes back to 1.
                float target = scale < MID_SCALE - 0.01f ? MID_SCALE
                        : scale < MAX_SCALE - 0.01f ? MAX_SCALE : MIN_SCALE;
                suppMatrix.postScale(target / scale, target / scale, e.getX(), e.getY());
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A single tap is confirmed only once it cannot be the start of a double tap, and
                // is then passed on as a click.
                return performClick();
            }
        });
    }

    @Override
    public void setScaleType(ScaleType type) {
        // MATRIX is ignored because the view keeps that type for itself. Any other type becomes
        // the fit at zoom 1, and setting it resets the zoom.
        if (type == ScaleType.MATRIX) {
            return;
        }
        scaleType = type;
        updateBaseMatrix();
    }

    @Override
    public ScaleType getScaleType() {
        return scaleType;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Each image setter rebuilds the base matrix, so a new image always starts unzoomed and
        // fitted.
        updateBaseMatrix();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        updateBaseMatrix();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        updateBaseMatrix();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        // The base matrix is rebuilt only when the bounds actually changed, so a relayout at the
        // same size keeps the user's zoom.
        if (changed) {
            updateBaseMatrix();
        }
        return changed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no drawable, or during construction before the detectors exist, touches fall back
        // to plain ImageView handling.
        if (getDrawable() == null || scaleDetector == null) {
            return super.onTouchEvent(event);
        }
        // Both detectors see every event; the scroll listener checks the scale detector to avoid
        // acting twice.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed in, keep the pager from taking the drag unless the image is at an edge.
        if (getParent() != null) {
            // Because && binds tighter than ||, the parent is kept out when the image is zoomed
            // and not at a horizontal edge, or when more than one finger is down. At scale 1 with
            // one finger, the parent may take the drag.
            getParent().requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE + 0.01f
                    && !atHorizontalEdge() || event.getPointerCount() > 1);
        }
        return true;
    }

    /**
     * True when either horizontal edge of the image lies within one pixel of the view's edge, or
     * when there is no rect. An image narrower than the view counts as at an edge, because
     * applyMatrix centres it so that its left edge is at 0 or beyond.
     */
    private boolean atHorizontalEdge() {
        RectF rect = getDisplayRect();
        float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        return rect == null || rect.left >= -1 || rect.right <= viewWidth + 1;
    }

    /**
     * Reads the x scale of suppMatrix. Zoom is always applied with equal x and y factors, so this
     * one value stands for both.
     */
    private float getScale() {
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Maps the drawable's intrinsic bounds through base and then supp. Returns null when there is
     * no drawable or it reports no positive intrinsic size.
     */
    private RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.set(baseMatrix);
        // postConcat applies supp after base, so the user's zoom and pan act on the already fitted
        // image.
        drawMatrix.postConcat(suppMatrix);
        drawMatrix.mapRect(rect);
        return rect;
    }

    /**
     * Keeps the image inside the view: centred when smaller, edges at the view's edges when larger.
     */
    private void applyMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            float viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            float dx = 0;
            float dy = 0;
            // Worked case for a view 1000 wide: an image 600 wide at left 50 gets dx = (400 / 2) -
            // 50 = 150, which centres it at left 200. An image 1500 wide at left 30 gets dx = -30,
            // which pins its left edge.
            if (rect.width() <= viewWidth) {
                dx = (viewWidth - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < viewWidth) {
                dx = viewWidth - rect.right;
            }
            if (rect.height() <= viewHeight) {
                dy = (viewHeight - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < viewHeight) {
                dy = viewHeight - rect.bottom;
            }
            // The correction is folded into suppMatrix, so the next gesture starts from the
            // corrected position.
            suppMatrix.postTranslate(dx, dy);
        }
        // Runs even when rect is null, so the image matrix is always refreshed.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
    }

    private void updateBaseMatrix() {
        // the ImageView constructor may set a drawable before the fields exist
        if (scaleDetector == null) {
            return;
        }
        Drawable d = getDrawable();
        float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Resetting both matrices means every rebuild drops the user's zoom and pan.
        baseMatrix.reset();
        suppMatrix.reset();
        // With no drawable, a view not yet laid out, or no intrinsic size, the identity matrix is
        // installed and fitting stops.
        if (d == null || viewWidth <= 0 || viewHeight <= 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            setImageMatrix(baseMatrix);
            return;
        }
        float dw = d.getIntrinsicWidth();
        float dh = d.getIntrinsicHeight();
        float widthScale = viewWidth / dw;
        float heightScale = viewHeight / dh;
        // CENTER does not scale. An image larger than the view is cropped equally on both sides.
        if (scaleType == ScaleType.CENTER) {
            baseMatrix.postTranslate((viewWidth - dw) / 2, (viewHeight - dh) / 2);
        } else if (scaleType == ScaleType.CENTER_CROP) {
            // CENTER_CROP uses the larger factor so the view is covered. For a 1000x800 view and a
            // 500x200 image, the factors are 2 and 4, so scale 4 gives 2000x800, shifted -500 in
            // x.
            float scale = Math.max(widthScale, heightScale);
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((viewWidth - dw * scale) / 2, (viewHeight - dh * scale) / 2);
        } else if (scaleType == ScaleType.CENTER_INSIDE) {
            // CENTER_INSIDE uses the smaller factor capped at 1, so it shrinks a large image and
            // never enlarges a small one.
            float scale = Math.min(1f, Math.min(widthScale, heightScale));
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((viewWidth - dw * scale) / 2, (viewHeight - dh * scale) / 2);
        } else {
            // The remaining types are handled here with setRectToRect: FIT_START, FIT_END and
            // FIT_XY map to their own ScaleToFit, and anything else falls back to CENTER.
            RectF src = new RectF(0, 0, dw, dh);
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            Matrix.ScaleToFit fit = Matrix.ScaleToFit.CENTER;
            if (scaleType == ScaleType.FIT_START) {
                fit = Matrix.ScaleToFit.START;
            } else if (scaleType == ScaleType.FIT_END) {
                fit = Matrix.ScaleToFit.END;
            } else if (scaleType == ScaleType.FIT_XY) {
                fit = Matrix.ScaleToFit.FILL;
            }
            baseMatrix.setRectToRect(src, dst, fit);
        }
        // suppMatrix was just reset, so applyMatrix installs the base fit alone, after any
        // centring correction.
        applyMatrix();
    }
}
