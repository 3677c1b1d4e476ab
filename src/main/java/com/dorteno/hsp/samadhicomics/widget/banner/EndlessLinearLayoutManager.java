/*
 * Lays out a RecyclerView's items in one row or column that wraps around: after the last adapter
 * position the first comes again, so scrolling never reaches an end. onLayoutChildren fills the
 * padded area from an anchor position and offset. The scroll methods shift the children and add
 * the next or previous wrapped item at either edge, then recycleInvisibleViews drops the children
 * that moved outside. Children are kept in screen order, so child index 0 is the leading item, and
 * that is the position reported through PositionListener. scrollToPosition only records
 * pendingPosition and requests a layout, so the jump happens in the next onLayoutChildren.
 */
package com.dorteno.hsp.samadhicomics.widget.banner;

import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

public class EndlessLinearLayoutManager extends RecyclerView.LayoutManager implements RecyclerView.SmoothScroller.ScrollVectorProvider{

    //上一次回调位置
    public int reportedPosition = RecyclerView.NO_POSITION;
    /**
     * May stay null; notifyPositionChanged checks it before each call, and setPositionListener can
     * replace it at any time.
     */
    @Nullable
    public PositionListener positionListener;//位置事件监听
    //辅助类，封装了针对不同的滑动方向不同的操作，完成滚动、布局与测量相关的一些操作
    public OrientationHelper orientationHelper;
    /**
     * Scratch rectangle reused for each child's bounds during layout and recycling;
     * onChildBoundsLaidOut receives this same object, so its contents change with the next child.
     */
    public Rect decoratedBounds = new Rect();
    /**
     * Passed with usedHeight to measureChildWithMargins as space already taken, which shrinks the
     * size each child may measure to.
     */
    public int usedWidth = 0; //测量子view时已使用的宽度
    public int usedHeight = 0;

    /**
     * Set by scrollToPosition, already reduced modulo the item count; onLayoutChildren reads it
     * once as the first item to place and resets it to NO_POSITION.
     */
    public int pendingPosition = RecyclerView.NO_POSITION;

    /**
     * RecyclerView.HORIZONTAL or VERTICAL, fixed at construction; it picks the OrientationHelper,
     * the allowed scroll direction and the layout branch.
     */
    public int orientation;


    public EndlessLinearLayoutManager(int orientation) {
        this.orientation = orientation;
        this.orientationHelper = OrientationHelper.createOrientationHelper(this, orientation);
    }

    /**
     * Calls the listener only when the leading child's position differs from the last one
     * reported, so layouts and scroll steps that keep the same leading item send nothing;
     * NO_POSITION with no children counts as a change too.
     */
    public void notifyPositionChanged() {
        final int newPosition = getFirstVisiblePosition();
        if(reportedPosition != newPosition) {
            reportedPosition = newPosition;
            if(positionListener != null) {
                positionListener.onPositionChanged(reportedPosition);
            }
        }
    }

    /**
     * Child index 0 is the leading item because children are added in screen order and items
     * scrolled in at the start are inserted at index 0.
     */
    public int getFirstVisiblePosition() {
        if(getChildCount() == 0) {
            return RecyclerView.NO_POSITION;
        }
        final View topChild = getChildAt(0);
        if(topChild == null) {
            return RecyclerView.NO_POSITION;
        }
        return getPosition(topChild);
    }

    public OrientationHelper getOrientationHelper() {
        return orientationHelper;
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == RecyclerView.HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == RecyclerView.VERTICAL;
    }

    // 平滑滚动到指定position
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // With no items the modulo below would divide by zero, so nothing is scheduled.
        if (getItemCount() == 0) return;
        LinearSmoothScroller mLinearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext());

        // The target is wrapped into the adapter range, e.g. 12 with 5 items becomes 2; the
        // scroller then asks computeScrollVectorForPosition which way to move.
        mLinearSmoothScroller.setTargetPosition(position % getItemCount());
        startSmoothScroll(mLinearSmoothScroller);
    }

    @Nullable
    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        if (getChildCount() == 0) {
            return null;
        }
        final int pageSize = getItemCount() / 2;
        final int firstChildPos = getFirstVisiblePosition();
        // Picks the shorter way round the loop with half the item count as the split. With 10
        // items and first visible 2, target 5 is 3 ahead so direction is 1, and target 9 is 7
        // ahead so direction is -1, going back past 0. With first visible 8, target 0 is 8 behind
        // so direction is 1, wrapping forward.
        final int direction = (targetPosition > firstChildPos)
                ? ((targetPosition - firstChildPos <= pageSize) ? 1 : -1)
                : ((firstChildPos - targetPosition >= pageSize) ? 1: -1);
        if (orientation == RecyclerView.HORIZONTAL) {
            return new PointF(direction, 0);
        } else {
            return new PointF(0, direction);
        }
    }


    @Nullable
    public PositionListener getPositionListener() {
        return positionListener;
    }

    /**
     * 回收界面不可见的view
     */
    public final void recycleInvisibleViews(RecyclerView.Recycler recycler) {
        // Records the child indexes of the first and last children whose decorated bounds overlap
        // the padded area, passing each of them to onChildBoundsLaidOut.
        final int childCount = getChildCount();
        int firstVisiblePosition = 0;
        int lastVisiblePosition = 0;
        boolean found = false;
        for (int i=0; i<childCount; i++) {
            final View child = getChildAt(i);
            getDecoratedBoundsWithMargins(child, decoratedBounds);
            // A child counts as hidden when it lies wholly outside the padded area on any side;
            // touching an edge exactly also counts as outside.
            if (decoratedBounds.bottom <= getPaddingTop() ||
                    decoratedBounds.top >= (getHeight() - getPaddingBottom()) ||
                    decoratedBounds.left >= (getWidth() - getPaddingRight()) ||
                    decoratedBounds.right <= getPaddingLeft()) {
                continue;
            }
            if (!found) {
                firstVisiblePosition = i;
                found = true;
            }
            onChildBoundsLaidOut(child, decoratedBounds);
            lastVisiblePosition = i;
        }
        // Trailing hidden children go first, from the end, so earlier indexes stay valid for the
        // next loop. If no child was visible both indexes stay 0 and every child but index 0 is
        // removed.
        for(int i = childCount - 1; i > lastVisiblePosition; i--) {
            removeAndRecycleViewAt(i, recycler);
        }
        for(int i = firstVisiblePosition -1; i >= 0; i--) {
            removeAndRecycleViewAt(i, recycler);
        }
        // Runs after removal so child 0 is the leading visible item when the position is reported.
        notifyPositionChanged();
    }

    public static interface PositionListener {
        void onPositionChanged(int position);
    }

    /**
     * Hook for subclasses, called for each child placed by onLayoutChildren and for each visible
     * child after a scroll; childBounds is the shared decoratedBounds, so copy it to keep it.
     */
    public void onChildBoundsLaidOut(View child, Rect childBounds) {
        // no op
    }

    public void setPositionListener(PositionListener positionListener) {
        this.positionListener = positionListener;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    public void setUsedWidth(int usedWidth) {
        this.usedWidth = usedWidth;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            detachAndScrapAttachedViews(recycler);
            return;
        }

        int startOffset;
        int startPosition;
        // A pending scrollToPosition target wins and is consumed here. Otherwise the current
        // leading child keeps its position and offset so a relayout does not jump; with no
        // children, layout starts at position 0 at the start padding.
        if (pendingPosition != RecyclerView.NO_POSITION) {
            startOffset = orientationHelper.getStartAfterPadding();
            startPosition = pendingPosition;
            pendingPosition = RecyclerView.NO_POSITION;
        } else {
            final View topChild = getChildCount() > 0 ? getChildAt(0) : null;
            if (topChild != null) {
                startOffset = orientationHelper.getDecoratedStart(topChild);
                startPosition = getPosition(topChild);
            } else {
                startOffset = orientationHelper.getStartAfterPadding();
                startPosition = 0;
            }
        }
        // Children are scrapped only after the anchor has been read from them.
        detachAndScrapAttachedViews(recycler);

        if (orientation == RecyclerView.VERTICAL) {

            int childWidth;
            int childHeight;
            int paddingRight = getWidth() - getPaddingRight();
            int paddingBottom = getHeight() - getPaddingBottom();

            // Adds items until the running offset i reaches the bottom content edge, so the last
            // one may extend past it. Positions wrap: with 3 items and start position 2 the order
            // is 2, 0, 1, 2. Each child spans the padded width and i advances by its decorated
            // height.
            for (int i = startOffset, j = 0; i < paddingBottom; j++) {
                View child = recycler.getViewForPosition((startPosition + j) % getItemCount());


                addView(child, j);
                measureChildWithMargins(child, usedWidth, usedHeight);

                // 为确保正常的边距，应使用getDecoratedMeasureWidth/Height()
                childWidth = orientationHelper.getDecoratedMeasurement(child);
                childHeight = i + childWidth;
                layoutDecoratedWithMargins(child, getPaddingLeft(), i, paddingRight, childHeight);

                getDecoratedBoundsWithMargins(child, decoratedBounds);
                i += orientationHelper.getDecoratedMeasurement(child);
                onChildBoundsLaidOut(child, decoratedBounds);

            }
        } else if (orientation == RecyclerView.HORIZONTAL) {


            int childWidth;
            int childHeight;
            int paddingRight = getWidth() - getPaddingRight();
            int paddingBottom = getHeight() - getPaddingBottom();

            // The same filling along x: items go left to right from startOffset until i reaches
            // the right content edge, each spanning the padded height.
            for (int i = startOffset, j = 0; i < paddingRight; j++) {
                View child = recycler.getViewForPosition((startPosition + j) % getItemCount());
                addView(child, j);
                measureChildWithMargins(child, usedWidth, usedHeight);

                // 为确保正常的边距，应使用getDecoratedMeasureWidth/Height()
                childWidth = i + orientationHelper.getDecoratedMeasurement(child);
                childHeight = paddingBottom;
                layoutDecoratedWithMargins(child, i, getPaddingTop(), childWidth, childHeight);

                getDecoratedBoundsWithMargins(child, decoratedBounds);
                i += orientationHelper.getDecoratedMeasurement(child);
                onChildBoundsLaidOut(child, decoratedBounds);

            }
        }

        notifyPositionChanged();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            return 0;
        }
        // Read once; because new views are appended, child count plus this position gives the next
        // wrapped position for each appended item.
        final int firstVisiblePosition = getPosition(getChildAt(0));
        int shouldConsume = 0;

        if (dx > 0) {
            while (true) {
                final View lastChild = getChildAt(getChildCount() - 1);
                final int offset = Math.max(orientationHelper.getDecoratedEnd(lastChild) - getWidth() + getPaddingRight(), 0);
                // offset is how far the last child overhangs the right content edge. With dx 30
                // and an overhang of 10, the row shifts 10, the next item is appended, and its
                // overhang of, say, 100 covers the remaining 20, so shouldConsume reaches 30.
                final int scrolled = Math.min(offset, dx - shouldConsume);
                shouldConsume += scrolled;
                offsetChildrenHorizontal(-scrolled);
                if (shouldConsume >= dx) {
                    break;
                }
                final View topChild = recycler.getViewForPosition((getChildCount() + firstVisiblePosition) % getItemCount());
                addView(topChild);
                measureChildWithMargins(topChild, usedWidth, usedHeight);
                final int left = orientationHelper.getDecoratedEnd(lastChild);
                layoutDecoratedWithMargins(topChild, left, getPaddingTop(), left + orientationHelper.getDecoratedMeasurement(topChild), getHeight() - getPaddingBottom());
            }
        } else if (dx < 0) {
            while (true) {
                final View firstChild = getChildAt(0);
                // offset is how much of the first child lies left of the start padding, capped by
                // the distance still to go; shouldConsume counts down toward the negative dx.
                final int offset = Math.min(Math.max(getPaddingLeft() - orientationHelper.getDecoratedStart(firstChild), 0), shouldConsume - dx);
                shouldConsume -= offset;
                offsetChildrenHorizontal(offset);
                if (shouldConsume <= dx) {
                    break;
                }
                // The previous position wraps backward: with 5 items, (5 + 0 - 1) % 5 gives 4
                // before position 0. Adding at index 0 keeps child order equal to screen order.
                final View topChild = recycler.getViewForPosition((getItemCount() + getPosition(firstChild) - 1) % getItemCount());
                addView(topChild, 0);
                final int left = orientationHelper.getDecoratedStart(firstChild);
                measureChildWithMargins(topChild, usedWidth, usedHeight);
                layoutDecoratedWithMargins(topChild, left - orientationHelper.getDecoratedMeasurement(topChild), getPaddingTop(), left, getHeight() - getPaddingBottom());
            }
        }

        // Drops children that scrolled out and reports the new leading position; once the loop
        // ends the returned amount equals dx.
        recycleInvisibleViews(recycler);
        return shouldConsume;
    }

    @Override
    public void scrollToPosition(int position){
        if (getItemCount() == 0) return;

        // Removing the views and requesting layout makes the next onLayoutChildren start from this
        // target at the start padding.
        pendingPosition = position % getItemCount();
        removeAllViews();
        requestLayout();
    }


    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            return 0;
        }
        // Mirrors scrollHorizontallyBy on the y axis: items are appended below the last child or
        // inserted above the first, each spanning the padded width.
        final int firstVisiblePosition = getPosition(getChildAt(0));
        int shouldConsume = 0;

        if (dy > 0) {
            while (true) {
                final View lastChild = getChildAt(getChildCount() - 1);
                final int offset = Math.max(orientationHelper.getDecoratedEnd(lastChild) - getHeight() + getPaddingBottom(), 0);
                final int scrolled = Math.min(offset, dy - shouldConsume);
                shouldConsume += scrolled;
                offsetChildrenVertical(-scrolled);
                if (shouldConsume >= dy) {
                    break;
                }
                final View topChild = recycler.getViewForPosition((getChildCount() + firstVisiblePosition) % getItemCount());
                addView(topChild);
                measureChildWithMargins(topChild, usedWidth, usedHeight);
                final int left = orientationHelper.getDecoratedEnd(lastChild);
                layoutDecoratedWithMargins(topChild, getPaddingLeft(), left, getWidth() - getPaddingRight(), left + orientationHelper.getDecoratedMeasurement(topChild));
            }
        } else if (dy < 0) {
            while (true) {
                final View firstChild = getChildAt(0);
                final int offset = Math.min(Math.max(getPaddingTop() - orientationHelper.getDecoratedStart(firstChild), 0), shouldConsume - dy);
                shouldConsume -= offset;
                offsetChildrenVertical(offset);
                if (shouldConsume <= dy) {
                    break;
                }
                // Wraps backward the same way, e.g. with 5 items position 0 is preceded by 4.
                final View topChild = recycler.getViewForPosition((getItemCount() + getPosition(firstChild) - 1) % getItemCount());
                addView(topChild, 0);
                final int left = orientationHelper.getDecoratedStart(firstChild);
                measureChildWithMargins(topChild, usedWidth, usedHeight);
                layoutDecoratedWithMargins(topChild, getPaddingLeft(), left - orientationHelper.getDecoratedMeasurement(topChild), getWidth() - getPaddingRight(), left);
            }
        }

        recycleInvisibleViews(recycler);
        return shouldConsume;
    }
}
