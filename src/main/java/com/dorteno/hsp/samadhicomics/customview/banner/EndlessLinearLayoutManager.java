/*
 * Lays out adapter items in one row or column that wraps around, so positions repeat modulo the
 * item count and scrolling has no end in either direction. onLayoutChildren fills the padded area
 * from an anchor: a pending position from scrollToPosition, else the first child's position and
 * offset, else position 0. The scroll methods shift the children, add wrapped positions at
 * whichever edge opens up, then recycleViewsOutOfBounds removes children lying fully outside the
 * padding. After each layout or recycle pass, computeCurrentPosition reports the first child's
 * position to the callback when it changes. Subclasses can hook layoutComplete and set the space
 * already used for measuring.
 */
package com.dorteno.hsp.samadhicomics.customview.banner;

import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Implementing ScrollVectorProvider lets the LinearSmoothScroller started in
 * smoothScrollToPosition ask which direction to move toward a target.
 */
public class EndlessLinearLayoutManager extends RecyclerView.LayoutManager implements RecyclerView.SmoothScroller.ScrollVectorProvider {
    /**
     * Scratch rectangle that is overwritten with each child's decorated bounds and then handed to
     * layoutComplete, so the same instance is passed for every child.
     */
    private Rect rect = new Rect();

    private OrientationHelper mOrientationHelper;
    private int orientation;
    /**
     * Passed to measureChildWithMargins as space already taken; stays 0 unless a subclass calls
     * the setters.
     */
    private int widthUsed = 0;
    private int heightUsed = 0;

    /**
     * Set by scrollToPosition and read once by the next onLayoutChildren, which resets it so later
     * layouts fall back to the current first child.
     */
    private int mPendingPosition = RecyclerView.NO_POSITION;

    /**
     * Last position sent to the callback; a repeat of the same value is not reported again.
     */
    private int mLastPosition = RecyclerView.NO_POSITION;
    private PositionChangeCallback mCallback;


    public EndlessLinearLayoutManager(int orientation) {
        this.orientation = orientation;
        // The helper gives start, end and size along the scroll axis, so the same calls serve both
        // orientations.
        this.mOrientationHelper = OrientationHelper.createOrientationHelper(this, orientation);
    }

    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Nothing to do
        if (getItemCount() == 0) {
            // Scrapping here clears stale children, and returning early avoids the modulo by zero
            // on getItemCount below.
            detachAndScrapAttachedViews(recycler);
            return;
        }

        /*
            Find the start offset and the first adapter position to lay out,
                    from a pending position, the current first child, or position 0
         */

        int offsetPos = 0;
        int endOffsetPos = 0;
        View anchor = null;
        int startPos = 0;
        // A pending position wins over the current first child, so a scrollToPosition request is
        // honoured even while children are attached.
        if (mPendingPosition != RecyclerView.NO_POSITION) {
            offsetPos = mOrientationHelper.getStartAfterPadding();

            startPos = mPendingPosition;
            mPendingPosition = RecyclerView.NO_POSITION;
        } else if ((anchor = (getChildCount() > 0 ? getChildAt(0) : null)) != null) {
            // Reusing the first child's decorated start keeps the current scroll offset across a
            // relayout, including a negative start when that child is partly off screen.
            offsetPos = mOrientationHelper.getDecoratedStart(anchor);
            startPos = getPosition(anchor);
        } else {
            offsetPos = mOrientationHelper.getStartAfterPadding();

            startPos = 0;
        }

        // Detaching comes after reading the anchor, because its start and position are read from
        // the attached child.
        detachAndScrapAttachedViews(recycler);

        /*
            Add new child views until the visible area is filled
         */
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;
        if (orientation == OrientationHelper.VERTICAL) {
            right = getWidth() - getPaddingRight();
            bottom = getHeight() - getPaddingBottom();

            left = getPaddingLeft();

            // Fills until the next start reaches the bottom edge, wrapping positions; for example
            // startPos 3 with 5 items lays out 3, 4, 0, 1 and so on.
            for (int i = 0; offsetPos < bottom; i++) {

                int pos = (startPos + i) % getItemCount();

                // view for attach
                View scrap = recycler.getViewForPosition(pos);
                // Adding at index i keeps child order equal to visual order, so child 0 is always
                // the topmost view and the current item.
                addView(scrap, i);
                measureChildWithMargins(scrap, widthUsed, heightUsed);

                endOffsetPos = offsetPos + mOrientationHelper.getDecoratedMeasurement(scrap);
                // Each child spans the full padded width; only its height comes from measurement.
                layoutDecoratedWithMargins(scrap, left, offsetPos, right, endOffsetPos);

                getDecoratedBoundsWithMargins(scrap, rect);

                layoutComplete(scrap, rect);

                offsetPos = endOffsetPos;

            }
        } else if (orientation == OrientationHelper.HORIZONTAL) {
            right = getWidth() - getPaddingRight();
            bottom = getHeight() - getPaddingBottom();

            top = getPaddingTop();

            // Same fill as the vertical branch, along the x axis, with each child taking the full
            // padded height.
            for (int i = 0; offsetPos < right; i++) {

                int pos = (startPos + i) % getItemCount();

                // view from recycler
                View scrap = recycler.getViewForPosition(pos);
                addView(scrap, i);
                measureChildWithMargins(scrap, widthUsed, heightUsed);

                endOffsetPos = offsetPos + mOrientationHelper.getDecoratedMeasurement(scrap);
                layoutDecoratedWithMargins(scrap, offsetPos, top, endOffsetPos, bottom);

                getDecoratedBoundsWithMargins(scrap, rect);

                layoutComplete(scrap, rect);

                offsetPos = endOffsetPos;
            }

        }

        // Reports the position of the new first child if it differs from the last one reported.
        computeCurrentPosition();
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == RecyclerView.VERTICAL;
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == RecyclerView.HORIZONTAL;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {

        // Signed running total of the distance moved, returned as the amount actually scrolled;
        // because positions wrap, a new view can always be added, so the loop normally consumes
        // all of dy.
        int hasConsumed = 0;
        int needConsumed = dy;

        if (getItemCount() == 0) {
            return 0;
        }

        View startView = getChildAt(0);
        // Captured once before any views are added; since getChildCount grows with each add,
        // successive tail views get successive positions, e.g. first child 3 with 3 children and 5
        // items gives (3 + 3) % 5 = 1.
        int anchorPosition = getPosition(startView);


        // dy > 0, view up scroll
        if (dy > 0) {

            while (hasConsumed < needConsumed) {
                View child = getChildAt(getChildCount() - 1);

                // need offset
                final int top = mOrientationHelper.getDecoratedEnd(child);

                // at least scroll dy
                final int offset = Math.min(Math.max(top - getHeight() + getPaddingBottom(), 0), needConsumed - hasConsumed);

                hasConsumed += offset;
                // A negative offset moves every child up.
                offsetChildrenVertical(-offset);

                if (hasConsumed < needConsumed) {

                    int position = (anchorPosition + getChildCount()) % getItemCount();
                    View scrap = recycler.getViewForPosition(position);

                    addView(scrap);
                    measureChildWithMargins(scrap, widthUsed, heightUsed);
                    // bottom
                    int offsetStart = mOrientationHelper.getDecoratedEnd(child);

                    int left = getPaddingLeft();
                    int right = getWidth() - getPaddingRight();
                    int scrapTop = offsetStart;
                    int bottom = scrapTop + mOrientationHelper.getDecoratedMeasurement(scrap);

                    layoutDecoratedWithMargins(scrap, left, scrapTop, right, bottom);

                } else {
                    break;
                }
            }

        } else if (dy < 0) {

            while (hasConsumed > needConsumed) {

                View child = getChildAt(0);

                // need offset
                final int top = mOrientationHelper.getDecoratedStart(child);

                // at least scroll dy
                int offset = Math.min(Math.max(getPaddingTop() - top, 0), hasConsumed - needConsumed);

                hasConsumed -= offset;

                offsetChildrenVertical(offset);

                if (hasConsumed > needConsumed) {

                    // Adding count - 1 instead of subtracting 1 avoids a negative result. Example:
                    // a leading child at 0 with 5 items gives 4.
                    int position = (getPosition(child) + getItemCount() - 1) % getItemCount();
                    View scrap = recycler.getViewForPosition(position);

                    addView(scrap, 0);
                    // 注意 无论如何要先measure 传入的是Child宽高，之前的宽高
                    measureChildWithMargins(scrap, widthUsed, heightUsed);
                    // bottom
                    int offsetStart = mOrientationHelper.getDecoratedStart(child);

                    int left = getPaddingLeft();
                    int right = getWidth() - getPaddingRight();
                    int scrapTop = offsetStart - mOrientationHelper.getDecoratedMeasurement(scrap);
                    int bottom = offsetStart;

                    layoutDecoratedWithMargins(scrap, left, scrapTop, right, bottom);

                } else {
                    break;
                }
            }
        }

        // 需要自己管理 超出部分的View
        recycleViewsOutOfBounds(recycler);

        // Children moved beyond the padded area during the loop are removed by the recycle call
        // above before this value is returned.
        return hasConsumed;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {

        int hasConsumed = 0;
        int needConsumed = dx;

        if (getItemCount() == 0) {
            return 0;
        }

        View startView = getChildAt(0);
        int anchorPosition = getPosition(startView);

        // dx > 0, view left scroll
        if (dx > 0) {

            // Mirror of the vertical loop along x: shift left by the overflow past the right
            // padding edge, then add the next wrapped position at the end.
            while (hasConsumed < needConsumed) {
                View child = getChildAt(getChildCount() - 1);

                // need offset
                final int right = mOrientationHelper.getDecoratedEnd(child);

                // at least scroll dx
                final int offset = Math.min(Math.max(right - getWidth() + getPaddingRight(), 0), needConsumed - hasConsumed);

                hasConsumed += offset;
                offsetChildrenHorizontal(-offset);

                if (hasConsumed < needConsumed) {

                    int position = (anchorPosition + getChildCount()) % getItemCount();

                    View scrap = recycler.getViewForPosition(position);

                    addView(scrap);
                    measureChildWithMargins(scrap, widthUsed, heightUsed);
                    int offsetStart = mOrientationHelper.getDecoratedEnd(child);

                    int left = offsetStart;
                    int scrapRight = offsetStart + mOrientationHelper.getDecoratedMeasurement(scrap);
                    int scrapTop = getPaddingTop();
                    int bottom = getHeight() - getPaddingBottom();
                    layoutDecoratedWithMargins(scrap, left, scrapTop, scrapRight, bottom);

                } else {

                    break;
                }
            }


        } else if (dx < 0) {

            // Mirror of the upward vertical case: shift right by the overflow before the left
            // padding, then prepend the previous wrapped position.
            while (hasConsumed > needConsumed) {

                View child = getChildAt(0);

                // need offset
                final int left = mOrientationHelper.getDecoratedStart(child);

                // at least scroll dx
                int offset = Math.min(Math.max(getPaddingLeft() - left, 0), hasConsumed - needConsumed);

                hasConsumed -= offset;

                offsetChildrenHorizontal(offset);

                if (hasConsumed > needConsumed) {

                    int position = (getPosition(child) + getItemCount() - 1) % getItemCount();
                    View scrap = recycler.getViewForPosition(position);

                    addView(scrap, 0);
                    // 注意 无论如何要先measure 传入的是Child宽高，之前的宽高
                    measureChildWithMargins(scrap, widthUsed, heightUsed);
                    int offsetStart = mOrientationHelper.getDecoratedStart(child);

                    int scrapLeft = offsetStart - mOrientationHelper.getDecoratedMeasurement(scrap);
                    int right = offsetStart;
                    int top = getPaddingTop();
                    int bottom = getHeight() - getPaddingBottom();

                    layoutDecoratedWithMargins(scrap, scrapLeft, top, right, bottom);

                } else {
                    break;
                }
            }

        }

        // 需要自己管理 超出部分的View
        recycleViewsOutOfBounds(recycler);

        return hasConsumed;
    }

    @Override
    public void scrollToPosition(int position) {

        if (getItemCount() == 0) {
            return;
        }

        // Wraps the request into range, e.g. 7 with 5 items becomes 2; clearing the children and
        // requesting layout makes onLayoutChildren place that position at the start edge.
        mPendingPosition = position % getItemCount();

        removeAllViews();
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {

        // With no items there is nothing to scroll to, and the modulo would divide by zero.
        if (getItemCount() == 0) {
            return;
        }
        // Same wrap as scrollToPosition, so the smooth scroller targets a position that exists in
        // the adapter.
        position = position % getItemCount();

        RecyclerView.SmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        if (getChildCount() == 0) {
            return null;
        }
        // Half the item count is the cut-off for choosing the shorter way around the ring; with no
        // children there is no current item, so null is returned above.
        final int center = getItemCount() / 2;
        final int centerPosition = getCurrentItem();
        int indexShift = 0;

        // Example with 10 items and current 1: target 4 differs by 3, at most 5, so +1; target 8
        // differs by 7, so -1 and the scroll goes backward through the wrap.
        if (targetPosition > centerPosition) {
            if ((targetPosition - centerPosition) <= center) {
                indexShift = 1;
            } else {
                indexShift = -1;
            }
        } else {
            // Example with 10 items and current 8: target 6 is 2 behind, fewer than 5, so -1;
            // target 1 is 7 behind, so +1 forward through the wrap. A target equal to the current
            // item falls here and yields -1 when there are 2 or more items.
            if ((centerPosition - targetPosition) < center) {
                indexShift = -1;
            } else {
                indexShift = 1;
            }
        }

        if (orientation == OrientationHelper.HORIZONTAL) {
            return new PointF(indexShift, 0);
        } else {
            return new PointF(0, indexShift);
        }
    }

    /**
     * Finds the first and last children overlapping the padded area and removes all children
     * outside that range. If none overlaps, min and max stay 0, so child 0 is kept and all others
     * are removed.
     */
    private void recycleViewsOutOfBounds(RecyclerView.Recycler recycler) {

        int childCount = getChildCount();

        int min = 0, max = 0;
        boolean foundFirst = false;

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            getDecoratedBoundsWithMargins(child, rect);

            // Strict comparisons on both axes: a child whose edge only touches a padding boundary
            // counts as out of bounds.
            boolean isInBounds = rect.bottom > getPaddingTop()
                    && rect.top < getHeight() - getPaddingBottom()
                    && rect.left < getWidth() - getPaddingRight()
                    && rect.right > getPaddingLeft();

            if (isInBounds) {
                if (!foundFirst) {
                    min = i;
                    foundFirst = true;
                }
                max = i;

                // layout is need
                layoutComplete(child, rect);

            }
        }

        // 从后向Max 不包括max
        for (int i = childCount - 1; i > max; --i) {
            // Removing from the tail first keeps the lower indices, min included, unchanged for
            // the second loop.
            removeAndRecycleViewAt(i, recycler);
        }

        // 从前向Min 不包括min
        for (int i = min - 1; i >= 0; --i) {
            // Counting down from min - 1 means each removal leaves the indices still to visit
            // unchanged.
            removeAndRecycleViewAt(i, recycler);
        }

        computeCurrentPosition();

    }

    /**
     * Empty hook called with a child and its decorated bounds after each layout in
     * onLayoutChildren and for each in-bounds child after scrolling.
     */
    protected void layoutComplete(View child, Rect rect) {
    }

    /**
     * Sends the position to the callback only when it differs from mLastPosition, and records it
     * even when no callback is set.
     */
    protected void computeCurrentPosition() {
        int curItem = getCurrentItem();
        if (mLastPosition != curItem) {
            mLastPosition = curItem;

            if (null != mCallback) {
                mCallback.onChange(curItem);
            }
        }
    }

    protected void setWidthUsed(int widthUsed) {
        this.widthUsed = widthUsed;
    }

    protected void setHeightUsed(int heightUsed) {
        this.heightUsed = heightUsed;
    }

    protected OrientationHelper getOrientationHelper() {
        return mOrientationHelper;
    }

    // RecyclerView position of current item
    public int getCurrentItem() {
        // Returns the position of child 0, which may be partly scrolled past the start edge, or
        // NO_POSITION when nothing is attached.
        if (getChildCount() == 0) {
            return RecyclerView.NO_POSITION;
        }

        View anchorView = getChildAt(0);
        if (anchorView == null) {
            return RecyclerView.NO_POSITION;
        }

        return getPosition(anchorView);
    }

    public void setPositionChangeCallback(PositionChangeCallback callback) {
        this.mCallback = callback;
    }

    public PositionChangeCallback getPositionChangeCallback() {
        return mCallback;
    }

    /**
     * Receives the new current position each time computeCurrentPosition sees it change.
     */
    public interface PositionChangeCallback {
        void onChange(int currentItem);
    }


}
