/*
 * Horizontal layout manager for the banner, built on EndlessLinearLayoutManager, that tracks which
 * page sits closest to the center. After the first layout it scrolls the first child to the
 * center. As each child's bounds are laid out, it passes the page's signed offset from center, in
 * page widths, to an optional PageTransformer. notifyPositionChanged recomputes the centered page
 * and reports it to the position listener only when it changes; getFirstVisiblePosition returns
 * that same value.
 */
package com.dorteno.hsp.samadhicomics.widget.banner;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

/**
 * 无限循环的轮播图布局管理器
 */
public class BannerLayoutManager extends EndlessLinearLayoutManager {
    public PageTransformer pageTransformer;

    /**
     * Adapter position of the centered page; NO_POSITION until notifyPositionChanged first runs.
     */
    public int selectedPosition = RecyclerView.NO_POSITION;

    public BannerLayoutManager(int usedWidth) {
        super(RecyclerView.HORIZONTAL);

        setUsedWidth(usedWidth);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Read before the base layout runs, so the centering scroll happens only on the pass that
        // creates the first children.
        boolean firstLayout = getChildCount() == 0;

        super.onLayoutChildren(recycler, state);

        if (firstLayout && getChildCount() > 0) {
            // 初始化到中心项
            int parentCenter = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
            final View child = getChildAt(0);

            // Scrolls by the child's center minus the parent's content center. Example: width 1080
            // with no padding gives center 540; a child spanning 0..800 has center 400, so the
            // scroll is -140.
            scrollHorizontallyBy(((getOrientationHelper().getDecoratedMeasurement(child) / 2 + getOrientationHelper().getDecoratedStart(child) - parentCenter)), recycler, state);
        }
    }

    @Override
    public void onChildBoundsLaidOut(View child, Rect bounds) {
        if (pageTransformer != null) {
            int center = (bounds.right - bounds.left) / 2 + bounds.left;
            // Offset is half the width minus the child's center, divided by the child's width. It
            // is positive for pages left of center and negative to the right, e.g. width 1080 with
            // bounds 940..1740 gives (540 - 1340) / 800 = -1.
            float offset = ((float) this.getWidth() / 2) - center;
            pageTransformer.transformPage(child, offset / bounds.width());
        }
    }

    @Nullable
    @Override
    public View findViewByPosition(int position) {
        // Matches by adapter position, not index. Scanning from the end returns the last child in
        // child order with that position, or null if none.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child == null) continue;
            int pos = getPosition(child);
            if (pos == position) {
                return child;
            }
        }
        return null;
    }

    @Override
    public int getFirstVisiblePosition() {
        // Returns the centered page, not the leftmost visible one.
        return selectedPosition;
    }

    @Override
    public void notifyPositionChanged() {
        int newSelected = findCenterPosition();

        // The listener fires only when the centered position changes.
        if (selectedPosition != newSelected) {
            selectedPosition = newSelected;

            PositionListener listener = getPositionListener();
            if (listener != null) {
                listener.onPositionChanged(selectedPosition);
            }
        }
    }

    /**
     * 找出距离容器中心点距离最短的子元素的位置
     */
    public final int findCenterPosition() {
        int count = getChildCount();
        // With no children, 0 is returned rather than NO_POSITION.
        if (count == 0) {
            return 0;
        }

        OrientationHelper helper = getOrientationHelper();
        boolean clipToPadding = getClipToPadding();

        // With clipToPadding the center is taken within the padded area; otherwise it is half of
        // the end edge.
        int center = clipToPadding ? helper.getStartAfterPadding() + helper.getTotalSpace() / 2 : helper.getEnd() / 2;

        int closest = Integer.MAX_VALUE;
        View closestChild = null;

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            int childCenter = (helper.getDecoratedStart(child) + helper.getDecoratedMeasurement(child) / 2);
            int absDistance = Math.abs(childCenter - center);

            // The strict comparison keeps the earlier child when distances are equal.
            if (absDistance < closest) {
                closest = absDistance;
                closestChild = child;
            }
        }

        Objects.requireNonNull(closestChild);

        return getPosition(closestChild);
    }

    public interface PageTransformer {
        void transformPage(@NonNull View page, float position);
    }

    public void setPageTransformer(PageTransformer transformer) {
        pageTransformer = transformer;
    }
}
