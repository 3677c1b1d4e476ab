/*
 * Lays out a horizontal carousel on top of the endless linear manager, centering the first item
 * after the initial layout and tracking which adapter position sits nearest the container center.
 * When that centered position changes it reports it through the inherited position-change
 * callback. After each child is laid out, an optional page transformer receives the child's signed
 * offset from center, measured in page widths.
 */
package com.dorteno.hsp.samadhicomics.customview.banner;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

public class BannerLayoutManager extends EndlessLinearLayoutManager {
    private PageTransformer transformer;
    /**
     * Centered adapter position from the last computation; -1 until one has been computed.
     */
    private int mPosition = -1;

    public interface PageTransformer {
        void transformPage(@NonNull View view, float position);
    }

    BannerLayoutManager(int widthUsed) {
        super(RecyclerView.HORIZONTAL);
        setWidthUsed(widthUsed);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Captured before the superclass lays out, so the centering scroll below runs only on the
        // layout that first populates an empty manager.
        boolean stateChanged = (getChildCount() == 0);
        super.onLayoutChildren(recycler, state);
        if (stateChanged && getChildCount() > 0) {
            int fillSize = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
            View frontView = getChildAt(0);
            // Example: 1000 px wide with no padding and a first child spanning 0 to 800 gives
            // fillSize 500, child center 400 and delta -100, shifting content by 100 so the
            // child's center lands on the midpoint.
            int delta = getOrientationHelper().getDecoratedStart(frontView) + getOrientationHelper().getDecoratedMeasurement(frontView) / 2 - fillSize;
            scrollHorizontallyBy(delta, recycler, state);
        }
    }

    @Override
    public View findViewByPosition(int position) {
        // Scans backwards, so if several children report the same position the one laid out last
        // is returned; null when none matches.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View view = getChildAt(i);
            if (view != null && getPosition(view) == position) {
                return view;
            }
        }
        return null;
    }

    @Override
    protected void layoutComplete(View view, Rect lastViewRect) {
        if (transformer != null) {
            // Example: width 1000 and rect 600 to 1000 give center 800 and mid -300, so the
            // transformer gets -0.75; children right of center get negative values and a centered
            // child gets 0.
            int center = (lastViewRect.right - lastViewRect.left) / 2 + lastViewRect.left;
            float mid = getWidth() / 2.f - center;
            transformer.transformPage(view, mid / lastViewRect.width());
        }
    }

    @Override
    protected void computeCurrentPosition() {
        int position = getCenterChildPosition();
        // The callback fires only when the centered position differs from the stored one, so
        // repeated computations during a scroll do not repeat notifications.
        if (mPosition != position) {
            mPosition = position;
            PositionChangeCallback callback = getPositionChangeCallback();
            if (callback != null) {
                callback.onChange(mPosition);
            }
        }
    }

    @Override
    public int getCurrentItem() {
        return mPosition;
    }

    private int getCenterChildPosition() {
        int count = getChildCount();
        if (count == 0) {
            // With no children there is nothing to measure, so position 0 is reported.
            return 0;
        }
        View closetChild = null;
        OrientationHelper ohelper = getOrientationHelper();
        int containerCenter;
        // With clip-to-padding the center is taken inside the padded area; otherwise it is half
        // the full end coordinate.
        if (getClipToPadding()) {
            containerCenter = ohelper.getStartAfterPadding() + ohelper.getTotalSpace() / 2;
        } else {
            containerCenter = ohelper.getEnd() / 2;
        }
        int absClosest = Integer.MAX_VALUE;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int childCenter = ohelper.getDecoratedStart(child) + (ohelper.getDecoratedMeasurement(child) / 2);
            int absDistance = Math.abs(childCenter - containerCenter);
            // The strict comparison keeps the earlier child when two are equally distant.
            if (absDistance < absClosest) {
                absClosest = absDistance;
                closetChild = child;
            }
        }
        return getPosition(Objects.requireNonNull(closetChild));
    }

    void setTransformer(PageTransformer transformer) {
        this.transformer = transformer;
    }
}
