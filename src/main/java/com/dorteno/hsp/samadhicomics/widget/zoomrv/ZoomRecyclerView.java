/*
 * RecyclerView that adds pinch zoom and horizontal panning by transforming the canvas in
 * dispatchDraw rather than laying out its children again. The scale detector is fed only while
 * scaling is enabled, and it updates the scale and offsets around the pinch focus. The gesture
 * detector sees every touch and shifts the horizontal offset while zoomed. Both paths clamp the
 * offsets and invalidate, and turning scaling off resets the view to no zoom and no offset.
 */
package com.dorteno.hsp.samadhicomics.widget.zoomrv;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView for the reader. Once scaling is enabled it zooms its pages with two fingers (up to
 * 3x) and pans sideways while zoomed. A single tap is a click on the list itself.
 */
public class ZoomRecyclerView extends RecyclerView {
    private static final float MAX_SCALE = 3f;

    private boolean enableScale;
    /**
     * onScale keeps this within [1, MAX_SCALE]; the translate fields are the canvas offset in
     * pixels and are never positive.
     */
    private float scale = 1f;
    private float translateX;
    private float translateY;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public ZoomRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public ZoomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                // Keeps the point between the fingers where it is on screen.
                translateX = detector.getFocusX() - (detector.getFocusX() - translateX) * newScale / scale;
                translateY = detector.getFocusY() - (detector.getFocusY() - translateY) * newScale / scale;
                scale = newScale;
                clampTranslation();
                invalidate();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scale > 1f) {
                    translateX -= distanceX;
                    clampTranslation();
                    invalidate();
                }
                return false;
            }
        });
    }

    public void setEnableScale(boolean enableScale) {
        this.enableScale = enableScale;
        if (!enableScale) {
            scale = 1f;
            translateX = 0f;
            translateY = 0f;
            invalidate();
        }
    }

    private void clampTranslation() {
        // The offsets stay between size*(1 - scale) and 0 so the scaled content keeps covering the
        // view; a width of 1000 at scale 2 allows -1000 to 0.
        translateX = Math.min(0f, Math.max(getWidth() * (1f - scale), translateX));
        translateY = Math.min(0f, Math.max(getHeight() * (1f - scale), translateY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        if (enableScale) {
            scaleDetector.onTouchEvent(e);
            // While two fingers are scaling, the event is consumed so that RecyclerView does not
            // also scroll the list.
            if (scaleDetector.isInProgress()) {
                return true;
            }
        }
        return super.onTouchEvent(e);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        // Translating before scaling means a child point x is drawn at translateX + x * scale.
        canvas.translate(translateX, translateY);
        canvas.scale(scale, scale);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
